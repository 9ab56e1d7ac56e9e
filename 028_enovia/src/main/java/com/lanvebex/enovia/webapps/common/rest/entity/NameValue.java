/*
 * JAXB binding of an element whose text content is the value and whose required name attribute
 * labels it. RowItem is bound as a subtype through XmlSeeAlso.
 */
package com.lanvebex.enovia.webapps.common.rest.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * A named value: a property of an entity, or one item of a row.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nameValue", propOrder = {
    "value"
})
@XmlSeeAlso({
    RowItem.class
})
public class NameValue {

    // Mapped to the element's text content, so an element such as <property name="n">v</property>
    // gives name n and value v.
    @XmlValue
    protected String value;
    @XmlAttribute(name = "name", required = true)
    protected String name;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
