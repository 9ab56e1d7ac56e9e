package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Output format of a selectable: how the value read for a data element is turned into its display
 * value (dates, date metrics, admin names, user names, images...); transient values are only read for
 * the widget's own use, and count/value/argument formats answer the data itself.
 */
@XmlType(name = "format")
@XmlEnum
public enum Format {

    /**
     * The constants keep the XML spellings one to one. Renaming a spelling changes the accepted
     * XML, not just the Java name.
     */
    @XmlEnumValue("transient")
    TRANSIENT("transient"),
    @XmlEnumValue("count")
    COUNT("count"),
    @XmlEnumValue("value")
    VALUE("value"),
    @XmlEnumValue("argument")
    ARGUMENT("argument"),
    @XmlEnumValue("user")
    USER("user"),
    @XmlEnumValue("date")
    DATE("date"),
    @XmlEnumValue("datetime")
    DATETIME("datetime"),
    @XmlEnumValue("time")
    TIME("time"),
    @XmlEnumValue("datecategory")
    DATECATEGORY("datecategory"),
    @XmlEnumValue("elapsedtime")
    ELAPSEDTIME("elapsedtime"),
    @XmlEnumValue("week")
    WEEK("week"),
    @XmlEnumValue("month")
    MONTH("month"),
    @XmlEnumValue("quarter")
    QUARTER("quarter"),
    @XmlEnumValue("year")
    YEAR("year"),
    @XmlEnumValue("image")
    IMAGE("image"),
    @XmlEnumValue("type")
    TYPE("type"),
    @XmlEnumValue("relationship")
    RELATIONSHIP("relationship"),
    @XmlEnumValue("policy")
    POLICY("policy"),
    @XmlEnumValue("state")
    STATE("state"),
    @XmlEnumValue("attribute")
    ATTRIBUTE("attribute"),
    @XmlEnumValue("range")
    RANGE("range"),
    @XmlEnumValue("vault")
    VAULT("vault"),
    @XmlEnumValue("numeric")
    NUMERIC("numeric");
    /**
     * This is the exact XML spelling, all lower case, and fromValue compares against it.
     */
    private final String value;

    Format(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is exact and case-sensitive. For example, "date" gives DATE, while "Date", an
     * unknown name or null throws IllegalArgumentException with the given text as its message.
     */
    public static Format fromValue(String v) {
        for (Format c: Format.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
