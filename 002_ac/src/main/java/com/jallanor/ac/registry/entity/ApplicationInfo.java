/*
 * Persistent descriptive record for one application: display and target URLs, language settings,
 * the authentication flag and REST endpoint location. Application delegates its authentication
 * flag to it and reads the language version id from it.
 */
package com.jallanor.ac.registry.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.SequenceGenerator;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Entity
@ToString
public class ApplicationInfo implements Serializable {
	
	private static final long serialVersionUID = -7446729803366013286L;
	
	/**
	 * Generated from the shared registry_sequence.
	 */
	@Id
    @SequenceGenerator(name="registry_sequence", sequenceName="registry_sequence")
    @GeneratedValue(strategy = GenerationType.AUTO, generator="registry_sequence")
	@Getter @Setter
	private int id;
	
	@Getter
	@Setter
	private String applicationName;
	
    @Getter
    @Setter
    private String logoUrl;
    
    @Getter
    @Setter
    private String targetUrl;
    
    @Getter
    @Setter
    private String langPropertyName;
    
    @Getter
    @Setter
    private String langVersionId;
    
    @Getter
    @Setter
    private boolean authenticationRequired;

    @Getter @Setter
    @ElementCollection(fetch=FetchType.EAGER)
    @JoinTable(name = "APP_SUPPORTED_LANGS", joinColumns=@JoinColumn(name="ID"))
    @Column(name = "LANG_CODE")
    private List<String> langCodes = new ArrayList<String>(Arrays.asList("fi"));
    
    @Getter @Setter
    private String host;
    
    @Getter @Setter
    private String restApiPath;

}
