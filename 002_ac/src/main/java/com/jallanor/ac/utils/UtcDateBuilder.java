/*
 * Converts date-time values between UTC strings and local strings, adding optional minute and
 * second offsets after each conversion. Setters return the builder so configuration can be chained
 * before toUtc or fromUtc is called. toUtc prints with utcFormatter, which setFormat and setLocale
 * rebuild; fromUtc shifts into dateTimeZone and prints with localFormatter. The offsets are parsed
 * from text such as "-2 Minutes 15 Seconds".
 */
package com.jallanor.ac.utils;

import com.google.common.base.Strings;

import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class UtcDateBuilder
{
	
		private String			utcFormat				= "yyyy-MM-dd'T'HH:mm:ss'Z'";
		private String			localFormat				= "yyyy-MM-dd'T'HH:mm:ss";
		private DateTimeZone	dateTimeZone			= DateTimeZone.getDefault();
		private Locale			locale					= Locale.getDefault();
		private DateTimeFormatter	utcFormatter		= DateTimeFormat.forPattern(utcFormat).withLocale(locale);
		private DateTimeFormatter	localFormatter		= DateTimeFormat.forPattern(localFormat).withLocale(locale);

		/**
		 * Offsets added by toUtc and fromUtc; all start at zero, so without a finetune call
		 * nothing is shifted.
		 */
		private int				toUtcMinutes			= 0;
		private int				toUtcSeconds			= 0;
		private int				fromUtcMinutes			= 0;
		private int				fromUtcSeconds			= 0;

		public UtcDateBuilder setFormat(String format)
		{
			this.utcFormat = format;
			this.utcFormatter = DateTimeFormat.forPattern(format).withLocale(locale);

			return this;
		}

		public UtcDateBuilder setTimeZone(DateTimeZone dateTimeZone)
		{
			this.dateTimeZone = dateTimeZone;
			return this;
		}

		public UtcDateBuilder setLocale(Locale locale)
		{
			this.locale = locale;
			this.utcFormatter = DateTimeFormat.forPattern(utcFormat).withLocale(locale);
			return this;
		}

		// tuning = "-2 Minutes 15 Seconds"

		public UtcDateBuilder finetune(String tuning)
		{
			// Sets both directions from one string with opposite signs: "-2 Minutes 15 Seconds"
			// gives toUtc +2 minutes and -15 seconds, fromUtc -2 minutes and +15 seconds, so the
			// two shifts cancel each other.
			toUtcMinutes = -1 * getMinutes(tuning);
			toUtcSeconds = -1 * getSeconds(tuning);
			fromUtcMinutes = getMinutes(tuning);
			fromUtcSeconds = getSeconds(tuning);

			return this;
		}

		public UtcDateBuilder finetuneToUTC(String tuning)
		{
			// Replaces only the toUtc offsets, with the sign as written; a unit missing from the
			// string becomes zero.
			toUtcMinutes = getMinutes(tuning);
			toUtcSeconds = getSeconds(tuning);

			return this;
		}

		public UtcDateBuilder finetuneFromUTC(String tuning)
		{
			fromUtcMinutes = getMinutes(tuning);
			fromUtcSeconds = getSeconds(tuning);

			return this;
		}

		public String toUtc(String dateTimeString)
		{
			// Joda's ISO parser reads the string, so it may carry its own offset; withZone keeps
			// the instant and only changes the printed fields.
			DateTime dateTime = new DateTime(dateTimeString);
			dateTime = dateTime.withZone(DateTimeZone.UTC);
			dateTime = dateTime.plusMinutes(toUtcMinutes).plusSeconds(toUtcSeconds);
			return utcFormatter.print(dateTime);
		}

		public String toUtc(Date date)
		{
			DateTime dateTime = new DateTime(date);
			dateTime = dateTime.withZone(DateTimeZone.UTC);
			dateTime = dateTime.plusMinutes(toUtcMinutes).plusSeconds(toUtcSeconds);
			return utcFormatter.print(dateTime);
		}

		public String fromUtc(String utcDateString)
		{
			// Shifts into the configured zone, the JVM default unless set, before the fromUtc
			// offsets are added.
			DateTime dateTime = new DateTime(utcDateString).withZone(dateTimeZone);
			dateTime = dateTime.plusMinutes(fromUtcMinutes).plusSeconds(fromUtcSeconds);
			return localFormatter.print(dateTime);
		}

		// finds minutes value from string.
		// "25 Minutes", "-25 Minutes 10 Seconds"
		private static int getMinutes(String input)
		{
			return getTimeUnit(input, "Minutes");
		}

		// finds seconds value from string
		private static int getSeconds(String input)
		{
			return getTimeUnit(input, "Seconds");
		}

		private static int getTimeUnit(String input, String unit)
		{
			// Null or empty input yields 0, as does text with no number directly before the unit.
			if (!Strings.isNullOrEmpty(input) && !Strings.isNullOrEmpty(unit))
			{
				// Only the first match counts: for "-25 Minutes 10 Seconds" and Minutes the match
				// is "-25 Minutes", and the text before its last space parses to -25. Exactly one
				// space and the capitalised unit are required; a number beyond int range throws
				// NumberFormatException.
				Pattern pattern = Pattern.compile("-?\\d+ " + unit);
				Matcher matcher = pattern.matcher(input);
				if (matcher.find())
				{
					String group = matcher.group();
					return Integer.parseInt(group.substring(0, group.lastIndexOf(" ")));

				}
				else
				{
					return 0;
				}
			}
			else
			{
				return 0;
			}
		}

		public int getToUtcMinutes()
		{
			return toUtcMinutes;
		}

		public int getFromUtcMinutes()
		{
			return fromUtcMinutes;
		}

}
