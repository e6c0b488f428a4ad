/*
 * Provides the base for startup beans that record an application in the acPU registry. A subclass
 * implements initIt() and passes its Application class to initIt(Class), which reads properties
 * through the Environment; the deprecated overload reads them from a plain Properties object
 * instead. In one transaction the private initIt either creates the Application, with its info,
 * default-filled configuration beans and imported languages, or loads the existing one and adds
 * missing beans. On the update path, info and defaults are refreshed only when the updateDefaults
 * property is true. Any failure is logged, the transaction is rolled back and the exception is
 * rethrown.
 */
package com.jallanor.ac.startup;

import com.jallanor.ac.annotation.processor.DefaultValueProcessor;
import com.jallanor.ac.i18n.LanguagesService;
import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.registry.entity.Application;
import com.jallanor.ac.registry.entity.ApplicationId;
import com.jallanor.ac.registry.entity.ApplicationInfo;
import com.jallanor.ac.registry.entity.ConfigurationBean;
import com.jallanor.ac.registry.entity.Language;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.servlet.ServletContext;
import javax.servlet.ServletRegistration;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.core.env.Environment;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.core.env.PropertyResolver;
import org.springframework.core.env.PropertySourcesPropertyResolver;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public abstract class StartupLoaderBeanSPI {

    @ACLogging
    protected Logger log;

    /**
     * This field is only set and read through its accessors; initIt takes the application name
     * from the properties instead.
     */
    private String applicationName;
    
    @PersistenceContext(unitName = "acPU")
    private EntityManager em;
    
    @Autowired @Qualifier("acTransactionManager")
    private PlatformTransactionManager txManager;
    
    @Autowired private Environment env;
    
    @Autowired private LanguagesService langService;
    
    @Autowired private ServletContext context;
    
    /**
     * Registers the application of the subclass; the start calls it once the context is up.
     */
    public abstract void initIt() throws Exception;

    /**
     * The Properties are wrapped as the only property source, named "defaults", so keys held in
     * the Spring Environment are not visible on this path.
     */
    @Deprecated
    public void initIt(Properties p, Class<? extends Application> appImplClass)throws Exception {
        MutablePropertySources sources = new MutablePropertySources();
        sources.addFirst(new PropertiesPropertySource("defaults", p));
        PropertySourcesPropertyResolver resolver = new PropertySourcesPropertyResolver(sources);
        initIt(resolver, appImplClass);
    }

    /**
     * Every key is resolved through the injected Environment, so any property source registered
     * there can supply it.
     */
    public void initIt(Class<? extends Application> appImplClass) throws Exception {
        initIt(env, appImplClass);
    }

    private void initIt(PropertyResolver p, Class<? extends Application> appImplClass) throws Exception {

        TransactionStatus status = null;
        try {
            
            String restApiPath = null;
            // The servlet name must match exactly; without such a registration restApiPath stays
            // null and is stored as null. Otherwise only the first mapping returned is kept.
            ServletRegistration registration = context.getServletRegistration("Spring MVC Dispatcher Servlet");
            if(registration != null) {
                restApiPath = registration.getMappings().iterator().next();
            }
            
            String appName = p.getProperty(Application.APPLICATION_NAME);
            String appNumber = p.getProperty(Application.APPLICATION_NUMBER);
            String appLogo = p.getProperty(Application.APPLICATION_LOGO);
            String appTargetUrl = p.getProperty(Application.APPLICATION_TARGET_URL);
            String appLangPropertyName = p.getProperty(Application.APPLICATION_LANG_PROPERTY_NAME);         
            String appLangVersionId = p.getProperty(Application.APPLICATION_LANG_VERSION_ID);
            // Passing "" as the default turns a missing key into an empty list. For example,
            // "en;fi;;en" yields en and fi once each, in hash order.
            List<String> appLangCodes = getLangCodes(p.getProperty(Application.APPLICATION_LANG_CODES, ""));

            log.info("STARTUP for application : " + appName + ", " + appNumber);
            
            // Name plus number form the registry key used by em.find below.
            ApplicationId appId = new ApplicationId(appName, appNumber);
            
            DefaultTransactionDefinition def = new DefaultTransactionDefinition();
            def.setName(getClass().getName()+".initIt");
            // REQUIRED joins a transaction already active on this thread, otherwise it starts a
            // new one; the name only labels the transaction.
            def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
            status = txManager.getTransaction(def);

            Application application = em.find(Application.class, appId);        
            if (application == null) {
                log.debug("STARTUP; Application "+appId + " was not found from registry..creating new registry instance");
                // newInstance needs an accessible no-argument constructor. Any reflection failure
                // falls through to the catch block, which rolls back.
                application = appImplClass.newInstance();
                application.setApplicationName(appName);
                application.setApplicationNumber(appNumber);
                ApplicationInfo info = new ApplicationInfo();
                info.setApplicationName(appName);
                info.setLogoUrl(appLogo);
                info.setTargetUrl(appTargetUrl);
                info.setLangPropertyName(appLangPropertyName);
                info.setLangVersionId(appLangVersionId);
                // An empty list is not stored, so the ApplicationInfo keeps whatever lang codes it
                // was constructed with.
                if(appLangCodes.size() > 0) {
                    info.setLangCodes(appLangCodes);
                }
                // The host recorded is the machine that runs this startup, resolved at that
                // moment.
                info.setHost(InetAddress.getLocalHost().getHostName());
                info.setRestApiPath(restApiPath);
                application.setAppInfo(info);
                
                log.debug("STARTUP; Application "+appId + ", creating configuration beans...");
                List<ConfigurationBean> configBeans = new ArrayList<>();
                Iterator<Class<? extends ConfigurationBean>> i = application.getConfigurationBeanClasses().iterator();
                while (i.hasNext()) {
                    Class<? extends ConfigurationBean> beanClass = i.next();
                    ConfigurationBean configBean = beanClass.newInstance();
                    // A new application always takes the update path of setDefaultValues, because
                    // every bean here is fresh.
                    setDefaultValues(configBean, p, true);
                    configBeans.add(configBean);
                }
                application.setConfigurationBeans(configBeans);
                log.debug("STARTUP; Application "+appId + ", created "+configBeans.size()+" configuration beans...");
                
                log.debug("STARTUP; Application "+appId + ", importing languages..");
                // Languages are imported for each code set on the info before the application is
                // persisted, inside the same transaction.
                importLanguages(application);
                log.debug("STARTUP; Application "+appId + ", languages imported");
                
                em.persist(application);
                log.debug("STARTUP; Application persisted: {}", application.getAppInfo());
            }
            else {
                log.debug("STARTUP; Application "+appId + " was found from registry");
                // parseBoolean returns true only for "true" in any letter case, so an absent key
                // gives false and the stored info is left alone.
                boolean updateDefaults = Boolean.parseBoolean(p.getProperty("updateDefaults"));
                log.debug("STARTUP; Application "+appId + " control parameter for updateDefaults was "+updateDefaults);
               
                // The lang codes are not rewritten here, so on this path the stored list stays as
                // it was when first created.
                if(updateDefaults) {
                    ApplicationInfo info = application.getAppInfo();
                    info.setApplicationName(appName);
                    info.setLogoUrl(appLogo);
                    info.setTargetUrl(appTargetUrl);
                    info.setLangPropertyName(appLangPropertyName);
                    info.setLangVersionId(appLangVersionId);
                    info.setHost(InetAddress.getLocalHost().getHostName());
                    info.setRestApiPath(restApiPath);
                    log.debug("STARTUP; Application "+appId + " defaults updated");
                }
                
                List<ConfigurationBean> configBeans = application.getConfigurationBeans();                 
                Iterator<Class<? extends ConfigurationBean>> i = application.getConfigurationBeanClasses().iterator();
                log.debug("STARTUP; Application "+appId + ", updating configuration beans...");
                while (i.hasNext()) {
                    boolean update = updateDefaults;
                    Class<? extends ConfigurationBean> beanClass = i.next();
                    ConfigurationBean configBean = beanClass.newInstance();
                    // Matching relies on ConfigurationBean.equals finding the stored bean that
                    // corresponds to a fresh instance of the same class. A bean class with no
                    // stored match is added and forced to update = true, so it gets full defaults
                    // even when updateDefaults is false.
                    int index = configBeans.indexOf(configBean); 
                    if(index == -1) {
                        configBeans.add(configBean);
                        update = true;
                    }
                    else {
                        configBean = configBeans.get(index);
                    }
                    // update decides between DefaultValueProcessor.updateDefaultValues and
                    // setDefaultValues, while a stored bean keeps its own instance with any values
                    // already saved.
                    setDefaultValues(configBean, p, update);
                    // The fields are not persistent, so a loaded bean is not dirty and its
                    // @PreUpdate would not copy them; copy them into the stored properties now.
                    configBean.updateProperties();
                }

                log.debug("STARTUP; Application "+appId + ", configuration beans updated");
                
                log.debug("STARTUP; Application "+appId + " updating languages..");
                // Unlike the create path, this re-imports only those codes for which langService
                // already returns a Language.
                updateLanguages(application);
                log.debug("STARTUP; Application "+appId + " languages updated");
                
                // The changes made above reach the database when the commit below runs.
                em.merge(application);
                log.debug("STARTUP; Application updated: {}", application.getAppInfo());
            }
            
            txManager.commit(status);
        } 
        catch (Exception e) {
            // Logged, the transaction rolled back, then rethrown unchanged to the caller.
            log.error("INIT BEAN FAILED!!!", e);
            // status is still null if the failure came before getTransaction, for example while
            // reading properties or resolving the servlet mapping; isCompleted prevents a second
            // rollback after a failed commit.
            if (status != null && !status.isCompleted()) {
                txManager.rollback(status);
            }
            throw e;
        }
    }

    /**
     * A HashSet drops duplicates and empty entries, so order from the property is lost. A null or
     * empty property gives an empty list.
     */
    private List<String> getLangCodes(String property) {
        Set<String> langCodes = Collections.emptySet();
        if(property != null && property.length() > 0) {
            langCodes = new HashSet<>();
            String[] values = property.split(";");
            for(String value : values) {
                if(value.length() > 0) {
                    langCodes.add(value);
                }
            }
        }
        return new ArrayList<>(langCodes);
    }

    /**
     * Codes for which getLanguage returns null are skipped, so this refreshes languages that
     * already exist and never adds new ones.
     */
    private void updateLanguages(Application application) {
        for(String langCode : application.getAppInfo().getLangCodes()) {
            Language lang = langService.getLanguage(application, langCode);
            if(lang != null) {
                langService.importLanguage(application, langCode);
            }                
        }        
    }
    
    /**
     * Imports every configured code unconditionally; it is used only when the application is first
     * created.
     */
    private void importLanguages(Application application) {
        for(String langCode : application.getAppInfo().getLangCodes()) {
            langService.importLanguage(application, langCode);
        }        
    }

    /**
     * Failures are swallowed: the trace is printed and a warning logged, the bean keeps whatever
     * values it already had, and startup carries on.
     */
    private void setDefaultValues(ConfigurationBean configBean, PropertyResolver p, boolean updateDefaults) throws Exception {
        try {
            if(updateDefaults) {
                DefaultValueProcessor.updateDefaultValues(configBean, p);
            }
            else {
                DefaultValueProcessor.setDefaultValues(configBean, p);
            }
        } 
        catch (Exception e) {
            e.printStackTrace();
            log.warn("Unable to set default values for config bean " + configBean.getClass().getName(), e);
        }
    }
    
    /**
     * Only prints a line to standard output; nothing is released.
     */
    public void cleanUp() throws Exception {
        System.out.println("Spring Container destroyed! Customer clean up");
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

}
