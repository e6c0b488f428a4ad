/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.openpoint.dbtypes;

/**
 * The user on whose behalf a procedure runs.
 */
public interface IOP_USER {

    String getUSERNAME();

    String getLANG_CODE();
}
