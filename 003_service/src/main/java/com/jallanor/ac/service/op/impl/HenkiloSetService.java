package com.jallanor.ac.service.op.impl;

import com.jallanor.ac.sec.AcSecUtil;
import com.jallanor.ac.service.db.HenkiloDBService;
import com.jallanor.ac.service.op.BaseService;
import com.jallanor.ac.service.op.IHenkiloSetService;
import com.jallanor.ac.service.op.dto.Henkilo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service implementation for OP_HENKILO.
 */
@Service
public class HenkiloSetService extends BaseService<Henkilo> implements
		IHenkiloSetService {

	@Autowired
	private HenkiloDBService dbService;

	@Autowired
	private AcSecUtil secUtil;
	
	@Autowired
	private SearchDocumentService docService;
	
	@Autowired
	private HenkiloSolrService solrService;

	@Override
	public Henkilo setHenkilo(String hetu, Henkilo h) {
		logger.entry(hetu, h);
		logger.debug("method invoked");

		// The stored person returned by the database, not the argument h, is what is passed on and
		// returned.
		Henkilo henkilo = dbService.setHenkilo(hetu, h);
		super.execute(henkilo);

		// The user is read here on the calling thread; the Solr updates of the person and its
		// search document then run asynchronously and may finish after this method returns.
		solrService.updateHenkilo(henkilo, secUtil.getAcUser());
		docService.updateHenkilo(henkilo, secUtil.getAcUser());
		
		logger.exit(henkilo);
		return henkilo;
	}

}
