package com.jallanor.ac.logging;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field into which an {@link ACLogger} is injected.
 * <p>
 * Field having this annotation must be of type <b>XLogger</b>.
 */
@Target({ ElementType.FIELD, ElementType.LOCAL_VARIABLE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ACLogging {
}
