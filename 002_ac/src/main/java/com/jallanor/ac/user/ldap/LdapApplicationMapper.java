/*
 * Maps an application entry to an LdapApplication named by its cn, keeping only the group-typed
 * members of the entry and dropping person members.
 */
package com.jallanor.ac.user.ldap;

import org.springframework.ldap.core.DirContextOperations;
import org.springframework.stereotype.Component;

@Component
public class LdapApplicationMapper extends AbstractLdapMapper {

    @Override
    protected Object doMapFromContext(DirContextOperations context) {
        LdapApplication ldapApplication = new LdapApplication();
        ldapApplication.setName(context.getStringAttribute("cn"));
        ldapApplication.setLdapGroups(getMemberGroups(context));
        return ldapApplication;
    }
}
