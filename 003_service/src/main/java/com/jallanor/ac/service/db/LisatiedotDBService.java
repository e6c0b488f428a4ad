/*
 * Wraps the GET_LISATIEDOT and SET_LISATIEDOT database calls for a target named by kohdetunniste
 * and kohdetaulu. Each method fills an input DTO, passes it with the call class to the inherited
 * execute, and returns that call's output DTO, logging entry and exit around it.
 */
package com.jallanor.ac.service.db;

import com.jallanor.ac.service.op.dto.Lisatiedot;
import com.jallanor.transformer.openpoint.OP_LISATIEDOT.GET_LISATIEDOT;
import com.jallanor.transformer.openpoint.OP_LISATIEDOT.SET_LISATIEDOT;
import com.jallanor.transformer.openpoint.OP_LISATIEDOT.dto.GET_LISATIEDOTInputDTO;
import com.jallanor.transformer.openpoint.OP_LISATIEDOT.dto.GET_LISATIEDOTOutputDTO;
import com.jallanor.transformer.openpoint.OP_LISATIEDOT.dto.SET_LISATIEDOTInputDTO;
import com.jallanor.transformer.openpoint.OP_LISATIEDOT.dto.SET_LISATIEDOTOutputDTO;
import com.jallanor.transformer.openpoint.dbtypes.OP_LISATIETO_LIST;

import java.math.BigDecimal;

import org.springframework.stereotype.Service;

@Service
public class LisatiedotDBService extends DBServiceBase {

	public static final String KOHDETAULU_HENKILOT = "HENKILOT";

	public GET_LISATIEDOTOutputDTO getLisatiedot(String kohdetunniste, String kohdetaulu, boolean arkistoidut) {

		logger.entry(kohdetunniste, kohdetaulu, arkistoidut);

		GET_LISATIEDOTInputDTO inputDto = new GET_LISATIEDOTInputDTO();
		inputDto.setKOHDETAULU_IN(kohdetaulu);
		inputDto.setKOHDETUNNISTE_IN(kohdetunniste);
		// The boolean goes in as a BigDecimal flag: arkistoidut=true gives ARKISTOIDUT_OK_IN=1 and
		// false gives 0.
		inputDto.setARKISTOIDUT_OK_IN(BigDecimal.valueOf(arkistoidut ? 1 : 0));

		logger.debug("GET_LISATIEDOTInputDTO : {}", inputDto);
		GET_LISATIEDOTOutputDTO result = execute(GET_LISATIEDOT.class, inputDto);

		logger.exit(result);
		return result;

	}

	public SET_LISATIEDOTOutputDTO setLisatiedot(String kohdetunniste, String kohdetaulu, Lisatiedot dto,
			boolean arkistoidut) {

		logger.entry(kohdetunniste, kohdetaulu, dto, arkistoidut);

		SET_LISATIEDOTInputDTO inputDto = new SET_LISATIEDOTInputDTO();
		inputDto.setKOHDETAULU_IN(kohdetaulu);
		inputDto.setKOHDETUNNISTE_IN(kohdetunniste);
		// dto.getLisatiedot() must be an OP_LISATIETO_LIST at runtime or the cast throws
		// ClassCastException, and a null dto throws NullPointerException here.
		inputDto.setLISAT_INOUT((OP_LISATIETO_LIST) dto.getLisatiedot());
		inputDto.setARKISTOIDUT_OK_IN(BigDecimal.valueOf(arkistoidut ? 1 : 0));

		// Unlike the read, this call also passes dto itself to execute along with the input DTO.
		SET_LISATIEDOTOutputDTO result = execute(SET_LISATIEDOT.class, inputDto, dto);

		logger.exit(result);
		return result;
	}
}
