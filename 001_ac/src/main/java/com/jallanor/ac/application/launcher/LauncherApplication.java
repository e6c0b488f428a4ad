/*
 * JPA entity for the launcher application, a UIApplication subtype with only the id constructor
 * and the no-argument constructor JPA needs.
 */
package com.jallanor.ac.application.launcher;

import com.jallanor.ac.registry.entity.ApplicationId;
import com.jallanor.ac.registry.entity.UIApplication;

import javax.persistence.Entity;

@Entity
public class LauncherApplication extends UIApplication {

    public LauncherApplication(ApplicationId appId) {
        super(appId);

    }

    public LauncherApplication() {

    }
}
