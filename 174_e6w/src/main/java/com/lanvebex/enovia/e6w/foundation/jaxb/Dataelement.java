/*
 * Data widget that extends BaseData with a list of FieldValue elements, placed after the inherited
 * BaseData content, and an optional editable attribute.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataelement", propOrder = {
    "value"
})
public class Dataelement
    extends BaseData
{

    protected List<FieldValue> value;
    @XmlAttribute(name = "editable")
    protected Boolean editable;

    public List<FieldValue> getValue() {
        if (value == null) {
            value = new ArrayList<FieldValue>();
        }
        return this.value;
    }

    // Returns the wrapper Boolean, which is null when the attribute was absent, so unboxing it
    // directly throws NullPointerException.
    public Boolean isEditable() {
        return editable;
    }

    public void setEditable(Boolean value) {
        this.editable = value;
    }

}
