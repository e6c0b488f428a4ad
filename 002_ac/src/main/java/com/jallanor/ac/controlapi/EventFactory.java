/*
 * Registry of Event subclasses, filled by ControlFactory at startup and keyed by simple class
 * name. fire resolves the Spring bean for a name and streams that event's encrypted output. The
 * fire variant without a stream collects the ciphertext in memory and returns it Base64-encoded.
 */
package com.jallanor.ac.controlapi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class EventFactory extends ControlFactory {

  private HashMap<String, Class<? extends Control>> events = new HashMap<>();

  @Override
  protected Class<? extends Control> getType() {
    return Event.class;
  }

  @Override
  public Map<String, Class<? extends Control>> getControlData() {
    return events;
  }

  public String fire(String name) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try {
      this.fire(name, baos);
    } catch (IOException e) {
      // After an IOException, the bytes already written are still encoded and returned.
      logger.error("fire({}) failed", name, e);
    }
    return Base64.encodeBase64String(baos.toByteArray());
  }

  public void fire(String name, OutputStream os) throws IOException {
    Event event = (Event) this.getSpringInstance(name);
    // An unknown name makes getSpringInstance return null, and Assert.notNull then throws
    // IllegalArgumentException.
    Assert.notNull(event);
    event.execute(os);
  }

  public void fire(String name, Payload payload, OutputStream os) throws IOException {
    Event event = (Event) this.getSpringInstance(name);
    Assert.notNull(event);
    event.execute(payload, os);
  }

}
