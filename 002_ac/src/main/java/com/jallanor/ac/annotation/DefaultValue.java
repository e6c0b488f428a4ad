/*
 * Field annotation that DefaultValueProcessor reads at runtime: its required value is looked up as
 * a key, and the result fills that field.
 */
package com.jallanor.ac.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultValue {
  String value(); // key name in property files
}
