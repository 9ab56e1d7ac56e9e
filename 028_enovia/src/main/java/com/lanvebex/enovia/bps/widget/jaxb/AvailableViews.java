package com.lanvebex.enovia.bps.widget.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for availableViews complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "availableViews", propOrder = {
    "view"
})
public class AvailableViews {

    // Marked required, so the schema expects at least one view element, but an instance built in
    // code starts with this field null until getView is called.
    @XmlElement(required = true)
    protected List<ViewMode> view;

    /**
     * Gets the value of the view property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the view property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getView().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ViewMode }
     * 
     * 
     */
    public List<ViewMode> getView() {
        // The list is created lazily, so callers always get a non-null list and adding to it
        // changes this object directly, with no setter needed.
        if (view == null) {
            view = new ArrayList<ViewMode>();
        }
        return this.view;
    }

}
