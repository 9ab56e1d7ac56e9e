package com.lanvebex.enovia.snapshot.services.data;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for objectInfo complex type: one object of the snapshot, stored once however often
 * the structure holds it, with its attributes and files.
 * 
 * <pre>
 * &lt;complexType name="objectInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="attributeList" type="{}attributeListInfo" minOccurs="0"/>
 *         &lt;element name="fileList" type="{}fileListInfo" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="oid" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="type" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="revision" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="title" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "objectInfo", propOrder = { "attributeList", "fileList" })
public class ObjectInfo {

    // Optional element, so this may be null after unmarshalling. getAttributes() then returns an
    // empty map.
    protected AttributeListInfo attributeList;
    // Null when the object has no files.
    protected FileListInfo fileList;
    // Marked required in the schema form of this type; it identifies the object, which the
    // snapshot stores once.
    @XmlAttribute(name = "oid", required = true)
    protected String oid;
    @XmlAttribute(name = "type")
    protected String type;
    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "revision")
    protected String revision;
    // Only read: a snapshot written by this code has no title, so it is null unless the XML had one.
    @XmlAttribute(name = "title")
    protected String title;

    // There is no getter for the list: callers read it through getAttributes(), which copies it
    // into a map.
    public void setAttributeList(AttributeListInfo value) {
        this.attributeList = value;
    }

    public FileListInfo getFileList() {
        return fileList;
    }

    public void setFileList(FileListInfo value) {
        this.fileList = value;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String value) {
        this.oid = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String value) {
        this.revision = value;
    }

    public String getTitle() {
        return title;
    }

    // Copies name and value pairs into a new map, and a later duplicate name overwrites an earlier
    // one. This returns an empty map if attributeList is null.
    public Map<String, String> getAttributes() {
        // A new map on every call, so changes to it never reach attributeList; being a HashMap,
        // its order is not the order of the XML.
        Map<String, String> attributes = new HashMap<String, String>();
        if (attributeList == null) {
            return attributes;
        }
        for (AttributeInfo attrObj : attributeList.getAttribute()) {
            // HashMap takes a null key and null values, so an attribute without a name or a value
            // is still kept.
            attributes.put(attrObj.getName(), attrObj.getValue());
        }
        return attributes;
    }

}
