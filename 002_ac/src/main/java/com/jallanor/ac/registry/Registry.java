package com.jallanor.ac.registry;

import com.jallanor.ac.logging.ACLoggingFactory;
import com.jallanor.ac.registry.entity.Application;
import com.jallanor.ac.registry.entity.ApplicationId;
import com.jallanor.ac.registry.entity.ApplicationInfo;
import com.jallanor.ac.registry.entity.SystemConfiguration;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.FetchType;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import org.slf4j.ext.XLogger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * Core class of the Application Configuration design. A Registry contains zero
 * or more applications. Each application has it's own configuration beans.
 * 
 *
 */
@Repository
@Scope(value = "singleton")
public class Registry {

	public static final String REGISTRY_ID_SEQUENCE = "registry_sequence";

	private XLogger log = ACLoggingFactory.getACLogger(Registry.class);

	@PersistenceContext(unitName = "acPU")
	private EntityManager entityManager;

	@Autowired
	private Environment env;

	public List<Application> getApplications() {
		log.entry();
		Query q = entityManager.createNamedQuery("ApplicationGetAll");
		List<Application> returnList = q.getResultList();
		log.exit(returnList);
		return returnList;
	}

	/**
	 * 
	 * Returns an application
	 * 
	 * @param appId the application id
	 * @param fetchType EAGER to load the application's associations as well
	 * @return the application
	 */
	public Application getApplication(ApplicationId appId,
			FetchType fetchType) {
		log.entry(appId);
		Application application = entityManager.find(Application.class, appId);
		// Calling size() on each lazy collection makes the provider load it now, while the entity
		// is still managed, so the caller can read it after the persistence context closes.
		if (fetchType == FetchType.EAGER) {
			application.getAppInfo();
			application.getConfigurationBeans().size();
			application.getLanguages().size();
			application.getLinks().size();
		}
		log.exit(application);
		return application;
	}

	public Application getApplication(ApplicationId appId) {
		return getApplication(appId, FetchType.LAZY);
	}

	/**
	 * 
	 * Updates an application info to Registry
	 * 
	 * @param appInfo
	 */
	public ApplicationInfo updateApplicationInfo(ApplicationInfo appInfo) {
		log.entry(appInfo);
		// Only an info whose id is already stored is merged; otherwise nothing is written and null
		// is returned.
		ApplicationInfo theInfo = entityManager.find(ApplicationInfo.class, appInfo.getId());
		if (theInfo != null) {
			// merge returns the managed copy; the passed-in object stays detached.
			theInfo = entityManager.merge(appInfo);
		} else {
			log.error("Unable to update transient application info into Registry");
		}
		log.exit(theInfo);
		return theInfo;
	}

	/**
	 * 
	 * Returns the current application from the Registry.
	 * 
	 * @return the current application
	 */
	public Application getCurrentApplication() {
		return getCurrentApplication(FetchType.LAZY);
	}

	/**
	 * One transaction spans the lookup and the eager loading below, so the collections are loaded
	 * while the entity is still managed.
	 */
	@Transactional("acTransactionManager")
	public Application getCurrentApplication(FetchType fetch) {
		log.entry();
		Application app = getApplication(getCurrentApplicationId());
		if (fetch == FetchType.EAGER) {
			app.getAppInfo();
			app.getConfigurationBeans().size();
			app.getLanguages().size();
			app.getLinks().size();
		}
		log.exit();
		return app;
	}

	public <T extends Application> T getCurrentApplication(
			Class<T> applicationClass) {
		return getCurrentApplication(applicationClass, FetchType.LAZY);
	}

	/**
	 * 
	 * Returns the current application from the Registry, cast to the given
	 * application class.
	 * 
	 * @param fetch the fetch type to use
	 * @return the current application
	 */
	@Transactional("acTransactionManager")
	public <T extends Application> T getCurrentApplication(
			Class<T> applicationClass, FetchType fetch) {
		// Throws ClassCastException when the stored application is not of the requested class.
		return applicationClass.cast(getCurrentApplication(fetch));
	}

	/**
	 * 
	 * Returns the current Id read from the environment properties.
	 * 
	 * @return the current application id.
	 */
	public ApplicationId getCurrentApplicationId() {
		log.entry();
		// Both properties are required; a missing one makes getRequiredProperty throw
		// IllegalStateException.
		String applicationName = env.getRequiredProperty(Application.APPLICATION_NAME);
		String applicationNumber = env.getRequiredProperty(Application.APPLICATION_NUMBER);
		ApplicationId appId = new ApplicationId(applicationName,
				applicationNumber);
		log.exit(appId);
		return appId;
	}

	/**
	 * 	Returns system configuration stored in the registry.
	 * @return the system configuration
	 */
	public SystemConfiguration getSystemConfiguration() {
		log.entry();
		
		TypedQuery<SystemConfiguration> query = entityManager.createNamedQuery("getSystemConfiguration", SystemConfiguration.class);
		// Exactly one row must match: none throws NoResultException, and more than one throws
		// NonUniqueResultException.
		SystemConfiguration c = query.getSingleResult();
		
		log.exit();
		return c;
	}
}
