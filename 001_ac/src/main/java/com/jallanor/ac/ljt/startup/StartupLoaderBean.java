/*
 * Ties the inherited startup logic to LJTApplication through a no-argument initIt.
 */
package com.jallanor.ac.ljt.startup;

import com.jallanor.ac.application.ljt.LJTApplication;
import com.jallanor.ac.startup.StartupLoaderBeanSPI;

/**
 * Bean for initiating the application.
 */
public class StartupLoaderBean extends StartupLoaderBeanSPI {
	
	public StartupLoaderBean() {
		super();
	}
	
	/**
	 * Exceptions from the inherited overload propagate to the caller.
	 */
	public void initIt() throws Exception {
		initIt(LJTApplication.class);
	}

}
