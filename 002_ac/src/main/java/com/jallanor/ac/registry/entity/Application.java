/*
 * Persistent application registry entry keyed by name plus number, with its info record,
 * configuration beans, versioned languages and links. All subtypes share one table, told apart by
 * a string discriminator. Languages are looked up by code together with the info record's current
 * version id. getConfigurationBeanClasses combines a one-time classpath scan of beans annotated
 * for the runtime subclass with the instance's own bean classes.
 */
package com.jallanor.ac.registry.entity;

import com.jallanor.ac.annotation.ApplicationConfiguration;
import com.jallanor.ac.settings.RemoteURL;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.MapKeyClass;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.DiscriminatorOptions;
import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;
import org.reflections.util.FilterBuilder;

@Entity(name="APPLICATION")
@Inheritance(strategy=InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(length=1024, discriminatorType=DiscriminatorType.STRING)
@DiscriminatorOptions(force=true)
@IdClass(ApplicationId.class)
@NamedQueries({
	@NamedQuery(name="ApplicationGetAll", query="SELECT a FROM APPLICATION a"),
	@NamedQuery(name="com.jallanor.ac.registry.entity.getApplication", query="SELECT DISTINCT a FROM APPLICATION a WHERE a.applicationName = :applicationName"),
})
public abstract class Application implements Serializable {
	
	public static final String APPLICATION_NAME = "application.name";
	public static final String APPLICATION_NUMBER = "application.number";
	public static final String APPLICATION_LOGO = "application.logourl";
	public static final String APPLICATION_TARGET_URL = "application.targeturl";
	public static final String APPLICATION_LANG_PROPERTY_NAME = "application.langpropertyname";
	public static final String APPLICATION_LANG_VERSION_ID = "application.langversionid";
	public static final String APPLICATION_LANG_CODES = "application.langcodes";
	
    @Id
    @Getter
    @Setter
    protected String applicationName;
    
    @Id
    @Getter
    @Setter
    protected String applicationNumber;
    
    @Getter
    @Setter
    @OneToOne(cascade=CascadeType.ALL, fetch=FetchType.LAZY)
    private ApplicationInfo appInfo;
    
    @Getter
    @Setter
    @OneToMany(cascade=CascadeType.ALL, fetch=FetchType.LAZY, orphanRemoval = true)
    private List<ConfigurationBean> configurationBeans;
    
    @OneToMany(cascade=CascadeType.ALL, fetch=FetchType.LAZY, orphanRemoval = true)
    @MapKeyClass(LanguageId.class)
    private Map<LanguageId, Language> languages = new HashMap<>();
    
    @Getter @Setter
    @OneToMany(cascade=CascadeType.ALL, fetch=FetchType.LAZY, orphanRemoval = true)
    private List<AcLink> links;
    
    // Bean classes this instance always contributes. Each one replaces any scanned bean class it
    // extends.
    @Transient
    protected Set<Class<? extends ConfigurationBean>> configurationBeanClasses = new HashSet<>();
    
    public Application() {
    	// Subclasses that call this constructor always start with LoggerConfigBean registered.
    	configurationBeanClasses.add(LoggerConfigBean.class);
    }
    
    // Sets only the key fields. configurationBeanClasses stays empty here.
    public Application(ApplicationId appId) {
        this.applicationName = appId.getApplicationName();
        this.applicationNumber = appId.getApplicationNumber();
    }
    
    // An application with no remote URL settings returns null; subclasses that have them
    // override this.
    public RemoteURL getRemoteUrl() {
        return null;
    }
    
    public boolean isAuthenticationRequired() {
        // Delegates to the info record, so appInfo must be set before this is called.
        return getAppInfo().isAuthenticationRequired();
    }
    
    public void setAuthenticationRequired(boolean authenticationRequired) {
        getAppInfo().setAuthenticationRequired(authenticationRequired);
    }
    
    public void addConfigurationBean(ConfigurationBean configurationBean) {
        // The list is not initialised here, so it must come from persistence or the setter first.
        getConfigurationBeans().add(configurationBean);
    }
    
    public void setLanguages(Map<LanguageId, Language> languages) {
    	this.languages = languages;
    }
    
    public Map<LanguageId, Language> getLanguages() {
    	return languages;
    }
    
    public void addLanguage(Language language) {
    	Map<LanguageId, Language> langs = getLanguages();
    	// For an existing key, the incoming language is merged into the stored object and not
    	// swapped in.
    	if (langs.containsKey(language.getLanguageId())) {
    		Language old = langs.get(language.getLanguageId());
    		old.merge(language, false);
    	} else langs.put(language.getLanguageId(), language);
    }
    
    public Language getLanguage(String langCode) {
    	LanguageId langId = new LanguageId();
    	langId.setLangCode(langCode);
    	// The version comes from appInfo, so the lookup only targets languages stored under its
    	// current version id.
    	langId.setVersionId(getAppInfo().getLangVersionId());
    	return getLanguages().get(langId);
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the composite key only, and both key fields must be non-null.
        return o instanceof Application &&
            applicationName.equals(((Application)o).getApplicationName()) &&
            applicationNumber.equals(((Application)o).getApplicationNumber());
    }
    
    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal applications hash alike.
        return applicationName.hashCode() + applicationNumber.hashCode();
    }
    
    public <T extends ConfigurationBean> T getConfigurationBean(Class<T> configBeanClass) {
        // Returns the first bean in list order whose class is the requested class or a subclass of
        // it, and null if there is none.
        for (ConfigurationBean configBean : getConfigurationBeans())
            if (configBeanClass.isAssignableFrom(configBean.getClass()))
                return configBeanClass.cast(configBean);
        return null;
    }

	// Scanned once when the class loads: subtypes within com.jallanor.ac on the class loader's
	// classpath, with inputs matching "test" filtered out.
	private static Reflections reflections = new Reflections(new ConfigurationBuilder()
		.filterInputsBy(new FilterBuilder().includePackage("com.jallanor.ac").exclude("test"))
		.setUrls(ClasspathHelper.forClassLoader())
		.setScanners(new SubTypesScanner()));
    
	public Set<Class<? extends ConfigurationBean>> getConfigurationBeanClasses() {
		Set<Class<? extends ConfigurationBean>> annotatedClasses = reflections.getSubTypesOf(ConfigurationBean.class);
		Iterator<Class<? extends ConfigurationBean>> iter = annotatedClasses.iterator();
		
		// Keep only beans annotated for this application type that are not overridden by an own bean class
		while (iter.hasNext()) {
			Class<?> c = iter.next();
			ApplicationConfiguration app = c.getAnnotation(ApplicationConfiguration.class);
			// The annotation must name exactly this runtime class; beans annotated for a parent or
			// sibling application type are dropped.
			if (app != null && app.value().equals(this.getClass())) {
				for (Class<?> subClass : configurationBeanClasses) {
					// A scanned class that is a supertype of an own bean class is dropped. For
					// example, scanned {X} with own {Y extends X} gives {Y}.
					if (c.isAssignableFrom(subClass)) {
						iter.remove();
						break;
					}
				}
			} else iter.remove();
		}
		
		// Own bean classes are always included, whether or not they carry the annotation.
		annotatedClasses.addAll(configurationBeanClasses);
		
		return annotatedClasses;
	}

}
