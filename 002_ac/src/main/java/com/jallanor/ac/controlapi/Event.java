/*
 * Base for events whose subclasses write their output to a Writer; the execute methods run that
 * logic and encrypt the result with CipherUtil under the key constant from Control. The String
 * variants buffer the whole output in memory and return the ciphertext, or null if encryption
 * fails. The stream variants wrap the caller's stream in an encrypting stream and write UTF-8 text
 * through it. EventFactory uses the stream variants.
 */
package com.jallanor.ac.controlapi;

import com.jallanor.ac.licence.CipherUtil;
import com.jallanor.ac.logging.ACLogging;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.slf4j.ext.XLogger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public abstract class Event implements Control {

  @ACLogging
  protected XLogger logger;

  @Autowired
  protected ObjectMapper objectMapper;

  /**
   * Collects the subclass output into a string; an IOException is logged, and whatever was written
   * before it is still returned.
   */
  public String doBusiness() {
    StringWriter output = new StringWriter();
    try {
      this.doBusiness(output);
    } catch (IOException e) {
      logger.error("doBusiness failed.", e);
    }
    return output.toString();
  }

  public abstract void doBusiness(Writer output) throws IOException;

  public String doBusiness(Payload payload) {
    StringWriter output = new StringWriter();
    try {
      this.doBusiness(payload, output);
    } catch (IOException e) {
      logger.error("doBusiness failed.", e);
    }
    return output.toString();
  }

  public abstract void doBusiness(Payload payload, Writer output) throws IOException;

  public String execute() {
    try {
      // Encrypts the whole string at once; a failure is logged and yields null, so callers must
      // handle null.
      return CipherUtil.encrypt(CIPHER_KEY, doBusiness());
    } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException
        | IllegalBlockSizeException | BadPaddingException e) {
      logger.error("Encrypting event message failed!", e);
      return null;
    }
  }

  public void execute(OutputStream output) throws IOException {
    OutputStream os = null;
    try {
      // Every byte later written to os is encrypted before it reaches output; setup errors are
      // rethrown unchecked because no output can be produced.
      os = CipherUtil.encryptStream(CIPHER_KEY, output);
    } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException e) {
      // Runtime failure!!!
      throw new RuntimeException(e);
    }

    OutputStreamWriter writer = new OutputStreamWriter(os, "UTF8");
    this.doBusiness(writer);
    // Closing the writer flushes its buffered characters into os and closes os; without it, the
    // output could stay buffered and never reach the caller.
    writer.close();
  }

  public String execute(Payload payload) {
    try {
      // Same as the no-payload variant: failure is logged and null is returned.
      return CipherUtil.encrypt(CIPHER_KEY, doBusiness(payload));
    } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException
        | IllegalBlockSizeException | BadPaddingException e) {
      logger.error("Encrypting event message failed!", e);
      return null;
    }
  }

  public void execute(Payload payload, OutputStream output) throws IOException {
    OutputStream os = null;
    try {
      os = CipherUtil.encryptStream(CIPHER_KEY, output);
    } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException e) {
      // Runtime failure!!!
      throw new RuntimeException(e);
    }

    OutputStreamWriter writer = new OutputStreamWriter(os, "UTF8");
    this.doBusiness(payload, writer);
    // As above, closing pushes the buffered text through the encrypting stream.
    writer.close();
  }

}
