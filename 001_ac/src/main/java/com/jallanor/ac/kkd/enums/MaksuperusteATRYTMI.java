/*
 * Pairs each constant with a short code that fromString looks up ignoring case; the space in "4 V"
 * must match exactly, so "4V" returns null, as does null input.
 */
package com.jallanor.ac.kkd.enums;

public enum MaksuperusteATRYTMI {

    FOUR_WEEKS("4 V"), ONE_MONTH("1KK");

    private String text;

    MaksuperusteATRYTMI(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public static MaksuperusteATRYTMI fromString(String text) {
        if (text != null) {
            for (MaksuperusteATRYTMI enumItem : MaksuperusteATRYTMI.values()) {
                if (text.equalsIgnoreCase(enumItem.text)) {
                    return enumItem;
                }
            }
        }
        return null;
    }
    
}
