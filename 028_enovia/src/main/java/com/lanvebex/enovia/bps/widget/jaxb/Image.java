package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Every attribute is optional and nothing here supplies a default, so all getters can return null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "image")
public class Image {

    /**
     * The leading underscore avoids the Java keyword default; the XML attribute name stays
     * "default".
     */
    @XmlAttribute(name = "default")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String _default;
    @XmlAttribute(name = "expression")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String expression;
    /**
     * Bound through the ImageSource enum, so attribute text must equal one of its values exactly
     * to bind to a constant.
     */
    @XmlAttribute(name = "source")
    protected ImageSource source;
    @XmlAttribute(name = "size")
    protected ImageSize size;
    /**
     * Boxed: null means the attribute was absent.
     */
    @XmlAttribute(name = "plc")
    protected Boolean plc;
    /**
     * Width and height are kept as collapsed text and never parsed, so units and format are
     * whatever the XML holds.
     */
    @XmlAttribute(name = "width")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String width;
    @XmlAttribute(name = "height")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String height;

    /**
     * ได้รับค่าเริ่มต้นของ คุณสมบัติ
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
     * กำหนดค่าคุณสมบัติเริ่มต้น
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
     * ได้รับนิพจน์ของคุณสมบัติ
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
     * กำหนดค่าการแสดงออกของคุณสมบัติ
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
     * ได้รับ แหล่งที่มา ของคุณสมบัติ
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
     * กำหนดค่า source property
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
     * ได้รับขนาดของคุณสมบัติ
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
     * กำหนดค่า ขนาด ของคุณสมบัติ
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
     * ได้รับค่าของคุณสมบัติ plc
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPlc() {
        return plc;
    }

    /**
     * กำหนดค่าของคุณสมบัติ plc
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPlc(Boolean value) {
        this.plc = value;
    }

    /**
     * ได้รับความกว้างของคุณสมบัติ
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWidth() {
        return width;
    }

    /**
     * กำหนดความกว้างของคุณสมบัติ
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWidth(String value) {
        this.width = value;
    }

    /**
     * ได้รับความสูงของคุณสมบัติ
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHeight() {
        return height;
    }

    /**
     * กำหนดความสูงของคุณสมบัติ
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHeight(String value) {
        this.height = value;
    }

}
