/*
 * JAXB-bound record of eight strings that identify and describe an object; JAXB binds the fields
 * directly through field access and writes them in propOrder, where id comes first even though the
 * class comment names it last. The accessors neither convert nor check values, so revision, vault
 * and the others travel as given.
 */
package com.lanvebex.enovia.webapps.requirements.rest.rmtservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RMTObjectBasics complex type.
 * 
 * <p>The basics of an object: type, name, revision, policy, vault, owner, description and id.
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RMTObjectBasics", propOrder = {
    "id",
    "type",
    "name",
    "revision",
    "policy",
    "vault",
    "owner",
    "description"
})
public class RMTObjectBasics {

    // Every field starts null; required shapes the schema only, and no setter rejects null or
    // empty text.
    @XmlElement(required = true)
    protected String id;
    @XmlElement(required = true)
    protected String type;
    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected String revision;
    @XmlElement(required = true)
    protected String policy;
    @XmlElement(required = true)
    protected String vault;
    @XmlElement(required = true)
    protected String owner;
    @XmlElement(required = true)
    protected String description;

    // Each getter returns the field as it was set or unmarshalled, with no copy or default.
    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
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

    public String getRevision() {
        return revision;
    }

    public void setRevision(String value) {
        this.revision = value;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String value) {
        this.policy = value;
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

    public String getDescription() {
        return description;
    }

    // A null description is left out of the XML when JAXB marshals the object, as for any other
    // field here.
    public void setDescription(String value) {
        this.description = value;
    }

}
