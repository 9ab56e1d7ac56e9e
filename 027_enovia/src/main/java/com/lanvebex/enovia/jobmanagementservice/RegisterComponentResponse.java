package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "registerComponentResult"
})
@XmlRootElement(name = "RegisterComponentResponse")
public class RegisterComponentResponse {

    // Holds the RegisterComponentResponse complex type; the "2" suffix keeps it apart from this
    // root element class of the same schema name.
    @XmlElement(name = "RegisterComponentResult")
    protected RegisterComponentResponse2 registerComponentResult;

    /**
     * Gets the value of the registerComponentResult property.
     * 
     * @return
     *     possible object is
     *     {@link RegisterComponentResponse2 }
     *     
     */
    public RegisterComponentResponse2 getRegisterComponentResult() {
        return registerComponentResult;
    }

    /**
     * Sets the value of the registerComponentResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link RegisterComponentResponse2 }
     *     
     */
    public void setRegisterComponentResult(RegisterComponentResponse2 value) {
        this.registerComponentResult = value;
    }

}
