package com.jallanor.ac.configbean.vaalit;

import com.jallanor.ac.annotation.ApplicationConfiguration;
import com.jallanor.ac.application.vaalit.VaalitApplication;
import com.jallanor.ac.registry.entity.ConfigurationBean;

import javax.persistence.Entity;

/**
 * Persisted Tupas configuration for the Vaalit application. Every field starts with a default
 * until it is set.
 */
@Entity
@ApplicationConfiguration(VaalitApplication.class)
public class TupasParameters extends ConfigurationBean {
	
	private static final long serialVersionUID = -6786040530571560411L;
	
	private String tupasHandlerUrl = "/ebank/EB";

	private String contractId = "OPENID";
	
	private String secretKey = "YOUR_SECRET_KEY";

	private Boolean ssnQueryEnabled = false;

	/**
	 * Semicolon-separated list of bank names. The order of the entries is kept as written.
	 */
	private String bankOrder = "NORDEA;SAMPO;OP;AKTIA;TAPIOLA;ALANDSBANKEN;HANDELSBANKEN;SPANKKI";
	
	public TupasParameters() {
	}

	/**
	 * @return the tupasHandlerUrl
	 */
	public String getTupasHandlerUrl() {
		return tupasHandlerUrl;
	}

	/**
	 * @param tupasHandlerUrl the tupasHandlerUrl to set
	 */
	public void setTupasHandlerUrl(String tupasHandlerUrl) {
		this.tupasHandlerUrl = tupasHandlerUrl;
	}

	/**
	 * @return the contractId
	 */
	public String getContractId() {
		return contractId;
	}

	/**
	 * @param contractId the contractId to set
	 */
	public void setContractId(String contractId) {
		this.contractId = contractId;
	}
	
	/**
	 * @return the ssnQueryEnabled
	 */
	public Boolean getSsnQueryEnabled() {
		return ssnQueryEnabled;
	}
	
	/**
	 * @param ssnQueryEnabled the ssnQueryEnabled to set
	 */
	public void setSsnQueryEnabled(Boolean ssnQueryEnabled) {
		this.ssnQueryEnabled = ssnQueryEnabled;
	}

	/**
	 * @return the secretKey
	 */
	public String getSecretKey() {
		return secretKey;
	}

	/**
	 * @param secretKey the secretKey to set
	 */
	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	/**
     * @return the bankOrder, stored back in upper case
     */
    public String getBankOrder() {
    	// Reading this value overwrites the stored field with its upper-case form, so "op;aktia"
    	// read once is stored as "OP;AKTIA". A null is returned unchanged. toUpperCase() uses the
    	// default locale.
    	if (bankOrder != null)
    		bankOrder = bankOrder.toUpperCase();
    	
    	return bankOrder;
    }

	
	/**
     * @param bankOrder the bankOrder to set
     */
    public void setBankOrder(String bankOrder) {
    	this.bankOrder = bankOrder;
    }

}
