/*
 * Starts an admin node and, while it is still running, an asha node on the same cleared registry.
 * It then drives asha only through the admin node's RemoteControlService, using the
 * ApplicationInfo that the admin node reads for asha from the registry. The first phase checks
 * commands, events and event replies, with and without a payload. The nested try-with-resources
 * closes asha before admin, so the second phase runs the same calls against a registry entry whose
 * node no longer answers.
 */
package com.jallanor.ac.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jallanor.ac.controlapi.Payload;
import com.jallanor.ac.controlapi.client.RemoteControlService;
import com.jallanor.ac.registry.entity.Application;
import com.jallanor.ac.registry.entity.ApplicationId;
import com.jallanor.ac.registry.entity.ApplicationInfo;

import java.util.Collection;

import org.junit.Test;

/**
 * Two nodes on one registry: an admin node controls an asha node through its control API.
 */
public class RemoteControlTest {

    /**
     * Reads the application's info through the node's registry callback. The host is read inside
     * the callback so that the info's state is loaded while the entity manager is open; the
     * callers use the info after the callback has ended.
     */
    static ApplicationInfo info(AcNode node, ApplicationId id) {
        return NodeStartTest.inRegistry(node, em -> {
            ApplicationInfo info = em.find(Application.class, id).getAppInfo();
            info.getHost();
            return info;
        });
    }

    @Test
    public void oneNodeRunsTheCommandsAndEventsOfAnother() throws Exception {
        AcNode.clearRegistry();
        try (AcNode admin = AcNode.start(NodeStartTest.node("admin"))) {
            RemoteControlService remote = admin.context().getBean(RemoteControlService.class);
            Payload payload = new Payload();
            payload.getDatamap().put("a", "b");
            ApplicationInfo asha;
            try (AcNode ashaNode = AcNode.start(NodeStartTest.node("asha"))) {
                // Asha's entry is read through the admin node, so both nodes must have written to
                // one registry. The target URL carries no scheme or host: with asha on port 8081
                // it would be ":8081/adminapi".
                asha = info(admin, new ApplicationId("asha", "1"));
                assertEquals(":" + ashaNode.port() + "/adminapi", asha.getTargetUrl());

                assertEquals("[HelloWorldCommand]", String.valueOf(remote.getCommands(asha)));
                // executeCommand returns nothing, so both calls pass as long as they do not throw;
                // the second one sends the payload holding a=b.
                remote.executeCommand(asha, "HelloWorldCommand");
                remote.executeCommand(asha, "HelloWorldCommand", payload);
                Collection<String> events = remote.getEvents(asha);
                assertTrue(String.valueOf(events), events.contains("HelloWorldEvent") && events.contains("LoggerConfigurationService"));
                assertEquals("HELLO WORLD EVENT", remote.sendEvent(asha, "HelloWorldEvent", String.class));
                // The event reply is the payload's text, Payload(datamap={a=b}), appended to the
                // plain reply and read back as a String.
                assertEquals("HELLO WORLD EVENT with payload: Payload(datamap={a=b})",
                        remote.sendEvent(asha, "HelloWorldEvent", payload, String.class));
            }
            // the asha node is down
            assertNull(remote.getCommands(asha));
            assertNull(remote.getEvents(asha));
            assertNull(remote.sendEvent(asha, "HelloWorldEvent", payload, String.class));
            // With no result to compare against null, this call against the stopped node passes as
            // long as it completes without an exception.
            remote.executeCommand(asha, "HelloWorldCommand", payload);
        }
    }
}
