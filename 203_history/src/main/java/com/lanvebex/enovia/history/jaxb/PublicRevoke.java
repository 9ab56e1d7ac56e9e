/*
 * Same shape as the public access element but under the root name publicRevoke: a required Access
 * child followed by an optional filter string kept unparsed.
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
@XmlRootElement(name = "publicRevoke")
public class PublicRevoke {

    @XmlElement(required = true)
    protected Access access;
    // When null, no <expressionFilter> element is written.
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
