/*
 * Unchecked exception that Spring MVC turns into an HTTP 404 response when it escapes a request
 * handler.
 */
package com.jallanor.ac.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.NOT_FOUND)
public class ResourceNotFoundException extends RuntimeException {

    /**
     * Serial version Id
     */
    private static final long serialVersionUID = -8887228441205737129L;
}
