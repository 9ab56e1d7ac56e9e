/*
 * JAXB binding of a channel sent to be stored. The name is a required attribute and the other
 * fields are child elements in propOrder sequence. Only getters exist, and with field access the
 * unmarshaller fills the fields directly.
 */
package com.lanvebex.enovia.webapps.common.rest.entity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A channel as a client sends it to be stored (see UIChannel.toChannel).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "channelDto", propOrder = {
    "description",
    "channelType",
    "role",
    "typePattern",
    "where",
    "select",
    "programSelect",
    "imageSelect"
})
public class ChannelDto {

    protected String description;
    protected String channelType;
    // Holds the role names read from repeated role elements. getRole creates an empty list when
    // none were read, so callers never get null.
    protected List<String> role;
    protected String typePattern;
    protected String where;
    protected List<Selectable> select;
    protected List<ProgramSelectable> programSelect;
    // A single optional element with no lazy default, so getImageSelect returns null when the
    // input has none.
    protected ImageSelectable imageSelect;
    @XmlAttribute(name = "name", required = true)
    protected String name;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getChannelType() {
        return channelType;
    }

    public List<String> getRole() {
        if (role == null) {
            role = new ArrayList<String>();
        }
        return this.role;
    }

    public String getTypePattern() {
        return typePattern;
    }

    public String getWhere() {
        return where;
    }

    // Like getRole and getProgramSelect, returns the live list and creates it empty on first use.
    public List<Selectable> getSelect() {
        if (select == null) {
            select = new ArrayList<Selectable>();
        }
        return this.select;
    }

    public List<ProgramSelectable> getProgramSelect() {
        if (programSelect == null) {
            programSelect = new ArrayList<ProgramSelectable>();
        }
        return this.programSelect;
    }

    public ImageSelectable getImageSelect() {
        return imageSelect;
    }

}
