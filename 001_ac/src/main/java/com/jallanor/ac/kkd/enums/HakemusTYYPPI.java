/*
 * fromString returns the constant whose one-letter code equals the text ignoring case, so "j"
 * gives JATKO; null or unmatched text gives null.
 */
package com.jallanor.ac.kkd.enums;

public enum HakemusTYYPPI {

	JATKO("J"), ALKAVA("A"), SOVITELTAVA("S");

	private String text;

	HakemusTYYPPI(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}

	public static HakemusTYYPPI fromString(String text) {
		if (text != null) {
			for (HakemusTYYPPI enumItem : HakemusTYYPPI.values()) {
				if (text.equalsIgnoreCase(enumItem.text)) {
					return enumItem;
				}
			}
		}
		return null;
	}
}
