/*
 * Ties the Lyyti parameter bean to LTOhjaus rows through LTOhjausDAO, matching entries to rows by
 * name. On load and before persist, every LTOhjaus row is copied into the bean. After an entry is
 * updated, its row gets the new value, description and group, plus a timestamp and the current
 * user's name. After an entry is persisted, a row is created only when none with that name exists.
 * Each step does nothing while the logger or DAO field is null.
 */
package com.jallanor.ac.configbean.lyytiadmin;

import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.logging.ACLoggingFactory;
import com.jallanor.ac.sec.AcSecUtil;
import com.jallanor.ac.service.op.entity.lyyti.LTOhjaus;
import com.jallanor.ac.service.op.entity.lyyti.LTOhjausDAO;

import java.util.Calendar;

import javax.persistence.PostLoad;
import javax.persistence.PostPersist;
import javax.persistence.PostUpdate;
import javax.persistence.PrePersist;

import org.slf4j.ext.XLogger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Pitää LyytiControlParameterValuet löyhästi kytkettyinä LTOhjaus-entiteetteihin LTOhjausDAO:n kautta.
 * Ladattaessa konffibeaniin haetaan LTOhjausten arvot. Persist ja update edellyttävät käyttäjän
 * tunnistusta (AcSecUtil.getAcUser()).
 */


public class LyytiControlParametersEntityListener
{
	@ACLogging
	private XLogger logger = ACLoggingFactory.getACLogger(getClass());
	@Autowired
	private LTOhjausDAO dao;
	@Autowired
	private AcSecUtil secUtil;
	
	@PostLoad
	@PrePersist
   	public void loadEntityMap (LyytiControlParameters entity) 
	{
      	logger.debug(" ");
    	logger.debug(" ");
    	logger.debug(" loadEntityMap, for : {}",entity);
    	   
    	if (logger != null && dao != null) {
    		logger.entry(entity);
    		// Each row goes through addLTOhjaus, so existing entries are overwritten from the rows
    		// and missing names get new entries.
    		for (LTOhjaus k : dao.getAll())
    			entity.addLTOhjaus(k);
    		logger.exit();
    	}
    }
	
	@PostUpdate
    public void updateValue (LyytiControlParameterValue entity) 
	{
      	logger.debug(" ");
    	logger.debug(" ");
    	logger.debug(" updateValue, for : {}",entity);
    	
    	if (logger != null && dao != null) {
    		logger.entry(entity);
    		// With no row of this name, nothing is written.
    		LTOhjaus persisted = dao.findByName(entity.getName());
    		if (persisted != null) {
    			persisted.setArvo(entity.getValue());
    			persisted.setSelitys(entity.getDescription());
    			persisted.setRyhma(entity.getGroup());
    			persisted.setPaivitysPvm(Calendar.getInstance().getTime());
    			// Needs a user: getAcUser() must return one here.
    			persisted.setPaivittaja(secUtil.getAcUser().getUsername());
    			dao.merge(persisted);
    		}
    	}
    }
	
	
	
	@PostPersist
	public void persistValue (LyytiControlParameterValue entity) 
	{
      	logger.debug(" persistValue, for : {}",entity);
    	if (logger != null && dao != null) {
    		logger.entry(entity);
    		LTOhjaus persisted = dao.findByName(entity.getName());
    		// An existing row with this name is left as it is, so this method never overwrites
    		// stored values.
    		if (persisted == null) {
    			// ei löytynyt, joten luodaan uusi LTOhjaus
    			persisted = new LTOhjaus();
    			persisted.setNimi(entity.getName());
    			persisted.setArvo(entity.getValue());
    			persisted.setSelitys(entity.getDescription());
    			persisted.setRyhma(entity.getGroup());
    			persisted.setPaivitysPvm(Calendar.getInstance().getTime());
    			persisted.setPaivittaja(secUtil.getAcUser().getUsername());
    			dao.persist(persisted);
    		}
    	}
	}
}
