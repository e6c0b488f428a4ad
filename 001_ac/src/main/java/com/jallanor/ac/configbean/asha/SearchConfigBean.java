package com.jallanor.ac.configbean.asha;

import com.jallanor.ac.annotation.ApplicationConfiguration;
import com.jallanor.ac.annotation.ConfigBeanProperty;
import com.jallanor.ac.annotation.DefaultValue;
import com.jallanor.ac.application.asha.AshaApplication;
import com.jallanor.ac.configbean.asha.validation.FlexGroup;
import com.jallanor.ac.configbean.asha.validation.ProviderConfigurable;
import com.jallanor.ac.configbean.asha.validation.Reflected;
import com.jallanor.ac.registry.entity.ConfigurationBean;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Transient;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

/**
 * Bean containing configuration related to searching. 
 * <br/>Also holds mapping between Solr schemas and MFiles object property fields
 */
@Entity
@ApplicationConfiguration(AshaApplication.class)
@ProviderConfigurable(
	  groups=FlexGroup.class, 
      message = "Incorrect mapping", 
      classValidator = "com.jallanor.asha.app.util.validation.ProviderConfigurationValidator")
public class SearchConfigBean extends ConfigurationBean
{        
    /**
     * Keep this value fixed so that previously serialized instances still deserialize.
     */
    private static final long serialVersionUID = -3145123097301830567L;

    @Override
    public String toString()
    {
        // Lists every configuration property through its getter. Add a new property here too, or
        // it is missing from logs. Unset values print as "null".
        return  "SearchConfigBean" + "(" +
                "id_solr_MFilesMapping=" + getId_solr_MFilesMapping() + ", " +
                "stringCriterias=" + getStringCriterias() + ", " +
                "dateCriterias=" + getDateCriterias() + ", " +
                "valueListCriterias=" + getValueListCriterias() + ", " +
                "solrMaxRows=" + getSolrMaxRows() + ", " +
                "propDef_valueListIdMapping=" + getPropDef_valueListIdMapping() + ", " +
                "timeStamp_Solr_IdMapping=" + getTimeStamp_Solr_IdMapping() + ", " +
                "string_Solr_IdMapping=" + getString_Solr_IdMapping() + ", " +
                "valuelist_Solr_IdMapping=" + getValuelist_Solr_IdMapping() + ", " +
                "solrEnabled=" + getSolrEnabled() + ", " +
                "notGroupedStates=" + getNotGroupedStates() + ", " +
                "expirationGap=" + getExpirationGap() + ", " +
                "lockExpirationInMillis=" + getLockExpirationInMillis() + ", " +
                "notGroupedWorkQueues=" + getNotGroupedWorkQueues() + ", " +
                "solrServer=" + getSolrServer() + ", " +
                "solrTyttiServer=" + getSolrTyttiServer() + ", " +
                "propertyValUIMapping=" + getPropertyValUIMapping() + ", " +
                "multipleAdditionalInfoLegend=" + getMultipleAdditionalInfoLegend() + ", " +
                "multipleOfficialsLegend=" + getMultipleOfficialsLegend() + ", " +
                "defaultSortings=" + getDefaultSortings() + ", " +
                "useSolrToGetCustomer=" + getUseSolrToGetCustomer() + ", " +
                "waitMillisBtwCmds=" + getWaitMillisBtwCmds() + ", " +
                "waitMillisAftrUiUpdAtLeast=" + getWaitMillisAftrUiUpdAtLeast() + ", " +
                "waitMillisMFiles=" + getWaitMillisMFiles() + ", " +
                "excludeKorvaFromSearch=" + getExcludeKorvaFromSearch() + ", " +
                "staticCriterias=" + getStaticCriterias() + 
                ")";
    }
    
    @NotNull(message = "id_solr_MFilesMapping definition is compulsory")
    @Reflected(
      groups=FlexGroup.class, 
      message = "Incorrect mapping", 
      classValidator = "com.jallanor.asha.app.util.validation.SolrToMFilesAssociationValidator")
    @Transient
    @ConfigBeanProperty
    private String id_solr_MFilesMapping = "1_hetu_1018;2_tyyppiId_100;3_tilaId_39;4_prioriteetti_1023;" +
    		"5_kasittelijaId_1048;6_tyojonoId_1046;7_maaraaika_1024;8_saapunut_1019;9_lisatiedot_1053;" +
    		"10_sukunimi_1028;11_etunimet_1029;12_kasittelypaiva_1054;13_nimi_1055;14_korvamerkittyId_1062;" +
    		"15_hakemuskaudenAlkupaiva_1020;16_uniqueId_1160";
           
