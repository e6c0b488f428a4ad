/*
 * Spring service that loads the licence once after injection and passes checks and refreshes on to
 * LicenceData. seedKey and delimiter are public static and are read by LicenceData during
 * decryption.
 */
package com.jallanor.ac.licence;

import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.user.ACUser;

import java.io.Serializable;

import javax.annotation.PostConstruct;

import org.slf4j.ext.XLogger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LicenceManager implements Serializable{

	private static final long serialVersionUID = -2489206318202219098L;

    // TripleDES key used to decrypt the licence
    public static String seedKey = CipherUtil.SEED_KEY;
    public static String delimiter = "!";
    
	@ACLogging
	private XLogger logger;
	
	@Autowired
	public volatile LicenceData licenceData;

	/**
	 * Startup passes false, so a bad licence is logged rather than failing bean creation.
	 */
	@PostConstruct
	public void init(){
	    licenceData.init(false);
	}
	
	public boolean check(String ruleKey, ACUser user) {
		return licenceData.check(ruleKey, user);
	}
	 
	public void refresh() {
	    logger.info("Refreshing licence");
	    licenceData.refresh();
	}

}
