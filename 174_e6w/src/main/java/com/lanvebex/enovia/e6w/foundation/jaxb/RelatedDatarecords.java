package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a repeated datarecord element. It has no attributes of its own.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "relatedDatarecords", propOrder = {
    "datarecord"
})
public class RelatedDatarecords {

    // Stays null until first read, so an instance that was never touched has no list to marshal.
    protected List<Datarecord> datarecord;

    /**
     * Gets the value of the datarecord property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the datarecord property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDatarecord().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Datarecord }
     * 
     * 
     */
    public List<Datarecord> getDatarecord() {
        // Creating the list lazily means callers never see null, even after unmarshalling a
        // document with no datarecord elements.
        if (datarecord == null) {
            datarecord = new ArrayList<>();
        }
        return this.datarecord;
    }

}
