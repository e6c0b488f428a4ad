/*
 * Builds access events from Spring mock requests under one context path. It checks that
 * LoggerEventBuffer keeps, per path, only the events its filters do not deny, and that getEvents
 * hands out a snapshot. It then drives LoggerConfigurationService with event payloads on a fresh
 * LoggerContext and sets a level through LoggerManagementService.
 */
package com.jallanor.ac.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ch.qos.logback.access.spi.AccessEvent;
import ch.qos.logback.access.spi.IAccessEvent;
import ch.qos.logback.access.spi.ServerAdapter;
import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.spi.FilterReply;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.StringWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The access events kept for trace logs, and the logging commands of a node whose logger context
 * is the shared default one.
 */
public class LoggingRulesTest {

    static IAccessEvent request(String uri) {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", uri);
        // getEvents is later called with this same context path to read the stored events.
        request.setContextPath("/buffered");
        // The ServerAdapter supplies fixed response data: status 200, a content length of zero and
        // no headers.
        return new AccessEvent(request, new MockHttpServletResponse(), new ServerAdapter() {
            public long getRequestTimestamp() {
                return System.currentTimeMillis();
            }

            public long getContentLength() {
                return 0;
            }

            public int getStatusCode() {
                return 200;
            }

            public Map<String, String> buildResponseHeaderMap() {
                return Collections.emptyMap();
            }
        });
    }

    @Test
    public void theBufferKeepsWhatItsFiltersAcceptAndHandsOutACopy() {
        LoggerEventBuffer buffer = new LoggerEventBuffer();
        buffer.addFilter(new Filter<IAccessEvent>() {
            @Override
            public FilterReply decide(IAccessEvent event) {
                // NEUTRAL lets an event pass on, while DENY drops it, so the health requests are
                // not kept.
                return event.getRequestURI().startsWith("/health") ? FilterReply.DENY : FilterReply.NEUTRAL;
            }
        });
        // Logback appenders ignore events until started, so start comes before doAppend, and stop
        // sits in the finally block.
        buffer.start();
        try {
            buffer.doAppend(request("/health"));
            buffer.doAppend(request("/orders"));
            List<IAccessEvent> events = LoggerEventBuffer.getEvents("/buffered");
            // Only /orders remains; the denied /health event was not stored.
            assertEquals(1, events.size());
            assertEquals("/orders", events.get(0).getRequestURI());

            // a request logged while a trace log reads the events
            Iterator<IAccessEvent> reading = events.iterator();
            reading.next();
            buffer.doAppend(request("/payments"));
            // The earlier list does not see /payments, while a new call finds two events, so each
            // caller gets its own copy.
            assertFalse(reading.hasNext());
            assertEquals(2, LoggerEventBuffer.getEvents("/buffered").size());
        } finally {
            buffer.stop();
        }
    }

    @Test
    public void theDefaultContextHasNoLogFileAndLoggersWithoutALevelAnswerNull() throws Exception {
        LoggerConfigurationService service = new LoggerConfigurationService();
        // The service fields are set by reflection, with a new LoggerContext that has nothing
        // configured on it.
        ReflectionTestUtils.setField(service, "objectMapper", new ObjectMapper());
        ReflectionTestUtils.setField(service, "logContext", new LoggerContext());

        StringWriter log = new StringWriter();
        // doBusiness takes a payload built from an event and its arguments and writes its answer
        // as JSON to the writer.
        service.doBusiness(LoggerConfigurationService.Event.getPayload(LoggerConfigurationService.Event.GetLogFile, null),
                log);
        assertEquals("\"\"", log.toString());

        StringWriter level = new StringWriter();
        service.doBusiness(LoggerConfigurationService.Event.getPayload(LoggerConfigurationService.Event.GetLevel,
                Collections.singletonMap("name", "com.jallanor.unset")), level);
        // A logger with no level of its own answers JSON null rather than an inherited level.
        assertEquals("null", level.toString());

        LoggerManagementService management = new LoggerManagementService();
        LoggerContext shared = management.getDefaultLoggerContext();
        // setLoggerLevel returns the level it set on the shared default context.
        assertEquals(Level.INFO, management.setLoggerLevel(shared, "com.jallanor.shared", Level.INFO));
    }
}
