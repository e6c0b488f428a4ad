/*
 * One admin node is started for the whole class on a cleared registry and shared by every test
 * through the static field; it is closed after the last test. The tests call its REST endpoints
 * for links, the admin API and localization through node.get and node.call. They also call the
 * Spring beans behind those endpoints and change registry entities in NodeStartTest.inRegistry
 * callbacks between the calls. Because the node is shared, whatever a test writes (links, texts,
 * configuration beans, the launcher application) stays in the registry for the tests that run
 * after it.
 */
package com.jallanor.ac.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jallanor.ac.configbean.admin.AdminApplicationGeneralConfig;
import com.jallanor.ac.configbean.admin.AdminApplicationParameters;
import com.jallanor.ac.controlapi.Control;
import com.jallanor.ac.enums.AuthenticationMethod;
import com.jallanor.ac.enums.Linktype;
import com.jallanor.ac.exception.LicenceException;
import com.jallanor.ac.i18n.LanguagesService;
import com.jallanor.ac.i18n.LocalizationHandler;
import com.jallanor.ac.licence.CipherUtil;
import com.jallanor.ac.licence.LicenceManager;
import com.jallanor.ac.monitor.Monitor;
import com.jallanor.ac.monitor.MonitorFactory;
import com.jallanor.ac.registry.Registry;
import com.jallanor.ac.registry.entity.AcLink;
import com.jallanor.ac.registry.entity.Application;
import com.jallanor.ac.registry.entity.ApplicationId;
import com.jallanor.ac.registry.entity.ApplicationInfo;
import com.jallanor.ac.registry.entity.LangText;
import com.jallanor.ac.registry.entity.Language;
import com.jallanor.ac.registry.entity.RulesConfigBean;
import com.jallanor.ac.registry.entity.SystemConfiguration;
import com.jallanor.ac.services.AcLinksService;
import com.jallanor.ac.startup.SystemConfigurationRepository;
import com.jallanor.ac.user.ACUser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import javax.persistence.FetchType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.util.StreamUtils;

/**
 * The REST jobs of a started admin node and the registry services they rest on.
 */
public class RestJobsTest {

    /**
     * Set in startNode before any test runs and closed in stopNode.
     */
    static AcNode node;
    static final ApplicationId ADMIN = new ApplicationId("admin", "1");

    @BeforeClass
    public static void startNode() throws Exception {
        AcNode.clearRegistry();
        node = AcNode.start(NodeStartTest.node("admin"));
    }

    @AfterClass
    public static void stopNode() throws Exception {
        node.close();
    }

    /**
     * Event replies of the admin API come back encrypted with Control.CIPHER_KEY. This decrypts
     * the raw response bytes and reads them as UTF-8, so a test can compare the JSON text of the
     * reply.
     */
    static String decrypt(byte[] encrypted) throws Exception {
        return StreamUtils.copyToString(CipherUtil.decryptStream(Control.CIPHER_KEY, new ByteArrayInputStream(encrypted)),
                StandardCharsets.UTF_8);
    }

    @Test
    public void linksOfTheApplicationWithTheirUrlsResolved() throws Exception {
        final int[] ids = new int[2];
        NodeStartTest.inRegistry(node, em -> {
            Application app = em.find(Application.class, ADMIN);
            // "cool" is the value that the ${adminCoolString} placeholder in the Rules link
            // resolves to.
            app.getConfigurationBean(AdminApplicationParameters.class).setAdminCoolString("cool");
            app.getConfigurationBean(AdminApplicationParameters.class).setDisplayName("parameters");
            AcLink rules = new AcLink();
            rules.setName("Rules");
            rules.setType(Linktype.EXTERNAL);
            // The URL mixes two placeholders: one filled from the jallanor.rules.url property and
            // one from the application's parameters bean. The check below expects the configured
            // rules login URL followed by ?mode=cool.
            rules.setUrl("${jallanor.rules.url}?mode=${adminCoolString}");
            AcLink home = new AcLink();
            home.setName("Home");
            home.setType(Linktype.INTERNAL);
            home.setUrl("/home");
            app.getLinks().add(rules);
            app.getLinks().add(home);
            // Flushing writes the new links inside the callback, before their ids are read.
            em.flush();
            ids[0] = rules.getId();
            ids[1] = home.getId();
            return null;
        });

        String all = node.get("/links").body;
        assertTrue(all, all.contains("\"url\":\"http://localhost:8090/rules/login?mode=cool\""));
        assertTrue(all, all.contains("\"name\":\"Home\""));
        String external = node.get("/links/EXTERNAL").body;
        // Filtering by EXTERNAL returns Rules and leaves out the internal Home link.
        assertTrue(external, external.contains("\"name\":\"Rules\"") && !external.contains("Home"));
        // A known type with no links gives an empty JSON array, while a name that is not a
        // Linktype gives status 400.
        assertEquals("[]", node.get("/links/SYSTEMINTERNAL").body);
        assertEquals(400, node.get("/links/NOSUCHTYPE").status);

        AcLinksService links = node.context().getBean(AcLinksService.class);
        // Home is the only INTERNAL link, so it is the first element.
        AcLink renamed = links.getData(Linktype.INTERNAL).get(0);
        renamed.setName("Front page");
        // The rename done through the service's merge is what the REST endpoint then shows.
        links.merge(renamed);
        assertTrue(node.get("/links/INTERNAL").body.contains("\"name\":\"Front page\""));
        links.remove(renamed);
        assertEquals("[]", node.get("/links/INTERNAL").body);
        // read eagerly, the current application has its links once the transaction is over
        assertEquals(1, node.context().getBean(Registry.class).getCurrentApplication(FetchType.EAGER).getLinks().size());
    }

