/*
 * JPA entity for the Tytti admin API application that registers ControlParameters and
 * DataSourceConfig as its configuration bean classes.
 */
package com.jallanor.ac.application.tyttiadmin;

import com.jallanor.ac.configbean.tyttiadmin.ControlParameters;
import com.jallanor.ac.registry.entity.APIApplication;
import com.jallanor.ac.registry.entity.ApplicationId;
import com.jallanor.ac.service.db.DataSourceConfig;

import javax.persistence.Entity;

@Entity
public class TyttiAdminApplication extends APIApplication {

    public TyttiAdminApplication(ApplicationId appId) {
        super(appId);
        this.configurationBeanClasses.add(ControlParameters.class);
        this.configurationBeanClasses.add(DataSourceConfig.class);
    }

    public TyttiAdminApplication() {
        // The registrations are repeated here because JPA builds loaded entities through this
        // constructor; without them those instances would lack both classes.
        this.configurationBeanClasses.add(ControlParameters.class);
        this.configurationBeanClasses.add(DataSourceConfig.class);
    }
}
