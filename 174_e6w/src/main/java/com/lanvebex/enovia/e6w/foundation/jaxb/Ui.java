package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Both attributes use ControlType. Either may be null when absent, because neither getter supplies
 * a default.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ui")
public class Ui {

    @XmlAttribute(name = "type")
    protected ControlType type;
    @XmlAttribute(name = "inputType")
    protected ControlType inputType;

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link ControlType }
     *     
     */
    public ControlType getType() {
        // Returns null when the "type" attribute is absent.
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link ControlType }
     *     
     */
    public void setType(ControlType value) {
        this.type = value;
    }

    /**
     * Gets the value of the inputType property.
     * 
     * @return
     *     possible object is
     *     {@link ControlType }
     *     
     */
    public ControlType getInputType() {
        // Returns null when the "inputType" attribute is absent.
        return inputType;
    }

    /**
     * Sets the value of the inputType property.
     * 
     * @param value
     *     allowed object is
     *     {@link ControlType }
     *     
     */
    public void setInputType(ControlType value) {
        this.inputType = value;
    }

}
