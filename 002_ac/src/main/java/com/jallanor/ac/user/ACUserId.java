package com.jallanor.ac.user;

/**
 * User id enumeration for user id mapping types.
 */
public enum ACUserId {
    /**
     * The kinds of id a user id mapping can be keyed by.
     */
    INTERNAL, HETU, LDAP_UID
}
