package com.jallanor.ac.service.dto;

import lombok.Data;

/**
 * One message of a database call: its criticality and text.
 */
@Data
public class UserDbErrorInfo {

    private final String criticality;
    private final String message;
}
