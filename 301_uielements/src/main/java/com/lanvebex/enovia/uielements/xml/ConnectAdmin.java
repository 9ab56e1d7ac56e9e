package com.lanvebex.enovia.uielements.xml;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A connection of an application business object to another one (by type, name and revision) through a relationship.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connectAdmin")
public class ConnectAdmin {

	/**
	 * All four attributes take part in both equals and hashCode. Keep the two methods on the same
	 * fields.
	 */
	@XmlAttribute(name = "type")
	protected String type;
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "rev")
	protected String rev;
	@XmlAttribute(name = "relationshipSymbolicName")
	protected String relationshipSymbolicName;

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

	public String getRelationshipSymbolicName() {
		return relationshipSymbolicName;
	}

	public void setRelationshipSymbolicName(String value) {
		this.relationshipSymbolicName = value;
	}

	/**
	 * Two connections are the same when they have the same type, name, revision and relationship, so
	 * a connection is recorded once.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// Because this uses instanceof, a subclass instance can equal a ConnectAdmin that has the
		// same four values.
		if (!(other instanceof ConnectAdmin)) {
			return false;
		}
		ConnectAdmin connect = (ConnectAdmin) other;
		// Objects.equals treats two nulls as equal, so two connects with no attributes set are
		// equal.
		return Objects.equals(type, connect.type) && Objects.equals(name, connect.name) && Objects.equals(rev, connect.rev)
				&& Objects.equals(relationshipSymbolicName, connect.relationshipSymbolicName);
	}

	@Override
	public int hashCode() {
		// The fields are mutable. Changing one after the object is put in a HashSet or HashMap
		// makes it unreachable by lookup.
		return Objects.hash(type, name, rev, relationshipSymbolicName);
	}
}
