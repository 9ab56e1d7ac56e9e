package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Both attributes are optional and have no default, so the getters return null when the attribute
 * is absent. CollapsedStringAdapter trims the text and folds inner whitespace runs to single
 * spaces, so a path or source that needs exact spacing is altered on unmarshal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "custom")
public class Custom {

    @XmlAttribute(name = "scriptPath")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String scriptPath;
    @XmlAttribute(name = "scriptSource")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String scriptSource;

    /**
     * ได้รับ scriptPath ของคุณสมบัติ
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getScriptPath() {
        return scriptPath;
    }

    /**
     * กำหนดค่า scriptPath property
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setScriptPath(String value) {
        this.scriptPath = value;
    }

    /**
     * ได้รับ scriptSource ของคุณสมบัติ
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getScriptSource() {
        return scriptSource;
    }

    /**
     * ตั้งค่า scriptSource property
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setScriptSource(String value) {
        this.scriptSource = value;
    }

}
