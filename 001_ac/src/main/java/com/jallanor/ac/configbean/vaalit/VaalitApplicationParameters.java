/*
 * Stores the application's feature switches and display options as a persistable configuration
 * entity, exposed through plain getters and setters with no logic between them. Most switches
 * default to true, the surname-first display to false, the logging level to "debug" and the
 * post-deadline window to 10 minutes. linkURLAfterVoting and passwordDigestMethod start null until
 * they are set.
 */
package com.jallanor.ac.configbean.vaalit;

import com.jallanor.ac.annotation.ApplicationConfiguration;
import com.jallanor.ac.application.vaalit.VaalitApplication;
import com.jallanor.ac.registry.entity.ConfigurationBean;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * Configuration bean for Vaalit application
 *
 */
@Entity
@ApplicationConfiguration(VaalitApplication.class)
public class VaalitApplicationParameters extends ConfigurationBean{
	
	private static final long serialVersionUID = 2365250938786825237L;

	/**
	 * Has no default, so callers reading it get null until a value is stored.
	 */
	private String linkURLAfterVoting;

	private Boolean tupasEnabled = true;
		
	private Boolean loginBoxEnabled = true;
	
	private Boolean searchByNameEnabled = true;
	
	private Boolean searchByAgeEnabled = true;
	
	private Boolean searchByGenderEnabled = true;
	
	private Boolean emptyVoteAllowed = true; 
	
	/**
	 * A plain string; nothing here limits it to particular level names.
	 */
	private String loggingLevel = "debug";

	/**
	 * Starts null; this class neither checks nor defaults the method name.
	 */
	private String passwordDigestMethod;
	
	private Boolean showCandidateSurnameFirst = false;
	
	/**
	 * The column name is fixed here, so renaming the field does not rename the stored column; the
	 * value counts minutes and defaults to 10.
	 */
	@Column(name="TIME_MINUTES_AFTER_DEADLINE")
	private Integer timeInMinutesForVotesAfterDeadline=10;

	public Boolean getLoginBoxEnabled() {
		return loginBoxEnabled;
	}

	public void setLoginBoxEnabled(Boolean loginBoxEnabled) {
		this.loginBoxEnabled = loginBoxEnabled;
	}

	public Boolean getSearchByNameEnabled() {
		return searchByNameEnabled;
	}

	public void setSearchByNameEnabled(Boolean searchByNameEnabled) {
		this.searchByNameEnabled = searchByNameEnabled;
	}

	public Boolean getSearchByAgeEnabled() {
		return searchByAgeEnabled;
	}

	public void setSearchByAgeEnabled(Boolean searchByAgeEnabled) {
		this.searchByAgeEnabled = searchByAgeEnabled;
	}

	public Boolean getSearchByGenderEnabled() {
		return searchByGenderEnabled;
	}

	public void setSearchByGenderEnabled(Boolean searchByGenderEnabled) {
		this.searchByGenderEnabled = searchByGenderEnabled;
	}

	public String getLoggingLevel() {
		return loggingLevel;
	}

	public void setLoggingLevel(String loggingLevel) {
		this.loggingLevel = loggingLevel;
	}

	public String getPasswordDigestMethod() {
		return passwordDigestMethod;
	}

	public void setPasswordDigestMethod(String passwordDigestMethod) {
		this.passwordDigestMethod = passwordDigestMethod;
	}

	public Boolean getTupasEnabled() {
		return tupasEnabled;
	}

	public void setTupasEnabled(Boolean tupasEnabled) {
		this.tupasEnabled = tupasEnabled;
	}

	public Boolean getEmptyVoteAllowed() {
		return emptyVoteAllowed;
	}

	public void setEmptyVoteAllowed(Boolean emptyVoteAllowed) {
		this.emptyVoteAllowed = emptyVoteAllowed;
	}
	
	public Boolean getShowCandidateSurnameFirst() {
		return showCandidateSurnameFirst;
	}

	public void setShowCandidateSurnameFirst(Boolean showCandidateSurnameFirst) {
		this.showCandidateSurnameFirst = showCandidateSurnameFirst;
	}

	public Integer getTimeInMinutesForVotesAfterDeadline() {
		return timeInMinutesForVotesAfterDeadline;
	}

	/**
	 * Accepts null and negative values unchanged, since no range check is made.
	 */
	public void setTimeInMinutesForVotesAfterDeadline(
			Integer timeInMinutesForVotesAfterDeadline) {
		this.timeInMinutesForVotesAfterDeadline = timeInMinutesForVotesAfterDeadline;
	}

	public String getLinkURLAfterVoting() {
		return linkURLAfterVoting;
	}

	public void setLinkURLAfterVoting(String linkURLAfterVoting) {
		this.linkURLAfterVoting = linkURLAfterVoting;
	}
	

}
