/*
 * Connects the criticality filter to the logback setup. The no-argument `init` runs after
 * injection and creates the one `UserInfoLevelExtension`, which `getExtensions` then exposes. The
 * two-argument `init` builds a `UserInfoExceptionFilter`, gives it the configuration service and
 * logger context, adds it to the context's turbo filters and starts it.
 */
package com.jallanor.ac.service.exception;

import ch.qos.logback.classic.LoggerContext;

import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.logging.ConfigurationExtensionImpl;
import com.jallanor.ac.logging.LoggerConfigurationExtension;
import com.jallanor.ac.logging.LoggerConfigurationService;

import java.util.Arrays;
import java.util.Collection;

import javax.annotation.PostConstruct;

import org.slf4j.ext.XLogger;

public class ACServiceLoggerConfigurationExtension implements LoggerConfigurationExtension
{

    @ACLogging
    private XLogger logger;

    private UserInfoLevelExtension implementation;

    @PostConstruct
    public void init()
    {
        logger.entry();
        implementation = new UserInfoLevelExtension();
        logger.exit();
    }
    
    @Override
    public Collection<? extends ConfigurationExtensionImpl> getExtensions()
    {
        // If this runs before the post-construct `init`, the result is a one-element list holding
        // null, and the filter's instanceof check skips null.
        return Arrays.asList(implementation);
    }

    
    public void init(LoggerContext context, LoggerConfigurationService config)
    {
        UserInfoExceptionFilter filter = new UserInfoExceptionFilter();
        // The configuration must be set, because the filter returns NEUTRAL for every event while
        // its config is null.
        filter.setConfig(config);
        filter.setContext(context);
        context.addTurboFilter(filter);
        filter.start();
    }

    

}
