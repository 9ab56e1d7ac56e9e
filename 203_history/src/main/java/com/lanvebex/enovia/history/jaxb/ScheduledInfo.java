/*
 * Binds the scheduledInfo element, whose only child, datetime, is kept as raw text.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "datetime"
})
@XmlRootElement(name = "scheduledInfo")
public class ScheduledInfo {

    // Stored as a String, so no date parsing or format check happens on read or write. Callers
    // must parse it themselves.
    @XmlElement(required = true)
    protected String datetime;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String value) {
        this.datetime = value;
    }

}
