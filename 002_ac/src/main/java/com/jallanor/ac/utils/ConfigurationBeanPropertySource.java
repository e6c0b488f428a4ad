/*
 * Exposes a ConfigurationBean as a Spring PropertySource named after its display name, or its
 * simple class name when that is null. The constructor snapshots every field marked with
 * DefaultValue, keyed by the annotation value; getProperty answers from that snapshot first and
 * otherwise asks the bean itself. Later changes to those fields are not seen through their keys.
 */
package com.jallanor.ac.utils;

import com.jallanor.ac.annotation.DefaultValue;
import com.jallanor.ac.logging.ACLoggingFactory;
import com.jallanor.ac.registry.entity.ConfigurationBean;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.springframework.core.env.PropertySource;

/**
 * Helper class to turn {@link ConfigurationBean} into {@link PropertySource}, so that each
 * {@link ConfigurationBean} can be used as an individual property-source.
 */
public class ConfigurationBeanPropertySource extends PropertySource<ConfigurationBean> {

    private final XLogger logger = ACLoggingFactory.getACLogger(ConfigurationBeanPropertySource.class);

    private ConfigurationBean configBean;

    private Map<String, Object> annotatedProperties = new HashMap<String, Object>();

    public ConfigurationBeanPropertySource(ConfigurationBean configBean) {
        super(configBean.getDisplayName() != null ? configBean.getDisplayName() : configBean.getClass()
                .getSimpleName());
        this.configBean = configBean;
        resolveProperties();
    }

    @Override
    public Object getProperty(String name) {
        // containsKey is used, so a field holding null returns null rather than falling back to
        // the bean.
        if (annotatedProperties.containsKey(name)) {
            return annotatedProperties.get(name);
        }
        return configBean.getProperty(name);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void resolveProperties() {
        Class c = configBean.getClass();
        // Collect fields annotated with @DefaultValue up to ConfigurationBean
        do {
            Field[] fields = c.getDeclaredFields();

            for (Field f : fields) {
                if (f.isAnnotationPresent(DefaultValue.class)) {
                    DefaultValue annotation = f.getAnnotation(DefaultValue.class);
                    boolean accessible = f.isAccessible();
                    f.setAccessible(true);
                    try {
                        Object value = f.get(configBean);
                        annotatedProperties.put(annotation.value(), value);
                    } catch (IllegalArgumentException | IllegalAccessException e) {
                        // The field is skipped, and the original accessibility is still restored
                        // in finally.
                        logger.warn("Failed to resolve property {} from class {}", annotation.value(), c.getName());
                    } finally {
                        f.setAccessible(accessible);
                    }
                }
            }

            // Subclass fields are scanned before superclass fields and ConfigurationBean's own
            // fields are skipped; on a duplicate key the superclass field wins because it is
            // stored later.
            c = c.getSuperclass();
        } while (c != ConfigurationBean.class);
    }

}
