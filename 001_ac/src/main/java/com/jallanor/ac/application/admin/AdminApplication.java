/*
 * JPA entity for the admin application, a UIApplication subtype that adds only a serial version
 * and the two constructors.
 */
package com.jallanor.ac.application.admin;

import com.jallanor.ac.registry.entity.ApplicationId;
import com.jallanor.ac.registry.entity.UIApplication;

import java.io.Serializable;

import javax.persistence.Entity;

@Entity
public class AdminApplication extends UIApplication implements Serializable {

    private static final long serialVersionUID = 5624911092033576380L;

    public AdminApplication(ApplicationId appId) {
        super(appId);
    }

    /**
     * No-argument constructor that JPA needs to instantiate the entity when loading it.
     */
    public AdminApplication() {
    }
}
