/*
 * One chart widget: an optional sub-header label, repeated groupBy values, an optional
 * calculation, plus ChartType and widgetType attributes, with elements written in that order.
 * Charts sit in the chart lists of DataContainer and ChartGroup under the element name chart.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "chart", propOrder = {
    "subHeader",
    "groupBy",
    "calculation"
})
public class Chart
    extends Widget
{

    @XmlElement(name = "sub-header")
    protected Label subHeader;
    // Each repeated groupBy element becomes one list entry, with the collapse adapter applied per
    // entry; required marks the element mandatory in a generated schema, but unmarshalling does
    // not check it without schema validation.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected List<String> groupBy;
    protected Calculation calculation;
    @XmlAttribute(name = "type")
    protected ChartType type;
    @XmlAttribute(name = "widgetType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String widgetType;
    
    public Label getSubHeader() {
        return subHeader;
    }

    public void setSubHeader(Label value) {
        this.subHeader = value;
    }

    // Live list created on first use; add entries through it.
    public List<String> getGroupBy() {
        if (groupBy == null) {
            groupBy = new ArrayList<String>();
        }
        return this.groupBy;
    }

    public Calculation getCalculation() {
        return calculation;
    }

    public void setCalculation(Calculation value) {
        this.calculation = value;
    }

    public ChartType getType() {
        return type;
    }

    public void setType(ChartType value) {
        this.type = value;
    }

    // Returns "chart" while the attribute is unset, without storing it, so a marshalled chart has
    // no widgetType unless one was set.
    public String getWidgetType() {
        if (widgetType == null) {
            return "chart";
        } else {
            return widgetType;
        }
    }

    public void setWidgetType(String value) {
        this.widgetType = value;
    }

}
