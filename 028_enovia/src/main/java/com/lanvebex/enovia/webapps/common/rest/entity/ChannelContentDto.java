/*
 * JAXB binding of the channelContent root element, so it can be marshalled or unmarshalled on its
 * own. The description and the three RowSet lists are child elements, written in propOrder
 * sequence: description, then every item, then every filter, then every sort. The fields id, name,
 * link and target are attributes. The lists have no setters, so callers fill them through the live
 * lists the getters return.
 */
package com.lanvebex.enovia.webapps.common.rest.entity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * What a channel shows: its link, name and target, the rows of its items, and the filters and
 * sorts it offers (each a row of name/value items).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "channelContentDto", propOrder = {
    "description",
    "item",
    "filter",
    "sort"
})
@XmlRootElement(name = "channelContent")
public class ChannelContentDto {

    protected String description;
    // Stays null until a getter or the unmarshaller creates it. An empty list marshals as no item
    // elements at all.
    protected List<RowSet> item;
    protected List<RowSet> filter;
    protected List<RowSet> sort;
    @XmlAttribute(name = "id")
    protected String id;
    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "link")
    protected String link;
    @XmlAttribute(name = "target")
    protected String target;

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    // Creates the list on the first call and returns that same instance on every later call, so
    // anything added through it stays in this object.
    public List<RowSet> getItem() {
        if (item == null) {
            item = new ArrayList<RowSet>();
        }
        return this.item;
    }

    public List<RowSet> getFilter() {
        if (filter == null) {
            filter = new ArrayList<RowSet>();
        }
        return this.filter;
    }

    public List<RowSet> getSort() {
        if (sort == null) {
            sort = new ArrayList<RowSet>();
        }
        return this.sort;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String value) {
        this.link = value;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String value) {
        this.target = value;
    }

}
