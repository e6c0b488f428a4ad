/*
 * Rule named "date" that passes while today is on or before at least one listed yyyy-MM-dd date.
 */
package com.jallanor.ac.licence.rules;

import com.jallanor.ac.logging.ACLoggingFactory;
import com.jallanor.ac.user.ACUser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import lombok.ToString;

import org.slf4j.ext.XLogger;

@ToString
public class DateRule extends BaseRule {

    private XLogger logger = ACLoggingFactory.getACLogger(getClass());

    @Override
    public String getRuleKeyName() {
        return "date";
    }


    @Override
    public boolean check(ACUser user) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar now = Calendar.getInstance();
        // Truncating now to midnight lets a rule date equal to today pass, because a parsed date
        // is also midnight and so equals now instead of being before it.
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        logger.debug("Running daterule, rule uses timestamp \"now\": " + now.getTime());
        Calendar ruleDate = Calendar.getInstance();

        // Dates are tried in list order, and the first one not before today passes. An unparsable
        // entry returns false at once, even when a later entry would have passed.
        for (String data : validData) {
            try {
                ruleDate.setTime(sdf.parse(data));
                if (ruleDate.after(now) || ruleDate.equals(now)) {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
        }
        logger.info("Daterule check failed for user " + user);
        return false;
    }

}
