/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.openpoint.OP_LISATIEDOT;

import com.jallanor.transformer.codebase.TransformerBaseStoredProcedure;
import com.jallanor.transformer.openpoint.OP_LISATIEDOT.dto.SET_LISATIEDOTInputDTO;
import com.jallanor.transformer.openpoint.OP_LISATIEDOT.dto.SET_LISATIEDOTOutputDTO;

/**
 * The database procedure OP_LISATIEDOT.SET_LISATIEDOT.
 */
public class SET_LISATIEDOT extends TransformerBaseStoredProcedure<SET_LISATIEDOTInputDTO, SET_LISATIEDOTOutputDTO> {
}
