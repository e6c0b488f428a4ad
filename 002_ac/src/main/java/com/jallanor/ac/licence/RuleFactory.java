/*
 * Builds a licence rule from one rule string by trying each BaseRule subclass found by scanning
 * the rules package. Each candidate is created fresh and asked to parse the string. The first one
 * that accepts it is returned, and null means none did.
 */
package com.jallanor.ac.licence;

import com.jallanor.ac.exception.LicenceException;
import com.jallanor.ac.licence.rules.BaseRule;
import com.jallanor.ac.licence.rules.LicenceRule;
import com.jallanor.ac.logging.ACLogging;

import java.util.Set;

import org.reflections.Reflections;
import org.slf4j.ext.XLogger;
import org.springframework.stereotype.Component;

@Component
public class RuleFactory {
    
    /**
     * Scanning runs once when the class loads; the returned set has no defined order, so rule key
     * names need to be distinct for the match to be predictable.
     */
    private static Reflections reflections = new Reflections("com.jallanor.ac.licence.rules");

    @ACLogging
    private XLogger logger;
    
    public LicenceRule getLicenceRule(String licenceRuleName) {
        logger.entry(licenceRuleName);
        Set<Class<? extends BaseRule>> licenceRules = reflections.getSubTypesOf(BaseRule.class);
        
        for(Class<? extends BaseRule>  lr: licenceRules) {
            
            try {
                // A fresh instance is needed because createRule stores validData on itself and
                // returns itself; a shared one would mix data between keys. Instantiation failures
                // abort the whole load with LicenceException.
                LicenceRule lrInstance = lr.newInstance();
                LicenceRule createdRule = lrInstance.createRule(licenceRuleName);
                if(createdRule != null) {
                    return createdRule;
                }
            } catch (InstantiationException | IllegalAccessException e) {
                logger.error("LicenceRule reflection exception!", e);
                throw new LicenceException("LicenceRule reflection exception, consult error log!");
            }
        }
        
        return null;
    }
}
