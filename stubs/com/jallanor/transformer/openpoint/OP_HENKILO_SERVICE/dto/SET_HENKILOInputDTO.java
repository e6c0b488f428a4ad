/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.openpoint.OP_HENKILO_SERVICE.dto;

import com.jallanor.transformer.codebase.TransformerService;
import com.jallanor.transformer.openpoint.dbtypes.OP_HENKILO;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Parameters of OP_HENKILO_SERVICE.SET_HENKILO.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class SET_HENKILOInputDTO extends TransformerService {

    private String HETU_IN;
    private OP_HENKILO HENKILO_INOUT;
}
