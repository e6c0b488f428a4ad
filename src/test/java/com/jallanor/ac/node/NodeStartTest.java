/*
 * Tests what a node's start writes to the registry and how a started node answers. Each test
 * begins from an empty registry, starts nodes through AcNode with settings built by node, and
 * inspects registry rows inside inRegistry, which the logging and OP service tests also use. The
 * checks cover the entry each application type creates, what later starts keep, refresh or add,
 * the OP pool settings kept across starts, the HTTP answers and sign-in, and a failed registration
 * that leaves no transaction behind.
 */
package com.jallanor.ac.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jallanor.ac.annotation.DefaultValue;
import com.jallanor.ac.application.admin.AdminApplication;
import com.jallanor.ac.application.asha.AshaApplication;
import com.jallanor.ac.application.kkd.KKDApplication;
import com.jallanor.ac.application.launcher.LauncherApplication;
import com.jallanor.ac.application.ljt.LJTApplication;
import com.jallanor.ac.application.lyytiadmin.LyytiAdminApplication;
import com.jallanor.ac.application.tyttiadmin.TyttiAdminApplication;
import com.jallanor.ac.application.vaalit.VaalitApplication;
import com.jallanor.ac.configbean.admin.AdminApplicationParameters;
import com.jallanor.ac.configbean.admin.AdminApplicationRulesConfig;
import com.jallanor.ac.registry.entity.Application;
import com.jallanor.ac.registry.entity.ApplicationId;
import com.jallanor.ac.registry.entity.ConfigurationBean;
import com.jallanor.ac.registry.entity.SystemConfiguration;
import com.jallanor.ac.service.db.JDBCUtils;
import com.jallanor.ac.startup.StartupLoaderBeanSPI;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import oracle.ucp.jdbc.PoolDataSource;

import org.apache.commons.beanutils.BeanUtils;
import org.junit.Before;
import org.junit.Test;
import org.springframework.core.env.Environment;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * The start of a node registers its application in the registry.
 */
public class NodeStartTest {

    @Before
    public void emptyRegistry() throws Exception {
        // Runs before every test, so rows and a master password set by earlier tests are gone.
        AcNode.clearRegistry();
    }

    /**
     * Builds settings for AcNode.start: application.node first, then the pairs of settings in
     * order; a later pair with the same name replaces an earlier one, and an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    static Map<String, String> node(String name, String... settings) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("application.node", name);
        for (int i = 0; i < settings.length; i += 2) {
            map.put(settings[i], settings[i + 1]);
        }
        return map;
    }

    /**
     * Runs work in one transaction of a new entity manager from the node's acEntityManagerFactory
     * and commits it, so changes made by work reach the registry; if work throws, nothing is
     * committed and the manager is still closed.
     */
    static <T> T inRegistry(AcNode node, java.util.function.Function<EntityManager, T> work) {
        EntityManager em = node.context().getBean("acEntityManagerFactory", EntityManagerFactory.class)
                .createEntityManager();
        try {
            em.getTransaction().begin();
            T result = work.apply(em);
            em.getTransaction().commit();
            return result;
        } finally {
            em.close();
        }
    }

