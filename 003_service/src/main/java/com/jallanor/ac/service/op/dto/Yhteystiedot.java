/*
 * DTO holding contact-detail and address lists next to the shared transformer fields. The
 * transformer constructor sets only the base fields, both lists start null, and equality uses just
 * these two lists.
 */
package com.jallanor.ac.service.op.dto;

import com.jallanor.transformer.codebase.TransformerService;
import com.jallanor.transformer.openpoint.dbtypes.IOP_OSOITE_LIST;
import com.jallanor.transformer.openpoint.dbtypes.IOP_YHTEYSTIETO_LIST;

import javax.validation.Valid;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter @ToString @NoArgsConstructor @EqualsAndHashCode( callSuper = false )
public class Yhteystiedot extends CoreDto {
	
	@Valid
	private IOP_YHTEYSTIETO_LIST yhteystiedot;
	/**
	 * Validation cascades into the address list independently of the contact list.
	 */
	@Valid
	private IOP_OSOITE_LIST osoitteet;
	
	public Yhteystiedot( TransformerService transformerDto ) {
		super( transformerDto );		
	}	

}
