package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A single widget element whose name chooses its class; only the nine listed names are accepted,
 * and on output the runtime class picks the name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "experience", propOrder = {
    "widget"
})
public class Experience
    extends JPOContainer
{

    // A Widget subclass not listed here cannot be marshalled as this element, so a new widget kind
    // needs its own entry.
    @XmlElements({
        @XmlElement(name = "location", type = Location.class),
        @XmlElement(name = "list", type = Simplelist.class),
        @XmlElement(name = "ref-list", type = RefList.class),
        @XmlElement(name = "channel", type = Channellist.class),
        @XmlElement(name = "ref-channel", type = RefChannel.class),
        @XmlElement(name = "table", type = Table.class),
        @XmlElement(name = "ref-table", type = RefTable.class),
        @XmlElement(name = "form", type = Form.class),
        @XmlElement(name = "ref-form", type = RefForm.class)
    })
    protected Widget widget;
    @XmlAttribute(name = "widgetType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String widgetType;

    /**
     * Gets the value of the widget property.
     * 
     * @return
     *     possible object is
     *     {@link Location }
     *     {@link Simplelist }
     *     {@link RefList }
     *     {@link Channellist }
     *     {@link RefChannel }
     *     {@link Table }
     *     {@link RefTable }
     *     {@link Form }
     *     {@link RefForm }
     *     
     */
    public Widget getWidget() {
        // Null when no widget element is present.
        return widget;
    }

    /**
     * Sets the value of the widget property.
     * 
     * @param value
     *     allowed object is
     *     {@link Location }
     *     {@link Simplelist }
     *     {@link RefList }
     *     {@link Channellist }
     *     {@link RefChannel }
     *     {@link Table }
     *     {@link RefTable }
     *     {@link Form }
     *     {@link RefForm }
     *     
     */
    public void setWidget(Widget value) {
        this.widget = value;
    }

    /**
     * Gets the value of the widgetType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWidgetType() {
        // Null falls back to "experience" on read; the attribute stays absent on output.
        if (widgetType == null) {
            return "experience";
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
