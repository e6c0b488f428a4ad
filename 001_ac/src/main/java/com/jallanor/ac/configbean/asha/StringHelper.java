/*
 * Splits delimited key=value pairs into a raw HashMap; if either argument is null, it returns an
 * empty map.
 */
package com.jallanor.ac.configbean.asha;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class StringHelper {
	static public Map getFromString( String values, String delimiter ){
		Map map = new HashMap();

		if( values != null &&
			delimiter != null ){
			String [] tokens = StringUtils.split(values, delimiter );

			for( String token : tokens ){
				// Limit 2 keeps later '=' in the value, so "a=b=c" maps a to "b=c"; tokens without
				// '=' are skipped.
				String twoTokens[] = StringUtils.split( token, "=", 2 );
				if( twoTokens.length == 2 )
					map.put( twoTokens[0], twoTokens[1] );
			}
		}

		return map;
	}
}
