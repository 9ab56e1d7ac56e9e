package com.lanvebex.enovia.jobmanagementservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The name/value pairs that travel with every request and response: settings for the job server
 * and the job ticket, see Settings.addMetadata.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfMetadata", propOrder = {
    "metadata"
})
public class ArrayOfMetadata {

    // Nillable, so a Metadata entry may be null and is then written as a nil element.
    @XmlElement(name = "Metadata", nillable = true)
    protected List<Metadata> metadata;

    // There is no setter. Settings.addMetadata changes entries in place through this list, and a
    // caller replaces the pairs by clearing and adding.
    public List<Metadata> getMetadata() {
        // Lazily created so callers can add items straight away without a null check.
        if (metadata == null) {
            metadata = new ArrayList<Metadata>();
        }
        // Returns the live list; changes made by the caller are part of this object.
        return this.metadata;
    }

}
