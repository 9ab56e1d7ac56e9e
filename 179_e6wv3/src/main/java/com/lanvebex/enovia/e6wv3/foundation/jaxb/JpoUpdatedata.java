package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * Adds an optional chunk size to the inherited Jpo shape.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jpo-updatedata")
public class JpoUpdatedata
    extends Jpo implements Serializable
{

    
    private final static long serialVersionUID = 12345L;
    @XmlAttribute(name = "chunkSize")
    protected Short chunkSize;

    /**
     * Gets the value of the chunkSize property.
     * 
     */
    public short getChunkSize() {
        // Absent reads as 0; Short caps an explicit value at 32767.
        if (chunkSize == null) {
            return 0;
        } else {
            return chunkSize;
        }
    }

    /**
     * Sets the value of the chunkSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link Short }
     *     
     */
    public void setChunkSize(Short value) {
        this.chunkSize = value;
    }

}
