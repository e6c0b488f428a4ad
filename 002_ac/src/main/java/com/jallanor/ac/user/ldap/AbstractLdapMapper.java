/*
 * Turns the member attribute of an LDAP entry into parsed member objects for the concrete mappers.
 * getMembers wraps each member value in an LdapObject. getMemberGroups keeps only the values whose
 * ou is groups and carries just their common name.
 */
package com.jallanor.ac.user.ldap;

import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.ldap.core.DirContextOperations;
import org.springframework.ldap.core.support.AbstractContextMapper;

public abstract class AbstractLdapMapper extends AbstractContextMapper {

    /**
     * Each kept group holds only its cn, so a caller that needs its members must look the group up
     * again.
     */
    protected List<LdapGroup> getMemberGroups(DirContextOperations context) {
        List<LdapGroup> members = Lists.newArrayList();
        for (LdapObject ldapObject : getMembers(context)) {
            if (ldapObject.isGroup()) {
                members.add(new LdapGroup(ldapObject.getCommonName()));
            }
        }
        return members;
    }

    protected List<LdapObject> getMembers(DirContextOperations context) {
        // null when the entry has no member attribute
        Object[] memberAttributes = context.getObjectAttributes("member");
        if (memberAttributes == null) {
            return Lists.newArrayList();
        }
        List<LdapObject> members = Lists.newArrayList();
        for (Object member : memberAttributes) {
            members.add(new LdapObject(member.toString()));
        }
        return members;
    }
}
