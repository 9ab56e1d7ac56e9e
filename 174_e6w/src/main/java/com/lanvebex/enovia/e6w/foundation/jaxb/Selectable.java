package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Every property here is an XML attribute, so the type has no element content and no propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "selectable")
public class Selectable {

    /**
     * CollapsedStringAdapter trims the value and collapses inner whitespace runs to single spaces
     * on unmarshal. A value of "  a   b " becomes "a b".
     */
    @XmlAttribute(name = "expression")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String expression;
    /**
     * Stays null when the attribute is absent; getType reports BUS in that case.
     */
    @XmlAttribute(name = "type")
    protected ExpressionType type;
    /**
     * A Boolean wrapper keeps "attribute absent" (null) apart from an explicit false.
     */
    @XmlAttribute(name = "filterable")
    protected Boolean filterable;
    @XmlAttribute(name = "sixw")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String sixw;
    @XmlAttribute(name = "format")
    protected Format format;
    @XmlAttribute(name = "editable")
    protected Boolean editable;
    /**
     * This attribute has no collapsing adapter, unlike its neighbours, so its whitespace is kept
     * exactly as written.
     */
    @XmlAttribute(name = "editMask")
    protected String editMask;
    @XmlAttribute(name = "reserved")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String reserved;
    @XmlAttribute(name = "attribute")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String attribute;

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
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link ExpressionType }
     *     
     */
    public ExpressionType getType() {
        // An absent type is reported as BUS, but the field stays null, so marshalling again still
        // omits the attribute.
        if (type == null) {
            return ExpressionType.BUS;
        } else {
            return type;
        }
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link ExpressionType }
     *     
     */
    public void setType(ExpressionType value) {
        this.type = value;
    }

    /**
     * Gets the value of the filterable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isFilterable() {
        // Returns null when the attribute was absent. Callers that unbox it must handle null.
        return filterable;
    }

    /**
     * Sets the value of the filterable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setFilterable(Boolean value) {
        this.filterable = value;
    }

    /**
     * Gets the value of the sixw property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSixw() {
        return sixw;
    }

    /**
     * Sets the value of the sixw property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSixw(String value) {
        this.sixw = value;
    }

    /**
     * Gets the value of the format property.
     * 
     * @return
     *     possible object is
     *     {@link Format }
     *     
     */
    public Format getFormat() {
        return format;
    }

    /**
     * Sets the value of the format property.
     * 
     * @param value
     *     allowed object is
     *     {@link Format }
     *     
     */
    public void setFormat(Format value) {
        this.format = value;
    }

    /**
     * Gets the value of the editable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEditable() {
        // Returns null when the attribute was absent. Unboxing it directly throws
        // NullPointerException.
        return editable;
    }

    /**
     * Sets the value of the editable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEditable(Boolean value) {
        this.editable = value;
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
     * Gets the value of the reserved property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReserved() {
        return reserved;
    }

    /**
     * Sets the value of the reserved property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReserved(String value) {
        this.reserved = value;
    }

    /**
     * Gets the value of the attribute property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAttribute() {
        return attribute;
    }

    /**
     * Sets the value of the attribute property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAttribute(String value) {
        this.attribute = value;
    }

}
