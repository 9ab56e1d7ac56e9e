/*
 * Maps a <productList> element holding repeated <productRef> strings and a required count
 * attribute.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "productRef"
})
@XmlRootElement(name = "productList")
public class ProductList {

    @XmlElement(required = true)
    protected List<String> productRef;
    // Stored as text and not tied to the list: adding two refs leaves count unchanged, so it has
    // to be set separately, for example to "2".
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list on first use and returns the live instance, so edits go straight into the
    // object and the result is never null; there is no setter.
    public List<String> getProductRef() {
        if (productRef == null) {
            productRef = new ArrayList<String>();
        }
        return this.productRef;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
