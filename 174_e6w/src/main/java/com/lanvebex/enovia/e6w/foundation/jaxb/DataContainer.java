/*
 * Base for experiences, views, channel lists, simple lists, forms and tables: it adds an optional
 * availableViews element and a chart list, written in that order before any subclass content.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataContainer", propOrder = {
    "availableViews",
    "charts"
})
@XmlSeeAlso({
    Experience.class,
    View.class,
    Channellist.class,
    Simplelist.class,
    Form.class,
    Table.class
})
public class DataContainer
    extends ServiceContainer
{

    protected AvailableViews availableViews;
    // Items bind as chart or chartgroup by runtime class; the getter creates the list on first
    // call and returns it live for callers to add to.
    @XmlElements({
        @XmlElement(name = "chart", type = Chart.class),
        @XmlElement(name = "chartgroup", type = ChartGroup.class)
    })
    protected List<Widget> charts;

    public AvailableViews getAvailableViews() {
        return availableViews;
    }

    public void setAvailableViews(AvailableViews value) {
        this.availableViews = value;
    }

    public List<Widget> getCharts() {
        if (charts == null) {
            charts = new ArrayList<Widget>();
        }
        return this.charts;
    }

}
