/*
 * Maps a portalList element to repeated Portal children and a count attribute; Person holds one of
 * these as its portalList field.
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "portal"
})
@XmlRootElement(name = "portalList")
public class PortalList {

    @XmlElement(required = true)
    protected List<Portal> portal;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the backing list on first call and returns it live. Entries added here marshal as
    // portal elements, and count changes only through setCount.
    public List<Portal> getPortal() {
        if (portal == null) {
            portal = new ArrayList<Portal>();
        }
        return this.portal;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }
}
