package com.jallanor.ac.service.op.configbean;

import com.jallanor.ac.registry.entity.ConfigBeanPropertyDescriptor;
import com.jallanor.ac.registry.entity.ConfigurationBean;

/**
 * Descriptor of a property that an OpConfigurationBean maps to one of its entities; reads and
 * writes go through the bean's getProperty and setProperty.
 */
public class MappedPropertyDescriptor<T> implements ConfigBeanPropertyDescriptor {

	private String name;
	private Class<?> type;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Class<?> getType() {
		return type;
	}

	public void setType(Class<?> type) {
		this.type = type;
	}

	@Override
	public Object getProperty(ConfigurationBean configBean) {
		return configBean.getProperty(name);
	}

	@Override
	public void setProperty(ConfigurationBean configBean, Object value) {
		configBean.setProperty(name, value);
	}
}
