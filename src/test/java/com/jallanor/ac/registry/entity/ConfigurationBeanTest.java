/*
 * Checks the shared behaviour of configuration beans. Named property access prefers getters and
 * setters and falls back to a property map, and field values make a round trip through that map.
 * The round-trip test calls the persistence hooks by hand: persistProperties on one bean, then
 * setConfigBeanProperties and loadProperties on a fresh one, then updateProperties. Equality
 * between beans follows their class, toString leaves out passwords, and each application reports
 * the bean classes it uses.
 */
package com.jallanor.ac.registry.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jallanor.ac.application.admin.AdminApplication;
import com.jallanor.ac.application.tyttiadmin.TyttiAdminApplication;
import com.jallanor.ac.configbean.admin.AdminApplicationGeneralConfig;
import com.jallanor.ac.configbean.admin.AdminApplicationLDAPConfig;
import com.jallanor.ac.configbean.admin.AdminApplicationParameters;
import com.jallanor.ac.configbean.admin.AdminApplicationParametersExtra;
import com.jallanor.ac.configbean.admin.AdminApplicationRulesConfig;
import com.jallanor.ac.configbean.asha.UIConfigBean;
import com.jallanor.ac.configbean.tyttiadmin.ControlParameters;
import com.jallanor.ac.service.db.DataSourceConfig;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ConfigurationBeanTest {

    @Test
    public void propertiesGoThroughGettersAndSettersThenThePropertyMap() {
        AdminApplicationParametersExtra bean = new AdminApplicationParametersExtra();

        // setProperty returns true when it found somewhere to put the value; both names here have
        // accessors.
        assertTrue(bean.setProperty("adminName", "pääkäyttäjä"));
        assertTrue(bean.setProperty("valid", Boolean.TRUE));
        assertEquals("pääkäyttäjä", bean.getAdminName());
        assertEquals(Boolean.TRUE, bean.getProperty("valid"));

        // no setter and no map entry
        assertFalse(bean.setProperty("colour", "blue"));
        // An unknown name reads back as null rather than throwing.
        assertNull(bean.getProperty("colour"));

        // a map entry serves a name that has no accessor
        bean.setConfigBeanProperty("colour", "red");
        // Once the map holds the name, setProperty overwrites that entry and reports true even
        // without an accessor.
        assertTrue(bean.setProperty("colour", "blue"));
        assertEquals("blue", bean.getProperty("colour"));
    }

    @Test
    public void storedPropertyValuesLoadBackIntoTheFields() throws Exception {
        AdminApplicationParametersExtra stored = new AdminApplicationParametersExtra();
        stored.setAdminName("admin");
        stored.setValid(Boolean.FALSE);
        // persistProperties copies the field values into the bean's property map, which the second
        // bean takes over before loadProperties fills its fields from it.
        stored.persistProperties();

        AdminApplicationParametersExtra loaded = new AdminApplicationParametersExtra();
        loaded.setConfigBeanProperties(stored.getConfigBeanProperties());
        loaded.loadProperties();
        assertEquals("admin", loaded.getAdminName());
        assertEquals(Boolean.FALSE, loaded.getValid());

        // a cleared field drops its row on update
        loaded.setAdminName(null);
        // updateProperties removes the map entry of a field that is now null rather than storing a
        // null value.
        loaded.updateProperties();
        assertFalse(loaded.getConfigBeanProperties().containsKey("adminName"));
    }

    @Test
    public void beansOfOneClassAreEqualWithEqualHashes() {
        AdminApplicationParameters stored = new AdminApplicationParameters();
        stored.setId(1);
        AdminApplicationParameters other = new AdminApplicationParameters();
        other.setId(2);
        // The ids 1 and 2 differ yet the beans are equal, and the set keeps only one of them, so
        // the id takes no part in equals or hashCode.
        assertEquals(stored, other);
        assertEquals(1, new HashSet<ConfigurationBean>(java.util.Arrays.asList(stored, other)).size());
        // A bean of another class is not equal, and equals with null returns false instead of
        // throwing.
        assertFalse(stored.equals(new AdminApplicationParametersExtra()));
        assertFalse(stored.equals(null));
    }

    @Test
    public void ashaAddressesComeFromTheBeansOwnUrlsSetting() {
        UIConfigBean configured = new UIConfigBean();
        // The urls setting is a comma-separated list of name=value pairs, and getUrl looks a name
        // up in it.
        configured.setUrls("tytti=http://localhost/tytti,lyyti=http://localhost/lyyti");
        UIConfigBean defaults = new UIConfigBean();
        assertEquals("http://localhost/lyyti", configured.getUrl("lyyti"));
        // The default urls of a fresh bean hold a single tytti pair, so its address is everything
        // after that prefix.
        assertEquals(defaults.getUrls().substring("tytti=".length()), defaults.getUrl("tytti"));
    }

    @Test
    public void passwordsStayOutOfTheStringForms() {
        RulesConfigBean rules = new RulesConfigBean();
        rules.setClientMasterUsername("client");
        rules.setClientMasterPassword("client-pw");
        // The username appears in toString but the password does not, both for the rules bean and
        // for the data source config.
        assertTrue(rules.toString(), rules.toString().contains("client") && !rules.toString().contains("client-pw"));
        DataSourceConfig op = new DataSourceConfig();
        op.setUsername("op");
        op.setPassword("op-pw");
        assertTrue(op.toString(), op.toString().contains("op") && !op.toString().contains("op-pw"));
    }

    @Test
    public void applicationsListTheirAnnotatedAndOwnBeanClasses() {
        // getConfigurationBeanClasses combines the classes an application declares with the ones
        // it adds itself; both applications include LoggerConfigBean, and comparing sets makes the
        // order irrelevant.
        Set<Class<?>> admin = new HashSet<Class<?>>(new AdminApplication().getConfigurationBeanClasses());
        assertEquals(new HashSet<Class<?>>(java.util.Arrays.<Class<?>>asList(AdminApplicationParameters.class,
                AdminApplicationParametersExtra.class, AdminApplicationLDAPConfig.class,
                AdminApplicationGeneralConfig.class, AdminApplicationRulesConfig.class, LoggerConfigBean.class)), admin);

        Set<Class<?>> tytti = new HashSet<Class<?>>(new TyttiAdminApplication().getConfigurationBeanClasses());
        assertEquals(new HashSet<Class<?>>(java.util.Arrays.<Class<?>>asList(ControlParameters.class,
                DataSourceConfig.class, LoggerConfigBean.class)), tytti);
    }
}
