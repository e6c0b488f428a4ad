/*
 * Answers GET requests on /refreshpool by asking the Oracle UCP pool manager to refresh the
 * connection pool behind the application's data source, and returns a short text message as the
 * response body. Only a PoolDataSource has a pool name to refresh, so any other DataSource type is
 * answered with "No pool found!" and nothing is touched.
 */
package com.jallanor.ac.service.controller;

import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.service.db.JDBCUtils;

import javax.sql.DataSource;

import oracle.ucp.UniversalConnectionPoolException;
import oracle.ucp.admin.UniversalConnectionPoolManager;
import oracle.ucp.jdbc.PoolDataSource;

import org.slf4j.ext.XLogger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/refreshpool")
public class RefreshPoolController {

    @ACLogging
    protected XLogger logger;

    @Autowired
    JDBCUtils jdbcUtils;

    @RequestMapping(method = RequestMethod.GET)
    public @ResponseBody String resetDbPool() throws UniversalConnectionPoolException {
        DataSource ds = jdbcUtils.getDataSource();
        if (ds instanceof PoolDataSource) {
            String poolName = ((PoolDataSource) ds).getConnectionPoolName();
            // Assert.notNull throws IllegalArgumentException, so a pool without a name or a
            // missing manager fails the request before any refresh is attempted.
            Assert.notNull(poolName);
            UniversalConnectionPoolManager poolManager = jdbcUtils.getUcpManager();
            Assert.notNull(poolManager);
            // The manager looks the pool up by its name. A UniversalConnectionPoolException from
            // here propagates out of the handler, and then neither the log line nor the success
            // text is produced.
            poolManager.refreshConnectionPool(poolName);
            logger.info("Connection pool {} refresh successful!", poolName);
            return String.format("Pool %s refreshed!", poolName);
        } else {
            return "No pool found!";
        }
    }
}
