/*
 * JPA entity for the admin application's LDAP settings, bound to AdminApplication by
 * @ApplicationConfiguration, with its fields coming from LDAPConfigBean. Its named fetch query
 * returns every AdminApplicationLDAPConfig row.
 */
package com.jallanor.ac.configbean.admin;

import com.jallanor.ac.annotation.ApplicationConfiguration;
import com.jallanor.ac.application.admin.AdminApplication;
import com.jallanor.ac.registry.entity.LDAPConfigBean;

import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

@Entity
@NamedQueries(value = { @NamedQuery(name = "com.jallanor.ac.configbean.admin.AdminApplicationLDAPConfig.fetch", query = "SELECT a FROM AdminApplicationLDAPConfig a") })
@ApplicationConfiguration(AdminApplication.class)
public class AdminApplicationLDAPConfig extends LDAPConfigBean {

    private static final long serialVersionUID = 8714830503561890775L;

}
