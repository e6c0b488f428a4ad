/*
 * One language version with its texts, keyed by text key. Texts come from a ResourceBundle, from
 * addText or setLangTexts, or are merged from another Language. Each of these sets the text's
 * back-reference to this Language, which owns the relation. JSON exposes the language id and the
 * collection of texts.
 */
package com.jallanor.ac.registry.entity;

import com.jallanor.ac.logging.ACLoggingFactory;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MapKeyColumn;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.DiscriminatorOptions;
import org.slf4j.Logger;

@Entity(name = "LANGUAGE")
@DiscriminatorOptions(force = true)
@JsonIgnoreProperties({ "id", "langPropertyName", "langTexts" })
public class Language implements Serializable {
	private static final long serialVersionUID = 2160059454297239046L;

	// JPA Transient, so the logger is not mapped to a column.
	@Transient
	private Logger logger = ACLoggingFactory.getACLogger(Language.class);

	@Id
	@SequenceGenerator(name = "registry_sequence", sequenceName = "registry_sequence")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "registry_sequence")
	@Column(name = "LANG_ID")
	private Integer id = 0;

	@Embedded
	@NotNull
	private LanguageId languageId;

	@Column(name = "LANG_PROPERTY_NAME")
	private String langPropertyName;

	// Lazily loaded, and the owning side is LangText.language, so a text without that
	// back-reference would not be linked in the database. Orphan removal deletes texts taken out
	// of the map.
	@OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, orphanRemoval = true, mappedBy = "language")
	@MapKeyColumn(name = "LANG_TEXT_KEY")
	private Map<String, LangText> langTexts = new HashMap<String, LangText>();

	@JsonProperty("texts")

	public Collection<LangText> getLangTextValues() {
		return getLangTexts().values();
	}

	@JsonProperty("language")
	public LanguageId getLanguageId() {
		return languageId;
	}

	@JsonProperty("language")
	public void setLanguageId(LanguageId languageId) {
		this.languageId = languageId;
	}

	// Trims each bundle value, then adds a text for each new key or updates the default of an
	// existing one. Keys missing from the bundle are kept, and edited values and descriptions are
	// never touched. A null bundle does nothing.
	public void addResourceBundle(ResourceBundle rb) {
		Map<String, LangText> texts = getLangTexts();
		if (rb != null) {
			for (String key : rb.keySet()) {
				String defaultValue = rb.getString(key);
				if (defaultValue != null) {
					defaultValue = defaultValue.trim();
					if (!texts.containsKey(key)) {
						logger.debug("Adding new text {}={}", key, defaultValue);
						LangText text = new LangText();
						text.setLanguage(this);
						text.setKey(key);
						text.setDefaultValue(defaultValue);
						texts.put(key, text);
					} else {
						LangText text = texts.get(key);
						if (!defaultValue.equals(text.getDefaultValue())) {
							logger.debug("Updating default text {}={}", key, defaultValue);
							text.setDefaultValue(defaultValue);
						}
					}
				}
			}
		}
	}

	public void addText(LangText text) {
		// The assert only catches duplicate keys when assertions are enabled; otherwise put
		// replaces the earlier text.
		assert !getLangTexts().containsKey(text.getKey());
		getLangTexts().put(text.getKey(), text);
		text.setLanguage(this);
	}

	// Relinks every text to this Language so the owning side stays consistent.
	public void setLangTexts(Map<String, LangText> langTexts) {
		this.langTexts = langTexts;
		for (LangText text : langTexts.values()) {
			text.setLanguage(this);
		}
	}

	// Texts with unknown keys are cloned and added, so the other Language keeps its own objects.
	// Known keys are updated only when overwrite is true. A null field in the incoming text never
	// clears a value. Each field is copied only when it differs from the current one.
	public void merge(Language other, boolean overwrite) {
		logger.debug("Merging language {} {}", languageId.getLangCode(), languageId.getVersionId());
		Map<String, LangText> texts = getLangTexts();
		for (LangText text : other.getLangTextValues()) {
			boolean contains = texts.containsKey(text.getKey());
			if (contains && overwrite) {
				LangText old = texts.get(text.getKey());
				Date oldTimestamp = old.getTimestamp();
				Date newTimestamp = text.getTimestamp();
				// An older incoming text does not replace the current one
				boolean overwriteText = true;
				// Skipped only when both timestamps exist and the incoming one is earlier. For
				// example, incoming 10:00 against current 11:00 keeps the current text; a missing
				// timestamp on either side allows the overwrite.
				if (newTimestamp != null && oldTimestamp != null && newTimestamp.compareTo(oldTimestamp) < 0) {
					overwriteText = false;
				}
				if (overwriteText) {
					String key = old.getKey();

					String defaultValue = text.getDefaultValue();
					if (defaultValue != null && !defaultValue.equals(old.getDefaultValue())) {
						logger.debug("Updating default text {}.defaultValue={}", key, defaultValue);
						old.setDefaultValue(defaultValue);
					}

					String editedValue = text.getEditedValue();
					if (editedValue != null && !editedValue.equals(old.getEditedValue())) {
						logger.debug("Updating edited text {}.editedValue={}", key, editedValue);
						old.setEditedValue(editedValue);
					}

					String description = text.getDescription();
					if (description != null && !description.equals(old.getDescription())) {
						logger.debug("Updating description {}.descritpion={}", key, description);
						old.setDescription(description);
					}
				}
			} else if (!contains) {
				try {
					logger.debug("Adding new text {}={}", text.getKey(), text.getValue());
					text = (LangText) text.clone();
					addText(text);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getLangPropertyName() {
		return langPropertyName;
	}

	public void setLangPropertyName(String langPropertyName) {
		this.langPropertyName = langPropertyName;
	}

	public Map<String, LangText> getLangTexts() {
		return langTexts;
	}
}
