package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * This wrapper pairs the repeated items with a count attribute. The binding does not keep the two
 * consistent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "inheritanceRuleItem"
})
@XmlRootElement(name = "inheritanceRuleItemList")
public class InheritanceRuleItemList {

    // The list is created lazily by its getter. Reading the field directly may give null even
    // though the getter never returns null.
    @XmlElement(required = true)
    protected List<InheritanceRuleItem> inheritanceRuleItem;
    // The count is stored as a String. It is not recomputed when the list changes, so after
    // editing the list the caller must set it again, for example to "3" after adding a third item.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    /**
     * Gets the value of the inheritanceRuleItem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the inheritanceRuleItem property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInheritanceRuleItem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link InheritanceRuleItem }
     * 
     * 
     */
    public List<InheritanceRuleItem> getInheritanceRuleItem() {
        // Creating the list on first access means callers can add items straight away. As a side
        // effect, an empty list is then marshalled as no elements at all.
        if (inheritanceRuleItem == null) {
            inheritanceRuleItem = new ArrayList<InheritanceRuleItem>();
        }
        return this.inheritanceRuleItem;
    }

    /**
     * Obtient la valeur de la propriété count.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCount() {
        return count;
    }

    /**
     * Définit la valeur de la propriété count.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCount(String value) {
        this.count = value;
    }

}
