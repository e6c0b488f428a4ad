/*
 * Fetches the additional information for one target, named by kohdetunniste and kohdetaulu, and
 * passes the arkistoidut flag straight to the database call. The output DTO is wrapped in a new
 * Lisatiedot, the list and archived count are copied onto it, and execute runs on it before it is
 * returned.
 */
package com.jallanor.ac.service.op.impl;

import com.jallanor.ac.service.db.LisatiedotDBService;
import com.jallanor.ac.service.op.BaseService;
import com.jallanor.ac.service.op.ILisatiedotGetService;
import com.jallanor.ac.service.op.dto.Lisatiedot;
import com.jallanor.transformer.openpoint.OP_LISATIEDOT.dto.GET_LISATIEDOTOutputDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Getter for OP_LISATIEDOT service.
 */
@Service
public class LisatiedotGetService extends
        BaseService<Lisatiedot> implements ILisatiedotGetService {

    @Autowired
    LisatiedotDBService dbService;

    @Override
    public Lisatiedot exec(String kohdetunniste, String kohdetaulu,
            boolean arkistoidut) {
        logger.entry(kohdetunniste, kohdetaulu, arkistoidut);
        GET_LISATIEDOTOutputDTO dbDto = dbService.getLisatiedot(kohdetunniste,
                kohdetaulu, arkistoidut);
        logger.debug("GET_LISATIEDOTOutputDTO : {}", dbDto);
        Lisatiedot lisatiedot = new Lisatiedot(dbDto);
        lisatiedot.setLisatiedot(dbDto.getLISAT_OUT());
        // intValue narrows the count to int, and there is no null check, so the database output
        // has to carry ARKISTOIDUT_LKM_OUT.
        lisatiedot.setArkistoidutLkm(dbDto.getARKISTOIDUT_LKM_OUT().intValue());
        logger.debug("Lisatiedot : {}", lisatiedot);
        super.execute(lisatiedot);
        logger.exit(lisatiedot);
        return lisatiedot;
    }
}
