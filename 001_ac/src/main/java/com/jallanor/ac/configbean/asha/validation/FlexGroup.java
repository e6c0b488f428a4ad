package com.jallanor.ac.configbean.asha.validation;

/**
 * Interface used to indicate flexible validation grouping
 * 
 */
public interface FlexGroup {
}
