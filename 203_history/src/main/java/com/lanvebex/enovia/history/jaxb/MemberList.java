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
    "member"
})
@XmlRootElement(name = "memberList")
public class MemberList {

    // Members are kept in document order; JAXB leaves this field null if the memberList element
    // has no children.
    @XmlElement(required = true)
    protected List<Member> member;
    // Kept as a string and not derived from the list, so a mismatch with member.size() is possible
    // and never detected.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the member property, creating the list if it is not set yet.
     *
     * @return
     *     list of {@link Member }
     *
     */
    public List<Member> getMember() {
        // Guarantees a non-null list that callers can change in place, since there is no setter
        // for member.
        if (member == null) {
            member = new ArrayList<Member>();
        }
        return this.member;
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
