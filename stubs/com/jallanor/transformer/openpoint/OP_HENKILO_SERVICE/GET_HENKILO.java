/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.openpoint.OP_HENKILO_SERVICE;

import com.jallanor.transformer.codebase.TransformerBaseStoredProcedure;
import com.jallanor.transformer.openpoint.OP_HENKILO_SERVICE.dto.GET_HENKILOInputDTO;
import com.jallanor.transformer.openpoint.OP_HENKILO_SERVICE.dto.GET_HENKILOOutputDTO;

/**
 * The database procedure OP_HENKILO_SERVICE.GET_HENKILO.
 */
public class GET_HENKILO extends TransformerBaseStoredProcedure<GET_HENKILOInputDTO, GET_HENKILOOutputDTO> {
}
