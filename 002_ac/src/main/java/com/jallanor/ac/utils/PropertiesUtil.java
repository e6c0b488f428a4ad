/*
 * Loads named properties files once and caches them by name for later lookups. For a name not yet
 * cached it first tries the classpath resource under properties/ through the given or the thread's
 * context class loader, then falls back to a file in a directory chosen by the targetsys system
 * property. A failed load throws a RuntimeException and caches nothing, so the next lookup of that
 * name tries again. The lookups without a name read the bootstrap properties file.
 */
package com.jallanor.ac.utils;

import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.logging.ACLoggingFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("singleton")
@Deprecated
public class PropertiesUtil
{ 

	@ACLogging
	private Logger logger = ACLoggingFactory.getACLogger(PropertiesUtil.class);

	/**
	 * Cache keyed by file name; an entry is added only after a successful load, so containsKey
	 * also tells whether a name is loaded.
	 */
	private Map<String, Properties> propertiesMap = new HashMap<String, Properties>();

	/**
	 * Returns null rather than throwing when the file cannot be opened, because the open failure
	 * is caught and logged here; initProperties turns that null into an error.
	 */
	private InputStream getStandalonePropertiesStream(String propertyName)
	{

		FileInputStream in = null;
		try
		{
			// Loading different properties from target system properties files
			String targetSys = System.getProperty("targetsys");
			logger.debug("System property targetsys={}", targetSys);
			String filePath = null;

			// An unset or empty targetsys selects the local path; otherwise the file sits in a
			// subdirectory named after it, e.g. targetsys=test gives PROPERTIES_FILE_PATH +
			// "test/" + name.
			if (targetSys != null && targetSys.length() > 0)
			{
				filePath = CommonConstants.PROPERTIES_FILE_PATH + targetSys + "/";
			}
			else
			{
				logger.debug("Using local static properties path: " + CommonConstants.LOCAL_PROPERTIES_FILE_PATH);
				filePath = CommonConstants.LOCAL_PROPERTIES_FILE_PATH;
			}

			String fileFullPath = filePath + propertyName;
			logger.info("System property file path=" + fileFullPath);

			in = new FileInputStream(fileFullPath);
			logger.info("Local properties file found.");
		}
		catch (IOException e)
		{
			logger.error("Loading properties failed", e);
		}

		return in;
	}

	private void initProperties(String name, ClassLoader loader)
	{
		Properties subProperties = new Properties();
		InputStream in = null;

		// A null loader skips the classpath and goes straight to the file system lookup.
		if (loader != null)
		{
			in = loader.getResourceAsStream("properties/" + name);
		}
		try
		{
			if (in == null)
			{
				// try static target sys properties files
				in = getStandalonePropertiesStream(name);
			}

			// If still null, then nothing can be done.
			if (in == null)
			{
				logger.error("Input stream for property \"" + name + "\" is null!");
				throw new RuntimeException("Cannot load properties! Input stream for property \"" + name + "\" is null!");
			}

			// If load fails, nothing is cached and the failure goes to the caller.
			subProperties.load(in);
			propertiesMap.put(name, subProperties);
		}
		catch (IOException e)
		{
			logger.error("Loading properties failed", e);
			throw new RuntimeException("Cannot load properties \"" + name + "\"", e);
		}
		finally
		{
			// Closes whichever stream was opened, on success and failure alike; a close error is
			// only logged so it cannot hide the load result.
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					logger.error("Closing properties failed", e);
				}
			}
		}

	}

	private void initProperties(String name)
	{
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		initProperties(name, loader);
	}

	/**
	 * Repeated calls with the same name return the same cached Properties object.
	 */
	public Properties getProperties(String name)
	{
		if (!propertiesMap.containsKey(name))
		{
			initProperties(name);
		}
		return propertiesMap.get(name);
	}

	public Properties getProperties()
	{
		return getProperties(CommonConstants.BOOTSTRAP_PROPERTIES_NAME);
	}

	/**
	 * The loader matters only on the first load of a name; once cached, a call with another loader
	 * returns the cached entry.
	 */
	public Properties getProperties(String name, ClassLoader loader)
	{
		if (!propertiesMap.containsKey(name))
		{
			initProperties(name, loader);
		}
		return propertiesMap.get(name);
	}

	public String getProperty(String key)
	{
		return getProperties().getProperty(key);
	}

	public String getProperty(String propertiesName, String key)
	{
		return getProperties(propertiesName).getProperty(key);
	}

	/**
	 * Unlike getProperty, a missing key is an error here rather than a null.
	 */
	public String getRequiredProperty(String key)
	{
		String value = getProperties().getProperty(key);
		if (value == null)
		{
			throw new IllegalStateException("Required property missing: " + key);
		}
		return value;
	}

	/**
	 * Gets a property from the default properties file, or the given default value if it is missing.
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public String getPropertyOrDefault(String key, String defaultValue)
	{
		String value = getProperty(key);
		return value != null ? value : defaultValue;
	}

}
