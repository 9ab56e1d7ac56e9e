package com.lanvebex.enovia.jobmanagementservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The places an output document is written to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfDestination", propOrder = {
    "destination"
})
public class ArrayOfDestination {

    // Nillable, so a Destination entry may be null and is then written as a nil element.
    @XmlElement(name = "Destination", nillable = true)
    protected List<Destination> destination;

    // There is no setter, and JAXB fills the field directly. To replace the destinations, clear
    // this list and add to it.
    public List<Destination> getDestination() {
        // Lazily created so callers can add items straight away without a null check.
        if (destination == null) {
            destination = new ArrayList<Destination>();
        }
        // Returns the live list; changes made by the caller are part of this object.
        return this.destination;
    }

}
