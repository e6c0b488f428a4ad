/*
 * Stores one control parameter as a registry entity. The value and group go to the PARAM_VALUE and
 * PARAM_GROUP columns, the id comes from the shared registry_sequence, and tktId is kept alongside
 * the name.
 */
package com.jallanor.ac.configbean.tyttiadmin;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * One control parameter of ControlParameters, a copy of a Kassaohjaus row found by its tktId.
 */
@Entity
@Getter
@Setter
@ToString
public class ControlParameterValue implements Serializable {

	private static final long serialVersionUID = 6085047021582125236L;

	@Id
	@SequenceGenerator(name = "registry_sequence", sequenceName = "registry_sequence")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "registry_sequence")
	private int id;

	private String name;

	@Column(name = "PARAM_VALUE", length = 4000)
	private String value;

	@Column(length = 4000)
	private String description;

	@Column(name = "PARAM_GROUP")
	private String group;

	/**
	 * tktId is a primitive, so an unset value reads as 0. Equality is not overridden, so instances
	 * compare by identity.
	 */
	private long tktId;
}
