package com.jallanor.ac.sec;

import java.util.Collection;

import lombok.Data;
import lombok.ToString;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * User details of a pre-authenticated user. Besides the Spring fields it carries the OpenRules
 * cookie values: credential, application id and timestamp.
 */
@Data
@ToString(exclude = "password")
public class AcUserDetails implements UserDetails {

	private static final long serialVersionUID = -6296383917651373544L;

	private String username;
	private String password;
	private Collection<? extends GrantedAuthority> authorities;
	private boolean enabled;
	private boolean accountNonExpired;
	private boolean accountNonLocked;
	private boolean credentialsNonExpired;

	private String credential;
	private String appid;
	private String timestamp;
}
