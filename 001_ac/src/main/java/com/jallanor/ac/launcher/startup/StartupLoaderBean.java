/*
 * Binds the shared startup SPI to LauncherApplication through a parameterless initIt entry point.
 */
package com.jallanor.ac.launcher.startup;

import com.jallanor.ac.application.launcher.LauncherApplication;
import com.jallanor.ac.startup.StartupLoaderBeanSPI;

/**
 * Bean for initiating the application.
 */
public class StartupLoaderBean extends StartupLoaderBeanSPI {
	
	public StartupLoaderBean() {
		super();
	}
	
	public void initIt() throws Exception {
		// Passes the class object, not an instance.
		initIt(LauncherApplication.class);
	}

}
