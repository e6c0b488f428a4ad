/*
 * Holds the Asha application's lists of values marked as unused, each kept as one comma-separated
 * string property with a default list and a plain getter and setter. Every property carries
 * @Transient, so none is mapped to a column, and the strings are stored without being split.
 */
package com.jallanor.ac.configbean.asha;

import com.jallanor.ac.annotation.ApplicationConfiguration;
import com.jallanor.ac.annotation.ConfigBeanProperty;
import com.jallanor.ac.application.asha.AshaApplication;
import com.jallanor.ac.registry.entity.ConfigurationBean;

import javax.persistence.Entity;
import javax.persistence.Transient;

import lombok.ToString;

/**
 * This is the bean holding lists of unused values for configurations
 */
@Entity
@ApplicationConfiguration(AshaApplication.class)
@ToString
public class ValueListItemBean extends ConfigurationBean {
    private static final long serialVersionUID = 3182829180369352414L;
    /**
     * This is the comma that separates entries in the default lists; for example, the unusedStates
     * default splits into three entries.
     */
    public static final String DELIMITER = ",";


    @Transient
    @ConfigBeanProperty
    private String unusedTypes = "Luokittelematon dokumentti,Muu dokumentti,RaporttiTeht\u00e4v\u00e4nanto";

    public String getUnusedTypes() {
        return unusedTypes;
    }

    public void setUnusedTypes(String unusedTypes) {
        this.unusedTypes = unusedTypes;
    }

    @Transient
    @ConfigBeanProperty
    private String unusedStates = "Odottaa autokirjausta,Autokirjauksessa,Poistettu";

    public String getUnusedStates() {
        return unusedStates;
    }

    public void setUnusedStates(String unusedStates) {
        this.unusedStates = unusedStates;
    }

    /**
     * Empty by default, so no work queue is listed until the property is set. Splitting "" with
     * String.split on DELIMITER yields one empty entry, not zero.
     */
    @Transient
    @ConfigBeanProperty
    private String unusedWorkQueues = "";

    public String getUnusedWorkQueues() {
        return unusedWorkQueues;
    }

    public void setUnusedWorkQueues(String unusedWorkQueues) {
        this.unusedWorkQueues = unusedWorkQueues;
    }

    @Transient
    @ConfigBeanProperty
    private String unusedOfficials = "";

    public String getUnusedOfficials() {
        return unusedOfficials;
    }

    public void setUnusedOfficials(String unusedOfficials) {
        this.unusedOfficials = unusedOfficials;
    }
}
