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
import com.jallanor.ac.configbean.tyttiadmin.ControlParameters;
import com.jallanor.ac.service.db.DataSourceConfig;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ConfigurationBeanTest {

    @Test
    public void propertiesGoThroughGettersAndSettersThenThePropertyMap() {
        AdminApplicationParametersExtra bean = new AdminApplicationParametersExtra();

        assertTrue(bean.setProperty("adminName", "pääkäyttäjä"));
        assertTrue(bean.setProperty("valid", Boolean.TRUE));
        assertEquals("pääkäyttäjä", bean.getAdminName());
        assertEquals(Boolean.TRUE, bean.getProperty("valid"));

        // no setter and no map entry
        assertFalse(bean.setProperty("colour", "blue"));
        assertNull(bean.getProperty("colour"));

        // a map entry serves a name that has no accessor
        bean.setConfigBeanProperty("colour", "red");
        assertTrue(bean.setProperty("colour", "blue"));
        assertEquals("blue", bean.getProperty("colour"));
    }

    @Test
    public void storedPropertyValuesLoadBackIntoTheFields() throws Exception {
        AdminApplicationParametersExtra stored = new AdminApplicationParametersExtra();
        stored.setAdminName("admin");
        stored.setValid(Boolean.FALSE);
        stored.persistProperties();

        AdminApplicationParametersExtra loaded = new AdminApplicationParametersExtra();
        loaded.setConfigBeanProperties(stored.getConfigBeanProperties());
        loaded.loadProperties();
        assertEquals("admin", loaded.getAdminName());
        assertEquals(Boolean.FALSE, loaded.getValid());

        // a cleared field drops its row on update
        loaded.setAdminName(null);
        loaded.updateProperties();
        assertFalse(loaded.getConfigBeanProperties().containsKey("adminName"));
    }

    @Test
    public void applicationsListTheirAnnotatedAndOwnBeanClasses() {
        Set<Class<?>> admin = new HashSet<Class<?>>(new AdminApplication().getConfigurationBeanClasses());
        assertEquals(new HashSet<Class<?>>(java.util.Arrays.<Class<?>>asList(AdminApplicationParameters.class,
                AdminApplicationParametersExtra.class, AdminApplicationLDAPConfig.class,
                AdminApplicationGeneralConfig.class, AdminApplicationRulesConfig.class, LoggerConfigBean.class)), admin);

        Set<Class<?>> tytti = new HashSet<Class<?>>(new TyttiAdminApplication().getConfigurationBeanClasses());
        assertEquals(new HashSet<Class<?>>(java.util.Arrays.<Class<?>>asList(ControlParameters.class,
                DataSourceConfig.class, LoggerConfigBean.class)), tytti);
    }
}
