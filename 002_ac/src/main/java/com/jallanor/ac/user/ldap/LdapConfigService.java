/*
 * Builds one LdapTemplate after injection from LDAP settings stored in the database.
 * setupLdapTemplate reads the config through a named query and takes its URL and base DN, or fixed
 * defaults when the config or a field is missing. It then prepares a context source and wraps it
 * in the template that getLdapTemplate returns. Until setup has run, getLdapTemplate returns null.
 */
package com.jallanor.ac.user.ldap;

import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.registry.entity.LDAPConfigBean;
import com.google.common.base.Optional;

import javax.annotation.PostConstruct;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.slf4j.Logger;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.core.support.AbstractContextSource;
import org.springframework.ldap.core.support.LdapContextSource;
import org.springframework.stereotype.Service;

@Service
public class LdapConfigService {

    /**
     * Name of the named query that should yield the single stored LDAP config row.
     */
    private final String DEFAULT_LDAPCONFIG_QUERY = "com.jallanor.ac.configbean.admin.AdminApplicationLDAPConfig.fetch";
    @ACLogging
    private Logger log;

    private LdapTemplate ldapTemplate = null;

    @PersistenceContext(unitName = "acPU")
    private EntityManager em;

    @PostConstruct
    public void setupLdapTemplate() {
        Optional<LDAPConfigBean> config = getLdapConfig();
        AbstractContextSource contextSource = new LdapContextSource();
        contextSource.setUrl(getLdapUrl(config));
        contextSource.setBase(getDnSuffix(config));
        // afterPropertiesSet checks and prepares the context source, so it must run after the URL
        // and base are set and before the template is built on it.
        checkProperties(contextSource);
        ldapTemplate = new LdapTemplate(contextSource);
    }

    private void checkProperties(AbstractContextSource contextSource) {
        try {
            contextSource.afterPropertiesSet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Optional<LDAPConfigBean> getLdapConfig() {
        LDAPConfigBean ldapConfigBean = null;
        try {
            Query q = em.createNamedQuery(DEFAULT_LDAPCONFIG_QUERY);
            ldapConfigBean = (LDAPConfigBean) q.getSingleResult();
        } catch (NoResultException e) {
            log.error("LDAPConfigurationBean missing! Check config!");
            return Optional.<LDAPConfigBean> absent();
        }

        return Optional.fromNullable(ldapConfigBean);
    }

    private String getLdapUrl(Optional<LDAPConfigBean> config) {
        Optional<String> ldapUrl = Optional.absent();
        if (config.isPresent()) {
            ldapUrl = Optional.fromNullable(config.get().getLdapUrl());
        }
        // A stored row whose URL column is null gets the same default as no row at all, because
        // fromNullable turns the null into absent.
        return ldapUrl.or("ldap://127.0.0.1:33389");
    }

    private String getDnSuffix(Optional<LDAPConfigBean> config) {
        Optional<String> dnSuffix = Optional.absent();
        if (config.isPresent()) {
            dnSuffix = Optional.fromNullable(config.get().getDnSuffix());
        }
        return dnSuffix.or("dc=digia,dc=fi");
    }

    public LdapTemplate getLdapTemplate() {
        return ldapTemplate;
    }

}
