/*
 * Binds the XML field element to a BaseData subclass that adds one widgetType attribute, whose
 * text JAXB whitespace-collapses when the element is read.
 */
package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "field")
public class Field
    extends BaseData
{

    @XmlAttribute(name = "widgetType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String widgetType;

    /**
     * ได้รับค่าของ widgetType property
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWidgetType() {
        // An absent attribute leaves the field null, so the getter reports "field" instead; a
        // value that was set comes back unchanged, and setWidgetType(null) restores the default.
        if (widgetType == null) {
            return "field";
        } else {
            return widgetType;
        }
    }

    /**
     * ตั้งค่า widgetType property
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
