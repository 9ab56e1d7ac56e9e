/*
 * Wraps a channelRefList element as repeated channelRef children with a required count attribute,
 * bound through JAXB field access.
 */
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
 * 
 * This Jaxb class manage ChannelRefList for the complexType
 * 
 * @see ChannelRef
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "channelRef"
})
@XmlRootElement(name = "channelRefList")
public class ChannelRefList {

    @XmlElement(required = true)
    protected List<ChannelRef> channelRef;
    // The count is separate text that callers maintain; adding refs to the list does not change
    // it.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Lazily creates the list and returns that same mutable instance on every later call; there is
    // no setter, so contents are changed only through it.
    public List<ChannelRef> getChannelRef() {
        if (channelRef == null) {
            channelRef = new ArrayList<ChannelRef>();
        }
        return this.channelRef;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
