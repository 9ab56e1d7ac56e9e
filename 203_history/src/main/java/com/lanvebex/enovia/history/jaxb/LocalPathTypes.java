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
    "pathDefList"
})
@XmlRootElement(name = "localPathTypes")
public class LocalPathTypes 
{

    // Required only in the schema sense; an unmarshalled document without any pathDefList element
    // leaves this field null.
    @XmlElement(required = true)
    protected List<PathDefList> pathDefList;
    
    /**
     * Gets the value of the pathDefList property, creating the list if it is not set yet.
     *
     * @return
     *     list of {@link PathDefList }
     *
     */
    public List<PathDefList> getPathDefList() {
        // Returns the live list, never null; adding to it is how entries are set, since there is
        // no setter.
        if (pathDefList == null) {
            pathDefList = new ArrayList<PathDefList>();
        }
        return this.pathDefList;
    }

}
