package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A field of a widget definition: the data element it shows (its selectable, range, sort, image and program).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "field")
public class Field extends BaseData {

    @XmlAttribute(name = "widgetType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String widgetType;

    @Override
    public String getWidgetType() {
        // An unset widgetType reads as "field" and is not written back.
        if (widgetType == null) {
            return "field";
        }
        return widgetType;
    }

    /**
     * Setting null brings back the "field" default on read and drops the attribute on write. Any
     * non-null value is returned as set.
     */
    @Override
    public void setWidgetType(String value) {
        this.widgetType = value;
    }
}
