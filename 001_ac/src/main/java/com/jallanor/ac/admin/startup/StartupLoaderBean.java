/*
 * Startup hook that passes AdminApplication.class to the inherited initIt(Class), so the shared
 * startup loading runs for the admin application.
 */
package com.jallanor.ac.admin.startup;

import com.jallanor.ac.application.admin.AdminApplication;
import com.jallanor.ac.startup.StartupLoaderBeanSPI;

public class StartupLoaderBean extends StartupLoaderBeanSPI {
    @Override
    public void initIt() throws Exception {
        initIt(AdminApplication.class);
    }
}
