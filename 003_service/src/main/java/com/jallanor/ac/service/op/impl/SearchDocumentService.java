package com.jallanor.ac.service.op.impl;

import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.monitor.Monitor;
import com.jallanor.ac.monitor.MonitorFactory;
import com.jallanor.ac.service.op.dto.Henkilo;
import com.jallanor.ac.solr.SearchData;
import com.jallanor.ac.solr.SearchRepository;
import com.jallanor.ac.user.ACUser;
import com.jallanor.transformer.openpoint.dbtypes.IOP_HENKILO;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.ext.XLogger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.solr.core.SolrTemplate;
import org.springframework.data.solr.core.query.Criteria;
import org.springframework.data.solr.core.query.SimpleQuery;
import org.springframework.data.solr.repository.support.SolrRepositoryFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service for searching and managing search documents.
 */
@Service
public class SearchDocumentService {

	@ACLogging
	private XLogger logger;
	
	private SearchRepository searchRepository;
	
	@Autowired
	@Qualifier("search")
	private SolrTemplate solrTemplate;
	
	@PostConstruct
	public void init() {
		searchRepository = new SolrRepositoryFactory(solrTemplate).getRepository(SearchRepository.class);
	}
	
	/**
	 * Find search document by id.
	 * 
	 * @param id	ID of the document (henkilotunnus for henkilos).
	 * 
	 * @return	The found document.
	 */
	public SearchData findById(String id) {
		return searchRepository.findOne(id);
	}
	
	/**
	 * Find search documents with advanced search. 
	 * Advanced search uses a custom query language to filter the documents.
	 * <P>
	 * 
	 * Query language syntax contains search terms, operators and words. Each term is
	 * given as TERM:word. Operator must be one of AND and OR.<br>
	 * A word given without a term is added to the words of the preceding term.<br>
	 * Operators are interpreted as operating between the previous term and 
	 * the term after the operator, ie. TYPE:X AND PERSONID:Y means TYPE has value X and 
	 * PERSONID has value Y.
	 * 
	 * @param data Search words.
	 * 
	 * @return	List of found documents.
	 */
	public List<SearchData> findByQuery(String... data) {
		// Guarded so that the joined query text is only built when debug logging is on.
		if (logger.isDebugEnabled()) {
			StringBuilder arr = new StringBuilder();
			for (String s : data) {
				arr.append(s);
				arr.append(" ");
			}
			logger.debug("Search query: {}", arr);
		}
		
		// An empty data array gives null criteria.
		Criteria conditions = createConditions(data);
		SimpleQuery query = new SimpleQuery(conditions);
		// Only the content of the returned page is handed back, and no paging is set on the query.
		Page<SearchData> result = solrTemplate.queryForPage(query, SearchData.class);
		return result.getContent();
	}
	
	/**
	 * Update OP_HENKILO to search document.
	 * 
	 * @param henkilo	OP_HENKILO to update.
	 * @param userDetails	User making the update.
	 */
	@Transactional
	@Async
	public void updateHenkilo(Henkilo henkilo, ACUser userDetails) {
		Monitor m = MonitorFactory.start(getClass().getName() + ".updateHenkilo", "SOLR");
		
		SearchData searchData = searchRepository.findOne(henkilo.getHenkilo().getHETU());
		// A new document gets type "henkilo" and a creation time, while an existing one keeps
		// both.
		if (searchData == null) {
			searchData = SearchData.getBuilder(henkilo.getHenkilo().getHETU())
					.type("henkilo")
					.created(Calendar.getInstance().getTime())
					.build();
		}
		
		updateData(searchData, henkilo.getHenkilo(), userDetails);
		searchRepository.save(searchData);
		
		m.stop();
	}
	
	/**
	 * Copies every getter of IOP_HENKILO into the map under its name without "get", so getHETU is
	 * stored as HETU. Null values are stored as null, and a getter that throws is logged and
	 * skipped so that the other fields still update.
	 */
	private void updateData(SearchData searchData, IOP_HENKILO henkilo, ACUser userDetails) {
		Map<String, String> dataMap = searchData.getSearchDataMap();
		
		for (Method m : IOP_HENKILO.class.getMethods()) {
			if (m.getName().startsWith("get")) {
				String name = m.getName().substring("get".length());
				try {
					// Invoking with no arguments suits only no-arg getters, and any getter that
					// takes arguments fails and is skipped.
					Object value = m.invoke(henkilo, (java.lang.Object[]) null);
					dataMap.put(name, value != null ? value.toString() : null);
				} catch (Exception e) {
					// Ignore updating field, but log.
					logger.debug("Failed to update property {}", name, e);
				}
			}
		}
		// Runs after all fields are copied, so it sees the complete map.
		searchData.formatDataMap(dataMap);
		
		searchData.setDisplay(henkilo.getETUNIMI() + " " + henkilo.getSUKUNIMI());
		searchData.setUpdated(Calendar.getInstance().getTime());
		// userDetails must be non-null.
		searchData.setUpdatedBy(userDetails.getUserId());
	}
	
	/**
	 * Builds the criteria from left to right. For example, ["type:henkilo", "AND", "personid:X"]
	 * gives TYPE contains [henkilo] AND PERSONID contains [X]. Field names are upper-cased, but
	 * the words keep their case.
	 */
	private Criteria createConditions(String[] data) {
		Criteria c = null;
		String operator = null;
		List<String> words = new ArrayList<>();
		
		for (String d : data) {
			// The first element must contain a colon, or arr[1] throws. Any text after a second
			// colon is dropped.
			String[] arr = d.split(":");
			logger.debug("pair = {}", d);
			if (c == null) {
				logger.debug("Adding term: {}", arr[0]);
				c = new Criteria(arr[0].toUpperCase());
				words.add(arr[1]);
			} else {
				switch (arr[0].toUpperCase()) {
				case "AND":
				case "OR":
					logger.debug("Adding operator {}", arr[0]);
					operator = arr[0].toUpperCase();
					logger.debug("Adding words: {}", words);
					// The words collected so far are attached to the current field before the next
					// term starts.
					c = c.contains(words);
					words.clear();
					break;
				default:
					if (arr.length == 1) {
						logger.debug("Adding word: {}", arr[0]);
						words.add(arr[0]);
					} else {
						// A term that follows no operator adds no new field, and its word joins
						// the current field's words.
						if ("AND".equals(operator)) {
							logger.debug("Adding {} term field: {}", operator, arr[0]);
							c = c.and(arr[0].toUpperCase());
						} else if (operator != null) {
							logger.debug("Adding {} term field: {}", operator, arr[0]);
							c = c.or(arr[0].toUpperCase());
						}
						words.add(arr[1]);
						operator = null;
					}
				}
			}
		}
		
		// Words after the last operator are attached to the final field.
		if (words.size() > 0) {
			c.contains(words);
		}
		
		return c;
	}
	
}
