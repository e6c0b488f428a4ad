/*
 * JPA entity for the Vaalit application, a UIApplication subtype with only the id constructor and
 * the no-argument constructor JPA needs.
 */
package com.jallanor.ac.application.vaalit;

import com.jallanor.ac.registry.entity.ApplicationId;
import com.jallanor.ac.registry.entity.UIApplication;

import javax.persistence.Entity;

@Entity
public class VaalitApplication extends UIApplication {

	public VaalitApplication() {

	}

	public VaalitApplication(ApplicationId appId) {
		super(appId);

	}
}
