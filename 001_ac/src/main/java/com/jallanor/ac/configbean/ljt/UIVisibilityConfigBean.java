/*
 * Holds fourteen Boolean switches for the LJT application as a JPA entity extending
 * ConfigurationBean, each with a getter and setter and no further logic. Six fields name their
 * columns explicitly with @Column, and the other eight fall back to the provider's default
 * mapping. Unlike LJTParameters, no field carries @ConfigBeanProperty or @EditType. Every switch
 * defaults to true except yhteystiedot_tyopuhelin_tekstiviesti_kaytossa, which defaults to false.
 */
package com.jallanor.ac.configbean.ljt;

import com.jallanor.ac.annotation.ApplicationConfiguration;
import com.jallanor.ac.application.ljt.LJTApplication;
import com.jallanor.ac.registry.entity.ConfigurationBean;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
@ApplicationConfiguration(LJTApplication.class)
public class UIVisibilityConfigBean extends ConfigurationBean
{
    /**
     * Changing this value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -2400025001406312332L;

    /**
     * Reads every switch through its getter, all fourteen in declaration order; a switch set to
     * null prints as "null".
     */
    @Override
    public String toString()
    {
        return "UIVisibilityConfigBean(henkilotiedot_vanhajasennumero_nayta="
                + getHenkilotiedot_vanhajasennumero_nayta()
                + ", yhteystiedot_fax_tekstiviesti_kaytossa="
                + getYhteystiedot_fax_tekstiviesti_kaytossa()
                + ", yhteystiedot_kotipuhelin_tekstiviesti_kaytossa="
                + getYhteystiedot_kotipuhelin_tekstiviesti_kaytossa()
                + ", yhteystiedot_matkapuhelin_tekstiviesti_kaytossa="
                + getYhteystiedot_matkapuhelin_tekstiviesti_kaytossa()
                + ", yhteystiedot_matkapuhelin2_tekstiviesti_kaytossa="
                + getYhteystiedot_matkapuhelin2_tekstiviesti_kaytossa()
                + ", yhteystiedot_tyopuhelin_tekstiviesti_kaytossa="
                + getYhteystiedot_tyopuhelin_tekstiviesti_kaytossa()
                + ", tyosuhteet_tyyppi_nayta="
                + getTyosuhteet_tyyppi_nayta()
                + ", tyosuhteet_ammatti_nayta="
                + getTyosuhteet_ammatti_nayta()
                + ", tyosuhteet_palkka_nayta="
                + getTyosuhteet_palkka_nayta()
                + ", tyosuhteet_luokitus1_nayta="
                + getTyosuhteet_luokitus1_nayta()
                + ", tyosuhteet_luokitus2_nayta="
                + getTyosuhteet_luokitus2_nayta()
                + ", tyosuhteet_luokitus3_nayta="
                + getTyosuhteet_luokitus3_nayta()
                + ", tyosuhteet_luokitus4_nayta="
                + getTyosuhteet_luokitus4_nayta()
                + ", tyosuhteet_luokitus5_nayta="
                + getTyosuhteet_luokitus5_nayta()
                + ")";
    }

    /**
     * The explicit column name differs from the field name, so renaming the field keeps the
     * mapping, while editing the name attribute points it at a different column.
     */
    @Column(name = "ht_vanhajasnro_nayta")
    private Boolean henkilotiedot_vanhajasennumero_nayta = true;

    /**
     * Returns the wrapper as stored; a null that came from the setter or from a null column throws
     * NullPointerException when unboxed in a boolean context.
     */
    public Boolean getHenkilotiedot_vanhajasennumero_nayta()
    {
        return henkilotiedot_vanhajasennumero_nayta;
    }

    public void setHenkilotiedot_vanhajasennumero_nayta(Boolean henkilotiedotVanhajasennumeroNayta)
    {
        henkilotiedot_vanhajasennumero_nayta = henkilotiedotVanhajasennumeroNayta;
    }

    @Column(name = "yt_fax_sms_kaytossa")
    private Boolean yhteystiedot_fax_tekstiviesti_kaytossa = true;

    public Boolean getYhteystiedot_fax_tekstiviesti_kaytossa()
    {
        return yhteystiedot_fax_tekstiviesti_kaytossa;
    }

    public void setYhteystiedot_fax_tekstiviesti_kaytossa(Boolean yhteystiedotFaxTekstiviestiKaytossa)
    {
        yhteystiedot_fax_tekstiviesti_kaytossa = yhteystiedotFaxTekstiviestiKaytossa;
    }

    @Column(name = "yt_kotipuh_sms_kaytossa")
    private Boolean yhteystiedot_kotipuhelin_tekstiviesti_kaytossa = true;

    public Boolean getYhteystiedot_kotipuhelin_tekstiviesti_kaytossa()
    {
        return yhteystiedot_kotipuhelin_tekstiviesti_kaytossa;
    }

    public void setYhteystiedot_kotipuhelin_tekstiviesti_kaytossa(Boolean yhteystiedotKotipuhelinTekstiviestiKaytossa)
    {
        yhteystiedot_kotipuhelin_tekstiviesti_kaytossa = yhteystiedotKotipuhelinTekstiviestiKaytossa;
    }

    /**
     * Maps to yt_gsm_sms_kaytossa; the next field maps to yt_gsm2_sms_kaytossa, so the two differ
     * only by the digit in both the field and the column.
     */
    @Column(name = "yt_gsm_sms_kaytossa")
    private Boolean yhteystiedot_matkapuhelin_tekstiviesti_kaytossa = true;

