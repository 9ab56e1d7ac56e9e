/*
 * Binds a casualHour element made of a required integer text value followed by an optional product
 * list and an optional person list, written in that order.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * 
 * This Jaxb class manage CasualHour for the complexType
 * 
 * @see CasualHourList
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "integer",
    "productList",
    "personList"
})
@XmlRootElement(name = "casualHour")
public class CasualHour {

    // The value is held as a String, so nothing here parses it or checks a range: "12" and "abc"
    // are stored the same way.
    @XmlElement(required = true)
    protected String integer;
    // Both lists are optional child elements; a field left null produces no element when
    // marshalled.
    protected ProductList productList;
    protected PersonList personList;

    public String getInteger() {
        return integer;
    }

    public void setInteger(String value) {
        this.integer = value;
    }

    public ProductList getProductList() {
        return productList;
    }

    public void setProductList(ProductList value) {
        this.productList = value;
    }

    public PersonList getPersonList() {
        return personList;
    }

    public void setPersonList(PersonList value) {
        this.personList = value;
    }

}
