/*
 * Loads bootstrap.properties from the classpath into the Spring Environment and exposes one
 * RestTemplate bean with default settings for the rest of the context to share.
 */
package com.jallanor.ac.startup;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.web.client.RestTemplate;

@Configuration
@PropertySource(name = "bootstrap.properties", value = "classpath:/properties/bootstrap.properties")
public class BootstrapConfiguration {
    
    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();        
    }
    
}
