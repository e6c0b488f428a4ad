/*
 * Starts an in-memory LDAP directory on the loopback address, loaded from the tests' LDIF. Before
 * any test runs, it writes the directory's URL and base into the admin application's LDAP bean in
 * a cleared registry. The registry is cleared only there, so every later node start sees what
 * earlier ones wrote. A sign-in test first edits an authentication bean in one node, then switches
 * the system's method with authentication(), which runs in a node of its own. It then starts the
 * node under test, which reads that method when it starts, and sets the method back to OFF in
 * finally.
 */
package com.jallanor.ac.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jallanor.ac.configbean.admin.AdminApplicationLDAPConfig;
import com.jallanor.ac.enums.AuthenticationMethod;
import com.jallanor.ac.registry.entity.Application;
import com.jallanor.ac.registry.entity.ApplicationId;
import com.jallanor.ac.registry.entity.LDAPConfigBean;
import com.jallanor.ac.registry.entity.RulesConfigBean;
import com.jallanor.ac.registry.common.SystemAuthenticationBean;
import com.jallanor.ac.registry.entity.SystemConfiguration;
import com.jallanor.ac.sec.AcLogoutHandler;
import com.jallanor.ac.sec.AcSecUtil;
import com.jallanor.ac.sec.AcUserDetails;
import com.jallanor.ac.sec.OrUserDetailsService;
import com.jallanor.ac.startup.SystemConfigurationRepository;
import com.jallanor.ac.user.ACUser;
import com.jallanor.ac.user.ldap.LdapAppRoleMapper;
import com.jallanor.ac.user.ldap.LdapApplicationRole;
import com.jallanor.ac.user.ldap.LdapGroup;
import com.jallanor.ac.user.ldap.LdapSearch;
import com.jallanor.ac.user.ldap.LdapUser;
import com.jallanor.ac.user.ldap.LdapUserService;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.LoggerFactory;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.preauth.PreAuthenticatedAuthenticationToken;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Sign-in through the LDAP directory and the OpenRules cookies, and the directory queries, on an
 * admin node against an in-memory directory loaded from the LDIF of the tests.
 */
public class SignInTest {

    static InMemoryDirectoryServer directory;
    static final ApplicationId ADMIN = new ApplicationId("admin", "1");

