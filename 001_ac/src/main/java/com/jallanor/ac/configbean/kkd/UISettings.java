/*
 * Stores one Boolean property per UISection in a JPA configuration bean for KKDApplication, keyed
 * by the constant name. The constructor seeds each key with true exactly when the section's
 * default is OPEN. getVisibility reads the key back and maps true to OPEN and false to CLOSED.
 */
package com.jallanor.ac.configbean.kkd;

import com.jallanor.ac.annotation.ApplicationConfiguration;
import com.jallanor.ac.application.kkd.KKDApplication;
import com.jallanor.ac.registry.entity.ConfigurationBean;

import javax.persistence.Entity;

@Entity
@ApplicationConfiguration(value = KKDApplication.class)
public class UISettings extends ConfigurationBean {

    private static final long serialVersionUID = -4884385418704295015L;

    public UISettings() {
        for (UISection s : UISection.values()) {
            boolean isOpen = s.getVisibility() == DefaultStatus.OPEN;
            setConfigBeanProperty(s.toString(), isOpen);
        }
    }

    public DefaultStatus getVisibility(UISection s) {
        boolean value = getConfigBeanProperty(s.toString(), Boolean.class);
        if (value) {
            return DefaultStatus.OPEN;
        }
        return DefaultStatus.CLOSED;
    }

    @Override
    public String toString() {
        return "UISettings()";
    }

}
