/*
 * Maps a pathList element to a list of Path children and a required count attribute kept as text.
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
    "path"
})
@XmlRootElement(name = "pathList")
public class PathList {

    @XmlElement(required = true)
    protected List<Path> path;
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Lazily creates the backing list and returns it, so the result is never null. Entries added
    // here marshal as path elements, while count keeps whatever setCount last stored.
    public List<Path> getPath() {
        if (path == null) {
            path = new ArrayList<Path>();
        }
        return this.path;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }
}
