/*
 * Authenticates requests from four cookies carrying a user id, a hashed credential, an application
 * id and a timestamp. This happens only when the current application requires authentication and
 * the system is configured for the RULES method. doFilter decides per request whether to run
 * Spring's pre-authentication processing or to pass the request straight down the chain. That
 * processing asks getPreAuthenticatedPrincipal for the user id cookie and
 * getPreAuthenticatedCredentials for an AcUserDetails built from all four cookies. The credentials
 * pass only if the hash of the user id and the configured secret key matches and the timestamp is
 * within the timeout; a failure throws, and doFilter turns it into a redirect to errorPage.
 */
package com.jallanor.ac.sec;

import com.jallanor.ac.enums.AuthenticationMethod;
import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.registry.Registry;
import com.jallanor.ac.registry.entity.Application;
import com.jallanor.ac.registry.entity.RulesConfigBean;
import com.jallanor.ac.startup.SystemConfigurationRepository;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.security.web.authentication.preauth.AbstractPreAuthenticatedProcessingFilter;
import org.springframework.security.web.authentication.preauth.PreAuthenticatedCredentialsNotFoundException;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.util.Assert;

public class OrPreAuthFilter extends AbstractPreAuthenticatedProcessingFilter {

	@ACLogging
	private Logger log;

	@Autowired
	private SystemConfigurationRepository repository;

	@Autowired
	private Registry registry;
	
	@Autowired
    @Qualifier("acTransactionManager")
	PlatformTransactionManager txManager;
	
	/**
	 * Target of the redirect sent when cookie validation fails; it is set through setErrorPage.
	 */
	private String errorPage;

	/**
	 * Names of the four cookies that must all be present and non-empty before the request counts
	 * as carrying credentials.
	 */
	private static final String OR_USER_ID = "OR_USER_ID";
	private static final String OR_CREDENTIAL = "OR_CREDENTIAL";
	private static final String OR_APP_ID = "OR_APP_ID";
	private static final String OR_TIMESTAMP = "OR_TIMESTAMP";

