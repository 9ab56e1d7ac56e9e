/*
 * JAXB binding for the schema type "license", which holds one products attribute. The getter and
 * setter pass it through unchanged.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The licence a widget or service needs: one of its products (a comma list).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "license")
public class License {

    /**
     * Marked required in the schema binding. The setter does not check for null, and the text, a
     * comma list, is kept as one string after whitespace collapsing.
     */
    @XmlAttribute(name = "products", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String products;

    public String getProducts() {
        return products;
    }

    public void setProducts(String value) {
        this.products = value;
    }
}
