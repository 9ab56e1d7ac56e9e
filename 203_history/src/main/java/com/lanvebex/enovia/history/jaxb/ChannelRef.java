/*
 * Binds a channelRef element naming a channel and its place on a portal grid: required name, row
 * and column elements, then an optional owner, written in that order.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * 
 * This Jaxb class manage ChannelRef for the complexType
 * 
 * @see ChannelRefList
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "portalRow",
    "portalColumn",
    "channelowner"
})
@XmlRootElement(name = "channelRef")
public class ChannelRef {

    @XmlElement(required = true)
    protected String name;
    // Row and column stay as strings, so "2" and "3" are stored verbatim and any numeric meaning
    // is left to callers.
    @XmlElement(required = true)
    protected String portalRow;
    @XmlElement(required = true)
    protected String portalColumn;
    // Has no annotation, so FIELD access maps it as an optional element named channelowner that is
    // absent from the output while null.
    protected String channelowner;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getPortalRow() {
        return portalRow;
    }

    public void setPortalRow(String value) {
        this.portalRow = value;
    }

    public String getPortalColumn() {
        return portalColumn;
    }

    public void setPortalColumn(String value) {
        this.portalColumn = value;
    }

    public String getChannelowner() {
        return channelowner;
    }

    public void setChannelowner(String value) {
        this.channelowner = value;
    }

}
