package com.jallanor.ac.registry.entity;

import com.jallanor.ac.enums.Linktype;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import org.springframework.core.env.PropertyResolver;

/**
 * A link of an application. Its URL may hold ${...} placeholders that name configuration bean
 * properties; they are resolved through the property resolver the link is handed.
 */
@Entity(name = "AC_LINK")
public class AcLink implements Serializable {

	private static final long serialVersionUID = -2411932360711617032L;

	@Id
	@SequenceGenerator(name = "registry_sequence", sequenceName = "registry_sequence")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "registry_sequence")
	private int id;

	private String name;

	@Enumerated(EnumType.STRING)
	private Linktype type;

	private String url;

	@Transient
	@JsonIgnore
	private transient PropertyResolver urlPropertyResolver;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Linktype getType() {
		return type;
	}

	public void setType(Linktype type) {
		this.type = type;
	}

	/**
	 * The URL with its placeholders resolved, or as stored when no resolver has been handed in.
	 * Unknown placeholders stay as they are.
	 */
	public String getUrl() {
		if (url == null || urlPropertyResolver == null) {
			return url;
		}
		return urlPropertyResolver.resolvePlaceholders(url);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrlPropertyResolver(PropertyResolver urlPropertyResolver) {
		this.urlPropertyResolver = urlPropertyResolver;
	}
}
