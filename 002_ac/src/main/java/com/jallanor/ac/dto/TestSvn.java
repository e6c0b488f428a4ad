/*
 * Holds a package-private edit string that defaults to yes.
 */
package com.jallanor.ac.dto;

public class TestSvn {
    String edit = "yes";
}
