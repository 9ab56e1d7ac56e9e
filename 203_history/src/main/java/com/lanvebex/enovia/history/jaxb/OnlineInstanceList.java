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
    "onlineInstance"
})
@XmlRootElement(name = "onlineInstanceList")
public class OnlineInstanceList {

    // Required on paper, but the getter below supplies an empty list, so callers never see null.
    @XmlElement(required = true)
    protected List<OnlineInstance> onlineInstance;
    // Required text count that is kept separately from onlineInstance.size(); keep them in step by
    // hand.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the onlineInstance property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the onlineInstance property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOnlineInstance().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link OnlineInstance }
     * 
     * 
     */
    public List<OnlineInstance> getOnlineInstance() {
        // Lazy creation gives callers a live, never-null list to add to.
        if (onlineInstance == null) {
            onlineInstance = new ArrayList<>();
        }
        return this.onlineInstance;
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