    @Test
    public void firstStartOfEachApplicationCreatesItsEntry() throws Exception {
        // The LinkedHashMap keeps the starts in this order; each name maps to the entity class its
        // start must create.
        Map<String, Class<?>> applications = new LinkedHashMap<String, Class<?>>();
        applications.put("asha", AshaApplication.class);
        applications.put("admin", AdminApplication.class);
        applications.put("tyttiadmin", TyttiAdminApplication.class);
        applications.put("vaalit", VaalitApplication.class);
        applications.put("launcher", LauncherApplication.class);
        applications.put("ljt", LJTApplication.class);
        applications.put("lyytiadmin", LyytiAdminApplication.class);
        applications.put("kkd", KKDApplication.class);

        for (final Map.Entry<String, Class<?>> expected : applications.entrySet()) {
            // Every application gets the OP settings, and the number first makes its id (name,
            // first).
            Map<String, String> settings = node(expected.getKey(), AcNode.opDatabase());
            settings.put("application.number", "first");
            try (AcNode node = AcNode.start(settings)) {
                final Environment env = node.context().getEnvironment();
                inRegistry(node, em -> {
                    Application app = em.find(Application.class, new ApplicationId(expected.getKey(), "first"));
                    assertEquals(expected.getValue(), app.getClass());
                    // A Function cannot throw checked exceptions, so checks that can, such as the
                    // host lookup and BeanUtils, are wrapped in an AssertionError.
                    try {
                        assertEquals(expected.getKey(), app.getAppInfo().getApplicationName());
                        assertEquals("/resources/logo.png", app.getAppInfo().getLogoUrl());
                        assertEquals(env.getProperty("application.targeturl"), app.getAppInfo().getTargetUrl());
                        assertEquals(InetAddress.getLocalHost().getHostName(), app.getAppInfo().getHost());
                        assertEquals("/*", app.getAppInfo().getRestApiPath());
                        assertEquals(new HashSet<String>(Arrays.asList("fi", "en")),
                                new HashSet<String>(app.getAppInfo().getLangCodes()));

                        Set<Class<?>> beanClasses = new HashSet<Class<?>>();
                        for (ConfigurationBean bean : app.getConfigurationBeans()) {
                            beanClasses.add(bean.getClass());
                            assertDefaults(bean, env);
                        }
                        // The stored beans must be exactly one per class the application declares,
                        // and each must hold the defaults the properties name.
                        assertEquals(new HashSet<Class<?>>(app.getConfigurationBeanClasses()), beanClasses);

                        assertEquals("AC-sovellus", app.getLanguage("fi").getLangTexts().get("app.title").getValue());
                        assertEquals("Sign in", app.getLanguage("en").getLangTexts().get("app.login").getValue());
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                    // The registry is cleared only before the loop, so however many applications
                    // have started so far, it holds one system configuration row.
                    assertEquals(1, em.createQuery("SELECT s FROM SYSTEM_CONFIGURATION s", SystemConfiguration.class)
                            .getResultList().size());
                    return null;
                });
            }
        }
    }

    /**
     * Every field whose default key the node's properties name holds that value.
     */
    static void assertDefaults(ConfigurationBean bean, Environment env) throws Exception {
        // Walks from the bean's class up its superclasses and stops before ConfigurationBean, so
        // fields declared there are not checked. Fields without @DefaultValue, or whose key the
        // environment lacks, are skipped; BeanUtils gives the value as a string, so an int field
        // holding 5 equals a property 5.
        for (Class<?> c = bean.getClass(); c != ConfigurationBean.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                DefaultValue key = f.getAnnotation(DefaultValue.class);
                if (key != null && env.getProperty(key.value()) != null) {
                    assertEquals(bean.getClass().getSimpleName() + "." + f.getName(), env.getProperty(key.value()),
                            BeanUtils.getProperty(bean, f.getName()));
                }
            }
        }
    }

    @Test
    public void laterStartsKeepOrRefreshTheEntryAndAddMissingBeans() throws Exception {
        // All three starts below share this id, and the registry is not cleared between them.
        final ApplicationId id = new ApplicationId("admin", "again");
        try (AcNode node = AcNode.start(node("admin", "application.number", "again"))) {
            // changed by hand since, and one bean lost
            inRegistry(node, em -> {
                Application app = em.find(Application.class, id);
                app.getAppInfo().setLogoUrl("/changed.png");
                AdminApplicationRulesConfig rules = app.getConfigurationBean(AdminApplicationRulesConfig.class);
                rules.setRulesUrl("http://rules.example/changed");
                rules.setDisplayName("rules");
                app.getConfigurationBeans().remove(app.getConfigurationBean(AdminApplicationParameters.class));
                return null;
            });
        }

        // With updateDefaults false the edited values stay, and the missing bean is added again.
        try (AcNode node = AcNode.start(node("admin", "application.number", "again", "updateDefaults", "false"))) {
            inRegistry(node, em -> {
                Application app = em.find(Application.class, id);
                assertEquals("/changed.png", app.getAppInfo().getLogoUrl());
                assertEquals("http://rules.example/changed",
                        app.getConfigurationBean(AdminApplicationRulesConfig.class).getRulesUrl());
                assertNotNull(app.getConfigurationBean(AdminApplicationParameters.class));
                return null;
            });
        }

        // With updateDefaults true the logo and rules URL return to their defaults, and frequency,
        // which compares with equals, must find exactly one default AdminApplicationParameters.
        try (AcNode node = AcNode.start(node("admin", "application.number", "again", "updateDefaults", "true"))) {
            inRegistry(node, em -> {
                Application app = em.find(Application.class, id);
                assertEquals("/resources/logo.png", app.getAppInfo().getLogoUrl());
                assertEquals("http://localhost:8090/rules/login",
                        app.getConfigurationBean(AdminApplicationRulesConfig.class).getRulesUrl());
                assertEquals(1, Collections.frequency(app.getConfigurationBeans(),
                        new AdminApplicationParameters()));
                return null;
            });
        }
    }

