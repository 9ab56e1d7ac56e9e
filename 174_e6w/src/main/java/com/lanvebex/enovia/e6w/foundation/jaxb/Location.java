package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * 
 * Purpose: This class corresponds to the "location" complexType of the web experience programming model XSD.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "location")
public class Location extends Widget {

    @XmlAttribute(name = "widgetType")
	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
    protected String widgetType;

    /**
     * Get this attribute 'widgetType' corresponds to XML XSD attribute 'widgetType' Method getWidgetType
     * @return String
     */
    @Override
	public String getWidgetType() {
    	// When widgetType is unset, the getter reports "location", while the stored field stays
    	// null so nothing extra is marshalled.
    	if ( widgetType == null) {
    		return "location"; 	
    	}
        return widgetType;
    }

    /**
     * Set this attribute 'widgetType' corresponds to XML XSD attribute 'widgetType' Method setWidgetType
     * @param value java.lang.String
     */
    @Override
	public void setWidgetType(String value) {
        // Setting null brings back the "location" default on read.
        this.widgetType = value;
    }

}
