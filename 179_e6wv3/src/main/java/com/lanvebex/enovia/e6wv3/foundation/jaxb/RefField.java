/*
 * Binds a ref-field element: everything BaseReference carries plus one conditionalInclude
 * attribute, whose whitespace is collapsed on read. Service lists instances of this class among
 * its items under the ref-field element name.
 */
package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ref-field")
public class RefField extends BaseReference implements Serializable {

    private static final long serialVersionUID = 12345L;

    @XmlAttribute(name = "conditionalInclude")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String conditionalInclude;

    /**
     * Returns null when the attribute was absent, because no default is substituted.
     */
    public String getConditionalInclude()
    {
        return conditionalInclude;
    }

    public void setConditionalInclude(String value)
    {
        this.conditionalInclude = value;
    }

}
