/*
 * Writes a person's contact entries, addresses, user info and versions to the database in one call
 * keyed by hetu, then builds the response from the database output. Only the contact and address
 * lists are copied explicitly; anything else comes from the Yhteystiedot(DTO) constructor.
 */
package com.jallanor.ac.service.op.impl;

import com.jallanor.ac.service.db.YhteystietoDBService;
import com.jallanor.ac.service.op.BaseService;
import com.jallanor.ac.service.op.IYhteystietoSetService;
import com.jallanor.ac.service.op.dto.Yhteystiedot;
import com.jallanor.transformer.openpoint.OP_YHTEYSTIETO_SERVICE.dto.SET_YHTEYSTIEDOTOutputDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Setter service for OP_YHTEYSTIETO_SERVICE.
 */
@Service
public class YhteystietoSetService extends
        BaseService<Yhteystiedot> implements
        IYhteystietoSetService {

    @Autowired
    private YhteystietoDBService dbService;

    @Override
    public Yhteystiedot exec(String hetu, Yhteystiedot yhteystiedot) {
        logger.entry(hetu, yhteystiedot);

        SET_YHTEYSTIEDOTOutputDTO dbOutput = dbService.setYhteystiedot(hetu,
                yhteystiedot.getYhteystiedot(), yhteystiedot.getOsoitteet(),
                yhteystiedot.getUserInfo(), yhteystiedot.getVersions());

        // The caller's yhteystiedot is only read; execute and the caller receive this new object
        // instead.
        Yhteystiedot output = new Yhteystiedot(dbOutput);
        output.setYhteystiedot(dbOutput.getYHTEYSTIETO_LIST_OUT());
        output.setOsoitteet(dbOutput.getOSOITE_LIST_OUT());

        super.execute(output);
        logger.exit(output);
        return output;
    }
}
