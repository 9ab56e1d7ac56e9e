/*
 * Maps a <publicAccess> element holding a required Access child followed by an optional
 * expressionFilter string; the filter text is stored as given, with no parsing here.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "access",
    "expressionFilter"
})
@XmlRootElement(name = "publicAccess")
public class PublicAccess {

    @XmlElement(required = true)
    protected Access access;
    // Null leaves the <expressionFilter> element out of the output.
    protected String expressionFilter;

    public Access getAccess() {
        return access;
    }

    public void setAccess(Access value) {
        this.access = value;
    }

    public String getExpressionFilter() {
        return expressionFilter;
    }

    public void setExpressionFilter(String value) {
        this.expressionFilter = value;
    }

}
