/*
 * Holds one branch element of the history XML: JAXB reads its child elements and its id attribute
 * straight into the fields, and marshalling writes them back in the declared order. Each value
 * stays as the raw element text, and the nested admin properties and history are left to their own
 * bound classes.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * JAXB writes the children in exactly this order, and every mapped field must be named here, so
 * adding a field without listing it stops the JAXB context from being built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "adminProperties", "uid", "moduleUid", "accessObjectId", "flags", "lastIter",
		"parentId", "parentIter", "mibHistoryList" })
@XmlRootElement(name = "branch")
public class Branch {

	// Fields with no annotation are optional child elements: an element missing on input leaves
	// the field null, and a null field is left out on output.
	protected AdminProperties adminProperties;
	protected String uid;
	protected String moduleUid;
	protected String accessObjectId;
	protected String flags;
	// Iteration values stay as text and are never parsed here, so comparing two of them compares
	// strings, which puts "10" before "9".
	protected String lastIter;
	protected String parentId;
	protected String parentIter;
	protected MibHistoryList mibHistoryList;
	// This is the only value taken from an attribute of branch; every other field is a child
	// element.
	@XmlAttribute(name = "id")
	protected String id;

	public AdminProperties getAdminProperties() {
		return adminProperties;
	}

	public void setAdminProperties(AdminProperties value) {
		this.adminProperties = value;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String value) {
		this.uid = value;
	}

	public String getModuleUid() {
		return moduleUid;
	}

	public void setModuleUid(String value) {
		this.moduleUid = value;
	}

	public String getAccessObjectId() {
		return accessObjectId;
	}

	public void setAccessObjectId(String value) {
		this.accessObjectId = value;
	}

	public String getFlags() {
		return flags;
	}

	public void setFlags(String value) {
		this.flags = value;
	}

	public String getLastIter() {
		return lastIter;
	}

	public void setLastIter(String value) {
		this.lastIter = value;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String value) {
		this.parentId = value;
	}

	public String getParentIter() {
		return parentIter;
	}

	public void setParentIter(String value) {
		this.parentIter = value;
	}

	public MibHistoryList getMibHistoryList() {
		return mibHistoryList;
	}

	public void setMibHistoryList(MibHistoryList value) {
		this.mibHistoryList = value;
	}

	public String getId() {
		return id;
	}

	// Setters only assign, so nothing checks the format of an id or keeps it consistent with
	// parentId.
	public void setId(String value) {
		this.id = value;
	}

}
