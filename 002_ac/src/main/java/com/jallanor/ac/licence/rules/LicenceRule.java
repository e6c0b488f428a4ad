/*
 * Contract for a licence rule: a key name, a parse step from rule text, and a check per user.
 */
package com.jallanor.ac.licence.rules;

import com.jallanor.ac.user.ACUser;

public interface LicenceRule {
    
    public String getRuleKeyName();
    
    public boolean check(ACUser user);
    
    public LicenceRule createRule(String rules);

}
