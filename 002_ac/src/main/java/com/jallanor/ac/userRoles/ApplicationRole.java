package com.jallanor.ac.userRoles;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * This class represents the roles an LDAP user can have. Use this as a superclass for other roles that the application
 * uses.
 */
@ToString
@EqualsAndHashCode
public abstract class ApplicationRole implements Serializable {

	/**
	 * The name of the role to display in UI.
	 */
	private String displayName;

	/**
	 * The name of the role to be set in AD.
	 */
	private String ldapName;

	/**
	 * Get the display name.
	 * 
	 * @return The display name.
	 */
	public abstract String getDisplayName();

	/**
	 * Get the name of the role to set in AD.
	 * 
	 * @return The ldap name.
	 */
	public abstract String getLdapName();

	/**
	 * Get the role description.
	 * 
	 * @return The role description.
	 */
	public abstract String getDescription();
}
