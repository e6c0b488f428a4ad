/*
 * Static helpers: Jackson serialization that yields null on failure, building login and logout
 * URLs for the rules service from a RulesConfigBean, and mapping between boolean and a 0/1
 * BigDecimal.
 */
package com.jallanor.ac.utils;

import com.jallanor.ac.logging.ACLoggingFactory;
import com.jallanor.ac.registry.entity.RulesConfigBean;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;

/**
 * This class provides common methods that are useful in other classes / components.
 * 
 */
public class CommonUtils {
    
    private static Logger log = ACLoggingFactory.getACLogger(CommonUtils.class.getName());
    
    /**
     * Any serialization error is logged and null is returned, so callers must handle null.
     */
    public static String toJson(Object o) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            return mapper.writeValueAsString(o);
        } catch (Exception e) {
            log.error("Convertin an object into JSON format failed!", e);
        }
        return null;
    }
    
    /**
     * Required values are checked with Validate.notEmpty, which throws IllegalArgumentException
     * for null or empty; that is caught and null returned. Example: base R, version 1, app A,
     * caller C, action L gives R?LA_VERSION=1&LA_APP_ID=A&LA_CALLER_ID=C&LA_ACTION_ID=L. Values
     * are appended without URL encoding.
     */
    public static String parseRulesLoginUrl(RulesConfigBean config) {
        
        StringBuffer sb = new StringBuffer();
        try {
            // A null config is not checked here, so it fails with NullPointerException, which the
            // catch below does not handle.
            Validate.notEmpty(config.getRulesUrl());
            sb.append(config.getRulesUrl());
            sb.append("?");
            
            Validate.notEmpty(config.getLaVersion());
            sb.append("LA_VERSION=");
            sb.append(config.getLaVersion());
            sb.append("&");
            
            Validate.notEmpty(config.getLaAppId());
            sb.append("LA_APP_ID=");
            sb.append(config.getLaAppId());
            sb.append("&");
            
            Validate.notEmpty(config.getLaCallerId());
            sb.append("LA_CALLER_ID=");
            sb.append(config.getLaCallerId());
            sb.append("&");
            
            Validate.notEmpty(config.getLaActionId());
            sb.append("LA_ACTION_ID=");
            sb.append(config.getLaActionId());
            
            // The return link is optional: null or empty leaves it out, so no trailing ampersand
            // appears.
            if( config.getCallbackReturnUrl()!= null && !config.getCallbackReturnUrl().isEmpty()) {
                sb.append("&");
                sb.append("LA_RETLINK=");
                sb.append(config.getCallbackReturnUrl());
            }
            
        } catch (IllegalArgumentException e) {
            // Returning null here means a missing required value never hands a partial URL to the
            // caller.
            log.error(e.getMessage(), e);
            return null;
        }
        return sb.toString();
    }
    
    /**
     * Same layout as the login URL, but the action id and return link come from the logout
     * settings.
     */
    public static String parseRulesLogoutUrl(RulesConfigBean config) {
        
        StringBuffer sb = new StringBuffer();
        try {
            Validate.notEmpty(config.getRulesUrl());
            sb.append(config.getRulesUrl());
            sb.append("?");
            
            Validate.notEmpty(config.getLaVersion());
            sb.append("LA_VERSION=");
            sb.append(config.getLaVersion());
            sb.append("&");
            
            Validate.notEmpty(config.getLaAppId());
            sb.append("LA_APP_ID=");
            sb.append(config.getLaAppId());
            sb.append("&");
            
            Validate.notEmpty(config.getLaCallerId());
            sb.append("LA_CALLER_ID=");
            sb.append(config.getLaCallerId());
            sb.append("&");
            
            Validate.notEmpty(config.getLogoutLaActionId());
            sb.append("LA_ACTION_ID=");
            sb.append(config.getLogoutLaActionId());
            
            if( config.getLogoutCallbackReturnUrl()!= null && !config.getLogoutCallbackReturnUrl().isEmpty()) {
                sb.append("&");
                sb.append("LA_RETLINK=");
                sb.append(config.getLogoutCallbackReturnUrl());
            }
            
        } catch (IllegalArgumentException e) {
            log.error(e.getMessage(), e);
            return null;
        }
        return sb.toString();
    }

    /**
     * Only an intValue of exactly 1 gives true; null, 0 and 2 give false, and since intValue drops
     * the fraction, 1.5 also gives true.
     */
    public static boolean transfromToBoolean(BigDecimal dbValue) {
        
        boolean returnValue = false;
        
        if (dbValue != null && dbValue.intValue() == 1) {
            returnValue = true;
        }
        
        return returnValue;
    }
    
    /**
     * Inverse of transfromToBoolean for 0 and 1.
     */
    public static BigDecimal transfromFromBoolean(boolean value) {
        
        BigDecimal returnValue = null;
        
        if (value) {
            returnValue = BigDecimal.ONE;
        } else {
            returnValue = BigDecimal.ZERO;
        }
        
        return returnValue;
    }

}
