package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Purpose: Corresponds to the "print-data" complexType of e6W model XSD. Property "idField" is
 *           mapped to "getIdField" and "setIdField" methods corresponding to XML XSD attribute "idField".
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "print-data")
public class PrintData {
    /**
     * This is a static final constant that is always true. Field access binds only instance
     * fields, so the annotation has no effect on the XML.
     */
    @XmlAttribute(name = "singleObject")
    public static final boolean SINGLE_OBJECT = true;
    /**
     * idField: Used for identifying the item representing the object information.
     */
    @XmlAttribute(name = "idField")
	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
    protected String idField;

    /**
     * Get this attribute 'idField' corresponds to XML XSD attribute 'idField' Method getIdField
     * @return String
     */
    public String getIdField() {
        return idField;
    }

    /**
     * Set this attribute 'idField' corresponds to XML XSD attribute 'idField' Method setIdField
     * @param value java.lang.String
     */
    public void setIdField(String value) {
        this.idField = value;
    }

}
