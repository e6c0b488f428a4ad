/*
 * Answers every user lookup with the single client master user defined in the RULES authentication
 * config, whatever username is asked for. The password is returned as stored in the config, and
 * the authentication provider compares it with the one submitted. The only authority is
 * masterUserRole, which must be injected through setMasterUserRole before afterPropertiesSet, or
 * bean initialisation fails.
 */
package com.jallanor.ac.sec;

import com.jallanor.ac.enums.AuthenticationMethod;
import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.registry.entity.RulesConfigBean;
import com.jallanor.ac.startup.SystemConfigurationRepository;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

public class ConfigBeanUserDetailsService implements UserDetailsService, InitializingBean {

    @ACLogging
    private Logger log;
    
    @Autowired
    private SystemConfigurationRepository repository;

    private String masterUserRole;

    @Override
    public UserDetails loadUserByUsername(String userName) throws UsernameNotFoundException {
        log.debug("In loadUserByUsername with parameter userName: " + userName);
        
        // A missing RULES config bean makes the getter calls below throw NullPointerException
        // rather than UsernameNotFoundException.
        RulesConfigBean configBean = (RulesConfigBean) repository
                .getAuthenticationConfiguration(AuthenticationMethod.RULES);
        
        String clientMasterUsername = configBean.getClientMasterUsername();
        String clientMasterPassword = configBean.getClientMasterPassword();
        
        try {
            Validate.notEmpty(clientMasterUsername);
            Validate.notEmpty(clientMasterPassword);

        } catch (IllegalArgumentException e) {
            // A null or empty master username or password is reported as
            // UsernameNotFoundException, which Spring Security treats as a failed login.
            throw new UsernameNotFoundException(e.toString());
        }

        List<GrantedAuthority> authorities = new ArrayList<GrantedAuthority>();
        // The role string is used exactly as configured. For example, "ADMIN" is not turned into
        // "ROLE_ADMIN".
        authorities.add(new SimpleGrantedAuthority(masterUserRole));

        AcUserDetails user = new AcUserDetails();
        user.setUsername(clientMasterUsername);
        user.setPassword(clientMasterPassword);
        user.setAuthorities(authorities);

        // All four status flags are true, so Spring's account status checks never reject this
        // user.
        user.setEnabled(true);
        user.setAccountNonExpired(true);
        user.setAccountNonLocked(true);
        user.setCredentialsNonExpired(true);

        return user;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        Validate.notEmpty(masterUserRole, "masterUserRole must be set");
    }

    public void setMasterUserRole(String masterUserRole) {
        this.masterUserRole = masterUserRole;
    }

    public String getMasterUserRole() {
        return masterUserRole;
    }

}
