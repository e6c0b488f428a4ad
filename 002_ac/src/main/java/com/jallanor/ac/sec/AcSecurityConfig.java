/*
 * Configures Spring Security for the web app from the system configuration held by the repository.
 * Static resource paths bypass the security filters entirely. A master user built from the system
 * configuration is always registered in memory. A second, user-facing authentication source is
 * added according to the configured method: LDAP gets an LDAP provider whose users are mapped into
 * ACUser objects by the custom context mapper bean. RULES and a null method only print a message
 * to standard error, which leaves the master user as the only provider configured here.
 */
package com.jallanor.ac.sec;

import com.jallanor.ac.enums.AuthenticationMethod;
import com.jallanor.ac.registry.entity.LDAPConfigBean;
import com.jallanor.ac.registry.entity.SystemConfiguration;
import com.jallanor.ac.startup.SystemConfigurationRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.WebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.config.annotation.web.servlet.configuration.EnableWebMvcSecurity;
import org.springframework.security.ldap.userdetails.UserDetailsContextMapper;

/**
 * Authentication configuration. Authentication method depends on configuration
 * registry.
 * 
 */
@Configuration
@EnableWebMvcSecurity
public class AcSecurityConfig extends WebSecurityConfigurerAdapter {

	@Autowired
	private SystemConfigurationRepository repository;

	@Bean
	public UserDetailsContextMapper customUserDetailsContextMapper() {
		return new AcUserDetailsContextMapper();
	}

	@Override
	public void configure(WebSecurity web) throws Exception {
		/**
		 * Ensures that static files provided by application do not require
		 * logins
		 */
		web.ignoring().antMatchers("resources/**", "/resources/**",
				"/files/*");
	}

	/**
	 * Defines configurations for authentication properties based on the
	 * system configuration.
	 * 
	 * @param auth
	 *            AuthenticationManagerBuilder
	 * @throws Exception
	 */
	@Autowired
	public void registerGlobalAuthentication(AuthenticationManagerBuilder auth)
			throws Exception {

		// Retrieving the system configuration properties from configuration
		// provider
		SystemConfiguration systemConfig = repository
				.getSystemConfiguration();

		// Configuring team master user credentials
		auth.inMemoryAuthentication()
				.withUser(systemConfig.getMasterUsername())
				.password(systemConfig.getMasterPassword())
				.roles(systemConfig.getMasterRole());

		// Configuring regular user credentials based on different methos
		AuthenticationMethod authMethod = systemConfig.getAuthentication();
		// Any method other than RULES or LDAP falls through the default case, and no extra
		// provider is configured for it.
		if (authMethod != null) {
			switch (authMethod) {
			case RULES:
				System.err
						.println("com.jallanor.ac.sec.AcSecurityConfig: RULES configuration NOT IMPLEMENTED YET!");
				break;
			case LDAP:
				// The LDAP cast assumes the repository returns an LDAPConfigBean for LDAP. A null
				// result fails with NullPointerException on the first getter call, which aborts
				// the authentication setup.
				LDAPConfigBean ldapConfigBean = (LDAPConfigBean) repository
						.getAuthenticationConfiguration(AuthenticationMethod.LDAP);
				auth.ldapAuthentication()
						.userDetailsContextMapper(customUserDetailsContextMapper())
						.userDnPatterns(ldapConfigBean.getUserDnPatterns())
						.groupSearchBase(ldapConfigBean.getGroupSearchBase())
						.groupSearchFilter(
								ldapConfigBean.getGroupSearchFilter())
						.contextSource().url(ldapConfigBean.getLdapUrl());
				break;
			default:
				break;
			}
		} else {
			System.err.println("com.jallanor.ac.sec.AcSecurityConfig: AuthenticationMethod was null!");
		}
	}
}
