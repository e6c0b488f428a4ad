/*
 * Lombok data holder for a source table, row key and version.
 */
package com.jallanor.ac.dto;

import lombok.Data;

@Data
public class VersionItem {
	
	private String primaryKeyValue;
	private String sourceTableName;
	private Integer versionId;

}
