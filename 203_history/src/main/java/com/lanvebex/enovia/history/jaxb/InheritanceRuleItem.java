package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The item has no id attribute. It is identified only by its position within the enclosing item
 * list and by its name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "inheritanceRuleKind",
    "fromEnd",
    "toEnd",
    "access"
})
@XmlRootElement(name = "inheritanceRuleItem")
public class InheritanceRuleItem {

    // name and inheritanceRuleKind are required in the schema. Unmarshalling still gives null when
    // either element is missing.
    @XmlElement(required = true)
    protected String name;
    // The kind is plain text, and no enumeration restricts it. Callers have to compare the strings
    // themselves.
    @XmlElement(required = true)
    protected String inheritanceRuleKind;
    // fromEnd, toEnd and access are optional elements. Each is null when it does not appear in the
    // XML.
    protected FromEnd fromEnd;
    protected ToEnd toEnd;
    protected Access access;

    /**
     * Obtient la valeur de la propriété name.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Définit la valeur de la propriété name.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Obtient la valeur de la propriété inheritanceRuleKind.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInheritanceRuleKind() {
        return inheritanceRuleKind;
    }

    /**
     * Définit la valeur de la propriété inheritanceRuleKind.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInheritanceRuleKind(String value) {
        this.inheritanceRuleKind = value;
    }

    /**
     * Obtient la valeur de la propriété fromEnd.
     * 
     * @return
     *     possible object is
     *     {@link FromEnd }
     *     
     */
    public FromEnd getFromEnd() {
        return fromEnd;
    }

    /**
     * Définit la valeur de la propriété fromEnd.
     * 
     * @param value
     *     allowed object is
     *     {@link FromEnd }
     *     
     */
    public void setFromEnd(FromEnd value) {
        this.fromEnd = value;
    }

    /**
     * Obtient la valeur de la propriété toEnd.
     * 
     * @return
     *     possible object is
     *     {@link ToEnd }
     *     
     */
    public ToEnd getToEnd() {
        return toEnd;
    }

    /**
     * Définit la valeur de la propriété toEnd.
     * 
     * @param value
     *     allowed object is
     *     {@link ToEnd }
     *     
     */
    public void setToEnd(ToEnd value) {
        this.toEnd = value;
    }

    /**
     * Obtient la valeur de la propriété access.
     * 
     * @return
     *     possible object is
     *     {@link Access }
     *     
     */
    public Access getAccess() {
        return access;
    }

    /**
     * Définit la valeur de la propriété access.
     * 
     * @param value
     *     allowed object is
     *     {@link Access }
     *     
     */
    public void setAccess(Access value) {
        this.access = value;
    }

}
