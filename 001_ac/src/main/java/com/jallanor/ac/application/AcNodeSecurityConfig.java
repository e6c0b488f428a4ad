package com.jallanor.ac.application;

import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;

/**
 * The HTTP side of a node's security; AcSecurityConfig sets up who can sign in. Every request is
 * signed in, with HTTP basic authentication or the login form. The nodes' REST APIs are called
 * by programs, so no CSRF token is asked for.
 */
@Configuration
@Order(1)
public class AcNodeSecurityConfig extends WebSecurityConfigurerAdapter {

    @Override
    protected void configure(HttpSecurity http) throws Exception {
        http.csrf().disable()
            .authorizeRequests().anyRequest().authenticated()
            .and().httpBasic()
            .and().formLogin();
    }
}
