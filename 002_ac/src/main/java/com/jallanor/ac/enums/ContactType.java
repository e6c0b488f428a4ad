/*
 * Lists contact kinds, each carrying a text equal to its constant name, and resolves a text back
 * to its constant without regard to case.
 */
package com.jallanor.ac.enums;

public enum ContactType {

    KOTI("KOTI"),
    TYO("TYO"),
    GSM("GSM"),
    FAX("FAX"),
    SPOSTI1("SPOSTI1"),
    SPOSTI2("SPOSTI2");

    private String text;

    ContactType(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Returns null on null or unmatched text; for example "gsm" gives GSM.
     */
    public static ContactType fromString(String text) {
        if (text != null) {
            for (ContactType b : ContactType.values()) {
                if (text.equalsIgnoreCase(b.text)) {
                    return b;
                }
            }
        }
        return null;
    }
}
