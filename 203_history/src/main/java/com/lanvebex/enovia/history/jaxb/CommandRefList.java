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
 * Wraps commandRef elements with a required count attribute, in the same pattern as the other list
 * wrappers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "commandRef"
})
@XmlRootElement(name = "commandRefList")
public class CommandRefList {

    // Null until first read; getCommandRef creates the list, so adding through the getter is the
    // only way to fill it.
    @XmlElement(required = true)
    protected List<CommandRef> commandRef;
    // Free text never reconciled with the number of entries; a stale value is written out exactly
    // as set.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the commandRef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the commandRef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCommandRef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CommandRef }
     * 
     * 
     */
    public List<CommandRef> getCommandRef() {
        // Returns the live list, so changes made by the caller are marshalled with this object.
        if (commandRef == null) {
            commandRef = new ArrayList<CommandRef>();
        }
        return this.commandRef;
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
