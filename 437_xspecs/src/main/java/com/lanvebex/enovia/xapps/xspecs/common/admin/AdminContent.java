/*
 * Holds a notes string and a set of applicable type names as a plain bean, filled through the
 * two-argument constructor or the setters; the set is kept as the same reference that was passed
 * in.
 */
package com.lanvebex.enovia.xapps.xspecs.common.admin;

import java.util.Set;

public class AdminContent {
	private String notes;
	private Set<String> applicableTypes;

	public AdminContent() {
		
	}

	public AdminContent(String notes, Set<String> applicableTypes) {
		super();
		this.notes = notes;
		this.applicableTypes = applicableTypes;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Set<String> getApplicableTypes() {
		return applicableTypes;
	}

	public void setApplicableTypes(Set<String> applicableTypes) {
		this.applicableTypes = applicableTypes;
	}
	
}
