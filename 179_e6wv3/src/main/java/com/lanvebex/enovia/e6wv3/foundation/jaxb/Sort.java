/*
 * Binds a sort element whose attributes name a column, say whether it is sortable, and give its
 * sort type, direction, position and expression type. Only the expressionType getter supplies a
 * default; the others return null when the attribute is absent.
 */
package com.lanvebex.enovia.e6wv3.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sort")
public class Sort implements Serializable {

    private static final long serialVersionUID = 12345L;

    @XmlAttribute(name = "name")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String name;

    @XmlAttribute(name = "sortable")
    protected Boolean sortable;

    @XmlAttribute(name = "type")
    protected SortType type;

    @XmlAttribute(name = "direction")
    protected SortDirection direction;

    /**
     * Held as a Short, so the range is -32768 to 32767, and it is null when absent.
     */
    @XmlAttribute(name = "order")
    protected Short order;

    @XmlAttribute(name = "expressionType")
    protected ExpressionType expressionType;

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        this.name = value;
    }

    /**
     * Returns the raw Boolean; null means absent, so the caller picks the default.
     */
    public Boolean isSortable()
    {
        return sortable;
    }

    public void setSortable(Boolean value)
    {
        this.sortable = value;
    }

    public SortType getType()
    {
        return type;
    }

    public void setType(SortType value)
    {
        this.type = value;
    }

    public SortDirection getDirection()
    {
        return direction;
    }

    public void setDirection(SortDirection value)
    {
        this.direction = value;
    }

    public Short getOrder()
    {
        return order;
    }

    public void setOrder(Short value)
    {
        this.order = value;
    }

    /**
     * A missing expressionType reads as ExpressionType.BUS, the same default as
     * Selectable.getType. The field stays null, so output omits the attribute.
     */
    public ExpressionType getExpressionType()
    {
        if (expressionType == null) {
            return ExpressionType.BUS;
        } else {
            return expressionType;
        }
    }

    public void setExpressionType(ExpressionType value)
    {
        this.expressionType = value;
    }

}
