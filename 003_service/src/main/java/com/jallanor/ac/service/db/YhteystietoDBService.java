/*
 * Wraps the GET_YHTEYSTIEDOT and SET_YHTEYSTIEDOT database calls keyed by hetu. Each method builds
 * an input DTO, passes it with the call class to the inherited execute, and returns that call's
 * output DTO, logging entry and exit around it.
 */
package com.jallanor.ac.service.db;

import com.jallanor.transformer.openpoint.OP_YHTEYSTIETO_SERVICE.GET_YHTEYSTIEDOT;
import com.jallanor.transformer.openpoint.OP_YHTEYSTIETO_SERVICE.SET_YHTEYSTIEDOT;
import com.jallanor.transformer.openpoint.OP_YHTEYSTIETO_SERVICE.dto.GET_YHTEYSTIEDOTInputDTO;
import com.jallanor.transformer.openpoint.OP_YHTEYSTIETO_SERVICE.dto.GET_YHTEYSTIEDOTOutputDTO;
import com.jallanor.transformer.openpoint.OP_YHTEYSTIETO_SERVICE.dto.SET_YHTEYSTIEDOTInputDTO;
import com.jallanor.transformer.openpoint.OP_YHTEYSTIETO_SERVICE.dto.SET_YHTEYSTIEDOTOutputDTO;
import com.jallanor.transformer.openpoint.dbtypes.IOP_OSOITE_LIST;
import com.jallanor.transformer.openpoint.dbtypes.IOP_USERINFO_LIST;
import com.jallanor.transformer.openpoint.dbtypes.IOP_VERSION_ID_LIST;
import com.jallanor.transformer.openpoint.dbtypes.IOP_YHTEYSTIETO_LIST;
import com.jallanor.transformer.openpoint.dbtypes.OP_OSOITE_LIST;
import com.jallanor.transformer.openpoint.dbtypes.OP_YHTEYSTIETO_LIST;

import org.springframework.stereotype.Service;

@Service
public class YhteystietoDBService extends DBServiceBase {

	public GET_YHTEYSTIEDOTOutputDTO getYhteystiedot(String hetu) {

		logger.entry(hetu);
		GET_YHTEYSTIEDOTInputDTO jasenInputDto = new GET_YHTEYSTIEDOTInputDTO();
		jasenInputDto.setHETU_IN(hetu);

		GET_YHTEYSTIEDOTOutputDTO result = execute(GET_YHTEYSTIEDOT.class, jasenInputDto);

		logger.exit(result);
		return result;
	}

	public SET_YHTEYSTIEDOTOutputDTO setYhteystiedot(String hetu, IOP_YHTEYSTIETO_LIST yhteystiedot,
			IOP_OSOITE_LIST osoitteet, IOP_USERINFO_LIST userInfoList, IOP_VERSION_ID_LIST versionList) {

		// Only hetu and the first two lists are logged on entry, so userInfoList and versionList
		// do not appear in the entry log.
		logger.entry(hetu, yhteystiedot, osoitteet);
		SET_YHTEYSTIEDOTInputDTO inputDto = new SET_YHTEYSTIEDOTInputDTO();
		inputDto.setHETU_IN(hetu);
		// The interface-typed lists must be the OP_ implementations at runtime or these casts
		// throw ClassCastException, while a null passes the cast unchanged.
		inputDto.setYHTEYSTIETO_LIST_OUT((OP_YHTEYSTIETO_LIST) yhteystiedot);
		inputDto.setOSOITE_LIST_OUT((OP_OSOITE_LIST) osoitteet);
		// These two lists are set as their interface types, without a cast.
		inputDto.setINFO_LIST_OUT(userInfoList);
		inputDto.setVERSION_LIST_OUT(versionList);
		SET_YHTEYSTIEDOTOutputDTO result = execute(SET_YHTEYSTIEDOT.class, inputDto);

		logger.exit(result);
		return result;
	}

}
