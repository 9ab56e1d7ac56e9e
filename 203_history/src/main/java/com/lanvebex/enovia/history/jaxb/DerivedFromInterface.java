package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Interface types are derived from one or more interfaces.
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}interfaceTypeRefList" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "interfaceTypeRefList"
})
@XmlRootElement(name = "derivedFromInterface")
public class DerivedFromInterface {

    // At least one interfaceTypeRefList is expected by the schema. An empty list here would
    // produce output that fails validation against it.
    @XmlElement(required = true)
    protected List<InterfaceTypeRefList> interfaceTypeRefList;

    /**
     * Gets the value of the interfaceTypeRefList property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the interfaceTypeRefList property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInterfaceTypeRefList().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link InterfaceTypeRefList }
     * 
     * 
     */
    public List<InterfaceTypeRefList> getInterfaceTypeRefList() {
        // Returns the live list, so a caller's additions or removals change what is marshalled.
        if (interfaceTypeRefList == null) {
            interfaceTypeRefList = new ArrayList<InterfaceTypeRefList>();
        }
        return this.interfaceTypeRefList;
    }

}
