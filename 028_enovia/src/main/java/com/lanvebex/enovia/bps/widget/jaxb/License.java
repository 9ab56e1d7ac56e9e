package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * License of a widget: &lt;license products="product1,product2,..." /&gt;; the widget is loaded
 * only when the products are reserved.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "license")
public class License {

    /**
     * The products stay one comma-separated string. The adapter trims it and collapses inner
     * whitespace, so " a,  b " is read as "a, b".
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
