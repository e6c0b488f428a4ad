/*
 * Holds the settings for reading input files, moving files over SFTP and writing output files, as
 * a JPA entity tagged for AshaApplication. Every field besides the serial id is Transient and
 * ConfigBeanProperty and starts with a built-in default. Each getter and setter reads or replaces
 * one field, with no checks, conversion or links between fields.
 */
package com.jallanor.ac.configbean.asha;

import com.jallanor.ac.annotation.ApplicationConfiguration;
import com.jallanor.ac.annotation.ConfigBeanProperty;
import com.jallanor.ac.application.asha.AshaApplication;
import com.jallanor.ac.registry.entity.ConfigurationBean;

import javax.persistence.Entity;
import javax.persistence.Transient;

import lombok.ToString;

/**
 * Lombok builds toString from all fields except the SFTP user and password, so printing or logging
 * the bean leaves those two out. Exclusions match by field name, so renaming either field means
 * renaming it in this list too.
 */
@Entity
@ApplicationConfiguration(value = AshaApplication.class)
@ToString(exclude = {"auxiliary_file_sftp_user", "auxiliary_file_sftp_password"})
public class AutoAadaConfigBean extends ConfigurationBean
    {
    // Fixed serialization id: changing it makes instances serialized before the change fail to
    // deserialize.
    private static final long serialVersionUID = 7916932102322099390L;

    // Transient stops JPA from mapping this to a column, and every field below is marked the same
    // way, so this class adds no persistent column of its own.
    @Transient
    @ConfigBeanProperty
    private String inp_file_enc = "UTF-8";

    public String getInp_file_enc()
        {
        return inp_file_enc;
        }

    public void setInp_file_enc(String inp_file_enc)
        {
        this.inp_file_enc = inp_file_enc;
        }

    // The doubled backslashes are Java escapes, so the runtime value starts with two backslashes
    // and uses single backslashes between parts: a Windows share path.
    @Transient
    @ConfigBeanProperty
    private String inp_file_location = "\\\\fileserver.example\\share\\Tiedonsiirto\\Autokirjaus";


    public String getInp_file_location()
        {
        return inp_file_location;
        }

    public void setInp_file_location(String inp_file_location)
        {
        this.inp_file_location = inp_file_location;
        }

    // A fully qualified class name kept as plain text. Nothing in this class checks that the name
    // resolves to a real class.
    @Transient
    @ConfigBeanProperty
    private String file_naming_strategy = "com.jallanor.asha.app.autoaada.DefaultNamingStrategy";


    public String getFile_naming_strategy()
        {
        return file_naming_strategy;
        }

    public void setFile_naming_strategy(String file_naming_strategy)
        {
        this.file_naming_strategy = file_naming_strategy;
        }
    
    // Like file_naming_strategy, this is a class name stored as text with no check here.
    @Transient
    @ConfigBeanProperty
    private String auxiliary_file_manager = "com.jallanor.asha.app.autoaada.SftpTransferer";

    public String getAuxiliary_file_manager()
        {
        return auxiliary_file_manager;
        }

    public void setAuxiliary_file_manager(String auxiliary_file_manager)
        {
        this.auxiliary_file_manager = auxiliary_file_manager;
        }    

    @Transient
    @ConfigBeanProperty
    private String sftp_destination_folder = "/home/oracle/autoaada";

    public String getSftp_destination_folder()
        {
        return sftp_destination_folder;
        }

    public void setSftp_destination_folder(String sftp_destination_folder)
        {
        this.sftp_destination_folder = sftp_destination_folder;
        }
    
    
    // Host, user and password are plain strings that their getters return as stored; only toString
    // hides the user and password.
    @Transient
    @ConfigBeanProperty
    private String auxiliary_file_sftp_host = "10.2.4.90";

    public String getAuxiliary_file_sftp_host()
        {
        return auxiliary_file_sftp_host;
        }

    public void setAuxiliary_file_sftp_host(String auxiliary_file_sftp_host)
        {
        this.auxiliary_file_sftp_host = auxiliary_file_sftp_host;
        }
    
    
    @Transient
    @ConfigBeanProperty
    private String auxiliary_file_sftp_user = "oracle";

    public String getAuxiliary_file_sftp_user()
        {
        return auxiliary_file_sftp_user;
        }
    
    public void setAuxiliary_file_sftp_user(String auxiliary_file_sftp_user)
        {
        this.auxiliary_file_sftp_user = auxiliary_file_sftp_user;
        }    
    
    @Transient
    @ConfigBeanProperty
    private String auxiliary_file_sftp_password = "CHANGE_ME";

    public String getAuxiliary_file_sftp_password()
        {
        return auxiliary_file_sftp_password;
        }
    
    public void setAuxiliary_file_sftp_password(String auxiliary_file_sftp_password)
        {
        this.auxiliary_file_sftp_password = auxiliary_file_sftp_password;
        }                 
    
    // The default pattern writes a two-digit day, a two-digit month and a four-digit year with no
    // separators between them.
    @Transient
    @ConfigBeanProperty
    private String aa_date_output_format = "ddMMyyyy";

    public String getAa_date_output_format()
        {
        return aa_date_output_format;
        }

    public void setAa_date_output_format(String aa_date_output_format)
        {
        this.aa_date_output_format = aa_date_output_format;
        }
    
    // The only field in this class whose default is null, so its getter returns null until a value
    // is set.
    @Transient
    @ConfigBeanProperty
    private String sftp_output_folder = null;

    public String getSftp_output_folder()
        {
        return sftp_output_folder;
        }

    public void setSftp_output_folder(String sftp_output_folder)
        {
        this.sftp_output_folder = sftp_output_folder;
        }
          
    @Transient
    @ConfigBeanProperty
    private String output_file_location = "/usr/share/autoaada";

    public String getOutput_file_location()
        {
        return output_file_location;
        }
    
    public void setOutput_file_location(String output_file_location)
        {
        this.output_file_location = output_file_location;
        }
    
    // Starts with the same directory as sftp_destination_folder, but the two are separate fields:
    // setting one leaves the other as it was.
    @Transient
    @ConfigBeanProperty
    private String output_sftp_backup_location = "/home/oracle/autoaada";    
    
    public String getOutput_sftp_backup_location()
        {
        return output_sftp_backup_location;
        }

    public void setOutput_sftp_backup_location(String output_sftp_backup_location)
        {
        this.output_sftp_backup_location = output_sftp_backup_location;
        }
    
    // The default extension includes its leading dot.
    @Transient
    @ConfigBeanProperty
    private String output_file_ext = ".aada";

    public String getOutput_file_ext()
        {
        return output_file_ext;
        }

    public void setOutput_file_ext(String output_file_ext)
        {
        this.output_file_ext = output_file_ext;
        }
    
    // Boxed Boolean, so the setter accepts null and the getter then returns null rather than
    // false.
    @Transient
    @ConfigBeanProperty
    private Boolean copy_output_over_sftp = true;

    public Boolean getCopy_output_over_sftp()
        {
        return copy_output_over_sftp;
        }

    public void setCopy_output_over_sftp(Boolean copy_output_over_sftp)
        {
        this.copy_output_over_sftp = copy_output_over_sftp;
        }
    
    // Defaults to an empty string rather than null, unlike sftp_output_folder.
    @Transient
    @ConfigBeanProperty
    private String output_post_processor_impl = "";

    public String getOutput_post_processor_impl()
        {
        return output_post_processor_impl;
        }

    public void setOutput_post_processor_impl(String output_post_processor_impl)
        {
        this.output_post_processor_impl = output_post_processor_impl;
        }    
    
    }
