/*
 * Lombok data holder pairing a database error code with its arguments.
 */
package com.jallanor.ac.dto;

import lombok.Data;

@Data
public class UserErrorMessage {
    private String dbErrorCode;
    private String[] arguments;
}
