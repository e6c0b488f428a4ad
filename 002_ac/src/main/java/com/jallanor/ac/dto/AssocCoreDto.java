/*
 * Abstract base for DTOs that carry a list of VersionItem records, whose field is marked
 * IgnoreInEquals.
 */
package com.jallanor.ac.dto;

import com.jallanor.ac.annotation.IgnoreInEquals;

import java.util.ArrayList;

public abstract class AssocCoreDto {
	@IgnoreInEquals
	private ArrayList<VersionItem> versions;

    public void setVersions(ArrayList<VersionItem> versions) {
        this.versions = versions;
    }

    public ArrayList<VersionItem> getVersions() {
        return versions;
    }
}
