package com.jallanor.ac.registry.entity.listener;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Identifies classes that should be registered as listeners for specific entities.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SpringEntityListeners {

    /**
     * The bean types whose instances in the application context are registered as entity listeners for this entity type.
     */
    Class<?>[] value();

}
