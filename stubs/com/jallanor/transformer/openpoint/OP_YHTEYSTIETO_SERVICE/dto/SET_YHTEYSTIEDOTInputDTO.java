/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.openpoint.OP_YHTEYSTIETO_SERVICE.dto;

import com.jallanor.transformer.codebase.TransformerService;
import com.jallanor.transformer.openpoint.dbtypes.OP_OSOITE_LIST;
import com.jallanor.transformer.openpoint.dbtypes.OP_YHTEYSTIETO_LIST;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Parameters of OP_YHTEYSTIETO_SERVICE.SET_YHTEYSTIEDOT.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class SET_YHTEYSTIEDOTInputDTO extends TransformerService {

    private String HETU_IN;
    private OP_YHTEYSTIETO_LIST YHTEYSTIETO_LIST_OUT;
    private OP_OSOITE_LIST OSOITE_LIST_OUT;
}
