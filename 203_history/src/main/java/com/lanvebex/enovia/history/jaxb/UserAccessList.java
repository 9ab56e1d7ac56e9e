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
 * Root element userAccessList wraps a repeated userAccess element plus a count attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "userAccess"
})
@XmlRootElement(name = "userAccessList")
public class UserAccessList {

    // Marked required, but an empty list still marshals with no userAccess children, so required
    // does not by itself force an entry.
    @XmlElement(required = true)
    protected List<UserAccess> userAccess;
    // Count is kept as a String and is never checked against the list size here. Keep it in step
    // by hand when adding or removing entries, for example setting "2" after adding two items.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the userAccess property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the userAccess property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getUserAccess().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link UserAccess }
     *
     *
     */
    public List<UserAccess> getUserAccess() {
        // Creating the list lazily means callers never see null, even when no userAccess elements
        // were read.
        if (userAccess == null) {
            userAccess = new ArrayList<>();
        }
        return this.userAccess;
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
