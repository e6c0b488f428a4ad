/*
 * A translatable text of one Language, keyed by key. Its effective value is the edited text when
 * that is non-empty, and otherwise the default text. JSON shows only key and value; id, language,
 * timestamps and the separate texts are ignored.
 */
package com.jallanor.ac.registry.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;

@Entity(name = "LANG_TEXT")
@JsonIgnoreProperties({ "id", "language", "defaultValue", "timestamp", "editedValue", "description" })
public class LangText implements Serializable, Cloneable {
	private static final long serialVersionUID = 7730013948236870047L;

	// Mapped through its getter and setter rather than the field.
	@Id
	@Access(AccessType.PROPERTY)
	@SequenceGenerator(name = "registry_sequence", sequenceName = "registry_sequence")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "registry_sequence")
	@Column(name = "LANG_TEXT_ID")
	private Integer id;

	@ManyToOne
	@JoinColumn(name = "LANG_ID", nullable = false)
	private Language language;

	@NotNull
	@Column(name = "LANG_TEXT_KEY")
	@JsonProperty("key")
	private String key;

	@Lob
	@Column(name = "LANG_DEFAULT_VALUE")
	private String defaultValue;

	// JPA version column, used for optimistic locking; Language.merge also compares it to decide
	// which text is newer.
	@Column(name = "LANG_MODIFIED")
	@Version
	private Date timestamp;

	@Lob
	@Column(name = "LANG_EDITED_VALUE")
	private String editedValue;

	@Lob
	@Column(name = "LANG_DESCRIPTION")
	private String description;

	@JsonProperty("value")
	public String getValue() {
		// An empty edit counts as no edit. For example, editedValue "" with defaultValue "Save"
		// returns "Save".
		if (editedValue == null || editedValue.isEmpty()) {
			return defaultValue;
		} else {
			return editedValue;
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		LangText clone = (LangText) super.clone();
		if (timestamp != null) {
			clone.timestamp = (Date) timestamp.clone();
		}
		clone.language = null;
		return clone;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public String getEditedValue() {
		return editedValue;
	}

	public void setEditedValue(String editedValue) {
		this.editedValue = editedValue;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
