/*
 * Maps <queryList>: repeated <query> children in a list and a required count attribute.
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
    "query"
})
@XmlRootElement(name = "queryList")
public class QueryList {

    // One Query per <query> element, kept in document order.
    @XmlElement(required = true)
    protected List<Query> query;
    // Text only, and never recomputed from the list size.
    @XmlAttribute(name = "count", required = true)
    protected String count;

    // Creates the list on first access and returns it live, so callers add queries directly; no
    // setter exists.
    public List<Query> getQuery() {
        if (query == null) {
            query = new ArrayList<Query>();
        }
        return this.query;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String value) {
        this.count = value;
    }

}
