/*
 * Adds the current thread's user to every message this logger sends through the slf4j extended
 * logger it wraps. setUserDetails stores a Principal for each thread, and every logging call reads
 * it. getMessage turns it into a "[user=name] " prefix, or "[CoreLogger wrapped] " when none is
 * set, and puts that prefix in front of the message or format string before delegating. Each
 * debug, info, warn, error and trace overload checks its level first, so the prefix is built only
 * for events that can be written. LogFileFilterReader later selects lines by this prefix.
 */
package com.jallanor.ac.logging;

import java.security.Principal;

import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;
import org.slf4j.ext.XLogger;

public class ACLogger extends XLogger
{
    /**
     * Holds one Principal per thread, so concurrent requests each log under their own user; a
     * value stays on the thread until clearUserDetails removes it.
     */
    private static final ThreadLocal<Principal> threadLocal = new ThreadLocal<Principal>();
    /**
     * Events carrying this marker make ACTraceLogFilter ask ACTraceLogGenerator to write a
     * separate trace file.
     */
    public static final Marker TRACE_LOG = MarkerFactory.getMarker("TRACE_LOG");
    public static Marker EXCEPTION_MARKER = MarkerFactory.getMarker("EXCEPTION");
    public static Marker THROWING_MARKER = MarkerFactory.getMarker("THROWING");
    public static Marker CATCHING_MARKER = MarkerFactory.getMarker("CATCHING");
    public static Marker USER_INFO_EXCEPTION_MARKER = MarkerFactory.getMarker("USER_INFO_EXCEPTION");
    
    /**
     * Builds the prefixed text: with a principal named "admin", debug("Loaded {}", 3) passes the
     * format "[user=admin] Loaded {}" on, and it is written as "[user=admin] Loaded 3"; with no
     * principal it becomes "[CoreLogger wrapped] Loaded 3".
     */
    private String getMessage(Object msg) {
    	StringBuilder sb = new StringBuilder();
    	Principal user = threadLocal.get();
    	if (user != null) {
    		sb.append("[user=");
    		sb.append(user.getName());
    		sb.append("] ");
    	} else {
    		sb.append("[CoreLogger wrapped] ");
    	}
    	// The prefix goes on the format itself, so placeholders and arguments keep their
    	// positions; a null msg is appended as the text "null".
    	return sb.append(msg).toString();
    }
    
    /**
     * Binds the user to the calling thread only; other threads keep their own value or none.
     */
    public static void setUserDetails(Principal user) {
    	threadLocal.set(user);
    }
    
    /**
     * Removes the binding, so a thread that is reused later, as in a pool, does not tag its lines
     * with the previous user.
     */
    public static void clearUserDetails() {
    	threadLocal.remove();
    }
    
    /**
     * Package-private, so instances are made inside this package, as ACLoggingFactory.getACLogger
     * does; the name selects the underlying slf4j logger that XLogger delegates to.
     */
    ACLogger(String name) {
        super(LoggerFactory.getLogger(name));
    }

	/**
	 * The level test comes before getMessage, so no StringBuilder work is done for a disabled
	 * level.
	 */
	public void debug(String msg) {
		if (isDebugEnabled()) {
			super.debug(getMessage(msg));
		}
    }

	public void debug(String format, Object arg1) {
		if (isDebugEnabled()) {
			super.debug(getMessage(format), arg1);
		}
    }

	/**
	 * Varargs form: the argument array is passed on unchanged, and only the format gains the
	 * prefix.
	 */
	public void debug(String format, Object... arguments) {
		if (isDebugEnabled()) {
			super.debug(getMessage(format), arguments);
		}
    }

	/**
	 * With a Throwable last, the exception is handed on as the cause to print, not as a format
	 * argument.
	 */
	public void debug(String msg, Throwable t) {
		if (isDebugEnabled()) {
			super.debug(getMessage(msg), t);
		}
    }

	/**
	 * Marker overloads pass the marker through unchanged, which lets a TRACE_LOG event reach the
	 * trace filter with the prefixed text; the level test here is the one without a marker.
	 */
	public void debug(Marker marker, String format) {
		if (isDebugEnabled()) {
			super.debug(marker, getMessage(format));
		}
    }

	public void debug(String format, Object arg1, Object arg2) {
		if (isDebugEnabled()) {
			super.debug(getMessage(format), arg1, arg2);
		}
    }

	public void debug(Marker marker, String format, Object arg1) {
		if (isDebugEnabled()) {
			super.debug(marker, getMessage(format), arg1);
		}
    }

	public void debug(Marker marker, String format, Object... arguments) {
		if (isDebugEnabled()) {
			super.debug(marker, getMessage(format), arguments);
		}
    }

	public void debug(Marker marker, String format, Throwable t) {
		if (isDebugEnabled()) {
			super.debug(marker, getMessage(format), t);
		}
    }

	public void debug(Marker marker, String format, Object arg1, Object arg2) {
		if (isDebugEnabled()) {
			super.debug(marker, getMessage(format), arg1, arg2);
		}
    }

	/**
	 * Error events get the same prefix; when no user is bound they are still written, tagged
	 * "[CoreLogger wrapped]", so they do not match a per-user filter.
	 */
	public void error(String msg) {
		if (isErrorEnabled()) {
			super.error(getMessage(msg));
		}
    }

	public void error(String format, Object arg1) {
		if (isErrorEnabled()) {
			super.error(getMessage(format), arg1);
		}
    }

	public void error(String format, Object... arguments) {
		if (isErrorEnabled()) {
			super.error(getMessage(format), arguments);
		}
    }

	public void error(String msg, Throwable t) {
		if (isErrorEnabled()) {
			super.error(getMessage(msg), t);
		}
    }

