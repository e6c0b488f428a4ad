/*
 * Maps each constant to a one-letter code and back; fromString matches the code ignoring case and
 * returns null for null or unknown input.
 */
package com.jallanor.ac.kkd.enums;

public enum HakemusTUKILAJI {

	ANSIOTURVA("A"), 
	HAKEMUS_VUOROTTELUVAPAA_ALKAVA("V");

	private String text;

	HakemusTUKILAJI(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}

	public static HakemusTUKILAJI fromString(String text) {
		if (text != null) {
			for (HakemusTUKILAJI enumItem : HakemusTUKILAJI.values()) {
				if (text.equalsIgnoreCase(enumItem.text)) {
					return enumItem;
				}
			}
		}
		return null;
	}

}
