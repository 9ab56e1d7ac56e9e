package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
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
    "menuRef"
})
@XmlRootElement(name = "menuRefList")
public class MenuRefList {

    // Entries keep the document order; the field stays null until unmarshalling finds a menuRef or
    // the getter is called.
    @XmlElement(required = true)
    protected List<MenuRef> menuRef;
    // Text only and independent of menuRef.size(); update it alongside the list when writing a
    // document.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the menuRef property, creating the list if it is not set yet.
     *
     * @return
     *     list of {@link MenuRef }
     *
     */
    public List<MenuRef> getMenuRef() {
        // Lazily created live list; changes to it are what gets marshalled.
        if (menuRef == null) {
            menuRef = new ArrayList<MenuRef>();
        }
        return this.menuRef;
    }

    /**
     * Gets the value of the count property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCount() {
        return count;
    }

    /**
     * Sets the value of the count property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCount(String value) {
        this.count = value;
    }

}
