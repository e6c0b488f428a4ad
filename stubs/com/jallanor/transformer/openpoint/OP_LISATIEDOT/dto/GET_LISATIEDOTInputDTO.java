/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.openpoint.OP_LISATIEDOT.dto;

import com.jallanor.transformer.codebase.TransformerService;
import java.math.BigDecimal;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Parameters of OP_LISATIEDOT.GET_LISATIEDOT.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class GET_LISATIEDOTInputDTO extends TransformerService {

    private String KOHDETAULU_IN;
    private String KOHDETUNNISTE_IN;
    private BigDecimal ARKISTOIDUT_OK_IN;
}
