package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Url of a widget: its path may hold macros filled per record from the data element values.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "url")
public class Url {

    /**
     * The collapsed-string adapter trims the path and turns inner whitespace runs into single
     * spaces before any macro is filled.
     */
    @XmlAttribute(name = "path")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String path;

    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        this.path = value;
    }

}
