package com.jallanor.ac.registry.entity;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

/**
 * Descriptor of a configuration bean property that has a Java bean getter or setter.
 */
public class RegistryBeanDescriptor implements ConfigBeanPropertyDescriptor {

	private final PropertyDescriptor descriptor;

	public RegistryBeanDescriptor(PropertyDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	@Override
	public String getName() {
		return descriptor.getName();
	}

	@Override
	public Class<?> getType() {
		return descriptor.getPropertyType();
	}

	/**
	 * Null when the property has no getter.
	 */
	@Override
	public Object getProperty(ConfigurationBean configBean) {
		if (descriptor.getReadMethod() == null) {
			return null;
		}
		try {
			return descriptor.getReadMethod().invoke(configBean);
		} catch (IllegalAccessException | InvocationTargetException e) {
			throw new IllegalStateException("Unable to read property " + getName(), e);
		}
	}

	/**
	 * A property without a setter is left as it is.
	 */
	@Override
	public void setProperty(ConfigurationBean configBean, Object value) {
		if (descriptor.getWriteMethod() == null) {
			return;
		}
		try {
			descriptor.getWriteMethod().invoke(configBean, value);
		} catch (IllegalAccessException | InvocationTargetException e) {
			throw new IllegalStateException("Unable to write property " + getName(), e);
		}
	}
}
