/*
 * JPA entity for the KKD UI application that supplies a KKD-specific remote URL object and derives
 * the Tytti admin application's id from its KKDParameters configuration bean.
 */
package com.jallanor.ac.application.kkd;

import com.jallanor.ac.configbean.kkd.KKDParameters;
import com.jallanor.ac.registry.entity.ApplicationId;
import com.jallanor.ac.registry.entity.UIApplication;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Transient;

@Entity
public class KKDApplication extends UIApplication implements Serializable {

    @Transient
    public KKDRemoteUrl remoteUrl = new KKDRemoteUrl();

    @Override
    public KKDRemoteUrl getRemoteUrl() {
        return remoteUrl;
    }

    private static final long serialVersionUID = 2174317568284479669L;

    public KKDApplication(ApplicationId appId) {
        super(appId);
    }

    public ApplicationId getTyttiAdminId() {
        // The id is built anew on each call from the stored name and number, so it depends on
        // KKDParameters being configured.
        KKDParameters params = getConfigurationBean(KKDParameters.class);
        return new ApplicationId(params.getTyttiAdminAppName(), params.getTyttiAdminAppNumber());
    }

    public KKDApplication() {
    }
}
