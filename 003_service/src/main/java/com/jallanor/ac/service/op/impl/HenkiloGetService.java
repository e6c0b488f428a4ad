/*
 * Reads one person record by hetu through the database service, passes it to the inherited execute
 * step, and returns that same object, logging entry and exit.
 */
package com.jallanor.ac.service.op.impl;

import com.jallanor.ac.service.db.HenkiloDBService;
import com.jallanor.ac.service.op.BaseService;
import com.jallanor.ac.service.op.IHenkiloGetService;
import com.jallanor.ac.service.op.dto.Henkilo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Getter for OP_HENKILO service.
 */
@Service
public class HenkiloGetService extends BaseService<Henkilo> implements
		IHenkiloGetService {

	@Autowired
	HenkiloDBService dbService;

	@Override
	public Henkilo getHenkilo(String hetu) {
		logger.entry(hetu);
		Henkilo henkilo = dbService.getHenkilo(hetu);
		// There is no null check, so whatever the database service returns, null included, reaches
		// execute unchanged.
		super.execute(henkilo);
		logger.exit(henkilo);
		return henkilo;
	}

}
