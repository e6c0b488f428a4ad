/*
 * JPA entity for the Lyyti admin API application that registers LyytiControlParameters and
 * DataSourceConfig as its configuration bean classes.
 */
package com.jallanor.ac.application.lyytiadmin;

import com.jallanor.ac.configbean.lyytiadmin.LyytiControlParameters;
import com.jallanor.ac.registry.entity.APIApplication;
import com.jallanor.ac.registry.entity.ApplicationId;
import com.jallanor.ac.service.db.DataSourceConfig;

import javax.persistence.Entity;

@Entity
public class LyytiAdminApplication extends APIApplication {

    public LyytiAdminApplication(ApplicationId appId) {
        super(appId);
        this.configurationBeanClasses.add(LyytiControlParameters.class);
        this.configurationBeanClasses.add(DataSourceConfig.class);
    }

    public LyytiAdminApplication() {
        // The same two classes are added here, so instances JPA creates through this constructor
        // carry the same list as ones built with an id.
        this.configurationBeanClasses.add(LyytiControlParameters.class);
        this.configurationBeanClasses.add(DataSourceConfig.class);
    }
}
