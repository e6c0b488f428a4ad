package com.jallanor.ac.user.ldap;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NonNull;

/**
 * A simple class for parsing group of names objectString. This class parses the following member
 * list objects, but can be used with other group of names member attributes from the LDAP as well.
 *
 *
 * For Example. Member objectStrings like:
 *
 * member: cn=users,ou=groups,dc=jallanor,dc=fi member: uid=user1,ou=people,dc=jallanor,dc=fi member:
 * uid=user2,ou=people,dc=jallanor,dc=fi
 *
 * from the objectString 'cn=users,ou=groups,dc=jallanor,dc=fi': commonName = users organizationalUnit = groups
 *
 * from the objectString 'uid=user1,ou=people,dc=jallanor,dc=fi': userId = user1 organizationalUnit = people
 *
 * @Data creates getters, setters, constructor, toString, equals and hashCode methods. @NonNull
 *       throws NullPointerException in field if null
 */
@AllArgsConstructor
@Data
public class LdapObject {

    @NonNull
    private String objectString;

    /**
     * Returns the text after the first occurrence of attribute up to the next comma. For example,
     * ou= on uid=user1,ou=people,dc=jallanor,dc=fi gives people. The value must be followed by a
     * comma.
     */
    public String getAttribute(String attribute) {
        Integer startIndex = objectString.indexOf(attribute) + attribute.length();
        return objectString.substring(startIndex, objectString.indexOf(",", startIndex));
    }

    /**
     * Gives a DN relative to the template base: uid=user1,ou=people,dc=jallanor,dc=fi becomes
     * uid=user1,ou=people.
     */
    public String getSearchString() {
        return objectString.replaceFirst(",dc=digia,dc=fi", "");
    }

    public String getCommonName() {
        return getAttribute("cn=");
    }

    public String getUserId() {
        return getAttribute("uid=");
    }

    /**
     * Classification uses only the ou value. Entries under any other unit are neither group nor
     * user.
     */
    public Boolean isGroup() {
        return getOrganizationalUnit().equals("groups");
    }

    public Boolean isUser() {
        return getOrganizationalUnit().equals("people");
    }

    public String getOrganizationalUnit() {
        return getAttribute("ou=");
    }
}
