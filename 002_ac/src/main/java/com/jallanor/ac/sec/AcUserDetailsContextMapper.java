/*
 * Converts an LDAP-authenticated user into an ACUser for Spring Security. It takes an ACUser from
 * the application context, attaches an LdapUser built from the login name, and fills in the name
 * and authorities. Writing a user back to LDAP is not supported.
 */
package com.jallanor.ac.sec;

import com.jallanor.ac.user.ACUser;
import com.jallanor.ac.user.ldap.LdapUser;

import java.io.Serializable;
import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.ldap.core.DirContextAdapter;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.ldap.userdetails.UserDetailsContextMapper;

/**
 * Maps an LDAP authenticated user into an ACUser.
 */
public class AcUserDetailsContextMapper implements UserDetailsContextMapper, Serializable {

	private static final long serialVersionUID = 1208932919230547416L;

	@Autowired
    private ApplicationContext appContext;
	
	/**
	 * Left empty, so Spring never writes user details back into the directory through this mapper.
	 */
	@Override
	public void mapUserToContext(UserDetails user, DirContextAdapter ctx) {

	}

	@Override
	public UserDetails mapUserFromContext(DirContextOperations ctx,
			String username, Collection<? extends GrantedAuthority> authorities) {
		ACUser acUser = appContext.getBean(ACUser.class);
		LdapUser ldapUser = new LdapUser(username);
		acUser.setLdapUser(ldapUser);
		// A fixed literal is passed as the password, so the LDAP password itself is never stored
		// on the ACUser.
		acUser.populateSpringData(username, "[SECRET]",authorities);
		return acUser;
	}
}
