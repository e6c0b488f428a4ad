/*
 * Holds two String settings for the application named in @ApplicationConfiguration: the system
 * language and a language file name. Both fields are @Transient, so JPA maps neither as a column
 * of this entity, and both carry @ConfigBeanProperty.
 */
package com.jallanor.ac.configbean.search;

import com.jallanor.ac.annotation.ApplicationConfiguration;
import com.jallanor.ac.annotation.ConfigBeanProperty;
import com.jallanor.ac.application.search.ACSApplication;
import com.jallanor.ac.registry.entity.ConfigurationBean;

import javax.persistence.Entity;
import javax.persistence.Transient;

/**
 * ACS specific application parameters.
 */
@Entity
@ApplicationConfiguration(ACSApplication.class)
public class ACSParameters extends ConfigurationBean
{
	private static final long serialVersionUID = 8532629854182010464L;
	@Transient
	@ConfigBeanProperty
	private String systemLang;
	@Transient
	@ConfigBeanProperty
	private String langFileName;
	@Override
	public String toString ()
	{
		// Built through the getters, where a null field prints as "null", for example
		// "ACSParameters(systemLang=fi, langFileName=null)".
		return "ACSParameters(systemLang=" + getSystemLang() + ", langFileName=" + getLangFileName() + ")";
	}
	public String getSystemLang ()
	{
		return systemLang;
	}
	public void setSystemLang (String systemLang)
	{
		this.systemLang = systemLang;
	}
	public String getLangFileName ()
	{
		return langFileName;
	}
	public void setLangFileName (String langFileName)
	{
		this.langFileName = langFileName;
	}
}
