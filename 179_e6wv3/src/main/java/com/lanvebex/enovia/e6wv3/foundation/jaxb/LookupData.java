/*
 * Holds one lookup-data element bound by JAXB from its attributes (type, name, revision, vault,
 * required, fields) and a nested args element. Getters fill in defaults so callers never get null
 * for type, name, revision, vault or required: the four strings fall back to "*" and required to
 * true. Fields and args come back exactly as stored.
 */
package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import com.lanvebex.enovia.e6wv3.foundation.data.ArgMap;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "lookup-data", propOrder = { "args" })
public class LookupData implements java.io.Serializable {

	private static final long serialVersionUID = 12345L;

	@XmlElement(type = Object.class)
	protected ArgMap args;
	// CollapsedStringAdapter trims each attribute value and collapses inner runs of whitespace to
	// single spaces when unmarshalling.
	@XmlAttribute(name = "type")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String type;
	@XmlAttribute(name = "name")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String name;
	@XmlAttribute(name = "revision")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String revision;
	@XmlAttribute(name = "vault")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String vault;
	// Kept as a Boolean so a missing attribute stays null; isRequired then reads that as true.
	@XmlAttribute(name = "required")
	protected Boolean required;
	@XmlAttribute(name = "fields")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String fields;

	public ArgMap getArgs() {
		return args;
	}

	public void setArgs(ArgMap value) {
		this.args = value;
	}

	// Returns "*" only when the attribute was never set. Any string that was set, even an empty
	// one, is returned as is.
	public String getType() {
		if (type == null) {
			return "*";
		} else {
			return type;
		}
	}

	public void setType(String value) {
		this.type = value;
	}

	public String getName() {
		if (name == null) {
			return "*";
		} else {
			return name;
		}
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getRevision() {
		if (revision == null) {
			return "*";
		} else {
			return revision;
		}
	}

	public void setRevision(String value) {
		this.revision = value;
	}

	public String getVault() {
		if (vault == null) {
			return "*";
		} else {
			return vault;
		}
	}

	public void setVault(String value) {
		this.vault = value;
	}

	public boolean isRequired() {
		if (required == null) {
			return true;
		} else {
			return required;
		}
	}

	public void setRequired(Boolean value) {
		this.required = value;
	}

	// Unlike the other attribute getters, this returns null when unset.
	public String getFields() {
		return fields;
	}

	public void setFields(String value) {
		this.fields = value;
	}

}
