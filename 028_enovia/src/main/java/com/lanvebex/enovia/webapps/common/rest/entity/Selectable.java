package com.lanvebex.enovia.webapps.common.rest.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A value a channel selects on each of its objects by an expression; it may be offered as a filter
 * and as a sort.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "selectable", propOrder = {
    "sort"
})
public class Selectable {

    // The sort is null when the selectable offers no sort.
    protected Sort sort;
    @XmlAttribute(name = "id", required = true)
    protected String id;
    @XmlAttribute(name = "expression", required = true)
    protected String expression;
    @XmlAttribute(name = "displayName")
    protected String displayName;
    // A missing attribute leaves this null, and unboxing isFilter() then throws
    // NullPointerException.
    @XmlAttribute(name = "filter")
    protected Boolean filter;

    public Sort getSort() {
        return sort;
    }

    public String getId() {
        return id;
    }

    public String getExpression() {
        return expression;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Boolean isFilter() {
        return filter;
    }

}
