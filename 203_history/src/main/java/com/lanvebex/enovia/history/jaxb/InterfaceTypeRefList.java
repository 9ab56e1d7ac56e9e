package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * This wrapper holds references as plain strings, not as objects. The count attribute sits beside
 * the list and is not derived from it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "interfaceTypeRef"
})
@XmlRootElement(name = "interfaceTypeRefList")
public class InterfaceTypeRefList {

    // The field may be null until the getter runs. Code that touches the field directly must
    // handle null.
    @XmlElement(required = true)
    protected List<String> interfaceTypeRef;
    // The count String is not updated when references are added or removed. The caller must keep
    // it in step with the list size.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the interfaceTypeRef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the interfaceTypeRef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInterfaceTypeRef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getInterfaceTypeRef() {
        // Lazy creation guarantees the getter never returns null. An unused list is marshalled as
        // zero elements.
        if (interfaceTypeRef == null) {
            interfaceTypeRef = new ArrayList<String>();
        }
        return this.interfaceTypeRef;
    }

    /**
     * Obtient la valeur de la propriété count.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCount() {
        return count;
    }

    /**
     * Définit la valeur de la propriété count.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCount(String value) {
        this.count = value;
    }

}
