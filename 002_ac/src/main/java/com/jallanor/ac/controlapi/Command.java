/*
 * Abstract base for commands that CommandFactory finds by class scan and runs with or without a
 * Payload; subclasses log through the injected logger.
 */
package com.jallanor.ac.controlapi;

import com.jallanor.ac.logging.ACLogging;

import org.slf4j.ext.XLogger;
import org.springframework.stereotype.Component;

@Component
public abstract class Command implements Control {

  public abstract void execute();

  public abstract void execute(Payload payload);

  @ACLogging
  protected XLogger logger;

}
