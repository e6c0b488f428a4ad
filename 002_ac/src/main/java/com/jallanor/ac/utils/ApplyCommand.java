/*
 * A single deferred change applied in place to the given Calendar.
 */
package com.jallanor.ac.utils;

import java.util.Calendar;

interface ApplyCommand {

    void apply(Calendar calendar);
}
