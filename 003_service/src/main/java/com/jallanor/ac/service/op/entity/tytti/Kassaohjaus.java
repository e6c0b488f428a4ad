/*
 * Maps one row of TYTTI.KASSAOHJAUS, a named control setting with group, number, optional value,
 * description and LT number, as a JPA entity that KassaohjausDAO reads and writes. The surrogate
 * key tktId comes from the TKT_ID_SEQ sequence, and the table keeps each pair of name and LT
 * number unique, so one name can appear once per LT number. versio is the JPA version field used
 * for optimistic locking. equals and hashCode use the same eight content fields.
 */
package com.jallanor.ac.service.op.entity.tytti;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

/**
 * JPQL names the entity KASSAOHJAUS. Kassaohjaus.getByName returns one row for each LT number that
 * shares the name, and getNames merges such repeated names with DISTINCT. JSON leaves out the key,
 * nro, updater, update date, LT number and version.
 */
@Entity(name = "KASSAOHJAUS")
@NamedQueries(value = {
        @NamedQuery(
                name    =   "KassaohjausGetAll", 
                query   =   "SELECT k FROM KASSAOHJAUS k ORDER BY k.ryhma, k.nimi ASC"),
        @NamedQuery(
                name    =   "Kassaohjaus.getByName", 
                query   =   "SELECT DISTINCT k FROM KASSAOHJAUS k WHERE k.nimi = :nimi"),
        @NamedQuery(
                name    =   "Kassaohjaus.getNames", 
                query   =   "SELECT DISTINCT k.nimi FROM KASSAOHJAUS k")
})
@Table(schema = "TYTTI", name = "KASSAOHJAUS",
        uniqueConstraints = {
    @UniqueConstraint(columnNames = {"NIMI", "LT_NRO"})
})
@JsonIgnoreProperties(value = {"tktId", "nro", "paivittaja", "paivitysPvm", "ltNro", "versio"})
public class Kassaohjaus implements Serializable {

    private static final long   serialVersionUID = -69819737104502177L;
    
    private static final String TKT_ID_SEQUENCE = "TKT_ID_SEQ";
    
