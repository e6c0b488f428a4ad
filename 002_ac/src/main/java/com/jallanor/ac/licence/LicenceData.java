/*
 * Holds the decoded licence as a map from rule key to the rules that must all pass, and answers
 * checks against it. init(boolean) reads the encrypted licence from the system configuration,
 * decrypts it with LicenceManager's key, turns delimiters into line breaks and loads the text as
 * Properties. init(Properties) then splits each value on ';' and asks RuleFactory for one rule per
 * part. The map is static, so all instances share it, and check depends on init having filled it.
 */
package com.jallanor.ac.licence;

import com.jallanor.ac.exception.LicenceException;
import com.jallanor.ac.licence.rules.LicenceRule;
import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.registry.entity.SystemConfiguration;
import com.jallanor.ac.startup.SystemConfigurationRepository;
import com.jallanor.ac.user.ACUser;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.slf4j.ext.XLogger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LicenceData implements Serializable {

    private static final long serialVersionUID = -7710382667625557658L;

    /**
     * Static, so shared by every LicenceData instance; a key may map to an empty list when none of
     * its parts matched a rule.
     */
    private static Map<String, Collection<LicenceRule>> licenceKeys = new HashMap<String, Collection<LicenceRule>>();

    @Autowired
    private RuleFactory ruleFactory;

   
    @Autowired
    private SystemConfigurationRepository systemConfigurationRepository;

    
    @ACLogging
    private XLogger logger;

    public LicenceData() {

    }
    
    /**
     * throwErrors decides whether a failed decrypt or parse is rethrown as LicenceException or
     * only logged; a null or empty licence is not an error and leaves the map unchanged.
     */
    public void init(boolean throwErrors) {
        
        SystemConfiguration systemConfiguration = systemConfigurationRepository.getSystemConfiguration();
        String licence = systemConfiguration.getLicence();
        
        boolean licenceFoundFromSystemConfiguration = licence != null && licence.length() > 0;
        if(licenceFoundFromSystemConfiguration) {
            logger.info("Found licence: " + licence);
            logger.debug("licenceKeys cleared, size: " + licenceKeys.size());
            try {
                logger.debug("Decrypting licence...");
                // Uses the static key and delimiter from LicenceManager, so those must be set
                // before this runs.
                String decryptedLicence = CipherUtil.decrypt(LicenceManager.seedKey, licence);
                logger.info("Licence decrypted succesfully");

                // The decrypted licence separates its property lines with the delimiter
                Properties licenceProperties = new Properties();
                // The delimiter goes to replaceAll as a regular expression. Example:
                // "app=allow!report=user:u1,u2" with "!" becomes two property lines, app and
                // report.
                licenceProperties.load(new StringReader(decryptedLicence.replaceAll(LicenceManager.delimiter, System.getProperty("line.separator"))));
                logger.debug("Licence converted into Properties");
                init(licenceProperties);
            } catch (Exception e) {
                logger.error("LicenceData init failed!", e);
                if(throwErrors) {
                    throw new LicenceException("LicenceData init failed, consult error log!");
                }
            }
        } else {
            logger.info("No licence data found from SystemConfiguration");
        }
    }
    
    /**
     * Parts with no matching rule are logged and dropped. Example: value "date:x;user:u1,u2;other"
     * gives a DateRule and a UserRule under the key, while "other" is skipped; a trailing ';' adds
     * no empty part.
     */
    public void init(Properties licenceProperties) {
        Iterator<?> i = licenceProperties.keySet().iterator();
        logger.debug("Licence properties size: " + licenceProperties.size());
        
        while (i.hasNext()) {
            // The cast relies on string keys, which holds for properties loaded from text.
            String key = (String) i.next();
            String value = licenceProperties.getProperty(key);
            
            String[] rules = value.split(";");
            ArrayList<LicenceRule> validationRules = new ArrayList<LicenceRule>();
            for (int count = 0; count < rules.length; count++) {
                LicenceRule foundLicenceRule = ruleFactory.getLicenceRule(rules[count]);
                if (foundLicenceRule != null) {
                    logger.info("LicenceRule " + foundLicenceRule + " found, adding to licenceKey: " + key);
                    validationRules.add(foundLicenceRule);
                } else {
                    logger.info("No implementing rule for " + rules[count]);
                }
            }
            // put replaces earlier rules for the same key but keeps other keys; an empty list
            // stored here is treated by check the same as a missing key.
            licenceKeys.put(key, validationRules);
        }
        
    }

    /**
     * Drops every loaded key before reloading; unlike startup, failures are rethrown, leaving the
     * map empty or partly filled.
     */
    public void refresh() {
        licenceKeys = new HashMap<String, Collection<LicenceRule>>();
        init(true);
    }

    public void addLicence(LicenceRule rule, String property) {
    }

    /**
     * All rules under the key must pass, and the first failure returns false without running the
     * rest. An absent key, or one with no rules, throws LicenceException instead of returning
     * false, so callers must handle that case.
     */
    public boolean check(String ruleKey, ACUser user) {
        Collection<LicenceRule> rules = licenceKeys.get(ruleKey);

        if (rules != null && rules.size() != 0) {
            for (LicenceRule rule : rules) {
                if (!rule.check(user)) {
                    return false;
                }
            }
            return true;
        }

        logger.info("No implementing licence rule for ruleKey: " + ruleKey);
        throw new LicenceException("No implementing licence rule for ruleKey: " + ruleKey);
    }
}
