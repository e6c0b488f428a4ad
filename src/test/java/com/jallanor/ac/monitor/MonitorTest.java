/*
 * Checks that MonitorFactory keeps one Monitor per name and group, with the count, min, max, total
 * and average of its timed runs. It also checks that reset clears these on the same Monitor
 * objects.
 */
package com.jallanor.ac.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collection;

import org.junit.Test;

public class MonitorTest {

    @Test
    public void monitorsAggregatePerNameAndGroup() throws Exception {
        MonitorFactory factory = MonitorFactory.getFactory("monitor-test");
        for (int i = 0; i < 2; i++) {
            Monitor m = factory.startMonitor("query", "DATABASE");
            // Sleeps of 20 and 40 ms make the second run the longer one, so min stays below max.
            Thread.sleep(20 * (i + 1));
            m.stop();
        }
        factory.startMonitor("other", "REST").stop();

        Collection<Monitor> monitors = factory.getMonitors();
        // The two query runs share one monitor, and "other" gets its own.
        assertEquals(2, monitors.size());
        Monitor query = factory.getMonitors().stream().filter(m -> m.getName().equals("query")).findFirst().get();
        assertEquals("DATABASE", query.getGroup());
        assertEquals(2, query.getCount());
        assertTrue(query.getMin() >= 20 && query.getMin() < query.getMax());
        // With two runs the total is just min plus max, and the average is half of it.
        assertEquals(query.getTotal(), query.getMin() + query.getMax());
        assertEquals(query.getTotal() / 2, query.getAverage());

        // the static start uses the thread's factory, the default one here
        MonitorFactory.start("static").stop();
        assertTrue(MonitorFactory.getFactory("default").getMonitors().stream().anyMatch(m -> m.getName().equals("static")));
        assertTrue(MonitorFactory.getFactoryNames().contains("monitor-test"));

        factory.reset();
        assertEquals(0, query.getCount());
    }
}
