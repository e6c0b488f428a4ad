/*
 * Declares the launcher application's configuration entity, a ConfigurationBean subclass with one
 * string property behind a plain getter and setter.
 */
package com.jallanor.ac.configbean.launcher;

import com.jallanor.ac.annotation.ApplicationConfiguration;
import com.jallanor.ac.annotation.ConfigBeanProperty;
import com.jallanor.ac.application.launcher.LauncherApplication;
import com.jallanor.ac.registry.entity.ConfigurationBean;

import javax.persistence.Entity;
import javax.persistence.Transient;

@Entity
@ApplicationConfiguration(LauncherApplication.class)
public class LauncherParameters extends ConfigurationBean
{
    private static final long serialVersionUID = -8825681674952253847L;

    @Transient
    @ConfigBeanProperty
    private String launcherTestParameter;

    public String getLauncherTestParameter()
    {
        return launcherTestParameter;
    }

    public void setLauncherTestParameter(String launcherTestParameter)
    {
        this.launcherTestParameter = launcherTestParameter;
    }
}
