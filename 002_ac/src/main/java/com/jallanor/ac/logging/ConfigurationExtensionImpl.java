package com.jallanor.ac.logging;

/**
 * Marker interface for extension implementations returned by
 * {@link LoggerConfigurationExtension#getExtensions()}.
 */
public interface ConfigurationExtensionImpl {

}
