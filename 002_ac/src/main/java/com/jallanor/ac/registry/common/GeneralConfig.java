/*
 * Abstract persistent configuration bean adding a language file name property, tagged as a
 * configuration bean property but kept out of the database columns.
 */
package com.jallanor.ac.registry.common;

import com.jallanor.ac.annotation.ConfigBeanProperty;
import com.jallanor.ac.registry.entity.ConfigurationBean;

import javax.persistence.Entity;
import javax.persistence.Transient;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Entity
@ToString
public abstract class GeneralConfig extends ConfigurationBean {
	
	private static final long serialVersionUID = 4126031005697661417L;
	
	@Getter
	@Setter
	@Transient
	@ConfigBeanProperty
	public String langFileName;

}
