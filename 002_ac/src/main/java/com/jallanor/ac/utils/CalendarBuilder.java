/*
 * Collects add, set and roll steps as commands and replays them, in the order queued, on a fresh
 * Calendar for the locale each time build or apply is called. Helper methods queue several steps
 * whose order matters, since each works on the previous result, and one builder can be reused for
 * many dates.
 */
package com.jallanor.ac.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lombok.ToString;

@ToString
public class CalendarBuilder {

	private final Locale locale;

	private boolean runAtZeroHours = true;

	private final List<ApplyCommand> commandsToApply = new ArrayList<ApplyCommand>();

	public CalendarBuilder(Locale locale) {
		super();
		this.locale = locale;
	}

	public CalendarBuilder add(int field, int amount) {
		commandsToApply.add(new AddCommand(field, amount));
		return this;
	}

	public CalendarBuilder set(int field, int amount) {
		commandsToApply.add(new SetCommand(field, amount));
		return this;
	}

	public CalendarBuilder roll(int field, int amount) {
		commandsToApply.add(new RollCommand(field, amount));
		return this;
	}

	public Calendar build(Date toApply) {
		return applyCmds(toApply);
	}

	public int getFirstDayOfWeek() {
		Calendar cal = Calendar.getInstance(locale);
		return cal.getFirstDayOfWeek();
	}

	public Date apply(Date toApply) {
		return applyCmds(toApply).getTime();
	}

	public void addDays(int amount) {
		add(Calendar.DAY_OF_WEEK, amount);
	}

	/**
	 * Example with Monday as first day: Wednesday 10:00 becomes next Wednesday 00:00, then next
	 * Monday 00:00, then Sunday 23:59:59.999. The first day of week is read when the step is
	 * queued, not when it is applied.
	 */
	public CalendarBuilder moveToLastMilliOfWeek() {
		atZeroHours();
		add(Calendar.WEEK_OF_YEAR, 1);
		set(Calendar.DAY_OF_WEEK, getFirstDayOfWeek());
		add(Calendar.MILLISECOND, -1);
		return this;
	}

	public CalendarBuilder moveToFirstMilliOfWeek() {
		atZeroHours();
		set(Calendar.DAY_OF_WEEK, getFirstDayOfWeek());
		return this;
	}

	public CalendarBuilder atZeroHours() {
		set(Calendar.HOUR_OF_DAY, 0);
		set(Calendar.MINUTE, 0);
		set(Calendar.SECOND, 0);
		set(Calendar.MILLISECOND, 0);

		return this;
	}

	public CalendarBuilder firstMilli() {
		atZeroHours();
		return this;
	}

	/**
	 * Midnight plus one day minus one millisecond gives 23:59:59.999 of the same day.
	 */
	public CalendarBuilder lastMilli() {
		atZeroHours();
		add(Calendar.DAY_OF_YEAR, 1);
		add(Calendar.MILLISECOND, -1);
		return this;
	}

	public CalendarBuilder lastMilliOfDayBfr() {
		atZeroHours();
		add(Calendar.MILLISECOND, -1);
		return this;
	}

	public CalendarBuilder firstMilliOfDayAftr() {
		lastMilli();
		add(Calendar.MILLISECOND, 1);
		return this;
	}

	private Calendar applyCmds(Date toApply) {
		Calendar cal = Calendar.getInstance(locale);
		// With a null date the calendar keeps the current time.
		if (toApply != null) {
			Date copy = new Date(toApply.getTime());
			cal.setTime(copy);
		}
		for (ApplyCommand cmd : commandsToApply) {
			cmd.apply(cal);
		}
		return cal;
	}
}
