/*
 * Declares an empty interface that has no methods to implement.
 */
package com.jallanor.ac.settings;

public interface RemoteURL {
	
}
