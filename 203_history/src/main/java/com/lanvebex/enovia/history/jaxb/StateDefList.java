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
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "stateDef"
})
@XmlRootElement(name = "stateDefList")
public class StateDefList {

    // A list field has no setter. Changes go through the live list that the getter returns.
    @XmlElement(required = true)
    protected List<StateDef> stateDef;
    // The count attribute is a free-standing string that is never derived from stateDef.size().
    // For example, three stateDef entries with count "5" unmarshal without error. Callers that add
    // entries must update count themselves.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the stateDef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the stateDef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getStateDef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link StateDef }
     * 
     * 
     */
    public List<StateDef> getStateDef() {
        // The list is created lazily, so callers never get null. An absent element and an empty
        // list look the same to code that reads the list.
        if (stateDef == null) {
            // This allocation happens only once per instance. Later calls return the same list.
            stateDef = new ArrayList<StateDef>();
        }
        // This returns the live list, so edits made to it change what is marshalled.
        return this.stateDef;
    }

    /**
     * Gets the value of the count property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCount() {
        // This returns the count text unparsed. Converting it to a number is left to callers, as
        // is handling null or non-numeric text.
        return count;
    }

    /**
     * Sets the value of the count property.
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