    public Boolean getYhteystiedot_matkapuhelin_tekstiviesti_kaytossa()
    {
        return yhteystiedot_matkapuhelin_tekstiviesti_kaytossa;
    }

    public void setYhteystiedot_matkapuhelin_tekstiviesti_kaytossa(Boolean yhteystiedotMatkapuhelinTekstiviestiKaytossa)
    {
        yhteystiedot_matkapuhelin_tekstiviesti_kaytossa = yhteystiedotMatkapuhelinTekstiviestiKaytossa;
    }

    @Column(name = "yt_gsm2_sms_kaytossa")
    private Boolean yhteystiedot_matkapuhelin2_tekstiviesti_kaytossa = true;

    public Boolean getYhteystiedot_matkapuhelin2_tekstiviesti_kaytossa()
    {
        return yhteystiedot_matkapuhelin2_tekstiviesti_kaytossa;
    }

    public void setYhteystiedot_matkapuhelin2_tekstiviesti_kaytossa(Boolean yhteystiedotMatkapuhelin2TekstiviestiKaytossa)
    {
        yhteystiedot_matkapuhelin2_tekstiviesti_kaytossa = yhteystiedotMatkapuhelin2TekstiviestiKaytossa;
    }

    /**
     * This is the only switch here that defaults to false, so a new instance starts with this one
     * off and the other thirteen on.
     */
    @Column(name = "yt_tyopuh_sms_kaytossa")
    private Boolean yhteystiedot_tyopuhelin_tekstiviesti_kaytossa = false;

    public Boolean getYhteystiedot_tyopuhelin_tekstiviesti_kaytossa()
    {
        return yhteystiedot_tyopuhelin_tekstiviesti_kaytossa;
    }

    public void setYhteystiedot_tyopuhelin_tekstiviesti_kaytossa(Boolean yhteystiedotTyopuhelinTekstiviestiKaytossa)
    {
        yhteystiedot_tyopuhelin_tekstiviesti_kaytossa = yhteystiedotTyopuhelinTekstiviestiKaytossa;
    }

    private Boolean tyosuhteet_tyyppi_nayta = true;

    public Boolean getTyosuhteet_tyyppi_nayta()
    {
        return tyosuhteet_tyyppi_nayta;
    }

    public void setTyosuhteet_tyyppi_nayta(Boolean tyosuhteetTyyppiNayta)
    {
        tyosuhteet_tyyppi_nayta = tyosuhteetTyyppiNayta;
    }

    private Boolean tyosuhteet_ammatti_nayta = true;

    public Boolean getTyosuhteet_ammatti_nayta()
    {
        return tyosuhteet_ammatti_nayta;
    }

    public void setTyosuhteet_ammatti_nayta(Boolean tyosuhteetAmmattiNayta)
    {
        tyosuhteet_ammatti_nayta = tyosuhteetAmmattiNayta;
    }

    private Boolean tyosuhteet_palkka_nayta = true;

    public Boolean getTyosuhteet_palkka_nayta()
    {
        return tyosuhteet_palkka_nayta;
    }

    public void setTyosuhteet_palkka_nayta(Boolean tyosuhteetPalkkaNayta)
    {
        tyosuhteet_palkka_nayta = tyosuhteetPalkkaNayta;
    }

    /**
     * The five luokitus switches differ only by their digit, 1 to 5, and like the other
     * unannotated fields they default to true.
     */
    private Boolean tyosuhteet_luokitus1_nayta = true;

    public Boolean getTyosuhteet_luokitus1_nayta()
    {
        return tyosuhteet_luokitus1_nayta;
    }

    public void setTyosuhteet_luokitus1_nayta(Boolean tyosuhteetLuokitus1Nayta)
    {
        tyosuhteet_luokitus1_nayta = tyosuhteetLuokitus1Nayta;
    }

    private Boolean tyosuhteet_luokitus2_nayta = true;

    public Boolean getTyosuhteet_luokitus2_nayta()
    {
        return tyosuhteet_luokitus2_nayta;
    }

    public void setTyosuhteet_luokitus2_nayta(Boolean tyosuhteetLuokitus2Nayta)
    {
        tyosuhteet_luokitus2_nayta = tyosuhteetLuokitus2Nayta;
    }

    private Boolean tyosuhteet_luokitus3_nayta = true;

    public Boolean getTyosuhteet_luokitus3_nayta()
    {
        return tyosuhteet_luokitus3_nayta;
    }

    public void setTyosuhteet_luokitus3_nayta(Boolean tyosuhteetLuokitus3Nayta)
    {
        tyosuhteet_luokitus3_nayta = tyosuhteetLuokitus3Nayta;
    }

    private Boolean tyosuhteet_luokitus4_nayta = true;

    public Boolean getTyosuhteet_luokitus4_nayta()
    {
        return tyosuhteet_luokitus4_nayta;
    }

    public void setTyosuhteet_luokitus4_nayta(Boolean tyosuhteetLuokitus4Nayta)
    {
        tyosuhteet_luokitus4_nayta = tyosuhteetLuokitus4Nayta;
    }

    /**
     * This is the last field; toString lists the fields by hand, so a new switch also needs its
     * own getter, setter and toString entry.
     */
    private Boolean tyosuhteet_luokitus5_nayta = true;

    public Boolean getTyosuhteet_luokitus5_nayta()
    {
        return tyosuhteet_luokitus5_nayta;
    }

    public void setTyosuhteet_luokitus5_nayta(Boolean tyosuhteetLuokitus5Nayta)
    {
        tyosuhteet_luokitus5_nayta = tyosuhteetLuokitus5Nayta;
    }
}