    /**
     * Defines mapping between solr fields and MFiles propertyDefId's. Each association is delimited with
     * according items: The first item in each association is a unique integer ID, 
     * associated with corresponding object propertyDef. The second item is the real solr field name and
     * the third item (with '_' delimiter from the second item) is the propertyDefId.
     * <br/>Example: 10_sukunimi_1028;11_etunimet_1029;12_kasittelypaiva_1054;.. 
     * @return as defined in example
     */
    public String getId_solr_MFilesMapping()
    {
        return id_solr_MFilesMapping;
    }
    
    /**
     * For format and further information see {@link SearchConfigBean#getId_solr_MFilesMapping()}
     * @param id_solr_MFilesMapping
     */
    public void setId_solr_MFilesMapping(String id_solr_MFilesMapping)
    {
        this.id_solr_MFilesMapping = id_solr_MFilesMapping;
    }
    
    @NotNull(message = "valueListCriterias definition is compulsory")
    @Transient
    @ConfigBeanProperty
    private String stringCriterias = 
      "SimpleStringCriteriaProvider;ID:13&reqKey:nimi&op:WHITESPACE_AND|" +
      "SimpleStringCriteriaProvider;ID:1&reqKey:hetu";
    
    public String getStringCriterias()
    {
        return stringCriterias;
    }
        
    public void setStringCriterias(String stringCriterias)
    {
        this.stringCriterias = stringCriterias;
    }
    
    @NotNull(message = "valueListCriterias definition is compulsory")
    @Transient
    @ConfigBeanProperty    
    private String dateCriterias =
        "PastDateCriteriaProvider;reqKey:saapunut&ID:8|" +
        "ApplProcessDateCriteriaProvider;reqKey:kasittelyaika&ID:12|" +
        "FutureDateCriteriaProvider;reqKey:maaraaika&ID:7|" +
        "SimpleDateCriteriaProvider;reqKey:hakemuskaudenAlkupaiva&ID:15";
    
    public String getDateCriterias()
    {
        return dateCriterias;
    }
    
    public void setDateCriterias(String dateCriterias)
    {
        this.dateCriterias = dateCriterias;
    }
    
    
    @NotNull(message = "valueListCriterias definition is compulsory")
    @Transient
    @ConfigBeanProperty
    /**
     * javaProviderClass;reqKey:requestKey&propdefId:1024-- | javaProviderClass&ID:2
     */
    private String valueListCriterias = 
        "StateCriteriaProvider;ID:3|" +
        "MultiSelectCriteriaProvider;reqKey:dokumentinTyyppi&ID:2|" +
        "WorkQueueCriteriaProvider;reqKey:tyojono&ID:6&workQueueId:2|" +
        "OfficialCriteriaProvider;ID:5|" +
        "EarmarkedCriteriaProvider;ID:14";            
    
    public String getValueListCriterias()
    {
        return valueListCriterias;
    }
    
    /**
     * Example: javaProviderClass;reqKey:requestKey&propdefId:1024| javaProviderClass&ID:2
     * @param valueListCriterias
     */
    public void setValueListCriterias(String valueListCriterias)
    {
        this.valueListCriterias = valueListCriterias;
    }
        
    @Transient
    @ConfigBeanProperty
    private Integer solrMaxRows;
    
    public Integer getSolrMaxRows()
    {
        return solrMaxRows;
    }
    
    public void setSolrMaxRows(Integer solrMaxRows)
    {
        this.solrMaxRows = solrMaxRows;
    }    
    
    @NotNull(message = "propDef_valueListIdMapping definition is compulsory")
    @Reflected(
      groups=FlexGroup.class, 
      message = "Incorrect mapping", 
      classValidator = "com.jallanor.asha.app.util.validation.PropDefValueListIdValidator")
    @Transient
    @ConfigBeanProperty
    private String propDef_valueListIdMapping = "100_1;39_8;1023_101;1048_103;1046_102;1062_103";

