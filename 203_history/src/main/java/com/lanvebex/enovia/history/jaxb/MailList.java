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
    "mail"
})
@XmlRootElement(name = "mailList")
public class MailList {

    // Each mail element maps to one Mail entry in document order; unmarshalling leaves the field
    // null when no mail elements are present.
    @XmlElement(required = true)
    protected List<Mail> mail;
    // Held as text and never checked against mail.size(), so keep it in step by hand when adding
    // or removing entries.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the mail property, creating the list if it is not set yet.
     *
     * @return
     *     list of {@link Mail }
     *
     */
    public List<Mail> getMail() {
        // Creates the list on first access so additions are never lost; later calls return the
        // same instance.
        if (mail == null) {
            mail = new ArrayList<Mail>();
        }
        return this.mail;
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
