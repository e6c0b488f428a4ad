package com.jallanor.ac.annotation.processor;

import com.jallanor.ac.annotation.DefaultValue;

import java.lang.reflect.Field;
import java.util.Properties;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.core.env.PropertyResolver;
import org.springframework.core.env.PropertySourcesPropertyResolver;

public class DefaultValueProcessor {

  /**
   * The Properties become the only property source; fields that are already non-null keep their
   * value.
   */
  public static <T> T setDefaultValues(T bean, Properties values) throws Exception {
    MutablePropertySources sources = new MutablePropertySources();
    sources.addFirst(new PropertiesPropertySource("defaults", values));
    PropertySourcesPropertyResolver resolver = new PropertySourcesPropertyResolver(sources);
    return setDefaultValues(bean, resolver);
  }

  /**
   * Uses the same single source, but overwrites a field whenever its key resolves, even if the
   * field already holds a value.
   */
  public static <T> T updateDefaultValues(T bean, Properties values) throws Exception {
    MutablePropertySources sources = new MutablePropertySources();
    sources.addFirst(new PropertiesPropertySource("defaults", values));
    PropertySourcesPropertyResolver resolver = new PropertySourcesPropertyResolver(sources);
    return updateDefaultValues(bean, resolver);
  }

  /**
   * Values are read and written through BeanUtils by field name, so bean accessors are used rather
   * than the field. BeanUtils converts the resolved string to the property type.
   */
  public static <T> T setDefaultValues(T bean, PropertyResolver resolver) throws Exception {
    Class<?> beanClass = bean.getClass();
    // Subclass fields are handled before inherited ones; the loop ends after Object, whose
    // superclass is null.
    while (beanClass != null) {
      Field[] declaredFields = beanClass.getDeclaredFields();
      for (Field f : declaredFields) {
        // Iterate all fields and check which ones have DefaultValue annotation
        DefaultValue dV = f.getAnnotation(DefaultValue.class);
        if (dV != null && dV.value() != null) {
          String propertyName = f.getName();
          // An unknown key resolves to null, which leaves the field unchanged.
          String propertyValue = resolver.getProperty(dV.value());
          /*
           * Check if property value is available and if bean has anything set to this
           * property.
           */
          if (propertyValue != null && BeanUtils.getProperty(bean, propertyName) == null) {
            // property has default value but bean property is NULL so set default
            BeanUtils.setProperty(bean, propertyName, propertyValue);
          }
        }
      }
      // Update also the fields defined in super classes
      beanClass = beanClass.getSuperclass();
    }
    return bean;
  }

  /**
   * Unlike setDefaultValues, this replaces existing non-null values.
   */
  public static <T> T updateDefaultValues(T bean, PropertyResolver resolver) throws Exception {
    Class<?> beanClass = bean.getClass();
    while (beanClass != null) {
      Field[] declaredFields = beanClass.getDeclaredFields();
      for (Field f : declaredFields) {
        // Iterate all fields and check which ones have DefaultValue annotation
        DefaultValue dV = f.getAnnotation(DefaultValue.class);
        if (dV != null && dV.value() != null) {
          String propertyName  = f.getName();
          String propertyValue = resolver.getProperty(dV.value());
          /*
           * Check if property value is available.
           */
          if (propertyValue != null) {
            // property has default value
            BeanUtils.setProperty(bean, propertyName, propertyValue);
          }
        }
      }
      // Update also the fields defined in super classes
      beanClass = beanClass.getSuperclass();
    }
    return bean;
  }
}
