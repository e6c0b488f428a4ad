/*
 * Binds the shared startup SPI to KKDApplication through a no-argument initIt.
 */
package com.jallanor.ac.kkd.startup;

import com.jallanor.ac.application.kkd.KKDApplication;
import com.jallanor.ac.startup.StartupLoaderBeanSPI;

/**
 * Bean for initiating the application.
 */
public class StartupLoaderBean extends StartupLoaderBeanSPI {
	
	public StartupLoaderBean() {
		super();
	}
	
	/**
	 * Delegates to the inherited initIt overload that takes a Class.
	 */
	public void initIt() throws Exception {
		initIt(KKDApplication.class);
	}

}
