/*
 * Holds connection details, mapping strings and date formats for access to a document vault, as a
 * JPA entity tagged for AshaApplication. Each field has a plain getter and setter that do no
 * checking themselves. All fields except dokTypeToDeadline are Transient and ConfigBeanProperty,
 * and most also carry a DefaultValue that is either a dotted key or a literal. Rules are declared
 * through Bean Validation: NotNull and Size apply in the default group, while Reflected applies in
 * the FlexGroup group and names a validator class for each mapping string. Nothing in this class
 * runs validation, so a bean is checked only when a caller validates it.
 */
package com.jallanor.ac.configbean.asha;

import com.jallanor.ac.annotation.ApplicationConfiguration;
import com.jallanor.ac.annotation.ConfigBeanProperty;
import com.jallanor.ac.annotation.DefaultValue;
import com.jallanor.ac.application.asha.AshaApplication;
import com.jallanor.ac.configbean.asha.validation.FlexGroup;
import com.jallanor.ac.configbean.asha.validation.Reflected;
import com.jallanor.ac.registry.entity.ConfigurationBean;

import javax.persistence.Entity;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.ToString;

/**
 * The generated toString leaves out username and password. The names in the list must match the
 * field names.
 */
@Entity
@ApplicationConfiguration(value = AshaApplication.class)
@ToString(exclude = {"username", "password"})
public class MfilesConfigBean extends ConfigurationBean
    {
    private static final long serialVersionUID = -7673624189551184682L;

    // NotNull alone accepts an empty string, so an empty rootUrl or username passes validation. An
    // empty password fails, because its Size(min = 1) check requires at least one character.
    @DefaultValue("jallanor.assoc.aada.mfiles.host")
    @NotNull(message = "Root url is compulsory")
    @Transient
    @ConfigBeanProperty
    private String rootUrl;

    @DefaultValue("jallanor.assoc.aada.mfiles.user")
    @NotNull(message = "Username is compulsory")
    @Transient
    @ConfigBeanProperty
    private String username;

    @DefaultValue("jallanor.assoc.aada.mfiles.password")
    @NotNull(message = "Password is compulsory")
    @Size(min = 1)
    @Transient
    @ConfigBeanProperty
    private String password;

    // Neither this field nor windowsDomain has a constraint, so both may stay null. Because this
    // one is a boxed Boolean, it can be null, true or false.
    @DefaultValue("jallanor.assoc.aada.mfiles.windows.auth")
    @Transient
    @ConfigBeanProperty
    private Boolean windowsAuthentication;

    @DefaultValue("jallanor.assoc.aada.mfiles.windows.domain")
    @Transient
    @ConfigBeanProperty
    private String windowsDomain;

    public String getRootUrl()
        {
        return rootUrl;
        }

    public void setRootUrl(String rootUrl)
        {
        this.rootUrl = rootUrl;
        }

    public String getUsername()
        {
        return username;
        }

    public void setUsername(String username)
        {
        this.username = username;
        }

    public String getPassword()
        {
        return password;
        }

    public void setPassword(String password)
        {
        this.password = password;
        }

    public Boolean getWindowsAuthentication()
        {
        return windowsAuthentication;
        }

    public void setWindowsAuthentication(Boolean windowsAuthentication)
        {
        this.windowsAuthentication = windowsAuthentication;
        }

    public String getWindowsDomain()
        {
        return windowsDomain;
        }

    public void setWindowsDomain(String windowsDomain)
        {
        this.windowsDomain = windowsDomain;
        }

    // Has both a DefaultValue key and an initializer; the initializer supplies the value whenever
    // the bean is created with new.
    @DefaultValue("jallanor.assoc.aada.mfiles.vault.name")
    @NotNull(message = "Vault name is compulsory")
    @Transient
    @ConfigBeanProperty
    private String vaultName = "Yrityksen dokumentit";

    public String getVaultName()
        {
        return vaultName;
        }

    public void setVaultName(String vaultName)
        {
        this.vaultName = vaultName;
        }

    // The value is comma-separated sections, each a name and a colon followed by pipe-separated
    // key=value pairs. The default has two sections with the same 21 keys, so key 2 maps to 3 in
    // the first section and to 2 in the second. The Reflected check runs only in FlexGroup, so
    // default-group validation enforces only NotNull here.
    @NotNull(message = "Type-to-property mapping definition is compulsory")
    @Reflected(groups = FlexGroup.class, message="Incorrect mapping", classValidator="com.jallanor.asha.app.util.validation.MetaConfigurationMappingValidator")
    @Transient
    @ConfigBeanProperty
    private String dokTypeAny = "Prioriteetti:2=3|3=3|6=1|7=3|8=1|9=3|10=3|14=3|15=1|16=1|17=3|18=3|19=1|20=3|21=1|22=4|23=1|24=1|25=1|26=4|28=4,Tyojono:2=2|3=2|6=2|7=2|8=2|9=4|10=1|14=2|15=2|16=1|17=3|18=1|19=2|20=4|21=2|22=5|23=1|24=2|25=1|26=6|28=5";
    
    public String getDokTypeAny()
        {
        return dokTypeAny;
        }

    public void setDokTypeAny(String dokTypeAny)
        {
        this.dokTypeAny = dokTypeAny;
        }    
    

    // Pipe-separated entries, each a key part, an equals sign and a name. The key part may join
    // several numbers with underscores, as in 1019_100_1024=deadlineCalculator, and 100 appears in
    // two entries. The DefaultValue text equals the initializer, so change both together. Without
    // NotNull, a null value passes default-group validation.
    @DefaultValue("100=simpleMetaConfiguration|1029_1028_1018=nameChecker|1019_100_1024=deadlineCalculator")
    @Reflected(groups = FlexGroup.class, message="Incorrect mapping", classValidator="com.jallanor.asha.app.util.validation.ChainedProcessorValidator")
    @Transient
    @ConfigBeanProperty
    private String chainedConfiguratorList = "100=simpleMetaConfiguration|1029_1028_1018=nameChecker|1019_100_1024=deadlineCalculator";

    public String getChainedConfiguratorList()
        {
        return chainedConfiguratorList;
        }

    public void setChainedConfiguratorList(String chainedConfiguratorList)
        {
        this.chainedConfiguratorList = chainedConfiguratorList;
        }

    // Pipe-separated key=value pairs, 23 of them by default, for example 18=30. Unlike every other
    // field here it has neither Transient nor ConfigBeanProperty. Its DefaultValue and its
    // initializer hold the same text, so keep them in step.
    @DefaultValue("1=2|2=0|3=2|4=3|6=1|7=0|8=0|9=6|10=6|11=4|12=6|13=0|14=13|15=4|16=6|17=6|18=30|19=6|20=30|21=30|22=4|23=1|24=1")
    @NotNull(message = "dokTypeToDeadline is mandatory")
    @Reflected(groups = FlexGroup.class, message = "Incorrect mapping", classValidator = "com.jallanor.asha.app.util.validation.OneToOneMappingValidator")
    private String dokTypeToDeadline = "1=2|2=0|3=2|4=3|6=1|7=0|8=0|9=6|10=6|11=4|12=6|13=0|14=13|15=4|16=6|17=6|18=30|19=6|20=30|21=30|22=4|23=1|24=1";

    public String getDokTypeToDeadline()
        {
        return dokTypeToDeadline;
        }

    public void setDokTypeToDeadline(String dokTypeToDeadline)
        {
        this.dokTypeToDeadline = dokTypeToDeadline;
        }

    // The annotation and the initializer repeat the same literal, so a change must go into both.
    @DefaultValue("PÃ¤Ã¤kÃ¤yttÃ¤jÃ¤")
    @NotNull(message = "Admin tyojono is compulsory")
    @Transient
    @ConfigBeanProperty
    private String adminTyojono = "PÃ¤Ã¤kÃ¤yttÃ¤jÃ¤";

    public String getAdminTyojono()
        {
        return adminTyojono;
        }

    public void setAdminTyojono(String adminTyojono)
        {
        this.adminTyojono = adminTyojono;
        }

    // The default puts dots between day, month and four-digit year. dateTimeFormat below extends
    // the same order with the time.
    @DefaultValue("jallanor.assoc.aada.mfiles.server.dateformat")
    @NotNull(message = "dateFormat is compulsory")
    @Transient
    @ConfigBeanProperty
    private String dateFormat = "dd.MM.yyyy";

    public String getDateFormat()
        {
        return dateFormat;
        }

    public void setDateFormat(String dateFormat)
        {
        this.dateFormat = dateFormat;
        }

    // HH is the 24-hour clock, so the pattern needs no AM/PM marker.
    @DefaultValue("jallanor.assoc.aada.mfiles.server.datetimeformat")
    @NotNull(message = "dateTimeFormat is compulsory")
    @Transient
    @ConfigBeanProperty
    private String dateTimeFormat = "dd.MM.yyyy HH:mm:ss";

    public String getDateTimeFormat()
        {
        return dateTimeFormat;
        }

    public void setDateTimeFormat(String dateTimeFormat)
        {
        this.dateTimeFormat = dateTimeFormat;
        }

    // A primitive boolean, so it is never null and the setter cannot take null. Its DefaultValue
    // of false matches the initializer.
    @Transient
    @ConfigBeanProperty
    @DefaultValue("false")
    private boolean cleanMergedLeafs = false;
    
    public boolean isCleanMergedLeafs()
        {
        return cleanMergedLeafs;
        }

    public void setCleanMergedLeafs(boolean cleanMergedLeafs)
        {
        this.cleanMergedLeafs = cleanMergedLeafs;
        }
    
    // Null by default and without NotNull, so validation passes while it is unset.
    // metaDecoratorMapping below is handled the same way.
    @Transient
    @ConfigBeanProperty
    private String metaDecoratorDispatcherImpl = null;

    public String getMetaDecoratorDispatcherImpl()
        {
        return metaDecoratorDispatcherImpl;
        }
    
    public void setMetaDecoratorDispatcherImpl(String metaDecoratorDispatcherImpl)
        {
        this.metaDecoratorDispatcherImpl = metaDecoratorDispatcherImpl;
        }        
    
    @Transient
    @ConfigBeanProperty
    private String metaDecoratorMapping = null;

    public String getMetaDecoratorMapping()
        {
        return metaDecoratorMapping;
        } 
    
    public void setMetaDecoratorMapping(String metaDecoratorMapping)
        {
        this.metaDecoratorMapping = metaDecoratorMapping;
        }
    
    // In date patterns quoted letters are literal text, so T and Z appear as written and the
    // pattern itself adds no zone offset. Unlike the other date formats, this field has no
    // DefaultValue.
    @NotNull(message = "mfilesRestDateFormat is compulsory")
    @Transient
    @ConfigBeanProperty
    private String mfilesRestDateFormat = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    
    public String getMfilesRestDateFormat()
        {
        return mfilesRestDateFormat;
        }
    
    public void setMfilesRestDateFormat(String mfilesRestDateFormat)
        {
        this.mfilesRestDateFormat = mfilesRestDateFormat;
        }
    
    }
