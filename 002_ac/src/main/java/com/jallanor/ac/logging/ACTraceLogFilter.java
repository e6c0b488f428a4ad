package com.jallanor.ac.logging;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.turbo.TurboFilter;
import ch.qos.logback.core.spi.FilterReply;

import org.slf4j.Marker;

/**
 * Filter for trace logs.
 * <p>
 * When a log event carries the {@link ACLogger#TRACE_LOG} marker, a trace log file is generated.
 * The filter never blocks or accepts events itself.
 * 
 * @see ACTraceLogGenerator
 */
public class ACTraceLogFilter extends TurboFilter {
	private ACTraceLogGenerator generator;

	@Override
	public FilterReply decide(Marker marker, Logger logger, Level level,
			String format, Object[] params, Throwable t) {
		// Matches only when TRACE_LOG is the event's own marker; a marker that merely references
		// it does not match. Until a generator is set, nothing is written.
		if (format != null && generator != null && ACLogger.TRACE_LOG.equals(marker)) {
			generator.createTraceLog(marker, logger, level, format, params, t);
		}
		// NEUTRAL leaves the decision to the other filters and the level settings, so a
		// trace-marked event is still logged normally as well.
		return FilterReply.NEUTRAL;
	}

	public ACTraceLogGenerator getGenerator() {
		return generator;
	}

	public void setGenerator(ACTraceLogGenerator generator) {
		this.generator = generator;
	}
}
