/*
 * Defines the root widgets element: an optional success flag and error text, then any
 * importWidgets entries, then top-level widgets, marshalled in that order. The widget and import
 * lists have no setters; callers add through the getters, which create each list on first call so
 * added items stay in the object.
 */
package com.lanvebex.enovia.bps.widget.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	    "success",
	    "error",
	    "importWidgets",
	    "widgets"
	})
@XmlRootElement(name = "widgets")
public class Widgets {
	
	// success and error carry no attribute annotation, so field access maps them as child elements
	// named after the fields.
	protected Boolean success;
	
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String error;

	protected List<ImportWidgets> importWidgets;
	
	// Nine element names each select a concrete class; unlike the nested containers, this list
	// takes only top-level kinds and no ref- elements.
	@XmlElements({@XmlElement(name="field", type=Field.class),
				  @XmlElement(name="group", type=Fieldgroup.class),
				  @XmlElement(name="experience", type=Experience.class),
				  @XmlElement(name="view", type=View.class),
				  @XmlElement(name="channel", type=Channellist.class),
				  @XmlElement(name="list", type=Simplelist.class),
				  @XmlElement(name="form", type=Form.class),
				  @XmlElement(name="table", type=Table.class),
				  @XmlElement(name="service", type=Service.class)
	  })
  	protected List<Widget> widgets;

	public Boolean isSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<ImportWidgets> getImportWidgets() {
		if (importWidgets == null) {
			importWidgets = new ArrayList<ImportWidgets>();
		 }
		return importWidgets;
	}
	
	public List<Widget> getWidgets() {
		if (widgets == null) {
        	widgets = new ArrayList<Widget>();
        }
		return widgets;
	}
	
}
