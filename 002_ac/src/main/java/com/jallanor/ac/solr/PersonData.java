/*
 * Holds one person as a Solr document: each field is read and written under the Solr field name in
 * its annotation. The id has only a getter and is set only through the Builder, so it stays fixed
 * once built.
 */
package com.jallanor.ac.solr;

import org.apache.solr.client.solrj.beans.Field;
import org.springframework.data.annotation.Id;

/**
 * Solr document of a person, keyed by the person's id (HETU).
 */
public class PersonData {

	@Id @Field("id")
	private String id;

	@Field("firstName")
	private String firstName;

	@Field("lastName")
	private String lastName;

	@Field("memberId")
	private String memberId;

	public String getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public static class Builder
	{
		private PersonData build = new PersonData();

		public Builder(final String id)
		{
			build.id = id;
		}

		/**
		 * Returns the single instance this builder holds, so calling build twice hands out the
		 * same object.
		 */
		public PersonData build() {
			return build;
		}
	}
}
