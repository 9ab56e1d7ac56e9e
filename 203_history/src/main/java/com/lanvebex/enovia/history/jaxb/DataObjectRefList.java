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
 * Wraps dataObjectRef elements with a required count attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dataObjectRef"
})
@XmlRootElement(name = "dataObjectRefList")
public class DataObjectRefList {

    // Null until first read through the getter, which creates the list in place.
    @XmlElement(required = true)
    protected List<DataObjectRef> dataObjectRef;
    // Independent of the real list length; whatever value is set is written out unchecked.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the dataObjectRef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dataObjectRef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDataObjectRef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DataObjectRef }
     * 
     * 
     */
    public List<DataObjectRef> getDataObjectRef() {
        // Returns the live list, so additions made through it are marshalled with this object.
        if (dataObjectRef == null) {
            dataObjectRef = new ArrayList<DataObjectRef>();
        }
        return this.dataObjectRef;
    }

    /**
     * Obtient la valeur de la propri茅t茅 count.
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
     * D茅finit la valeur de la propri茅t茅 count.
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
