package com.lanvebex.enovia.bps.widget.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for bps-widget-jpo complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bps-widget-jpo", propOrder = {
    "objectJpo",
    "updatefields",
    "datarecords"
})
public class BpsWidgetJpo {

    // Exactly one of the four JPO kinds is held, chosen by element name. Any other object type
    // cannot be written under this field.
    @XmlElements({
        @XmlElement(name = "custom-jpo", type = BpsContainerJpo.class),
        @XmlElement(name = "bps-query", type = BpsQueryJpo.class),
        @XmlElement(name = "bps-expand", type = BpsExpandJpo.class),
        @XmlElement(name = "bps-getInfo", type = BpsGetInfoJpo.class)
    })
    protected Object objectJpo;
    // There is no XmlElement annotation, so entries are written as updatefields elements, and
    // propOrder places them after the JPO element.
    protected List<BaseData> updatefields;
    protected Datarecord datarecords;
    @XmlAttribute(name = "editLink")
    protected Boolean editLink;
    // This attribute carries no collapsing adapter, so its whitespace is kept exactly as read.
    @XmlAttribute(name = "editMask")
    protected String editMask;
    // These three flags return the raw Boolean, with no default, so absent attributes come back as
    // null.
    @XmlAttribute(name = "fixedLevels")
    protected Boolean fixedLevels;
    @XmlAttribute(name = "ignoreLevel")
    protected Boolean ignoreLevel;

    /**
     * Gets the value of the objectJpo property.
     * 
     * @return
     *     possible object is
     *     {@link BpsContainerJpo }
     *     {@link BpsQueryJpo }
     *     {@link BpsExpandJpo }
     *     {@link BpsGetInfoJpo }
     *     
     */
    public Object getObjectJpo() {
        return objectJpo;
    }

    /**
     * Sets the value of the objectJpo property.
     * 
     * @param value
     *     allowed object is
     *     {@link BpsContainerJpo }
     *     {@link BpsQueryJpo }
     *     {@link BpsExpandJpo }
     *     {@link BpsGetInfoJpo }
     *     
     */
    public void setObjectJpo(Object value) {
        this.objectJpo = value;
    }

    /**
     * Gets the value of the updatefields property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the updatefields property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUpdatefields().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BaseData }
     * 
     * 
     */
    public List<BaseData> getUpdatefields() {
        // Created lazily, giving callers a live list that is never null.
        if (updatefields == null) {
            updatefields = new ArrayList<BaseData>();
        }
        return this.updatefields;
    }

    /**
     * Gets the value of the datarecords property.
     * 
     * @return
     *     possible object is
     *     {@link Datarecord }
     *     
     */
    public Datarecord getDatarecords() {
        return datarecords;
    }

    /**
     * Sets the value of the datarecords property.
     * 
     * @param value
     *     allowed object is
     *     {@link Datarecord }
     *     
     */
    public void setDatarecords(Datarecord value) {
        this.datarecords = value;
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
     * Gets the value of the editMask property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEditMask() {
        return editMask;
    }

    /**
     * Sets the value of the editMask property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEditMask(String value) {
        this.editMask = value;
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

}
