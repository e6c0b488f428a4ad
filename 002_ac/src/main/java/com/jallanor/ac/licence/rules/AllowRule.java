/*
 * Rule named "allow" that passes every user and ignores any data after the colon.
 */
package com.jallanor.ac.licence.rules;

import com.jallanor.ac.logging.ACLoggingFactory;
import com.jallanor.ac.user.ACUser;

import lombok.ToString;

import org.slf4j.ext.XLogger;

@ToString
public class AllowRule extends BaseRule {
    
    private XLogger logger = ACLoggingFactory.getACLogger(getClass());
    
    
    @Override
    public String getRuleKeyName() {
        return "allow";
    }

    @Override
    public boolean check(ACUser user) {
        return true;
    }
    
    
}
