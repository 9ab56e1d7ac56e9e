package com.lanvebex.enovia.webapps.requirements.rest.rmtservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="status" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="operation" type="{http://cbp.enovia.ws/requirement/xsd}RMTAuthReturnType" maxOccurs="unbounded"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 * 
 * 
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "status",
    "operation"
})
@XmlRootElement(name = "RMTAuthResponse")
public class RMTAuthResponse {

    // The status string comes before the operation list in the root RMTAuthResponse element.
    @XmlElement(required = true)
    protected String status;
    // One RMTAuthReturnType for each operation element, kept in document order.
    @XmlElement(required = true)
    protected List<RMTAuthReturnType> operation;

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStatus(String value) {
        this.status = value;
    }

    /**
     * Gets the value of the operation property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the operation property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOperation().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RMTAuthReturnType }
     * 
     * 
     */
    public List<RMTAuthReturnType> getOperation() {
        // Lazy creation guarantees a non-null list even when the response holds no operation
        // element.
        if (operation == null) {
            operation = new ArrayList<RMTAuthReturnType>();
        }
        // Returns the live list, which is why no setter exists.
        return this.operation;
    }

}
