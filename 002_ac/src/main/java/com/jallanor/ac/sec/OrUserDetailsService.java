/*
 * Completes the Spring Security user for a pre-authenticated token. The AcUserDetails carried as
 * the token's credentials gets authorities derived from the user's LDAP groups and has all account
 * status flags set to true.
 */
package com.jallanor.ac.sec;

import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.user.ldap.LdapGroup;
import com.jallanor.ac.user.ldap.LdapSearch;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import java.util.Collection;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.AuthenticationUserDetailsService;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

public class OrUserDetailsService implements AuthenticationUserDetailsService<Authentication> {
	
	@ACLogging
	private Logger log;
	
	@Autowired
	private LdapSearch ldapSearch;




	@Override
	public UserDetails loadUserDetails(Authentication token) throws UsernameNotFoundException {

		String userPrincipal = token.getName();
		// Expects the credentials to be the AcUserDetails built from the cookies; this same object
		// is filled in and returned.
		AcUserDetails user = (AcUserDetails)token.getCredentials();
		
		log.debug("userPrincipal: " + userPrincipal + ", userCredentials: " + user);

		// A missing or empty name is rejected before any LDAP lookup.
		if (userPrincipal == null || userPrincipal.isEmpty()) {
			log.info("No existing user found in http req");
			throw new UsernameNotFoundException("No existing user found in http req");
		}
			user.setAuthorities(getAuthorities(userPrincipal));
			user.setEnabled(true);
			user.setAccountNonExpired(true);
			user.setAccountNonLocked(true);
			user.setCredentialsNonExpired(true);
			
		log.debug("returning user: " + user);
		return user;
	}

	private Collection<SimpleGrantedAuthority> getAuthorities(String userPrincipal) {
		Collection<LdapGroup> ldapGroups = ldapSearch.findUsersGroups(userPrincipal);
		log.debug("LDAP groups: " + ldapGroups);
		// Collections2.transform returns a lazy view, so the mapping runs again each time the
		// collection is iterated.
		return Collections2.transform(ldapGroups, ldapGroupToAuthority);
	}
	
	/**
	 * Maps a group to a role by prefixing its upper-cased common name: group "editors" becomes
	 * ROLE_EDITORS.
	 */
	private Function<LdapGroup, SimpleGrantedAuthority> ldapGroupToAuthority = new Function<LdapGroup, SimpleGrantedAuthority>() {

		@Override
		public SimpleGrantedAuthority apply(final LdapGroup group) {
			return new SimpleGrantedAuthority("ROLE_" + group.getCommonName().toUpperCase());
		}
	};

}
