package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BaseData complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseData", propOrder = {
    "selectable",
    "ui",
    "range",
    "sort",
    "image",
    "fieldjpo"
})
@XmlSeeAlso({
    // The context learns about Field and Dataelement through this type, so both can be bound
    // without separate registration.
    Field.class,
    Dataelement.class
})
public class BaseData
    extends Widget
{

    // All six children are optional elements, and JAXB writes them in the propOrder sequence, not
    // in field order. A null child is left out of the output.
    protected Selectable selectable;
    protected Ui ui;
    protected Range range;
    protected Sort sort;
    protected Image image;
    // Typed as BpsFieldJpo, so a BpsContainerJpo subclass instance may also be stored here.
    protected BpsFieldJpo fieldjpo;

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
     * Gets the value of the ui property.
     * 
     * @return
     *     possible object is
     *     {@link Ui }
     *     
     */
    public Ui getUi() {
        return ui;
    }

    /**
     * Sets the value of the ui property.
     * 
     * @param value
     *     allowed object is
     *     {@link Ui }
     *     
     */
    public void setUi(Ui value) {
        this.ui = value;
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
     *     {@link BpsFieldJpo }
     *     
     */
    public BpsFieldJpo getFieldjpo() {
        return fieldjpo;
    }

    /**
     * Sets the value of the fieldjpo property.
     * 
     * @param value
     *     allowed object is
     *     {@link BpsFieldJpo }
     *     
     */
    public void setFieldjpo(BpsFieldJpo value) {
        this.fieldjpo = value;
    }

}
