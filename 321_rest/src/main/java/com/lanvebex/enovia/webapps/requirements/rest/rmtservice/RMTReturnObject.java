/*
 * JAXB-bound row of a structure returned by a GET, nesting further rows of the same type through
 * children so a whole tree marshals as one document. Nineteen scalar fields, all strings, are
 * written in propOrder ahead of the two lists; results holds plain strings and children holds
 * nested rows. JAXB uses field access and fills the fields directly, while callers add to the
 * lists through the lazily created getters, as no list setter exists.
 */
package com.lanvebex.enovia.webapps.requirements.rest.rmtservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RMTReturnObject complex type.
 * 
 * <p>An object returned by a GET operation: a row of the structure (row id, sequence order, level and the children rows) with its data, and the results of a look-up.
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RMTReturnObject", propOrder = {
    "rowId",
    "sequenceOrder",
    "level",
    "objectId",
    "name",
    "revision",
    "type",
    "title",
    "owner",
    "modified",
    "content",
    "classification",
    "status",
    "ecro",
    "lock",
    "link",
    "difficulty",
    "priority",
    "estimatedCost",
    "results",
    "children"
})
public class RMTReturnObject {

    // rowId, sequenceOrder and level are kept as text, so any numeric order or depth must be
    // parsed by the reader; nothing here checks their form.
    @XmlElement(required = true)
    protected String rowId;
    @XmlElement(required = true)
    protected String sequenceOrder;
    @XmlElement(required = true)
    protected String level;
    @XmlElement(required = true)
    protected String objectId;
    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected String revision;
    @XmlElement(required = true)
    protected String type;
    @XmlElement(required = true)
    protected String title;
    @XmlElement(required = true)
    protected String owner;
    // modified is a string too, carried in whatever format the setter received; no date type or
    // conversion is involved.
    @XmlElement(required = true)
    protected String modified;
    @XmlElement(required = true)
    protected String content;
    @XmlElement(required = true)
    protected String classification;
    @XmlElement(required = true)
    protected String status;
    @XmlElement(required = true)
    protected String ecro;
    @XmlElement(required = true)
    protected String lock;
    @XmlElement(required = true)
    protected String link;
    @XmlElement(required = true)
    protected String difficulty;
    @XmlElement(required = true)
    protected String priority;
    // estimatedCost, like difficulty and priority, is text, so no number or currency check
    // applies.
    @XmlElement(required = true)
    protected String estimatedCost;
    // Without @XmlElement, field access still binds this list: each entry becomes one results
    // element, and a null or empty list writes none.
    protected List<String> results;
    // Rows of the same type, so the structure nests to any depth; each child carries its own
    // children list.
    protected List<RMTReturnObject> children;

    public String getRowId() {
        return rowId;
    }

    // Setters store the value as given, including null; a null scalar is left out when JAXB
    // marshals the row.
    public void setRowId(String value) {
        this.rowId = value;
    }

    public String getSequenceOrder() {
        return sequenceOrder;
    }

    public void setSequenceOrder(String value) {
        this.sequenceOrder = value;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String value) {
        this.level = value;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String value) {
        this.objectId = value;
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

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String value) {
        this.owner = value;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String value) {
        this.modified = value;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String value) {
        this.content = value;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String value) {
        this.classification = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public String getEcro() {
        return ecro;
    }

    public void setEcro(String value) {
        this.ecro = value;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String value) {
        this.lock = value;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String value) {
        this.link = value;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String value) {
        this.difficulty = value;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String value) {
        this.priority = value;
    }

    public String getEstimatedCost() {
        return estimatedCost;
    }

    public void setEstimatedCost(String value) {
        this.estimatedCost = value;
    }

    /**
     * Returns the live list, created on first access.
     */
    public List<String> getResults() {
        // Creating the list on first call means callers never see null and can add to it directly;
        // with no setter, this is how results are filled.
        if (results == null) {
            results = new ArrayList<String>();
        }
        return this.results;
    }

    /**
     * Returns the live list, created on first access.
     */
    public List<RMTReturnObject> getChildren() {
        // Same lazy pattern: getChildren().add(row) attaches a child row, and repeated calls
        // return the same list, not a copy.
        if (children == null) {
            children = new ArrayList<RMTReturnObject>();
        }
        return this.children;
    }

}
