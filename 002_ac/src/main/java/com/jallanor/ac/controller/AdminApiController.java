/*
 * Exposes the admin command and event API under /adminapi. The names offered are the keys of the
 * control data held by CommandFactory and EventFactory. A named command or event is fired through
 * its factory, with an optional Payload read from a POST body. Event results are written by
 * EventFactory straight into the servlet output stream as octet-stream; these are the bytes that
 * RemoteControlService.sendEvent reads and decrypts. An IllegalArgumentException becomes a 400
 * status.
 */
package com.jallanor.ac.controller;

import com.jallanor.ac.controlapi.CommandFactory;
import com.jallanor.ac.controlapi.EventFactory;
import com.jallanor.ac.controlapi.Payload;
import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.registry.Registry;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.ext.XLogger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/adminapi")
public class AdminApiController {

    @ACLogging
    protected XLogger logger;

    @Autowired
    Registry registry;
    @Autowired
    CommandFactory cf;
    @Autowired
    EventFactory ef;

    /**
     * Logs the exception only at trace level, then answers with status 400 without writing a body.
     */
    @ExceptionHandler ( value = IllegalArgumentException.class)
    public void handleIllegalArgumentException(RuntimeException ex, HttpServletResponse response) {
        logger.catching(XLogger.Level.TRACE, ex);
        response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
    }

    @RequestMapping ( value = "/commands", method = RequestMethod.GET )
    public @ResponseBody Collection<String> commands( ) {
        // Only the map's keys are sent, as a JSON list of names; the values stay on the server.
        return this.cf.getControlData().keySet();
    }

    @RequestMapping ( value = "/command/{commandName}", method = RequestMethod.GET )
    public @ResponseBody void executeCommand( @PathVariable ( "commandName" ) String commandName ) {
        // Fires the command with no payload. On success the client gets an empty 200 reply.
        this.cf.fire(commandName);
    }

    @RequestMapping ( value = "/command/{commandName}", method = RequestMethod.POST )
    public @ResponseBody void executeCommand( @PathVariable ( "commandName" ) String commandName, @RequestBody Payload payload ) {
        this.cf.fire(commandName, payload);
    }

    @RequestMapping ( value = "/events", method = RequestMethod.GET )
    public @ResponseBody Collection<String> events( ) {
        return this.ef.getControlData().keySet();
    }

    @RequestMapping ( value = "/event/{eventName}", method = RequestMethod.GET )
    public @ResponseBody
    void executeEvent(@PathVariable ( "eventName" ) String eventName, HttpServletResponse response ) throws IOException {
        // The content type must be set before the factory writes, because headers can no longer
        // change once the stream output has committed the response.
        response.setContentType( "application/octet-stream" );
        this.ef.fire( eventName, response.getOutputStream( ) );
    }

    @RequestMapping ( value = "/event/{eventName}", method = RequestMethod.POST )
    public @ResponseBody
    void executeEvent(@PathVariable ( "eventName" ) String eventName, @RequestBody Payload payload, HttpServletResponse response ) throws IOException {
            response.setContentType( "application/octet-stream" );
            this.ef.fire( eventName, payload, response.getOutputStream( ) );
    }
}
