package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Adds only a widgetType attribute to Ifcondition.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "iffalse")
public class Iffalse
    extends Ifcondition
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
        // The default is "falsecondition", not the class name.
        if (widgetType == null) {
            return "falsecondition";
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
