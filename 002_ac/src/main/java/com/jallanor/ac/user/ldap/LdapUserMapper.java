/*
 * Builds an LdapUser from an entry's uid and cn attributes; an entry without uid gives a null id,
 * which the LdapUser constructor rejects with a NullPointerException.
 */
package com.jallanor.ac.user.ldap;

import org.springframework.ldap.core.DirContextOperations;
import org.springframework.stereotype.Component;

/**
 * Maps LDAP context entries to {@link LdapUser} objects.
 */
@Component
public class LdapUserMapper extends AbstractLdapMapper {

    @Override
    protected LdapUser doMapFromContext(DirContextOperations ctx) {
        LdapUser ldapUser = new LdapUser(ctx.getStringAttribute("uid"));
        ldapUser.setCommonName(ctx.getStringAttribute("cn"));
        return ldapUser;
    }
}
