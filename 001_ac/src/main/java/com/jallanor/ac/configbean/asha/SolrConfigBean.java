/*
 * Holds the Solr full-import settings as a configuration entity whose fields carry in-code
 * defaults and Bean Validation constraints. Every setting field is marked @Transient, so JPA maps
 * none of them to entity columns, and the private fields are read and written through their getter
 * and setter pairs. List-like settings such as work queues and states are kept as comma-separated
 * strings, not parsed collections. toString reads each setting through its getter.
 */
package com.jallanor.ac.configbean.asha;

import com.jallanor.ac.annotation.ApplicationConfiguration;
import com.jallanor.ac.annotation.ConfigBeanProperty;
import com.jallanor.ac.annotation.DefaultValue;
import com.jallanor.ac.application.asha.AshaApplication;
import com.jallanor.ac.registry.entity.ConfigurationBean;

import javax.persistence.Entity;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

/**
 * Bean containing all fields that are needed for 
 * full import of Solr indexes from MFiles content
 */
@Entity
@ApplicationConfiguration(AshaApplication.class)
public class SolrConfigBean extends ConfigurationBean
{
    private static final long serialVersionUID = 7545514471852807401L;

    @Override
    public String toString()
    {
        // Lists all eight settings in declaration order; NOT_USED is a constant rather than a
        // setting, so it is left out.
        return  "SolrConfigBean" + "(" +
                "nonGroupedWorkQueues=" + getNonGroupedWorkQueues() + ", " +
                "nonGroupedStates=" + getNonGroupedStates() + ", " +
                "archivedSolrUrl=" + getArchivedSolrUrl() + ", " +
                "archivedStates=" + getArchivedStates() + ", " +
                "statesToSkipWhileImport=" + getStatesToSkipWhileImport() + ", " +
                "solrServerSimpleClassName=" + getSolrServerSimpleClassName() + ", " +
                "fullImportBatchSize=" + getFullImportBatchSize() + ", " +
                "solrToUtcSyncFineTune=" + getSolrToUtcSyncFineTune() + ")";
    }
    
    public static final String NOT_USED = "NOTUSED";

    @DefaultValue("jallanor.assoc.aada.solr.non.grouped.work.queues")
    @Transient
    @ConfigBeanProperty
    private String nonGroupedWorkQueues = "1,4,8,7,6,5";

    public String getNonGroupedWorkQueues()
    {
        return nonGroupedWorkQueues;
    }

    public void setNonGroupedWorkQueues(String nonGroupedWorkQueues)
    {
        this.nonGroupedWorkQueues = nonGroupedWorkQueues;
    }
    
    @DefaultValue("jallanor.assoc.aada.solr.non.grouped.states")
    @Transient
    @ConfigBeanProperty
    private String nonGroupedStates = "105,106,103,109";
    
    public String getNonGroupedStates()
    {
        return nonGroupedStates;
    }

    public void setNonGroupedStates(String nonGroupedStates)
    {
        this.nonGroupedStates = nonGroupedStates;
    }
    
    @DefaultValue("jallanor.assoc.aada.separate.core.url")
    @NotNull(message = "archivedSolrUrl is compulsory, " +
    		"if not wanted, give value '" + NOT_USED + "'")
    @Transient
    @ConfigBeanProperty
    private String archivedSolrUrl;

    public String getArchivedSolrUrl()
    {
        return archivedSolrUrl;
    }

    public void setArchivedSolrUrl(String archivedSolrUrl)
    {
        this.archivedSolrUrl = archivedSolrUrl;
    }
    
    @DefaultValue("106")
    @NotNull(message = "archivedStates is compulsory")
    @Transient
    @ConfigBeanProperty
    private String archivedStates = "106";

    public String getArchivedStates()
    {
        return archivedStates;
    }

    public void setArchivedStates(String archivedStates)
    {
        this.archivedStates = archivedStates;
    }
    
    @DefaultValue("jallanor.assoc.aada.solr.skip.states.to.import.to.main.core")
    @NotNull(message = "statesToSkipWhileImport is compulsory")
    @Transient
    @ConfigBeanProperty
    private String statesToSkipWhileImport = "110,111,120";

    public String getStatesToSkipWhileImport()
    {
        return statesToSkipWhileImport;
    }

    public void setStatesToSkipWhileImport(String statesToSkipWhileImport)
    {
        this.statesToSkipWhileImport = statesToSkipWhileImport;
    }
    
    @DefaultValue("HttpSolrServer")
    @NotNull(message = "solrServerSimpleClassName name is compulsory")
    @Transient
    @ConfigBeanProperty
    private String solrServerSimpleClassName = "HttpSolrServer";

    public String getSolrServerSimpleClassName()
    {
        return solrServerSimpleClassName;
    }

    public void setSolrServerSimpleClassName(String solrServerSimpleClassName)
    {
        this.solrServerSimpleClassName = solrServerSimpleClassName;
    }
    
    @NotNull(message = "fullImportBatchSize is compulsory")
    @Transient
    @ConfigBeanProperty
    private Integer fullImportBatchSize = 5000;
    
    public Integer getFullImportBatchSize()
    {
        return this.fullImportBatchSize;
    }
    
    public void setFullImportBatchSize(Integer fullImportBatchSize)
    {
        this.fullImportBatchSize = fullImportBatchSize;
    }
    
    /**
     * Unlike archivedSolrUrl, the opt-out here is the literal 'none' rather than NOT_USED, and the
     * initializer starts from that opt-out.
     */
    @DefaultValue("solr.to.utc.sync.finetune")
    @NotNull(message = "solrToUtcSyncFineTune is compulsory, " +
            "if not used give value 'none'")
    @Transient
    @ConfigBeanProperty
    private String solrToUtcSyncFineTune = "none";
    
    /**
     * Flag that tells is such configuration requested, where changes made to 
     * case's state in Solr core are immediately forwarded to mainRuntime
     * @return
     */
    public String getSolrToUtcSyncFineTune()
    {
        return this.solrToUtcSyncFineTune;
    }
    
    public void setSolrToUtcSyncFineTune(String solrToUtcSyncFineTune)
    {
        this.solrToUtcSyncFineTune = solrToUtcSyncFineTune;
    }
}
