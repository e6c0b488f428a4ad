/*
 * Ties ControlParameters to Kassaohjaus rows through KassaohjausDAO, matching entries to rows by
 * tktId. Load and pre-persist copy every row into the bean. Post-update writes value, description,
 * group, time and user to the row with the entry's tktId. Post-persist creates a row when none has
 * that id and stores the new row's tktId on the entry. Nothing happens while the logger or DAO
 * field is null.
 */
package com.jallanor.ac.configbean.tyttiadmin;

import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.sec.AcSecUtil;
import com.jallanor.ac.service.op.entity.tytti.Kassaohjaus;
import com.jallanor.ac.service.op.entity.tytti.KassaohjausDAO;

import java.util.Calendar;

import javax.persistence.PostLoad;
import javax.persistence.PostPersist;
import javax.persistence.PostUpdate;
import javax.persistence.PrePersist;

import org.slf4j.ext.XLogger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Pitää ControlParameterValuet löyhästi kytkettyinä Kassaohjaus-entiteetteihin KassaohjausDAO:n kautta.
 * Ladattaessa konffibeaniin haetaan Kassaohjausten arvot. Persist ja update edellyttävät käyttäjän
 * tunnistusta (AcSecUtil.getAcUser()).
 */
	

public class ControlParametersEntityListener
{
	@ACLogging
	private XLogger logger;
	@Autowired
	private KassaohjausDAO dao;
	@Autowired
	private AcSecUtil secUtil;
	
	@PostLoad
	@PrePersist
   	public void loadEntityMap (ControlParameters entity) 
	{
    	if (logger != null && dao != null) {
    		logger.entry(entity);
    		// Each row goes through addKassaohjaus, overwriting existing entries and adding
    		// missing names.
    		for (Kassaohjaus k : dao.getAll())
    			entity.addKassaohjaus(k);
    		logger.exit();
    	}
    }
	
	@PostUpdate
    public void updateValue (ControlParameterValue entity) 
	{
    	if (logger != null && dao != null) {
    		logger.entry(entity);
    		// Lookup is by tktId, so an entry whose id matches no row writes nothing.
    		Kassaohjaus persisted = dao.findById(entity.getTktId());
    		if (persisted != null) {
    			persisted.setArvo(entity.getValue());
    			persisted.setSelitys(entity.getDescription());
    			persisted.setRyhma(entity.getGroup());
    			persisted.setPaivitysPvm(Calendar.getInstance().getTime());
    			// Needs a user: getAcUser() must return one.
    			persisted.setPaivittaja(secUtil.getAcUser().getUsername());
    			dao.merge(persisted);
    		}
    	}
    }
	
	@PostPersist
	public void persistValue (ControlParameterValue entity) 
	{
    	if (logger != null && dao != null) {
    		logger.entry(entity);
    		Kassaohjaus persisted = dao.findById(entity.getTktId());
    		if (persisted == null) {
    			persisted = new Kassaohjaus();
    			persisted.setNimi(entity.getName());
    			persisted.setArvo(entity.getValue());
    			persisted.setSelitys(entity.getDescription());
    			persisted.setRyhma(entity.getGroup());
    			persisted.setPaivitysPvm(Calendar.getInstance().getTime());
    			persisted.setPaivittaja(secUtil.getAcUser().getUsername());
    			dao.persist(persisted);
    			// Copying the id back lets later updateValue calls find this row by id.
    			entity.setTktId(persisted.getTktId());
    		}
    	}
	}
}
