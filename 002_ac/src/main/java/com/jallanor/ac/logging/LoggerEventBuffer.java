/*
 * Logback-access appender that keeps the most recent HTTP access events for each web context path,
 * in a static map shared by all instances. doAppend screens each event through the attached
 * filters, freezes its request data and adds it to the list for its context path, dropping the
 * oldest beyond five. getEvents gives callers in this package a copy of one context's list. stop
 * clears the buffers of every instance at once.
 */
package com.jallanor.ac.logging;

import ch.qos.logback.access.spi.IAccessEvent;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.LogbackException;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.spi.ContextAwareBase;
import ch.qos.logback.core.spi.FilterAttachableImpl;
import ch.qos.logback.core.spi.FilterReply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LoggerEventBuffer extends ContextAwareBase implements Appender<IAccessEvent> {

    private String name = null;
    /**
     * Events kept per context path; no setter changes it.
     */
    private int bufferSize = 5;

    private boolean started = false;

    /**
     * Keyed by request context path, with "" for the root context; lists are created on first use
     * and are synchronised lists.
     */
    private static Map<String,List<IAccessEvent>> eventBuffers = new HashMap<String,List<IAccessEvent>>();

    private FilterAttachableImpl<IAccessEvent> fai = new FilterAttachableImpl<IAccessEvent>();

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void stop() {
        // The map is shared, so stopping one instance empties the buffers for all of them.
        started = false;
        synchronized(eventBuffers) {
            eventBuffers.clear();
        }
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void addFilter(Filter<IAccessEvent> newFilter) {
        fai.addFilter(newFilter);
    }

    @Override
    public void clearAllFilters() {
        fai.clearAllFilters();
    }

    @Override
    public List<Filter<IAccessEvent>> getCopyOfAttachedFiltersList() {
        return fai.getCopyOfAttachedFiltersList();
    }

    @Override
    public FilterReply getFilterChainDecision(IAccessEvent event) {
        return fai.getFilterChainDecision(event);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public synchronized void doAppend(IAccessEvent event) throws LogbackException {
        // Events that an attached filter denies are not buffered.
        if (getFilterChainDecision(event) == FilterReply.DENY) {
            return;
        }
        // The request is recycled once logged, so the event copies what a trace log reads now.
        event.prepareForDeferredProcessing();
        // Jetty logs a request after it has left its context, when its context path is null: it
        // counts as the root context.
        String contextPath = event.getRequest().getContextPath();
        List<IAccessEvent> eventBuffer = getEventBuffer(contextPath != null ? contextPath : "");
        // While stopped, events are not kept, though their context's empty list is still created.
        // An equal event already present is skipped; the sixth event pushes out the oldest.
        if (isStarted() && !eventBuffer.contains(event)) {
            eventBuffer.add(event);
            if (eventBuffer.size() > bufferSize) {
                eventBuffer.remove(0);
            }
        }
    }

    /**
     * Creates an empty list the first time a context path is seen, under the map's lock so two
     * threads get the same list.
     */
    private static List<IAccessEvent> getEventBuffer(String context) {
        List<IAccessEvent> eventBuffer = null;
        synchronized(eventBuffers) {
            eventBuffer = eventBuffers.get(context);
            if (eventBuffer == null) {
                eventBuffer = Collections.synchronizedList(new LinkedList<IAccessEvent>());
                eventBuffers.put(context,eventBuffer);
            }
        }
        return eventBuffer;
    }

    public void setName(String name) {
        this.name = name;
    }

    static List<IAccessEvent> getEvents(String context) {
        // A copy taken under the buffer's lock, so a reader is not disturbed by later appends.
        List<IAccessEvent> eventBuffer = getEventBuffer(context);
        synchronized(eventBuffer) {
            return new ArrayList<IAccessEvent>(eventBuffer);
        }
    }
}
