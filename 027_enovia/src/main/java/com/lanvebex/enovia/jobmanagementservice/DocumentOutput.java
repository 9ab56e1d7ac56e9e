package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DocumentOutput complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentOutput", propOrder = {
    "destinations"
})
public class DocumentOutput
    extends Document
{

    // The destinations are marshalled after all of the inherited Document elements, because the
    // subclass's propOrder applies after the base type's.
    @XmlElement(name = "Destinations")
    protected ArrayOfDestination destinations;

    /**
     * Gets the value of the destinations property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfDestination }
     *     
     */
    public ArrayOfDestination getDestinations() {
        return destinations;
    }

    /**
     * Sets the value of the destinations property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfDestination }
     *     
     */
    public void setDestinations(ArrayOfDestination value) {
        this.destinations = value;
    }

}
