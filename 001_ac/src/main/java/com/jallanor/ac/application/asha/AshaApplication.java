/*
 * JPA entity for the Asha UI application that exposes typed getters for its configuration beans.
 * Each getter passes its bean's class to the inherited getConfigurationBean, so lookup, and what
 * comes back when a bean is not configured, is decided by the base class.
 */
package com.jallanor.ac.application.asha;

import com.jallanor.ac.configbean.asha.AutoAadaConfigBean;
import com.jallanor.ac.configbean.asha.MfilesConfigBean;
import com.jallanor.ac.configbean.asha.SearchConfigBean;
import com.jallanor.ac.configbean.asha.SolrConfigBean;
import com.jallanor.ac.configbean.asha.UIConfigBean;
import com.jallanor.ac.configbean.asha.ValueListItemBean;
import com.jallanor.ac.registry.entity.ApplicationId;
import com.jallanor.ac.registry.entity.UIApplication;

import javax.persistence.Entity;

@Entity
public class AshaApplication extends UIApplication {

    /**
     * No-argument constructor that JPA needs to instantiate the entity when loading it.
     */
    public AshaApplication() {

    }

    public AshaApplication(ApplicationId appId) {
        super(appId);
    }

    /**
     * A getter for a new configuration bean type follows the same shape: pass the bean's class
     * literal to getConfigurationBean.
     */
    public MfilesConfigBean getMfilesConfigBean() {
        return this.getConfigurationBean(MfilesConfigBean.class);
    }

    public ValueListItemBean getValueListItemBean() {
        return this.getConfigurationBean(ValueListItemBean.class);
    }

    public UIConfigBean getUIConfigBean() {
        return this.getConfigurationBean(UIConfigBean.class);
    }

    public SearchConfigBean getSearchConfigBean() {
        return this.getConfigurationBean(SearchConfigBean.class);
    }

    public AutoAadaConfigBean getAutoAadaConfigBean() {
        return this.getConfigurationBean(AutoAadaConfigBean.class);
    }

    public SolrConfigBean getSolrConfigBean() {
        return this.getConfigurationBean(SolrConfigBean.class);
    }
}
