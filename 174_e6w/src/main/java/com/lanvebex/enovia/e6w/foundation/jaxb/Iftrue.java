package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p> 
 * Purpose: This class corresponds to this XML DTD element: <iftrue> True condition </iftrue>.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "iftrue")
public class Iftrue extends Ifcondition
{
	/**
	 * widgetType: Attribute of element iftrue
	 */
	@XmlAttribute(name = "widgetType")
	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
    protected String widgetType;
	
    /**
     * When widgetType is unset, the getter returns "truecondition" rather than null. The field
     * itself stays null, so an unset value is not written back as an XML attribute.
     */
    @Override
	public String getWidgetType() {
    	if  ( this.widgetType == null) {
    		return "truecondition"; 	
    	}
    	return widgetType;
	}

	@Override
	public void setWidgetType(String widgetType) {
		// Passing null restores the "truecondition" default on read.
		this.widgetType = widgetType;
	}


}
