/*
 * Enumerates the editor kinds a user interface can use for values.
 */
package com.jallanor.ac.enums;

public enum UIEditType {

    TEXTFIELD,
    TEXTAREA, INTEGER,
    DOUBLE, DATE, BOOLEAN,
    LIST,
    MAP,
    URL,
    HIDDEN
}
