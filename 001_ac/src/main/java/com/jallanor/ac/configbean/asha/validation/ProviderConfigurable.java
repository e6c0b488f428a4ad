package com.jallanor.ac.configbean.asha.validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The whole bean is checked by the isValid(SearchConfigBean, ConstraintValidatorContext) method
 * of the class that classValidator names (see ProviderValidator).
 */
@Documented
@Constraint(validatedBy = ProviderValidator.class)
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ProviderConfigurable {

    String message() default "Invalid configuration";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};

    String classValidator();
}
