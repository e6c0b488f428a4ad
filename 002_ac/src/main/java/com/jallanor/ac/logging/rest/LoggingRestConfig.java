/*
 * Declares LoggerRemoteControl as a Spring bean and imports RestConfig with it, so Spring fills
 * the bean's @Autowired fields after the new instance is returned.
 */
package com.jallanor.ac.logging.rest;

import com.jallanor.ac.controlapi.client.RestConfig;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(RestConfig.class)
public class LoggingRestConfig {

	@Bean
	public LoggerRemoteControl loggerRemoteControl() {
		return new LoggerRemoteControl();
	}
	
}
