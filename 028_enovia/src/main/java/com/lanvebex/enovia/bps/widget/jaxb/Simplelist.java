/*
 * Maps a list element to an ordered list of child widgets and an optional widgetType attribute;
 * getWidgets creates the list on first call, and getWidgetType answers "list" when the attribute
 * is missing.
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
@XmlType(name = "simplelist", propOrder = {
	    "widgets"
	})
public class Simplelist  extends JPOContainer {
	
	// The element name picks the class, so field, group, ref-field and ref-group children are kept
	// together in one list in document order.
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
    
    // The default is returned but not stored, so marshalling still leaves the attribute out.
    public String getWidgetType() {
        if (widgetType == null) {
    		return "list";
        } 
        return widgetType;
	}

	public void setWidgetType(String widgetType) {
		this.widgetType = widgetType;
	}
}
