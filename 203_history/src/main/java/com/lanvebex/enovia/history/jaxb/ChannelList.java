/*
 * Binds a channelList element as repeated channel children with a required count attribute.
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
 * This Jaxb class manage ChannelList for the complexType
 * 
 * @see Channel
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "channel"
})
@XmlRootElement(name = "channelList")
public class ChannelList {

    @XmlElement(required = true)
    protected List<Channel> channel;
    // Kept as text and set only through setCount, never derived from the list, so the two can
    // differ unless the caller updates both.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list on first use and returns the live instance for in-place editing, since no
    // setter is provided.
    public List<Channel> getChannel() {
        if (channel == null) {
            channel = new ArrayList<Channel>();
        }
        return this.channel;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
