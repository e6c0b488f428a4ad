/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.openpoint.dbtypes;

import java.math.BigDecimal;

/**
 * A person of the OP database.
 */
public interface IOP_HENKILO {

    String getHETU();

    String getETUNIMI();

    String getSUKUNIMI();

    BigDecimal getJASEN_NRO();
}
