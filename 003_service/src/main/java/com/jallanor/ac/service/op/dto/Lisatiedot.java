/*
 * DTO holding a list of additional-info records and a count next to the shared transformer fields.
 * The transformer constructor leaves both null, and equality compares only these two fields.
 */
package com.jallanor.ac.service.op.dto;

import com.jallanor.transformer.codebase.TransformerService;
import com.jallanor.transformer.openpoint.dbtypes.IOP_LISATIETO_LIST;

import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter @ToString @NoArgsConstructor @EqualsAndHashCode( callSuper = false )
public class Lisatiedot extends CoreDto {
	
	@Valid
	private IOP_LISATIETO_LIST lisatiedot;
	/**
	 * A wrapper type, so an unset count stays null rather than zero.
	 */
	private Integer arkistoidutLkm;
	
	public Lisatiedot( TransformerService transformerDto ) {
		super( transformerDto );
	}

}
