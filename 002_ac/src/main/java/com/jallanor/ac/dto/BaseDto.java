package com.jallanor.ac.dto;

/**
 * A marker interface.
 */
public interface BaseDto {
}
