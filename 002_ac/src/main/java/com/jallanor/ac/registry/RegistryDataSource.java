/*
 * Builds one JDBC connection pool at startup from Spring environment properties and hands every
 * DataSource interface call to it. init chooses UCP when the UCP mode property is true, falling
 * back to the Oracle data source if UCP setup throws. Otherwise database.type picks the Oracle
 * data source for ORACLE and c3p0 for any other value. Each builder also keeps its pool in its own
 * field so close can shut down whichever one was built. init must run before any delegating
 * method, because dataSource stays null until then.
 */
package com.jallanor.ac.registry;

import com.jallanor.ac.logging.ACLogging;
import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.beans.PropertyVetoException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.sql.DataSource;

import oracle.jdbc.pool.OracleDataSource;
import oracle.ucp.UniversalConnectionPoolException;
import oracle.ucp.admin.UniversalConnectionPoolManagerImpl;
import oracle.ucp.jdbc.PoolDataSource;
import oracle.ucp.jdbc.PoolDataSourceFactory;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.jpa.vendor.Database;

/**
 * 
 * Class to handle initialization and storage of registry datasource connection
 * pool.
 * 
 *
 */
public class RegistryDataSource implements DataSource {

	@ACLogging
	private Logger logger;
	
	public static final String POOL_MIN_LIMIT = "jallanor.assoc.core.registry.pool.minLimit";

	public static final String POOL_MAX_LIMIT = "jallanor.assoc.core.registry.pool.maxLimit";

	public static final String POOL_INITIAL_LIMIT = "jallanor.assoc.core.registry.pool.initialLimit";

	public static final String POOL_CONNECTION_WAIT_TIMEOUT = "jallanor.assoc.core.registry.pool.connectionWaitTimeout";

	public static final String POOL_VALIDATE_CONNECTION = "jallanor.assoc.core.registry.pool.validateConnection";

	public static final String POOL_UCP_MODE = "jallanor.assoc.core.registry.pool.UCPMode";

	public static final String REGISTRY_POOL_NAME = "REGISTRYPOOL";

	/**
	 * The pool chosen by init; every interface method below forwards to it, so a call made before
	 * init throws NullPointerException.
	 */
	private DataSource dataSource;

	/**
	 * This and the next two fields are set only by their own builder, so at most the pools
	 * actually created are non-null when close runs.
	 */
	private PoolDataSource ucpDataSource;

	private OracleDataSource oracleDataSource;

	private ComboPooledDataSource c3p0Pool;

	@Autowired
	private Environment env;

	@PostConstruct
	public void init() throws SQLException {
		// An absent property defaults to "false", and parseBoolean reads any value other than a
		// case-insensitive "true" as false.
		if (Boolean.parseBoolean(env.getProperty(POOL_UCP_MODE, "false"))) {
			try {
				dataSource = getUCPDataSource();
			} catch (Exception ex) {
				logger.error("Failed to initialize UCP data source", ex);
				dataSource = getOracleDataSource();
			}
		} else { // !UCPMode attribute
			// valueOf needs the exact enum constant name, e.g. "ORACLE"; a lowercase or unknown
			// value throws IllegalArgumentException and bean creation fails.
			switch (Database.valueOf(env.getRequiredProperty("database.type"))) {
			case ORACLE:
				dataSource = getOracleDataSource();
				break;
			default:
				dataSource = getC3P0Pool();
				break;
			}
		}
	}
	
	/**
	 * Unlike the Oracle builders, the pool limits here are optional and default to 5 minimum and
	 * 20 maximum connections.
	 */
	private DataSource getC3P0Pool() {
		ComboPooledDataSource dataSource = new ComboPooledDataSource();
		try {
			dataSource.setDriverClass(env.getRequiredProperty("jdbc.driverClassName"));
		} catch (PropertyVetoException e) {
			logger.error("Datasource initializationfailed", e);
			// The checked exception is rethrown unchecked so initialization stops instead of
			// continuing with an unconfigured driver.
			throw new IllegalStateException(e);
		}
		dataSource.setJdbcUrl(env.getRequiredProperty("jdbc.url"));
		dataSource.setUser(env.getRequiredProperty("jdbc.username"));
		dataSource.setPassword(env.getRequiredProperty("jdbc.password"));
		dataSource.setMinPoolSize(
				Integer.parseInt(env.getProperty(POOL_MIN_LIMIT, "5")));
		dataSource.setMaxPoolSize(
				Integer.parseInt(env.getProperty(POOL_MAX_LIMIT, "20")));
		// Grows one connection at a time, tests idle connections every 100 seconds, caches no
		// statements, and makes getConnection give up after 60000 ms.
		dataSource.setAcquireIncrement(1);
		dataSource.setIdleConnectionTestPeriod(100);
		dataSource.setMaxStatements(0);
		dataSource.setCheckoutTimeout(60000);
		c3p0Pool = dataSource;
		return dataSource;
	}

