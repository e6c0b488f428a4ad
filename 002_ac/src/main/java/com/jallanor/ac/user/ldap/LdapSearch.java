/*
 * Answers group, application and application role queries against the directory through the
 * injected LdapTemplate. The lookups build a DN relative to the template base, such as
 * cn=admins,ou=groups, and map the entry with one of the injected mappers. findAllGroups instead
 * searches every groupOfNames entry under ou=groups, and findUsersGroups filters that list by
 * member user id.
 */
package com.jallanor.ac.user.ldap;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.stereotype.Component;

/**
 * Utility class for querying the LDAP server
 */
@Component
public class LdapSearch {

    @Autowired(required = false)
    LdapTemplate ldapTemplate;
    @Autowired
    public LdapAppRoleMapper ldapAppRoleMapper;
    @Autowired
    public LdapGroupMapper ldapGroupMapper;
    @Autowired
    public LdapApplicationMapper ldapApplicationMapper;

    private final String GROUPS = "groups";
    private final String APPLICATIONS = "applications";
    private final String APPLICATION_ROLES = "applicationRoles";
    public final String GROUP_OF_NAMES = "(objectclass=groupOfNames)";

    private String getSearchString(String cn, String organization) {
        return String.format("cn=%s,ou=%s", cn, organization);
    }

    private String getOrganizationString(final String unit) {
        return String.format("ou=%s", unit);
    }

    /**
     * The result is a lazy filtered view over one fetched list, so the predicate runs again each
     * time the view is iterated.
     */
    public Collection<LdapGroup> findUsersGroups(final String uid) {
        return Collections2.filter(findAllGroups(), containsUser(uid));
    }

    public List<LdapGroup> findAllGroups() {
        return ldapTemplate.search(getOrganizationString(GROUPS), GROUP_OF_NAMES, ldapGroupMapper);
    }

    private Predicate<LdapGroup> containsUser(final String uid) {
        return new Predicate<LdapGroup>() {

            @Override
            public boolean apply(LdapGroup group) {
                // A group matches when at least one member's user id equals uid, compared exactly
                // and case-sensitively.
                return Collections2.filter(group.getMembers(), hasName(uid)).size() > 0;
            }
        };
    }

    private Predicate<LdapUser> hasName(final String name) {
        return new Predicate<LdapUser>() {

            @Override
            public boolean apply(LdapUser ldapUser) {
                return ldapUser.getUserId().equals(name);
            }
        };
    }

    public Collection<LdapGroup> findApplicationsGroups(String applicationName) {
        LdapApplication ldapApplication = (LdapApplication) ldapTemplate.lookup(getSearchString(applicationName,
            APPLICATIONS), ldapApplicationMapper);
        return ldapApplication.getLdapGroups();
    }

    public List<LdapUser> findGroupMembers(LdapGroup userGroup) {
        // Only the passed group's common name is used; its members are read fresh from the
        // directory entry.
        String searchString = getSearchString(userGroup.getCommonName(), GROUPS);
        LdapGroup ldapGroup = (LdapGroup) ldapTemplate.lookup(searchString, ldapGroupMapper);
        return ldapGroup.getMembers();
    }

    public List<LdapUser> findAppRoleMembers(String appRoleName) {
        LdapApplicationRole applicationRole = (LdapApplicationRole) ldapTemplate.lookup(getSearchString(appRoleName,
            APPLICATION_ROLES), ldapAppRoleMapper);
        // Each returned user comes from a separate lookup made inside LdapAppRoleMapper.
        return applicationRole.getMemberPeople();
    }

    public List<LdapGroup> findAppRoleGroups(String appRoleName) {
        // This fetches the same role entry as findAppRoleMembers, so the per-person lookups run
        // here too, even though only the groups are returned.
        LdapApplicationRole applicationRole = (LdapApplicationRole) ldapTemplate.lookup(getSearchString(appRoleName,
            APPLICATION_ROLES), ldapAppRoleMapper);
        return applicationRole.getMemberGroups();
    }
}
