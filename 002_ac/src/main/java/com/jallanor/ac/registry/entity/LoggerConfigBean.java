/*
 * A concrete configuration bean for logging, with no stored properties of its own.
 */
package com.jallanor.ac.registry.entity;

import javax.persistence.Entity;

@Entity
public class LoggerConfigBean extends ConfigurationBean {
	private static final long serialVersionUID = 1750771014567484738L;

}
