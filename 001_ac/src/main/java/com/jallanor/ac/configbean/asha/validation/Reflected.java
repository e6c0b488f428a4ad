package com.jallanor.ac.configbean.asha.validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The value of the field is checked by the isValid(String, ConstraintValidatorContext) method of
 * the class that classValidator names (see FlexValidator).
 */
@Documented
@Constraint(validatedBy = FlexValidator.class)
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Reflected {

    String message() default "Invalid value";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    String classValidator();
}
