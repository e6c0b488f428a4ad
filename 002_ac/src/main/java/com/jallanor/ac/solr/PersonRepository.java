/*
 * Declares Solr CRUD access to PersonData documents with String ids.
 */
package com.jallanor.ac.solr;

import org.springframework.data.solr.repository.SolrCrudRepository;

public interface PersonRepository extends SolrCrudRepository<PersonData, String>{
	
}
