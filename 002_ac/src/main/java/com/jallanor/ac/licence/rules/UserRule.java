/*
 * Rule named "user" that passes only when the user's OpUser username appears among the listed
 * names.
 */
package com.jallanor.ac.licence.rules;

import com.jallanor.ac.logging.ACLoggingFactory;
import com.jallanor.ac.user.ACUser;

import lombok.ToString;

import org.slf4j.ext.XLogger;

@ToString
public class UserRule extends BaseRule {

    private XLogger logger = ACLoggingFactory.getACLogger(getClass());

    @Override
    public String getRuleKeyName() {
        return "user";
    }


    @Override
    public boolean check(ACUser user) {
        String userName = user.getOpUser().getUsername();
        // The match is exact and case-sensitive, and list values keep spaces around commas, so
        // "u1, u2" lists " u2".
        if (validData.contains(userName)) {
            return true;
        }
        logger.info("UserRule check failed for user " + user);
        return false;
    }

}
