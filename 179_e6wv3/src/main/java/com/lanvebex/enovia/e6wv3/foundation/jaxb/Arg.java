package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;

/**
 * One named argument of a JPO definition. The name is a token; the value is kept as written, since it
 * may hold symbolic names that are resolved when the definitions are loaded.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "arg")
public class Arg implements Serializable {

    private static final long serialVersionUID = 12345L;
    /**
     * CollapsedStringAdapter trims the name and collapses inner whitespace runs to one space. The
     * value has no adapter and is kept verbatim.
     */
    @XmlAttribute(name = "argName", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String argName;
    @XmlAttribute(name = "argValue")
    protected String argValue;

    public String getArgName() {
        return argName;
    }

    public String getArgValue() {
        return argValue;
    }

    /**
     * Only the value has a setter, so resolving symbolic names rewrites the value in place while
     * the name stays as read.
     */
    public void setArgValue(String value) {
        this.argValue = value;
    }
}
