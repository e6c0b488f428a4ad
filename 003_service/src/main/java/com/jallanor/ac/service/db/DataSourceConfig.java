/*
 * Holds the JDBC connection and connection pool settings as a ConfigurationBean entity. Each
 * setting is a field tagged @DefaultValue with one of the key constants declared here and with
 * @ConfigBeanProperty, and it is @Transient, so JPA does not map it to a column. Two settings have
 * starting values in code: UCP mode is true and the statement limit is 10. Nothing in the class
 * checks one limit against another.
 */
package com.jallanor.ac.service.db;

import com.jallanor.ac.annotation.ConfigBeanProperty;
import com.jallanor.ac.annotation.DefaultValue;
import com.jallanor.ac.registry.entity.ConfigurationBean;

import javax.persistence.Entity;
import javax.persistence.Transient;

@Entity
public class DataSourceConfig extends ConfigurationBean {

    private static final long serialVersionUID = -1109056730683413604L;

    public final static String CACHE_NAME = "jallanor.assoc.core.jdbc.cacheName";
    public final static String JDBC_URL = "jallanor.assoc.core.jdbc.url";
    public final static String JDBC_USER = "jallanor.assoc.core.jdbc.user";
    public final static String JDBC_PASSWORD = "jallanor.assoc.core.jdbc.password";
    public static final String JDBC_POOL_UCPMODE = "jallanor.assoc.core.jdbc.poolUCPMode";
    public static final String JDBC_POOL_MIN_LIMIT = "jallanor.assoc.core.jdbcpool.minLimit";
    public static final String JDBC_POOL_MAX_LIMIT = "jallanor.assoc.core.jdbcpool.maxLimit";
    public static final String JDBC_POOL_INITIAL_LIMIT = "jallanor.assoc.core.jdbcpool.initialLimit";
    public static final String JDBC_POOL_WAIT_TIMEOUT = "jallanor.assoc.core.jdbcpool.connectionWaitTimeout";
    public static final String JDBC_POOL_VALIDATE_CONNECTION = "jallanor.assoc.core.jdbcpool.validateConnection";
    public static final String JDBC_POOL_MAX_STATEMENTS = "jallanor.assoc.core.jdbcpool.maxStatements";

    @DefaultValue(CACHE_NAME)
    @Transient
    @ConfigBeanProperty
    private String cacheName;

    /**
     * The URL and the credentials are plain strings stored exactly as given; no format check is
     * done here.
     */
    @DefaultValue(JDBC_URL)
    @Transient
    @ConfigBeanProperty
    private String jdbcUrl;

    @DefaultValue(JDBC_USER)
    @Transient
    @ConfigBeanProperty
    private String username;

    /**
     * The password has a getter but is left out of toString, so printing or logging this object
     * does not show it.
     */
    @DefaultValue(JDBC_PASSWORD)
    @Transient
    @ConfigBeanProperty
    private String password;

    /**
     * The numeric and flag settings use the Integer and Boolean wrapper types, so a setting that
     * was never assigned stays null and does not silently read as zero or false.
     */
    @DefaultValue(JDBC_POOL_MIN_LIMIT)
    @Transient
    @ConfigBeanProperty
    private Integer poolMinLimit;

    @DefaultValue(JDBC_POOL_MAX_LIMIT)
    @Transient
    @ConfigBeanProperty
    private Integer poolMaxLimit;

    /**
     * No code here keeps the initial limit between the minimum and the maximum, and none keeps the
     * minimum at or below the maximum.
     */
    @DefaultValue(JDBC_POOL_INITIAL_LIMIT)
    @Transient
    @ConfigBeanProperty
    private Integer poolInitialLimit;

    /**
     * The unit of this timeout is not given in this class.
     */
    @DefaultValue(JDBC_POOL_WAIT_TIMEOUT)
    @Transient
    @ConfigBeanProperty
    private Integer poolConnectionWaitTimeout;

    /**
     * Both this flag and the UCP mode flag are Boolean objects, so callers that unbox them must
     * handle null, which a setter can store.
     */
    @DefaultValue(JDBC_POOL_VALIDATE_CONNECTION)
    @Transient
    @ConfigBeanProperty
    private Boolean poolValidateConnection;

    @Override
    public String toString() {
        // Built through the getters, so the two fields declared at the end of the class are listed
        // too. The password is left out.
        return "DataSourceConfig("
                + "cacheName=" + getCacheName() + ", "
                + "jdbcUrl=" + getJdbcUrl() + ", "
                + "username=" + getUsername() + ", "
                + "poolMinLimit=" + getPoolMinLimit() + ", "
                + "poolMaxLimit=" + getPoolMaxLimit() + ", "
                + "poolInitialLimit=" + getPoolInitialLimit() + ", "
                + "poolConnectionWaitTimeout=" + getPoolConnectionWaitTimeout() + ", "
                + "poolValidateConnection=" + getPoolValidateConnection() + ", "
                + "poolUCPMode=" + getPoolUCPMode() + ", "
                + "poolMaxStatements=" + getPoolMaxStatements() + ")";
    }

    public String getCacheName() {
        return cacheName;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public String getJdbcUrl() {
        return jdbcUrl;
    }

    public void setJdbcUrl(String jdbcUrl) {
        this.jdbcUrl = jdbcUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getPoolMinLimit() {
        return poolMinLimit;
    }

    public void setPoolMinLimit(Integer poolMinLimit) {
        this.poolMinLimit = poolMinLimit;
    }

    public Integer getPoolMaxLimit() {
        return poolMaxLimit;
    }

    public void setPoolMaxLimit(Integer poolMaxLimit) {
        this.poolMaxLimit = poolMaxLimit;
    }

    public Integer getPoolInitialLimit() {
        return poolInitialLimit;
    }

    public void setPoolInitialLimit(Integer poolInitialLimit) {
        this.poolInitialLimit = poolInitialLimit;
    }

    public Integer getPoolConnectionWaitTimeout() {
        return poolConnectionWaitTimeout;
    }

    public void setPoolConnectionWaitTimeout(Integer poolConnectionWaitTimeout) {
        this.poolConnectionWaitTimeout = poolConnectionWaitTimeout;
    }

    public Boolean getPoolValidateConnection() {
        return poolValidateConnection;
    }

    public void setPoolValidateConnection(Boolean poolValidateConnection) {
        this.poolValidateConnection = poolValidateConnection;
    }

    /**
     * This field and poolMaxStatements are the only settings with values assigned in code. Field
     * initialisers run when the object is constructed, before any setter can replace the value.
     */
    @DefaultValue(JDBC_POOL_UCPMODE)
    @Transient
    @ConfigBeanProperty
    private Boolean poolUCPMode = true;

    /**
     * Returns true until a setter changes it. Because the setter takes a Boolean, null can be
     * stored as well.
     */
    public Boolean getPoolUCPMode() {
        return poolUCPMode;
    }

    public void setPoolUCPMode(Boolean poolUCPMode) {
        this.poolUCPMode = poolUCPMode;
    }

    @DefaultValue(JDBC_POOL_MAX_STATEMENTS)
    @Transient
    @ConfigBeanProperty
    private Integer poolMaxStatements = new Integer(10);

    public Integer getPoolMaxStatements() {
        return poolMaxStatements;
    }

    public void setPoolMaxStatements(Integer poolMaxStatements) {
        this.poolMaxStatements = poolMaxStatements;
    }
}
