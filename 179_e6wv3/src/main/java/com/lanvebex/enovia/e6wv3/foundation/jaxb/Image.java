package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for image complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="image">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="imageSelects" type="{}selectable" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="typeSelect" type="{}selectable" minOccurs="0"/>
 *         &lt;element name="storeFormat" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="default" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="expression" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="source" type="{}imageSource" />
 *       &lt;attribute name="size" type="{}imageSize" />
 *       &lt;attribute name="plc" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="indexBasedImage" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="fileExtField" type="{http://www.w3.org/2001/XMLSchema}token" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "image", propOrder = { "imageSelects", "typeSelect", "storeFormat" })
public class Image implements Serializable {
    /**
     * <!-- Unique identifier for serializing/deserializing the object. -->
     */
    private final static long serialVersionUID = 12345L;
    // Created lazily by getImageSelects; there is no setter, so callers change it through the
    // returned live list.
    protected List<Selectable> imageSelects;
    protected Selectable typeSelect;
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String storeFormat;
    // The underscore is needed because default is a Java keyword; the XML attribute name is still
    // "default".
    @XmlAttribute(name = "default")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String _default;
    @XmlAttribute(name = "expression")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String expression;
    // An attribute value outside the ImageSource constants cannot be mapped to this enum field.
    @XmlAttribute(name = "source")
    protected ImageSource source;
    @XmlAttribute(name = "size")
    protected ImageSize size;
    // No default is declared, so isPlc returns null when the attribute is absent.
    @XmlAttribute(name = "plc")
    protected Boolean plc;
    // No default is declared, so isIndexBasedImage returns null when the attribute is absent.
    @XmlAttribute(name = "indexBasedImage")
    protected Boolean indexBasedImage;
    @XmlAttribute(name = "fileExtField")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String fileExtField;
    /**
     * Gets the value of the imageSelects property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the imageSelects property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getImageSelects().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Selectable }
     * 
     *
     * @return the live list of image selects
     */
    public List<Selectable> getImageSelects() {
        // Returns an empty live list rather than null when no imageSelects elements were read.
        if (imageSelects == null) {
            imageSelects = new ArrayList<Selectable>();
        }
        return this.imageSelects;
    }
    /**
     * Gets the value of the typeSelect property.
     * 
     * @return possible object is {@link Selectable }
     * 
     */
    public Selectable getTypeSelect() {
        return typeSelect;
    }
    /**
     * Sets the value of the typeSelect property.
     * 
     * @param value allowed object is {@link Selectable }
     * 
     */
    public void setTypeSelect(Selectable value) {
        this.typeSelect = value;
    }
    /**
     * Gets the value of the storeFormat property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getStoreFormat() {
        return storeFormat;
    }
    /**
     * Sets the value of the storeFormat property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setStoreFormat(String value) {
        this.storeFormat = value;
    }
    /**
     * Gets the value of the default property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDefault() {
        return _default;
    }
    /**
     * Sets the value of the default property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDefault(String value) {
        this._default = value;
    }
    /**
     * Gets the value of the expression property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getExpression() {
        return expression;
    }
    /**
     * Sets the value of the expression property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setExpression(String value) {
        this.expression = value;
    }
    /**
     * Gets the value of the source property.
     * 
     * @return possible object is {@link ImageSource }
     * 
     */
    public ImageSource getSource() {
        return source;
    }
    /**
     * Sets the value of the source property.
     * 
     * @param value allowed object is {@link ImageSource }
     * 
     */
    public void setSource(ImageSource value) {
        this.source = value;
    }
    /**
     * Gets the value of the size property.
     * 
     * @return possible object is {@link ImageSize }
     * 
     */
    public ImageSize getSize() {
        return size;
    }
    /**
     * Sets the value of the size property.
     * 
     * @param value allowed object is {@link ImageSize }
     * 
     */
    public void setSize(ImageSize value) {
        this.size = value;
    }
    /**
     * Gets the value of the plc property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isPlc() {
        return plc;
    }
    /**
     * Sets the value of the plc property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setPlc(Boolean value) {
        this.plc = value;
    }
    /**
     * Gets the value of the indexBasedImage property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isIndexBasedImage() {
        return indexBasedImage;
    }
    /**
     * Sets the value of the indexBasedImage property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setIndexBasedImage(Boolean value) {
        this.indexBasedImage = value;
    }
    /**
     * Gets the value of the fileExtField property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getFileExtField() {
        return fileExtField;
    }
    /**
     * Sets the value of the fileExtField property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setFileExtField(String value) {
        this.fileExtField = value;
    }
}
