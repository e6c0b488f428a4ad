/*
 * Loads i18n resource bundles and message sources, and turns encoded database user-info strings
 * into translated text. The default base name comes from the single GeneralConfig row, with a
 * fixed fallback name when the row or its file name is missing. Explicit property names are
 * resolved under the i18n folder. translateDbUserInfo splits a '#'-separated string into a key and
 * arguments through dtoFromUserInfo, then looks the key up in the message source it is given.
 */
package com.jallanor.ac.i18n;

import com.jallanor.ac.dto.UserErrorMessage;
import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.registry.common.GeneralConfig;

import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.slf4j.Logger;
import org.springframework.context.NoSuchMessageException;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;
import org.springframework.stereotype.Component;

@Component
public class LocalizationHandler {

    @ACLogging
    private Logger log;

    @PersistenceContext(unitName = "acPU")
    private EntityManager em;

    /**
     * Holds the last config loaded. A later query that finds no row leaves the earlier value in
     * place, and it is reused.
     */
    Object configObject;

    private static final String DEFAULT_RESOURCE_NAME = "test";

    /**
     * Each call queries GeneralConfig to find the base name, then loads it for the locale of the
     * language code.
     */
    public ResourceBundle loadResources(String langCode) {
        return ResourceBundle.getBundle(getResourceFileNameProperty(), new Locale(langCode));
    }

    /**
     * Loads resourcebundle from property file.
     *
     * @param langCode
     * @param propertyFileName
     * @return
     */
    public ResourceBundle loadResources(String langCode, String propertyFileName) {
        // For example, property "app" with code "en" loads the bundle i18n/app for the locale en.
        return ResourceBundle.getBundle("i18n/" + propertyFileName, new Locale(langCode));
    }

    /**
     * Uses the same config-derived base name as loadResources(String); each call builds a new
     * source and queries the config again.
     */
    public ReloadableResourceBundleMessageSource getResourceBundleMessageSource() {
        ReloadableResourceBundleMessageSource reloadableBundle = new ReloadableResourceBundleMessageSource();
        reloadableBundle.setBasename(getResourceFileNameProperty());
        return reloadableBundle;
    }

    /**
     * Creates a message source for the property file.
     *
     * @param propertyFileName
     * @return
     */
    public ReloadableResourceBundleMessageSource getResourceBundleMessageSource(String propertyFileName) {
        ReloadableResourceBundleMessageSource reloadableBundle = new ReloadableResourceBundleMessageSource();
        // Unlike loadResources, no i18n/ prefix is added here, so the caller must supply the full
        // base name.
        reloadableBundle.setBasename(propertyFileName);
        return reloadableBundle;
    }

    /**
     * Runs the named query on every call and returns the file name under i18n/. A blank or missing
     * name gives i18n/test.
     */
    private String getResourceFileNameProperty() {
        try {
            log.debug("Trying to fetch GeneralConfig configuration bean..");
            Query q = em.createNamedQuery("com.jallanor.ac.registry.common.GeneralConfig.getAll");
            configObject = q.getSingleResult();
        } catch (NoResultException e) {
            log.error("GeneralConfig missing! Check config!");
        }
        // Null when no config row has been loaded yet.
        GeneralConfig config = (GeneralConfig) configObject;

        // Without a GeneralConfig row the default name is used.
        String resourceFileName = config != null ? config.getLangFileName() : null;

        if (resourceFileName == null || resourceFileName.isEmpty()) {
            log.info("parameter resourceFileName in GeneralConfig was null. Using default \"" + DEFAULT_RESOURCE_NAME + "\"");
            resourceFileName = DEFAULT_RESOURCE_NAME;
        }

        return "i18n/" + resourceFileName;
    }

    public UserErrorMessage dtoFromUserInfo(String userInfo) {
        UserErrorMessage returnValue = new UserErrorMessage();

        // For example, "ERR1#a#b" gives code "ERR1" and arguments [a, b]. A string without '#'
        // gives only the code and leaves the arguments unset.
        String[] userInfoParameters = userInfo.split("#");
        returnValue.setDbErrorCode(userInfoParameters[0]);
        if (userInfoParameters.length > 1) {
            // we have parameters
            ArrayList<String> list = new ArrayList<>();
            for (int i = 1; i < userInfoParameters.length; i++) {
                list.add(userInfoParameters[i]);
            }
            returnValue.setArguments(list.toArray(new String[0]));
        }

        return returnValue;
    }

    /**
     * Parses string key and attached arguments and translates first part of
     * the string to user readable text.
     *
     * @param userInfo
     * @return
     */
    public String translateDbUserInfo(String userInfo, ReloadableResourceBundleMessageSource source, Locale locale) {
        String returnValue = null;
        UserErrorMessage uem = this.dtoFromUserInfo(userInfo);
        try {
            // The key is upper-cased before lookup; when no message exists, the raw code is
            // returned instead.
            returnValue = source.getMessage(uem.getDbErrorCode().toUpperCase(), uem.getArguments(), locale);
        } catch (NoSuchMessageException e) {
            returnValue = uem.getDbErrorCode();
        }
        // Both the translated and the fallback text are trimmed.
        return returnValue.trim();
    }

}
