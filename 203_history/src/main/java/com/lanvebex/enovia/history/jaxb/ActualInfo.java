/*
 * Binds an actualInfo element whose only child, datetime, is kept as raw text through a
 * field-backed getter and setter.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "datetime" })
@XmlRootElement(name = "actualInfo")
public class ActualInfo {

    // This is a plain String, so JAXB does no date parsing or format checking.
    @XmlElement(required = true)
    protected String datetime;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String value) {
        this.datetime = value;
    }
}
