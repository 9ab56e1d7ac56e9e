package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Definition of image field behavior
 * <p>Java class for image complex type.
 * <pre>
 * &lt;complexType name="image">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="imageSelects" type="selectable" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="typeSelect" type="selectable" minOccurs="0"/>
 *         &lt;element name="storeFormat" type="{http://www.w3.org/2001/XMLSchema}token" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="default" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="expression" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="source" type="imageSource" />
 *       &lt;attribute name="size" type="imageSize" />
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
@XmlType(name = "image", propOrder = {

    "imageSelects",
    "typeSelect",
    "storeFormat"
})
public class Image implements Serializable
{
    private final static long serialVersionUID = 12345L;
    
    // The image selects list is created on first call to getImageSelects, and there is no setter.
    protected List<Selectable>   imageSelects;
    protected Selectable         typeSelect;

    @XmlJavaTypeAdapter(CollapsedStringAdapter .class)
    @XmlSchemaType(name = "token")
    protected String             storeFormat;

    // The field is named _default because default is a Java keyword; it is still mapped to the XML
    // attribute "default".
    @XmlAttribute(name = "default")
    @XmlJavaTypeAdapter(CollapsedStringAdapter .class)
    protected String             _default;

    @XmlAttribute(name = "expression")
    @XmlJavaTypeAdapter(CollapsedStringAdapter .class)
    protected String             expression;

    // Only the ImageSource tokens will map to a constant when read.
    @XmlAttribute(name = "source")
    protected ImageSource        source;

    @XmlAttribute(name = "size")
    protected ImageSize          size;

    // plc and indexBasedImage are Boolean wrappers with no default, so their getters can return
    // null.
    @XmlAttribute(name = "plc")
    protected Boolean            plc;

    @XmlAttribute(name = "indexBasedImage")
    protected Boolean            indexBasedImage;

    @XmlAttribute(name = "fileExtField")
    @XmlJavaTypeAdapter(CollapsedStringAdapter .class)
    protected String             fileExtField;

    /**
     * Gets the value of the imageSelects property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the imageSelects property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getImageSelects().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Selectable }
     * 
     * 
     */
    public List<Selectable> getImageSelects() {
        // The list is created on first access, so the getter never returns null.
        if (imageSelects == null) {
            imageSelects = new ArrayList<Selectable>();
        }
        return this.imageSelects;
    }

    /**
     * Gets the value of the typeSelect property.
     * 
     * @return
     *     possible object is
     *     {@link Selectable }
     *     
     */
    public Selectable getTypeSelect() {
        return typeSelect;
    }

    /**
     * Sets the value of the typeSelect property.
     * 
     * @param value
     *     allowed object is
     *     {@link Selectable }
     *     
     */
    public void setTypeSelect(Selectable value) {
        this.typeSelect = value;
    }

    /**
     * Gets the value of the storeFormat property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStoreFormat() {
        return storeFormat;
    }

    /**
     * Sets the value of the storeFormat property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStoreFormat(String value) {
        this.storeFormat = value;
    }

    /**
     * Gets the value of the default property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDefault() {
        return _default;
    }

    /**
     * Sets the value of the default property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDefault(String value) {
        this._default = value;
    }

    /**
     * Gets the value of the expression property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExpression() {
        return expression;
    }

    /**
     * Sets the value of the expression property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExpression(String value) {
        this.expression = value;
    }

    /**
     * Gets the value of the source property.
     * 
     * @return
     *     possible object is
     *     {@link ImageSource }
     *     
     */
    public ImageSource getSource() {
        return source;
    }

    /**
     * Sets the value of the source property.
     * 
     * @param value
     *     allowed object is
     *     {@link ImageSource }
     *     
     */
    public void setSource(ImageSource value) {
        this.source = value;
    }

    /**
     * Gets the value of the size property.
     * 
     * @return
     *     possible object is
     *     {@link ImageSize }
     *     
     */
    public ImageSize getSize() {
        return size;
    }

    /**
     * Sets the value of the size property.
     * 
     * @param value
     *     allowed object is
     *     {@link ImageSize }
     *     
     */
    public void setSize(ImageSize value) {
        this.size = value;
    }

    /**
     * Gets the value of the plc property.
     * 
     * @return
     *     possible object is
     *     {@link boolean }
     *     
     */
    public Boolean isPlc() {
        return plc;
    }

    /**
     * Sets the value of the plc property.
     * 
     * @param value
     *     allowed object is
     *     {@link boolean }
     *     
     */
    public void setPlc(Boolean value) {
        this.plc = value;
    }

    /**
     * Gets the value of the indexBasedImage property.
     * 
     * @return
     *     possible object is
     *     {@link boolean }
     *     
     */
    public Boolean isIndexBasedImage() {
        return indexBasedImage;
    }

    /**
     * Sets the value of the indexBasedImage property.
     * 
     * @param value
     *     allowed object is
     *     {@link boolean }
     *     
     */
    public void setIndexBasedImage(Boolean value) {
        this.indexBasedImage = value;
    }

    /**
     * Gets the value of the fileExtField property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFileExtField() {
        return fileExtField;
    }

    /**
     * Sets the value of the fileExtField property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFileExtField(String value) {
        this.fileExtField = value;
    }

}
