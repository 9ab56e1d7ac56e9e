/*
 * Maps <propertyList>: repeated <property> children held in a list, plus a required count
 * attribute stored as text.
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
    "property"
})
@XmlRootElement(name = "propertyList")
public class PropertyList {

    @XmlElement(required = true)
    protected List<Property> property;
    // Independent of the list: after adding two Property objects it still reads whatever was last
    // set, possibly null.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Builds the list on first call and returns it live, so additions go straight into what gets
    // marshalled; never null.
    public List<Property> getProperty() {
        if (property == null) {
            property = new ArrayList<Property>();
        }
        return this.property;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
