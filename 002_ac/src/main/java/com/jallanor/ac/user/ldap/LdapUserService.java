/*
 * Fetches one directory entry by user id under ou=people through LdapConfigService's template,
 * maps it with LdapUserMapper and wraps it in a new ACUser.
 */
package com.jallanor.ac.user.ldap;

import com.jallanor.ac.user.ACUser;

import javax.naming.ldap.Rdn;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LdapUserService {

	@Autowired
	private LdapConfigService ldapConfigService;

	@Autowired
	private LdapUserMapper ldapUserMapper;

	private String commonName;

	public ACUser getAcUser(String userId) {

		return getLdapUser(userId);
	}

	public ACUser getLdapUser(String userId) {
		// Escaping keeps commas or plus signs in the id from splitting the DN into extra parts.
		String userStr = String.format("uid=%s,ou=people", Rdn.escapeValue(userId));
		ACUser user = new ACUser();
		user.setLdapUser((LdapUser) ldapConfigService.getLdapTemplate().lookup(userStr, ldapUserMapper));
		return user;
	}

	public void setCommonName(String commonName) {
		this.commonName = commonName;
	}

	public String getCommonName() {
		return commonName;
	}
}