    /**
     * The first part is MFilesObjectPropertyID and for corresponding delimiting occurrences,
     * those are associated with MFilesvalueListPropertyID.
     * This part is needed for getting object property displayValues to solr.
     * Example: 100_1;39_8;1023_101;1048_103;1046_102
     * 
     * @return according to example
     */
    public String getPropDef_valueListIdMapping()
    {
        return propDef_valueListIdMapping;
    }

    /**
     * For format and further information, see {@link SearchConfigBean#getPropDef_valueListIdMapping()}
     * @param propDef_valueListIdMapping
     */
    public void setPropDef_valueListIdMapping(String propDef_valueListIdMapping)
    {
        this.propDef_valueListIdMapping = propDef_valueListIdMapping;
    }
    
    @Deprecated
    @Transient
    @ConfigBeanProperty
    private String timeStamp_Solr_IdMapping = "7;8;12";
     
    /**
     * The association between Solr schema fields IDs.
     * solr id's are delimited with ';' in calling implementation 
     * @return
     */
    @Deprecated
    public String getTimeStamp_Solr_IdMapping()
    {
        return timeStamp_Solr_IdMapping;
    }

    /**
     * For delimiter character see {@link SearchConfigBean#getTimeStamp_Solr_IdMapping()} 
     * @param timeStamp_Solr_IdMapping
     */
    @Deprecated
    public void setTimeStamp_Solr_IdMapping(String timeStamp_Solr_IdMapping)
    {
        this.timeStamp_Solr_IdMapping = timeStamp_Solr_IdMapping;
    }
    
    /**
     * The association between Solr schema fields IDs.
     * solr id's are delimited with ';' in calling implementation
     */
    @Deprecated
    @Transient
    @ConfigBeanProperty
    private String string_Solr_IdMapping = "1;10;11";
    
    @Deprecated
    public String getString_Solr_IdMapping()
    {
        return string_Solr_IdMapping;
    }

    /**
     * For delimiter character see {@link SearchConfigBean#getString_Solr_IdMapping()}
     * @param string_Solr_IdMapping
     */
    @Deprecated
    public void setString_Solr_IdMapping(String string_Solr_IdMapping)
    {
        this.string_Solr_IdMapping = string_Solr_IdMapping;
    }    
    
    /**
     * The association between Solr schema fields IDs and MFiles propertyDef_valueListId's.
     * The first set of id's are the Solr ID. For each of delimited items,
     * those are associated with the second item (with '_' as delimiter in between) what is the
     * mfiles corresponding propertyDefValueListId.  
     */
    @NotNull(message = "valuelist_Solr_IdMapping definition is compulsory")
    @Transient
    @ConfigBeanProperty
    private String valuelist_Solr_IdMapping = "100_1;39_8;1023_101;1048_103;1046_102;1062_103";

    public String getValuelist_Solr_IdMapping()
    {
        return valuelist_Solr_IdMapping;
    }

    public void setValuelist_Solr_IdMapping(String valuelist_Solr_IdMapping)
    {
        this.valuelist_Solr_IdMapping = valuelist_Solr_IdMapping;
    }
    
    @Transient
    @ConfigBeanProperty
    @Deprecated
    private Boolean solrEnabled = true;    
        
    /**
     * Boolean to describe whether solr is enabled or not. 
     * If solr is not enabled, sorting and filtering in case of searching would be 
     * done with appserver
     */    
    @Deprecated
    public Boolean getSolrEnabled()
    {
        return solrEnabled;
    }
    
    @Deprecated
    public void setSolrEnabled(Boolean solrEnabled)
    {
        this.solrEnabled = solrEnabled;
    }
    
    @Pattern(regexp = "(\\d+)(,\\s*\\d+)*", message="Must be comma delimited list", groups=FlexGroup.class)
    @Deprecated
    @Transient
    @ConfigBeanProperty
    private String notGroupedStates = "102,105,106";
    
    /**
     * Comma delimited list of statuses, that will not be grouped in the UI grid
     * @return List of state ids that will not be grouped 
     */
    @Deprecated
    public String getNotGroupedStates()
    {
        return notGroupedStates;
    }

    @Deprecated
    public void setNotGroupedStates(String notGroupedStates)
    {
        this.notGroupedStates = notGroupedStates;
    }
    
    @Min(value = 0, message = "Must be >= 0 ")
    @Transient
    @ConfigBeanProperty
    private Long expirationGap = 0l;
    
