/*
 * Saves the additional information for one target through the database service and returns the
 * stored state rebuilt from the database output. The list comes back from the in/out parameter
 * LISAT_INOUT, and the archived count is copied only when the output has one.
 */
package com.jallanor.ac.service.op.impl;

import com.jallanor.ac.service.db.LisatiedotDBService;
import com.jallanor.ac.service.op.BaseService;
import com.jallanor.ac.service.op.ILisatiedotSetService;
import com.jallanor.ac.service.op.dto.Lisatiedot;
import com.jallanor.transformer.openpoint.OP_LISATIEDOT.dto.SET_LISATIEDOTOutputDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation for LISATIEDOT Set services.
 */
@Service
public class LisatiedotSetService extends
        BaseService<Lisatiedot> implements ILisatiedotSetService {

    @Autowired
    LisatiedotDBService dbService;

    @Override
    public Lisatiedot exec(String kohdetunniste, String kohdetaulu,
            Lisatiedot dto,
            boolean arkistoidut) {
        logger.entry(kohdetunniste, kohdetaulu, dto, arkistoidut);
        SET_LISATIEDOTOutputDTO dbDto = dbService.setLisatiedot(kohdetunniste,
                kohdetaulu, dto, arkistoidut);
        Lisatiedot lisat = new Lisatiedot(dbDto);
        lisat.setLisatiedot(dbDto.getLISAT_INOUT());
        // On this path the count may be null; arkistoidutLkm then keeps whatever value the
        // Lisatiedot constructor gave it.
        if (dbDto.getARKISTOIDUT_LKM_OUT() != null) {
            lisat.setArkistoidutLkm(dbDto.getARKISTOIDUT_LKM_OUT().intValue());
        }
        // execute gets the rebuilt object, not the caller's dto.
        super.execute(lisat);
        logger.exit(lisat);
        return lisat;
    }
}
