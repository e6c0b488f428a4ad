/*
 * Servlet filter that hands the request's principal to ACLogger as the logging user for the time
 * the request passes down the chain, and clears it afterwards when a principal was present.
 */
package com.jallanor.ac.logging;

import java.io.IOException;
import java.security.Principal;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.ext.XLogger;

public class UserDetailsFilter implements Filter {

    private XLogger logger = ACLoggingFactory.getACLogger(getClass());

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {}

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // Stays null for non-HTTP requests and for requests without an authenticated user.
        Principal user = null;
        if(request instanceof HttpServletRequest) {
            user = ((HttpServletRequest)request).getUserPrincipal();
            ACLogger.setUserDetails(user);
            logger.debug("User details for logging context defined");
        }
        try {
            chain.doFilter(request, response);
        }
        finally {
            // Runs even when the chain throws, so the user details are not left on the thread.
            if(user != null) {
                ACLogger.clearUserDetails();
                logger.debug("User details for logging context cleared");
            }
        }
    }

    @Override
    public void destroy() {
    }
}
