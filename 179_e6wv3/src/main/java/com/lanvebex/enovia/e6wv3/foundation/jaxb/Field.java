package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;

/**
 * <p>
 * Java class for field complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="field">
 *   &lt;complexContent>
 *     &lt;extension base="{}serviceItem">
 *       &lt;sequence>
 *         &lt;element name="customAttributes" type="{}customAttributes" minOccurs="0"/>
 *         &lt;element ref="{}selectable" minOccurs="0"/>
 *         &lt;element ref="{}range" minOccurs="0"/>
 *         &lt;element name="units" type="{}range" minOccurs="0"/>
 *         &lt;element ref="{}sort" minOccurs="0"/>
 *         &lt;element name="image" type="{}image" minOccurs="0"/>
 *         &lt;element name="fieldjpo" type="{}jpoField" minOccurs="0"/>
 *         &lt;element name="viewConfig" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="conditionalInclude" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="checkAttExistence" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="checkExistence" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="itemType" type="{http://www.w3.org/2001/XMLSchema}token" default="field" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "field", propOrder = { "customAttributes", "selectable", "range", "units", "sort", "image", "fieldjpo", "viewConfig" })
public class Field extends ServiceItem implements Serializable {
    /**
     * <!-- Unique identifier for serializing/deserializing the object. -->
     */
    private final static long serialVersionUID = 12345L;
    // The child elements are written in propOrder, after any elements inherited from ServiceItem.
    protected CustomAttributes customAttributes;
    protected Selectable selectable;
    protected Range range;
    // Reuses the Range type but is written under the element name units rather than range.
    protected Range units;
    protected Sort sort;
    protected Image image;
    protected JpoField fieldjpo;
    // The viewConfig text is whitespace-collapsed as a token on unmarshal.
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String viewConfig;
    @XmlAttribute(name = "conditionalInclude")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String conditionalInclude;
    @XmlAttribute(name = "checkAttExistence")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String checkAttExistence;
    // No default is declared, so isCheckExistence can return null and callers must handle three
    // states.
    @XmlAttribute(name = "checkExistence")
    protected Boolean checkExistence;
    // Boxed and nullable; getItemType maps null to the schema default "field".
    @XmlAttribute(name = "itemType")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String itemType;
    /**
     * Gets the value of the customAttributes property.
     * 
     * @return possible object is {@link CustomAttributes }
     * 
     */
    public CustomAttributes getCustomAttributes() {
        return customAttributes;
    }
    /**
     * Sets the value of the customAttributes property.
     * 
     * @param value allowed object is {@link CustomAttributes }
     * 
     */
    public void setCustomAttributes(CustomAttributes value) {
        this.customAttributes = value;
    }
    /**
     * Gets the value of the selectable property.
     * 
     * @return possible object is {@link Selectable }
     * 
     */
    public Selectable getSelectable() {
        return selectable;
    }
    /**
     * Sets the value of the selectable property.
     * 
     * @param value allowed object is {@link Selectable }
     * 
     */
    public void setSelectable(Selectable value) {
        this.selectable = value;
    }
    /**
     * Gets the value of the range property.
     * 
     * @return possible object is {@link Range }
     * 
     */
    public Range getRange() {
        return range;
    }
    /**
     * Set Range
     *
     */
    public void setRange(Range value) {
        this.range = value;
    }

    /**
     * Gets the value of the units property.
     * 
     * @return possible object is {@link Range }
     * 
     */
    public Range getUnits() {
        return units;
    }
    /**
     * Sets the value of the units property.
     * 
     * @param value allowed object is {@link Range }
     * 
     */
    public void setUnits(Range value) {
        this.units = value;
    }
    /**
     * Gets the value of the sort property.
     * 
     * @return possible object is {@link Sort }
     * 
     */
    public Sort getSort() {
        return sort;
    }
    /**
     * Sets the value of the sort property.
     * 
     * @param value allowed object is {@link Sort }
     * 
     */
    public void setSort(Sort value) {
        this.sort = value;
    }
    /**
     * Gets the value of the image property.
     * 
     * @return possible object is {@link Image }
     * 
     */
    public Image getImage() {
        return image;
    }
    /**
     * Sets the value of the image property.
     * 
     * @param value allowed object is {@link Image }
     * 
     */
    public void setImage(Image value) {
        this.image = value;
    }
    /**
     * Gets the value of the fieldjpo property.
     * 
     * @return possible object is {@link JpoField }
     * 
     */
    public JpoField getFieldjpo() {
        return fieldjpo;
    }
    /**
     * Sets the value of the fieldjpo property.
     * 
     * @param value allowed object is {@link JpoField }
     * 
     */
    public void setFieldjpo(JpoField value) {
        this.fieldjpo = value;
    }
    /**
     * Gets the value of the viewConfig property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getViewConfig() {
        return viewConfig;
    }
    /**
     * Sets the value of the viewConfig property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setViewConfig(String value) {
        this.viewConfig = value;
    }
    /**
     * Gets the value of the conditionalInclude property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getConditionalInclude() {
        return conditionalInclude;
    }
    /**
     * Sets the value of the conditionalInclude property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setConditionalInclude(String value) {
        this.conditionalInclude = value;
    }
    /**
     * Gets the value of the checkAttExistence property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCheckAttExistence() {
        return checkAttExistence;
    }
    /**
     * Sets the value of the checkAttExistence property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setCheckAttExistence(String value) {
        this.checkAttExistence = value;
    }
    /**
     * Gets the value of the checkExistence property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isCheckExistence() {
        return checkExistence;
    }
    /**
     * Sets the value of the checkExistence property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setCheckExistence(Boolean value) {
        this.checkExistence = value;
    }
    /**
     * Gets the value of the itemType property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getItemType() {
        // Returns "field" when absent, matching the schema default, so an explicit "field" and an
        // absent attribute look the same.
        if (itemType == null) {
            return "field";
        } else {
            return itemType;
        }
    }
    /**
     * Sets the value of the itemType property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setItemType(String value) {
        this.itemType = value;
    }
}