	/**
	 * Minutes a cookie timestamp stays valid when the rules configuration gives no timeout.
	 */
	private static final Integer DEFAULT_TIMEOUT = 30;
	private static final String ALG_TYPE_MD5 = "MD5";
	// A pattern, not a shared DateFormat: request threads parse timestamps at the same time.
	private static final String TIMESTAMP_FORMAT = "yyyyMMddHHmmss";
	
	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		try {
			
			// The current application is read inside a short transaction: a runtime failure rolls
			// it back and is rethrown, otherwise it is committed before the request goes on.
			TransactionStatus status = txManager.getTransaction(new DefaultTransactionDefinition(DefaultTransactionDefinition.PROPAGATION_REQUIRED));
			boolean authenticationRequired;
			try {
				Application app = registry.getCurrentApplication(Application.class);
				authenticationRequired = app.isAuthenticationRequired();
			} catch (RuntimeException e) {
				txManager.rollback(status);
				throw e;
			}
			txManager.commit(status);
			
			
					
			// Spring's pre-authentication processing runs only when both conditions hold;
			// otherwise the request continues without any cookie being looked at.
			if (authenticationRequired && repository.getSystemConfiguration().getAuthentication() == AuthenticationMethod.RULES) {			
				super.doFilter(request, response, chain);
			} else {
				chain.doFilter(request, response);
			}
		} catch (PreAuthenticatedCredentialsNotFoundException e) {
			// Reached when getPreAuthenticatedCredentials rejects cookies that are present but
			// invalid. The request is not passed on; the client is redirected to errorPage
			// instead.
			log.error("Exception", e);
			((HttpServletResponse) response).sendRedirect(errorPage);
		}
	}
	
	@Override
	protected Object getPreAuthenticatedCredentials(HttpServletRequest req) {
		log.debug("in getPreAuthenticatedCredentials");
		AcUserDetails user = null;
		
		String masterLogin = req.getParameter(AssocCoreCustomEntryPoint.FORCE_MASTER_LOGIN);
		String servletPath = req.getServletPath();
		
		// A forced master login parameter, or a request to Spring's login form or its check URL,
		// returns null here without reading any cookies.
		if (masterLogin == null && !"/spring_security_login".equals(servletPath) && !"/j_spring_security_check".equals(servletPath)) {
			String userName = null;
			String credential = null;
			String appid = null;
			String timestamp = null;
			Cookie[] cookies = req.getCookies();
			// Without cookies, user stays null and null is returned. The same happens when any of
			// the four cookies is missing or empty, after each missing one is logged.
			if (cookies != null && cookies.length > 0) {
				boolean allOk = true;
				userName = getCookieValue(OR_USER_ID, cookies);
				if (userName == null || userName.length() < 1) {
					log.debug("No OpenRules username");
					allOk = false;
				}
				
				credential = getCookieValue(OR_CREDENTIAL, cookies);
				if (credential == null || credential.length() < 1) {
					log.debug("No OpenRules credential");
					allOk = false;
				}
				
				appid = getCookieValue(OR_APP_ID, cookies);
				if (appid == null || appid.length() < 1) {
					log.debug("No OpenRules appid");
					allOk = false;
				}
				
				timestamp = getCookieValue(OR_TIMESTAMP, cookies);
				if (timestamp == null || timestamp.length() < 1) {	
					log.debug("No OpenRules timestamp");				
					allOk = false;
				}
				
				if (allOk) {

					// The RULES configuration supplies the secret key and the timeout used by
					// isAuthenticationValid.
					RulesConfigBean rulesConfigBean = (RulesConfigBean) repository.getAuthenticationConfiguration(AuthenticationMethod.RULES);

					user = new AcUserDetails();
					user.setUsername(userName);
					user.setCredential(credential);
					user.setAppid(appid);					
					user.setTimestamp(timestamp);
					
					
					
					// Validate.isTrue throws IllegalArgumentException on false, which is turned
					// into the exception that doFilter answers with a redirect.
					try {
						Validate.isTrue(isAuthenticationValid(user, rulesConfigBean));
					} catch (IllegalArgumentException e) {
						throw new PreAuthenticatedCredentialsNotFoundException("Authentication cookie validation failed!");   
					}
				} else {
					log.info("Credentials could not be loaded from OpenRules cookie, user is not authenticated");
				}
			}
		
			return user;
		}
		return null;
	}

	/**
	 * Returns the raw user id cookie, or null when there are no cookies or no such cookie; it is
	 * read separately from the credentials.
	 */
	@Override
	protected Object getPreAuthenticatedPrincipal(HttpServletRequest req) {
		log.info("in getPreAuthenticatedPrincipal");
		Cookie[] cookies = req.getCookies();
		String principal = getCookieValue(OR_USER_ID, cookies);
		log.info("returning principal: " + principal);
		return principal;
	}

	/**
	 * Linear search that returns the value of the first cookie whose name matches exactly; null
	 * when the array is null or nothing matches.
	 */
	private String getCookieValue(String cookieName, Cookie[] cookies) {
		String cookieValue = null;
		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				if (cookieName.equals(cookies[i].getName())) {
					cookieValue = cookies[i].getValue();
					return cookieValue;
				}
			}
		}
		return cookieValue;
	}

	/**
	 * Assert.isTrue throws IllegalArgumentException on false, so the first failing check ends
	 * evaluation and the timestamp is examined only after the credential matches. Any such failure
	 * is logged and reported as false.
	 */
	private boolean isAuthenticationValid(AcUserDetails userDetails, RulesConfigBean rulesConfigBean) {
		boolean returnValue = true;
		try {
			Assert.isTrue(checkCredential(userDetails, rulesConfigBean));
			Integer timeout = rulesConfigBean.getTimeout();
			
			if (timeout == null) {
				timeout = DEFAULT_TIMEOUT;
			}
			Assert.isTrue(checkTimestamp(userDetails.getTimestamp(), timeout));	
        } catch (IllegalArgumentException e) {
        	log.info("Exception", e);
        	returnValue = false;
        }
		return returnValue;
	}

	/**
	 * Recomputes the expected credential as the MD5 of the trimmed user id, an ampersand and the
	 * trimmed secret key, written as 32 hex digits. For example, user id " alice " with key "k"
	 * hashes the string "alice&k". The cookie value itself is compared untrimmed.
	 */
	private boolean checkCredential(AcUserDetails userDetails, RulesConfigBean rulesConfigBean) {
		String cred = userDetails.getCredential();
		String userId = userDetails.getUsername();
		String secretKey = rulesConfigBean.getSecretKey();
		
		String credString = userId.trim() + "&" + secretKey.trim();
		String result = null;
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance(ALG_TYPE_MD5);
		} catch (NoSuchAlgorithmException e) {
			log.error("Cannot use " + ALG_TYPE_MD5 + " algorithm!");
			// A missing digest algorithm is reported as a failed check rather than as an
			// exception.
			return false;
		}
		md.reset();
		md.update(credString.getBytes());
		byte[] digest = md.digest();
		StringBuffer hexString = new StringBuffer();
		// Each byte is masked to 0..255 and written as two hex digits. toHexString drops the
		// leading zero, so a byte of 0x0A gives "a", which is padded to "0a".
		for (int i = 0; i < digest.length; i++) {
			String hex = Integer.toHexString(0xFF & digest[i]);
			if (hex.length() == 1) {
				hexString.append("0" + hex);
			} else {
				hexString.append(hex);
			}
		}
		result = hexString.toString();
		result = result.toUpperCase();
		// The comparison ignores case, so the cookie may carry upper- or lower-case hex.
		if (result.equalsIgnoreCase(cred)) {
			log.debug("credentials check passed");
			return true;
		} else {
			log.info("credentials check failed");
			return false;
		}
		
	}

	/**
	 * Accepts the timestamp only while timestamp plus timeout minutes is strictly after the
	 * current time. For example, a stamp of 10:00 with timeout 30 passes at 10:29 and fails from
	 * 10:30 on. Text that cannot be parsed with the pattern is logged and yields false.
	 */
	private boolean checkTimestamp(String timestamp, int timeout) {
		boolean isActive = false;
		try {
			Calendar rightNow = Calendar.getInstance(new Locale("fi"));
			Calendar timeToCompare = Calendar.getInstance(new Locale("fi"));
			timeToCompare.setTime(new SimpleDateFormat(TIMESTAMP_FORMAT).parse(timestamp));
			timeToCompare.add(Calendar.MINUTE, timeout);
			if (timeToCompare.after(rightNow)) {
				log.debug("login timestamp passed");
				isActive = true;
			} else {
				log.info("login timestamp failed");
				isActive = false;
			}
		} catch (ParseException e) {
			log.error("invalid login timestamp", e);
		}
		return isActive;
	}
	
	public String getErrorPage() {
		return errorPage;
	}
	
	public void setErrorPage(String errorPage) {
		this.errorPage = errorPage;
	}

}
