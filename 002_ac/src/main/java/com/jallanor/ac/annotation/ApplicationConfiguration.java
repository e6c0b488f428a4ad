/*
 * Marks a type, readable at runtime through reflection, with one class reference that must extend
 * Application.
 */
package com.jallanor.ac.annotation;

import com.jallanor.ac.registry.entity.Application;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ApplicationConfiguration {
  Class<? extends Application> value();
}
