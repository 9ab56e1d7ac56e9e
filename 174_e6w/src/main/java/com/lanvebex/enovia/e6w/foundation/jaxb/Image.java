package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * 
 * Purpose: Attributes of element Image
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "image")
public class Image {

    /**
     * The Java field carries a leading underscore because "default" is a reserved word; the XML
     * attribute name stays "default".
     */
    @XmlAttribute(name = "default")
	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
    protected String _default;
    @XmlAttribute(name = "expression")
	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
    protected String expression;
    /**
     * Only "primaryImage", "businessType" and "primaryOrType" bind to this field; any other text
     * in the source attribute does not map to a constant.
     */
    @XmlAttribute(name = "source")
    protected ImageSource source;
    @XmlAttribute(name = "size")
    protected ImageSize size;
    /**
     * This is a Boolean rather than a boolean, so an absent plc attribute reads as null. Callers
     * must handle null before unboxing.
     */
    @XmlAttribute(name = "plc")
    protected Boolean plc;
    /**
     * Width and height are kept as collapsed strings, not numbers, so any unit or format text
     * passes through unchanged.
     */
    @XmlAttribute(name = "width")
	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
    protected String width;
    @XmlAttribute(name = "height")
	@XmlJavaTypeAdapter(value =  CollapsedStringAdapter.class)
    protected String height;

    /**
     * Gets the value of the default property.
     *
     */
    public String getDefault() {
        return _default;
    }

    /**
     * Sets the value of the default property.
     */
    public void setDefault(String value) {
        this._default = value;
    }

    /**
     * Gets the value of the expression property.
     */
    public String getExpression() {
        return expression;
    }

    /**
     * Sets the value of the expression property.
     */
    public void setExpression(String value) {
        this.expression = value;
    }

    /**
     * Gets the value of the source property.
     */
    public ImageSource getSource() {
        return source;
    }

    /**
     * Sets the value of the source property.
     */
    public void setSource(ImageSource value) {
        this.source = value;
    }

    /**
     * Gets the value of the size property.
     */
    public ImageSize getSize() {
        return size;
    }

    /**
     * Sets the value of the size property.
     */
    public void setSize(ImageSize value) {
        this.size = value;
    }

    /**
     * Gets the value of the plc property.
     */
    public Boolean isPlc() {
        return plc;
    }

    /**
     * Sets the value of the plc property.
     */
    public void setPlc(Boolean value) {
        this.plc = value;
    }

    /**
     * Gets the value of the width property.
     */
    public String getWidth() {
        return width;
    }

    /**
     * Sets the value of the width property.
     */
    public void setWidth(String value) {
        this.width = value;
    }

    /**
     * Gets the value of the height property.
     */
    public String getHeight() {
        return height;
    }

    /**
     * Sets the value of the height property.
     */
    public void setHeight(String value) {
        this.height = value;
    }

}
