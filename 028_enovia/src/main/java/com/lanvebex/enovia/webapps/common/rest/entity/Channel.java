package com.lanvebex.enovia.webapps.common.rest.entity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for channel complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="channel">
 *   &lt;complexContent>
 *     &lt;extension base="{}entity">
 *       &lt;sequence>
 *         &lt;element name="channelType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="displayName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="channelHref" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="itemHref" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="target" type="{}targetLocation"/>
 *         &lt;element name="role" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="typePattern" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="where" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="select" type="{}selectable" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="programSelect" type="{}programSelectable" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="imageSelect" type="{}imageSelectable" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "channel", propOrder = {
    "channelType",
    "displayName",
    "channelHref",
    "itemHref",
    "target",
    "role",
    "typePattern",
    "where",
    "select",
    "programSelect",
    "imageSelect"
})
public class Channel
    extends Entity
{

    // Required only for schema and marshalling. The setter accepts null.
    @XmlElement(required = true)
    protected String channelType;
    @XmlElement(required = true)
    protected String displayName;
    @XmlElement(required = true)
    protected String channelHref;
    @XmlElement(required = true)
    protected String itemHref;
    // Must be one of the TargetLocation values. Unknown text is not mapped to a constant.
    @XmlElement(required = true)
    protected TargetLocation target;
    // List fields are null until their getter is first called. The getter then creates them, so
    // reading one can change the object.
    protected List<String> role;
    protected String typePattern;
    protected String where;
    // Field order in propOrder must follow the schema sequence, or the marshalled XML breaks the
    // schema.
    protected List<Selectable> select;
    protected List<ProgramSelectable> programSelect;
    // Holds at most one element, so this is a single value rather than a list.
    protected ImageSelectable imageSelect;

    /**
     * Gets the value of the channelType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChannelType() {
        return channelType;
    }

    /**
     * Sets the value of the channelType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChannelType(String value) {
        this.channelType = value;
    }

    /**
     * Gets the value of the displayName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Sets the value of the displayName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDisplayName(String value) {
        this.displayName = value;
    }

    /**
     * Gets the value of the channelHref property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChannelHref() {
        return channelHref;
    }

    /**
     * Sets the value of the channelHref property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChannelHref(String value) {
        this.channelHref = value;
    }

    /**
     * Gets the value of the itemHref property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getItemHref() {
        return itemHref;
    }

    /**
     * Sets the value of the itemHref property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setItemHref(String value) {
        this.itemHref = value;
    }

    /**
     * Gets the value of the target property.
     * 
     * @return
     *     possible object is
     *     {@link TargetLocation }
     *     
     */
    public TargetLocation getTarget() {
        return target;
    }

    /**
     * Sets the value of the target property.
     * 
     * @param value
     *     allowed object is
     *     {@link TargetLocation }
     *     
     */
    public void setTarget(TargetLocation value) {
        this.target = value;
    }

    /**
     * Gets the value of the role property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the role property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRole().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getRole() {
        // Lazy creation means a channel with no roles returns an empty list, never null.
        if (role == null) {
            role = new ArrayList<String>();
        }
        return this.role;
    }

    /**
     * Gets the value of the typePattern property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypePattern() {
        return typePattern;
    }

    /**
     * Sets the value of the typePattern property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypePattern(String value) {
        this.typePattern = value;
    }

    /**
     * Gets the value of the where property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWhere() {
        return where;
    }

    /**
     * Sets the value of the where property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWhere(String value) {
        this.where = value;
    }

    /**
     * Gets the value of the select property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the select property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSelect().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Selectable }
     * 
     * 
     */
    public List<Selectable> getSelect() {
        // The caller adds to this live list, because there is no setter.
        if (select == null) {
            select = new ArrayList<Selectable>();
        }
        return this.select;
    }

    /**
     * Gets the value of the programSelect property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the programSelect property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProgramSelect().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ProgramSelectable }
     * 
     * 
     */
    public List<ProgramSelectable> getProgramSelect() {
        // Starts empty when the XML had no programSelect elements.
        if (programSelect == null) {
            programSelect = new ArrayList<ProgramSelectable>();
        }
        return this.programSelect;
    }

    /**
     * Gets the value of the imageSelect property.
     * 
     * @return
     *     possible object is
     *     {@link ImageSelectable }
     *     
     */
    public ImageSelectable getImageSelect() {
        return imageSelect;
    }

    /**
     * Sets the value of the imageSelect property.
     * 
     * @param value
     *     allowed object is
     *     {@link ImageSelectable }
     *     
     */
    public void setImageSelect(ImageSelectable value) {
        this.imageSelect = value;
    }

}
