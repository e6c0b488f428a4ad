/*
 * Sample command that only logs a greeting; the payload variant calls toString on the payload, so
 * a null payload throws.
 */
package com.jallanor.ac.controlapi;

import org.springframework.stereotype.Component;

@Component
public class HelloWorldCommand extends Command {

  @Override
  public void execute() {
    logger.info("Hello World COMMAND");
  }

  @Override
  public void execute(Payload payload) {
    logger.info("Hello World COMMAND with payload:{}", payload.toString());
  }

}
