/*
 * Groups charts recursively: its list holds chart and chartgroup items, so groups nest to any
 * depth, and widgetType reads as "chartgroup" when not set.
 */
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "chartGroup", propOrder = {
    "charts"
})
public class ChartGroup
    extends Widget
{

   // Same element-to-type mapping as the chart list in DataContainer, so content can move between
   // the two unchanged.
   @XmlElements({
        @XmlElement(name = "chart", type = Chart.class),
        @XmlElement(name = "chartgroup", type = ChartGroup.class)
    })
    protected List<Widget> charts;
    @XmlAttribute(name = "widgetType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String widgetType;

    public List<Widget> getCharts() {
        if (charts == null) {
            charts = new ArrayList<Widget>();
        }
        return this.charts;
    }

    // Default only in the getter; the null field means marshalling leaves the attribute out.
    public String getWidgetType() {
        if (widgetType == null) {
            return "chartgroup";
        } else {
            return widgetType;
        }
    }
    
    public void setWidgetType(String value) {
        this.widgetType = value;
    }

}
