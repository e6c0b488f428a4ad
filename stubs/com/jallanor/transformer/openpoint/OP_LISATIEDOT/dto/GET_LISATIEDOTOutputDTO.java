/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.openpoint.OP_LISATIEDOT.dto;

import com.jallanor.transformer.codebase.TransformerService;
import com.jallanor.transformer.openpoint.dbtypes.IOP_LISATIETO_LIST;
import java.math.BigDecimal;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * OUT parameters of OP_LISATIEDOT.GET_LISATIEDOT.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class GET_LISATIEDOTOutputDTO extends TransformerService {

    private IOP_LISATIETO_LIST LISAT_OUT;
    private BigDecimal ARKISTOIDUT_LKM_OUT;
}
