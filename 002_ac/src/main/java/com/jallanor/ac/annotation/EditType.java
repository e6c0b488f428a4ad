/*
 * Field annotation kept at runtime that carries a UIEditType; a field declaring it without a type
 * gets TEXTFIELD.
 */
package com.jallanor.ac.annotation;

import com.jallanor.ac.enums.UIEditType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface EditType {

  UIEditType type() default UIEditType.TEXTFIELD;
}
