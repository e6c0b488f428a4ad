/*
 * Persists the system-wide configuration: the active authentication method, licence, master
 * credentials and role, plus settings beans for authentication methods in a cascaded, eagerly
 * loaded collection. The named query getSystemConfiguration reads the rows.
 * getAuthenticationSettings(method) then picks the matching bean out of the loaded list by
 * comparing each bean's method.
 */
package com.jallanor.ac.registry.entity;

import com.jallanor.ac.enums.AuthenticationMethod;
import com.jallanor.ac.registry.common.SystemAuthenticationBean;

import java.io.Serializable;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinTable;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;

/**
 * The entity name SYSTEM_CONFIGURATION is what the JPQL of the named query refers to, so renaming
 * the entity without changing the query string breaks the query; DISTINCT keeps each configuration
 * once in the result.
 */
@Entity(name = "SYSTEM_CONFIGURATION")
@NamedQuery(name = "getSystemConfiguration", query = "SELECT DISTINCT s FROM SYSTEM_CONFIGURATION s")
public class SystemConfiguration implements Serializable {

    private static final long      serialVersionUID        = -6306628187725337313L;

    /**
     * Keys come from the database sequence registry_sequence through the generator of the same
     * name.
     */
    @Id
    @SequenceGenerator(name = "registry_sequence", sequenceName = "registry_sequence")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "registry_sequence")
    private int                    id;

    /**
     * A new instance starts with authentication OFF and role ADMIN. The master credentials of the
     * first configuration come from the settings (SystemConfigurationRepository) and stay in
     * effect until they are set explicitly.
     */
    private AuthenticationMethod   authentication          = AuthenticationMethod.OFF;

    private String                 licence;

    private String                 masterUsername;

    private String                 masterPassword;

    private String                 masterRole              = "ADMIN";

    /**
     * EAGER fetch loads every settings bean together with the configuration, and CascadeType.ALL
     * carries persist, merge and remove of the configuration over to the beans; the link rows live
     * in the SYSTEM_CONFIG_BEAN join table.
     */
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    @JoinTable(name = "SYSTEM_CONFIG_BEAN")
    private List<SystemAuthenticationBean> authenticationSettings;

    /**
     * Returns the SystemAuthentication Bean for the specified method, or null if there is none.
     */
    public SystemAuthenticationBean getAuthenticationSettings(AuthenticationMethod method) {
        // The list must be set first, because iterating a null list throws NullPointerException.
        // With two beans of the same method, the first in list order is returned.
        for (SystemAuthenticationBean b : getAuthenticationSettings()) {
            // equals is called on the bean's method, so a bean whose getMethod() returns null
            // makes this throw rather than be skipped; a null argument simply matches nothing.
            if (b.getMethod().equals(method))
                return b;
        }
        return null;
    }

    /**
     * Default constructor
     */
    public SystemConfiguration() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public AuthenticationMethod getAuthentication() {
        return authentication;
    }

    public void setAuthentication(AuthenticationMethod authentication) {
        this.authentication = authentication;
    }

    public String getLicence() {
        return licence;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public String getMasterUsername() {
        return masterUsername;
    }

    public void setMasterUsername(String masterUsername) {
        this.masterUsername = masterUsername;
    }

    public String getMasterPassword() {
        return masterPassword;
    }

    public void setMasterPassword(String masterPassword) {
        this.masterPassword = masterPassword;
    }

    public String getMasterRole() {
        return masterRole;
    }

    public void setMasterRole(String masterRole) {
        this.masterRole = masterRole;
    }

    public List<SystemAuthenticationBean> getAuthenticationSettings() {
        return authenticationSettings;
    }

    public void setAuthenticationSettings(List<SystemAuthenticationBean> authenticationSettings) {
        this.authenticationSettings = authenticationSettings;
    }

}
