/*
 * Answers Spring property lookups from the configuration beans of the current application. The
 * first call to any method builds a PropertySourcesPropertyResolver over those beans inside a
 * transaction and keeps it. Every public method calls init first and then delegates unchanged, so
 * this instance does not see later changes to the beans.
 */
package com.jallanor.ac.services;

import com.jallanor.ac.registry.Registry;
import com.jallanor.ac.registry.entity.ConfigurationBean;
import com.jallanor.ac.utils.ConfigurationBeanPropertySource;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.env.PropertyResolver;
import org.springframework.core.env.PropertySourcesPropertyResolver;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Service
public class AcConfigBeanPropertyResolver implements PropertyResolver{
	
	@Autowired
	private Registry registry;
	
	@Autowired
	@Qualifier("acTransactionManager")
	private PlatformTransactionManager txManager;
	
	/**
	 * Null until the first lookup; after that, the same resolver answers every call.
	 */
	private PropertySourcesPropertyResolver resolver; 
	
	private void init(){
		if(resolver == null){
			DefaultTransactionDefinition def = new DefaultTransactionDefinition();
			def.setName("AcConfigBeanPropertyResolver.init");		
			TransactionStatus status = txManager.getTransaction(def);
			// Beans are added in list order with addLast, and the resolver searches sources in
			// that order. When two beans define the same key, the one earlier in the list wins.
			List<ConfigurationBean> configBeans = registry.getCurrentApplication().getConfigurationBeans();
			MutablePropertySources propertySources = new MutablePropertySources();
			for(ConfigurationBean bean : configBeans) {
				propertySources.addLast(new ConfigurationBeanPropertySource(bean));
			}
			resolver = new PropertySourcesPropertyResolver(propertySources);
			// The commit comes only after the resolver is built, so the beans are read while the
			// transaction is still open.
			txManager.commit(status);
		}
	}
	public boolean containsProperty(String key) {
		init();
		return resolver.containsProperty(key);
	}

	public String getProperty(String key) {
		init();
		return resolver.getProperty(key);
	}

	public String getProperty(String key, String defaultValue) {
		init();
		return resolver.getProperty(key, defaultValue);
	}

	public <T> T getProperty(String key, Class<T> targetType) {
		init();
		return resolver.getProperty(key, targetType);
	}

	public <T> T getProperty(String key, Class<T> targetType, T defaultValue) {
		init();
		return resolver.getProperty(key, targetType, defaultValue);
	}


	public <T> Class<T> getPropertyAsClass(String key, Class<T> targetType) {
		init();
		return resolver.getPropertyAsClass(key, targetType);
	}
	public String getRequiredProperty(String key) throws IllegalStateException {
		init();
		return resolver.getRequiredProperty(key);
	}

	public <T> T getRequiredProperty(String key, Class<T> targetType) throws IllegalStateException {
		init();
		return resolver.getRequiredProperty(key, targetType);
	}

	/**
	 * Replaces ${key} placeholders from the configuration beans; unresolvable ones are left as
	 * they are, whereas resolveRequiredPlaceholders throws for them.
	 */
	public String resolvePlaceholders(String text) {
		init();
		return resolver.resolvePlaceholders(text);
	}

	public String resolveRequiredPlaceholders(String text) throws IllegalArgumentException {
		init();
		return resolver.resolveRequiredPlaceholders(text);
	}
}