    @Test
    public void adminApiRunsCommandsAndEncryptsEvents() throws Exception {
        assertEquals("[\"HelloWorldCommand\"]", node.get("/adminapi/commands").body);
        // A GET runs the command with no payload, and a POST runs it with the JSON body as its
        // payload, signed in as admin/admin.
        assertEquals(200, node.get("/adminapi/command/HelloWorldCommand").status);
        assertEquals(200, node.call("POST", "/adminapi/command/HelloWorldCommand", "admin", "admin",
                "{\"datamap\":{\"a\":\"b\"}}").status);
        assertEquals(400, node.get("/adminapi/command/NoSuchCommand").status);

        String events = node.get("/adminapi/events").body;
        assertTrue(events, events.contains("\"HelloWorldEvent\"") && events.contains("\"LoggerConfigurationService\""));
        // The event body is encrypted JSON, so the decrypted text keeps its quotes.
        assertEquals("\"HELLO WORLD EVENT\"", decrypt(node.get("/adminapi/event/HelloWorldEvent").bytes));
        assertEquals("\"HELLO WORLD EVENT with payload: Payload(datamap={a=b})\"", decrypt(node.call("POST",
                "/adminapi/event/HelloWorldEvent", "admin", "admin", "{\"datamap\":{\"a\":\"b\"}}").bytes));
        assertEquals(400, node.get("/adminapi/event/NoSuchEvent").status);
    }

    @Test
    public void requestsAreMonitoredAndNothingIsLicensedWithoutALicence() throws Exception {
        // Both requests go to one monitor named without the language, "GET /localization/". The
        // count is checked as at least 2 because the monitor factory is shared, so other requests
        // on the node can add to the same monitor.
        node.get("/localization/fi");
        node.get("/localization/en");
        // get() throws if no monitor has that name.
        Monitor monitor = MonitorFactory.getFactory("").getMonitors().stream()
                .filter(m -> m.getName().equals("GET /localization/")).findFirst().get();
        assertTrue(monitor.getCount() >= 2);
        assertEquals("REST", monitor.getGroup());
        assertTrue(MonitorFactory.getFactory("").getSessionCount() >= 1);

        ACUser user = node.context().getBean(ACUser.class);
        try {
            // With no licence installed, a check of any key is expected to throw LicenceException;
            // fail is reached only if the check returns.
            node.context().getBean(LicenceManager.class).check("anything", user);
            fail("no key is licensed without a licence");
        } catch (LicenceException expected) {
        }
    }

