/*
 * Sample event that writes a fixed greeting through Jackson as a JSON string literal, so the
 * output is quoted text; the payload variant appends Payload.toString.
 */
package com.jallanor.ac.controlapi;

import java.io.IOException;
import java.io.Writer;

import org.springframework.stereotype.Component;

@Component
public class HelloWorldEvent extends Event {

  @Override
  public void doBusiness(Writer output) throws IOException {
    objectMapper.writeValue(output,"HELLO WORLD EVENT");
  }

  @Override
  public void doBusiness(Payload payload, Writer output) throws IOException {
    objectMapper.writeValue(output,"HELLO WORLD EVENT with payload: "+ payload.toString());
  }

}
