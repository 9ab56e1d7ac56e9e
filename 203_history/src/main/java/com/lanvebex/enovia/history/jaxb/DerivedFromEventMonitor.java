package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * This is how an object acquires rules from another event monitor.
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
 *         &lt;element ref="{}eventMonitorRefList" maxOccurs="unbounded"/>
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
    "eventMonitorRefList"
})
@XmlRootElement(name = "derivedFromEventMonitor")
public class DerivedFromEventMonitor {

    // maxOccurs is unbounded with an implicit minimum of one. The field is still null until the
    // getter runs or an element is unmarshalled.
    @XmlElement(required = true)
    protected List<EventMonitorRefList> eventMonitorRefList;

    /**
     * Gets the value of the eventMonitorRefList property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the eventMonitorRefList property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEventMonitorRefList().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link EventMonitorRefList }
     * 
     * 
     */
    public List<EventMonitorRefList> getEventMonitorRefList() {
        // The getter creates the list on first use, so adding through the returned reference is
        // the only way to fill it.
        if (eventMonitorRefList == null) {
            eventMonitorRefList = new ArrayList<EventMonitorRefList>();
        }
        return this.eventMonitorRefList;
    }

}
