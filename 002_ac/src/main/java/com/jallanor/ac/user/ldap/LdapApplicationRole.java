package com.jallanor.ac.user.ldap;

import java.util.List;

import lombok.Data;

/**
 * @Data creates getters, setters, constructor, toString, equals and hashCode methods.
 */
@Data
public class LdapApplicationRole {

    private String distinguishedName;
    private String commonName;
    /**
     * Users are fully looked up, while groups carry only their cn.
     */
    private List<LdapUser> memberPeople;
    private List<LdapGroup> memberGroups;
}
