/*
 * Reads and writes a user's profile for the current application under /user/profile. A handler
 * works either on the whole UserProfile object or on one string value per key. Each handler first
 * gets the current Application from the Registry and the user from AcSecUtil, then calls that
 * user's profile getter or setter with the application. The request, response and
 * authentication-token parameters are accepted but never read.
 */
package com.jallanor.ac.controller;

import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.registry.Registry;
import com.jallanor.ac.registry.entity.Application;
import com.jallanor.ac.sec.AcSecUtil;
import com.jallanor.ac.user.UserProfile;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/user/profile")
public class UserProfileController {
	@ACLogging
	private Logger logger;

	@Autowired
	Registry registry;
	
	@Autowired
	AcSecUtil secUtil;
	
	@RequestMapping(method = RequestMethod.GET)
	public @ResponseBody
    UserProfile getUserProfile( HttpServletRequest req,
	                            HttpServletResponse response,
	                            UsernamePasswordAuthenticationToken authenticationToken ) {

	    Application application = this.registry.getCurrentApplication(Application.class);
        // The whole profile is returned and serialized as the JSON response body.
        return secUtil.getAcUser().getUserProfile(application);
	}

	
	@RequestMapping(method = RequestMethod.PUT)
	public @ResponseBody
	void setUserProfile( @RequestBody UserProfile up,
	                     HttpServletRequest req,
	                     HttpServletResponse response,
	                     UsernamePasswordAuthenticationToken authenticationToken ) {

        Application application = this.registry.getCurrentApplication(Application.class);
        // The profile in the request body is handed over as a whole; this method does no merging
        // of its own with stored values.
        secUtil.getAcUser().setUserProfile(up, application);
    }
    
    @RequestMapping(value = "{key}", method = RequestMethod.GET)
    public @ResponseBody String getUserProfileValueForKey(@PathVariable("key") String key,
                                                          HttpServletRequest req,
            HttpServletResponse response,
            UsernamePasswordAuthenticationToken authenticationToken ) {

        Application application = this.registry.getCurrentApplication(Application.class);
        UserProfile up = secUtil.getAcUser().getUserProfile(application);
        // A key absent from the data map yields null from Map.get, so the client gets a reply with
        // no body rather than an error.
        return up.getDataMap().get(key);
    }
	
    @RequestMapping (value = "{key}", method = RequestMethod.PUT)
    public @ResponseBody void setUserProfileValueForKey( @PathVariable("key") String key, @RequestBody  String value,
                                                         HttpServletRequest req,
                                                         HttpServletResponse response,
                                                         UsernamePasswordAuthenticationToken authenticationToken ) {

        Application application = registry.getCurrentApplication(Application.class);
        // Only this one key is set through the user object, whereas the PUT on the whole profile
        // replaces it through setUserProfile.
        secUtil.getAcUser().setUserProfileKeyValue(application, key, value);

    }

}
