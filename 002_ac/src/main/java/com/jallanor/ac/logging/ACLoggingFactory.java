package com.jallanor.ac.logging;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.spi.LoggerFactoryBinder;

/**
 * Every call creates a new ACLogger; instances are not cached or shared, so two loggers with the
 * same name are distinct objects.
 */
public class ACLoggingFactory implements ILoggerFactory, LoggerFactoryBinder {
    public static ACLogger getACLogger(String name) {
        return new ACLogger(name);
    }

    public static ACLogger getACLogger(Class<?> c) {
        return getACLogger(c.getName());
    }

    /**
     * This method is NOT INVOKED by underlying slf4j library. This method
     * reflects just conventional method to get new logger instance.
     * 
     * @param c
     *            Class in which this class is used
     * @return new Logger instance to be used in requested class
     */
    public ACLogger getLogger(Class<?> c) {
        return getACLogger(c);
    }

    @Override
    public Logger getLogger(String name) {
        return getACLogger(name);
    }

    @Override
    public ILoggerFactory getLoggerFactory() {
        // The binder and the factory are the same object.
        return this;
    }

    @Override
    public String getLoggerFactoryClassStr() {
        return ACLoggingFactory.class.getName();
    }
}
