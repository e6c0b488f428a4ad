/*
 * Builds one Oracle DataSource for the whole application at startup and releases it at shutdown.
 * init gets its settings from getConfiguration, which looks up the current application's
 * OpDataSourceConfig inside a transaction and otherwise builds one from environment properties.
 * With UCP mode on, init registers a UCP pool with the UCP pool manager. With UCP mode off, or
 * when creating the pool throws, it falls back to an OracleDataSource with implicit connection
 * caching. dataSource holds whichever source was chosen, and ucpDataSource or oldDataSource
 * records which kind it is, which closePooledConnections uses to release it.
 */
package com.jallanor.ac.service.db;

import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.registry.Registry;
import com.jallanor.ac.registry.entity.Application;
import com.jallanor.ac.service.op.OpDataSourceConfig;

import java.sql.SQLException;
import java.util.Properties;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.sql.DataSource;

import oracle.jdbc.pool.OracleConnectionCacheManager;
import oracle.jdbc.pool.OracleDataSource;
import oracle.ucp.UniversalConnectionPoolException;
import oracle.ucp.admin.UniversalConnectionPoolManager;
import oracle.ucp.admin.UniversalConnectionPoolManagerImpl;
import oracle.ucp.jdbc.PoolDataSourceImpl;

import org.slf4j.ext.XLogger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * Singleton scope means the one source built in init is shared by every bean that injects this
 * class.
 */
@Service
@Scope(value = "singleton")
/**
 * Class for JDBC connection pool using oracle based connection pool manager in
 * ucp library
 * Each DB Service class will have to get connections using similar method, or
 * simplest, getDataSource and getUCPManager and create connection from those.
 */
public class JDBCUtils {

	@ACLogging
	private XLogger logger;
	/**
	 * Copied from the configuration at the end of init and used by listCacheInfos as the cache
	 * key, so it stays null when init found no configuration.
	 */
	private String cacheName;
	/**
	 * Points at ucpDataSource or oldDataSource, and is null before init succeeds and after
	 * closePooledConnections.
	 */
	private DataSource dataSource;
	/**
	 * Set only on the non-UCP path, and closePooledConnections closes it when ucpDataSource is
	 * null.
	 */
	private OracleDataSource oldDataSource;
	/**
	 * Non-null only while a UCP pool was created successfully; closePooledConnections destroys the
	 * pool under this source's pool name.
	 */
	private PoolDataSourceImpl ucpDataSource;
	/**
	 * Assigned before the pool is created, so it may stay set even when creating the pool failed.
	 */
	private UniversalConnectionPoolManager ucpManager;
	@Autowired
	private Registry registry;

	/**
	 * Used only to wrap the configuration lookup in getConfiguration.
	 */
	@Autowired
	@Qualifier("acTransactionManager")
	private PlatformTransactionManager txManager;

	/**
	 * Supplies the fallback properties when the application configuration is absent or has no URL.
	 */
	@Autowired
	private Environment env;

	/**
	 * Set from getConfiguration in init and returned by getConfig; null when no usable
	 * configuration was found.
	 */
	OpDataSourceConfig config;

