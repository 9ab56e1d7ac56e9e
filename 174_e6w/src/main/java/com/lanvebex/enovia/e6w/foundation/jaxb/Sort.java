package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Sort settings, all carried as optional attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sort")
public class Sort {

    /**
     * Null means the attribute was absent, which is distinct from false. Unboxing it directly
     * would throw NullPointerException.
     */
    @XmlAttribute(name = "sortable")
    protected Boolean sortable;
    @XmlAttribute(name = "type")
    protected SortType type;
    @XmlAttribute(name = "direction")
    protected SortDirection direction;
    /**
     * An Integer wrapper, so an absent order is null rather than 0. Callers must check for null
     * before doing arithmetic or unboxing.
     */
    @XmlAttribute(name = "order")
    protected Integer order;

    /**
     * Gets the value of the sortable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSortable() {
        return sortable;
    }

    /**
     * Sets the value of the sortable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSortable(Boolean value) {
        this.sortable = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link SortType }
     *     
     */
    public SortType getType() {
        // Unlike Selectable.getType, this getter has no default and returns null when the
        // attribute is absent.
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link SortType }
     *     
     */
    public void setType(SortType value) {
        this.type = value;
    }

    /**
     * Gets the value of the direction property.
     * 
     * @return
     *     possible object is
     *     {@link SortDirection }
     *     
     */
    public SortDirection getDirection() {
        return direction;
    }

    /**
     * Sets the value of the direction property.
     * 
     * @param value
     *     allowed object is
     *     {@link SortDirection }
     *     
     */
    public void setDirection(SortDirection value) {
        this.direction = value;
    }

    /**
     * Gets the value of the order property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getOrder() {
        return order;
    }

    /**
     * Sets the value of the order property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setOrder(Integer value) {
        this.order = value;
    }

}
