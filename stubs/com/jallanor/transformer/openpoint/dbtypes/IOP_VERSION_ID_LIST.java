/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.openpoint.dbtypes;

import java.math.BigDecimal;
import java.util.List;

/**
 * Version ids of the rows a call read or wrote, for optimistic locking.
 */
public interface IOP_VERSION_ID_LIST extends List<BigDecimal> {
}
