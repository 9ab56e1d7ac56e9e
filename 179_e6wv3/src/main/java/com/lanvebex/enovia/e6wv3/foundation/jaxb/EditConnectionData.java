/*
 * JAXB binding for edit-connection-data: a required relationship name, an optional property name,
 * and three optional flags, required, composition and reparent, whose getters report false when
 * the attribute is absent. The element carries only attributes and no child elements.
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
@XmlType(name = "edit-connection-data")
public class EditConnectionData
    implements Serializable
{

    private final static long serialVersionUID = 12345L;
    /**
     * The attribute is marked required for the schema, but the getter performs no check, so a
     * missing attribute reads as null.
     */
    @XmlAttribute(name = "relationship", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String relationship;
    /**
     * Whitespace is collapsed as for relationship, and there is no default, so absence reads as
     * null.
     */
    @XmlAttribute(name = "property")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String property;
    /**
     * The three flags stay Boolean so that absence survives a round trip: a missing attribute is
     * left out when marshalled again, while the getters still report false.
     */
    @XmlAttribute(name = "required")
    protected Boolean required;
    @XmlAttribute(name = "composition")
    protected Boolean composition;
    @XmlAttribute(name = "reparent")
    protected Boolean reparent;

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String value) {
        this.relationship = value;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String value) {
        this.property = value;
    }

    public boolean isRequired() {
        if (required == null) {
            return false;
        } else {
            return required;
        }
    }

    public void setRequired(Boolean value) {
        this.required = value;
    }

    public boolean isComposition() {
        if (composition == null) {
            return false;
        } else {
            return composition;
        }
    }

    public void setComposition(Boolean value) {
        this.composition = value;
    }

    public boolean isReparent() {
        if (reparent == null) {
            return false;
        } else {
            return reparent;
        }
    }

    public void setReparent(Boolean value) {
        this.reparent = value;
    }

}
