/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.openpoint.dbtypes;

import java.math.BigDecimal;

/**
 * A message a procedure returns: its criticality, text and trace.
 */
public interface IOP_USERINFO {

    BigDecimal getCRITICALITY();

    String getINFO();

    String getTRACE_INFO();
}
