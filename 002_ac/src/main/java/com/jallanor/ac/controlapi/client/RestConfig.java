/*
 * Declares a plain RestTemplate and a RemoteControlService as Spring beans; the service's
 * @Autowired fields are injected after this method creates it, not through its constructor.
 */
package com.jallanor.ac.controlapi.client;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

@Configuration
public class RestConfig {

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }
    
    @Bean
    public RemoteControlService remoteControlService() {
        return new RemoteControlService();
    }
}
