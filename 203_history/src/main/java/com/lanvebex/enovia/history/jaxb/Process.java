/*
 * Maps a <process> element: JAXB binds each field straight to a child element written in propOrder
 * sequence, with id carried as an attribute. adminProperties is the only child flagged required;
 * the other seven stay null when their elements are absent and are then omitted on output. Height
 * and width are held as raw text with no numeric parsing, so whatever format the XML holds is
 * written back unchanged.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the order children are written and must name every element-bound field; a new
 * field left out of this list makes JAXB reject the class when its context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "height",
    "width",
    "autoStart",
    "attributeDefRefList",
    "triggerList",
    "nodeDefList",
    "linkDefList"
})
@XmlRootElement(name = "process")
public class Process {

    @XmlElement(required = true)
    protected AdminProperties adminProperties;
    // Kept as a string, so a value such as "120" is never checked or converted here.
    protected String height;
    protected String width;
    protected AutoStart autoStart;
    protected AttributeDefRefList attributeDefRefList;
    protected TriggerList triggerList;
    protected NodeDefList nodeDefList;
    protected LinkDefList linkDefList;
    // Bound as an attribute, which is why it is absent from propOrder.
    @XmlAttribute(name = "id")
    protected String id;

    public AdminProperties getAdminProperties() {
        return adminProperties;
    }

    public void setAdminProperties(AdminProperties value) {
        this.adminProperties = value;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String value) {
        this.height = value;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String value) {
        this.width = value;
    }

    public AutoStart getAutoStart() {
        return autoStart;
    }

    public void setAutoStart(AutoStart value) {
        this.autoStart = value;
    }

    public AttributeDefRefList getAttributeDefRefList() {
        return attributeDefRefList;
    }

    public void setAttributeDefRefList(AttributeDefRefList value) {
        this.attributeDefRefList = value;
    }

    public TriggerList getTriggerList() {
        return triggerList;
    }

    public void setTriggerList(TriggerList value) {
        this.triggerList = value;
    }

    public NodeDefList getNodeDefList() {
        return nodeDefList;
    }

    public void setNodeDefList(NodeDefList value) {
        this.nodeDefList = value;
    }

    public LinkDefList getLinkDefList() {
        return linkDefList;
    }

    public void setLinkDefList(LinkDefList value) {
        this.linkDefList = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
