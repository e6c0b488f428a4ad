/*
 * Tests per-node logging: a node's trace log, and one node's loggers read and changed from another
 * node. Each test clears the registry, starts nodes with NodeStartTest.node and reaches their
 * beans through AcNode.context, while stored logger levels are read back from the registry in a
 * transaction of the admin node. The logback contexts are held by a static selector, so a context
 * stays after its node stops and is found again by the next start with the same name.
 */
package com.jallanor.ac.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jallanor.ac.logging.ACLogger;
import com.jallanor.ac.logging.LoggerConfigurationService;
import com.jallanor.ac.logging.LoggerManagementService;
import com.jallanor.ac.logging.rest.LoggerRemoteControl;
import com.jallanor.ac.registry.entity.Application;
import com.jallanor.ac.registry.entity.ApplicationId;
import com.jallanor.ac.registry.entity.ApplicationInfo;
import com.jallanor.ac.registry.entity.ConfigBeanPropertyData;
import com.jallanor.ac.registry.entity.LoggerConfigBean;
import com.jallanor.ac.service.exception.UserInfoException;
import com.jallanor.ac.service.exception.UserInfoExceptionFilter;
import com.jallanor.ac.service.exception.UserInfoLevelExtension;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.springframework.util.FileCopyUtils;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.selector.ContextSelector;
import ch.qos.logback.classic.util.ContextSelectorStaticBinder;
import ch.qos.logback.core.spi.FilterReply;

/**
 * Each node has its own logback context and log file, which another node reads and configures.
 */
public class LoggingTest {

    /**
     * Matches the id a node named asha gets, because AcNode.start uses application number 1 when
     * none is given.
     */
    static final ApplicationId ASHA = new ApplicationId("asha", "1");

    static String read(Reader reader) throws Exception {
        return FileCopyUtils.copyToString(reader);
    }

    /**
     * Looks up asha's LoggerConfigBean in the registry and returns the stored value for the given
     * logger as text, or null when that logger has no stored property.
     */
    static String storedLevel(AcNode node, String logger) {
        return NodeStartTest.inRegistry(node, em -> {
            ConfigBeanPropertyData stored = em.find(Application.class, ASHA).getConfigurationBean(LoggerConfigBean.class)
                    .getConfigBeanProperties().get(logger);
            return stored == null ? null : String.valueOf(stored.getPropertyValue());
        });
    }

    @Test
    public void aTraceLogHoldsTheMessageTheAccessEventsAndTheStack() throws Exception {
        AcNode.clearRegistry();
        try (AcNode node = AcNode.start(NodeStartTest.node("launcher"))) {
            node.get("/localization/fi");
            node.get("/links");
            LoggerContext context = node.context().getBean(LoggerManagementService.class)
                    .getLoggerContext(new ApplicationId("launcher", "1"));
            File traces = new File(node.context().getBean(LoggerConfigurationService.class).getLogFileRoot(), "trace");
            // Files of earlier runs are counted so that exactly one new file is expected; list()
            // is guarded because it returns null for a missing directory.
            int before = traces.exists() ? traces.list().length : 0;
            // The TRACE_LOG marker sends this warning to a new trace file; {} is replaced by 42,
            // giving order 42 failed as the first text.
            context.getLogger("com.jallanor.test").warn(ACLogger.TRACE_LOG, "order {} failed", 42);

            File[] files = traces.listFiles();
            assertEquals(before + 1, files.length);
            // The names differ only in the digits the pattern below checks, so after sorting the
            // last entry is taken as the new file.
            java.util.Arrays.sort(files);
            File trace = files[files.length - 1];
            assertTrue(trace.getName(), trace.getName().matches("trace_log_\\d{8}T\\d{9}\\.log"));
            String text = new String(Files.readAllBytes(trace.toPath()), StandardCharsets.UTF_8);
            assertTrue(text, text.startsWith("order 42 failed"));
            // Both GET requests were sent before the warning, so their buffered access events must
            // appear in its file.
            assertTrue(text, text.contains("HTTP access log:") && text.contains("GET /localization/fi HTTP/1.1")
                    && text.contains("GET /links HTTP/1.1"));
            // The stack is taken where the warning was logged, so it names this test class.
            assertTrue(text, text.contains("Stack trace:") && text.contains(getClass().getName()));
        }
    }

