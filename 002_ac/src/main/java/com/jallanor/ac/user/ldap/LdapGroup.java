package com.jallanor.ac.user.ldap;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A groupOfNames entry: its cn and the users listed as its members.
 * @Data creates getters, setters, toString, equals and hashCode methods.
 */
@Data
@NoArgsConstructor
public class LdapGroup {

    private String commonName;
    private List<LdapUser> members;

    public LdapGroup(String commonName) {
        this.commonName = commonName;
    }
}
