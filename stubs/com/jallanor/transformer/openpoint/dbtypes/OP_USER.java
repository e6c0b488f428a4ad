/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.openpoint.dbtypes;

import lombok.Data;

/**
 * The user on whose behalf a procedure runs.
 */
@Data
public class OP_USER implements IOP_USER {

    private String USERNAME;
    private String LANG_CODE;
}
