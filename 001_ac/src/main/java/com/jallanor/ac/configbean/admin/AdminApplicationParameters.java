/*
 * Configuration bean of the admin application, bound to it by @ApplicationConfiguration, holding a
 * single string setting.
 */
package com.jallanor.ac.configbean.admin;

import com.jallanor.ac.annotation.ApplicationConfiguration;
import com.jallanor.ac.annotation.ConfigBeanProperty;
import com.jallanor.ac.application.admin.AdminApplication;
import com.jallanor.ac.registry.entity.ConfigurationBean;

import javax.persistence.Entity;
import javax.persistence.Transient;

@Entity
@ApplicationConfiguration(AdminApplication.class)
public class AdminApplicationParameters extends ConfigurationBean {

    private static final long serialVersionUID = 2365250938786825237L;

    @Transient
    @ConfigBeanProperty
    private String adminCoolString;

    public String getAdminCoolString() {
        return adminCoolString;
    }

    public void setAdminCoolString(String adminCoolString) {
        this.adminCoolString = adminCoolString;
    }
}
