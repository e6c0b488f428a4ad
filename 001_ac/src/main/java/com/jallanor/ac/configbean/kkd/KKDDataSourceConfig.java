/*
 * Registers OpDataSourceConfig's data source settings as a JPA entity bound to KKDApplication and
 * adds no fields of its own; toString prints a fixed label and no values.
 */
package com.jallanor.ac.configbean.kkd;

import com.jallanor.ac.annotation.ApplicationConfiguration;
import com.jallanor.ac.application.kkd.KKDApplication;
import com.jallanor.ac.service.op.OpDataSourceConfig;

import javax.persistence.Entity;

/**
 * KKD Specific data source configurations
 */
@Entity
@ApplicationConfiguration(value = KKDApplication.class)
public class KKDDataSourceConfig extends OpDataSourceConfig {

    private static final long serialVersionUID = 584465009129821672L;

    @Override
    public String toString() {
        return "KKDDataSourceConfig()";
    }

}
