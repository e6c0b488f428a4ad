package com.jallanor.ac.exception;

import com.jallanor.ac.dto.person.Person;

public class ConcurrencyException extends DataBaseException {

    /**
     * Serial version Id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Empty constructor for ConcurrencyException.
     */
    public ConcurrencyException() {
    }

    /**
     * Constructor for ConcurrencyException. Store optimistic locked Person to
     * Exception.
     *
     * @param person
     */
    public ConcurrencyException(Person person) {
        // person is inherited from DataBaseException, and the empty constructor leaves it unset.
        this.person = person;
    }
}
