/*
 * JAXB binding of the ifcondition type, which adds two attributes to the content it inherits from
 * BaseFieldgroup; both are read and written within one element.
 */
package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Group of widgets shown on a condition: the field to test and the value it is compared with
 * (iftrue / iffalse).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ifcondition")
public class Ifcondition
    extends BaseFieldgroup
{

    /**
     * While unmarshalling, CollapsedStringAdapter trims the attribute and turns each inner run of
     * whitespace into one space, so "  a   b " is read as "a b".
     */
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
