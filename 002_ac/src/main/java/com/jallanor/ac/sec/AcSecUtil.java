/*
 * Resolves the current user as an ACUser, either from a given Principal or from the Spring
 * Security context. The no-argument getAcUser always returns an ACUser instead of failing. A
 * missing authentication or principal yields an ACUser bean with fixed test name and id. A
 * principal that is not UserDetails yields one whose id and name are that principal cast to
 * String. A UserDetails that is not an ACUser is copied into an ACUser bean through
 * populateSpringData.
 */
package com.jallanor.ac.sec;

import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.user.ACUser;

import java.security.Principal;

import org.slf4j.ext.XLogger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Utility methods for retrieving authentication info.
 * Component.
 */

@Component
public class AcSecUtil {
	@Autowired
	private ApplicationContext appContext; 
	
	@ACLogging
    protected XLogger logger;
	
	
	/**
	 * Both assertions throw IllegalArgumentException when the principal is not a
	 * UsernamePasswordAuthenticationToken or does not wrap an ACUser.
	 */
	public ACUser getAcUser(Principal principal) {
		Assert.isInstanceOf(UsernamePasswordAuthenticationToken.class,
				principal);
		UsernamePasswordAuthenticationToken token = (UsernamePasswordAuthenticationToken) principal;
		Assert.isInstanceOf(ACUser.class, token.getPrincipal());
		return (ACUser) token.getPrincipal();
	}	

	public ACUser getAcUser() {
		Authentication auth = getAuth();
		Object principalObject = null;
		UserDetails principal = null;
		try {
			// Throws NullPointerException when there is no authentication or principal
			auth.getPrincipal().getClass();
			principalObject = auth.getPrincipal();
			// A principal that is not UserDetails, such as a plain String name, throws
			// ClassCastException here.
			principal = (UserDetails) principalObject;
			// A UserDetails that is not an ACUser throws IllegalArgumentException, so principal is
			// already set when that branch copies it.
			Assert.isInstanceOf(ACUser.class, principal);
		} catch (NullPointerException e) {
			logger.error("No authentication implemented in current webapp, returning new ACUser instance for testing purposes");
			ACUser acUser = appContext.getBean(ACUser.class);
			acUser.setUsername("INTEGRAATIO_TESTAAJA");
			acUser.setUserId("INTEGRAATIO_TESTAAJA_ID");
			return acUser;
		} catch (ClassCastException e) {
			logger.error("Anonymous user, returning new ACUser instance for testing purposes");
			ACUser acUser = appContext.getBean(ACUser.class);
			// The String cast throws ClassCastException again if the principal is neither
			// UserDetails nor String, and that exception propagates to the caller.
			acUser.setUserId((String)principalObject);
			acUser.setUsername((String)principalObject);
			return acUser;
		} catch (IllegalArgumentException e) {
			logger.error("No ACUser authentication (some other authentication method than defined in AcSecurityConfig), wrapping into new ACUser implementation");
			ACUser acUser = appContext.getBean(ACUser.class);
			acUser.populateSpringData(principal);
			return acUser;
		}
		return (ACUser) principal;
		
	}
	
	public Authentication getAuth() {
		return SecurityContextHolder.getContext().getAuthentication();
	}
}
