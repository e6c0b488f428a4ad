package com.jallanor.ac.userRoles;

/**
 * This role represents basic / work user in the AC environment.
 */
public class KasittelijaRole extends ApplicationRole {

	@Override
	public String getDisplayName() {
		return "K\u00c3\u00a4sittelij\u00c3\u00a4Role";
	}

	@Override
	public String getLdapName() {
		// Name stored in AD. The display name is only shown in the UI.
		return "kasittelijaRole";
	}

	@Override
	public String getDescription() {
		return "This role has access to foo and bar";
	}
}
