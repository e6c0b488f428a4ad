/*
 * Copies a person's first name, last name and member number into a Solr person document. init
 * builds the repository from the "default" SolrTemplate once injection is done, so updateHenkilo
 * relies on init having run. An update looks the document up by hetu, creates one keyed by hetu
 * when none exists, overwrites those three fields and saves it.
 */
package com.jallanor.ac.service.op.impl;

import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.monitor.Monitor;
import com.jallanor.ac.monitor.MonitorFactory;
import com.jallanor.ac.service.op.dto.Henkilo;
import com.jallanor.ac.solr.PersonData;
import com.jallanor.ac.solr.PersonRepository;
import com.jallanor.ac.user.ACUser;
import com.jallanor.transformer.openpoint.dbtypes.IOP_HENKILO;

import javax.annotation.PostConstruct;

import org.slf4j.ext.XLogger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.solr.core.SolrTemplate;
import org.springframework.data.solr.repository.support.SolrRepositoryFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementation of updating person documents to Solr.
 */
@Service
public class HenkiloSolrService {

	@ACLogging
	private XLogger logger;
	
	private PersonRepository personRepository;
	
	@Autowired
	@Qualifier("default")
	private SolrTemplate solrTemplate;

	@PostConstruct
	public void init() {
		// The repository is built here rather than injected because it needs the template, which
		// is only set after field injection.
		personRepository = new SolrRepositoryFactory(solrTemplate).getRepository(PersonRepository.class);
	}
	
	/**
	 * Called through the Spring proxy, this runs asynchronously, so a failure does not reach the
	 * caller; userDetails is not read.
	 */
	@Transactional
	@Async
	public void updateHenkilo(Henkilo henkilo, ACUser userDetails) {
		Monitor m = MonitorFactory.start(getClass().getSimpleName() + ".updateHenkilo", "SOLR");
		
		IOP_HENKILO h = henkilo.getHenkilo();
		PersonData personData = personRepository.findOne(h.getHETU());
		if (personData == null) {
			personData = new PersonData.Builder(h.getHETU()).build();
		}
		
		personData.setFirstName(h.getETUNIMI());
		personData.setLastName(h.getSUKUNIMI());
		// toPlainString avoids exponent notation, so 1.2E+3 is stored as 1200; a null JASEN_NRO
		// throws here, before anything is saved.
		personData.setMemberId(h.getJASEN_NRO().toPlainString());
		personRepository.save(personData);
		
		m.stop();
		logger.debug("{}", m);
	}
	
}
