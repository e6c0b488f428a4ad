/*
 * Holds one person record as a data object whose string fields carry Bean Validation length
 * limits, with the member's bank data attached as a nested Jasen. Lombok generates the accessors,
 * toString, and equals/hashCode from this class's fields only. The bank data can be set directly
 * or through setBankDetails, which keeps the current value when the Optional is absent.
 */
package com.jallanor.ac.dto.person;

import com.jallanor.ac.dto.AssocCoreDto;
import com.google.common.base.Optional;

import java.math.BigDecimal;
import java.util.Date;

import javax.validation.constraints.Size;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * callSuper = false leaves every field inherited from AssocCoreDto out of equals and hashCode, so
 * two instances differing only there compare equal.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class Henkilo extends AssocCoreDto {

    @Size(max = 11)
    private String hetu;
    @Size(max = 40)
    private String sukunimi;
    @Size(max = 30)
    private String etunimi;
    @Size(max = 20)
    private String kNimi;
    @Size(max = 40)
    private String edNimi;
    @Size(max = 30)
    private String pNimi;
    @Size(max = 1)
    private String postiKieli;
    private boolean markkEsto;
    private boolean markkEsto2;
    private boolean markkEsto3;
    @Size(max = 160)
    private String info;
    @Size(max = 10)
    private String hloLuokitus1;
    @Size(max = 10)
    private String hloLuokitus2;
    @Size(max = 10)
    private String hloLuokitus3;
    private Date luontiPvm;
    private Date paivitysPvm;
    @Size(max = 30)
    private String paivittaja;
    private Date ltEropvm;
    @Size(max = 10)
    private String ltErosyy;
    private Date tkEropvm;
    @Size(max = 10)
    private String tkErosyy;
    private boolean viiteTulostus;
    private boolean perintaTulostus;
    private BigDecimal jasenNro;
    private boolean valtakirjaOk;
    private boolean tekstiviestiOk;
    private BigDecimal viitejaksonPituusKK;
    private Date tkLiitPvm;
    private boolean ytPaivOk;
    @Size(max = 30)
    private String lisatunnus;
    private Jasen jasen;

    /**
     * An absent Optional leaves the existing jasen untouched rather than clearing it; the Optional
     * itself must be non-null, since isPresent is called on it.
     */
    public void setBankDetails(Optional<Jasen> jasen) {
        if (jasen.isPresent()) {
            this.jasen = jasen.get();
        }
    }
}
