/*
 * Registry of Command subclasses that ControlFactory fills at startup, keyed by simple class name;
 * fire looks up a name and runs the Spring-managed bean for it.
 */
package com.jallanor.ac.controlapi;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class CommandFactory extends ControlFactory {

  private HashMap<String, Class<? extends Control>> commands = new HashMap<>();

  @Override
  protected Class<? extends Control> getType() {
    return Command.class;
  }

  @Override
  public Map<String, Class<? extends Control>> getControlData() {
    return commands;
  }

  public void fire(String name) {
    Command ce = (Command) this.getSpringInstance(name);
    // An unknown name makes getSpringInstance return null, and this assertion then throws
    // IllegalArgumentException before anything executes.
    Assert.notNull(ce);
    ce.execute();
  }

  public void fire(String name, Payload payload) {
    Command ce = (Command) this.getSpringInstance(name);
    Assert.notNull(ce);
    ce.execute(payload);
  }

}
