package com.jallanor.ac.tyttiadmin.startup;

import com.jallanor.ac.application.tyttiadmin.TyttiAdminApplication;
import com.jallanor.ac.startup.StartupLoaderBeanSPI;

/**
 * Bean for initializing the application
 * for application startup.
 */
public class StartupLoaderBean extends StartupLoaderBeanSPI {
	
	public StartupLoaderBean() {
		super();
	}
	
	/**
	 * Passes TyttiAdminApplication to the superclass initIt; any thrown exception propagates
	 * unchanged.
	 */
	public void initIt() throws Exception {
		initIt(TyttiAdminApplication.class);
	}

}
