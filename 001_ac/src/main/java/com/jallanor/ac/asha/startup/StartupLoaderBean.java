/*
 * Startup hook that passes AshaApplication.class to the inherited initIt(Class), so the shared
 * startup loading runs for the Asha application.
 */
package com.jallanor.ac.asha.startup;

import com.jallanor.ac.application.asha.AshaApplication;
import com.jallanor.ac.startup.StartupLoaderBeanSPI;

public class StartupLoaderBean extends StartupLoaderBeanSPI {
    @Override
    public void initIt() throws Exception {
        initIt(AshaApplication.class);
    }
}