    @BeforeClass
    public static void startDirectory() throws Exception {
        // The directory's base DN; the tests' DNs are relative to it.
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=digia,dc=fi");
        // Port 0 lets the server pick a free port, which ldapUrl reads back from the running
        // server.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("loopback", InetAddress.getLoopbackAddress(), 0,
                null));
        // A null schema turns off schema checking, so the LDIF entries need not match a schema.
        config.setSchema(null);
        directory = new InMemoryDirectoryServer(config);
        // true clears any existing entries before the import.
        directory.importFromLDIF(true, SignInTest.class.getResource("/ldap/directory.ldif").getPath());
        directory.startListening();

        AcNode.clearRegistry();
        // This node only writes the LDAP settings into the registry and is closed straight after.
        try (AcNode node = AcNode.start(NodeStartTest.node("admin"))) {
            NodeStartTest.inRegistry(node, em -> {
                AdminApplicationLDAPConfig ldap = em.find(Application.class, ADMIN)
                        .getConfigurationBean(AdminApplicationLDAPConfig.class);
                ldap.setLdapUrl(ldapUrl());
                ldap.setDnSuffix("dc=digia,dc=fi");
                ldap.setDisplayName("directory");
                em.flush();
                return null;
            });
        }
    }

    @AfterClass
    public static void stopDirectory() {
        directory.shutDown(true);
    }

    static String ldapUrl() {
        return "ldap://localhost:" + directory.getListenPort();
    }

    /**
     * The MD5 hex of the user and the secret joined by '&', for example md5Hex("clerk&guess") for
     * the wrong credential used below.
     */
    static String credential(String user, String secret) {
        return DigestUtils.md5Hex(user + "&" + secret);
    }

    /**
     * Builds one Cookie header with the user, the credential, the fixed app id AC and a timestamp.
     * The timestamp is formatted to the second in the JVM's default time zone.
     */
    static String cookies(String user, String credential, Calendar time) {
        return "OR_USER_ID=" + user + "; OR_CREDENTIAL=" + credential + "; OR_APP_ID=AC; OR_TIMESTAMP="
                + new SimpleDateFormat("yyyyMMddHHmmss").format(time.getTime());
    }

    /**
     * Reduces the authorities to their names, so sets can be compared without regard to order.
     */
    static Set<String> authorities(Collection<? extends GrantedAuthority> authorities) {
        Set<String> names = new HashSet<String>();
        for (GrantedAuthority a : authorities) {
            names.add(a.getAuthority());
        }
        return names;
    }

    /** Sets the registry's authentication method; the node reads it when it starts. */
    static void authentication(AuthenticationMethod method) throws Exception {
        try (AcNode node = AcNode.start(NodeStartTest.node("admin"))) {
            NodeStartTest.inRegistry(node, em -> {
                // getSingleResult throws unless exactly one system configuration row exists.
                SystemConfiguration system = em.createQuery("SELECT s FROM SYSTEM_CONFIGURATION s", SystemConfiguration.class)
                        .getSingleResult();
                system.setAuthentication(method);
                return null;
            });
        }
    }

    @Test
    public void directoryUsersSignInWithTheirGroupsAsAuthorities() throws Exception {
        try (AcNode node = AcNode.start(NodeStartTest.node("admin"))) {
            LDAPConfigBean ldap = (LDAPConfigBean) node.context().getBean(com.jallanor.ac.startup.SystemConfigurationRepository.class)
                    .getAuthenticationConfiguration(AuthenticationMethod.LDAP);
            NodeStartTest.inRegistry(node, em -> {
                LDAPConfigBean bean = em.find(LDAPConfigBean.class, ldap.getId());
                // The URL carries the base DN, so the user DN pattern and the group search base
                // are relative to it.
                bean.setLdapUrl(ldapUrl() + "/dc=digia,dc=fi");
                bean.setUserDnPatterns("uid={0},ou=people");
                bean.setGroupSearchBase("ou=groups");
                bean.setGroupSearchFilter("(member={0})");
                bean.setDisplayName("ldap");
                em.flush();
                return null;
            });
        }
        authentication(AuthenticationMethod.LDAP);

        try (AcNode node = AcNode.start(NodeStartTest.node("admin"))) {
            // Basic credentials that match the directory give 200 and wrong ones give 401, while a
            // request without credentials still gets 200 from /user/profile.
            assertEquals(200, node.call("GET", "/user/profile", "clerk", "clerk-pw", null).status);
            assertEquals(401, node.call("GET", "/user/profile", "clerk", "wrong", null).status);
            assertEquals(200, node.get("/user/profile").status);

            Authentication auth = node.context().getBean(AuthenticationConfiguration.class).getAuthenticationManager()
                    .authenticate(new UsernamePasswordAuthenticationToken("clerk", "clerk-pw"));
            // Authenticating straight through the authentication manager yields an ACUser
            // principal that holds the directory user.
            ACUser user = (ACUser) auth.getPrincipal();
            assertEquals("clerk", user.getLdapUser().getUserId());
            // The groups admins and users become ROLE_ADMINS and ROLE_USERS.
            assertEquals(new HashSet<String>(java.util.Arrays.asList("ROLE_ADMINS", "ROLE_USERS")),
                    authorities(user.getAuthorities()));
            // The authentication is set in this thread's security context so that AcSecUtil
            // returns that same user object. It is cleared in finally so the authentication does
            // not stay on the thread.
            SecurityContextHolder.getContext().setAuthentication(auth);
            try {
                assertSame(user, node.context().getBean(AcSecUtil.class).getAcUser());
            } finally {
                SecurityContextHolder.clearContext();
            }
        } finally {
            // Restores OFF even when an assertion fails, so the nodes of other tests start without
            // LDAP.
            authentication(AuthenticationMethod.OFF);
        }
    }

    @Test
    public void openRulesCookiesSignInAndUnknownRequestsGoToTheRulesLogin() throws Exception {
        try (AcNode node = AcNode.start(NodeStartTest.node("admin"))) {
            RulesConfigBean rules = (RulesConfigBean) node.context()
                    .getBean(com.jallanor.ac.startup.SystemConfigurationRepository.class)
                    .getAuthenticationConfiguration(AuthenticationMethod.RULES);
            NodeStartTest.inRegistry(node, em -> {
                RulesConfigBean bean = em.find(RulesConfigBean.class, rules.getId());
                bean.setRulesUrl("http://localhost:8090/rules/login");
                bean.setSecretKey("s3cret");
                // With a timeout of 10, a cookie timestamp 11 minutes old is rejected below, so
                // the timeout is counted in minutes.
                bean.setTimeout(10);
                bean.setLaVersion("1");
                bean.setLaAppId("AC");
                bean.setLaCallerId("NODE");
                bean.setLaActionId("LOGIN");
                bean.setLogoutLaActionId("LOGOUT");
                bean.setCallbackReturnUrl("http://localhost/back");
                bean.setLogoutCallbackReturnUrl("http://localhost/bye");
                bean.setClientMasterUsername("client");
                bean.setClientMasterPassword("client-pw");
                bean.setDisplayName("rules");
                // Makes sign-in required for the admin application, which is what sends
                // unauthenticated requests to a login.
                em.find(Application.class, ADMIN).getAppInfo().setAuthenticationRequired(true);
                em.flush();
                return null;
            });
        }
        authentication(AuthenticationMethod.RULES);

        try (AcNode node = AcNode.start(NodeStartTest.node("admin"))) {
            String credential = credential("clerk", "s3cret");
            // Cookies with the right credential and the current time are accepted without any
            // other login.
            AcNode.Response signedIn = node.call("GET", "/links", null, null, null, "Cookie",
                    cookies("clerk", credential, Calendar.getInstance()));
            assertEquals(200, signedIn.status);

            AcUserDetails details = new AcUserDetails();
            details.setUsername("clerk");
            // The service builds the pre-authenticated user's authorities from the directory
            // groups, the same two roles as with LDAP sign-in.
            OrUserDetailsService users = node.context().getBean(OrUserDetailsService.class);
            assertEquals(new HashSet<String>(java.util.Arrays.asList("ROLE_ADMINS", "ROLE_USERS")), authorities(users
                    .loadUserDetails(new PreAuthenticatedAuthenticationToken("clerk", details)).getAuthorities()));

            // wrong credential, old timestamp
            assertTrue(node.call("GET", "/links", null, null, null, "Cookie",
                    cookies("clerk", credential("clerk", "guess"), Calendar.getInstance())).location.endsWith("/login?error"));
            // The timestamp is moved back one minute past the 10-minute timeout.
            Calendar old = Calendar.getInstance();
            old.add(Calendar.MINUTE, -11);
            assertTrue(node.call("GET", "/links", null, null, null, "Cookie",
                    cookies("clerk", credential, old)).location.endsWith("/login?error"));

            // without sign-in
            assertEquals("http://localhost:8090/rules/login?LA_VERSION=1&LA_APP_ID=AC&LA_CALLER_ID=NODE"
                    + "&LA_ACTION_ID=LOGIN&LA_RETLINK=http://localhost/back", node.call("GET", "/links", null, null, null).location);
            // With masterlogin, the admin API answers 403, while /links redirects to the node's
            // own /login page, whose form has a password field.
            assertEquals(403, node.call("GET", "/adminapi/commands?masterlogin", null, null, null).status);
            assertTrue(node.call("GET", "/links?masterlogin", null, null, null).location.endsWith("/login"));
            assertTrue(node.call("GET", "/login", null, null, null).body.contains("password"));

            // the client master user of the RULES settings
            assertEquals(200, node.call("GET", "/links", "client", "client-pw", null).status);

            // logout goes to the rules logout with the credential
            String session = signedIn.cookie.split(";")[0];
            // The logout redirect switches to the LOGOUT action and the logout return link, and
            // appends the credential of the signed-in session.
            assertEquals("http://localhost:8090/rules/login?LA_VERSION=1&LA_APP_ID=AC&LA_CALLER_ID=NODE"
                    + "&LA_ACTION_ID=LOGOUT&LA_RETLINK=http://localhost/bye&LA_CREDENTIAL=" + credential,
                    node.call("GET", "/logout", null, null, null, "Cookie", session).location);
        } finally {
            authentication(AuthenticationMethod.OFF);
        }
    }

    @Test
    public void aLogoutWithoutItsOwnReturnLinkReturnsToThisHost() throws Exception {
        // No logout return link is set, so the handler has to derive one from the request.
        RulesConfigBean rules = new RulesConfigBean();
        rules.setRulesUrl("http://localhost:8090/rules/login");
        rules.setLaVersion("1");
        rules.setLaAppId("AC");
        rules.setLaCallerId("NODE");
        rules.setLogoutLaActionId("LOGOUT");
        rules.setCallbackReturnUrl("http://localhost/back");
        AcLogoutHandler handler = new AcLogoutHandler();
        // The handler is built outside Spring, so its log and repository fields are set by
        // reflection. The stub repository returns these settings for any method.
        ReflectionTestUtils.setField(handler, "log", LoggerFactory.getLogger(AcLogoutHandler.class));
        ReflectionTestUtils.setField(handler, "repository", new SystemConfigurationRepository() {
            @Override
            public SystemAuthenticationBean getAuthenticationConfiguration(AuthenticationMethod method) {
                return rules;
            }
        });
        AcUserDetails details = new AcUserDetails();
        details.setCredential("C0FFEE");
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/logout");
        request.setServerPort(8080);
        MockHttpServletResponse response = new MockHttpServletResponse();
        handler.logout(request, response, new PreAuthenticatedAuthenticationToken("clerk", details));

        // The derived return link is made of this host's canonical name, the request's port 8080
        // and its path /logout. The credential is taken from the user details.
        assertEquals("http://localhost:8090/rules/login?LA_VERSION=1&LA_APP_ID=AC&LA_CALLER_ID=NODE&LA_ACTION_ID=LOGOUT"
                + "&LA_RETLINK=http://" + InetAddress.getLocalHost().getCanonicalHostName() + ":8080/logout"
                + "&LA_CREDENTIAL=C0FFEE", response.getRedirectedUrl());
        // Deriving the return link leaves the bean's login callback URL unchanged.
        assertEquals("http://localhost/back", rules.getCallbackReturnUrl());
    }

    @Test
    public void directoryQueries() throws Exception {
        // The directory queries run without switching the authentication method.
        try (AcNode node = AcNode.start(NodeStartTest.node("admin"))) {
            LdapSearch search = node.context().getBean(LdapSearch.class);
            List<String> all = new ArrayList<String>();
            for (LdapGroup g : search.findAllGroups()) {
                all.add(g.getCommonName());
            }
            assertEquals(new HashSet<String>(java.util.Arrays.asList("admins", "users")), new HashSet<String>(all));
            // In the LDIF, auditor belongs to one group and clerk to two.
            assertEquals(1, search.findUsersGroups("auditor").size());
            assertEquals(2, search.findUsersGroups("clerk").size());
            assertEquals(2, search.findApplicationsGroups("asha").size());
            assertEquals(new HashSet<LdapUser>(java.util.Arrays.asList(new LdapUser("clerk"), new LdapUser("auditor"))),
                    new HashSet<LdapUser>(search.findGroupMembers(new LdapGroup("users"))));
            // Only one user holds the ashaAdmin application role, and the admins group holds it as
            // well.
            List<LdapUser> roleMembers = search.findAppRoleMembers("ashaAdmin");
            assertEquals(1, roleMembers.size());
            assertEquals("Clerk", roleMembers.get(0).getCommonName());
            assertEquals("admins", search.findAppRoleGroups("ashaAdmin").get(0).getCommonName());
            // The lookup takes a DN relative to the base, and the mapped role reports the full DN
            // with the base appended.
            LdapApplicationRole role = (LdapApplicationRole) node.context().getBean(LdapTemplate.class)
                    .lookup("cn=ashaAdmin,ou=applicationRoles", node.context().getBean(LdapAppRoleMapper.class));
            assertEquals("cn=ashaAdmin,ou=applicationRoles,dc=digia,dc=fi", role.getDistinguishedName());

            // getAcUser wraps the directory user found by user id.
            LdapUser auditor = node.context().getBean(LdapUserService.class).getAcUser("auditor").getLdapUser();
            assertEquals("Auditor", auditor.getCommonName());
            assertNotNull(auditor);
        }
    }
}
