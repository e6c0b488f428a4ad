/*
 * Field annotation kept at runtime so reflection can read it; when no value is written, it is the
 * empty string.
 */
package com.jallanor.ac.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigBeanProperty {
  String value() default ""; // the key name in property files
}
