/*
 * Reads the web application's manifest through the servlet context and turns its Version and
 * Revision entries into one display string. Spring supplies the context through setServletContext,
 * since the class is ServletContextAware, so exec can only work once that has happened. Any
 * failure while loading or closing the manifest is rethrown as a UserInfoException.
 */
package com.jallanor.ac.service;

import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.service.exception.UserInfoException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.springframework.stereotype.Service;
import org.springframework.web.context.ServletContextAware;

@Service
public class VersionService implements ServletContextAware {

    @ACLogging
    private Logger logger;
    private ServletContext context;

    public String exec() {
        InputStream is = null;
        String returnValue = null;
        try {
            is = context.getResourceAsStream("/META-INF/MANIFEST.MF");
            Properties props = new Properties();
            // Manifest lines have the form "Key: Value", and Properties treats the colon as a
            // key/value separator, so each manifest attribute can be read by name below.
            props.load(is);
            String module = props.getProperty("Module");
            // Without a Module entry the method returns null rather than a version string.
            if (module != null) {
                // For example, "Version: 1.4" and "Revision: 812" give "1.4 Build: 812"; a missing
                // Version or Revision shows as "null" in the text.
                returnValue = props.getProperty("Version") + " " + "Build: " + props.getProperty("Revision");
            }
        } catch (Exception e) {
            // This also covers a manifest that is not found: the stream is then null, and
            // Properties.load throws NullPointerException on a null stream.
            throw new UserInfoException(e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                throw new UserInfoException(e);
            }
        }
        return returnValue;
    }

    @Override
    public void setServletContext(ServletContext servletContext) {
        this.context = servletContext;
    }
}
