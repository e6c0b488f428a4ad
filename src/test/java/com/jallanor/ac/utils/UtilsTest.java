/*
 * Covers a set of utilities, one area per test: bank account numbers, calendar and UTC date
 * shifting, bean diffs, rules URLs, properties and key-value strings, search data lines, enum
 * lookups, contact comparators, and error, role and payload objects. Every test builds its inputs
 * inline and calls the helpers directly, without a Spring context. ReflectionTestUtils is used
 * only to clear a private field in the diff case.
 */
package com.jallanor.ac.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jallanor.ac.application.admin.AdminApplication;
import com.jallanor.ac.comparator.AddressSortByTypeAndStreet;
import com.jallanor.ac.comparator.EmailSortByTypeAndAddress;
import com.jallanor.ac.comparator.PhoneSortByTypeAndNumber;
import com.jallanor.ac.configbean.asha.StringHelper;
import com.jallanor.ac.controlapi.Payload;
import com.jallanor.ac.dto.DtoError;
import com.jallanor.ac.dto.VersionItem;
import com.jallanor.ac.dto.person.Address;
import com.jallanor.ac.dto.person.Email;
import com.jallanor.ac.dto.person.Person;
import com.jallanor.ac.dto.person.Phone;
import com.jallanor.ac.enums.AddressType;
import com.jallanor.ac.enums.ContactType;
import com.jallanor.ac.enums.DataType;
import com.jallanor.ac.registry.entity.ApplicationId;
import com.jallanor.ac.registry.entity.RulesConfigBean;
import com.jallanor.ac.solr.SearchData;
import com.jallanor.ac.userRoles.AdminRole;
import com.jallanor.ac.userRoles.ApplicationRoleConfig;
import com.jallanor.ac.utils.BankAccountNumber.BIC;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.springframework.test.util.ReflectionTestUtils;

public class UtilsTest {

    @Test
    public void bankAccountNumbersAreCreatedValidatedAndFormatted() {
        // Changing only the last digit makes the same account number fail validation.
        assertTrue(BankAccountNumber.validateBBAN("123456-785"));
        assertFalse(BankAccountNumber.validateBBAN("123456-786"));
        // true gives the machine form, padding the part after the dash with zeros to 14 digits
        // with no dash; false turns that back into the dashed form with the leading zeros dropped,
        // 00000785 becoming 785.
        assertEquals("12345600000785", BankAccountNumber.formatBBAN("123456-785", true));
        assertEquals("123456-785", BankAccountNumber.formatBBAN("12345600000785", false));

        // With true, createIBAN puts FI and two check digits in front of the 14-digit form.
        String iban = BankAccountNumber.createIBAN("123456-785", true);
        assertEquals("FI2112345600000785", iban);
        // Validation ignores letter case and spaces, and formatIBAN with false writes the number
        // in groups of four.
        assertTrue(BankAccountNumber.validateIBAN("fi21 1234 5600 0007 85"));
        assertEquals("FI21 1234 5600 0007 85", BankAccountNumber.formatIBAN(iban, false));
        // With the flag false the created number fails validation, as it also does for createBBAN
        // and the other createIBAN below.
        assertFalse(BankAccountNumber.validateIBAN(BankAccountNumber.createIBAN("123456-785", false)));
        assertFalse(BankAccountNumber.validateIBAN(null));

        // createBBAN fills six digits before the dash from the BIC constant and the branch, then
        // adds the account; branch 5 and account 1 give 711005-1 below, so the branch is
        // zero-padded, and true makes a check digit that validates.
        String bban = BankAccountNumber.createBBAN(BIC.Nordea1, 123, 4567, true);
        assertTrue(bban, bban.startsWith("100123-4567"));
        assertTrue(BankAccountNumber.validateBBAN(bban));
        assertFalse(BankAccountNumber.validateBBAN(BankAccountNumber.createBBAN(BIC.Nordea1, 123, 4567, false)));
        assertTrue(BankAccountNumber.createBBAN(BIC.Calyon, 5, 1, true).startsWith("711005-1"));
        assertTrue(BankAccountNumber.validateIBAN(BankAccountNumber.createIBAN(BIC.Op, 12, 345, true)));
        assertFalse(BankAccountNumber.validateIBAN(BankAccountNumber.createIBAN(BIC.Op, 12, 345, false)));
    }

    @Test
    public void calendarBuilderMovesToDayAndWeekBounds() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        java.util.Date thursday = f.parse("2026-12-17 13:45:10.123");
        Locale fi = new Locale("fi", "FI");

