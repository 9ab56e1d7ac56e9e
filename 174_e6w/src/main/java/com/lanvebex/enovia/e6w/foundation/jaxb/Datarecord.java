/*
 * JAXB binding for the schema type "datarecord", which extends ServiceContainer. Its child
 * elements are written in propOrder: every datagroup, then every sort key, then the csrf token.
 * Three optional Boolean attributes follow the elements. The list getters create their list on
 * first call, and callers fill that live list, because there are no list setters.
 */
package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;

/**
 * The data records of a service: its data groups (one a returned object), the keys they are sorted by, and the CSRF token of the request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "datarecord", propOrder = {
    "datagroups",
    "sortKeys",
    "csrf"
})
public class Datarecord extends ServiceContainer {

    // Each repeated "datagroup" element becomes one entry, in document order.
    @XmlElement(name = "datagroup")
    protected List<Datagroup> datagroups;
    // The "sort" elements are bound as BaseData, so a sort key carries the same data-element
    // description as a field.
    @XmlElement(name = "sort")
    protected List<BaseData> sortKeys;
    // Without an annotation the element name is the field name, "csrf". It is written after all
    // sort keys because of propOrder.
    protected CSRFToken csrf;
    // These three Boolean attributes stay null when absent, and their is-getters return that null
    // without a default. Unboxing them into a boolean needs a null check.
    @XmlAttribute(name = "editLink")
    protected Boolean editLink;
    @XmlAttribute(name = "ignoreLevel")
    protected Boolean ignoreLevel;
    @XmlAttribute(name = "fixedLevels")
    protected Boolean fixedLevels;

    // Creates an empty list on first access so that the result is never null. A list that is never
    // filled writes no datagroup elements.
    public List<Datagroup> getDatagroups() {
        if (datagroups == null) {
            datagroups = new ArrayList<Datagroup>();
        }
        return this.datagroups;
    }

    public List<BaseData> getSortKeys() {
        if (sortKeys == null) {
            sortKeys = new ArrayList<BaseData>();
        }
        return this.sortKeys;
    }

    public CSRFToken getCsrf() {
        return csrf;
    }

    public void setCsrf(CSRFToken value) {
        this.csrf = value;
    }

    public Boolean isEditLink() {
        return editLink;
    }

    public void setEditLink(Boolean value) {
        this.editLink = value;
    }

    public Boolean isIgnoreLevel() {
        return ignoreLevel;
    }

    public void setIgnoreLevel(Boolean value) {
        this.ignoreLevel = value;
    }

    public Boolean isFixedLevels() {
        return fixedLevels;
    }

    public void setFixedLevels(Boolean value) {
        this.fixedLevels = value;
    }
}
