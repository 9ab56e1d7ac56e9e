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
 * JAXB binds this class by field, so the annotations on the fields, not the getters, decide the
 * XML shape; propOrder fixes where the charts sequence goes relative to inherited content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "chartGroup", propOrder = {
    "charts"
})
public class ChartGroup 
    extends Widget
{

    // Each child element name picks its Java class on unmarshal, and on marshal the runtime class
    // picks the element name, so nested chart groups round-trip as "chartgroup". Adding a Widget
    // subtype without a mapping here leaves it with no element name.
    @XmlElements({
        @XmlElement(name = "chart", type = Chart.class),
        @XmlElement(name = "chartgroup", type = ChartGroup.class)
    })
    protected List<Widget> charts;
    @XmlAttribute(name = "widgetType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String widgetType;

    /**
     * Gets the value of the charts property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the charts property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCharts().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Chart }
     * {@link ChartGroup }
     * 
     * 
     */
    public List<Widget> getCharts() {
        // Created lazily so callers can add to the list without a null check; an absent element
        // and an empty list both marshal to no chart children.
        if (charts == null) {
            charts = new ArrayList<Widget>();
        }
        return this.charts;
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
        // A missing widgetType attribute reads back as "chartgroup", but the field stays null, so
        // marshalling still omits the attribute unless it was set.
        if (widgetType == null) {
            return "chartgroup";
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
