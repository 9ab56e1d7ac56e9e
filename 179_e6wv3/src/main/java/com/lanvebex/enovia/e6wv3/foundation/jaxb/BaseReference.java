/*
 * Adds optional referenceName and referenceInput attributes to what ServiceItem carries, and
 * XmlSeeAlso makes JAXB also load RefField and RefService whenever this type is in a context.
 */
package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseReference")
@XmlSeeAlso({
        RefField.class,
        RefService.class
})
public class BaseReference
    extends ServiceItem
        implements Serializable
{

    private final static long serialVersionUID = 12345L;
    // Both attributes pass through CollapsedStringAdapter, so on unmarshal leading and trailing
    // whitespace is dropped and inner runs of whitespace become single spaces. A missing attribute
    // leaves the field null.
    @XmlAttribute(name = "referenceName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String referenceName;
    @XmlAttribute(name = "referenceInput")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String referenceInput;

    public String getReferenceName() {
        return referenceName;
    }

    public void setReferenceName(String value) {
        this.referenceName = value;
    }

    public String getReferenceInput() {
        return referenceInput;
    }

    public void setReferenceInput(String value) {
        this.referenceInput = value;
    }

}