        // Each builder call queues one change that apply runs on the given date, and the last
        // assertion shows the input date is left unchanged.
        assertEquals("2026-12-17 00:00:00.000", f.format(new CalendarBuilder(fi).firstMilli().apply(thursday)));
        assertEquals("2026-12-17 23:59:59.999", f.format(new CalendarBuilder(fi).lastMilli().apply(thursday)));
        assertEquals("2026-12-16 23:59:59.999", f.format(new CalendarBuilder(fi).lastMilliOfDayBfr().apply(thursday)));
        assertEquals("2026-12-18 00:00:00.000", f.format(new CalendarBuilder(fi).firstMilliOfDayAftr().apply(thursday)));
        // With the Finnish locale the week runs Monday to Sunday, so a Thursday moves back three
        // days to Monday and forward three days to Sunday.
        assertEquals("2026-12-14 00:00:00.000", f.format(new CalendarBuilder(fi).moveToFirstMilliOfWeek().apply(thursday)));
        assertEquals("2026-12-20 23:59:59.999", f.format(new CalendarBuilder(fi).moveToLastMilliOfWeek().apply(thursday)));
        // the week of a US locale starts on Sunday
        assertEquals("2026-12-13 00:00:00.000",
                f.format(new CalendarBuilder(Locale.US).moveToFirstMilliOfWeek().apply(thursday)));

