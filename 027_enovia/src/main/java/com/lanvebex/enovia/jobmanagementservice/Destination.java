package com.lanvebex.enovia.jobmanagementservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Destination complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Destination", propOrder = {
    "type",
    "folder"
})
public class Destination {

    // Required by the schema, though this class does not enforce it. Folder next to it is optional
    // and null when absent.
    @XmlElement(name = "Type", required = true)
    protected OutputDestinationType type;
    @XmlElement(name = "Folder")
    protected String folder;

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link OutputDestinationType }
     *     
     */
    public OutputDestinationType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link OutputDestinationType }
     *     
     */
    public void setType(OutputDestinationType value) {
        this.type = value;
    }

    /**
     * Gets the value of the folder property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFolder() {
        return folder;
    }

    /**
     * Sets the value of the folder property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFolder(String value) {
        this.folder = value;
    }

}
