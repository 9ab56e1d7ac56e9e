/*
 * Carries two optional attributes, a script path and a script source, both whitespace-collapsed on
 * unmarshal and kept in fields with plain accessors.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "custom")
public class Custom
{

    @XmlAttribute(name = "scriptPath")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String scriptPath;
    /**
     * Collapsing applies to the source as well: runs of spaces, tabs and newlines read back as one
     * space and the ends are trimmed.
     */
    @XmlAttribute(name = "scriptSource")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String scriptSource;

    public String getScriptPath() {
        return scriptPath;
    }

    public void setScriptPath(String value) {
        this.scriptPath = value;
    }

    public String getScriptSource() {
        return scriptSource;
    }

    public void setScriptSource(String value) {
        this.scriptSource = value;
    }

}
