package com.lanvebex.enovia.raw_materials.mdl.admin;

import java.util.Set;

/**
 * Plain holder for admin notes and the set of applicable type names; no validation, so either
 * field may be null.
 */
public class AdminContent {
    private String notes;
    private Set<String> applicableTypes;

    /**
	 * No-arg constructor 
	 */
	public AdminContent() { }

    public AdminContent(String notes, Set<String> applicableTypes) {
        this.notes = notes;
        // The set is stored as given, so later changes through the caller's reference show up
        // here.
        this.applicableTypes = applicableTypes;
    }

    /**
	 * @return the notes
	 */
	public String getNotes() {
		return notes;
	}

	/**
	 * @param notes the notes to set
	 */
	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * @return the applicableTypes
	 */
	public Set<String> getApplicableTypes() {
		return applicableTypes;
	}

	/**
	 * @param applicableTypes the applicableTypes to set
	 */
	public void setApplicableTypes(Set<String> applicableTypes) {
		this.applicableTypes = applicableTypes;
	}
}
