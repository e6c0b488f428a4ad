/*
 * Client-side access to the logging of a remote application, identified by an ApplicationInfo.
 * Each method puts its arguments into a name-to-value map and wraps the map with an event constant
 * via LoggerConfigurationService.Event.getPayload. It then sends the payload on
 * LoggerConfigurationService.EVENT_INTERFACE through the injected RemoteControlService and
 * converts the typed reply. The fields are filled by Spring autowiring, so instances must be
 * created as beans.
 */
package com.jallanor.ac.logging.rest;

import ch.qos.logback.classic.Level;

import com.jallanor.ac.controlapi.client.RemoteControlService;
import com.jallanor.ac.logging.LoggerConfigurationService;
import com.jallanor.ac.registry.entity.ApplicationInfo;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class LoggerRemoteControl {

	@Autowired
	private RemoteControlService remoteControl;

	@Autowired
	private ObjectMapper objectMapper;

	/**
	 * Sends GetLoggers with no parameters; the reply is bound to a raw List, so element types are
	 * not checked here.
	 */
	public List<String> getLoggers(ApplicationInfo app) throws IOException {
		return remoteControl.sendEvent(
				app,
				LoggerConfigurationService.EVENT_INTERFACE,
				LoggerConfigurationService.Event.getPayload(
						LoggerConfigurationService.Event.GetLoggers, null),
				List.class);
	}

	public Level getLevel(ApplicationInfo app, String name) {
		Map<String, String> parameters = new HashMap<>();
		parameters.put(LoggerConfigurationService.Event.NAME_PARAMETER, name);
		String level = remoteControl
				.sendEvent(
						app,
						LoggerConfigurationService.EVENT_INTERFACE,
						LoggerConfigurationService.Event.getPayload(
								LoggerConfigurationService.Event.GetLevel,
								parameters), String.class);

		// A missing reply is reported as OFF; any other unrecognised string becomes DEBUG, because
		// logback's Level.valueOf falls back to that.
		if (level == null) {
			level = Level.OFF.toString();
		}
		return Level.valueOf(level);
	}

	/**
	 * Returns the level the remote side reports after the change, not newLevel itself.
	 */
	public Level setLevel(ApplicationInfo app, String name, Level newLevel) {
		Map<String, String> parameters = new HashMap<>();
		parameters.put(LoggerConfigurationService.Event.NAME_PARAMETER, name);
		parameters.put(LoggerConfigurationService.Event.LEVEL_PARAMETER, newLevel.toString());
		String level = remoteControl
				.sendEvent(
						app,
						LoggerConfigurationService.EVENT_INTERFACE,
						LoggerConfigurationService.Event.getPayload(
								LoggerConfigurationService.Event.SetLevel,
								parameters), String.class);

		// As in getLevel, a null reply maps to OFF.
		if (level == null) {
			level = Level.OFF.toString();
		}
		return Level.valueOf(level);
	}

	public Reader getLogFile(ApplicationInfo app, String user, boolean fullLog) {
		Map<String, String> parameters = new HashMap<>();
		// USER is sent only when given; FULL is always sent, as the text "true" or "false".
		if (user != null) {
			parameters.put(LoggerConfigurationService.Event.USER_PARAMETER, user);
		}
		parameters.put(LoggerConfigurationService.Event.FULL_PARAMETER, String.valueOf(fullLog));

		return new StringReader(remoteControl.sendEvent(
				app,
				LoggerConfigurationService.EVENT_INTERFACE,
				LoggerConfigurationService.Event.getPayload(
						LoggerConfigurationService.Event.GetLogFile,
						parameters), String.class));
	}

}
