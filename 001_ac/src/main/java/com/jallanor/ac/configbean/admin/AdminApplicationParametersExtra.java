/*
 * Second configuration bean of the admin application, bound to it by @ApplicationConfiguration,
 * holding a name and a validity flag as configuration properties.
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
public class AdminApplicationParametersExtra extends ConfigurationBean {

    private static final long serialVersionUID = -2850060456003501828L;

    @Transient
    @ConfigBeanProperty
    private String adminName;

    /**
     * The flag is a Boolean wrapper, so it can be null when no value has been set.
     */
    @Transient
    @ConfigBeanProperty
    private Boolean valid;

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public Boolean getValid() {
        return valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }
}
