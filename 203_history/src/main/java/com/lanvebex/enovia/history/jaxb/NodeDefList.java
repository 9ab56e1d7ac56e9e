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
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "nodeDef"
})
@XmlRootElement(name = "nodeDefList")
public class NodeDefList {

    // Marked required, yet the getter below still creates an empty list when none was read.
    @XmlElement(required = true)
    protected List<NodeDef> nodeDef;
    // count is a required text attribute and is not derived from the list size; callers must keep
    // them in agreement.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the nodeDef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the nodeDef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNodeDef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NodeDef }
     * 
     * 
     */
    public List<NodeDef> getNodeDef() {
        // Lazy creation means getNodeDef never returns null and changes go straight into this
        // object.
        if (nodeDef == null) {
            nodeDef = new ArrayList<>();
        }
        return this.nodeDef;
    }

    /**
     * Gets the value of the count property.
     * 
     */
    public String getCount() {
        return count;
    }

    /**
     * Sets the value of the count property.
     * 
     */
    public void setCount(String value) {
        this.count = value;
    }

}
