package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "productList",
    "personList",
    "casualHourList"
})
@XmlRootElement(name = "onlineInstance")
public class OnlineInstance {

    // Only name is required; the three lists are optional and stay null when absent.
    @XmlElement(required = true)
    protected String name;
    // A missing productList element leaves this null rather than an empty list.
    protected ProductList productList;
    protected PersonList personList;
    // casualHourList is written last, following propOrder; reordering the fields alone does not
    // change the XML.
    protected CasualHourList casualHourList;

    /**
     * Gets the value of the name property.
     * 
     */
    public String getName() {
        // May be null if the required name element was missing, since nothing here checks it.
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the productList property.
     * 
     */
    public ProductList getProductList() {
        return productList;
    }

    /**
     * Sets the value of the productList property.
     * 
     */
    public void setProductList(ProductList value) {
        this.productList = value;
    }

    /**
     * Gets the value of the personList property.
     * 
     */
    public PersonList getPersonList() {
        return personList;
    }

    /**
     * Sets the value of the personList property.
     * 
     */
    public void setPersonList(PersonList value) {
        this.personList = value;
    }

    /**
     * Gets the value of the casualHourList property.
     * 
     */
    public CasualHourList getCasualHourList() {
        return casualHourList;
    }

    /**
     * Sets the value of the casualHourList property.
     * 
     */
    public void setCasualHourList(CasualHourList value) {
        this.casualHourList = value;
    }

}
