package com.lanvebex.enovia.bps.widget.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Plain wrapper whose only content is a repeated dataelement sequence; Datagroup declares it as
 * the XML type behind its DataelementMap field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataelements", propOrder = {
    "dataelement"
})
public class Dataelements {

    protected List<Dataelement> dataelement;

    /**
     * Gets the value of the dataelement property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the dataelement property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDataelement().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Dataelement }
     * 
     * 
     */
    public List<Dataelement> getDataelement() {
        // Lazily created so an empty wrapper and a missing list behave the same for callers.
        if (dataelement == null) {
            dataelement = new ArrayList<Dataelement>();
        }
        return this.dataelement;
    }

}
