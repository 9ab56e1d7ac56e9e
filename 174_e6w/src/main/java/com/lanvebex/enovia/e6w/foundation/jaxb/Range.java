package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 
 * Purpose: This class corresponds to the "range" complexType of the web experience programming model XSD
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "range", propOrder = {"item", "rangejpo"})
public class Range {

    // The list stays null until first read, so an absent item list costs nothing. Use getItem to
    // add entries, because there is no setter.
    protected List<Item> item;
    // The propOrder on the class puts this element after all items when marshalling. Changing the
    // order there changes the XML output.
    protected FieldData rangejpo; // jpo tag used
    @XmlAttribute(name = "attribute")
	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
    protected String attribute;
    @XmlAttribute(name = "widget")
	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
    protected String widget;
    @XmlAttribute(name = "registeredSuite")
	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
    protected String registeredSuite;

    /**
     * Gets the value of the item property, creating the list on first access.
     * 
     * @return list of {@link Range.Item }
     * 
     * 
     */
    public List<Item> getItem() {
        // The list is created on first access, so getItem never returns null. The returned list is
        // live, and changes to it change this Range.
        if (item == null) {
            item = new ArrayList<Item>();
        }
        return this.item;
    }

    /**
     * Gets the value of the rangejpo property.
     * 
     * @return possible object is {@link FieldData }
     * 
     */
    public FieldData getRangejpo() {
        return rangejpo;
    }

    /**
     * Sets the value of the rangejpo property.
     * 
     * @param value allowed object is {@link FieldData }
     * 
     */
    public void setRangejpo(FieldData value) {
        this.rangejpo = value;
    }

    /**
     * Gets the value of the attribute property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAttribute() {
        return attribute;
    }

    /**
     * Sets the value of the attribute property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setAttribute(String value) {
        this.attribute = value;
    }

    /**
     * Gets the value of the widget property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getWidget() {
        return widget;
    }

    /**
     * Sets the value of the widget property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setWidget(String value) {
        this.widget = value;
    }

    /**
     * Gets the value of the registeredSuite property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRegisteredSuite() {
        return registeredSuite;
    }

    /**
     * Sets the value of the registeredSuite property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setRegisteredSuite(String value) {
        this.registeredSuite = value;
    }

    /**
     * <p> 
     * Purpose: This inner class corresponds to the item element of the "range" complexType.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Item {

        @XmlAttribute(name = "value")
    	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
        protected String value;
        @XmlAttribute(name = "display")
    	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
        protected String display;
        /**
         * This is a Boolean, so it stays null when the attribute is absent. The XML attribute name
         * is "default", which is reserved in Java.
         */
        @XmlAttribute(name = "default")
        protected Boolean _default;
        @XmlAttribute(name = "helpinfo")
    	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
        protected String helpinfo;
        @XmlAttribute(name = "privateinfo")
    	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
        protected String privateinfo;

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Gets the value of the display property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getDisplay() {
            return display;
        }

        /**
         * Sets the value of the display property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setDisplay(String value) {
            this.display = value;
        }

        /**
         * Gets the value of the default property.
         * 
         * @return possible object is {@link Boolean }
         * 
         */
        public Boolean isDefault() {
            // May return null. Callers must not unbox it directly to boolean.
            return _default;
        }

        /**
         * Sets the value of the default property.
         * 
         * @param value allowed object is {@link Boolean }
         * 
         */
        public void setDefault(Boolean value) {
            this._default = value;
        }

        /**
         * Gets the value of the helpinfo property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getHelpinfo() {
            return helpinfo;
        }

        /**
         * Sets the value of the helpinfo property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setHelpinfo(String value) {
            this.helpinfo = value;
        }

        /**
         * Gets the value of the privateinfo property.
         * 
         * @return possible object is {@link String }
         * 
         */
        public String getPrivateinfo() {
            return privateinfo;
        }

        /**
         * Sets the value of the privateinfo property.
         * 
         * @param value allowed object is {@link String }
         * 
         */
        public void setPrivateinfo(String value) {
            this.privateinfo = value;
        }

    }

}
