/*
 * Checks a whole SearchConfigBean by handing it to a class named in the ProviderConfigurable
 * annotation. initialize loads and instantiates that class and keeps its public
 * isValid(SearchConfigBean, ConstraintValidatorContext) method in fields, so isValid depends on
 * initialize having run first. isValid calls the stored method reflectively and returns its
 * result. When no method was found or the call throws, it swaps the annotation's default message
 * for a violation carrying the error text and returns false.
 */
package com.jallanor.ac.configbean.asha.validation;

import com.jallanor.ac.configbean.asha.SearchConfigBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reflection-based Provider validator
 */
public class ProviderValidator implements
        ConstraintValidator<ProviderConfigurable, SearchConfigBean> {

    private Object validator = null;
    /**
     * Null means initialize could not resolve the class, the instance or the method; isValid then
     * rejects every bean.
     */
    private Method method = null;
    private String className = null;
    protected Logger logger = LoggerFactory.getLogger(this.getClass().getName());
    public static final String VALIDATION_METHOD_NAME = "isValid";

    /**
     * Same flow as FlexValidator, but the target is isValid(SearchConfigBean,
     * ConstraintValidatorContext); any lookup failure is logged with its cause and leaves method
     * null.
     */
    @Override
    public void initialize(ProviderConfigurable constraintAnnotation) {
        logger.trace("Validator initialization with :" + constraintAnnotation);
        try {
            className = constraintAnnotation.classValidator(); // get the user defined class name
            // Loaded through the thread context class loader with static initialization, so the
            // name must be fully qualified and visible to that loader.
            Class<?> clazz = Class.forName(className, true, Thread.currentThread().getContextClassLoader()); // create appropriate Class instance
            validator = clazz.newInstance(); // create the object of the user defined class
            // getMethod finds only public methods, inherited ones included, whose parameter types
            // match exactly.
            method = clazz.getMethod(
                    VALIDATION_METHOD_NAME, new Class[]{SearchConfigBean.class, ConstraintValidatorContext.class}); // get the reference to the user defined validator
            logger.trace("Method :" + method + " of the class :" + clazz);
        } catch (ClassNotFoundException | NoSuchMethodException | InstantiationException | IllegalAccessException | RuntimeException ex) {
            logger.error("Validator class " + className + " cannot be used", ex);
        }
    }

    @Override
    public boolean isValid(SearchConfigBean scb, ConstraintValidatorContext cvc) {
        if (method != null) {
            try {
                return (Boolean) method.invoke(
                        validator, scb, cvc);
            } catch (IllegalAccessException | InvocationTargetException | RuntimeException ex) {
                logger.error(ex.getStackTrace().toString());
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
