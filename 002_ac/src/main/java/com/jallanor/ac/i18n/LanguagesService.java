/*
 * Loads, imports and persists per-application Language data through a JPA entity manager.
 * Languages are reached from Application entities obtained from the Registry. getLanguage swaps a
 * detached application for its managed copy, found by name and number, before reading the language
 * and loading its texts inside the transaction. importLanguage builds or refreshes a Language from
 * the application's resource bundle via LocalizationHandler, overlays texts from an optional
 * LanguageImportHandler, and writes changes only when the application exists in the database. save
 * and the merge methods persist edited texts and languages.
 */
package com.jallanor.ac.i18n;

import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.registry.Registry;
import com.jallanor.ac.registry.entity.Application;
import com.jallanor.ac.registry.entity.ApplicationId;
import com.jallanor.ac.registry.entity.LangText;
import com.jallanor.ac.registry.entity.Language;
import com.jallanor.ac.registry.entity.LanguageId;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.annotation.PostConstruct;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class LanguagesService {

    @ACLogging
    private Logger log;

    @Autowired
    private Registry registry;

    @Autowired
    private LocalizationHandler localizationHandler;

    /**
     * Optional bean; when it is absent, importLanguage skips the overlay step.
     */
    @Autowired(required = false)
    private LanguageImportHandler importHandler;

    /**
     * Filled on the first loadLanguages call and never refreshed, so that method does not see
     * applications registered later.
     */
    private List<Application> applications;

    @PersistenceContext(unitName = "acPU")
    EntityManager em;

    @PostConstruct
    public void init() {
        log.info("Init invoked");
    }

    /**
     * Load language for all supported applications
     *
     * @param langCode
     * @return
     */
    @Transactional(value = "acTransactionManager", readOnly = true)
    public List<Language> loadLanguages(String langCode) {
        ArrayList<Language> languages = new ArrayList<>();
        if (applications == null) {
            applications = registry.getApplications();
        }

        // A failure for one application is logged and skipped. An application without the language
        // adds a null element, so the list can hold nulls as well as fewer entries than there are
        // applications.
        for (Application app : applications) {
            try {
                languages.add(getLanguage(app, langCode));
            } catch (Exception e) {
                log.error("Failed to load language " + langCode + " for application " + app.getApplicationName(), e);
            }
        }

        return languages;
    }

    /**
     * Get language for application looked up from the registry.
     *
     * @param appId
     * @param langCode
     * @return
     */
    @Transactional(readOnly = true)
    public Language getLanguage(ApplicationId appId, String langCode) {
        // Looks the application up in the registry, then delegates to the Application overload,
        // which reattaches the entity if needed.
        Application app = registry.getApplication(appId);
        return getLanguage(app, langCode);
    }

    @Transactional(readOnly = false)
    public LangText save(LangText text) {
        // An existing row is updated by merge. Otherwise the text is attached to its Language, and
        // the merged language's text map returns the managed copy by key.
        LangText persistText = em.find(LangText.class, text.getId());
        if (persistText != null) {
            persistText = em.merge(text);
        } else {
            // The language row must already exist, because addText is called on the result of
            // find.
            Language lang = em.find(Language.class, text.getLanguage().getId());
            lang.addText(text);
            lang = em.merge(lang);
            persistText = lang.getLangTexts().get(text.getKey());
        }
        // Flush forces the insert or update to the database before returning, so constraint errors
        // are raised inside this method.
        em.flush();
        return persistText;
    }

    /**
     * Get language for application.
     *
     * @param app
     * @param langCode
     * @return
     */
    @Transactional(readOnly = true)
    public Language getLanguage(Application app, String langCode) {
        Language lang = null;

        // A detached application is replaced by the managed instance found by name and number, so
        // its relations can load in this transaction.
        if (!em.contains(app)) {
            app = em.find(Application.class, new ApplicationId(app.getApplicationName(), app.getApplicationNumber()));
        }

        // When no application row matches, app is null and the result is null.
        if (app != null) {
            lang = app.getLanguage(langCode);
            if (lang != null) {
                // Calling size makes the texts load now, while the transaction is still open, in
                // case they are fetched lazily.
                lang.getLangTexts().size();
            }
        }
        return lang;
    }

    /**
     * Merge language
     *
     * @param lang
     * @return
     */
    @Transactional
    public Language merge(Language lang) {
        // Only a language that is already stored gets merged; an unknown language is returned
        // unchanged and is not persisted.
        Language l = em.find(Language.class, lang.getId());
        if (l != null) {
            log.info("Merging language " + lang.getLanguageId().getLangCode() + " version " + lang.getLanguageId().getVersionId());
            l = em.merge(lang);
        } else {
            l = lang;
        }
        return l;
    }

    /**
     * Import language for application from resource properties. Changes are
     * merged only if the application exists in the database. If the language
     * already exists for the application, it is refreshed from the application
     * resource properties. Texts from the optional import handler are merged
     * into the result.
     *
     * @param app
     * @param langCode
     * @return
     */
    @Transactional
    public Language importLanguage(Application app, String langCode) {
        log.info("Importing language " + app.getApplicationName() + " " + langCode);

        // persist stays true when the application is managed or found by its key; a detached
        // application with no row is processed in memory only.
        boolean persist = true;
        if (!em.contains(app)) {
            ApplicationId appId = new ApplicationId(app.getApplicationName(), app.getApplicationNumber());
            Application application = em.find(Application.class, appId);
            if (application == null) {
                persist = false;
            } else {
                app = application;
            }
        }

        // For a new language, the id is built from the code and the application's configured
        // version. The language is then filled from the bundle, added to the application, and
        // persisted by merging the application.
        Language lang = app.getLanguage(langCode);
        if (lang == null) {
            lang = new Language();
            LanguageId langId = new LanguageId();
            langId.setLangCode(langCode);
            langId.setVersionId(app.getAppInfo().getLangVersionId());
            lang.setLanguageId(langId);

            try {
                loadLanguage(lang, app.getAppInfo().getLangPropertyName());
                app.addLanguage(lang);
                if (persist) {
                    log.info("Importing language " + app.getApplicationName() + " " + lang.getLanguageId().getLangCode() + " version " + lang.getLanguageId().getVersionId());
                    app = em.merge(app);
                    // Re-read from the merged application to get the managed language rather than
                    // the detached instance.
                    lang = app.getLanguage(langCode);
                }
            } catch (MissingResourceException e) {
                // loadLanguage throws before addLanguage runs, so on a missing bundle or an empty
                // property name the language is never added and null is returned.
                lang = null;
                log.warn("Language property for application " + app.getApplicationName() + " not found");
            }
        } else {
            // An existing language is refreshed from the bundle; here a MissingResourceException
            // is not caught and propagates to the caller.
            loadLanguage(lang, app.getAppInfo().getLangPropertyName());
            if (persist) {
                log.info("Merging language " + app.getApplicationName() + " " + lang.getLanguageId().getLangCode() + " version " + lang.getLanguageId().getVersionId());
                lang = em.merge(lang);
            }
        }

        if (lang != null) {
            if (importHandler != null) {
                Language imported = importHandler.importLanguage(langCode);
                if (imported != null) {
                    // Texts from the import handler are merged in with the override flag set to
                    // true.
                    lang.merge(imported, true);
                    if (persist) {
                        em.merge(lang);
                    }
                }
            }
            // As in getLanguage, loads the texts before the transaction ends.
            lang.getLangTexts().size();
        }

        return lang;
    }

    /**
     * Loads the resource bundle of the given property into the language.
     *
     * @param lang
     * @param langProperty
     */
    private void loadLanguage(Language lang, String langProperty) {
        if (lang != null) {
            String langCode = lang.getLanguageId().getLangCode();
            // A null or empty property name is reported as MissingResourceException, so callers
            // handle it the same way as a bundle that is not found.
            if (langProperty == null || langProperty.isEmpty()) {
                throw new MissingResourceException("Language resource bundle missing", langCode, langCode);
            }

            // Reads the bundle i18n/<property> for the locale of the language code and adds its
            // entries to the language.
            ResourceBundle rb = localizationHandler.loadResources(langCode, langProperty);
            lang.addResourceBundle(rb);
        }
    }

    /**
     * Merge two language objects. Persist destination language if exists in
     * db.
     *
     * @param destination
     * @param source
     * @param override
     */
    @Transactional
    public void merge(Language destination, Language source, boolean override) {
        // Does nothing if either argument is null. Otherwise the destination is always changed in
        // memory, but written to the database only if its id is already stored.
        if (destination != null && source != null) {
            destination.merge(source, override);
            Language persisted = em.find(Language.class, destination.getId());
            if (persisted != null) {
                em.merge(destination);
            }
        }
    }
}
