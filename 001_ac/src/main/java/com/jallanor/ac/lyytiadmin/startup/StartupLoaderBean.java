package com.jallanor.ac.lyytiadmin.startup;

import com.jallanor.ac.application.lyytiadmin.LyytiAdminApplication;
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
	 * Selects LyytiAdminApplication for the superclass startup; exceptions are not caught here.
	 */
	public void initIt() throws Exception {
		initIt(LyytiAdminApplication.class);
	}

}
