package com.jallanor.ac.logging;

import ch.qos.logback.classic.LoggerContext;

import java.util.Collection;

/**
 * Extensions to {@link LoggerConfigurationService} functionality.
 */
public interface LoggerConfigurationExtension {
	/**
	 * Initializes extension.
	 * <p>
	 * Extension should implement this method by initializing any variables or
	 * structures needed for its operation.
	 * 
	 * @param baseFactory logger context that is used by Logback
	 * @param configuration active configuration service for enabling dependencies to
	 * other logging configuration components
	 */
	void init(LoggerContext baseFactory, LoggerConfigurationService configuration);
	
	/**
	 * Returns the concrete, type specific extensions implemented by the extension implementation.
	 * 
	 * @return collection of instantiated extensions
	 */
	Collection<? extends ConfigurationExtensionImpl> getExtensions();
}
