/*
 * Checked exception with no message or state of its own.
 */
package com.jallanor.ac.exception;

public class DBdataNotFoundException extends Exception {

    /**
     * Serial version Id.
     */
    private static final long serialVersionUID = 1L;
}
