/*
 * JAXB binding for the schema type "alias": an element whose two attributes, property and
 * predicate, are read and written straight from the fields (FIELD access). The getters and setters
 * only pass values through.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A JSON-LD alias: the property and the predicate it stands for.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "alias")
public class Alias {

    /**
     * On unmarshal the collapsing adapter trims the attribute and folds each inner run of
     * whitespace to one space, so " a   b " reads as "a b". The same holds for predicate.
     */
    @XmlAttribute(name = "property")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String property;
    @XmlAttribute(name = "predicate")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String predicate;

    public String getProperty() {
        return property;
    }

    public void setProperty(String value) {
        this.property = value;
    }

    public String getPredicate() {
        return predicate;
    }

    public void setPredicate(String value) {
        this.predicate = value;
    }
}
