/*
 * Holds the LDAP sign-in settings as a SystemAuthenticationBean entity tied to the LDAP
 * authentication method. Each of the five settings is marked Transient, so JPA gives it no column
 * in this entity's table. Instead, each is marked as a configuration bean property whose
 * DefaultValue names a property key. The accessors only read and write the fields.
 */
package com.jallanor.ac.registry.entity;

import com.jallanor.ac.annotation.ConfigBeanProperty;
import com.jallanor.ac.annotation.DefaultValue;
import com.jallanor.ac.enums.AuthenticationMethod;
import com.jallanor.ac.registry.common.SystemAuthenticationBean;

import javax.persistence.Entity;
import javax.persistence.Transient;

/**
 * Settings of the LDAP authentication: the directory URL, its base DN and how users and their
 * groups are found.
 */
@Entity
public class LDAPConfigBean extends SystemAuthenticationBean {

    private static final long serialVersionUID = 3312795417066514283L;

    /**
     * Identifies the authentication method these settings belong to.
     */
    public static final AuthenticationMethod AUTH_METHOD = AuthenticationMethod.LDAP;

    /**
     * The DefaultValue here is the name of a property key, not the URL itself.
     */
    @Transient
    @ConfigBeanProperty
    @DefaultValue(value = "jallanor.ldap.url")
    private String ldapUrl;

    @Transient
    @ConfigBeanProperty
    @DefaultValue(value = "jallanor.ldap.dn.suffix")
    private String dnSuffix;

    /**
     * The patterns are held as one string; the setter stores it unchanged.
     */
    @Transient
    @ConfigBeanProperty
    @DefaultValue(value = "jallanor.ldap.user.dn.patterns")
    private String userDnPatterns;

    @Transient
    @ConfigBeanProperty
    @DefaultValue(value = "jallanor.ldap.group.search.base")
    private String groupSearchBase;

    @Transient
    @ConfigBeanProperty
    @DefaultValue(value = "jallanor.ldap.group.search.filter")
    private String groupSearchFilter;

    public String getLdapUrl() {
        return ldapUrl;
    }

    public void setLdapUrl(String ldapUrl) {
        this.ldapUrl = ldapUrl;
    }

    public String getDnSuffix() {
        return dnSuffix;
    }

    public void setDnSuffix(String dnSuffix) {
        this.dnSuffix = dnSuffix;
    }

    public String getUserDnPatterns() {
        return userDnPatterns;
    }

    public void setUserDnPatterns(String userDnPatterns) {
        this.userDnPatterns = userDnPatterns;
    }

    public String getGroupSearchBase() {
        return groupSearchBase;
    }

    public void setGroupSearchBase(String groupSearchBase) {
        this.groupSearchBase = groupSearchBase;
    }

    public String getGroupSearchFilter() {
        return groupSearchFilter;
    }

    public void setGroupSearchFilter(String groupSearchFilter) {
        this.groupSearchFilter = groupSearchFilter;
    }
}
