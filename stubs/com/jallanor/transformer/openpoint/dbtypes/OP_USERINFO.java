/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.openpoint.dbtypes;

import java.math.BigDecimal;
import lombok.Data;

/**
 * A message a procedure returns: its criticality, text and trace.
 */
@Data
public class OP_USERINFO implements IOP_USERINFO {

    private BigDecimal CRITICALITY;
    private String INFO;
    private String TRACE_INFO;
}
