package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for bps-container-jpo complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bps-container-jpo")
public class BpsContainerJpo
    extends BpsFieldJpo
{

    /**
     * This required attribute is added on top of the inherited classname and function attributes.
     * Unmarshalling does not enforce required, so the field can still be null.
     */
    @XmlAttribute(name = "returnedData", required = true)
    protected ReturnedData returnedData;

    /**
     * Gets the value of the returnedData property.
     * 
     * @return
     *     possible object is
     *     {@link ReturnedData }
     *     
     */
    public ReturnedData getReturnedData() {
        return returnedData;
    }

    /**
     * Sets the value of the returnedData property.
     * 
     * @param value
     *     allowed object is
     *     {@link ReturnedData }
     *     
     */
    public void setReturnedData(ReturnedData value) {
        this.returnedData = value;
    }

}
