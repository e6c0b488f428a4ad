/*
 * Maps a group entry's attributes to an LdapGroup holding its cn and one LdapUser per member
 * value. Each user id is the text between uid= and the first comma.
 */
package com.jallanor.ac.user.ldap;

import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;

import org.springframework.ldap.core.AttributesMapper;
import org.springframework.stereotype.Component;

@Component
public class LdapGroupMapper implements AttributesMapper {
    private static final String UID_PARAMETER = "uid=";

    @Override
    public LdapGroup mapFromAttributes(Attributes attributes) throws NamingException {
        LdapGroup groupDTO = new LdapGroup();

        String commonName = (String) attributes.get("cn").get();
        if (commonName != null) {
            groupDTO.setCommonName(commonName);
        }

        NamingEnumeration<?> memberEnumeration = attributes.get("member").getAll();
        List<LdapUser> membersList = new ArrayList<LdapUser>();
        while (memberEnumeration.hasMore()) {
            String user = memberEnumeration.next().toString();
            // For uid=user1,ou=people,dc=jallanor,dc=fi this gives user1.
            String memberName = user.substring(user.indexOf(UID_PARAMETER) + UID_PARAMETER.length(), user.indexOf(","));

            LdapUser ldapUser = new LdapUser(memberName);
            membersList.add(ldapUser);
        }
        groupDTO.setMembers(membersList);
        return groupDTO;
    }
}
