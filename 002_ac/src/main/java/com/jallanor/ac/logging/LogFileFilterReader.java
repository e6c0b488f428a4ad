/*
 * Reads only the log lines that carry a given user's "[user=...]" prefix and skips all others.
 */
package com.jallanor.ac.logging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.regex.Pattern;

public class LogFileFilterReader extends BufferedReader {
	private Pattern userPattern;
	
	public LogFileFilterReader(Reader input, String user) {
		super(input);
		// Pattern.quote makes the name match literally; a null user is searched for as "null".
		userPattern = Pattern.compile(".*\\[user=" + Pattern.quote(String.valueOf(user)) + "\\].*");
	}

	@Override
	public String readLine() throws IOException {
		String line = null;
		do {
			// Keeps reading past lines that do not match; at end of input it returns null.
			line = super.readLine();
		} while (line != null && !matchFilter(line));
		return line;
	}

	private boolean matchFilter(String line) {
		return userPattern.matcher(line).find();
	}
}
