package com.lanvebex.enovia.snapshot.services.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for attributeInfo complex type: one attribute of an object or a relationship, by
 * name, with its value (a multi-valued attribute joined with commas).
 * 
 * <pre>
 * &lt;complexType name="attributeInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="value" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "attributeInfo")
public class AttributeInfo {

    /**
     * required = true holds only in the schema. Nothing here checks it, so a null name is
     * marshalled with the attribute left out.
     */
    @XmlAttribute(name = "name", required = true)
    protected String name;
    /**
     * Optional: while null, the attribute is left out of the XML. A multi-valued attribute arrives
     * as one comma-joined string.
     */
    @XmlAttribute(name = "value")
    protected String value;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
