/*
 * Maps an XML range element to Java objects, binding the fields directly: a range holds a list of
 * Item entries plus an optional rangejpo child of type Jpo, and carries registeredSuite and
 * defaultValue attributes. Each Item keeps value, display, default and helpinfo as attributes. The
 * item list has no setter; getItem creates it on first use and callers edit that live list in
 * place. String attributes pass through CollapsedStringAdapter, so on read their whitespace runs
 * are collapsed to single spaces and trimmed.
 */
package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * FIELD access makes JAXB read and write the fields themselves rather than the getters, and
 * propOrder writes the item elements before rangejpo.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "range", propOrder = { "item", "rangejpo" })
public class Range implements Serializable {

    private static final long serialVersionUID = 12345L;

    protected List<Range.Item> item;

    protected Jpo rangejpo;

    @XmlAttribute(name = "registeredSuite")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String registeredSuite;

    @XmlAttribute(name = "defaultValue")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String defaultValue;

    // Creates the list on first call, so callers never get null. A null list and an empty list
    // both marshal as no item elements.
    public List<Range.Item> getItem()
    {
        if (this.item == null) {
            this.item = new ArrayList<Range.Item>();
        }
        return this.item;
    }

    public Jpo getRangejpo()
    {
        return rangejpo;
    }

    public void setRangejpo(Jpo value)
    {
        this.rangejpo = value;
    }

    public String getRegisteredSuite()
    {
        return registeredSuite;
    }

    public void setRegisteredSuite(String value)
    {
        this.registeredSuite = value;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public void setDefaultValue(String value)
    {
        this.defaultValue = value;
    }

    // The empty type name makes this an anonymous type, defined only inside range.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Item implements Serializable {

        private static final long serialVersionUID = 12345L;

        @XmlAttribute(name = "value")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String value;

        @XmlAttribute(name = "display")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String display;

        /**
         * The underscore keeps clear of the Java keyword default, while the XML attribute is still
         * named default.
         */
        @XmlAttribute(name = "default")
        protected Boolean _default;

        @XmlAttribute(name = "helpinfo")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String helpinfo;

        public String getValue()
        {
            return value;
        }

        public void setValue(String value)
        {
            this.value = value;
        }

        public String getDisplay()
        {
            return display;
        }

        public void setDisplay(String value)
        {
            this.display = value;
        }

        /**
         * Returns the raw Boolean, so null means the attribute was absent, and no default is
         * applied.
         */
        public Boolean isDefault()
        {
            return _default;
        }

        public void setDefault(Boolean value)
        {
            this._default = value;
        }

        public String getHelpinfo()
        {
            return helpinfo;
        }

        public void setHelpinfo(String value)
        {
            this.helpinfo = value;
        }

    }

}
