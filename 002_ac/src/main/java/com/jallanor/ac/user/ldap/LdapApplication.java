package com.jallanor.ac.user.ldap;

import java.util.List;

import lombok.Data;

/**
 * @Data creates getters, setters, constructor, toString, equals and hashCode methods.
 */
@Data
public class LdapApplication {

    /**
     * cn of the application entry. The groups are its members under ou=groups.
     */
    private String name;
    private List<LdapGroup> ldapGroups;
}
