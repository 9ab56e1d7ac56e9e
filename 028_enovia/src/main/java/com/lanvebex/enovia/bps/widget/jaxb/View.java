/*
 * Maps a view element to an ordered list of child widgets and an optional widgetType attribute,
 * with getWidgets creating the list on first call and getWidgetType returning "view" when the
 * attribute is absent.
 */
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "view", propOrder = {
	    "widgets"
	})
public class View  extends JPOContainer {
	
	// Unlike Service, Table and Simplelist, a view takes no field entries; it holds groups,
	// experiences and further views or references to them, so views can nest to any depth through
	// the view element.
	@XmlElements({@XmlElement(name="group", type=Fieldgroup.class),
		  		  @XmlElement(name="ref-group", type=RefGroup.class),
		  		  @XmlElement(name="experience", type=Experience.class),
		  		  @XmlElement(name="ref-experience", type=RefExperience.class),
		  		  @XmlElement(name="view", type=View.class),
		  		  @XmlElement(name="ref-view", type=RefView.class)
	          })
	protected List<Widget> widgets;				
	
	@XmlAttribute(name = "widgetType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String widgetType;

    public List<Widget> getWidgets() {
        if (widgets == null) {
        	widgets = new ArrayList<Widget>();
        }
        return this.widgets;
    }
    
    public String getWidgetType() {
        if (widgetType == null) {
    		return "view";
        } 
        return widgetType;
	}

	public void setWidgetType(String widgetType) {
		this.widgetType = widgetType;
	}
}
