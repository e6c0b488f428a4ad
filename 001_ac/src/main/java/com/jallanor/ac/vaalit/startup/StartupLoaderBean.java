/*
 * Adapts the shared startup SPI to VaalitApplication with a parameterless initIt.
 */
package com.jallanor.ac.vaalit.startup;

import com.jallanor.ac.application.vaalit.VaalitApplication;
import com.jallanor.ac.startup.StartupLoaderBeanSPI;

/**
 * Bean for initiating the application.
 */
public class StartupLoaderBean extends StartupLoaderBeanSPI {
	
	/**
	 * Only calls the superclass constructor, and the class adds no state of its own.
	 */
	public StartupLoaderBean() {
		super();
	}
	
	public void initIt() throws Exception {
		initIt(VaalitApplication.class);
	}

}
