/*
 * Checked exception carrying an optional error text, read through getError rather than through the
 * standard message.
 */
package com.jallanor.ac.exception;

public class MissingParametersException extends Exception {

    /**
     * Serial version Id.
     */
    private static final long serialVersionUID = 6945939915881658023L;

    private String error;

    public MissingParametersException() {
    }

    public MissingParametersException(String error) {
        this.error = error;
    }

    /**
     * Null when the no-argument constructor was used.
     */
    public String getError() {
        return this.error;
    }
}
