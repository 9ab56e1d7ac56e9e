package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;

/**
 * The products that grant access to a service or field, comma separated; holding any one of them is
 * enough.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "license")
public class License implements Serializable {

    private static final long serialVersionUID = 12345L;
    /**
     * Required. The adapter trims and collapses whitespace, so " A,  B " becomes "A, B". The space
     * after the comma stays.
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
