/*
 * Serves the links of the current application and writes changes to them through the acPU
 * persistence unit. Read methods run in read-only transactions and attach the shared property
 * resolver to each returned link. merge and remove write through the entity manager under
 * acTransactionManager.
 */
package com.jallanor.ac.services;

import com.jallanor.ac.enums.Linktype;
import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.registry.Registry;
import com.jallanor.ac.registry.entity.AcLink;
import com.jallanor.ac.registry.entity.Application;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AcLinksService {
	
	@ACLogging
	private Logger log;
	
	@Autowired
	private Registry registry;
	
    @PersistenceContext(unitName="acPU")
    private EntityManager em;
    
    @Autowired
	private AcConfigBeanPropertyResolver urlPropertyResolver;
	
    @Transactional(value="acTransactionManager",readOnly=true)
	public List<AcLink> getData() {
    	Application application  = registry.getCurrentApplication();
		// Returns the application's own list after every link gets the resolver.
		List<AcLink> links = application.getLinks();
		for(AcLink link : links){
			link.setUrlPropertyResolver(urlPropertyResolver);
		}
		return links;    	
	}
    
    @Transactional(value="acTransactionManager",readOnly=true)
	public List<AcLink> getData(Linktype type) {
		Application application  = registry.getCurrentApplication();
		List<AcLink> returnLinks = new ArrayList<AcLink>();
		for(AcLink link : application.getLinks()) {
			// Only links of exactly the requested type are returned, in the application's order.
			if(link.getType().equals(type)) {
				link.setUrlPropertyResolver(urlPropertyResolver);
				returnLinks.add(link);
			}
		}		
		return returnLinks;    	
	}

	public void save() {		
	}
	
	@Transactional("acTransactionManager")
	public AcLink merge(AcLink link) {
		// Only a link already stored under its id is merged, and the managed result of em.merge is
		// returned. A link with no stored match comes back as it was passed in, without being
		// persisted.
		AcLink entity = em.find(AcLink.class, link.getId());
		if(entity != null) {
			
			log.info("Merging link " + entity.getId() + " name "
					+ entity.getName());
			
			entity = em.merge(link);
		} else {
			entity = link;
		}
		return entity;
	}
    
	@Transactional("acTransactionManager")
    public void remove(AcLink link){
		// Nothing happens when no link is stored under the id.
		AcLink entity = em.find(AcLink.class, link.getId());
		if(entity != null) {

			log.info("Merging link " + entity.getId() + " name "
					+ entity.getName());
			
			// The application's link list refers to the link, so it goes from there too.
			registry.getCurrentApplication().getLinks().remove(entity);
			em.remove(entity);			
		}			
    }

	

}
