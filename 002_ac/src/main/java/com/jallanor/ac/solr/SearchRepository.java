/*
 * Declares Solr CRUD access to SearchData documents with String ids.
 */
package com.jallanor.ac.solr;

import org.springframework.data.solr.repository.SolrCrudRepository;

public interface SearchRepository extends SolrCrudRepository<SearchData, String> {

}
