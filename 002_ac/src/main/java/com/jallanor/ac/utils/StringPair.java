/*
 * Pair specialised to a string left and a string right value.
 */
package com.jallanor.ac.utils;

public class StringPair extends Pair<String, String>
{

	public StringPair(String left, String right)
	{
		super(left, right);
	}

}
