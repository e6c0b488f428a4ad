package com.jallanor.ac.controlapi;

import org.springframework.stereotype.Component;

/**
 * This is a marker. Subclassing implements supported callbacks.
 * <p>
 * There is no point direct implementation.
 */
@Component
public interface Control {
}
