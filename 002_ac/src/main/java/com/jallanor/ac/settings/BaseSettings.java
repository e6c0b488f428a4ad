package com.jallanor.ac.settings;

/**
 * Base of the settings classes, parameterised by the key type of the settings.
 */
public abstract class BaseSettings<E> {

}
