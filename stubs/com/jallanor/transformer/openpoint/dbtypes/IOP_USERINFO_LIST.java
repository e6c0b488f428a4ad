/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.openpoint.dbtypes;

import java.util.List;

/**
 * The messages of a procedure call.
 */
public interface IOP_USERINFO_LIST extends List<IOP_USERINFO> {
}
