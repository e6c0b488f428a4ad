/*
 * Abstract application type for API clients, created either empty or from an application id's name
 * and number.
 */
package com.jallanor.ac.registry.entity;

public abstract class APIApplication extends Application {

	public APIApplication() {
		super();
	}
	
	public APIApplication(ApplicationId appId) {
		this.applicationName = appId.getApplicationName();
		this.applicationNumber = appId.getApplicationNumber();
	}

}
