package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for BeginJobTransactionResponse complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BeginJobTransactionResponse", propOrder = {
    "beginJobTransactionAccepted",
    "rulesResponse"
})
@XmlSeeAlso({
    // Listing the subclass here lets the JAXB context bind SubmitReadyJobResponse2 whenever this
    // type is bound, so an xsi:type of that subclass can be read back as a SubmitReadyJobResponse2
    // rather than as this base class.
    SubmitReadyJobResponse2.class
})
public class BeginJobTransactionResponse2
    extends JobResponse
{

    // As a primitive boolean this field is false when the element is absent, so a missing element
    // cannot be told apart from an explicit false.
    @XmlElement(name = "BeginJobTransactionAccepted")
    protected boolean beginJobTransactionAccepted;
    // Null when the element is absent from the response.
    @XmlElement(name = "RulesResponse")
    protected ProcessRulesResponse2 rulesResponse;

    /**
     * Gets the value of the beginJobTransactionAccepted property.
     * 
     */
    public boolean isBeginJobTransactionAccepted() {
        return beginJobTransactionAccepted;
    }

    /**
     * Sets the value of the beginJobTransactionAccepted property.
     * 
     */
    public void setBeginJobTransactionAccepted(boolean value) {
        this.beginJobTransactionAccepted = value;
    }

    /**
     * Gets the value of the rulesResponse property.
     * 
     * @return
     *     possible object is
     *     {@link ProcessRulesResponse2 }
     *     
     */
    public ProcessRulesResponse2 getRulesResponse() {
        return rulesResponse;
    }

    /**
     * Sets the value of the rulesResponse property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProcessRulesResponse2 }
     *     
     */
    public void setRulesResponse(ProcessRulesResponse2 value) {
        this.rulesResponse = value;
    }

}
