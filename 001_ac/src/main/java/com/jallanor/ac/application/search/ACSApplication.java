/*
 * JPA entity for the search application, a UIApplication subtype with only the id constructor and
 * the no-argument constructor JPA needs.
 */
package com.jallanor.ac.application.search;

import com.jallanor.ac.registry.entity.ApplicationId;
import com.jallanor.ac.registry.entity.UIApplication;

import javax.persistence.Entity;

@Entity
public class ACSApplication extends UIApplication {

    public ACSApplication(ApplicationId appId) {
        super(appId);

    }

    public ACSApplication() {

    }
}