	public void error(Marker marker, String format) {
		if (isErrorEnabled()) {
			super.error(marker, getMessage(format));
		}
    }

	public void error(String format, Object arg1, Object arg2) {
		if (isErrorEnabled()) {
			super.error(getMessage(format), arg1, arg2);
		}
    }

	public void error(Marker marker, String format, Object arg1) {
		if (isErrorEnabled()) {
			super.error(marker, getMessage(format), arg1);
		}
    }

	public void error(Marker marker, String format, Object... arguments) {
		if (isErrorEnabled()) {
			super.error(marker, getMessage(format), arguments);
		}
    }

	public void error(Marker marker, String format, Throwable t) {
		if (isErrorEnabled()) {
			super.error(marker, getMessage(format), t);
		}
    }

	public void error(Marker marker, String format, Object arg1, Object arg2) {
		if (isErrorEnabled()) {
			super.error(marker, getMessage(format), arg1, arg2);
		}
    }

	public void info(String msg) {
		if (isInfoEnabled()) {
			super.info(getMessage(msg));
		}
    }

	public void info(String format, Object arg1) {
		if (isInfoEnabled()) {
			super.info(getMessage(format), arg1);
		}
    }

	public void info(String format, Object... arguments) {
		if (isInfoEnabled()) {
			super.info(getMessage(format), arguments);
		}
    }

	public void info(String msg, Throwable t) {
		if (isInfoEnabled()) {
			super.info(getMessage(msg), t);
		}
    }

	public void info(Marker marker, String format) {
		if (isInfoEnabled()) {
			super.info(marker, getMessage(format));
		}
    }

	public void info(String format, Object arg1, Object arg2) {
		if (isInfoEnabled()) {
			super.info(getMessage(format), arg1, arg2);
		}
    }

	public void info(Marker marker, String format, Object arg1) {
		if (isInfoEnabled()) {
			super.info(marker, getMessage(format), arg1);
		}
    }

	public void info(Marker marker, String format, Object... arguments) {
		if (isInfoEnabled()) {
			super.info(marker, getMessage(format), arguments);
		}
    }

	public void info(Marker marker, String format, Throwable t) {
		if (isInfoEnabled()) {
			super.info(marker, getMessage(format), t);
		}
    }

	public void info(Marker marker, String format, Object arg1, Object arg2) {
		if (isInfoEnabled()) {
			super.info(marker, getMessage(format), arg1, arg2);
		}
    }

	public void trace(String msg) {
		if (isTraceEnabled()) {
			super.trace(getMessage(msg));
		}
    }

	public void trace(String format, Object arg1) {
		if (isTraceEnabled()) {
			super.trace(getMessage(format), arg1);
		}
    }

	public void trace(String format, Object... arguments) {
		if (isTraceEnabled()) {
			super.trace(getMessage(format), arguments);
		}
    }

	public void trace(String msg, Throwable t) {
		if (isTraceEnabled()) {
			super.trace(getMessage(msg), t);
		}
    }

	public void trace(Marker marker, String format) {
		if (isTraceEnabled()) {
			super.trace(marker, getMessage(format));
		}
    }

	public void trace(String format, Object arg1, Object arg2) {
		if (isTraceEnabled()) {
			super.trace(getMessage(format), arg1, arg2);
		}
    }

	public void trace(Marker marker, String format, Object arg1) {
		if (isTraceEnabled()) {
			super.trace(marker, getMessage(format), arg1);
		}
    }

	public void trace(Marker marker, String format, Object... arguments) {
		if (isTraceEnabled()) {
			super.trace(marker, getMessage(format), arguments);
		}
    }

	/**
	 * Both values are kept: the marker goes to filters such as ACTraceLogFilter, and the Throwable
	 * becomes the event's exception.
	 */
	public void trace(Marker marker, String format, Throwable t) {
		if (isTraceEnabled()) {
			super.trace(marker, getMessage(format), t);
		}
    }

	public void trace(Marker marker, String format, Object arg1, Object arg2) {
		if (isTraceEnabled()) {
			super.trace(marker, getMessage(format), arg1, arg2);
		}
    }

	/**
	 * Warnings carry the same prefix; a principal whose getName returns null gives "[user=null] ".
	 */
	public void warn(String msg) {
		if (isWarnEnabled()) {
			super.warn(getMessage(msg));
		}
    }

	public void warn(String format, Object arg1) {
		if (isWarnEnabled()) {
			super.warn(getMessage(format), arg1);
		}
    }

	public void warn(String format, Object... arguments) {
		if (isWarnEnabled()) {
			super.warn(getMessage(format), arguments);
		}
    }

	public void warn(String msg, Throwable t) {
		if (isWarnEnabled()) {
			super.warn(getMessage(msg), t);
		}
    }

	public void warn(Marker marker, String format) {
		if (isWarnEnabled()) {
			super.warn(marker, getMessage(format));
		}
    }

	public void warn(String format, Object arg1, Object arg2) {
		if (isWarnEnabled()) {
			super.warn(getMessage(format), arg1, arg2);
		}
    }

	public void warn(Marker marker, String format, Object arg1) {
		if (isWarnEnabled()) {
			super.warn(marker, getMessage(format), arg1);
		}
    }

	public void warn(Marker marker, String format, Object... arguments) {
		if (isWarnEnabled()) {
			super.warn(marker, getMessage(format), arguments);
		}
    }

	public void warn(Marker marker, String format, Throwable t) {
		if (isWarnEnabled()) {
			super.warn(marker, getMessage(format), t);
		}
    }

	public void warn(Marker marker, String format, Object arg1, Object arg2) {
		if (isWarnEnabled()) {
			super.warn(marker, getMessage(format), arg1, arg2);
		}
    }
}
