package com.jallanor.ac.registry.entity;

/**
 * Describes one named, typed property that can be read from and written to any configuration bean.
 */
public interface ConfigBeanPropertyDescriptor {

	String getName();
    Class<?> getType();
    Object getProperty(ConfigurationBean configBean);
    void setProperty(ConfigurationBean configBean, Object value);
}
