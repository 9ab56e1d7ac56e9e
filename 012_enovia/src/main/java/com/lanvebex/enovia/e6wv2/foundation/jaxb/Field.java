package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for field complex type.
 * <pre>
 * &lt;complexType name="field">
 *   &lt;complexContent>
 *     &lt;extension base="serviceItem">
 *       &lt;sequence>
 *         &lt;element name="customAttributes" type="customAttributes" minOccurs="0"/>
 *         &lt;element name="selectable" type="selectable" minOccurs="0"/>
 *         &lt;element name="range" type="range" minOccurs="0"/>
 *         &lt;element name="units" type="range" minOccurs="0"/>
 *         &lt;element name="sort" type="sort" minOccurs="0"/>
 *         &lt;element name="image" type="image" minOccurs="0"/>
 *         &lt;element name="fieldjpo" type="jpo" minOccurs="0"/>
 *         &lt;element name="viewConfig" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="conditionalInclude" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="checkAttExistence" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="checkExistence" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="itemType" type="{http://www.w3.org/2001/XMLSchema}token" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "field", propOrder = {

    "customAttributes",
    "selectable",
    "range",
    "units",
    "sort",
    "image",
    "fieldjpo",
    "viewConfig"
})
public class Field extends ServiceItem implements Serializable
{

    // Field inherits from ServiceItem, so its XML content follows the ServiceItem content, and the
    // propOrder below covers only the fields this subclass adds.
    private final static long serialVersionUID = 12345L;
    
    protected CustomAttributes            customAttributes;
    protected Selectable       selectable;
    protected Range            range;
    // units reuses the Range type, so the same structure describes both allowed values and units.
    protected Range            units;
    protected Sort             sort;
    protected Image            image;
    protected Jpo              fieldjpo;

    // viewConfig is an element, not an attribute, and its whitespace is collapsed when read.
    @XmlJavaTypeAdapter(CollapsedStringAdapter .class)
    @XmlSchemaType(name = "token")
    protected String           viewConfig;

    @XmlAttribute(name = "conditionalInclude")
    @XmlJavaTypeAdapter(CollapsedStringAdapter .class)
    protected String           conditionalInclude;

    @XmlAttribute(name = "checkAttExistence")
    @XmlJavaTypeAdapter(CollapsedStringAdapter .class)
    protected String           checkAttExistence;

    // checkExistence is a Boolean with no default, so isCheckExistence can return null, unlike the
    // defaulted flags in ExpandData.
    @XmlAttribute(name = "checkExistence")
    protected Boolean         checkExistence;

    @XmlAttribute(name = "itemType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter .class)
    protected String           itemType;

    /**
     * Gets the value of the customAttributes property.
     * 
     * @return
     *     possible object is
     *     {@link CustomAttributes }
     *     
     */
    public CustomAttributes getCustomAttributes() {
        return customAttributes;
    }

    /**
     * Sets the value of the customAttributes property.
     * 
     * @param value
     *     allowed object is
     *     {@link CustomAttributes }
     *     
     */
    public void setCustomAttributes(CustomAttributes value) {
        this.customAttributes = value;
    }

    /**
     * Gets the value of the selectable property.
     * 
     * @return
     *     possible object is
     *     {@link Selectable }
     *     
     */
    public Selectable getSelectable() {
        return selectable;
    }

    /**
     * Sets the value of the selectable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Selectable }
     *     
     */
    public void setSelectable(Selectable value) {
        this.selectable = value;
    }

    /**
     * Gets the value of the range property.
     * 
     * @return
     *     possible object is
     *     {@link Range }
     *     
     */
    public Range getRange() {
        return range;
    }

    /**
     * Sets the value of the range property.
     * 
     * @param value
     *     allowed object is
     *     {@link Range }
     *     
     */
    public void setRange(Range value) {
        this.range = value;
    }

    /**
     * Gets the value of the units property.
     * 
     * @return
     *     possible object is
     *     {@link Range }
     *     
     */
    public Range getUnits() {
        return units;
    }

    /**
     * Sets the value of the units property.
     * 
     * @param value
     *     allowed object is
     *     {@link Range }
     *     
     */
    public void setUnits(Range value) {
        this.units = value;
    }

    /**
     * Gets the value of the sort property.
     * 
     * @return
     *     possible object is
     *     {@link Sort }
     *     
     */
    public Sort getSort() {
        return sort;
    }

    /**
     * Sets the value of the sort property.
     * 
     * @param value
     *     allowed object is
     *     {@link Sort }
     *     
     */
    public void setSort(Sort value) {
        this.sort = value;
    }

    /**
     * Gets the value of the image property.
     * 
     * @return
     *     possible object is
     *     {@link Image }
     *     
     */
    public Image getImage() {
        return image;
    }

    /**
     * Sets the value of the image property.
     * 
     * @param value
     *     allowed object is
     *     {@link Image }
     *     
     */
    public void setImage(Image value) {
        this.image = value;
    }

    /**
     * Gets the value of the fieldjpo property.
     * 
     * @return
     *     possible object is
     *     {@link Jpo }
     *     
     */
    public Jpo getFieldjpo() {
        return fieldjpo;
    }

    /**
     * Sets the value of the fieldjpo property.
     * 
     * @param value
     *     allowed object is
     *     {@link Jpo }
     *     
     */
    public void setFieldjpo(Jpo value) {
        this.fieldjpo = value;
    }

    /**
     * Gets the value of the viewConfig property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getViewConfig() {
        return viewConfig;
    }

    /**
     * Sets the value of the viewConfig property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setViewConfig(String value) {
        this.viewConfig = value;
    }

    /**
     * Gets the value of the conditionalInclude property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConditionalInclude() {
        return conditionalInclude;
    }

    /**
     * Sets the value of the conditionalInclude property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConditionalInclude(String value) {
        this.conditionalInclude = value;
    }

    /**
     * Gets the value of the checkAttExistence property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCheckAttExistence() {
        return checkAttExistence;
    }

    /**
     * Sets the value of the checkAttExistence property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCheckAttExistence(String value) {
        this.checkAttExistence = value;
    }

    /**
     * Gets the value of the checkExistence property.
     * 
     * @return
     *     possible object is
     *     {@link boolean }
     *     
     */
    public Boolean isCheckExistence() {
        return checkExistence;
    }

    /**
     * Sets the value of the checkExistence property.
     * 
     * @param value
     *     allowed object is
     *     {@link boolean }
     *     
     */
    public void setCheckExistence(Boolean value) {
        this.checkExistence = value;
    }

    /**
     * Gets the value of the itemType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getItemType() {
        // An unset itemType reads as "field", but the field stays null, so the attribute is not
        // written when marshalling.
        if (itemType == null) {
            return "field";
        } else {
            return itemType;
        }
    }

    /**
     * Sets the value of the itemType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setItemType(String value) {
        this.itemType = value;
    }

}
