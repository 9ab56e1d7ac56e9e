package com.lanvebex.enovia.bps.widget.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Element order on output is csrf, then sortKeys, then datagroups, after inherited content;
 * propOrder enforces it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "datarecord", propOrder = {
    "csrf",
    "sortKeys",
    "datagroups"
})
public class Datarecord
    extends JPOContainer
{

    // Optional token element; null means the element is omitted.
    protected CSRFToken csrf;
    // Declared with the base type BaseData and no XmlElements choice, so elements are written
    // under the default name and typed by the runtime subclass.
    protected List<BaseData> sortKeys;
    protected List<Datagroup> datagroups;
    @XmlAttribute(name = "editLink")
    protected Boolean editLink;
    @XmlAttribute(name = "ignoreLevel")
    protected Boolean ignoreLevel;
    @XmlAttribute(name = "fixedLevels")
    protected Boolean fixedLevels;
    @XmlAttribute(name = "widgetType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String widgetType;

    /**
     * Gets the value of the csrf property.
     * 
     * @return
     *     possible object is
     *     {@link CSRFToken }
     *     
     */
    public CSRFToken getCsrf() {
        return csrf;
    }

    /**
     * Sets the value of the csrf property.
     * 
     * @param value
     *     allowed object is
     *     {@link CSRFToken }
     *     
     */
    public void setCsrf(CSRFToken value) {
        this.csrf = value;
    }

    /**
     * Gets the value of the sortKeys property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sortKeys property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSortKeys().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BaseData }
     * 
     * 
     */
    public List<BaseData> getSortKeys() {
        // Lazily created live list with no setter; modify the returned list to change it.
        if (sortKeys == null) {
            sortKeys = new ArrayList<BaseData>();
        }
        return this.sortKeys;
    }

    /**
     * Gets the value of the datagroups property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the datagroups property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDatagroups().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Datagroup }
     * 
     * 
     */
    public List<Datagroup> getDatagroups() {
        // Lazily created live list of top-level groups.
        if (datagroups == null) {
            datagroups = new ArrayList<Datagroup>();
        }
        return this.datagroups;
    }

    /**
     * Gets the value of the editLink property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEditLink() {
        // Null when the attribute is absent; check before unboxing.
        return editLink;
    }

    /**
     * Sets the value of the editLink property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEditLink(Boolean value) {
        this.editLink = value;
    }

    /**
     * Gets the value of the ignoreLevel property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIgnoreLevel() {
        return ignoreLevel;
    }

    /**
     * Sets the value of the ignoreLevel property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIgnoreLevel(Boolean value) {
        this.ignoreLevel = value;
    }

    /**
     * Gets the value of the fixedLevels property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isFixedLevels() {
        return fixedLevels;
    }

    /**
     * Sets the value of the fixedLevels property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setFixedLevels(Boolean value) {
        this.fixedLevels = value;
    }

    /**
     * Gets the value of the widgetType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWidgetType() {
        // The fallback is the plural "datarecords", not the class name; code matching on
        // widgetType must expect that string.
        if (widgetType == null) {
            return "datarecords";
        } else {
            return widgetType;
        }
    }

    /**
     * Sets the value of the widgetType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWidgetType(String value) {
        this.widgetType = value;
    }

}
