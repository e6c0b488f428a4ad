/*
 * Maps an application role entry to an LdapApplicationRole with its cn, its full DN and its
 * members split into people and groups. Group members keep only their name. Each person member
 * costs one extra template lookup, mapped by LdapUserMapper.
 */
package com.jallanor.ac.user.ldap;

import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.stereotype.Component;

@Component
public class LdapAppRoleMapper extends AbstractLdapMapper {

    @Autowired(required = false)
    private LdapTemplate ldapTemplate;
    @Autowired
    public LdapUserMapper ldapUserMapper;

    @Override
    protected Object doMapFromContext(DirContextOperations context) {
        LdapApplicationRole applicationRole = new LdapApplicationRole();
        applicationRole.setCommonName(context.getStringAttribute("cn"));
        applicationRole.setDistinguishedName(context.getNameInNamespace());
        applicationRole.setMemberPeople(getMemberPeople(context));
        applicationRole.setMemberGroups(getMemberGroups(context));
        return applicationRole;
    }

    private List<LdapUser> getMemberPeople(DirContextOperations context) {
        List<LdapUser> members = Lists.newArrayList();
        // The member attribute is parsed here a second time, apart from the parse inside
        // getMemberGroups.
        for (LdapObject ldapObject : getMembers(context)) {
            if (ldapObject.isUser()) {
                members.add(getUser(ldapObject));
            }
        }
        return members;
    }

    private LdapUser getUser(LdapObject ldapObject) {
        // The search string drops the base suffix, which gives a DN relative to the template base
        // for the lookup to resolve.
        return (LdapUser) ldapTemplate.lookup(ldapObject.getSearchString(), ldapUserMapper);
    }
}
