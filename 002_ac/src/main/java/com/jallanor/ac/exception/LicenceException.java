/*
 * Unchecked exception whose toString yields only its message, without the class name.
 */
package com.jallanor.ac.exception;

public class LicenceException extends RuntimeException {

    /**
     * Serial version Id.
     */
    private static final long serialVersionUID = 7391900831958496878L;

    public LicenceException(String message) {
        super(message);
    }

    /**
     * Returns null when the exception was built with the no-argument constructor.
     */
    @Override
    public String toString() {

        return super.getMessage();

    }

    public LicenceException() {
    }

}
