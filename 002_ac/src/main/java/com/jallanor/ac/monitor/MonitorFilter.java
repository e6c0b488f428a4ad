/*
 * Servlet filter and session listener that times each request passing through it. For each request
 * it picks a MonitorFactory named after the context path and copies the session count into it. It
 * then counts the request, starts a monitor named from the HTTP method and a shortened URI, and
 * binds the factory to the thread while the chain runs. Afterwards it stops the monitor and
 * unbinds the factory. The shortening pattern is built once in init from this filter's own URL
 * mapping.
 */
package com.jallanor.ac.monitor;

import com.jallanor.ac.logging.ACLoggingFactory;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.FilterRegistration;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.slf4j.ext.XLogger;

public class MonitorFilter implements Filter, HttpSessionListener 
{
	
	private final XLogger logger = ACLoggingFactory.getACLogger(MonitorFilter.class);

	private Pattern uriPattern = null;
	private static final String DEFAULT_MAPPING = "/api/v0/*";
	/**
	 * Synchronized because session events and requests arrive on different container threads; its
	 * size is copied into the factory on each request.
	 */
	private Set<String> sessionIds = Collections.synchronizedSet(new HashSet<String>());
	
    @Override
	public void destroy() {
		// NOP
	}
	
    @Override
	public void doFilter( ServletRequest request,
                          ServletResponse response,
                          FilterChain chain)
    	            throws IOException, ServletException {
		
		// Context path "/shop" gives factory id "shop"; getFactory creates that factory on first
		// use.
		MonitorFactory factory = MonitorFactory.getFactory(request.getServletContext().getContextPath().replace( "/", ""));
		Monitor m = null;
		if ( factory != null ) {
			factory.setSessionCount(sessionIds.size());
			factory.incRequestCount();
			m = startMonitor(factory, request);
    		// Bound after the monitor is started, so MonitorFactory.start calls further down the
    		// chain record into this factory.
    		factory.setLocalFactory(factory);
		}
		
		try {
			chain.doFilter( request, response );
		}
		finally { // Stop and remove monitors even when the chain fails
			if ( m != null ) {
				m.stop();
				logger.debug("{}", m);
			}
			// Runs after m.stop(), so the request monitor is already inactive; removeLocalFactory
			// then stops other monitors this thread left running and clears the binding.
			if ( factory != null )
				factory.removeLocalFactory();
		}
		
    }
	
    @Override
	public void init( FilterConfig cfg )
        	throws ServletException {
		ServletContext ctx = cfg.getServletContext();
		ctx.addListener( this );
		
		// Determine the webapplication context path
		String contextPath = ctx.getContextPath();
		
        // Use the first URL pattern of this filter's registration as the prefix
 		FilterRegistration f = cfg.getServletContext()
 								  .getFilterRegistration( cfg
 								  		.getFilterName()
 								  );

 		String mapping = DEFAULT_MAPPING;
 		Collection<String> mappings = f.getUrlPatternMappings();
 		if ( !mappings.isEmpty() )
 			mapping = mappings.iterator().next();
 		
 		int wildcard = mapping.indexOf( '*' );
 		if ( wildcard >= 0 )
 			mapping = mapping.substring( 0, wildcard );
		
		uriPattern = Pattern.compile( contextPath + mapping + "[^/]+/" , Pattern.CASE_INSENSITIVE );
	}
	
	
	
    /**
     * Start monitoring.
     * 
     * @param factory MonitorFactory to be used
     * @param request request to be monitored
     */
	private Monitor startMonitor ( MonitorFactory factory, ServletRequest request ) {
		Monitor m = null;
		if (request instanceof HttpServletRequest) {
			HttpServletRequest httpReq = ((HttpServletRequest) request);

			String method = httpReq.getMethod();
			String uri = httpReq.getRequestURI();
			logger.debug("method = {}, uri = {}, pattern = {}", method, uri, uriPattern.pattern() );
			Matcher uriMatcher = uriPattern.matcher( uri );
			// Without a match, such as a URI with no slash after the first segment, the full URI
			// becomes the name.
			if ( uriMatcher.find() ) {
				uri = uriMatcher.group();
			}
			String monitorName = method + " " + uri;
			logger.debug( "Starting monitor: {}", monitorName );
			m = factory.startMonitor( monitorName, "REST" );
		}
		
		return m;
	}


	@Override
	public void sessionCreated(HttpSessionEvent se) {
		String sessionId = se.getSession().getId();
		sessionIds.add(sessionId);
		
		logger.debug("Session added, total count: {}", sessionIds.size());
	}


	@Override
	public void sessionDestroyed(HttpSessionEvent se) {
		String sessionId = se.getSession().getId();
		// remove returns false when this listener never recorded the id, and the set is then left
		// unchanged.
		if (sessionIds.remove(sessionId))
			logger.debug("Session destroyed, total count: {}", sessionIds.size());
		else {
			logger.debug("Session destroyed -> sessionid not removed. Id possibly changed during session lifetime?");
		}
		
	}

}