    // Property access makes JPA read and write the key through getTktId and setTktId. On persist,
    // AUTO with the named generator takes the key from TKT_ID_SEQ.
    @Id
    @Access(AccessType.PROPERTY)
    @SequenceGenerator(name = TKT_ID_SEQUENCE, sequenceName = TKT_ID_SEQUENCE)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = TKT_ID_SEQUENCE)
    @Column(name = "TKT_ID")
    private long    tktId;          // tunniste, luodaan sekvenssista
    
    @Column(name = "NIMI", nullable = false, length = 30)
    private String  nimi;           // ohjauksen nimi
    
    @Column(name = "RYHMA", nullable = false, length = 10)
    private String  ryhma;          // ohjauksen ryhma
    
    // Declared with precision 3 and scale 0, that is, a whole number of up to three digits.
    @Column(name = "NRO", nullable = false, precision = 3, scale = 0)
    private int     nro;            // ohjauksen numero
    
    @Column(name = "ARVO", length = 100)
    private String  arvo;           // ohjausparametrin arvo, ei pakollinen
    
    @Column(name = "SELITYS", length = 70)
    private String  selitys;        // ohjausparametrin selite, ei pakollinen
    
    @Column(name = "PAIVITTAJA", length = 30)
    private String paivittaja;      // paivittajan tunniste
    
    // TemporalType.DATE stores only the calendar date, so the value read back has no time of day.
    @Column(name = "PAIVITYSPVM", length = 7)
    @Temporal(TemporalType.DATE)    
    private Date    paivitysPvm;    // paivityksen aika
    
    @Column(name = "LT_NRO", length = 3)
    private String  ltNro;          // LT-numero, ei pakollinen
    
    // @Version makes the provider increment versio on each update and check it on write. Writing
    // an instance whose versio is behind the stored value fails with OptimisticLockException.
    @Version
    @Column(name = "VERSION_ID")
    private long    versio;         // versionumero, optimistinen lukitus

    public long getTktId() {
        return tktId;
    }

    public String getNimi() {
        return nimi;
    }

    public String getRyhma() {
        return ryhma;
    }

    public int getNro() {
        return nro;
    }

    public String getArvo() {
        return arvo;
    }

    public String getSelitys() {
        return selitys;
    }

    public String getPaivittaja() {
        return paivittaja;
    }

    public Date getPaivitysPvm() {
        return paivitysPvm;
    }

    public String getLtNro() {
        return ltNro;
    }

    public long getVersio() {
        return versio;
    }

    public void setTktId(long tktId) {
        this.tktId = tktId;
    }

    public void setNimi(String nimi) {
        this.nimi = nimi;
    }

    public void setRyhma(String ryhma) {
        this.ryhma = ryhma;
    }

    public void setNro(int nro) {
        this.nro = nro;
    }

    public void setArvo(String arvo) {
        this.arvo = arvo;
    }

    public void setSelitys(String selitys) {
        this.selitys = selitys;
    }

    public void setPaivittaja(String paivittaja) {
        this.paivittaja = paivittaja;
    }

    public void setPaivitysPvm(Date paivitysPvm) {
        this.paivitysPvm = paivitysPvm;
    }

    public void setLtNro(String ltNro) {
        this.ltNro = ltNro;
    }

    // Setting versio by hand changes the value that the optimistic lock check compares against.
    public void setVersio(long versio) {
        this.versio = versio;
    }

    @Override
    public String toString() {
        return "Kassaohjaus(tktId=" + getTktId() + ", nimi=" + getNimi() + ", ryhma=" + getRyhma() + ", nro=" + getNro()
                + ", arvo=" + getArvo() + ", selitys=" + getSelitys() + ", paivittaja=" + getPaivittaja()
                + ", paivitysPvm=" + getPaivitysPvm() + ", ltNro=" + getLtNro() + ", versio=" + getVersio() + ")";
    }

    // tktId and versio are not part of equality
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Kassaohjaus)) {
            return false;
        }
        Kassaohjaus other = (Kassaohjaus) o;
        // Asking the other object's canEqual lets a subclass that overrides it refuse equality in
        // both directions.
        if (!other.canEqual(this)) {
            return false;
        }
        // These are the same eight fields as in hashCode. Because the generated key is left out, a
        // new instance and its persisted copy stay equal as long as their contents match.
        return Objects.equals(getNimi(), other.getNimi())
                && Objects.equals(getRyhma(), other.getRyhma())
                && getNro() == other.getNro()
                && Objects.equals(getArvo(), other.getArvo())
                && Objects.equals(getSelitys(), other.getSelitys())
                && Objects.equals(getPaivittaja(), other.getPaivittaja())
                && Objects.equals(getPaivitysPvm(), other.getPaivitysPvm())
                && Objects.equals(getLtNro(), other.getLtNro());
    }

    public boolean canEqual(Object other) {
        return other instanceof Kassaohjaus;
    }

    @Override
    public int hashCode() {
        final int prime = 277;
        int result = 1;
        result = result * prime + Objects.hashCode(getNimi());
        result = result * prime + Objects.hashCode(getRyhma());
        // For an instance with only nimi set and all other fields null or 0, the result is (277 +
        // nimi's hash) multiplied by 277 seven more times, in int arithmetic that wraps on
        // overflow.
        result = result * prime + getNro();
        result = result * prime + Objects.hashCode(getArvo());
        result = result * prime + Objects.hashCode(getSelitys());
        result = result * prime + Objects.hashCode(getPaivittaja());
        result = result * prime + Objects.hashCode(getPaivitysPvm());
        result = result * prime + Objects.hashCode(getLtNro());
        return result;
    }

}
