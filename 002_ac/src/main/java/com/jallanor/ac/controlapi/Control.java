package com.jallanor.ac.controlapi;

import org.springframework.stereotype.Component;

/**
 * This is a marker. Subclassing implements supported callbacks.
 * <p>
 * There is no point direct implementation.
 */
@Component
public interface Control {

    /**
     * The TripleDES key (24 bytes) that events encrypt their output with and that
     * RemoteControlService decrypts it and encrypts its payloads with.
     */
    String CIPHER_KEY = "AC control API cipherkey";
}
