/*
 * Lists the authentication modes, each carrying a text equal to its own constant name.
 */
package com.jallanor.ac.enums;

public enum AuthenticationMethod {
   
    OFF("OFF"),
    LDAP("LDAP"),
    RULES("RULES");   
    
    private String text;

    AuthenticationMethod(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }
    
}
