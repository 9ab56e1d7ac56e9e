package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * XmlSeeAlso makes RefService and RefField known to the JAXB context, so those subclasses bind
 * wherever BaseReference is declared.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseReference")
@XmlSeeAlso(value={RefService.class,RefField.class})
public class BaseReference extends ServiceItem implements Serializable {

    private final static long serialVersionUID = 12345L;
    // CollapsedStringAdapter trims the attribute value and folds inner whitespace runs to one
    // space on unmarshal, so "  a   b " is read as "a b".
    @XmlAttribute(name = "referenceName")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String referenceName;
    // Collapsed the same way as referenceName. A value set through the setter reaches XML as
    // given.
    @XmlAttribute(name = "referenceInput")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String referenceInput;

    /**
     * Gets the value of the referenceName property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getReferenceName() {
        return referenceName;
    }

    /**
     * Sets the value of the referenceName property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setReferenceName(String value) {
        this.referenceName = value;
    }

    /**
     * Gets the value of the referenceInput property.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getReferenceInput() {
        return referenceInput;
    }

    /**
     * Sets the value of the referenceInput property.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setReferenceInput(String value) {
        this.referenceInput = value;
    }

}
