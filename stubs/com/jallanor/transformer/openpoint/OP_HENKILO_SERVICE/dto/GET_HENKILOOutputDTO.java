/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.openpoint.OP_HENKILO_SERVICE.dto;

import com.jallanor.transformer.codebase.TransformerService;
import com.jallanor.transformer.openpoint.dbtypes.IOP_HENKILO;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * OUT parameters of OP_HENKILO_SERVICE.GET_HENKILO.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class GET_HENKILOOutputDTO extends TransformerService {

    private IOP_HENKILO HENKILO_OUT;
}
