package com.jallanor.ac.solr;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.solr.client.solrj.beans.Field;
import org.springframework.data.annotation.Id;

/**
 * Solr document whose searchData field holds newline-separated KEY=value lines.
 */
public class SearchData {

	@Id @Field("ID")
	private String id;

	@Field("APPLICATION")
	private String application;

	@Field("TYPE")
	private String type;

	@Field("DISPLAY")
	private String display;

	@Field("SEARCHDATA")
	private String searchData;

	@Field("CREATED")
	private Date created;

	@Field("UPDATED")
	private Date updated;

	@Field("UPDATER")
	private String updatedBy;

	public static Builder getBuilder(final String id) {
		return new Builder(id);
	}

	public List<String> getSearchDataList() {
		if(searchData != null) {
			// An empty searchData string yields a list with one empty element.
			return Arrays.asList(searchData.split("\\n"));
		}
		return Collections.<String>emptyList();
	}

    /**
	 * Creates and returns map from searchData list
	 *
	 * @return map.
    */
	private Map<String, String> dataMap;
	/**
	 * Rebuilds the cached map on every call. Keys are upper-cased, and a later duplicate key wins.
	 * A line without '=' maps to null. The value is everything after the first '=', so 'a=b=c'
	 * gives A -> b=c.
	 */
	public Map<String, String> getSearchDataMap() {
		dataMap = new HashMap<String, String>();
		if(searchData != null) {
			for(String data : searchData.split("\\n")) {
				String[] pair = data.split("=", 2);
				dataMap.put(pair[0].toUpperCase(), pair.length > 1 ? pair[1] : null);
			}
		}
		return dataMap;
	}  
	
    /**
	 * Adds new key-value pair to a list
    */

	public void updateSearchData(String key, String value) throws ParseException {
		// The map is built again from the current searchData, which may have been set since the
		// last getSearchDataMap call.
		getSearchDataMap();
		// A null value is stored as an empty string, so it is written back as 'KEY='.
		dataMap.put(key.toUpperCase(), value != null ? value : "");
		formatDataMap(dataMap);
	}

    /**
	 * Formats map to searchData list
    */

	public void formatDataMap(Map<String, String> dataMap) {
		// Line order follows HashMap iteration, not insertion order. A key with a null value is
		// written alone, as the line without '=' that it was read from. An empty map gives an empty
		// searchData.
		StringBuilder buf = new StringBuilder();
		for(Map.Entry<String, String> entry : dataMap.entrySet()) {
			if(buf.length() != 0) {
				buf.append("\n");
			}
			buf.append(entry.getKey());
			if(entry.getValue() != null) {
				buf.append("=");
				buf.append(entry.getValue());
			}
		}
		searchData = buf.toString();
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getSearchData() {
		return searchData;
	}

	public void setSearchData(String searchData) {
		this.searchData = searchData;
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public Date getUpdated() {
		return updated;
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public static class Builder
	{
		/**
		 * Each Builder fills a single instance, and build() returns that same object, so later
		 * builder calls still change it.
		 */
		private SearchData build = new SearchData();

		public Builder(final String id)
		{
			build.id = id;
		}

		public Builder application(final String value) {
			build.application = value;
			return this;
		}

		public Builder type(final String value) {
			build.type = value;
			return this;
		}

		public Builder display(final String value) {
			build.display = value;
			return this;
		}

		public Builder searchData(final String value) {
			build.searchData = value;
			return this;
		}

		public Builder created(final Date value) {
			build.created = value;
			return this;
		}

		public Builder updated(final Date value) {
			build.updated = value;
			return this;
		}

		public Builder updatedBy(final String value) {
			build.updatedBy = value;
			return this;
		}

		public SearchData build()
		{
			return build;
		}
	}
}
