/*
 * Checks LicenceData's rules per licence key against users known by their OP user name, and the
 * CipherUtil round trip with a 24-character key. LicenceData and RuleFactory are wired by
 * reflection, without Spring.
 */
package com.jallanor.ac.licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jallanor.ac.exception.LicenceException;
import com.jallanor.ac.logging.ACLoggingFactory;
import com.jallanor.ac.user.ACUser;
import com.jallanor.ac.user.OPUser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;

import org.junit.Test;
import org.springframework.test.util.ReflectionTestUtils;

public class LicenceTest {

    static LicenceData licenceData() {
        RuleFactory rules = new RuleFactory();
        ReflectionTestUtils.setField(rules, "logger", ACLoggingFactory.getACLogger(RuleFactory.class));
        LicenceData data = new LicenceData();
        ReflectionTestUtils.setField(data, "ruleFactory", rules);
        ReflectionTestUtils.setField(data, "logger", ACLoggingFactory.getACLogger(LicenceData.class));
        return data;
    }

    static ACUser user(String name) {
        ACUser user = new ACUser();
        // The user rules are matched against this OP user name; every user here has the same
        // group.
        user.setOpUser(new OPUser(name, "users"));
        return user;
    }

    @Test
    public void eachKeyIsCheckedByItsRules() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar yesterday = Calendar.getInstance();
        // A date one day back makes a licence entry that is already over.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        Properties licence = new Properties();
        licence.setProperty("open", "allow");
        licence.setProperty("today", "date:" + day.format(Calendar.getInstance().getTime()));
        licence.setProperty("expired", "date:" + day.format(yesterday.getTime()));
        licence.setProperty("named", "user:clerk,auditor");
        // Rules joined by ";" must all hold: the user clerk and a date of today.
        licence.setProperty("namedUntilToday", "user:clerk;date:" + day.format(Calendar.getInstance().getTime()));
        LicenceData data = licenceData();
        data.init(licence);

        assertTrue(data.check("open", user("anyone")));
        // A date rule still holds on the day it names.
        assertTrue(data.check("today", user("anyone")));
        assertFalse(data.check("expired", user("anyone")));
        assertTrue(data.check("named", user("auditor")));
        assertFalse(data.check("named", user("guest")));
        assertTrue(data.check("namedUntilToday", user("clerk")));
        // The auditor is listed under named but not here, so the date alone does not grant this
        // key.
        assertFalse(data.check("namedUntilToday", user("auditor")));
        try {
            // A key missing from the licence throws LicenceException instead of answering false.
            data.check("unlicensed", user("clerk"));
            fail("a key without rules is not licensed");
        } catch (LicenceException expected) {
        }
    }

    @Test
    public void cipherRoundTripsWithA24ByteKey() throws Exception {
        String key = "abcdefghijklmnopqrstuvwx";
        // The length check accepts these 24 characters and rejects a shorter string.
        assertTrue(CipherUtil.checkKeyLenght(key));
        assertFalse(CipherUtil.checkKeyLenght("too short"));
        String secret = CipherUtil.encrypt(key, "open=allow!named=user:clerk");
        assertNotEquals("open=allow!named=user:clerk", secret);
        assertEquals("open=allow!named=user:clerk", CipherUtil.decrypt(key, secret));
        try {
            // The same letters in reverse order fail with a GeneralSecurityException instead of
            // giving some other text.
            CipherUtil.decrypt("xwvutsrqponmlkjihgfedcba", secret);
            fail("another key must not decrypt it");
        } catch (java.security.GeneralSecurityException expected) {
        }
    }
}