        // add carries into larger fields, so 20 days past a mid-December day lands in January of
        // the next year, while roll on the month below wraps within the same year and leaves the
        // year alone.
        assertEquals("2027-01-06 13:45:10.123",
                f.format(new CalendarBuilder(fi).add(Calendar.DAY_OF_MONTH, 20).apply(thursday)));
        assertEquals("2026-01-17 13:45:10.123", f.format(new CalendarBuilder(fi).roll(Calendar.MONTH, 1).apply(thursday)));
        assertEquals("2020-12-17 13:45:10.123", f.format(new CalendarBuilder(fi).set(Calendar.YEAR, 2020).apply(thursday)));
        assertEquals(thursday.getTime(), f.parse("2026-12-17 13:45:10.123").getTime());
    }

    @Test
    public void utcDatesAreShiftedByTheFineTuning() {
        // toUtc turns an offset timestamp into UTC with a Z suffix, and fromUtc turns a UTC
        // timestamp into local time of the set zone with no offset, so 12:00 at +02:00 and 10:00Z
        // map to each other.
        UtcDateBuilder plain = new UtcDateBuilder().setTimeZone(DateTimeZone.forID("Europe/Helsinki"));
        assertEquals("2026-12-17T10:00:00Z", plain.toUtc("2026-12-17T12:00:00+02:00"));
        assertEquals("2026-12-17T12:00:00", plain.fromUtc("2026-12-17T10:00:00Z"));

        // The tuning text sums to minus 1 minute 45 seconds: fromUtc adds it, 12:00:00 becoming
        // 11:58:15, and toUtc subtracts it, 10:00:00Z becoming 10:01:45Z.
        UtcDateBuilder tuned = new UtcDateBuilder().setTimeZone(DateTimeZone.forID("Europe/Helsinki"))
                .finetune("-2 Minutes 15 Seconds");
        assertEquals("2026-12-17T10:01:45Z", tuned.toUtc("2026-12-17T12:00:00+02:00"));
        assertEquals("2026-12-17T11:58:15", tuned.fromUtc("2026-12-17T10:00:00Z"));

        // finetuneToUTC shifts only the toUtc direction, by 30 minutes there and none from UTC,
        // and setFormat writes the result in its own pattern, so 10:00 UTC comes out as 10:30.
        UtcDateBuilder oneWay = new UtcDateBuilder().setTimeZone(DateTimeZone.UTC).finetuneToUTC("30 Minutes");
        assertEquals(30, oneWay.getToUtcMinutes());
        assertEquals(0, oneWay.getFromUtcMinutes());
        assertEquals("2026-12-17 10:30", oneWay.setFormat("yyyy-MM-dd HH:mm").toUtc("2026-12-17T10:00:00Z"));
    }

    @Test
    public void instanceDiffListsChangedFieldsOfNestedDtosAndListsButNotIgnoredOnes() throws Exception {
        // instanceDiff puts into the map each property whose value in the second bean differs,
        // keyed by property name and holding the second bean's value; equal fields such as first
        // names and id stay out.
        Person mine = new Person("Etunimi", "Sukunimi", "010101-123N", "1");
        Person theirs = new Person("Etunimi", "Toinen", "020202-456M", "1");
        theirs.addAdress(new Address(AddressType.KOTI, "Katu 1", "00100", "HELSINKI"));
        theirs.setVersions(new ArrayList<VersionItem>(Collections.singletonList(new VersionItem())));

        Map<String, Object> changes = new HashMap<String, Object>();
        // Nested DTOs are compared field by field, so the changed surname shows under lastName,
        // and the versions list is skipped although it differs, which leaves exactly three keys.
        DiffBeans.instanceDiff(mine, theirs, changes);

        assertEquals("020202-456M", changes.get("ssn"));
        assertEquals("Toinen", changes.get("lastName"));
        assertEquals(theirs.getAddress(), changes.get("address"));
        assertFalse(changes.containsKey("firstNames"));
        assertFalse(changes.containsKey("id"));
        assertFalse(changes.containsKey("versions"));
        assertEquals(3, changes.size());

        // a nested DTO that only the second one has is a changed value
        ReflectionTestUtils.setField(mine, "name", null);
        changes.clear();
        DiffBeans.instanceDiff(mine, theirs, changes);
        // When only the second bean has the nested DTO, the whole value goes in as its toString.
        assertEquals(theirs.getName().toString(), changes.get("name"));
    }

    @Test
    public void rulesUrlsNeedEveryPartAndBooleansMapToNumbers() {
        RulesConfigBean rules = new RulesConfigBean();
        rules.setRulesUrl("http://rules/login");
        rules.setLaVersion("1");
        rules.setLaAppId("AC");
        rules.setLaCallerId("C");
        rules.setLaActionId("LOGIN");
        rules.setLogoutLaActionId("LOGOUT");
        rules.setCallbackReturnUrl("http://back/");
        // The login URL appends version, app, caller and action ids and the callback as LA_
        // parameters in that order; the logout URL uses the logout action and has no return link.
        assertEquals("http://rules/login?LA_VERSION=1&LA_APP_ID=AC&LA_CALLER_ID=C&LA_ACTION_ID=LOGIN&LA_RETLINK=http://back/",
                CommonUtils.parseRulesLoginUrl(rules));
        assertEquals("http://rules/login?LA_VERSION=1&LA_APP_ID=AC&LA_CALLER_ID=C&LA_ACTION_ID=LOGOUT",
                CommonUtils.parseRulesLogoutUrl(rules));
        // A single empty part makes both builders return null instead of a URL.
        rules.setLaAppId("");
        assertNull(CommonUtils.parseRulesLoginUrl(rules));
        assertNull(CommonUtils.parseRulesLogoutUrl(rules));

        // BigDecimal one maps to true, and zero or null to false; the reverse gives ONE and ZERO.
        assertTrue(CommonUtils.transfromToBoolean(BigDecimal.ONE));
        assertFalse(CommonUtils.transfromToBoolean(BigDecimal.ZERO));
        assertFalse(CommonUtils.transfromToBoolean(null));
        assertEquals(BigDecimal.ONE, CommonUtils.transfromFromBoolean(true));
        assertEquals(BigDecimal.ZERO, CommonUtils.transfromFromBoolean(false));
    }

    @Test
    public void propertiesComeFromTheClasspathAndRequiredOnesMustExist() {
        PropertiesUtil util = new PropertiesUtil();
        // getProperty reads the default properties from the classpath, and getPropertyOrDefault
        // gives the fallback for an absent key instead of null.
        assertEquals("POSTGRESQL", util.getProperty("database.type"));
        assertEquals("fallback", util.getPropertyOrDefault("no.such.key", "fallback"));
        try {
            // getRequiredProperty throws IllegalStateException for an absent key, unlike
            // getPropertyOrDefault above.
            util.getRequiredProperty("no.such.key");
            fail("a missing required key must throw");
        } catch (IllegalStateException expected) {
        }
        try {
            // A properties file that cannot be found ends in a RuntimeException.
            util.getProperties("no-such.properties");
            fail("a missing file must throw");
        } catch (RuntimeException expected) {
        }

        @SuppressWarnings("unchecked")
        Map<String, String> pairs = StringHelper.getFromString("a=1;b=2=3;c", ";");
        assertEquals(2, pairs.size());
        assertEquals("2=3", pairs.get("b"));
        assertTrue(StringHelper.getFromString(null, ";").isEmpty());
    }

    @Test
    public void searchDataLinesAndMapConvert() throws Exception {
        SearchData data = new SearchData.Builder("1").build();
        // Lines are name=value pairs, and the map keys come out in upper case.
        data.setSearchData("hetu=010101-123N\nname=Etunimi");
        assertEquals("010101-123N", data.getSearchDataMap().get("HETU"));
        data.updateSearchData("name", "Toinen");
        // Updating an existing name replaces its line, and a null value keeps the key with an
        // empty value, giving CITY= as the third line.
        data.updateSearchData("city", null);
        assertEquals(3, data.getSearchDataList().size());
        assertTrue(data.getSearchDataList().containsAll(Arrays.asList("HETU=010101-123N", "NAME=Toinen", "CITY=")));
        // A fresh SearchData has no lines at all.
        assertTrue(new SearchData.Builder("2").build().getSearchDataList().isEmpty());

        // new lines set after the map was read, a line without '=' and a value with '=' all stay
        data.setSearchData("hetu=020202-456M\nflag\nquery=a=b");
        // Only the new lines plus this update remain, so CITY and the earlier values are gone, and
        // the lower-case names come out upper-cased.
        data.updateSearchData("name", "Kolmas");
        assertEquals(new HashSet<String>(Arrays.asList("HETU=020202-456M", "FLAG", "QUERY=a=b", "NAME=Kolmas")),
                new HashSet<String>(data.getSearchDataList()));
    }

    @Test
    public void enumsAreFoundByTypeAndText() {
        // DataType.get maps a primitive and its wrapper alike, an enum class to ENUM, and an
        // unmatched class such as Object to STRING.
        assertEquals(DataType.STRING, DataType.get(String.class));
        assertEquals(DataType.INTEGER, DataType.get(long.class));
        assertEquals(DataType.FLOAT, DataType.get(Float.class));
        assertEquals(DataType.TIMESTAMP, DataType.get(Timestamp.class));
        assertEquals(DataType.ENUM, DataType.get(AddressType.class));
        assertEquals(DataType.STRING, DataType.get(Object.class));

        // fromString accepts lower-case text, and an unknown or null text gives null rather than
        // an exception.
        assertEquals(AddressType.KOULUTUS, AddressType.fromString("o"));
        assertNull(AddressType.fromString("X"));
        assertEquals(ContactType.GSM, ContactType.fromString("gsm"));
        assertNull(ContactType.fromString(null));
    }

    @Test
    public void contactsSortByTypeThenValue() {
        List<Address> addresses = new ArrayList<Address>(Arrays.asList(new Address(AddressType.TYO, "B", null, null),
                new Address(AddressType.KOTI, "Z", null, null), new Address(AddressType.TYO, "A", null, null)));
        // Sorting is by type first and then by value: KOTI sorts before TYO here, and within TYO A
        // comes before B.
        Collections.sort(addresses, new AddressSortByTypeAndStreet());
        assertEquals(Arrays.asList("Z", "A", "B"),
                Arrays.asList(addresses.get(0).getAddress(), addresses.get(1).getAddress(), addresses.get(2).getAddress()));

        List<Phone> phones = new ArrayList<Phone>(Arrays.asList(new Phone(ContactType.GSM, "2"),
                new Phone(ContactType.KOTI, "9"), new Phone(ContactType.GSM, "1")));
        Collections.sort(phones, new PhoneSortByTypeAndNumber());
        // Phones follow the same order: the KOTI number first, then the GSM numbers ascending.
        assertEquals("9", phones.get(0).getPhoneNumber());
        assertEquals("1", phones.get(1).getPhoneNumber());

        // For emails KOTI also sorts before TYO, even though the other address is alphabetically
        // smaller.
        assertTrue(new EmailSortByTypeAndAddress().compare(new Email(ContactType.KOTI, "b@example.org"),
                new Email(ContactType.TYO, "a@example.org")) < 0);
    }

    @Test
    public void errorsRolesAndPayloads() {
        // When a field name repeats, the later message wins, so name ends up with too long.
        DtoError error = new DtoError(Arrays.asList(new Pair<String, Object>("name", "required"),
                new Pair<String, Object>("name", "too long")));
        error.addErrorField("ssn", "invalid");
        assertEquals("too long", error.getErrorObject().get("errorFields").get("name"));
        assertEquals("invalid", error.getErrorObject().get("errorFields").get("ssn"));

        ApplicationRoleConfig roles = new ApplicationRoleConfig();
        roles.setup();
        // Roles are looked up by application id, so the same application name with version 2 has
        // no entry and gives null.
        assertTrue(roles.getAppRoles(new AdminApplication(new ApplicationId("Admin-core", "1"))).get(0) instanceof AdminRole);
        assertNull(roles.getAppRoles(new AdminApplication(new ApplicationId("Admin-core", "2"))));

        Payload a = new Payload();
        a.getDatamap().put("key", "value");
        Payload b = new Payload();
        b.getDatamap().put("key", "value");
        // Payload equality and hashCode follow the datamap contents, a changed value breaks
        // equality, and two payloads with null datamaps are equal.
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        b.getDatamap().put("key", "other");
        assertNotEquals(a, b);
        a.setDatamap(null);
        Payload c = new Payload();
        c.setDatamap(null);
        assertEquals(a, c);
    }
}
