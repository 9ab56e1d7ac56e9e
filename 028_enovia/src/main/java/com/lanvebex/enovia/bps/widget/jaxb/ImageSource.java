/*
 * Binds the imageSource XML string type to three constants whose tokens are primaryImage,
 * businessType and primaryOrType, letting JAXB map those attribute values to Java and back.
 */
package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * สำหรับคลาสต่อไปนี้ที่รวมอยู่ในสคีมาใด ๆ
 * 
 * <p>
 * รายการต่อไปนี้สำหรับค่า ดึงออกมาจากคลาสนี้
 * 
 * <code>
 * &lt;simpleType name="imageSource">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="primaryImage"/>
 *     &lt;enumeration value="businessType"/>
 *     &lt;enumeration value="primaryOrType"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </code>
 * 
 */
@XmlType(name = "imageSource")
@XmlEnum
public enum ImageSource {

    @XmlEnumValue("primaryImage")
    PRIMARY_IMAGE("primaryImage"),
    @XmlEnumValue("businessType")
    BUSINESS_TYPE("businessType"),
    @XmlEnumValue("primaryOrType")
    PRIMARY_OR_TYPE("primaryOrType");
    private final String value;

    ImageSource(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Compares each constant's token with v exactly and case-sensitively; "primaryImage" returns
     * PRIMARY_IMAGE, but the constant name "PRIMARY_IMAGE", null or an unknown token falls through
     * to IllegalArgumentException with v as its message.
     */
    public static ImageSource fromValue(String v) {
        for (ImageSource c: ImageSource.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
