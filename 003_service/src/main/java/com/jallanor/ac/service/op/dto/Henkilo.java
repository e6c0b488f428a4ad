/*
 * DTO holding one person record next to the shared transformer fields. The transformer constructor
 * fills only the base fields, so henkilo stays null until set, and equality compares henkilo
 * alone.
 */
package com.jallanor.ac.service.op.dto;

import com.jallanor.transformer.codebase.TransformerService;
import com.jallanor.transformer.openpoint.dbtypes.IOP_HENKILO;

import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter @ToString @NoArgsConstructor @EqualsAndHashCode( callSuper = false )
public class Henkilo extends CoreDto {
	
	/**
	 * Bean validation cascades into the nested record.
	 */
	@Valid
	private IOP_HENKILO henkilo;
	
	public Henkilo( TransformerService transformerDto ) {
		super( transformerDto );
	}	

}
