/*
 * Holds a package-private edit string with no default, so null.
 */
package com.jallanor.ac.dto;

public class TestSvn2 {
    String edit;
}
