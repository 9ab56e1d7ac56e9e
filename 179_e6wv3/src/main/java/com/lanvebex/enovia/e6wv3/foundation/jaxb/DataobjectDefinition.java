/*
 * JAXB binding for a dataobjectDefinition: child elements in the fixed propOrder sequence, from id
 * through includeByDefault, plus five text attributes. Repeating children are kept in lists that
 * getters create on first access and return live, with no setters, so callers fill them in place.
 * relatedDataobjectDefinition holds further instances of this same class, which lets definitions
 * nest to any depth, and datafunctions carries the reading and editing setup.
 */
package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * propOrder fixes the order in which children are written on marshal. The names must match field
 * names, so renaming a field means updating this list too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataobjectDefinition", propOrder = {
    "id",
    "target",
    "hidden",
    "license",
    "fields",
    "autosaveCreateFields",
    "autosaveModifyFields",
    "sortkeys",
    "datafunctions",
    "relatedDataobjectDefinition",
    "includeByDefault"
})
public class DataobjectDefinition
    implements Serializable
{

    private final static long serialVersionUID = 12345L;
    // The id is bound as an xs:token and collapsed on unmarshal, so surrounding and repeated
    // whitespace is normalised before the value is stored.
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String id;
    // target and hidden are Boolean child elements returned raw by isTarget and isHidden, so
    // absence gives null rather than false.
    protected Boolean target;
    protected Boolean hidden;
    protected License license;
    // No list has a wrapper element, so each entry appears as a repeated element named after its
    // field; for example, three fields elements unmarshal into a list of size three.
    protected List<Field> fields;
    protected List<Field> autosaveCreateFields;
    protected List<Field> autosaveModifyFields;
    protected List<Sort> sortkeys;
    protected Datafunctions datafunctions;
    // This list refers back to its own class: each entry is another full definition with its own
    // fields, datafunctions and nested related definitions.
    protected List<DataobjectDefinition> relatedDataobjectDefinition;
    @XmlSchemaType(name = "token")
    protected IncludeData includeByDefault;
    // All five attributes are optional text, collapsed on unmarshal, with no defaults, so a
    // missing one reads as null.
    @XmlAttribute(name = "name")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String name;
    @XmlAttribute(name = "caaName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String caaName;
    @XmlAttribute(name = "description")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String description;
    @XmlAttribute(name = "dataCollectionName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String dataCollectionName;
    @XmlAttribute(name = "summaryObjectName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String summaryObjectName;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public Boolean isTarget() {
        return target;
    }

    public void setTarget(Boolean value) {
        this.target = value;
    }

    public Boolean isHidden() {
        return hidden;
    }

    public void setHidden(Boolean value) {
        this.hidden = value;
    }

    public License getLicense() {
        return license;
    }

    public void setLicense(License value) {
        this.license = value;
    }

    // Creates the list on the first call and returns that same instance afterwards. An empty list
    // writes no elements on marshal, the same as null, and the other list getters behave alike.
    public List<Field> getFields() {
        if (fields == null) {
            fields = new ArrayList<Field>();
        }
        return this.fields;
    }

    public List<Field> getAutosaveCreateFields() {
        if (autosaveCreateFields == null) {
            autosaveCreateFields = new ArrayList<Field>();
        }
        return this.autosaveCreateFields;
    }

    public List<Field> getAutosaveModifyFields() {
        if (autosaveModifyFields == null) {
            autosaveModifyFields = new ArrayList<Field>();
        }
        return this.autosaveModifyFields;
    }

    public List<Sort> getSortkeys() {
        if (sortkeys == null) {
            sortkeys = new ArrayList<Sort>();
        }
        return this.sortkeys;
    }

    public Datafunctions getDatafunctions() {
        return datafunctions;
    }

    public void setDatafunctions(Datafunctions value) {
        this.datafunctions = value;
    }

    public List<DataobjectDefinition> getRelatedDataobjectDefinition() {
        if (relatedDataobjectDefinition == null) {
            relatedDataobjectDefinition = new ArrayList<DataobjectDefinition>();
        }
        return this.relatedDataobjectDefinition;
    }

    public IncludeData getIncludeByDefault() {
        return includeByDefault;
    }

    public void setIncludeByDefault(IncludeData value) {
        this.includeByDefault = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getCaaName() {
        return caaName;
    }

    public void setCaaName(String value) {
        this.caaName = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getDataCollectionName() {
        return dataCollectionName;
    }

    public void setDataCollectionName(String value) {
        this.dataCollectionName = value;
    }

    public String getSummaryObjectName() {
        return summaryObjectName;
    }

    public void setSummaryObjectName(String value) {
        this.summaryObjectName = value;
    }

}
