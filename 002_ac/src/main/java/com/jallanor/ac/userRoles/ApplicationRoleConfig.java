package com.jallanor.ac.userRoles;

import com.jallanor.ac.registry.entity.Application;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * This class contains the whitelist of applications and their roles with it.
 */
@Component
@Scope(value = "singleton")
public class ApplicationRoleConfig implements Serializable {

	/**
	 * A map to hold the applications and their roles.
	 */
	private HashMap<String, ArrayList<? extends ApplicationRole>> appRoleMap = Maps.newHashMap();

	/**
	 * The default roles for Admin core application.
	 */
	private final ArrayList<? extends ApplicationRole> adminAppRoles = Lists.newArrayList(new AdminRole());

	/**
	 * The default roles for KK Desktop application.
	 */
	private final ArrayList<? extends ApplicationRole> kkDesktopAppRoles = Lists.newArrayList(new AdminRole(),
			new KasittelijaRole());

	/**
	 * The default roles for Launcher application.
	 */
	private final ArrayList<? extends ApplicationRole> launcherAppRoles = Lists.newArrayList(new AdminRole(), new KasittelijaRole(),
			new BasicUserRole());

	/**
	 * Add the default applications and their roles to the map.
	 */
	@PostConstruct
	public void setup() {
		// Keys are the application name followed by its number, as built by getAppKey, e.g.
		// "Launcher" with number 1 gives "Launcher1".
		appRoleMap.put("Admin-core1", adminAppRoles);
		appRoleMap.put("TKT1", kkDesktopAppRoles);
		appRoleMap.put("Launcher1", launcherAppRoles);
	}

	/**
	 * Get the application roles by application.
	 * 
	 * @param app
	 *            The application to get the roles for.
	 * @return The roles this 'app' has.
	 */
	public List<? extends ApplicationRole> getAppRoles(Application app) {
		// Returns null for an application with no entry. Otherwise it returns the stored list
		// itself, not a copy.
		return appRoleMap.get(getAppKey(app));
	}

	/**
	 * A key generator to get the application keys.
	 * 
	 * @param app
	 *            The application to get the key from.
	 * @return The application name and number combined.
	 */
	private String getAppKey(Application app) {
		// String concatenation turns a null part into "null", so such an application finds no
		// roles.
		return app.getApplicationName() + app.getApplicationNumber();
	}

}
