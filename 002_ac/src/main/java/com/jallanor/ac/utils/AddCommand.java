/*
 * Stores one field and amount for Calendar.add, run later when apply changes the given calendar;
 * overflow carries into larger fields.
 */
package com.jallanor.ac.utils;

import java.util.Calendar;

class AddCommand implements ApplyCommand {

    private final int field;

    private final int amount;

    AddCommand(int field, int amount) {
        super();
        this.field = field;
        this.amount = amount;
    }

    @Override
    public void apply(Calendar calendar) {
        calendar.add(field, amount);
    }
}
