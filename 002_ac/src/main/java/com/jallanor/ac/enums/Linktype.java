/*
 * Distinguishes internal, external and system-internal kinds of link.
 */
package com.jallanor.ac.enums;

public enum Linktype {

    INTERNAL,
    EXTERNAL,
    SYSTEMINTERNAL
}