	/**
	 * Read configuration bean using transaction. Falls back to environment
	 * properties when the application has no configuration bean, or only one that a start without
	 * the OP settings stored without its URL.
	 * 
	 * @return the configuration, or null if required properties are missing
	 */
	private OpDataSourceConfig getConfiguration() {

		// This local shadows the field, and the field is set only from the return value in init.
		OpDataSourceConfig config = null;

		DefaultTransactionDefinition def = new DefaultTransactionDefinition();
		def.setName(getClass().getName() + ".readConfiguration");
		def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
		// PROPAGATION_REQUIRED joins a transaction that is already active, or starts a new one
		// that is committed right after the lookup.
		TransactionStatus status = txManager.getTransaction(def);
		try {
			Application app = registry.getCurrentApplication();

			if (app != null) {
				config = app.getConfigurationBean(OpDataSourceConfig.class);
			}
			txManager.commit(status);
		} catch (Exception ex) {
			// A failed lookup rolls back and is rethrown unchecked, so init fails rather than
			// falling back to environment properties.
			txManager.rollback(status);
			throw new RuntimeException(ex);
		}

		// Environment properties are used only when there is no current application or its
		// configuration bean has no URL.
		if (config == null || config.getJdbcUrl() == null) {
			// getRequiredProperty throws when a key is absent and Integer.valueOf throws on
			// non-numeric text, and both land in the catch below. Cache name and SOFTW_IN use
			// getProperty and may be null. Boolean.valueOf gives false for any text other than
			// true.
			try {
				config = new OpDataSourceConfig();
				config.setJdbcUrl(env.getRequiredProperty(DataSourceConfig.JDBC_URL));
				config.setCacheName(env.getProperty(DataSourceConfig.CACHE_NAME));
				config.setPassword(env.getRequiredProperty(DataSourceConfig.JDBC_PASSWORD));
				config.setPoolConnectionWaitTimeout(Integer.valueOf(env
						.getRequiredProperty(DataSourceConfig.JDBC_POOL_WAIT_TIMEOUT)));
				config.setPoolInitialLimit(Integer.valueOf(env.getRequiredProperty(DataSourceConfig.JDBC_POOL_INITIAL_LIMIT)));
				config.setPoolMaxLimit(Integer.valueOf(env.getRequiredProperty(DataSourceConfig.JDBC_POOL_MAX_LIMIT)));
				config.setPoolMinLimit(Integer.valueOf(env.getRequiredProperty(DataSourceConfig.JDBC_POOL_MIN_LIMIT)));
				config.setPoolValidateConnection(Boolean.valueOf(env
						.getRequiredProperty(DataSourceConfig.JDBC_POOL_VALIDATE_CONNECTION)));
				config.setUsername(env.getRequiredProperty(DataSourceConfig.JDBC_USER));
				config.setSoftwIn(env.getProperty(OpDataSourceConfig.SOFTW_IN));
			} catch (Exception ex) {
				logger.warn("Connection pool parameters missing: {}", ex.getMessage());
				// A null result makes init skip building any source and only log a warning.
				config = null;
			}
		}
		return config;
	}

	@PostConstruct
	private void init() throws SQLException {

		// Runs once after injection, and a RuntimeException from the transactional lookup aborts
		// creation of this bean.
		config = getConfiguration();

		if (config != null) {
			logger.debug("JDBC connection init with following properties:\n  url=" + config.getJdbcUrl() + "\n  user="
					+ config.getUsername());

			// A null or false UCP mode selects the plain OracleDataSource branch.
			if (config != null && config.getPoolUCPMode() != null && config.getPoolUCPMode()) {

				ucpDataSource = new PoolDataSourceImpl();
				/* Have to set all those 4 values */
				ucpDataSource.setURL(config.getJdbcUrl());
				ucpDataSource.setUser(config.getUsername());
				ucpDataSource.setPassword(config.getPassword());
				ucpDataSource.setConnectionFactoryClassName("oracle.jdbc.pool.OracleDataSource");
				ucpDataSource.setURL(config.getJdbcUrl());
				ucpDataSource.setConnectionPoolName(config.getCacheName());
				ucpDataSource.setMinPoolSize(config.getPoolMinLimit());
				ucpDataSource.setMaxPoolSize(config.getPoolMaxLimit());
				ucpDataSource.setInitialPoolSize(config.getPoolInitialLimit());
				ucpDataSource.setValidateConnectionOnBorrow(config.getPoolValidateConnection());
				ucpDataSource.setMaxStatements(config.getPoolMaxStatements());

				try {

					ucpManager = UniversalConnectionPoolManagerImpl.getUniversalConnectionPoolManager();
					/* Disable JMX */
					ucpManager.setJmxEnabled(Boolean.FALSE);
					ucpManager.createConnectionPool(ucpDataSource);
					// Assigned only after the pool is registered, so a failure leaves the choice
					// to the fallback below.
					dataSource = ucpDataSource;

				} catch (UniversalConnectionPoolException e) {
					// Clearing this makes closePooledConnections treat this instance as the
					// non-UCP kind and close oldDataSource.
					ucpDataSource = null;
					logger.error("UCP Manager initialization failed , Requires Oracle 11g DB!", e);
					logger.warn("JDBCUtils defaulting to non-pooling Oracle data source");
					dataSource = createOracleDataSource(config);
				}
			} else {
				dataSource = createOracleDataSource(config);
			}
			cacheName = config.getCacheName();
			logger.debug("DataSource: " + cacheName);

		} else {
			logger.warn("Datasource config not defined. Connection pool not initialized.");
		}
	}

