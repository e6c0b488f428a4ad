package com.jallanor.ac.exception;

import com.jallanor.ac.dto.person.Person;

/**
 * Base of the database exceptions that carry the Person they concern.
 */
public class DataBaseException extends Exception {

    /**
     * Serial version Id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Set by the subclasses; null when no Person was given.
     */
    protected Person person;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }
}
