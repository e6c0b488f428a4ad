/*
 * Checked exception that carries a BaseDto for the catcher to inspect, held in one field behind
 * the getCoreDto and setCoreDto pair.
 */
package com.jallanor.ac.exception;

import com.jallanor.ac.dto.BaseDto;

public class ValidationException extends Exception {

    /**
     * Serial version Id.
     */
    private static final long serialVersionUID = 1L;

    private BaseDto dto;

    /**
     * Empty constructor for ValidationException.
     */
    public ValidationException() {
    }

    /**
     * Goes through the setter, so both ways of setting the DTO write the same field.
     */
    public ValidationException(BaseDto dto) {
        this.setCoreDto(dto);
    }

    public BaseDto getCoreDto() {
        return dto;
    }

    public void setCoreDto(BaseDto dto) {
        this.dto = dto;
    }

}
