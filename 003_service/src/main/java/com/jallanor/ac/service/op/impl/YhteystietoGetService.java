/*
 * Loads a person's contact data by hetu. The four lists in the database output (versions, contact
 * entries, addresses and user info) are set on a new Yhteystiedot, which goes through execute
 * before it is returned.
 */
package com.jallanor.ac.service.op.impl;

import com.jallanor.ac.service.db.YhteystietoDBService;
import com.jallanor.ac.service.op.BaseService;
import com.jallanor.ac.service.op.IYhteystietoGetService;
import com.jallanor.ac.service.op.dto.Yhteystiedot;
import com.jallanor.transformer.openpoint.OP_YHTEYSTIETO_SERVICE.dto.GET_YHTEYSTIEDOTOutputDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Getter service for OP_YHTEYSTIETO_SERVICE.
 */
@Service
public class YhteystietoGetService extends
        BaseService<Yhteystiedot> implements
        IYhteystietoGetService {

    @Autowired
    private YhteystietoDBService dbService;

    @Override
    public Yhteystiedot exec(String hetu) {
        logger.entry(hetu);

        GET_YHTEYSTIEDOTOutputDTO dbOutput = dbService.getYhteystiedot(hetu);

        // The no-argument constructor is used here, so only the four lists set below come from the
        // database output.
        Yhteystiedot output = new Yhteystiedot();
        // YhteystietoSetService sends getVersions back to the database, so the versions read here
        // are what a later set call carries.
        output.setVersions(dbOutput.getVERSION_LIST_OUT());
        output.setYhteystiedot(dbOutput.getYHTEYSTIETO_LIST_OUT());
        output.setOsoitteet(dbOutput.getOSOITE_LIST_OUT());
        output.setUserInfo(dbOutput.getINFO_LIST_OUT());

        super.execute(output);
        logger.exit(output);
        return output;
    }
}
