/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.openpoint.dbtypes;

import java.util.List;

/**
 * User actions of a call, each as name=value.
 */
public interface IOP_USER_ACTION_LIST extends List<String> {
}
