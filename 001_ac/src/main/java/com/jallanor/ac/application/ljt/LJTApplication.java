/*
 * JPA entity for the LJT application, a UIApplication subtype with only the id constructor and the
 * no-argument constructor JPA needs.
 */
package com.jallanor.ac.application.ljt;

import com.jallanor.ac.registry.entity.ApplicationId;
import com.jallanor.ac.registry.entity.UIApplication;

import javax.persistence.Entity;

@Entity
public class LJTApplication extends UIApplication {

    public LJTApplication(ApplicationId appId) {
        super(appId);
    }

    public LJTApplication() {

    }
}