    @Test
    public void aNodeWithAnOpDataSourceBeanStartsAgainWithoutTheOpSettingsAndTakesThemLater() throws Exception {
        // Two starts without OP settings: each serves its admin commands and reports no pool, so
        // the first start leaves nothing that stops the second.
        for (int start = 0; start < 2; start++) {
            try (AcNode node = AcNode.start(node("ljt"))) {
                assertEquals(200, node.get("/adminapi/commands").status);
                assertEquals("No pool found!", node.get("/refreshpool").body);
            }
        }
        // Once started with OP settings, the pool takes the name and URL given by opDatabase.
        try (AcNode node = AcNode.start(node("ljt", AcNode.opDatabase()))) {
            assertOpPool(node);
        }
        // the settings of that start are kept in the configuration bean
        try (AcNode node = AcNode.start(node("ljt"))) {
            assertOpPool(node);
        }
    }

    static void assertOpPool(AcNode node) {
        // The JDBC data source must be a UCP PoolDataSource, or the cast throws.
        PoolDataSource pool = (PoolDataSource) node.context().getBean(JDBCUtils.class).getDataSource();
        assertEquals("OPPOOL", pool.getConnectionPoolName());
        assertEquals("jdbc:oracle:thin:@//127.0.0.1:1/OP", pool.getURL());
    }

    @Test
    public void nodeAnswersLocalizationAndPoolRequestsForTheMasterUserOnly() throws Exception {
        try (AcNode node = AcNode.start(node("launcher"))) {
            AcNode.Response fi = node.get("/localization/fi");
            assertEquals(200, fi.status);
            // The fi answer must hold the language entry with version 1 and the app.title text,
            // matched as exact JSON fragments.
            assertTrue(fi.body, fi.body.contains("\"language\":{\"lang\":\"fi\",\"version\":\"1\"}"));
            assertTrue(fi.body, fi.body.contains("{\"key\":\"app.title\",\"value\":\"AC-sovellus\"}"));

            AcNode.Response sv = node.get("/localization/sv");
            assertEquals(200, sv.status);
            // sv is not one of the registered languages, fi and en, so the answer is still 200 but
            // has no language entry.
            assertFalse(sv.body, sv.body.contains("\"lang\""));

            assertEquals("No pool found!", node.get("/refreshpool").body);

            assertEquals(401, node.call("GET", "/localization/fi", "admin", "wrong", null).status);
            // a logout with nobody signed in goes to the login page
            assertTrue(node.call("GET", "/logout", null, null, null).location.endsWith("/login?logout"));
        }
    }

    @Test
    public void theMasterUserOfANewRegistryComesFromTheSettings() throws Exception {
        // jallanor.master.password is applied because the registry is new, so only launch-pw signs
        // admin in, and the password that get uses is refused.
        try (AcNode node = AcNode.start(node("launcher", "jallanor.master.password", "launch-pw"))) {
            assertEquals(200, node.call("GET", "/localization/fi", "admin", "launch-pw", null).status);
            assertEquals(401, node.call("GET", "/localization/fi", "admin", "admin", null).status);
        } finally {
            // Cleared afterwards so a later node does not find a master password that get() cannot
            // sign in with.
            AcNode.clearRegistry();
        }
    }

    /** An application class that cannot be made. */
    public abstract static class Unfinished extends Application {
        private static final long serialVersionUID = 1L;
    }

    @Test
    @SuppressWarnings("deprecation")
    public void aFailedRegistrationLeavesNoTransactionOpen() throws Exception {
        try (AcNode node = AcNode.start(node("launcher"))) {
            Properties settings = new Properties();
            settings.setProperty("application.name", "unfinished");
            settings.setProperty("application.number", "1");
            try {
                // Registering the abstract Unfinished must end in InstantiationException; any
                // other outcome fails the test.
                node.context().getBean(StartupLoaderBeanSPI.class).initIt(settings, Unfinished.class);
                fail("an abstract application class cannot be registered");
            } catch (InstantiationException expected) {
            }
            // After the failure no transaction may be active on this thread and no resource, such
            // as a connection or entity manager, may stay bound to it.
            assertFalse(TransactionSynchronizationManager.isActualTransactionActive());
            assertTrue(TransactionSynchronizationManager.getResourceMap().isEmpty());
        }
    }
}
