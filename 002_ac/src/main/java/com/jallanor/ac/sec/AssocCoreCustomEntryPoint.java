/*
 * Decides what happens when an unauthenticated request reaches a secured resource. With the RULES
 * method configured and no "masterlogin" parameter, the browser is redirected to the RULES login
 * URL, and if the config bean has no callback return URL it is first filled in from the request
 * using this machine's canonical host name. If the RULES config bean is missing or the login URL
 * cannot be built, the request is handed to the first LoginUrlAuthenticationEntryPoint bean in the
 * application context. In all other cases, requests whose URI contains "api" get 403, and the rest
 * go to that same fallback entry point. The application context comes from setApplicationContext
 * and must be set before commence runs.
 */
package com.jallanor.ac.sec;

import com.jallanor.ac.enums.AuthenticationMethod;
import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.registry.entity.RulesConfigBean;
import com.jallanor.ac.registry.entity.SystemConfiguration;
import com.jallanor.ac.startup.SystemConfigurationRepository;
import com.jallanor.ac.utils.CommonUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;
import org.springframework.security.web.authentication.LoginUrlAuthenticationEntryPoint;
import org.springframework.util.Assert;

/**
 * Entry point for the AC. Falls back to the LoginUrlAuthenticationEntryPoint in the context.
 * Implementation based on strategy pattern -> chooses right security flow based on available registry configurations.
 */
public class AssocCoreCustomEntryPoint implements AuthenticationEntryPoint, InitializingBean, ApplicationContextAware {

    /**
     * This query parameter can be included in request to force login using masterlogin credentials.
     */
    public static final String FORCE_MASTER_LOGIN = "masterlogin";

    @ACLogging
    private Logger log;
    
    private ApplicationContext applicationContext;

    @Autowired
    private SystemConfigurationRepository repository;

    @Override
    public void commence(HttpServletRequest req, HttpServletResponse res, AuthenticationException authException) throws IOException,
            ServletException {
    	
    	log.debug("in ENTRY POINT");
    	
        // Only the presence of the parameter matters. Even "?masterlogin=" with an empty value
        // skips RULES and leads to the form login fallback.
        String masterLogin = req.getParameter(FORCE_MASTER_LOGIN);
        SystemConfiguration sysConf = repository.getSystemConfiguration();

        // Examples: RULES without the parameter goes to the RULES flow; LDAP, or RULES with
        // ?masterlogin, goes to the api/login branch below.
        if (masterLogin == null && sysConf.getAuthentication() == AuthenticationMethod.RULES) {
            RulesConfigBean configBean = (RulesConfigBean) repository
                    .getAuthenticationConfiguration(AuthenticationMethod.RULES);

            if (configBean == null) {
                log.error("RulesConfig bean was not found, check configbeans!");
                runLoginUrlEntryPoint(req, res, authException);
            } else {
                // TODO: Found a better way to do this
                if (configBean.getCallbackReturnUrl() == null || configBean.getCallbackReturnUrl().length() == 0) {

                    // Unlike the logout handler, this block has no catch. A MalformedURLException
                    // or UnknownHostException is an IOException and propagates out of commence.
                    URL requestUrl = new URL(req.getRequestURL().toString());
                    log.debug("Callback return URL: " + requestUrl.toString());
                    URL canonicalUrl = new URL(requestUrl.getProtocol(), InetAddress.getLocalHost().getCanonicalHostName(),
                            requestUrl.getPort(), requestUrl.getFile());
                    log.debug("Using canonical URL: " + canonicalUrl.toString());
                    // The derived URL is written into the config bean itself, so
                    // parseRulesLoginUrl below reads it from there.
                    configBean.setCallbackReturnUrl(canonicalUrl.toString());
                }

                String rulesUrl = CommonUtils.parseRulesLoginUrl( configBean );
                if (rulesUrl  == null) {
                    runLoginUrlEntryPoint(req, res, authException);
                } else {
                    res.sendRedirect(rulesUrl);
                }
            }

        } else {
            /**
             * Simplet test for api-calls, since it has nothing to do with
             * OpenRules integration or similar "transparent" solution, just
             * return 403 forbidden for unauthenticated api calls.
             */
            boolean isAjax = req.getRequestURI().contains("api");
            // This is a plain substring test on the whole URI, so "/ac/api/users" and "/ac/rapid"
            // both get 403 instead of a login page.
            if(isAjax) {
            	log.info("Unauthenticated REST-API call (url contains \"api\"), returning \"403 Forbidden\"");
            	res.sendError(HttpServletResponse.SC_FORBIDDEN, "Forbidden");
            } else {
            	runLoginUrlEntryPoint(req, res, authException);
            }
        }
    }

    private void runLoginUrlEntryPoint(HttpServletRequest req, HttpServletResponse res, AuthenticationException authException)
            throws IOException, ServletException {
        // The assertion throws IllegalArgumentException when no LoginUrlAuthenticationEntryPoint
        // bean exists. With several, the first name returned is used.
        String[] beans = applicationContext.getBeanNamesForType(LoginUrlAuthenticationEntryPoint.class);
        Assert.isTrue(beans.length > 0, "No bean of type AuthenticationProcessingFilterEntryPoint");

        AuthenticationEntryPoint failoverEntryPoint = (LoginUrlAuthenticationEntryPoint) applicationContext.getBean(beans[0]);
        failoverEntryPoint.commence(req, res, authException);

    }

    @Override
    public void afterPropertiesSet() throws Exception {
    }

	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}
}
