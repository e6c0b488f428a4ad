/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.openpoint.OP_YHTEYSTIETO_SERVICE;

import com.jallanor.transformer.codebase.TransformerBaseStoredProcedure;
import com.jallanor.transformer.openpoint.OP_YHTEYSTIETO_SERVICE.dto.SET_YHTEYSTIEDOTInputDTO;
import com.jallanor.transformer.openpoint.OP_YHTEYSTIETO_SERVICE.dto.SET_YHTEYSTIEDOTOutputDTO;

/**
 * The database procedure OP_YHTEYSTIETO_SERVICE.SET_YHTEYSTIEDOT.
 */
public class SET_YHTEYSTIEDOT extends TransformerBaseStoredProcedure<SET_YHTEYSTIEDOTInputDTO, SET_YHTEYSTIEDOTOutputDTO> {
}
