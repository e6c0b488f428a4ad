/*
 * Holds one directory user, identified by a required user id, with an optional role and common
 * name.
 */
package com.jallanor.ac.user.ldap;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import lombok.Data;
import lombok.NonNull;

/**
 * {@link Serializable} LDAP user with generated accessors, equals, hashCode and toString methods.
 */
@Data
public class LdapUser implements Serializable {

    private static final long serialVersionUID = -301690162105600764L;

    @ConstructorProperties("userId")
    public LdapUser(@NonNull String userId) {
        if (userId == null) {
            throw new NullPointerException("userId");
        }
        this.userId = userId;
    }

    @NonNull
    private String userId;
    private String role;
    private String commonName;
}