    @Test
    public void registryServicesOfTheNode() throws Exception {
        LanguagesService languages = node.context().getBean(LanguagesService.class);
        List<Language> fi = languages.loadLanguages("fi");
        assertEquals(1, fi.size());
        // The Finnish title comes from the registry texts the node loads for the admin
        // application.
        assertEquals("AC-sovellus", fi.get(0).getLangTexts().get("app.title").getValue());

        // a new text and an edited one
        Language language = languages.getLanguage(ADMIN, "fi");
        LangText added = new LangText();
        added.setId(Integer.MAX_VALUE);
        added.setKey("app.help");
        added.setDefaultValue("Ohje");
        added.setLanguage(language);
        // The new text has only a default value, and the title gets an edited value. The JSON
        // below shows the default for app.help and the edited value for app.title, so the served
        // value is the edited one when it is set and the default otherwise.
        languages.save(added);
        LangText title = languages.getLanguage(ADMIN, "fi").getLangTexts().get("app.title");
        title.setEditedValue("Hallinta");
        languages.save(title);
        String json = node.get("/localization/fi").body;
        assertTrue(json, json.contains("{\"key\":\"app.help\",\"value\":\"Ohje\"}"));
        assertTrue(json, json.contains("{\"key\":\"app.title\",\"value\":\"Hallinta\"}"));
        Language merged = languages.getLanguage(ADMIN, "fi");
        merged.getLangTexts().get("app.help").setEditedValue("Apua");
        // This edits the text by merging the whole language instead of saving a single LangText.
        languages.merge(merged);
        assertEquals("Apua", languages.getLanguage(ADMIN, "fi").getLangTexts().get("app.help").getValue());

        // database user infos through the GeneralConfig bundle
        NodeStartTest.inRegistry(node, em -> {
            AdminApplicationGeneralConfig general = em.find(Application.class, ADMIN)
                    .getConfigurationBean(AdminApplicationGeneralConfig.class);
            general.setLangFileName("messages");
            general.setDisplayName("general");
            // the new property row is added by @PreUpdate during this flush and stored by the next
            em.flush();
            return null;
        });
        LocalizationHandler localization = node.context().getBean(LocalizationHandler.class);
        // The info is split at '#': tkt_404 is the message code, and 42 and henkilö are the
        // arguments placed into the message.
        assertEquals("Tietoa ei l\u00f6ydy: 42 (henkil\u00f6)", localization.translateDbUserInfo("tkt_404#42#henkil\u00f6",
                localization.getResourceBundleMessageSource(), new Locale("fi")));
        // An unknown code comes back as the bare code, with its argument dropped.
        assertEquals("UNKNOWN_CODE", localization.translateDbUserInfo("UNKNOWN_CODE#1",
                localization.getResourceBundleMessageSource(), new Locale("fi")));

        // application info and applications
        Registry registry = node.context().getBean(Registry.class);
        // The host is read inside the callback for the same reason as in RemoteControlTest.info.
        ApplicationInfo info = NodeStartTest.inRegistry(node, em -> {
            ApplicationInfo loaded = em.find(Application.class, ADMIN).getAppInfo();
            loaded.getHost();
            return loaded;
        });
        info.setLogoUrl("/logo2.png");
        // the registry's callers hold the transaction
        org.springframework.transaction.support.TransactionTemplate tx = new org.springframework.transaction.support.TransactionTemplate(
                node.context().getBean("acTransactionManager", org.springframework.transaction.PlatformTransactionManager.class));
        // A known info yields a non-null result, while the id -1, which matches no stored info,
        // yields null.
        assertNotNull(tx.execute(status -> registry.updateApplicationInfo(info)));
        assertEquals("/logo2.png", NodeStartTest.inRegistry(node, em -> em.find(Application.class, ADMIN).getAppInfo().getLogoUrl()));
        ApplicationInfo unknown = new ApplicationInfo();
        unknown.setId(-1);
        assertNull(tx.execute(status -> registry.updateApplicationInfo(unknown)));

        com.jallanor.ac.dbservice.RegistryService registryService = node.context()
                .getBean(com.jallanor.ac.dbservice.RegistryService.class);
        ApplicationId other = new ApplicationId("launcher", "9");
        // The launcher entry is not in the registry before the first persistOrUpdateApplication.
        assertNull(registryService.findApplication(other));
        com.jallanor.ac.application.launcher.LauncherApplication launcher = new com.jallanor.ac.application.launcher.LauncherApplication();
        launcher.setApplicationName("launcher");
        launcher.setApplicationNumber("9");
        launcher.setConfigurationBeans(new java.util.ArrayList<com.jallanor.ac.registry.entity.ConfigurationBean>());
        launcher.setLinks(new java.util.ArrayList<AcLink>());
        registryService.persistOrUpdateApplication(launcher, other);
        // The entry is found again with its own subclass, LauncherApplication.
        assertEquals(com.jallanor.ac.application.launcher.LauncherApplication.class,
                registryService.findApplication(other).getClass());
        // The second call with the same id runs against the stored entry and only has to complete
        // without throwing.
        registryService.persistOrUpdateApplication(launcher, other);

        // system configuration and its authentication beans
        SystemConfigurationRepository system = node.context().getBean(SystemConfigurationRepository.class);
        // OFF has no authentication bean, so the lookup returns null.
        assertNull(system.getAuthenticationConfiguration(AuthenticationMethod.OFF));
        RulesConfigBean rules = (RulesConfigBean) system.getAuthenticationConfiguration(AuthenticationMethod.RULES);
        assertEquals(AuthenticationMethod.RULES, rules.getMethod());
        // Two lookups of RULES return the same stored bean id.
        assertEquals(rules.getId(), system.getAuthenticationConfiguration(AuthenticationMethod.RULES).getId());
        SystemConfiguration config = system.getSystemConfiguration();
        config.setMasterRole("SUPERVISOR");
        system.update(config);
        assertEquals("SUPERVISOR", system.getSystemConfiguration().getMasterRole());
        // Master role is set back to ADMIN, because the registry outlives this test on the shared
        // node.
        config.setMasterRole("ADMIN");
        system.update(config);
    }
}
