package com.jallanor.ac.configbean.asha.validation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reflection-based FLEX messages validator
 */
public class FlexValidator implements
        ConstraintValidator<Reflected, String> {
    private Object validator = null;
    private Method method = null;
    private String className = null;
    protected Logger logger = LoggerFactory.getLogger(this.getClass().getName());
    public static final String VALIDATION_METHOD_NAME = "isValid";

    /**
     * Failures here are logged with their cause and leave method null, so a bad classValidator
     * makes isValid reject every value instead of failing at startup.
     */
    @Override
    public void initialize(Reflected constraintAnnotation) {
        logger.trace("Validator initialization with :" + constraintAnnotation);
        try {
            className = constraintAnnotation.classValidator(); // get the user defined class name
            Class<?> clazz = Class.forName(className, true, Thread.currentThread().getContextClassLoader()); // create appropriate Class instance
            // The named class needs an accessible no-argument constructor.
            validator = clazz.newInstance(); // create the object of the user defined class
            // Lookup needs a public isValid taking exactly (String, ConstraintValidatorContext); a
            // primitive boolean return comes back boxed.
            method = clazz.getMethod(
                    VALIDATION_METHOD_NAME, new Class[]{String.class, ConstraintValidatorContext.class}); // get the reference to the user defined validator
            logger.trace("Method :" + method + " of the class :" + clazz);
        } catch (ClassNotFoundException | NoSuchMethodException | InstantiationException | IllegalAccessException | RuntimeException ex) {
            logger.error("Validator class " + className + " cannot be used", ex);
        }
    }

    @Override
    public boolean isValid(String t, ConstraintValidatorContext cvc) {
        if (method != null) {
            try {
                // A null or non-Boolean return throws inside this try and is reported as a
                // violation.
                return (Boolean) method.invoke(
                        validator, t, cvc);
            } catch (IllegalAccessException | InvocationTargetException | RuntimeException ex) {
                logger.error(ex.getStackTrace().toString());
                // Replaces the annotation's default message with the exception text.
                cvc.disableDefaultConstraintViolation();
                cvc.buildConstraintViolationWithTemplate(ex.toString()).
                        addConstraintViolation();
                return false;
            }
        } else {
            String message = "Null method :" + method + " or the validator :" + validator;
            logger.error(message);
            cvc.disableDefaultConstraintViolation();
            cvc.buildConstraintViolationWithTemplate(message).
                    addConstraintViolation();
            return false;
        }
    }
}
