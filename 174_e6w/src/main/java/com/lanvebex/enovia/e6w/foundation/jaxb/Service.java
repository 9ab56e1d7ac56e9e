package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A service, either at the top level or nested as a subservice, that holds an ordered list of
 * child widgets after the ServiceContainer content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "service", propOrder = {
    "widgets"
})
public class Service
    extends ServiceContainer
{

    // Each element name maps to one concrete class, so list order and subclass decide which tag is
    // written. Adding a Widget subclass not named here breaks marshalling.
    @XmlElements({
        @XmlElement(name = "field", type = Field.class),
        @XmlElement(name = "group", type = Fieldgroup.class),
        @XmlElement(name = "ref-field", type = RefField.class),
        @XmlElement(name = "ref-group", type = RefGroup.class),
        @XmlElement(name = "ref-subservice", type = RefService.class),
        @XmlElement(name = "subservice", type = Service.class)
    })
    protected List<Widget> widgets;
    // Collapsed on unmarshal. It is null when absent, and getWidgetType then supplies "service".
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
     * {@link RefService }
     * {@link Service }
     * 
     * 
     */
    public List<Widget> getWidgets() {
        // Lazy creation keeps getWidgets from ever returning null. The field itself stays null
        // until first access.
        if (widgets == null) {
            widgets = new ArrayList<>();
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
        // Falls back to "service" without storing it, so the attribute is still left out when
        // marshalled again.
        if (widgetType == null) {
            return "service";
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
