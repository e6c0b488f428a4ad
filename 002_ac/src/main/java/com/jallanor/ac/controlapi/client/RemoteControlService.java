/*
 * Calls another application's control REST API over HTTP through a RestTemplate. Each call builds
 * a URI template from the ApplicationInfo, then fills its {service} and {name} placeholders with
 * an operation word and a command or event name. Command and event lists come back as plain JSON.
 * sendEvent bodies are decrypted with CipherUtil under Control.CIPHER_KEY before Jackson maps
 * them. Each method catches its HTTP, URI and I/O failures, logs them with the application's host
 * and target URL, and then returns null or nothing, so a caller must treat a null result as a
 * failure.
 */
package com.jallanor.ac.controlapi.client;

import com.jallanor.ac.controlapi.Control;
import com.jallanor.ac.controlapi.Payload;
import com.jallanor.ac.licence.CipherUtil;
import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.registry.entity.ApplicationInfo;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.security.GeneralSecurityException;
import java.util.Collection;

import javax.crypto.CipherInputStream;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public class RemoteControlService {
    @ACLogging
    private Logger log;
    
    @Autowired
    private ObjectMapper objectMapper;
    @Autowired
    private RestTemplate template; 
    
    @SuppressWarnings("unchecked")
    public Collection<String> getCommands( ApplicationInfo app ) {
        Collection<String> commands = null;
        try {
            ResponseEntity<byte[]> result = this.template.getForEntity( getURITemplate( app ), byte[].class, "commands", "" );
            // The controller sends the list as plain JSON.
            commands = objectMapper.readValue( result.getBody(), Collection.class );
        } catch (RestClientException | URISyntaxException | IOException e) {
            log.error( "getCommands {} {}/{} failed", app.getApplicationName(), app.getHost(), app.getTargetUrl(), e);
        } 
        // Null when the request or the JSON parsing failed; a JSON "[]" reply gives an empty
        // collection instead.
        return commands;
    }
    
    public void executeCommand( ApplicationInfo app, String command ) {
        try {
            // Void.class drops any response body, so only the status matters. A 4xx or 5xx reply
            // from the default error handler arrives as a RestClientException and is only logged.
            this.template.getForEntity( getURITemplate( app ), Void.class, "command", command );
        } catch (RestClientException | MalformedURLException | URISyntaxException e) {
            log.error( "executeCommand {} {}/{} failed", command, app.getApplicationName(), app.getHost(), app.getTargetUrl(), e );
        }
    }
    
    public void executeCommand( ApplicationInfo app, String command, Payload payload ) {
        try {
            // The template's message converters serialize the payload into the POST body, and the
            // String reply is ignored.
            this.template.postForEntity( getURITemplate( app ), payload, String.class, "command", command );
        } catch (RestClientException | URISyntaxException | IOException e) {
            log.error( "executeCommand {} {}/{} failed, payload={}", command, app.getApplicationName(), app.getHost(), app.getTargetUrl(), payload, e );
        }
    }
    
    @SuppressWarnings("unchecked")
    public Collection<String> getEvents( ApplicationInfo app ) {
        Collection<String> events = null;
        try {
            ResponseEntity<byte[]> result = this.template.getForEntity( getURITemplate( app ), byte[].class, "events", "" );
            events = objectMapper.readValue( result.getBody(), Collection.class );
        } catch (RestClientException | URISyntaxException | IOException e) {
            log.error( "getEvents {} {}/{} failed", app.getApplicationName(), app.getHost(), app.getTargetUrl(), e );
        } 
        return events;
    }
    
    public <T> T sendEvent( ApplicationInfo app, String command, Class<T> resultType ) {
        T returnValue = null;
        try {
            // Here {name} carries the event name. The reply is read as raw bytes because it must
            // be decrypted before it can be parsed.
            ResponseEntity<byte[]> result = this.template.getForEntity( getURITemplate( app ), byte[].class, "event", command );
            returnValue = decodeBody( result, resultType );
        } catch (RestClientException | URISyntaxException | IOException | GeneralSecurityException e) {
            log.error( "sendEvent {} {}/{} failed", app.getApplicationName(), app.getHost(), app.getTargetUrl(), e );
        }
        return returnValue;
    }
    
    public <T> T sendEvent( ApplicationInfo app, String command, Payload payload, Class<T> resultType ) {
        T returnValue = null;
        try {
            ResponseEntity<byte[]> result = this.template.postForEntity( getURITemplate( app ), payload, byte[].class, "event", command );
            returnValue = decodeBody( result, resultType );
        } catch (RestClientException | URISyntaxException | IOException | GeneralSecurityException e) {
            log.error( "sendEvent {} {}/{} failed, payload={}", app.getApplicationName(), app.getHost(), app.getTargetUrl(), payload, e );
        }
        return returnValue;
    }
    
    private String getURITemplate( ApplicationInfo app ) throws MalformedURLException, URISyntaxException {
        StringBuilder path = new StringBuilder();
        path.append( "http://" );
        path.append( app.getHost() );
        path.append( app.getTargetUrl() );
        path.append( '/' );
        path.append( app.getRestApiPath().replace( "*", "{service}/{name}" ) );
        return path.toString();
    }
    
    private <T> T decodeBody( ResponseEntity<byte[]> response, Class<T> type ) throws IOException, GeneralSecurityException {
        ByteArrayInputStream body = new ByteArrayInputStream( response.getBody() );
        // Jackson reads through the CipherInputStream, so bytes are decrypted as they are parsed
        // rather than in a separate pass.
        CipherInputStream cis = CipherUtil.decryptStream( Control.CIPHER_KEY, body );
        return objectMapper.readValue( cis, type );
    }
}
