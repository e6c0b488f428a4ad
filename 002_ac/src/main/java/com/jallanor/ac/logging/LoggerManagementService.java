package com.jallanor.ac.logging;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.selector.ContextSelector;
import ch.qos.logback.classic.util.ContextSelectorStaticBinder;

import com.jallanor.ac.registry.Registry;
import com.jallanor.ac.registry.entity.Application;
import com.jallanor.ac.registry.entity.ApplicationId;
import com.jallanor.ac.registry.entity.LoggerConfigBean;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads and changes logger levels in any application's logger context and records changes in that
 * application's registry entry.
 */
@Service
public class LoggerManagementService {

    @Autowired
    private Registry registry;

    /**
     * Load the default logging context.
     * 
     * @return logging context
     */
    public LoggerContext getDefaultLoggerContext() {
        return ContextSelectorStaticBinder.getSingleton().getContextSelector().getDefaultLoggerContext();
    }

    /**
     * Load logging context for the application.
     * 
     * @param app applications
     * @return logging context
     */
    public LoggerContext getLoggerContext(ApplicationId app) {
        String contextName = null;
        LoggerContext ctx = null;
        if(app != null) {
            // Context names are name, underscore, number, e.g. "Shop_2", matching the id
            // LoggerConfigurationService gives its context. With a null app the default context is
            // used.
            contextName = app.getApplicationName() + "_" + app.getApplicationNumber();
        }

        ContextSelector selector = ContextSelectorStaticBinder.getSingleton().getContextSelector();
        if(contextName != null) {
            ctx = selector.getLoggerContext(contextName);
        }
        else {
            ctx = selector.getDefaultLoggerContext();
        }
        return ctx;
    }

    /**
     * Find logging level for a class.
     * 
     * @param ctx logging context
     * @param loggerClass class for which logging level is searched for
     * 
     * @return logging level
     */
    public Level getLoggerLevel(LoggerContext ctx,Class<?> loggerClass) {
        return getLoggerLevel(ctx.getLogger(loggerClass));
    }

    /**
     * Find logging level for a logger.
     * 
     * @param ctx logging context
     * @param loggerName logger name
     * 
     * @return logging level
     */
    public Level getLoggerLevel(LoggerContext ctx,String loggerName) {
        return getLoggerLevel(ctx.getLogger(loggerName));
    }

    /**
     * Log level for a logger. If the logger is not found OFF is returned.
     * 
     * @param log logger
     * @return logging level
     */
    public Level getLoggerLevel(Logger log) {
        // A null logger reports OFF; otherwise the inherited level counts when the logger has none
        // of its own.
        if(log != null) {
            return log.getEffectiveLevel();
        }
        return Level.OFF;
    }

    /**
     * Set new logging level for a class.
     * 
     * @param ctx loggin context
     * @param loggerClass class in question
     * @param newLevel new logging level
     * 
     * @return new logging level
     */
    @Transactional
    public Level setLoggerLevel(LoggerContext ctx,Class<?> loggerClass,Level newLevel) {
        return setLoggerLevel(ctx.getLogger(loggerClass),newLevel);
    }

    /**
     * Set new logging level for a logger.
     * 
     * @param ctx loggin context
     * @param loggerName logger name
     * @param newLevel new logging level
     * 
     * @return new logging level
     */
    @Transactional
    public Level setLoggerLevel(LoggerContext ctx,String loggerName,Level newLevel) {
        return setLoggerLevel(ctx.getLogger(loggerName),newLevel);
    }

    /**
     * Set logging level.
     * 
     * @param log logger
     * @param newLevel new logging level
     * 
     * @return new logging level
     */
    @Transactional
    public Level setLoggerLevel(Logger log,Level newLevel) {
        // Returns the effective level after the change; a null logger changes nothing and returns
        // OFF.
        if(log != null) {
            log.setLevel(newLevel);
            updateLoggerLevel(log);
            return log.getEffectiveLevel();
        }
        return Level.OFF;
    }

    private void updateLoggerLevel(Logger log) {
        // Expects the context name as application name, underscore, application number, as built
        // in getLoggerContext; only the first two parts are used. The default context belongs to
        // no application, so nothing is recorded for it.
        String [] ctxName = log.getLoggerContext().getName().split("_");
        if(ctxName.length < 2) {
            return;
        }
        Application app = registry.getApplication(new ApplicationId(ctxName[0],ctxName[1]));

        LoggerConfigBean config = app.getConfigurationBean(LoggerConfigBean.class);
        // Stores the logger's own level as text, keyed by logger name; a logger without one
        // inherits its level, and its stored level is dropped.
        if(log.getLevel() != null) {
            config.setConfigBeanProperty(log.getName(), log.getLevel().toString());
        }
        else {
            config.getConfigBeanProperties().remove(log.getName());
        }
    }
}
