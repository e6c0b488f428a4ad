/*
 * Logs the user out by invalidating the HTTP session and, when the Authentication carries
 * credentials, redirecting the browser to the RULES logout URL with the user's credential
 * appended. If the RULES config has no logout callback return URL, one is derived from the current
 * request and written into the config bean before the logout URL is built from it. Any failure
 * along the way is only logged, and the session stays invalidated.
 */
package com.jallanor.ac.sec;

import com.jallanor.ac.enums.AuthenticationMethod;
import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.registry.entity.RulesConfigBean;
import com.jallanor.ac.startup.SystemConfigurationRepository;
import com.jallanor.ac.utils.CommonUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.LogoutHandler;

public class AcLogoutHandler implements LogoutHandler {
	
	@ACLogging
	private Logger log;
	
	@Autowired
	private SystemConfigurationRepository repository;
	
	/**
	 * Routines for logout, session invalidation etc.
	 */
	@Override
	public void logout(HttpServletRequest req, HttpServletResponse res,
			Authentication auth) {
		log.debug("in logout");
		
		// getSession() with no argument creates a session when none exists, so invalidate() runs
		// even for a request that had none.
		HttpSession session = req.getSession();
		if (session != null) {
			session.invalidate();
		}
		
		// auth is null when nobody is signed in, e.g. after the session expired.
		if (auth != null && auth.getCredentials() != null) {
			RulesConfigBean configBean = (RulesConfigBean) repository
					.getAuthenticationConfiguration(AuthenticationMethod.RULES);
			
			// TODO: Check RULES-logout logic if the same as login (canonical
			// etc.)
			try {
				if (configBean.getLogoutCallbackReturnUrl() == null
						|| configBean.getLogoutCallbackReturnUrl().length() == 0) {
					
					URL requestUrl = new URL(req.getRequestURL().toString());
					log.debug("Callback return URL: "
							+ requestUrl.toString());
					URL canonicalUrl = new URL(
							requestUrl.getProtocol(),
							InetAddress.getLocalHost()
									.getCanonicalHostName(),
							requestUrl.getPort(), requestUrl.getFile());
					
					log.debug("Using canonical URL: "
							+ canonicalUrl.toString());
					configBean.setLogoutCallbackReturnUrl(canonicalUrl.toString());
				}
			} catch (Exception e) {
				log.debug("Failed to resolve logout url", e);
			}
			
			String logoutBaseUrl = CommonUtils
					.parseRulesLogoutUrl( configBean );
			
			try {
				// This will throw exception if some of the needed components are
				// null
				Validate.notNull(logoutBaseUrl);
				
				StringBuffer sb = new StringBuffer();
				sb.append(logoutBaseUrl);
				sb.append("&LA_CREDENTIAL=");
				// The credentials are cast to AcUserDetails. A credentials object of any other
				// type throws a ClassCastException that neither catch block handles.
				sb.append(((AcUserDetails) auth.getCredentials())
						.getCredential());
				
				res.sendRedirect(sb.toString());
			} catch (IllegalArgumentException e) {
				log.info("OpenRules logout url incomplete, check configs!");
			} catch (IOException e) {
				log.info("I/O exception",e);
			}

		} else {
			// This branch is reached both for an anonymous request (auth null) and for an
			// authentication without credentials.
			log.debug("No credentials in Authentication object, user logged in via form login. Skipping OpenRules logout.");
		}
	}
}
