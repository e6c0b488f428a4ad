/*
 * Before a handler runs, this Spring MVC interceptor looks for ACLicence annotations on the
 * handler's bean class and on that class's declared fields. It asks the LicenceManager to check
 * each annotation's value against the user from getUser. The first check that fails throws
 * LicenceException, so the request goes no further. postHandle and afterCompletion do nothing.
 * Subclasses can override getUser to supply the real current user.
 */
package com.jallanor.ac.spring.interceptor;

import com.jallanor.ac.exception.LicenceException;
import com.jallanor.ac.licence.ACLicence;
import com.jallanor.ac.licence.LicenceManager;
import com.jallanor.ac.logging.ACLoggingFactory;
import com.jallanor.ac.user.ACUser;
import com.jallanor.ac.user.OPUser;

import java.lang.reflect.Field;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.ext.XLogger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public class ACLicenceInterceptor implements HandlerInterceptor {

    private XLogger logger = ACLoggingFactory.getACLogger(getClass());
    
    @Autowired
    protected LicenceManager lm;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {        
        // The handler is cast to HandlerMethod, and the controller instance it holds supplies the
        // class whose annotations are inspected.
        HandlerMethod hm = (HandlerMethod) handler;
        Class<?> beanClass = hm.getBean().getClass();
        if(beanClass != null) {
            ACLicence licence = beanClass.getAnnotation(ACLicence.class);
            if(licence != null) {
                logger.debug("Found class-level licence annotation " + licence.value() + " for beanClass: " + beanClass);
                // When the class-level check passes, the field-level annotations below are still
                // checked, so every annotation found must pass.
                if(!lm.check(licence.value(), getUser())) {
                    throw new LicenceException("User does not have licence for current target");
                }
            }
            logger.debug("Searching for field-level licence annotation from " + beanClass);
            // getDeclaredFields covers only fields declared on this exact class, including private
            // ones, and none inherited from superclasses.
            for(Field f : beanClass.getDeclaredFields()) {
                licence = f.getAnnotation(ACLicence.class);
                if(licence != null) {
                    logger.debug(beanClass + "has ACLicence: " + licence.value());
                    if(!lm.check(licence.value(), getUser())) {
                        throw new LicenceException("User does not have licence for current target");
                    }
                }
            }
        }
        // A denied licence never leads to false here. It always surfaces as the exception thrown
        // above, so reaching this line means the request may proceed.
        return true;
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {
        
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
        
    }
    
    /*
     * Override this if the current user is able to be fetched from outside of AC-Core.
     */
    protected ACUser getUser() {
        // A new user is built on each call, so each lm.check receives its own instance holding the
        // same fixed values.
        ACUser user = new ACUser();
        user.setOpUser(new OPUser("fool", "bunch-of-fools"));
        return user;
    }

}