	@PreDestroy
	public void close() {
		if (ucpDataSource != null) {
			try {
				// The UCP pool is destroyed through the pool manager by the name given in
				// getUCPDataSource.
				UniversalConnectionPoolManagerImpl
						.getUniversalConnectionPoolManager()
						.destroyConnectionPool(
								ucpDataSource.getConnectionPoolName());
			} catch (UniversalConnectionPoolException e) {
				logger.debug("Exception in UCP pool shutdown", e);
			}
		}
		if (oracleDataSource != null) {
			try {
				oracleDataSource.close();
			} catch (SQLException e) {
				logger.debug("Exception in Oracle data source shutdown", e);
			}
		}
		if (c3p0Pool != null) {
			c3p0Pool.close();
		}

	}

	@SuppressWarnings("unused")
	private DataSource getDriverManagerDataSource() {
		logger.debug("Initializing driver manager data source");
		DriverManagerDataSource dataSource = new DriverManagerDataSource();
		dataSource.setDriverClassName(env
				.getRequiredProperty("jdbc.driverClassName"));
		dataSource.setUrl(env.getRequiredProperty("jdbc.url"));
		dataSource.setUsername(env.getRequiredProperty("jdbc.username"));
		dataSource.setPassword(env.getRequiredProperty("jdbc.password"));
		return dataSource;
	}

	/**
	 * All five pool properties are required here and are passed as unparsed strings in a
	 * Properties object under the cache property keys.
	 */
	private DataSource getOracleDataSource() throws SQLException {
		OracleDataSource dataSource = new OracleDataSource();
		dataSource.setURL(env.getRequiredProperty("jdbc.url"));
		dataSource.setUser(env.getRequiredProperty("jdbc.username"));
		dataSource.setPassword(env.getRequiredProperty("jdbc.password"));
		dataSource.setImplicitCachingEnabled(true);
		dataSource.setConnectionCacheName(REGISTRY_POOL_NAME);
		Properties cacheProps = new Properties();
		cacheProps.setProperty("MinLimit",
				env.getRequiredProperty(POOL_MIN_LIMIT));
		cacheProps.setProperty("MaxLimit",
				env.getRequiredProperty(POOL_MAX_LIMIT));
		cacheProps.setProperty("InitialLimit",
				env.getRequiredProperty(POOL_INITIAL_LIMIT));
		cacheProps.setProperty("ConnectionWaitTimeout",
				env.getRequiredProperty(POOL_CONNECTION_WAIT_TIMEOUT));
		cacheProps.setProperty("ValidateConnection",
				env.getRequiredProperty(POOL_VALIDATE_CONNECTION));
		dataSource.setConnectionCacheProperties(cacheProps);
		// Stored only after every setter succeeded, so a half-built source is never closed by
		// close.
		oracleDataSource = dataSource;
		return dataSource;
	}

	/**
	 * Numeric limits go through Integer.parseInt, so a non-numeric value throws
	 * NumberFormatException, which init catches to fall back to Oracle.
	 */
	private DataSource getUCPDataSource() throws SQLException {
		logger.debug("Initializing UCP data source");
		PoolDataSource dataSource = PoolDataSourceFactory.getPoolDataSource();
		dataSource.setURL(env.getRequiredProperty("jdbc.url"));
		dataSource.setUser(env.getRequiredProperty("jdbc.username"));
		dataSource.setPassword(env.getRequiredProperty("jdbc.password"));
		dataSource
				.setConnectionFactoryClassName("oracle.jdbc.pool.OracleDataSource");
		dataSource.setConnectionPoolName(REGISTRY_POOL_NAME);
		dataSource.setMinPoolSize(Integer.parseInt(env
				.getRequiredProperty(POOL_MIN_LIMIT)));
		dataSource.setMaxPoolSize(Integer.parseInt(env
				.getRequiredProperty(POOL_MAX_LIMIT)));
		dataSource.setInitialPoolSize(Integer.parseInt(env
				.getRequiredProperty(POOL_INITIAL_LIMIT)));
		dataSource.setConnectionWaitTimeout(Integer.parseInt(env
				.getRequiredProperty(POOL_CONNECTION_WAIT_TIMEOUT)));
		// Validation on borrow is on only when the property reads "true"; any other value disables
		// it.
		dataSource.setValidateConnectionOnBorrow(Boolean.parseBoolean(env
				.getRequiredProperty(POOL_VALIDATE_CONNECTION)));
		// Fixed statement cache limit of 10, independent of the pool properties.
		dataSource.setMaxStatements(10);
		ucpDataSource = dataSource;
		return dataSource;
	}

	@Override
	public PrintWriter getLogWriter() throws SQLException {
		return dataSource.getLogWriter();
	}

	@Override
	public void setLogWriter(PrintWriter out) throws SQLException {
		dataSource.setLogWriter(out);
	}

	@Override
	public void setLoginTimeout(int seconds) throws SQLException {
		dataSource.setLoginTimeout(seconds);
	}

	@Override
	public int getLoginTimeout() throws SQLException {
		return dataSource.getLoginTimeout();
	}

	@Override
	public java.util.logging.Logger getParentLogger()
			throws SQLFeatureNotSupportedException {
		return dataSource.getParentLogger();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return dataSource.unwrap(iface);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return dataSource.isWrapperFor(iface);
	}

	@Override
	public Connection getConnection() throws SQLException {
		// The connection comes from whichever pool init selected.
		return dataSource.getConnection();
	}

	@Override
	public Connection getConnection(String username, String password)
			throws SQLException {
		return dataSource.getConnection(username, password);
	}

}
