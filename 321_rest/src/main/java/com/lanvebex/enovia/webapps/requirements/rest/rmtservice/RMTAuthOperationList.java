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
 *         <element name="operation" type="{http://cbp.enovia.ws/requirement/xsd}RMTAuthOperationType" maxOccurs="unbounded"/>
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
    "operation"
})
@XmlRootElement(name = "RMTAuthOperationList")
public class RMTAuthOperationList {

    // Repeated operation elements, in document order; the class is a root element named
    // RMTAuthOperationList.
    @XmlElement(required = true)
    protected List<RMTAuthOperationType> operation;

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
     * {@link RMTAuthOperationType }
     * 
     * 
     */
    public List<RMTAuthOperationType> getOperation() {
        // Creates the list on first access, so an empty input still yields an empty list rather
        // than null.
        if (operation == null) {
            operation = new ArrayList<RMTAuthOperationType>();
        }
        // Callers add or remove entries through this reference because there is no setter.
        return this.operation;
    }

}
