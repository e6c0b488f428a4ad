package com.jallanor.ac.configbean.lyytiadmin;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * One control parameter of LyytiControlParameters, a copy of an LTOhjaus row. Parameters are
 * told apart by name, the key of the bean's entity map.
 */
@Entity
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = "name")
public class LyytiControlParameterValue implements Serializable {

	private static final long serialVersionUID = -1459710949452311447L;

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
}
