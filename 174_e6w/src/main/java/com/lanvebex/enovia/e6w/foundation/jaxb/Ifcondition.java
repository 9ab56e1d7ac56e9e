/*
 * JAXB binding for the schema type "ifcondition", a BaseFieldgroup with a field attribute and a
 * value attribute. Its iftrue and iffalse subclasses decide whether the group applies when the
 * field has or lacks that value.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A group of widgets shown only when the value of a field is (iftrue) or is not (iffalse) the given value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ifcondition")
@XmlSeeAlso({
    // XmlSeeAlso adds both subclasses to any JAXBContext built from this class, so those elements
    // can be bound without listing them separately.
    Iftrue.class,
    Iffalse.class
})
public class Ifcondition extends BaseFieldgroup {

    // Holds the name of the field to test, and value holds the text it is compared with. Both are
    // whitespace-collapsed on unmarshal.
    @XmlAttribute(name = "field")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String field;
    @XmlAttribute(name = "value")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String value;

    public String getField() {
        return field;
    }

    public void setField(String value) {
        this.field = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
