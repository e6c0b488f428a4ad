/*
 * Starts a node three times against a cleared registry to check that user profiles are kept per
 * signed-in user and outlast restarts. The first run fills a profile for the admin user and then
 * switches the master credentials in the stored system configuration. The second run therefore
 * signs in as another user, whose profile is empty, and switches the credentials back. The third
 * run finds the first user's data again, then deletes the stored profiles directly and checks that
 * their application row is still there.
 */
package com.jallanor.ac.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jallanor.ac.registry.entity.Application;
import com.jallanor.ac.registry.entity.ApplicationId;
import com.jallanor.ac.registry.entity.SystemConfiguration;
import com.jallanor.ac.startup.SystemConfigurationRepository;
import com.jallanor.ac.user.UserProfile;

import org.junit.Test;

/**
 * Each signed-in user has a profile of the node's application, kept in the registry.
 */
public class UserProfileTest {

    /**
     * Reads the stored system configuration, replaces both master credentials and writes it back
     * through the repository, so the change is stored in the registry and seen by the next node
     * start.
     */
    static void setMasterUser(AcNode node, String username, String password) {
        SystemConfigurationRepository repository = node.context().getBean(SystemConfigurationRepository.class);
        SystemConfiguration config = repository.getSystemConfiguration();
        config.setMasterUsername(username);
        config.setMasterPassword(password);
        repository.update(config);
    }

    @Test
    public void profilesAreStoredPerUserAndSurviveARestart() throws Exception {
        // Clearing first gives the first node no stored profiles, which the empty dataMap check
        // below depends on.
        AcNode.clearRegistry();
        try (AcNode node = AcNode.start(NodeStartTest.node("admin"))) {
            AcNode.Response empty = node.get("/user/profile");
            assertEquals(200, empty.status);
            assertTrue(empty.body, empty.body.contains("\"dataMap\":{}"));

            // A PUT of the whole profile sets its dataMap, and the next PUT under one key adds a
            // single entry with a plain-text body; both must be present together afterwards.
            assertEquals(200, node.call("PUT", "/user/profile", "admin", "admin", "{\"dataMap\":{\"theme\":\"dark\"}}").status);
            assertEquals(200, node.call("PUT", "/user/profile/lang", "admin", "admin", "fi").status);
            assertEquals("fi", node.get("/user/profile/lang").body);
            String profile = node.get("/user/profile").body;
            assertTrue(profile, profile.contains("\"theme\":\"dark\"") && profile.contains("\"lang\":\"fi\""));
            // Switched last, just before the node closes, so the next start uses these
            // credentials.
            setMasterUser(node, "operator", "secret");
        }

        try (AcNode node = AcNode.start(NodeStartTest.node("admin"))) {
            // Once the master user is operator, the default request of node.get is refused with
            // 401, while the same path with the new credentials answers with an empty profile.
            assertEquals(401, node.get("/user/profile").status);
            AcNode.Response other = node.call("GET", "/user/profile", "operator", "secret", null);
            assertTrue(other.body, other.body.contains("\"dataMap\":{}"));
            // Restoring admin lets the third run read the first user's profile again.
            setMasterUser(node, "admin", "admin");
        }

        try (AcNode node = AcNode.start(NodeStartTest.node("admin"))) {
            String profile = node.get("/user/profile").body;
            assertTrue(profile, profile.contains("\"theme\":\"dark\"") && profile.contains("\"lang\":\"fi\""));

            // removing the profiles leaves their application
            NodeStartTest.inRegistry(node, em -> {
                // The query names the entity USER_PROFILE, and each result is removed through the
                // same entity manager inside the registry callback.
                for (UserProfile stored : em.createQuery("SELECT p FROM USER_PROFILE p", UserProfile.class).getResultList()) {
                    em.remove(stored);
                }
                return null;
            });
            // The application with id admin and version 1 must still be found after all its
            // profiles are gone.
            assertNotNull(NodeStartTest.inRegistry(node, em -> em.find(Application.class, new ApplicationId("admin", "1"))));
        }
    }
}
