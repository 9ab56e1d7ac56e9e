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
 * The root element wraps the repeated widget entries together with a count attribute. count is not
 * derived from the list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "widget"
})
@XmlRootElement(name = "widgetList")
public class WidgetList {

    // The required marking is not enforced on read. When there are no widget elements, the field
    // stays null until the getter runs.
    @XmlElement(required = true)
    protected List<Widget> widget;
    // A free-form String. For example, the input could say count="5" with three widgets, and both
    // values would be kept as given.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the widget property.
     * 
     */
    public List<Widget> getWidget() {
        // The list is created on first access and never replaced afterwards. Changes made to the
        // returned list change this object.
        if (widget == null) {
            widget = new ArrayList<Widget>();
        }
        return this.widget;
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
