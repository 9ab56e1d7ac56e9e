/*
 * JAXB binding of a csrfToken element. Field access maps the two attributes directly onto the
 * fields, so unmarshalling fills them and marshalling writes them back without using the
 * accessors.
 */
package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * CSRF token sent with a data record: the token name and its value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "csrfToken")
public class CSRFToken {

    /**
     * Left null when the attribute is absent; no default is set.
     */
    @XmlAttribute(name = "name")
    protected String name;

    @XmlAttribute(name = "value")
    protected String value;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
