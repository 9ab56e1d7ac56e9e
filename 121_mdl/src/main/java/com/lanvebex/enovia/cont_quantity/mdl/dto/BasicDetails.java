/*
 * Holds the basic details of one object as plain mutable properties, each read and written only
 * through its own getter and setter, with no checks or conversions in between.
 */
package com.lanvebex.enovia.cont_quantity.mdl.dto;

/**
 * Basic details of the child object of a continuous quantity instance; every field is the text the
 * query returned for it, or null where the query had none.
 */
public class BasicDetails {
	private String id;
	/**
	 * The only field not kept as text; the setter stores the NLSNode reference it is given, so
	 * later changes to that node show through the getter.
	 */
	private NLSNode type;
	private String name;
	private String title;
	private String description;
	private String revision;
	/**
	 * Kept exactly as given; no date parsing happens here, so callers must interpret the format
	 * themselves.
	 */
	private String created;
	private String maturity;
	private String modified;
	private String collabspace;
	private String organization;
	private String owner;
	private String cestamp;
	private String enterpriseItemNumber;

	public String getId() {
		return id;
	}

	/**
	 * Accepts null or blank values unchanged; nothing here validates the id.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public NLSNode getType() {
		return type;
	}

	/**
	 * Passing null clears the type, leaving getType to return null.
	 */
	public void setType(NLSNode type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getMaturity() {
		return maturity;
	}

	public void setMaturity(String maturity) {
		this.maturity = maturity;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public String getCollabspace() {
		return collabspace;
	}

	public void setCollabspace(String collabspace) {
		this.collabspace = collabspace;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getCestamp() {
		return cestamp;
	}

	public void setCestamp(String cestamp) {
		this.cestamp = cestamp;
	}

	public String getEnterpriseItemNumber() {
		return enterpriseItemNumber;
	}

	/**
	 * Like every field, this stays null until its setter runs, since Java gives object fields a
	 * null default.
	 */
	public void setEnterpriseItemNumber(String enterpriseItemNumber) {
		this.enterpriseItemNumber = enterpriseItemNumber;
	}
}
