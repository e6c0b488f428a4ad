/*
 * Default state of a UI section, OPEN or CLOSED, each with a fixed text.
 */
package com.jallanor.ac.configbean.kkd;

public enum DefaultStatus {

    OPEN("avattu"), CLOSED("suljettu");

    private final String text;

    private DefaultStatus(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
