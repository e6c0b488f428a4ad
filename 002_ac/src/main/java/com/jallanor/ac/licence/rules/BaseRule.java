/*
 * Shared parsing for rules. createRule accepts text whose part before ':' equals getRuleKeyName,
 * ignoring case, stores the comma-separated values after it in validData and returns this
 * instance, or null on no match.
 */
package com.jallanor.ac.licence.rules;

import com.jallanor.ac.logging.ACLoggingFactory;

import java.util.Arrays;
import java.util.List;

import lombok.ToString;

import org.slf4j.ext.XLogger;

@ToString
public abstract class BaseRule implements  LicenceRule{

    private XLogger logger = ACLoggingFactory.getACLogger(getClass());

    protected List<String> validData;

    public LicenceRule createRule(String rule) {
        logger.trace(rule);
        String[] splitTable = rule.split(":");
        String ruleName = splitTable[0];
        
        if (ruleName.equalsIgnoreCase(getRuleKeyName())) {
            logger.debug(getRuleKeyName() + " match to rule, creating Rule");
            // Example: "user:u1,u2" gives validData [u1, u2]; "user" or "user:" leaves validData
            // null, and text after a second ':' is ignored.
            if (splitTable.length > 1) {
                String ruleDetails = splitTable[1];
                String[] ruleDetailValues = ruleDetails.split(",");
                validData = Arrays.asList(ruleDetailValues);
            }
            return this;
        }
        return null;
    }

}