    @Test
    public void loggersOfAnotherNodeAreReadSetAndKept() throws Exception {
        AcNode.clearRegistry();
        try (AcNode admin = AcNode.start(NodeStartTest.node("admin"))) {
            LoggerRemoteControl logs = admin.context().getBean(LoggerRemoteControl.class);
            try (AcNode asha = AcNode.start(NodeStartTest.node("asha"))) {
                // The admin node reaches asha through LoggerRemoteControl, and a level set there
                // is also stored in asha's registry entry.
                ApplicationInfo info = RemoteControlTest.info(admin, ASHA);
                assertTrue(logs.getLoggers(info).contains("com.jallanor"));
                assertEquals(Level.DEBUG, logs.setLevel(info, "com.jallanor", Level.DEBUG));
                assertEquals(Level.DEBUG, logs.getLevel(info, "com.jallanor"));
                assertEquals("DEBUG", storedLevel(admin, "com.jallanor"));

                // the node's own context, changed and recorded through LoggerManagementService
                LoggerManagementService management = asha.context().getBean(LoggerManagementService.class);
                LoggerContext context = management.getLoggerContext(ASHA);
                assertEquals("asha_1", context.getName());
                // Reports DEBUG, the level just set on its ancestor com.jallanor.
                assertEquals(Level.DEBUG, management.getLoggerLevel(context, "com.jallanor.ac.registry"));
                assertEquals(Level.TRACE, management.setLoggerLevel(context, "com.jallanor.ac.i18n", Level.TRACE));
                assertEquals("TRACE", storedLevel(admin, "com.jallanor.ac.i18n"));
                // without a level of its own it inherits one, and nothing is stored
                assertEquals(Level.DEBUG, management.setLoggerLevel(context, "com.jallanor.ac.i18n", null));
                assertNull(storedLevel(admin, "com.jallanor.ac.i18n"));

                // requests of a signed-in user are marked in the log file
                for (int i = 0; i < 60; i++) {
                    asha.get("/localization/fi");
                }
                File file = new File(AcNode.HOME, "logs/asha_1/logs/asha.log");
                assertEquals(file.getPath(), asha.context().getBean(LoggerConfigurationService.class).getLogFileRoot()
                        + "/logs/asha.log");
                String whole = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                String full = read(logs.getLogFile(info, null, true));
                // The file is compared on the first 200 characters of the read copy, so that copy
                // must hold at least 200 or substring throws.
                assertTrue(full.length() > 0 && whole.startsWith(full.substring(0, 200)));
                String tail = read(logs.getLogFile(info, null, false));
                assertEquals(100, tail.split("\\r?\\n").length);
                // With admin as the user only lines marked [user=admin] come back; the line count
                // must then differ from the whole file, so some lines carry no such mark.
                String admins = read(logs.getLogFile(info, "admin", false));
                assertTrue(admins.contains("[user=admin]"));
                for (String line : admins.split("\\r?\\n")) {
                    assertTrue(line, line.contains("[user=admin]"));
                }
                assertFalse(whole.split("\\r?\\n").length == admins.split("\\r?\\n").length);

                // UserInfoExceptionFilter of the node's context judges marked events by criticality
                UserInfoExceptionFilter filter = (UserInfoExceptionFilter) context.getTurboFilterList().stream()
                        .filter(f -> f instanceof UserInfoExceptionFilter).findFirst().get();
                ch.qos.logback.classic.Logger logger = context.getLogger("com.jallanor.test");
                UserInfoException critical = new UserInfoException("3", "failed");
                // With criticality 3, an event with CATCHING_MARKER is accepted and one without a
                // marker is left to the other filters.
                assertEquals(FilterReply.ACCEPT, filter.decide(ACLogger.CATCHING_MARKER, logger, Level.ERROR, "x", null, critical));
                assertEquals(FilterReply.NEUTRAL, filter.decide(null, logger, Level.ERROR, "x", null, critical));
                // The first extension is taken to be the threshold; the cast throws if another
                // kind comes first.
                UserInfoLevelExtension threshold = (UserInfoLevelExtension) asha.context()
                        .getBean(LoggerConfigurationService.class).getExtension().getExtensions().iterator().next();
                // Raising the threshold to 4 makes the filter deny the same criticality 3
                // exception under USER_INFO_EXCEPTION_MARKER.
                threshold.setCriticality(4);
                assertEquals(FilterReply.DENY, filter.decide(ACLogger.USER_INFO_EXCEPTION_MARKER, logger, Level.ERROR, "x",
                        null, critical));
                threshold.setCriticality(0);
            }
            // a level changed by hand is replaced by the stored one at the next start
            ContextSelector selector = ContextSelectorStaticBinder.getSingleton().getContextSelector();
            selector.getLoggerContext("asha_1").getLogger("com.jallanor").setLevel(Level.WARN);
            try (AcNode asha = AcNode.start(NodeStartTest.node("asha"))) {
                assertEquals(Level.DEBUG, selector.getLoggerContext("asha_1").getLogger("com.jallanor").getLevel());
            }
        }
    }
}
