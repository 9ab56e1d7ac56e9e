package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The end of a state's schedule, the counterpart of {@link StartDate}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "datetime"
})
@XmlRootElement(name = "endDate")
public class EndDate {

    // Kept as raw text, as in StartDate.
    @XmlElement(required = true)
    protected String datetime;

    // required = true only shapes a generated schema; without schema validation, input lacking the
    // element leaves this null.
    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String value) {
        this.datetime = value;
    }

}
