package com.lanvebex.enovia.snapshot.services.data;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for relationshipInfo complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="relationshipInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="attributeList" type="{}attributeListInfo" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="rid" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "relationshipInfo", propOrder = { "attributeList" })
public class RelationshipInfo {

    // Optional element, so this may be null after unmarshalling. getAttributes() assumes it is
    // set.
    protected AttributeListInfo attributeList;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "rid", required = true)
    protected String rid;

    /**
     * Gets the value of the attributeList property.
     * 
     * @return possible object is {@link AttributeListInfo }
     * 
     */
    public AttributeListInfo getAttributeList() {
        return attributeList;
    }

    /**
     * Sets the value of the attributeList property.
     * 
     * @param value allowed object is {@link AttributeListInfo }
     * 
     */
    public void setAttributeList(AttributeListInfo value) {
        this.attributeList = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the rid property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRid() {
        return rid;
    }

    /**
     * Sets the value of the rid property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setRid(String value) {
        this.rid = value;
    }

    // Copies name and value pairs into a new map, and a later duplicate name overwrites an earlier
    // one. This throws if attributeList is null.
    public Map<String, String> getAttributes() {
        Map<String, String> attributes = new HashMap<String, String>();
        for (AttributeInfo attrObj : getAttributeList().getAttribute()) {
            attributes.put(attrObj.getName(), attrObj.getValue());
        }
        return attributes;
    }

}
