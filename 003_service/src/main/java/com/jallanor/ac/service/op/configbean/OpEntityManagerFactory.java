/*
 * Builds a JPA entity manager factory once at container startup and exposes it, with its
 * persistence metadata, as a Spring factory bean. The persistence unit name and packages to scan
 * must be set before the post-construct step runs. That step builds a Hibernate vendor adapter
 * from the environment, wires in the data source and any post-processor, and starts the inner
 * Spring factory bean. Every accessor delegates to that inner bean, so none of them work before
 * initialisation, and shutdown destroys it.
 */
package com.jallanor.ac.service.op.configbean;

import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.service.db.JDBCUtils;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.spi.PersistenceProvider;
import javax.persistence.spi.PersistenceUnitInfo;
import javax.sql.DataSource;

import org.slf4j.ext.XLogger;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.NamedBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.orm.jpa.EntityManagerFactoryInfo;
import org.springframework.orm.jpa.JpaDialect;
import org.springframework.orm.jpa.JpaVendorAdapter;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.persistenceunit.PersistenceUnitPostProcessor;
import org.springframework.orm.jpa.vendor.Database;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;

/**
 * JPA entity manager factory class for op
 */
public class OpEntityManagerFactory implements FactoryBean<EntityManagerFactory>,
		EntityManagerFactoryInfo, NamedBean {
	
	public static final String OP_PERSISTENCE_UNIT_PROPERTY = "jallanor.assoc.core.persistence.unit.name";
	
	@ACLogging
	private XLogger logger;
	@Autowired private JDBCUtils jdbcUtils;
	@Autowired private Environment env;
	
	private PersistenceUnitPostProcessor postProcessor;
	private String persistenceUnitName;
	private String[] packagesToScan;
	private JpaVendorAdapter jpaVendorAdapter;

	private LocalContainerEntityManagerFactoryBean entityManagerFactory;
	
	@PostConstruct
	public void init() {
		logger.debug("Creating JPA vendor adapter");
		HibernateJpaVendorAdapter jpaVendorAdapterImpl = new HibernateJpaVendorAdapter();
		// A missing property makes getRequiredProperty throw, and a value that is not an exact
		// Database constant name (for example "POSTGRESQL") makes valueOf throw, so startup fails
		// in both cases.
		jpaVendorAdapterImpl.setDatabase( Database.valueOf( env.getRequiredProperty( "database.type" ) ) );
		// SQL statements are logged by Hibernate for every query.
		jpaVendorAdapterImpl.setShowSql( true );
		this.jpaVendorAdapter = jpaVendorAdapterImpl;
		
		logger.debug("Creating EntityManagerFactory '{}'", persistenceUnitName);
		entityManagerFactory = new LocalContainerEntityManagerFactoryBean();
		entityManagerFactory.setPersistenceUnitName( persistenceUnitName ); 
		entityManagerFactory.setJpaVendorAdapter( jpaVendorAdapter );
		entityManagerFactory.setDataSource( jdbcUtils.getDataSource() );
		entityManagerFactory.setPackagesToScan( packagesToScan );
		// When set, the post-processor is installed as the only one.
		if ( postProcessor != null ) {
			entityManagerFactory.setPersistenceUnitPostProcessors( new PersistenceUnitPostProcessor[] {postProcessor} );
		}
		// This builds the native factory and must run after all the setters above, or they would
		// have no effect.
		entityManagerFactory.afterPropertiesSet();
	}	
	
	@PreDestroy
	public void destroy() {
		// The check covers an init that never ran or failed before the inner bean was assigned.
		if ( entityManagerFactory != null ) {
			entityManagerFactory.destroy();
		}
	}	
	
	public void setPackagesToScan( String... packageNames ) {
		this.packagesToScan = packageNames;
	}	
	
	@Override
	public EntityManagerFactory getObject() throws Exception {
		return entityManagerFactory.getObject();
	}
	
	@Override
	public Class<?> getObjectType() {
		return EntityManagerFactory.class;
	}	
	
	@Override
	public boolean isSingleton() {
		// Spring caches the result, so every injection point shares one factory.
		return true;
	}	
	
	@Override
	public String getBeanName() {
		// The bean name is the persistence unit name, not the name the container assigned.
		return entityManagerFactory.getPersistenceUnitName();
	}
	
	@Override
	public EntityManagerFactory getNativeEntityManagerFactory() {
		return entityManagerFactory.getNativeEntityManagerFactory();
	}	

	@Override
	public PersistenceProvider getPersistenceProvider() {
		return entityManagerFactory.getPersistenceProvider();
	}

	@Override
	public PersistenceUnitInfo getPersistenceUnitInfo() {
		return entityManagerFactory.getPersistenceUnitInfo();
	}

	@Override
	public String getPersistenceUnitName() {
		return entityManagerFactory.getPersistenceUnitName();
	}

	@Override
	public DataSource getDataSource() {
		return entityManagerFactory.getDataSource();
	}

	@Override
	public Class<? extends EntityManager> getEntityManagerInterface() {
		return entityManagerFactory.getEntityManagerInterface();
	}

	@Override
	public JpaDialect getJpaDialect() {
		return entityManagerFactory.getJpaDialect();
	}

	@Override
	public ClassLoader getBeanClassLoader() {
		return entityManagerFactory.getBeanClassLoader();
	}	
	
	public void setPersistenceUnitName( String persistenceUnitName ) {
		this.persistenceUnitName = persistenceUnitName;
	}

}
