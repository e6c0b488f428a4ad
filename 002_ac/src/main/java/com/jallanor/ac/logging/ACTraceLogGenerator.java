package com.jallanor.ac.logging;

import ch.qos.logback.access.PatternLayout;
import ch.qos.logback.access.spi.IAccessEvent;
import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.IThrowableProxy;
import ch.qos.logback.classic.spi.LoggerContextVO;
import ch.qos.logback.classic.spi.LoggingEvent;
import ch.qos.logback.classic.spi.ThrowableProxyUtil;
import ch.qos.logback.core.CoreConstants;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.servlet.ServletContext;

import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.ext.XLogger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.context.ServletContextAware;

@Service
public class ACTraceLogGenerator implements ServletContextAware {
	/**
	 * Filled by ACLoggingPostProcessor because the field starts as null.
	 */
	@ACLogging
	private XLogger log;

	public static final String TRACE_PATH = "trace";
	
	public static final String ACCESS_EVENT_PATTERN = "%fullRequest%n%n%fullResponse";
	public static final DateFormat TRACE_FILE_NAME_FORMAT = new SimpleDateFormat("'trace_log_'yyyyMMdd'T'HHmmssSSS'.log'");
	public static final DateFormat EVENT_TIME_STAMP = DateFormat.getDateTimeInstance();

	private String traceFilePath;
	private PatternLayout accessEventLayout;
	private ACTraceLogFilter traceLogFilter;
	
	@Autowired
	private LoggerConfigurationService configuration;
	private ServletContext context;
	
	@PostConstruct
	public void init() {
		traceLogFilter = new ACTraceLogFilter();
		traceLogFilter.setGenerator(this);
		((LoggerContext)LoggerFactory.getILoggerFactory()).addTurboFilter(traceLogFilter);
		traceLogFilter.start();
		String logFileRoot = configuration.getLogFileRoot();
		// Ensures exactly one separator, so a root of "logs" gives "logs" + separator + "trace".
		if (!logFileRoot.endsWith(File.separator)) {
			logFileRoot = logFileRoot + File.separator;
		}
		traceFilePath = logFileRoot + TRACE_PATH;
		accessEventLayout = new PatternLayout();
		accessEventLayout.setPattern(ACCESS_EVENT_PATTERN);
		
		// The access-event layout reuses the classic logger context.
		accessEventLayout.setContext((LoggerContext)LoggerFactory.getILoggerFactory());
		accessEventLayout.start();
	}

	@PreDestroy
	public void stop() {
		traceLogFilter.stop();
		((LoggerContext)LoggerFactory.getILoggerFactory()).getTurboFilterList().remove(traceLogFilter);
		accessEventLayout.stop();
	}
	
	public void createTraceLog(ILoggingEvent event) {
		// Fixes the formatted message and related values before they are read.
		event.prepareForDeferredProcessing();
		// The caller data is worked out on this first read; hasCallerData only tells whether that
		// has happened yet, so it is not asked.
		StackTraceElement[] stackTrace = event.getCallerData();
		// An exception logged with the message is written after it.
		IThrowableProxy throwable = event.getThrowableProxy();
		String message = throwable == null ? event.getFormattedMessage()
				: event.getFormattedMessage() + CoreConstants.LINE_SEPARATOR + ThrowableProxyUtil.asString(throwable);
		createTraceLog(event.getLoggerName(), event.getLoggerContextVO(), event.getLevel(), message, stackTrace);
	}
	
	public void createTraceLog(Marker marker, Logger logger, Level level, String format, Object[] params, Throwable t) {
		// Wraps the turbo-filter arguments in a LoggingEvent so both entry points share one
		// writer.
		LoggingEvent le = new LoggingEvent(logger.getClass().getName(), logger, level, format, t, params);
		le.setMarker(marker);
		createTraceLog(le);
	}
	
	/**
	 * Creates a trace log file.
	 * <p>
	 * The file contains the log message and its exception, followed by the {@link IAccessEvent access events}
	 * buffered in {@link LoggerEventBuffer} for this servlet context, formatted with
	 * {@link #ACCESS_EVENT_PATTERN}, and the caller stack trace if available.
	 * <p>
	 * If two trace events produce the same file name, the earlier file is overwritten.
	 * 
	 * @param loggerName log name where the log event belongs to
	 * @param loggerContextVO context information about logging context
	 * @param level level of the log event
	 * @param formattedMessage actual log message as basic text (non-formatted by conversion patterns)
	 * @param stackTrace stack trace as array of stack trace elements
	 * 
	 * @see IAccessEvent
	 * @see LoggerEventBuffer
	 */
	private void createTraceLog(String loggerName,
			LoggerContextVO loggerContextVO, Level level,
			String formattedMessage, StackTraceElement[] stackTrace) {
		Date now = Calendar.getInstance().getTime();
		String fileName;
		// The formats are shared by every thread that logs a trace, and a DateFormat is not
		// thread-safe.
		synchronized (TRACE_FILE_NAME_FORMAT) {
			fileName = TRACE_FILE_NAME_FORMAT.format(now);
		}
		File traceFile = new File(traceFilePath, fileName);
		PrintWriter w = null;
		try {
			// The result is ignored. If the directory cannot be made, the writer below fails with
			// IOException and only a warning is logged.
			new File(traceFilePath).mkdirs();
			// FileWriter truncates the file anyway, so an existing file with the same name is
			// overwritten.
			traceFile.createNewFile();
			w = new PrintWriter(new BufferedWriter(new FileWriter(traceFile)));
			w.println(formattedMessage);
			w.println();
			// Events are looked up by context path, so setServletContext must have run before the
			// first trace. Otherwise context is null and this line throws.
			List<IAccessEvent> eventBuffer = LoggerEventBuffer.getEvents(context.getContextPath());
			// The header is written only when there is at least one buffered event.
			if (eventBuffer.size() > 0) {
				w.println("HTTP access log:");
			}
			for (IAccessEvent event : eventBuffer) {
				synchronized (EVENT_TIME_STAMP) {
					w.println("Event timestamp: " + EVENT_TIME_STAMP.format(new Date(event.getTimeStamp())));
				}
				// Prepared before layout so the request and response can be read outside their
				// original thread.
				event.prepareForDeferredProcessing();
				String formattedEvent = accessEventLayout.doLayout(event);
				w.println(formattedEvent);
			}
			if (stackTrace != null) {
				w.println("Stack trace:\n");
				for (StackTraceElement e : stackTrace) {
					w.println(e);
				}
			}
			w.flush();
		} catch (IOException e) {
			log.warn("Failed to create trace log file {}", traceFile, e);
		} finally {
			// Closed in finally so the file handle is released even after a failed write.
			if (w != null) {
				w.close();
			}
		}
	}

	@Override
	public void setServletContext(ServletContext servletContext) {
		context = servletContext;
	}
}
