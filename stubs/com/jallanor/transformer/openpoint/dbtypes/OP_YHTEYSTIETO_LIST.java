/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.openpoint.dbtypes;

import java.util.ArrayList;
import java.util.Map;

/**
 * Contact rows, each by attribute name.
 */
public class OP_YHTEYSTIETO_LIST extends ArrayList<Map<String, Object>> implements IOP_YHTEYSTIETO_LIST {

    private static final long serialVersionUID = 1L;
}
