package com.lanvebex.enovia.bps.widget.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for chart complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "chart", propOrder = {
    "subHeader",
    "groupBy",
    "calculation"
})
public class Chart
    extends Widget
{

    // The Java name differs from the hyphenated element name sub-header. Renaming the field alone
    // keeps the XML name the same.
    @XmlElement(name = "sub-header")
    protected Label subHeader;
    // Each groupBy entry has its whitespace collapsed, and at least one entry is expected by the
    // schema. The list starts null until it is accessed.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected List<String> groupBy;
    protected Calculation calculation;
    @XmlAttribute(name = "type")
    protected ChartType type;
    @XmlAttribute(name = "widgetType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String widgetType;

    /**
     * Gets the value of the subHeader property.
     * 
     * @return
     *     possible object is
     *     {@link Label }
     *     
     */
    public Label getSubHeader() {
        return subHeader;
    }

    /**
     * Sets the value of the subHeader property.
     * 
     * @param value
     *     allowed object is
     *     {@link Label }
     *     
     */
    public void setSubHeader(Label value) {
        this.subHeader = value;
    }

    /**
     * Gets the value of the groupBy property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the groupBy property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getGroupBy().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getGroupBy() {
        // Created lazily, so the required groupBy may still be empty when it is written if nothing
        // was added.
        if (groupBy == null) {
            groupBy = new ArrayList<String>();
        }
        return this.groupBy;
    }

    /**
     * Gets the value of the calculation property.
     * 
     * @return
     *     possible object is
     *     {@link Calculation }
     *     
     */
    public Calculation getCalculation() {
        return calculation;
    }

    /**
     * Sets the value of the calculation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Calculation }
     *     
     */
    public void setCalculation(Calculation value) {
        this.calculation = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link ChartType }
     *     
     */
    public ChartType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link ChartType }
     *     
     */
    public void setType(ChartType value) {
        this.type = value;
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
        // A missing widgetType reads as "chart". As in Channellist, this default comes from the
        // getter and is not stored in the field.
        if (widgetType == null) {
            return "chart";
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
