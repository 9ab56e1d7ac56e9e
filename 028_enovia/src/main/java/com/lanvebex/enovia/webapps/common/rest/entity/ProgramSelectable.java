package com.lanvebex.enovia.webapps.common.rest.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A value a channel gets for its objects from a program method; it may be offered as a filter and
 * as a sort.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "programSelectable", propOrder = {
    "sort"
})
public class ProgramSelectable {

    protected Sort sort;
    // The id, program and method attributes are required by the schema, and the rest are optional.
    @XmlAttribute(name = "id", required = true)
    protected String id;
    @XmlAttribute(name = "program", required = true)
    protected String program;
    @XmlAttribute(name = "method", required = true)
    protected String method;
    @XmlAttribute(name = "displayName")
    protected String displayName;
    // The field is a Boolean, so a missing attribute leaves it null. Unboxing isFilter() then
    // throws NullPointerException, so test it with Boolean.TRUE.equals.
    @XmlAttribute(name = "filter")
    protected Boolean filter;

    public Sort getSort() {
        return sort;
    }

    public String getId() {
        return id;
    }

    public String getProgram() {
        return program;
    }

    public String getMethod() {
        return method;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Boolean isFilter() {
        return filter;
    }

}
