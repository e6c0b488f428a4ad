/*
 * Maps each address kind to a one-letter code, and maps a code back to its kind without regard to
 * case.
 */
package com.jallanor.ac.enums;

public enum AddressType {

    KOTI("K"),
    TYO("T"),
    MUU("M"),
    KOULUTUS("O"),
    VAPAA("V");

    private String text;

    AddressType(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Returns null for null input or for a code that matches no constant; for example "t" yields
     * TYO.
     */
    public static AddressType fromString(String text) {
        if (text != null) {
            for (AddressType b : AddressType.values()) {
                if (text.equalsIgnoreCase(b.text)) {
                    return b;
                }
            }
        }
        return null;
    }
}
