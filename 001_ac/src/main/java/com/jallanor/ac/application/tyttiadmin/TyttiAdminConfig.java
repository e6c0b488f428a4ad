/*
 * Spring bean definitions that set up a separate persistence unit for the Tytti entities: a
 * post-processor, an entity manager factory scanning only the tytti entity package, and a JPA
 * transaction manager bound to the same unit, plus a listener and a DAO created lazily. The
 * factory and the transaction manager must use the same persistence unit name constant, so
 * transactions from this manager apply to this factory's entity managers.
 */
package com.jallanor.ac.application.tyttiadmin;

import com.jallanor.ac.configbean.tyttiadmin.ControlParametersEntityListener;
import com.jallanor.ac.service.op.configbean.OpEntityManagerFactory;
import com.jallanor.ac.service.op.entity.tytti.KassaohjausDAO;
import com.jallanor.ac.service.op.entity.tytti.TyttiPersistenceUnitConstants;
import com.jallanor.ac.service.op.entity.tytti.TyttiPersistenceUnitPostProcessor;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Lazy;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.persistenceunit.PersistenceUnitPostProcessor;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * An additional configuration for Spring. This class provides the correct
 * EntityManagerFactory and TransactionManager for the Tytti-entities.
 */
public class TyttiAdminConfig {

    @Bean
    public PersistenceUnitPostProcessor tyttiPersistenceUnitPostProcessor() {
        return new TyttiPersistenceUnitPostProcessor();
    }

    /**
     * The bean name and qualifier separate this factory from the Lyyti one, whose factory method
     * has the same name, and let injection points select it.
     */
    @Bean(name = "tyttiEntityManagerFactory")
    @Qualifier("tyttiEntityManagerFactory")
    public OpEntityManagerFactory opEntityManagerFactory() {
        OpEntityManagerFactory bean = new OpEntityManagerFactory();
        bean.setPersistenceUnitName(TyttiPersistenceUnitConstants.TYTTI_PERSISTENCE_UNIT_NAME);
        // Scanning is restricted to this package, so Tytti entities outside it are not managed
        // here.
        bean.setPackagesToScan("com.jallanor.ac.service.op.entity.tytti");
        return bean;
    }

    @Bean(name = "tyttiTransactionManager")
    @Qualifier(TyttiPersistenceUnitConstants.TYTTI_TRANSACTION_MANAGER)
    public PlatformTransactionManager transactionManager() {
        JpaTransactionManager txManager = new JpaTransactionManager();
        // JpaTransactionManager locates its factory by this persistence unit name, so it has to
        // equal the name given to the factory above.
        txManager.setPersistenceUnitName(TyttiPersistenceUnitConstants.TYTTI_PERSISTENCE_UNIT_NAME);
        return txManager;
    }

    @Bean(name = "tyttiControlParametersEntityListener")
    @Lazy
    public ControlParametersEntityListener controlParametersEntityListener() {
        return new ControlParametersEntityListener();
    }

    @Bean
    @Lazy
    public KassaohjausDAO kassaohjausDAO() {
        return new KassaohjausDAO();
    }
}
