/*
 * Reads and writes a person record, looked up by a hetu string, through the GET_HENKILO and
 * SET_HENKILO stored procedures, using the execute methods of DBServiceBase. A read sends only the
 * hetu plus the common user and software inputs. A write also passes the incoming Henkilo as its
 * CoreDto, so that object's versions and user actions go to the procedure as well. Each result is
 * wrapped in a new Henkilo.
 */
package com.jallanor.ac.service.db;

import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.service.op.dto.Henkilo;
import com.jallanor.transformer.openpoint.OP_HENKILO_SERVICE.GET_HENKILO;
import com.jallanor.transformer.openpoint.OP_HENKILO_SERVICE.SET_HENKILO;
import com.jallanor.transformer.openpoint.OP_HENKILO_SERVICE.dto.GET_HENKILOInputDTO;
import com.jallanor.transformer.openpoint.OP_HENKILO_SERVICE.dto.GET_HENKILOOutputDTO;
import com.jallanor.transformer.openpoint.OP_HENKILO_SERVICE.dto.SET_HENKILOInputDTO;
import com.jallanor.transformer.openpoint.OP_HENKILO_SERVICE.dto.SET_HENKILOOutputDTO;
import com.jallanor.transformer.openpoint.dbtypes.OP_HENKILO;

import org.slf4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class HenkiloDBService extends DBServiceBase {

    @ACLogging
    private Logger logger;

    public Henkilo getHenkilo(String hetu) {
        final GET_HENKILOInputDTO inputDto = new GET_HENKILOInputDTO();
        inputDto.setHETU_IN(hetu);
        final GET_HENKILOOutputDTO result = execute(GET_HENKILO.class, inputDto);

        Henkilo h = new Henkilo(result);
        // The person record from the output is set on the new object explicitly, after it is built
        // from the whole output DTO.
        h.setHenkilo(result.getHENKILO_OUT());
        return h;
    }

    public Henkilo setHenkilo(final String hetu, final Henkilo henkiloDto) {

        final SET_HENKILOInputDTO inputDto = new SET_HENKILOInputDTO();
        // The cast throws ClassCastException before anything runs if the DTO holds anything other
        // than an OP_HENKILO.
        inputDto.setHENKILO_INOUT((OP_HENKILO)henkiloDto.getHenkilo());
        inputDto.setHETU_IN(hetu);

        final SET_HENKILOOutputDTO procedureResult = execute(SET_HENKILO.class, inputDto, henkiloDto);
        final Henkilo returnHenkilo = new Henkilo();
        // The returned object is filled only from the procedure output: versions, info messages
        // and the record as the procedure returned it. Nothing else from the incoming DTO is
        // copied over.
        returnHenkilo.setVersions(procedureResult.getVERSION_LIST_OUT());
        returnHenkilo.setUserInfo(procedureResult.getINFO_LIST_OUT());
        returnHenkilo.setHenkilo(procedureResult.getHENKILO_INOUT());
        return returnHenkilo;
    }
}
