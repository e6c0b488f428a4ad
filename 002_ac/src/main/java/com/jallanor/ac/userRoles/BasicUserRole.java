package com.jallanor.ac.userRoles;

/**
 * This role represents basic/basic user in the AC environment.
 */
public class BasicUserRole extends ApplicationRole {

	@Override
	public String getDisplayName() {
		return "BasicUserRole";
	}

	@Override
	public String getLdapName() {
		// Name stored in AD. The display name is only shown in the UI.
		return "basicUserRole";
	}

	@Override
	public String getDescription() {
		return "This role has access to foo";
	}
}
