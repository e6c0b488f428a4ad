package com.jallanor.ac.registry.entity;

public abstract class UIApplication extends Application {

    /**
     * Default constructor
     */
    public UIApplication() {
    }

    /**
     * Creates an application with the name and number of the given identifier.
     * 
     * @param appId
     */
    public UIApplication(ApplicationId appId) {
        // appId must not be null. Both values are copied when the object is constructed.
        this.applicationName = appId.getApplicationName();
        this.applicationNumber = appId.getApplicationNumber();
    }

}
