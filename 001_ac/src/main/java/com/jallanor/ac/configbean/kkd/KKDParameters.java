/*
 * Holds KKD application parameters as a JPA entity bound to KKDApplication. Every value sits in a
 * Transient field marked ConfigBeanProperty, so JPA maps none of them to columns. Seven fields
 * carry a DefaultValue annotation naming one of the public key constants, and other code can use
 * those constants to refer to the same parameters; systemLang and langFileName have no such key.
 * The getters and setters read and write the fields directly, and toString reads the values back
 * through the getters.
 */
package com.jallanor.ac.configbean.kkd;

import com.jallanor.ac.annotation.ApplicationConfiguration;
import com.jallanor.ac.annotation.ConfigBeanProperty;
import com.jallanor.ac.annotation.DefaultValue;
import com.jallanor.ac.application.kkd.KKDApplication;
import com.jallanor.ac.registry.entity.ConfigurationBean;

import javax.persistence.Entity;
import javax.persistence.Transient;

/**
 * This class represents KKD specific configuration parameters.
 */

@Entity
@ApplicationConfiguration(value = KKDApplication.class)
public class KKDParameters extends ConfigurationBean {

    private static final long serialVersionUID = -4993090790213316711L;

    // Parameter keys
    public static final String AADA_IN_USE = "jallanor.assoc.tkt.aadaInUse";
    public static final String TYTTI_ADMIN_APP_NAME = "jallanor.assoc.tkt.tyttiAdminAppName";
    public static final String TYTTI_ADMIN_APP_NUMBER = "jallanor.assoc.tkt.tyttiAdminAppNumber";
    public static final String TYTTI_PORTAL_SERVER = "jallanor.assoc.tkt.tytti.portal.server";
    /**
     * The two collection keys differ only by the extra tkt segment; solrCollection and
     * solrTktCollection are tied to them separately.
     */
    public static final String TKT_SOLR_CONTEXT_URL = "jallanor.assoc.tkt.solr.context.url";
    public static final String TKT_SOLR_COLLECTION_NAME = "jallanor.assoc.tkt.solr.collection.name";
    public static final String TKT_SOLR_TKT_COLLECTION_NAME = "jallanor.assoc.tkt.solr.tkt.collection.name";

    // UI
    @Transient
    @ConfigBeanProperty
    private String systemLang;
    /**
     * Like systemLang, this field has no DefaultValue key.
     */
    @Transient
    @ConfigBeanProperty
    private String langFileName;

    /**
     * Declared as Boolean rather than boolean, so the getter can return null when nothing has been
     * set; callers must check before unboxing.
     */
    @DefaultValue(AADA_IN_USE)
    @Transient
    @ConfigBeanProperty
    private Boolean aadaInUse;

    /**
     * Each key-linked field follows the same pattern: the annotation argument is the matching
     * constant above, so changing a key string changes which parameter the field is tied to.
     */
    @DefaultValue(TYTTI_ADMIN_APP_NAME)
    @Transient
    @ConfigBeanProperty
    private String tyttiAdminAppName;

    @DefaultValue(TYTTI_ADMIN_APP_NUMBER)
    @Transient
    @ConfigBeanProperty
    private String tyttiAdminAppNumber;

    @DefaultValue(TYTTI_PORTAL_SERVER)
    @Transient
    @ConfigBeanProperty
    private String tyttiPortalServer;

    @DefaultValue(TKT_SOLR_CONTEXT_URL)
    @Transient
    @ConfigBeanProperty
    private String solrContextUrl;

    @DefaultValue(TKT_SOLR_COLLECTION_NAME)
    @Transient
    @ConfigBeanProperty
    private String solrCollection;

    @DefaultValue(TKT_SOLR_TKT_COLLECTION_NAME)
    @Transient
    @ConfigBeanProperty
    private String solrTktCollection;

    @Override
    public String toString() {
        // Prints all nine values, a null one as the text null, by calling the getters, so an
        // overriding getter changes the output.
        return "KKDParameters(systemLang=" + this.getSystemLang() + ", langFileName="
                + this.getLangFileName() + ", aadaInUse=" + this.getAadaInUse()
                + ", tyttiAdminAppName=" + this.getTyttiAdminAppName()
                + ", tyttiAdminAppNumber=" + this.getTyttiAdminAppNumber()
                + ", tyttiPortalServer=" + this.getTyttiPortalServer()
                + ", solrContextUrl=" + this.getSolrContextUrl()
                + ", solrCollection=" + this.getSolrCollection()
                + ", solrTktCollection=" + this.getSolrTktCollection() + ")";

    }

    public String getSystemLang() {
        return systemLang;
    }

    public void setSystemLang(String systemLang) {
        this.systemLang = systemLang;
    }

    public String getLangFileName() {
        return langFileName;
    }

    public void setLangFileName(String langFileName) {
        this.langFileName = langFileName;
    }

    /**
     * Returns the wrapper as stored, null included.
     */
    public Boolean getAadaInUse() {
        return aadaInUse;
    }

    public void setAadaInUse(Boolean aadaInUse) {
        this.aadaInUse = aadaInUse;
    }

    public String getTyttiAdminAppName() {
        return tyttiAdminAppName;
    }

    public void setTyttiAdminAppName(String tyttiAdminAppName) {
        this.tyttiAdminAppName = tyttiAdminAppName;
    }

    public String getTyttiAdminAppNumber() {
        return tyttiAdminAppNumber;
    }

    public void setTyttiAdminAppNumber(String tyttiAdminAppNumber) {
        this.tyttiAdminAppNumber = tyttiAdminAppNumber;
    }

    public String getTyttiPortalServer() {
        return this.tyttiPortalServer;
    }

    public void setTyttiPortalServer(String tyttiPortalServer) {
        this.tyttiPortalServer = tyttiPortalServer;
    }

    public String getSolrContextUrl() {
        return solrContextUrl;
    }

    public void setSolrContextUrl(String solrContextUrl) {
        this.solrContextUrl = solrContextUrl;
    }

    public String getSolrCollection() {
        return solrCollection;
    }

    public void setSolrCollection(String solrCollection) {
        this.solrCollection = solrCollection;
    }

    public String getSolrTktCollection() {
        return solrTktCollection;
    }

    public void setSolrTktCollection(String solrTktCollection) {
        this.solrTktCollection = solrTktCollection;
    }

}
