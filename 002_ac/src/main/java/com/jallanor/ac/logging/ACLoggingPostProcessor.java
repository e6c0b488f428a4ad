/*
 * Before Spring runs each bean's own initialization callbacks, fills any empty ACLogging-annotated
 * field with an ACLogger named after the bean's runtime class.
 */
package com.jallanor.ac.logging;

import java.lang.reflect.Field;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.stereotype.Component;

@Component
public class ACLoggingPostProcessor implements BeanPostProcessor {
	private Logger logger;
	
	@PostConstruct
	public void init() {
		logger = ACLoggingFactory.getACLogger(ACLoggingPostProcessor.class);
	}
	
	public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
		// Walks up every superclass, because getDeclaredFields returns only the fields that one
		// class declares.
		for (Class<?> beanClass = bean.getClass(); beanClass != null; beanClass = beanClass.getSuperclass()) {
			for (Field f : beanClass.getDeclaredFields()) {
				if (f.getAnnotation(ACLogging.class) != null) {
					boolean accessible = f.isAccessible();
					try {
						f.setAccessible(true);
						// A field that already holds a value is left alone; an inherited field is
						// still named after the subclass.
						if (f.get(bean) == null) {
							logger.debug("Injecting logger in bean {}", bean);
							Logger l = ACLoggingFactory.getACLogger(bean.getClass());
							f.set(bean, l);
						}
					} catch (Exception e) {
						logger.error("Failed to inject ACLogger", e);
					} finally {
						// Restores the previous accessibility whether injection worked or failed.
						f.setAccessible(accessible);
					}
				}
			}
		}
		
		return bean;
	}
	
	public Object postProcessAfterInitialization(Object bean, String beanName)throws BeansException {
		return bean;
	}

}
