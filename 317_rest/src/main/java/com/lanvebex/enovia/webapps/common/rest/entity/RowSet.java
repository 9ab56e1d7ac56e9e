package com.lanvebex.enovia.webapps.common.rest.entity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for rowSet complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rowSet", propOrder = {
    "rowItem"
})
public class RowSet {

    // Left null until first read, so an object built from XML with no rowItem elements still
    // returns an empty list rather than null.
    protected List<RowItem> rowItem;

    /**
     * Gets the value of the rowItem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the rowItem property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRowItem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RowItem }
     * 
     * 
     */
    public List<RowItem> getRowItem() {
        // Lazy creation means getRowItem never returns null; callers add items through the
        // returned live list.
        if (rowItem == null) {
            rowItem = new ArrayList<RowItem>();
        }
        return this.rowItem;
    }

}
