/*
 * Holds one characteristic category as a default value plus seven language-specific labels, bound
 * by JAXB to a category element whose children appear in the propOrder sequence. Field access
 * means JAXB reads and writes the fields directly, so the XML element names follow the field names
 * while the getters and setters use longer names. CharacteristicConfiguration reflects over these
 * declared fields to build table columns and fills them back from edited rows, so adding or
 * renaming a field changes both the XML and the column set.
 */
package com.lanvebex.enovia.characteristic.configinfra;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "defaultValue", "en", "de", "fr", "ja", "zh_CN", "es", "it" })
@XmlRootElement(name = "category")
public class CharacteristicCategory {

    // Every element is marked required, yet each getter returns its field as is, so a value absent
    // from the XML reads as null.
    @XmlElement(required = true)
    protected String defaultValue;
    @XmlElement(required = true)
    protected String en;
    @XmlElement(required = true)
    protected String de;
    @XmlElement(required = true)
    protected String fr;
    @XmlElement(required = true)
    protected String ja;
    @XmlElement(required = true)
    protected String zh_CN;
    @XmlElement(required = true)
    protected String es;
    @XmlElement(required = true)
    protected String it;

    public String getDefault() {

        return defaultValue;
    }

    public void setDefault(String value) {
        this.defaultValue = value;
    }

    public String getEnglish() {
        return en;
    }

    public void setEnglish(String value) {
        this.en = value;
    }

    public String getGerman() {
        return de;
    }

    public void setGerman(String value) {
        this.de = value;
    }

    public String getFrench() {
        return fr;
    }

    public void setFrench(String value) {
        this.fr = value;
    }

    public String getJapanese() {
        return ja;
    }

    public void setJapanese(String value) {
        this.ja = value;
    }

    public String getChinese() {
        return zh_CN;
    }

    public void setChinese(String value) {
        this.zh_CN = value;
    }

    public String getSpanish() {
        return es;
    }

    public void setSpanish(String value) {
        this.es = value;
    }

    public String getItalian() {
        return it;
    }

    public void setItalian(String value) {
        this.it = value;
    }

}
