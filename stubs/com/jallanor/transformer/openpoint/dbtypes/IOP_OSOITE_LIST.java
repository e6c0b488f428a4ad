/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.openpoint.dbtypes;

import java.util.List;
import java.util.Map;

/**
 * Address rows, each by attribute name.
 */
public interface IOP_OSOITE_LIST extends List<Map<String, Object>> {
}
