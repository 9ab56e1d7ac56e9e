/*
 * Binds the frameList element: repeated frame children collected as Frame objects, plus a required
 * count attribute held as text.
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
    "frame"
})
@XmlRootElement(name = "frameList")
public class FrameList {

    @XmlElement(required = true)
    protected List<Frame> frame;
    // Raw text, not tied to the list: changing it does not resize the list, and adding frames does
    // not update it.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list lazily and returns the live list; with no setter, callers add or remove
    // frames through this reference.
    public List<Frame> getFrame() {
        if (frame == null) {
            frame = new ArrayList<Frame>();
        }
        return this.frame;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
