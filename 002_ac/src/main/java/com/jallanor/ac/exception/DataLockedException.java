/*
 * Database exception that records the given Person in the inherited person field.
 */
package com.jallanor.ac.exception;

import com.jallanor.ac.dto.person.Person;

public class DataLockedException extends DataBaseException {

    /**
     * Serial version Id.
     */
    private static final long serialVersionUID = 1L;

    public DataLockedException(Person person) {
        this.person = person;
    }
}
