/*
 * Binds grantedList: repeated granted children collected as Granted objects, plus a required count
 * attribute kept as text.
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
    "granted"
})
@XmlRootElement(name = "grantedList")
public class GrantedList {

    @XmlElement(required = true)
    protected List<Granted> granted;
    // Raw text that is never computed from or checked against the number of granted entries.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list on first call and returns the live list; with no setter, callers add grants
    // through this reference.
    public List<Granted> getGranted() {
        if (granted == null) {
            granted = new ArrayList<Granted>();
        }
        return this.granted;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
