package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p> 
 * Purpose: This class corresponds to the "label" complexType of the e6W XML model.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "label")
public class Label {

	/**
	 * label
	 */
    @XmlAttribute(name = "text")
	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
    protected String text;
	/**
	 * 	A fully qualified URL or a named resource key to an image
	 */
    @XmlAttribute(name = "icon")
	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
    protected String icon;
	/**
	 * 	Defines if the text should be hidden or shown when an icon is present.
	 */
    @XmlAttribute(name = "show")
    protected ShowLabel show;
    /**
     * Unlike text and icon, registeredSuite has no javadoc, but it is bound as a collapsed-string
     * attribute in the same way.
     */
    @XmlAttribute(name = "registeredSuite")
	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
    protected String registeredSuite;

    /**
     * Gets the value of the text property.
     */
    public String getText() {
        // The text is returned as read, after whitespace collapsing; no lookup through
        // registeredSuite happens here.
        return text;
    }

    /**
     * Sets the value of the text property.
     */
    public void setText(String value) {
        this.text = value;
    }

    /**
     * Gets the value of the icon property.
     */
    public String getIcon() {
        return icon;
    }

    /**
     * Sets the value of the icon property.
     * 
     */
    public void setIcon(String value) {
        this.icon = value;
    }

    /**
     * Gets the value of the show property.
     * 
     */
    public ShowLabel getShow() {
        // Null when the show attribute is absent. Any default show behaviour has to be decided by
        // the caller.
        return show;
    }

    /**
     * Sets the value of the show property.
     * 
     */
    public void setShow(ShowLabel value) {
        this.show = value;
    }

    public String getRegisteredSuite() {
        return registeredSuite;
    }

    public void setRegisteredSuite(String value) {
        this.registeredSuite = value;
    }

}
