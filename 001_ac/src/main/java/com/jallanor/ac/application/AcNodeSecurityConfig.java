package com.jallanor.ac.application;

import com.jallanor.ac.sec.AcLogoutHandler;
import com.jallanor.ac.sec.AssocCoreCustomEntryPoint;
import com.jallanor.ac.sec.ConfigBeanUserDetailsService;
import com.jallanor.ac.sec.OrPreAuthFilter;
import com.jallanor.ac.sec.OrUserDetailsService;

import java.util.Collections;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.core.userdetails.AuthenticationUserDetailsService;
import org.springframework.security.web.authentication.LoginUrlAuthenticationEntryPoint;
import org.springframework.security.web.authentication.preauth.PreAuthenticatedAuthenticationProvider;
import org.springframework.security.web.util.matcher.AnyRequestMatcher;

/**
 * The HTTP side of a node's security; AcSecurityConfig sets up the master user and LDAP sign-in.
 * Requests sign in with HTTP basic authentication, the login form or the OpenRules cookies
 * (OrPreAuthFilter, when the registry's authentication is RULES); the RULES settings' client
 * master user can sign in too. The nodes' REST APIs are called by programs, so no CSRF token is
 * asked for.
 */
@Configuration
@Order(1)
public class AcNodeSecurityConfig extends WebSecurityConfigurerAdapter {

    @Bean
    public OrUserDetailsService orUserDetailsService() {
        return new OrUserDetailsService();
    }

    @Bean
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public OrPreAuthFilter orPreAuthFilter() {
        PreAuthenticatedAuthenticationProvider provider = new PreAuthenticatedAuthenticationProvider();
        provider.setPreAuthenticatedUserDetailsService((AuthenticationUserDetailsService) orUserDetailsService());
        OrPreAuthFilter filter = new OrPreAuthFilter();
        filter.setAuthenticationManager(new ProviderManager(Collections.<AuthenticationProvider>singletonList(provider)));
        filter.setErrorPage("/login?error");
        return filter;
    }

    @Bean
    public AssocCoreCustomEntryPoint entryPoint() {
        return new AssocCoreCustomEntryPoint();
    }

    /** The master login that AssocCoreCustomEntryPoint falls back to. */
    @Bean
    public LoginUrlAuthenticationEntryPoint loginEntryPoint() {
        return new LoginUrlAuthenticationEntryPoint("/login");
    }

    @Bean
    public AcLogoutHandler logoutHandler() {
        return new AcLogoutHandler();
    }

    @Bean
    public ConfigBeanUserDetailsService clientMasterUserDetailsService() {
        ConfigBeanUserDetailsService service = new ConfigBeanUserDetailsService();
        service.setMasterUserRole("ROLE_ADMIN");
        return service;
    }

    @Autowired
    public void registerClientMasterUser(AuthenticationManagerBuilder auth) throws Exception {
        auth.userDetailsService(clientMasterUserDetailsService());
    }

    @Override
    protected void configure(HttpSecurity http) throws Exception {
        http.csrf().disable()
            .addFilter(orPreAuthFilter())
            .authorizeRequests().anyRequest().authenticated()
            .and().httpBasic()
            .and().formLogin()
            // the first of the default entry points, so that the login page is still generated
            .and().exceptionHandling().defaultAuthenticationEntryPointFor(entryPoint(), AnyRequestMatcher.INSTANCE)
            .and().logout().addLogoutHandler(logoutHandler());
    }
}
