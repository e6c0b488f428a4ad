/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.openpoint.dbtypes;

import java.util.ArrayList;

/**
 * The messages of a procedure call.
 */
public class OP_USERINFO_LIST extends ArrayList<IOP_USERINFO> implements IOP_USERINFO_LIST {

    private static final long serialVersionUID = 1L;
}
