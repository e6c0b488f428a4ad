/*
 * Maps one row of LYYTI.LT_OHJAUS, a named parameter with its group, order number, value and
 * description, as a JPA entity that LTOhjausDAO reads and writes through three named queries. The
 * parameter name is the primary key, so there is at most one row per name. Jackson leaves out
 * paivittaja, paivitysPvm and versio when it reads or writes JSON. equals and hashCode use the
 * same seven content fields, so equal instances always hash alike in hash-based collections.
 */
package com.jallanor.ac.service.op.entity.lyyti;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

/**
 * JPQL names the entity LTOHJAUS, not the class or table. LTOhjausGetAll sorts by ryhma and then
 * by nimi, both ascending. LTOhjaus.getNames returns only the name strings.
 */
@Entity(name = "LTOHJAUS")
@NamedQueries(value = {
        @NamedQuery(
                name    =   "LTOhjausGetAll", 
                query   =   "SELECT o FROM LTOHJAUS o ORDER BY o.ryhma, o.nimi ASC"),
        @NamedQuery(
                name    =   "LTOhjaus.getByName", 
                query   =   "SELECT DISTINCT o FROM LTOHJAUS o WHERE o.nimi = :nimi"),
        @NamedQuery(
                name    =   "LTOhjaus.getNames", 
                query   =   "SELECT DISTINCT o.nimi FROM LTOHJAUS o")
})
@JsonIgnoreProperties(value = {"paivittaja", "paivitysPvm", "versio"})
@Table(schema = "LYYTI", name = "LT_OHJAUS",
        uniqueConstraints = {
    @UniqueConstraint(columnNames = {"PARAMETRI_NIMI"})
})
public class LTOhjaus implements Serializable {

    // This is the primary key and no generator is declared, so the caller must set it before
    // persist. findByName looks rows up by this value.
    @Id
    @Column(name = "PARAMETRI_NIMI", nullable = false, length = 30)
    private String  nimi;           // parametrin nimi
    
    @Column(name = "PARAMETRI_RYHMA", nullable = false, length = 10)
    private String  ryhma;          // parametrin ryhma
    
    // A primitive long, so an instance where it was never set holds 0, and 0 is written to the NOT
    // NULL column.
    @Column(name = "JARJESTYS_NRO", nullable = false)
    private long    jarjestysNro;   // jarjestysnumero
    
    @Column(name = "PARAMETRI_ARVO", nullable = true, length = 200)
    private String  arvo;           // parametrin arvo
    
    @Column(name = "SELITYS", nullable = false, length = 200)
    private String  selitys;        // parametrin selitys
    
    // TemporalType.DATE stores only the calendar date, so the value read back has no time of day.
    @Column(name = "PAIVITYSPVM", nullable = true, length = 30)
    @Temporal(TemporalType.DATE)
    private Date    paivitysPvm;    // viimeisen paivityksen pvm
    
    @Column(name = "PAIVITTAJA", nullable = true, length = 30)
    private String  paivittaja;     // viimeisen paivityksen toimija

    @Column(name = "VERSIO", nullable = true, length = 10)
    private String  versio;
    
    // This is an ordinary column, not a JPA version field, so only setVersioId changes it. It
    // defaults to 0 when never set.
    @Column(name = "VERSION_ID", nullable = false)
    private long    versioId;

    public String getNimi() {
        return nimi;
    }

    public String getRyhma() {
        return ryhma;
    }

    public long getJarjestysNro() {
        return jarjestysNro;
    }

    public String getArvo() {
        return arvo;
    }

    public String getSelitys() {
        return selitys;
    }

    public Date getPaivitysPvm() {
        return paivitysPvm;
    }

    public String getPaivittaja() {
        return paivittaja;
    }

    public String getVersio() {
        return versio;
    }

    public long getVersioId() {
        return versioId;
    }

    public void setNimi(String nimi) {
        this.nimi = nimi;
    }

    public void setRyhma(String ryhma) {
        this.ryhma = ryhma;
    }

    public void setJarjestysNro(long jarjestysNro) {
        this.jarjestysNro = jarjestysNro;
    }

    public void setArvo(String arvo) {
        this.arvo = arvo;
    }

    public void setSelitys(String selitys) {
        this.selitys = selitys;
    }

    public void setPaivitysPvm(Date paivitysPvm) {
        this.paivitysPvm = paivitysPvm;
    }

    public void setPaivittaja(String paivittaja) {
        this.paivittaja = paivittaja;
    }

    public void setVersio(String versio) {
        this.versio = versio;
    }

    public void setVersioId(long versioId) {
        this.versioId = versioId;
    }

    @Override
    public String toString() {
        return "LTOhjaus(nimi=" + getNimi() + ", ryhma=" + getRyhma() + ", jarjestysNro=" + getJarjestysNro()
                + ", arvo=" + getArvo() + ", selitys=" + getSelitys() + ", paivitysPvm=" + getPaivitysPvm()
                + ", paivittaja=" + getPaivittaja() + ", versio=" + getVersio() + ", versioId=" + getVersioId() + ")";
    }

    // versio and versioId are not part of equality
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LTOhjaus)) {
            return false;
        }
        LTOhjaus other = (LTOhjaus) o;
        // Asking the other object's canEqual lets a subclass that overrides it refuse equality in
        // both directions, which keeps equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        // These are the same seven fields as in hashCode. The long order number is compared with
        // ==, and the other fields go through Objects.equals, so two nulls match.
        return Objects.equals(getNimi(), other.getNimi())
                && Objects.equals(getRyhma(), other.getRyhma())
                && getJarjestysNro() == other.getJarjestysNro()
                && Objects.equals(getArvo(), other.getArvo())
                && Objects.equals(getSelitys(), other.getSelitys())
                && Objects.equals(getPaivitysPvm(), other.getPaivitysPvm())
                && Objects.equals(getPaivittaja(), other.getPaivittaja());
    }

    public boolean canEqual(Object other) {
        return other instanceof LTOhjaus;
    }

    @Override
    public int hashCode() {
        // Starting from 1 and multiplying by 277 before each field makes field order matter, so
        // swapping the values of ryhma and nimi changes the hash.
        final int prime = 277;
        int result = 1;
        result = result * prime + Objects.hashCode(getNimi());
        result = result * prime + Objects.hashCode(getRyhma());
        long jarjestys = getJarjestysNro();
        // XORs the high and low 32-bit halves of the order number. For 4294967297, shifting gives
        // 1, and 1 XOR 4294967297 is 4294967296; the int cast keeps the low 32 bits, which gives
        // 0.
        result = result * prime + (int) (jarjestys >>> 32 ^ jarjestys);
        result = result * prime + Objects.hashCode(getArvo());
        result = result * prime + Objects.hashCode(getSelitys());
        result = result * prime + Objects.hashCode(getPaivitysPvm());
        result = result * prime + Objects.hashCode(getPaivittaja());
        return result;
    }
}
