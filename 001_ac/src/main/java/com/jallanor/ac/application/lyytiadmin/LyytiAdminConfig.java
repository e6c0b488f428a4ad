/*
 * Spring bean definitions that give the Lyyti entities their own persistence unit: a
 * post-processor, an entity manager factory limited to the lyyti entity package, and a JPA
 * transaction manager tied to the same unit, plus a listener and a DAO that are created lazily.
 * The factory and the transaction manager must share the persistence unit name constant, or
 * transactions would not cover the factory's entity managers.
 */
package com.jallanor.ac.application.lyytiadmin;

import com.jallanor.ac.configbean.lyytiadmin.LyytiControlParametersEntityListener;
import com.jallanor.ac.service.op.configbean.OpEntityManagerFactory;
import com.jallanor.ac.service.op.entity.lyyti.LTOhjausDAO;
import com.jallanor.ac.service.op.entity.lyyti.LyytiPersistenceUnitConstants;
import com.jallanor.ac.service.op.entity.lyyti.LyytiPersistenceUnitPostProcessor;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Lazy;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.persistenceunit.PersistenceUnitPostProcessor;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * An additional configuration for Spring. This class provides the correct
 * EntityManagerFactory and TransactionManager for the Lyyti-entities.
 */
public class LyytiAdminConfig {

    @Bean
    public PersistenceUnitPostProcessor lyytiPersistenceUnitPostProcessor() {
        return new LyytiPersistenceUnitPostProcessor();
    }

    /**
     * The explicit name and qualifier keep this bean apart from the Tytti factory, whose factory
     * method has the same name, and let injection points pick it.
     */
    @Bean(name = "lyytiEntityManagerFactory")
    @Qualifier("lyytiEntityManagerFactory")
    public OpEntityManagerFactory opEntityManagerFactory() {
        OpEntityManagerFactory bean = new OpEntityManagerFactory();
        bean.setPersistenceUnitName(LyytiPersistenceUnitConstants.LYYTI_PERSISTENCE_UNIT_NAME);
        // Only this package is scanned, so Lyyti entities placed elsewhere are not managed by this
        // factory.
        bean.setPackagesToScan("com.jallanor.ac.service.op.entity.lyyti");
        return bean;
    }

    @Bean(name = "lyytiTransactionManager")
    @Qualifier(LyytiPersistenceUnitConstants.LYYTI_TRANSACTION_MANAGER)
    public PlatformTransactionManager transactionManager() {
        JpaTransactionManager txManager = new JpaTransactionManager();
        // The transaction manager finds its factory by this persistence unit name rather than by a
        // direct reference, so the name must match the one set in opEntityManagerFactory.
        txManager.setPersistenceUnitName(LyytiPersistenceUnitConstants.LYYTI_PERSISTENCE_UNIT_NAME);
        return txManager;
    }

    @Bean(name = "lyytiControlParametersEntityListener")
    @Lazy
    public LyytiControlParametersEntityListener controlParametersEntityListener() {
        return new LyytiControlParametersEntityListener();
    }

    @Bean
    @Lazy
    public LTOhjausDAO ltohjausDAO() {
        return new LTOhjausDAO();
    }
}
