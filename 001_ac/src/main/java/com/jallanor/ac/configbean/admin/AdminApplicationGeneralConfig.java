/*
 * JPA entity holding the admin application's general configuration, tied to AdminApplication by
 * @ApplicationConfiguration. Its named query reuses the GeneralConfig.getAll name but selects only
 * AdminApplicationGeneralConfig rows.
 */
package com.jallanor.ac.configbean.admin;

import com.jallanor.ac.annotation.ApplicationConfiguration;
import com.jallanor.ac.application.admin.AdminApplication;
import com.jallanor.ac.registry.common.GeneralConfig;

import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

@Entity
@NamedQueries(value = @NamedQuery(name = "com.jallanor.ac.registry.common.GeneralConfig.getAll", query = "SELECT a FROM AdminApplicationGeneralConfig a"))
@ApplicationConfiguration(AdminApplication.class)
public class AdminApplicationGeneralConfig extends GeneralConfig {
    private static final long serialVersionUID = 111329545119211581L;
}
