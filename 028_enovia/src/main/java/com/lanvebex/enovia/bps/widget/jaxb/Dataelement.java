package com.lanvebex.enovia.bps.widget.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The value list is written as the only element in this type's own content sequence, after
 * whatever BaseData contributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataelement", propOrder = {
    "value"
})
public class Dataelement
    extends BaseData
{

    // No XmlElement annotation, so the element name defaults to "value" from the field name.
    protected List<Value> value;
    @XmlAttribute(name = "editable")
    protected Boolean editable;
    @XmlAttribute(name = "widgetType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String widgetType;

    // Lazily created live list; changes made through it are marshalled and there is no setter.
    public List<Value> getValue() {
        if (value == null) {
            value = new ArrayList<Value>();
        }
        return this.value;
    }

    /**
     * ได้รับค่าของ editable property
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEditable() {
        // Boxed Boolean: null means the attribute was absent, and unboxing it directly throws
        // NullPointerException.
        return editable;
    }

    /**
     * กำหนดค่าคุณสมบัติ editable
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEditable(Boolean value) {
        this.editable = value;
    }

    /**
     * ได้รับค่าของ widgetType property
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWidgetType() {
        // Null falls back to "dataelement" for readers only; the field is left null, so the
        // attribute is not written.
        if (widgetType == null) {
            return "dataelement";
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
