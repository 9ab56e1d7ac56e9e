/*
 * JAXB-bound OpenAPI schema node that nests itself through allOf and subSchemas to describe
 * composite and object-shaped data. Description, format, example, enum values, required property
 * names, default, applicable operations and resources are written as child elements, while ref,
 * title, type, the read, write and required flags and the numeric bounds are written as attributes
 * of the node. List members are created on first access through their getters; scalar members have
 * setters and stay null until set, and a null attribute is left out of the XML.
 */
package com.lanvebex.enovia.openapi.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * propOrder names the Java fields, so _enum and _default appear here with their underscores even
 * though their XML element names are enum and default.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApiSchema", propOrder = {
        "allOf",
        "description",
        "format",
        "example",
        "subSchemas",
        "_enum",
        "requiredList",
        "_default",
        "applicableOperations",
        "includedByDefault",
        "resources"
})
public class ApiSchema
{

    protected List<ApiSchema> allOf;
    protected String description;
    protected String format;
    protected String example;
    protected List<ApiSchema> subSchemas;
    // enum is a Java keyword, so the field carries an underscore and the XML name is restored
    // here; getEnum hides the underscore from callers.
    @XmlElement(name = "enum")
    protected List<String> _enum;
    protected List<String> requiredList;
    @XmlElement(name = "default")
    protected String _default;
    // Each value is written as XML text through its constant's XmlEnumValue, for example READ_YES
    // becomes Read (Yes).
    @XmlSchemaType(name = "string")
    protected List<ApplicableOperations> applicableOperations;
    protected String includedByDefault;
    protected List<String> resources;
    // ref is an attribute, so a schema can point at another by reference instead of nesting it;
    // nothing here stops ref and inline content from being set together.
    @XmlAttribute(name = "ref")
    protected String ref;
    @XmlAttribute(name = "title")
    protected String title;
    @XmlAttribute(name = "type")
    protected ApiSchemaType type;
    // Boxed Boolean rather than boolean, so an unset flag stays null and is omitted, distinct from
    // an explicit false.
    @XmlAttribute(name = "readOnly")
    protected Boolean readOnly;
    @XmlAttribute(name = "writeOnly")
    protected Boolean writeOnly;
    @XmlAttribute(name = "required")
    protected Boolean required;
    // Bounds are boxed Float, so an absent limit stays null and produces no attribute.
    @XmlAttribute(name = "maximum")
    protected Float maximum;
    @XmlAttribute(name = "minimum")
    protected Float minimum;

    public List<ApiSchema> getAllOf() {
        if (allOf == null) {
            allOf = new ArrayList<ApiSchema>();
        }
        return this.allOf;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String value) {
        this.format = value;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String value) {
        this.example = value;
    }

    public List<ApiSchema> getSubSchemas() {
        if (subSchemas == null) {
            subSchemas = new ArrayList<ApiSchema>();
        }
        return this.subSchemas;
    }

    public List<String> getEnum() {
        if (_enum == null) {
            _enum = new ArrayList<String>();
        }
        return this._enum;
    }

    public List<String> getRequiredList() {
        if (requiredList == null) {
            requiredList = new ArrayList<String>();
        }
        return this.requiredList;
    }

    public String getDefault() {
        return _default;
    }

    public void setDefault(String value) {
        this._default = value;
    }

    public List<ApplicableOperations> getApplicableOperations() {
        if (applicableOperations == null) {
            applicableOperations = new ArrayList<ApplicableOperations>();
        }
        return this.applicableOperations;
    }

    public String getIncludedByDefault() {
        return includedByDefault;
    }

    public void setIncludedByDefault(String value) {
        this.includedByDefault = value;
    }

    public List<String> getResources() {
        if (resources == null) {
            resources = new ArrayList<String>();
        }
        return this.resources;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String value) {
        this.ref = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public ApiSchemaType getType() {
        return type;
    }

    public void setType(ApiSchemaType value) {
        this.type = value;
    }

    public Boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(Boolean value) {
        this.readOnly = value;
    }

    public Boolean isWriteOnly() {
        return writeOnly;
    }

    public void setWriteOnly(Boolean value) {
        this.writeOnly = value;
    }

    public Boolean isRequired() {
        return required;
    }

    public void setRequired(Boolean value) {
        this.required = value;
    }

    public Float getMaximum() {
        return maximum;
    }

    public void setMaximum(Float value) {
        this.maximum = value;
    }

    public Float getMinimum() {
        return minimum;
    }

    public void setMinimum(Float value) {
        this.minimum = value;
    }

}
