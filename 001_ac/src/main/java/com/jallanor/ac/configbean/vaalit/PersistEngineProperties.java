/*
 * Holds the database connection and pool settings for the application's persistence layer, and
 * getProperties turns them into a Hibernate Properties object. The string fields are filled from
 * outside through the setters, while the numeric and flag fields start with defaults.
 * getProperties reads each field through its getter and maps it to a hibernate.* key. The static
 * dropSchemaOnStartup flag is shared by every instance and, when true, replaces the stored
 * hbm2ddlAuto value in the result.
 */
package com.jallanor.ac.configbean.vaalit;

import com.jallanor.ac.annotation.ApplicationConfiguration;
import com.jallanor.ac.annotation.DefaultValue;
import com.jallanor.ac.application.vaalit.VaalitApplication;
import com.jallanor.ac.registry.entity.ConfigurationBean;

import java.beans.Transient;
import java.util.Properties;

import javax.persistence.Entity;

@Entity
@ApplicationConfiguration(VaalitApplication.class)
public class PersistEngineProperties extends ConfigurationBean{

	
	private static final long serialVersionUID = -348806706200659132L;
	

	/**
	 * Static, so one value governs all instances; getProperties unboxes it in a condition, so it
	 * must not be null.
	 */
	public static Boolean dropSchemaOnStartup=false;
	
	@DefaultValue("jdbc.driverClassName")
	private String connectionDriver_class;
	
	@DefaultValue("vaalit.jdbc.url")
	private String connectionUrl;
	
	@DefaultValue("jdbc.username")
	private String connectionUsername;
	
	@DefaultValue("jdbc.password")
	private String connectionPassword;
	
	@DefaultValue("org.hibernate.dialect")
	private String dialect;
	
	private Integer connectionPool_size = 1;
	
	private Boolean show_sql = true;

	private String hbm2ddlAuto = "update";
	
	/**
	 * These pool fields are sent as hibernate.c3p0.* keys; with the defaults the pool runs between
	 * 5 and 20 connections.
	 */
	private Integer c3p0MinSize = 5;
	
	private Integer c3p0MaxSize = 20;
	
	private Integer c3p0Timeout = 300;
	
	private Integer c3p0MaxStatements = 50;
	
	private Integer c3p0IdleTestPeriod = 3000;

	public String getConnectionDriver_class() {
		return connectionDriver_class;
	}

	public void setConnectionDriver_class(String connectionDriver_class) {
		this.connectionDriver_class = connectionDriver_class;
	}

	public String getConnectionUrl() {
		return connectionUrl;
	}

	public void setConnectionUrl(String connectionUrl) {
		this.connectionUrl = connectionUrl;
	}

	public String getConnectionUsername() {
		return connectionUsername;
	}

	public void setConnectionUsername(String connectionUsername) {
		this.connectionUsername = connectionUsername;
	}

	public String getConnectionPassword() {
		return connectionPassword;
	}

	public void setConnectionPassword(String connectionPassword) {
		this.connectionPassword = connectionPassword;
	}

	public String getDialect() {
		return dialect;
	}

	public void setDialect(String dialect) {
		this.dialect = dialect;
	}

	public Integer getConnectionPool_size() {
		return connectionPool_size;
	}

	public void setConnectionPool_size(Integer connectionPool_size) {
		this.connectionPool_size = connectionPool_size;
	}

	public Boolean getShow_sql() {
		return show_sql;
	}
	
	public void setShow_sql(Boolean show_sql) {
		this.show_sql = show_sql;
	}

	public String getHbm2ddlAuto() {
		return hbm2ddlAuto;
	}

	public void setHbm2ddlAuto(String hbm2ddlAuto) {
		this.hbm2ddlAuto = hbm2ddlAuto;
	}

	public Integer getC3p0MinSize() {
		return c3p0MinSize;
	}

	public void setC3p0MinSize(Integer c3p0MinSize) {
		this.c3p0MinSize = c3p0MinSize;
	}

	public Integer getC3p0MaxSize() {
		return c3p0MaxSize;
	}

	public void setC3p0MaxSize(Integer c3p0MaxSize) {
		this.c3p0MaxSize = c3p0MaxSize;
	}

	public Integer getC3p0Timeout() {
		return c3p0Timeout;
	}

	public void setC3p0Timeout(Integer c3p0Timeout) {
		this.c3p0Timeout = c3p0Timeout;
	}

	public Integer getC3p0MaxStatements() {
		return c3p0MaxStatements;
	}

	public void setC3p0MaxStatements(Integer c3p0MaxStatements) {
		this.c3p0MaxStatements = c3p0MaxStatements;
	}

	public Integer getC3p0IdleTestPeriod() {
		return c3p0IdleTestPeriod;
	}

	public void setC3p0IdleTestPeriod(Integer c3p0IdleTestPeriod) {
		this.c3p0IdleTestPeriod = c3p0IdleTestPeriod;
	}

	@Transient
	public Properties getProperties() {
		// Properties.setProperty throws NullPointerException on a null value, so driver class,
		// URL, username and password must all be set before this runs; only the dialect is checked
		// and left out when null.
		Properties props = new Properties();
		props.setProperty("hibernate.connection.driver_class",getConnectionDriver_class());
		props.setProperty("hibernate.connection.url",getConnectionUrl());
		props.setProperty("hibernate.connection.username",getConnectionUsername());
		props.setProperty("hibernate.connection.password",getConnectionPassword());
		if (getDialect() != null){
			props.setProperty("hibernate.dialect",getDialect());
		}
		// Each Integer and Boolean becomes text through toString, which throws if the field was
		// set to null; with the defaults this gives pool_size "1" and show_sql "true".
		props.setProperty("hibernate.connection.pool_size",getConnectionPool_size().toString());
		props.setProperty("hibernate.show_sql",getShow_sql().toString());
		props.setProperty("hibernate.c3p0.min_size", getC3p0MinSize().toString());
		props.setProperty("hibernate.c3p0.max_size", getC3p0MaxSize().toString());
		props.setProperty("hibernate.c3p0.timeout", getC3p0Timeout().toString());
		props.setProperty("hibernate.c3p0.max_statements", getC3p0MaxStatements().toString());
		props.setProperty("hibernate.c3p0.idle_test_period", getC3p0IdleTestPeriod().toString());
		// A true static flag forces "create" whatever hbm2ddlAuto holds; otherwise the stored
		// value passes through, "update" by default.
		if (dropSchemaOnStartup){
			props.setProperty("hibernate.hbm2ddl.auto", "create");
		} else {
			props.setProperty("hibernate.hbm2ddl.auto", getHbm2ddlAuto());
		}
		return props;
	}
}
