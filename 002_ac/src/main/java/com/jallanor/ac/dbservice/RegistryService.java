/*
 * Stores and reads Application entities through the injected acPU entity manager; only the write
 * path declares a transaction, bound to acTransactionManager.
 */
package com.jallanor.ac.dbservice;

import com.jallanor.ac.registry.entity.Application;
import com.jallanor.ac.registry.entity.ApplicationId;

import javax.inject.Named;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.transaction.annotation.Transactional;

@Named
public class RegistryService {
	
	@PersistenceContext(unitName = "acPU")
	private EntityManager em;
	
	@Transactional(value = "acTransactionManager")
	public void persistOrUpdateApplication(Application app, ApplicationId id){
		// Chooses persist when id finds no row, else merge; id is only read here.
		if ( em.find(Application.class, id) == null){
			em.persist(app) ;
		}else{
			em.merge(app);
		}
	}

	public Application findApplication(ApplicationId id) {
		return em.find(Application.class, id);
	}
}
