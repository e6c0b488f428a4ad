/*
 * Manages the SystemConfiguration that the getSystemConfiguration named query returns, along with
 * its authentication beans, through the acPU entity manager. At construction, init makes sure that
 * row exists, creating it from required master-credential properties when the query finds nothing.
 * Each update method merges only an entity whose id is already stored and returns null otherwise.
 * getAuthenticationConfiguration returns the stored bean for a method or, when none exists,
 * creates one, adds it to the configuration's settings and merges.
 */
package com.jallanor.ac.startup;

import com.jallanor.ac.enums.AuthenticationMethod;
import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.registry.common.SystemAuthenticationBean;
import com.jallanor.ac.registry.entity.ConfigurationBean;
import com.jallanor.ac.registry.entity.SystemConfiguration;

import javax.annotation.PostConstruct;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * Repository class for SystemConfiguration
 * Non JPA, so there's only custom functionality.
 *
 */

@Repository
@Scope("singleton")
public class SystemConfigurationRepository {    

    @ACLogging private Logger logger;
    
    @PersistenceContext(unitName = "acPU")
    private EntityManager em;
    
    @Autowired @Qualifier("acTransactionManager")
    private PlatformTransactionManager txManager;

    @Autowired
    private Environment env;

    @PostConstruct
    public void init() {
        // First start: when the named query finds no row, a default SystemConfiguration is
        // persisted, with the master credentials of the settings.
        try {
            // getSingleResult throws NoResultException when no row exists, which is handled below.
            // Any other failure, such as more than one row, propagates and stops bean creation.
            getSystemConfiguration();
        }
        catch(NoResultException nre) {
            DefaultTransactionDefinition def = new DefaultTransactionDefinition();
            def.setName(getClass().getName()+".createSystemConfiguration");
            def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
            // The transaction is handled by hand because @Transactional is not applied to a call
            // made from the bean's own @PostConstruct.
            TransactionStatus status = txManager.getTransaction(def);
            try {
                SystemConfiguration config = new SystemConfiguration();
                // getRequiredProperty throws when the key is missing; that exception is caught
                // below, the transaction rolled back, and it is rethrown wrapped in a
                // RuntimeException.
                config.setMasterUsername(env.getRequiredProperty("jallanor.master.username"));
                config.setMasterPassword(env.getRequiredProperty("jallanor.master.password"));
                em.persist(config);
                txManager.commit(status);
            } 
            catch(Exception ex) {
                txManager.rollback(status);
                throw new RuntimeException(ex);
            }
        }
     }
    
    /**
     * Returns system configuration object
     */
    public SystemConfiguration getSystemConfiguration() {
        TypedQuery<SystemConfiguration> query = em.createNamedQuery("getSystemConfiguration", SystemConfiguration.class);
        // Throws NoResultException when no row matches, which both init and
        // getAuthenticationConfiguration rely on.
        return query.getSingleResult();
    }
    
    @Transactional("acTransactionManager")
    public SystemConfiguration update(SystemConfiguration config) {
        // Looking the entity up first means merge only ever overwrites a stored entity and never
        // inserts one; an unknown id returns null and writes nothing.
        SystemConfiguration s = em.find(SystemConfiguration.class, config.getId());
        if(s != null) {
            s = em.merge(config);
        }
        return s;
    }

    @Transactional("acTransactionManager")
    public SystemAuthenticationBean update(SystemAuthenticationBean bean) {
        // Follows the same rule as the SystemConfiguration overload: merge runs only when the id
        // is already stored, otherwise null is returned.
        SystemAuthenticationBean s = em.find(SystemAuthenticationBean.class, bean.getId());
        if(s != null) {
            s = em.merge(bean);
        }
        return s;
    }

    @Transactional("acTransactionManager")
    public SystemAuthenticationBean getAuthenticationConfiguration(AuthenticationMethod method) {
        // OFF is answered with null without querying the database.
        if(method == AuthenticationMethod.OFF) {
            return null;
        }
        try {
            TypedQuery<ConfigurationBean> query = em.createNamedQuery("SystemAuthenticationBean.getAuthenticationBean", ConfigurationBean.class);
            query.setParameter("method", method);
            // The query is typed to ConfigurationBean, so the result is narrowed here. A result of
            // another subclass raises ClassCastException, which the last catch logs and rethrows.
            return SystemAuthenticationBean.class.cast(query.getSingleResult());
        }
        catch(NoResultException nre) {
            SystemAuthenticationBean bean = null;
            try {
                bean = SystemAuthenticationBean.create(method);
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            }
            
            // When create returns null, nothing is stored and null is returned.
            if(bean != null) {
                SystemConfiguration config = getSystemConfiguration();
                config.getAuthenticationSettings().add(bean);
                config = em.merge(config);
                // The bean is read back from the merged configuration, so the caller receives the
                // instance held by that managed copy rather than the one passed to add.
                bean = config.getAuthenticationSettings(method);
            }
            return bean;
        }
        catch(RuntimeException e) {
            // Failures other than the empty result are logged and rethrown as they are, which
            // rolls back the @Transactional call.
            logger.error("Failed to fetch SystemAuthenticationBean", e);
            throw e;
        }
    }
    
}
