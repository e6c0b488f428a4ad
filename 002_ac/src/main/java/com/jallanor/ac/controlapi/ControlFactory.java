package com.jallanor.ac.controlapi;

import com.jallanor.ac.logging.ACLogging;

import java.util.Iterator;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;
import org.reflections.util.FilterBuilder;
import org.slf4j.ext.XLogger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Subclasses supply a base type and a map; init registers every subtype of that type found by a
 * classpath scan.
 */
@Component
public abstract class ControlFactory {

  @ACLogging
  protected XLogger logger;

  /**
   * Gets the type of the event.
   *
   * @return the type
   */
  protected abstract Class getType();

  /**
   * Gets the content of the Events.
   *
   * @return the Events
   */
  public abstract Map<String, Class<? extends Control>> getControlData();

  @PostConstruct
  public void init() {
    logger.info("Factory loading {} ...", this.getType().getSimpleName());
    Reflections reflections = new Reflections(new ConfigurationBuilder()
        .filterInputsBy(new FilterBuilder().includePackage("com.jallanor").exclude("test"))
        .setUrls(ClasspathHelper.forClassLoader()).setScanners(new SubTypesScanner()));
    // Keys are simple names, so same-named subtypes in different packages overwrite each other and
    // only one is kept.
    Iterator<Class<? extends Control>> i = reflections.getSubTypesOf(this.getType()).iterator();

    while (i.hasNext()) {
      Class<? extends Control> c = i.next();
      this.getControlData().put(c.getSimpleName(), c);
    }
    logger.info("Factory loaded {} {}: {}", getControlData().size(), this.getType().getSimpleName(),
                getControlData().toString());
  }

  /**
   * Gets an instance of the Eventwith given name.
   *
   * @param name the name
   * @return instance
   */
  public Control getInstance(String name) {
    // The class is instantiated directly rather than through Spring, so injected fields are not
    // populated. Failures are logged and yield null.
    if (this.getControlData().containsKey(name)) {
      try {
        return this.getControlData().get(name).newInstance();
      } catch (InstantiationException | IllegalAccessException e) {
        logger.error("Event instantiation failed!", e);
      }
    }
    return null;
  }

  @Autowired
  private ApplicationContext appContext;

  /**
   * Gets an instance of the Event with given name.
   *
   * @param name the name
   * @return instance
   */
  public Control getSpringInstance(String name) {
    if (this.getControlData().containsKey(name)) {
      // The name must have been registered by init, and the class must also exist as a bean in the
      // Spring context.
      return appContext.getBean(this.getControlData().get(name));
    }
    return null;
  }

}
