/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.openpoint.OP_LISATIEDOT;

import com.jallanor.transformer.codebase.TransformerBaseStoredProcedure;
import com.jallanor.transformer.openpoint.OP_LISATIEDOT.dto.GET_LISATIEDOTInputDTO;
import com.jallanor.transformer.openpoint.OP_LISATIEDOT.dto.GET_LISATIEDOTOutputDTO;

/**
 * The database procedure OP_LISATIEDOT.GET_LISATIEDOT.
 */
public class GET_LISATIEDOT extends TransformerBaseStoredProcedure<GET_LISATIEDOTInputDTO, GET_LISATIEDOTOutputDTO> {
}
