package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "attributeDefList"
})
@XmlRootElement(name = "localAttributes")
public class LocalAttributes {

    // Required only in the schema sense; JAXB does not reject a document that omits it, so after
    // unmarshalling the field can still be null.
    @XmlElement(required = true)
    protected List<AttributeDefList> attributeDefList;

    /**
     * Gets the value of the attributeDefList property, creating the list if it is not set yet.
     *
     * @return
     *     list of {@link AttributeDefList }
     *
     */
    public List<AttributeDefList> getAttributeDefList() {
        // Lazy creation means callers always get a live list to add to; there is no setter, so
        // edits go through this list.
        if (attributeDefList == null) {
            attributeDefList = new ArrayList<AttributeDefList>();
        }
        return this.attributeDefList;
    }

}
