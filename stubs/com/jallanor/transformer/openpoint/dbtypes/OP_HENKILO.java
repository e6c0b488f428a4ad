/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.openpoint.dbtypes;

import java.math.BigDecimal;
import lombok.Data;

/**
 * A person of the OP database.
 */
@Data
public class OP_HENKILO implements IOP_HENKILO {

    private String HETU;
    private String ETUNIMI;
    private String SUKUNIMI;
    private BigDecimal JASEN_NRO;
}
