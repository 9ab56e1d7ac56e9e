/*
 * Holds two attributes, a CalculationType and a field name, that Chart carries as its calculation
 * element.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "calculation")
public class Calculation {

    @XmlAttribute(name = "type")
    protected CalculationType type;
    /**
     * Unmarshalling trims the field name and squeezes inner whitespace runs to one space, so "  a
     * b " becomes "a b"; marshalling writes the value as set.
     */
    @XmlAttribute(name = "field")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String field;
    
    public CalculationType getType() {
        return type;
    }
    
    public void setType(CalculationType value) {
        this.type = value;
    }
    
    public String getField() {
        return field;
    }
    
    public void setField(String value) {
        this.field = value;
    }
}
