/*
 * Holds one application business object for JAXB. Description, attributes and connections become
 * child elements in that order, while type, name, rev, physicalId, policy, state, vault and owner
 * become XML attributes. JAXB binds the fields directly, so the getters and setters serve program
 * code only. The attributes holder and the connection list are created on the first getter call,
 * so callers can fill them without null checks.
 */
package com.lanvebex.enovia.uielements.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * An application business object: its type, name, revision, basic values, attributes and connections.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "appBusAdmin", propOrder = { "description", "attributes", "connectBus" })
public class AppBusAdmin {

	// The description passes through the AdaptorCDATA adapter when marshalled and unmarshalled.
	@XmlJavaTypeAdapter(AdaptorCDATA.class)
	protected String description;
	protected AttributesAdmin attributes;
	// ConnectAdmin counts two connections as equal when their type, name, revision and
	// relationship match. This ArrayList still keeps duplicates unless callers check, for example
	// with contains, before adding.
	protected List<ConnectAdmin> connectBus;
	@XmlAttribute(name = "type")
	protected String type;
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "rev")
	protected String rev;
	@XmlAttribute(name = "physicalId")
	protected String physicalId;
	@XmlAttribute(name = "policy")
	protected String policy;
	@XmlAttribute(name = "state")
	protected String state;
	@XmlAttribute(name = "vault")
	protected String vault;
	@XmlAttribute(name = "owner")
	protected String owner;

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public AttributesAdmin getAttributes() {
		// Created on first use, so callers can fill it at once.
		if (null == attributes) {
			attributes = new AttributesAdmin();
		}
		return attributes;
	}

	// Returns the live list. There is no setter, so callers add or remove connections on this list
	// directly.
	public List<ConnectAdmin> getConnectBus() {
		if (connectBus == null) {
			connectBus = new ArrayList<ConnectAdmin>();
		}
		return connectBus;
	}

	public String getType() {
		return type;
	}

	public void setType(String value) {
		this.type = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getRev() {
		return rev;
	}

	public void setRev(String value) {
		this.rev = value;
	}

	public String getPhysicalId() {
		return physicalId;
	}

	public void setPhysicalId(String value) {
		this.physicalId = value;
	}

	public String getPolicy() {
		return policy;
	}

	public void setPolicy(String value) {
		this.policy = value;
	}

	public String getState() {
		return state;
	}

	public void setState(String value) {
		this.state = value;
	}

	public String getVault() {
		return vault;
	}

	public void setVault(String value) {
		this.vault = value;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String value) {
		this.owner = value;
	}
}
