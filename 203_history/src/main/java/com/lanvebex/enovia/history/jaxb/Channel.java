/*
 * Maps a channel XML element with JAXB field binding: five required text or property elements come
 * first, then four optional reference lists, then an optional id attribute. The order of child
 * elements on output follows propOrder, and ChannelList holds repeated channels. Every accessor
 * just reads or assigns its field.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * 
 * This Jaxb class manage Channel for the complexType
 * 
 * @see AdminProperties, CommandRefList, WebreportRefList, DataObjectRefList
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "label",
    "href",
    "alt",
    "height",
    "commandRefList",
    "webreportRefList",
    "dataObjectRefList",
    "visibleUserList"
})
@XmlRootElement(name = "channel")
public class Channel {

    // These five elements are marked required for the schema only; unmarshalling without schema
    // validation accepts their absence and leaves the fields null.
    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    @XmlElement(required = true)
    protected String label;
    @XmlElement(required = true)
    protected String href;
    @XmlElement(required = true)
    protected String alt;
    // Height is plain text, so a value such as "200" is neither parsed nor range-checked here.
    @XmlElement(required = true)
    protected String height;
    // The four list fields are optional elements that are omitted from the output when null.
    protected CommandRefList commandRefList;
    protected WebreportRefList webreportRefList;
    protected DataObjectRefList dataObjectRefList;
    protected VisibleUserList visibleUserList;
    // As an attribute the id is kept out of propOrder; any new element field, by contrast, must be
    // added to propOrder or JAXB rejects the class when the context is built.
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() {
        return adminProperties;
    }

    public void setAdminProperties(AdminProperties value) {
        this.adminProperties = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String value) {
        this.href = value;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String value) {
        this.alt = value;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String value) {
        this.height = value;
    }

    public CommandRefList getCommandRefList() {
        return commandRefList;
    }

    public void setCommandRefList(CommandRefList value) {
        this.commandRefList = value;
    }

    public WebreportRefList getWebreportRefList() {
        return webreportRefList;
    }

    public void setWebreportRefList(WebreportRefList value) {
        this.webreportRefList = value;
    }

    public DataObjectRefList getDataObjectRefList() {
        return dataObjectRefList;
    }

    public void setDataObjectRefList(DataObjectRefList value) {
        this.dataObjectRefList = value;
    }

    public VisibleUserList getVisibleUserList() {
        return visibleUserList;
    }

    public void setVisibleUserList(VisibleUserList value) {
        this.visibleUserList = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
