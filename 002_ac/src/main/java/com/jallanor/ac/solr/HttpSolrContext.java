/*
 * Wires Spring Data Solr over one HTTP Solr client whose URL comes from the Environment. A
 * multicore server factory wraps that client, and two SolrTemplate beans ("default" and "search")
 * each point it at their own core. Each template then backs one repository: PersonRepository on
 * the default core and SearchRepository on the search core. Because this is a @Configuration
 * class, the repeated calls to solrServer() and solrServerFactory() go through Spring's bean
 * proxy, so both templates share a single client and factory.
 */
package com.jallanor.ac.solr;

import com.jallanor.ac.logging.ACLogging;

import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.data.solr.core.SolrTemplate;
import org.springframework.data.solr.repository.config.EnableSolrRepositories;
import org.springframework.data.solr.repository.support.SolrRepositoryFactory;
import org.springframework.data.solr.server.SolrServerFactory;
import org.springframework.data.solr.server.support.MulticoreSolrServerFactory;

@Configuration
@EnableSolrRepositories(multicoreSupport = true)
public class HttpSolrContext {

    /**
     * Each *_URL and *_NAME constant is a property key read from the Environment, and each
     * DEFAULT_ constant is the value used when that key is absent.
     */
    public static final String SOLR_SERVER_URL = "jallanor.assoc.core.solr.server.url";
    public static final String DEFAULT_SOLR_SERVER_URL = "http://localhost/solr";
    public static final String SOLR_CORE_NAME = "jallanor.assoc.core.solr.core.name";
    public static final String SOLR_SEARCH_CORE_NAME = "jallanor.assoc.core.search.core.name";
    public static final String DEFAULT_SOLR_CORE_NAME = "collection1";
    public static final String DEFAULT_SEARCH_CORE_NAME = "search";

    @ACLogging
    private Logger logger;

    @Autowired private Environment environment;
    
    @Bean
    public SolrServer solrServer() {        
        logger.debug("Creating SOLR server for URL: {}", environment.getProperty(SOLR_SERVER_URL, DEFAULT_SOLR_SERVER_URL));
        return new HttpSolrServer(environment.getProperty(SOLR_SERVER_URL, DEFAULT_SOLR_SERVER_URL));
    }

    @Bean
    public SolrServerFactory solrServerFactory() {
        // The multicore factory is what lets each template pick a separate core through
        // setSolrCore while still using the same HTTP client.
        return new MulticoreSolrServerFactory(solrServer());
    }

    @Bean
    @Qualifier("default")
    public SolrTemplate solrTemplate() {
        String solrCore = environment.getProperty(SOLR_CORE_NAME, DEFAULT_SOLR_CORE_NAME);
        logger.debug("Creating solrTemplate 'default' for core {}", solrCore);
        
        SolrTemplate solrTemplate = new SolrTemplate(solrServerFactory());
        // With neither core property set, this template targets "collection1" and searchTemplate
        // targets "search".
        solrTemplate.setSolrCore(solrCore);        
        return solrTemplate;
    }

    @Bean
    public PersonRepository personRepository() {        
        // Queries from this repository go to whichever core solrTemplate was given, so the
        // SOLR_CORE_NAME property decides where PersonData is stored.
        SolrRepositoryFactory factory = new SolrRepositoryFactory(solrTemplate());
        return factory.getRepository(PersonRepository.class);
    }

    @Bean
    @Qualifier("search")
    public SolrTemplate searchTemplate() {
		String solrCore = environment.getProperty(SOLR_SEARCH_CORE_NAME, DEFAULT_SEARCH_CORE_NAME);
		logger.debug("Creating solrTemplate 'search' for core {}", solrCore);
		SolrTemplate solrTemplate = new SolrTemplate(solrServerFactory());
		solrTemplate.setSolrCore(solrCore);
		return solrTemplate;
	}

	@Bean
	public SearchRepository searchRepository() {
		// Built from searchTemplate rather than solrTemplate, so SearchData documents go to the
		// search core.
		return new SolrRepositoryFactory(searchTemplate()).getRepository(SearchRepository.class);
	}
}
