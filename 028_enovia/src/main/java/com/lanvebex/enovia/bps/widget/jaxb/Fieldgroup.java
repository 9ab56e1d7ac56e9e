package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Bound as XML type "fieldgroup", yet its default widgetType is "group", the same name Form uses
 * for the element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fieldgroup")
public class Fieldgroup
    extends BaseFieldgroup
{

    @XmlAttribute(name = "widgetType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String widgetType;

    /**
     * Gets the value of the widgetType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWidgetType() {
        // The default "group" differs from the class name; code matching on widgetType must use
        // "group".
        if (widgetType == null) {
            return "group";
        } else {
            return widgetType;
        }
    }

    /**
     * Sets the value of the widgetType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWidgetType(String value) {
        this.widgetType = value;
    }

}