    /**
     * Maximum amount of millisecond to wait after targeted lock expiry time has passed
     * before removing old versions of the group's documents after modification <br/>
     * Systems that work very slow under contest of long ago identified content can
     * motivate increasing of this gap   
     */
    public Long getExpirationGap()
    {
        return expirationGap;
    }
    
    public void setExpirationGap(Long expirationGap)
    {
        this.expirationGap = expirationGap;
    }
    
    @Min(value=0, message = "Must be >= 0 ")
    @Transient
    @ConfigBeanProperty
    private Long lockExpirationInMillis = 24 * 60 * 60 * 1000l;

    /**
     * @return the lockExpirationInMillis
     */
    public Long getLockExpirationInMillis()
    {
        return lockExpirationInMillis;
    }

    /**
     * @param lockExpirationInMillis length of time after which most
     * recently established exclusive lock is released
     */
    public void setLockExpirationInMillis(Long lockExpirationInMillis)
    {
        this.lockExpirationInMillis = lockExpirationInMillis;
    }

    @Transient
    @ConfigBeanProperty
    private String notGroupedWorkQueues;
    
    /**
     * Comma delimited list of work queues, whose custmers will not be grouped 
     * into same node in the UI grid
     * @return listof ids of work queues, whose customers will not be grouped
     */
    public String getNotGroupedWorkQueues()
    {
        return notGroupedWorkQueues;
    }

    public void setNotGroupedWorkQueues(String notGroupedWorkQueues)
    {
        this.notGroupedWorkQueues = notGroupedWorkQueues;
    }
    
    @NotNull(message = "solrServer url is compulsory")
    @DefaultValue("jallanor.assoc.aada.solr.mfiles.host")
    @Transient
    @ConfigBeanProperty
    private String solrServer = "http://localhost/solr/asha/";
       
    /**
     * URL to core instance of embedded Solr server
     * @return  String URL to embedded Solr server
     */
    public String getSolrServer()
    {
        return solrServer;
    }
    
    /**
     * Default: http://localhost/solr/asha/
     * @param solrServer String URL to Solr server
     */
    public void setSolrServer(String solrServer)
    {
        this.solrServer = solrServer;
    }
    
    @NotNull(message = "solrTyttiServer url is compulsory")
    @DefaultValue("jallanor.assoc.aada.solr.personinfo.host")
    @Transient
    @ConfigBeanProperty
    private String solrTyttiServer = "http://localhost/solr/collection1/";
       
    /**
     * URL to Solr server, where Tyytit core is installed
     * @return URL to Tyytit core
     */
    public String getSolrTyttiServer()
    {
        return solrTyttiServer;
    }
    
    /**
     * Default: http://localhost/solr/collection1/
     * @param solrTyttiServer String URL to Tyytti Solr server
     */
    public void setSolrTyttiServer(String solrTyttiServer)
    {
        this.solrTyttiServer = solrTyttiServer;
    }
    
    @Transient
    @ConfigBeanProperty
    private String propertyValUIMapping = "";
    
    public String getPropertyValUIMapping()
    {
        return propertyValUIMapping;
    }

    /**
     * Format:
     * ID_IDnumber_propertyName-VALUE-fieldName&displayName&width&fieldId;ID_IDnumber_propertyName-VALUE-...
     * <br>
     * <br>Example:
     * ID_5_hetu-VALUE-content&Henkilötunnus&140&postag;ID_6_dokumentinTyyppi-VALUE-assocType&Asiakirjatyyppi&140&person_id
     * 
     * @param propertyValUIMapping
     */
    public void setPropertyValUIMapping(String propertyValUIMapping)
    {
        this.propertyValUIMapping = propertyValUIMapping;
    }
    
    @Transient
    @ConfigBeanProperty
    private String multipleAdditionalInfoLegend = "Useita lisätietoja";
    
    public String getMultipleAdditionalInfoLegend()
    {
        return multipleAdditionalInfoLegend;
    }

    /**
     * Legend that is shown to user in case of there being additional info to be shown
     * @param multipleAdditionalInfoLegend
     */
    public void setMultipleAdditionalInfoLegend(String multipleAdditionalInfoLegend)
    {
        this.multipleAdditionalInfoLegend = multipleAdditionalInfoLegend;
    }
    
    @Transient
    @ConfigBeanProperty
    private String multipleOfficialsLegend = "Useita käsittelijöitä";
    
    public String getMultipleOfficialsLegend()
    {
        return multipleOfficialsLegend;
    }

