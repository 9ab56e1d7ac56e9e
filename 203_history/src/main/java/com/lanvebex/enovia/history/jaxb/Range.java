package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Field access with a fixed propOrder, so the element order follows the list, not the getter
 * order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "rangeType",
    "rangeValue",
    "includingValue",
    "rangeSecondValue",
    "includingSecondValue"
})
@XmlRootElement(name = "range")
public class Range {

    // Required by the schema; without validation, a missing element leaves this null.
    @XmlElement(required = true)
    protected String rangeType;
    // The second value and the two including flags are optional, and nothing here checks that they
    // agree with rangeType.
    protected String rangeValue;
    protected IncludingValue includingValue;
    protected String rangeSecondValue;
    protected IncludingSecondValue includingSecondValue;

    /**
     * Gets the value of the rangeType property.
     * 
     */
    public String getRangeType() {
        return rangeType;
    }

    /**
     * Sets the value of the rangeType property.
     * 
     */
    public void setRangeType(String value) {
        this.rangeType = value;
    }

    /**
     * Gets the value of the rangeValue property.
     * 
     */
    public String getRangeValue() {
        return rangeValue;
    }

    /**
     * Sets the value of the rangeValue property.
     * 
     */
    public void setRangeValue(String value) {
        this.rangeValue = value;
    }

    /**
     * Gets the value of the includingValue property.
     * 
     */
    public IncludingValue getIncludingValue() {
        return includingValue;
    }

    /**
     * Sets the value of the includingValue property.
     * 
     */
    public void setIncludingValue(IncludingValue value) {
        this.includingValue = value;
    }

    /**
     * Gets the value of the rangeSecondValue property.
     * 
     */
    public String getRangeSecondValue() {
        return rangeSecondValue;
    }

    /**
     * Sets the value of the rangeSecondValue property.
     * 
     */
    public void setRangeSecondValue(String value) {
        this.rangeSecondValue = value;
    }

    /**
     * Gets the value of the includingSecondValue property.
     * 
     */
    public IncludingSecondValue getIncludingSecondValue() {
        return includingSecondValue;
    }

    /**
     * Sets the value of the includingSecondValue property.
     * 
     */
    public void setIncludingSecondValue(IncludingSecondValue value) {
        this.includingSecondValue = value;
    }

}
