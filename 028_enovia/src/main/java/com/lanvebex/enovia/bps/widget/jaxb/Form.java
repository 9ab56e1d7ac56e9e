package com.lanvebex.enovia.bps.widget.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Form content is only the ordered widgets sequence after the inherited JPOContainer content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "form", propOrder = {
    "widgets"
})
public class Form
    extends JPOContainer
{

    // Element names map to classes in both directions; a Widget subtype not listed here cannot be
    // marshalled into the list.
    @XmlElements({
        @XmlElement(name = "field", type = Field.class),
        @XmlElement(name = "group", type = Fieldgroup.class),
        @XmlElement(name = "ref-field", type = RefField.class),
        @XmlElement(name = "ref-group", type = RefGroup.class)
    })
    protected List<Widget> widgets;
    @XmlAttribute(name = "widgetType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String widgetType;

    /**
     * Gets the value of the widgets property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the widgets property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getWidgets().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Field }
     * {@link Fieldgroup }
     * {@link RefField }
     * {@link RefGroup }
     * 
     * 
     */
    public List<Widget> getWidgets() {
        // Lazily created live list; items keep the order in which they are added.
        if (widgets == null) {
            widgets = new ArrayList<Widget>();
        }
        return this.widgets;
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
        // Null falls back to "form" only on read.
        if (widgetType == null) {
            return "form";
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