    /**
     * Legend that is shown to user in case of there being additional official to be shown
     * @param multipleOfficialsLegend
     */
    public void setMultipleOfficialsLegend(String multipleOfficialsLegend)
    {
        this.multipleOfficialsLegend = multipleOfficialsLegend;
    }
        
    @NotNull(message = "defaultSortings mapping definition is compulsory")
    @Transient
    @ConfigBeanProperty
    private String defaultSortings =
      "0=prioriteetti,maaraaika_sort,saapunut_sort,luotu|" +
      "1=prioriteetti,maaraaika_sort,saapunut_sort,luotu|" +
      "2=kasittelypaiva,saapunut_sort,luotu|" +
      "3=kasittelypaiva,saapunut_sort,luotu";
    
    public String getDefaultSortings()
    {
        return defaultSortings;
    }

    public void setDefaultSortings(String defaultSortings)
    {
        this.defaultSortings = defaultSortings;
    }
    
    @NotNull(message = "useSolrToGetCustomer definition is compulsory")
    @Transient
    @ConfigBeanProperty
    private Boolean useSolrToGetCustomer = true;
    
    /**
     * Flag that is used to tell, whether solr is initially used while specific customer
     * is meant to be found per id
     * @return
     */
    public Boolean getUseSolrToGetCustomer()
    {
        return useSolrToGetCustomer;
    }

    public void setUseSolrToGetCustomer(Boolean useSolrToGetCustomer)
    {
        this.useSolrToGetCustomer = useSolrToGetCustomer;
    }
    
    @Column(name = "WAIT_MS_BTWN_CMDS")
    @Deprecated
    @Transient    
    @ConfigBeanProperty
    private Integer waitMillisBtwCmds = 500;
    
    /**
     * Wait when sending commands to solr;
     * With Java waits need to have higher values than usually 
     * @return
     */
    @Deprecated
    public Integer getWaitMillisBtwCmds()
    {
        return waitMillisBtwCmds;
    }

    @Deprecated
    public void setWaitMillisBtwCmds(Integer waitMillisBtwCmds)
    {
        this.waitMillisBtwCmds = waitMillisBtwCmds;
    }
    
    @Column(name = "WAIT_MS_AFTR_UI_UPD_AT_LEAST")
    @Deprecated
    @Transient    
    @ConfigBeanProperty
    private Integer waitMillisAftrUiUpdAtLeast = 1500;
    
    /**
     * Forcing wait time after operation is requested to be performed by Solr
     * @return
     */
    @Deprecated
    public Integer getWaitMillisAftrUiUpdAtLeast()
    {
        return waitMillisAftrUiUpdAtLeast;
    }

    @Deprecated
    public void setWaitMillisAftrUiUpdAtLeast(Integer waitMillisAftrUiUpdAtLeast)
    {
        this.waitMillisAftrUiUpdAtLeast = waitMillisAftrUiUpdAtLeast;
    }
    
    @Column(name = "WAIT_MS_MFILES")
    @Deprecated
    @Transient
    @ConfigBeanProperty
    private Integer waitMillisMFiles = 2000;
    
    /**
     * Wait in milliseconds after requesting MFiles to do something
     */
    @Deprecated
    public Integer getWaitMillisMFiles()
    {
        return waitMillisMFiles;
    }

    @Deprecated
    public void setWaitMillisMFiles(Integer waitMillisMFiles)
    {
        this.waitMillisMFiles = waitMillisMFiles;
    }
    
    @Transient
    @ConfigBeanProperty
    private Boolean excludeKorvaFromSearch = false;
    
    /**
     * Determines, whether modified/korvaus/correction type case
     * removes original case from search and moves the acsMatter 
     * of original case into the new case
     */
    public Boolean getExcludeKorvaFromSearch()
    {
        return excludeKorvaFromSearch;
    }
    
    public void setExcludeKorvaFromSearch(Boolean excludeKorvaFromSearch)
    {
        this.excludeKorvaFromSearch = excludeKorvaFromSearch;
    }
    
    
    @Transient
    @ConfigBeanProperty
    private String staticCriterias = "";
    
    /**
     * This is to distinguish between different objectGroups
     * @return
     */
    public String getStaticCriterias()
    {
        return staticCriterias;
    }

    public void setStaticCriterias(String staticCriterias)
    {
        this.staticCriterias = staticCriterias;
    }
}
