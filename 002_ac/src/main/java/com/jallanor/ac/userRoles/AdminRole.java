package com.jallanor.ac.userRoles;

/**
 * This role represents the admin role in the AC environment.
 */
public class AdminRole extends ApplicationRole {

	@Override
	public String getDisplayName() {
		return "AdminRole";
	}

	@Override
	public String getLdapName() {
		// Name stored in AD. The display name is only shown in the UI.
		return "adminRole";
	}

	@Override
	public String getDescription() {
		return "This role has access to everything.";
	}
}
