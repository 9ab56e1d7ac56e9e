package com.lanvebex.enovia.openapi.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * A parameter of an operation or of the components: where it goes (in), its name, its schema type,
 * whether it is required, or a $ref to a component parameter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApiParameter", propOrder = {
        "description",
        "example"
})
public class ApiParameter
{

    // Only description and example are elements, so only they appear in propOrder. The rest are
    // attributes.
    protected String description;
    protected String example;
    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "ref")
    protected String ref;
    @XmlAttribute(name = "in")
    protected ApiParameterType in;
    @XmlAttribute(name = "type")
    protected ApiSchemaType schemaType;
    // This is a Boolean, not a boolean, so an unset flag leaves the attribute out instead of
    // writing false.
    @XmlAttribute(name = "required")
    protected Boolean required;

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String value) {
        this.example = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String value) {
        this.ref = value;
    }

    public ApiParameterType getIn() {
        return in;
    }

    public void setIn(ApiParameterType value) {
        this.in = value;
    }

    // Path parameters are made without a type: with none set, a parameter is a string. The field
    // itself stays null, so a marshalled parameter leaves the attribute out.
    public ApiSchemaType getSchemaType() {
        if (schemaType == null) {
            return ApiSchemaType.STRING;
        } else {
            return schemaType;
        }
    }

    public void setSchemaType(ApiSchemaType value) {
        this.schemaType = value;
    }

    // This may return null. Unboxing it straight into a boolean throws.
    public Boolean isRequired() {
        return required;
    }

    public void setRequired(Boolean value) {
        this.required = value;
    }

}
