/*
 * The identity of a language: a language code plus a version id. Two ids are equal when the codes
 * match and the versions match, with two null versions also counting as equal.
 */
package com.jallanor.ac.registry.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class LanguageId implements Serializable {
	private static final long serialVersionUID = -5209056434858515541L;

	@NotNull
	@Column(name = "LANG_CODE", length = 10)
	private String langCode;

	@NotNull
	@Column(name = "VERSION_ID", length = 100)
	private String versionId;

	@JsonProperty("lang")
	public String getLangCode() {
		return langCode;
	}

	@JsonProperty("lang")
	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}

	@JsonProperty("version")
	public String getVersionId() {
		return versionId;
	}

	@JsonProperty("version")
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	/**
	 * langCode must be non-null here and in hashCode, or they throw NullPointerException. For
	 * example, ("en","1") and ("en",null) are not equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof LanguageId) {
			LanguageId other = (LanguageId) o;
			return (langCode.equals(other.langCode) && ((versionId != null && other.versionId != null && versionId
					.equals(other.versionId)) || (versionId == null && other.versionId == null)));
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// A null version adds nothing, which fits equals treating two null versions as equal.
		int hashCode = langCode.hashCode();
		if (versionId != null) {
			hashCode += versionId.hashCode();

		}
		return hashCode;
	}
}
