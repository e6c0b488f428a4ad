/*
 * Carries a person's hetu with IBAN and BIC fields; equality ignores inherited AssocCoreDto state.
 */
package com.jallanor.ac.dto.person;

import com.jallanor.ac.dto.AssocCoreDto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class Jasen extends AssocCoreDto {

    private String hetu;
    private String iban;
    private String bic;
}
