/*
 * Maps a table element to an ordered list of child widgets and an optional widgetType attribute;
 * getWidgets creates the list on first call, and getWidgetType gives "table" when the attribute is
 * absent.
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
@XmlType(name = "table", propOrder = {
	    "widgets"
	})
public class Table  extends JPOContainer {
	
	// Each child element name decides the class, so field, group, ref-field and ref-group entries
	// sit in one list keeping document order.
	@XmlElements({@XmlElement(name="field", type=Field.class),
				  @XmlElement(name="group", type=Fieldgroup.class),
				  @XmlElement(name="ref-field", type=RefField.class),
				  @XmlElement(name="ref-group", type=RefGroup.class)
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
    
    // The fallback is only returned, never written to the field, so marshalling omits the
    // attribute.
    public String getWidgetType() {
        if (widgetType == null) {
    		return "table";
        } 
        return widgetType;
	}

	public void setWidgetType(String widgetType) {
		this.widgetType = widgetType;
	}
}