	/**
	 * Builds the non-UCP source, passing the pool limits as connection cache properties instead of
	 * setters; for example a max limit of 20 becomes MaxLimit=20.
	 */
	private DataSource createOracleDataSource(OpDataSourceConfig config) throws SQLException {
		oldDataSource = new OracleDataSource();
		oldDataSource.setURL(config.getJdbcUrl());
		oldDataSource.setUser(config.getUsername());
		oldDataSource.setPassword(config.getPassword());
		oldDataSource.setImplicitCachingEnabled(Boolean.TRUE);
		oldDataSource.setConnectionCacheName(config.getCacheName());
		oldDataSource.setConnectionCacheProperties(setupCacheProperties(config));
		return oldDataSource;
	}

	/**
	 * Takes the DataSourceConfig supertype and stores every value as a string, because Properties
	 * holds string values.
	 */
	private Properties setupCacheProperties(DataSourceConfig config) {
		/* Limit the pool */
		Properties cacheProps = new Properties();
		cacheProps.setProperty("MinLimit", String.valueOf(config.getPoolMinLimit()));
		cacheProps.setProperty("MaxLimit", String.valueOf(config.getPoolMaxLimit()));
		cacheProps.setProperty("InitialLimit", String.valueOf(config.getPoolInitialLimit()));
		cacheProps.setProperty("ConnectionWaitTimeout", String.valueOf(config.getPoolConnectionWaitTimeout()));
		cacheProps.setProperty("ValidateConnection", String.valueOf(config.getPoolValidateConnection()));
		return cacheProps;

	}

	/**
	 * Closing connection will destroy the pool
	 * 
	 * @throws SQLException
	 */
	@PreDestroy
	public void closePooledConnections() throws SQLException {

		// Returns without effect when init built no source or this method has already run.
		if (dataSource != null) {

			if (ucpDataSource != null) {
				try {
					// A failure to destroy the pool is only logged, and the references below are
					// still cleared.
					ucpManager.destroyConnectionPool(ucpDataSource.getConnectionPoolName());
				} catch (UniversalConnectionPoolException e) {
					logger.error("Failed to destroy UCP Data source {}", ucpDataSource, e);
				}
			} else {
				oldDataSource.close();
			}

			// Once all three references are cleared, getDataSource returns null after shutdown.
			dataSource = null;
			oldDataSource = null;
			ucpDataSource = null;
		}

	}

	/**
	 * Counts are read from the implicit connection cache manager, keyed by cacheName.
	 */
	public void listCacheInfos() throws SQLException {
		/* Get Cache Manager instance */

		OracleConnectionCacheManager occm = OracleConnectionCacheManager.getConnectionCacheManagerInstance();
		/* Print the number of Available Connections */
		logger.info("{} connections are available in cache {}", occm.getNumberOfAvailableConnections(cacheName),
				cacheName);
		/* Print the number of Active Connections */
		logger.info("{} connections are active", occm.getNumberOfActiveConnections(cacheName));

	}

	/**
	 * Null until init finds a configuration, and null again after closePooledConnections.
	 */
	public DataSource getDataSource() {
		return dataSource;
	}

	/**
	 * Null on the non-UCP path and when getting the manager itself failed.
	 */
	public UniversalConnectionPoolManager getUcpManager() {
		return ucpManager;
	}

	public OpDataSourceConfig getConfig() {
		return config;
	}

}
