package com.lanvebex.enovia.snapshot.services.data;

import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import matrix.util.StringList;

/**
 * <p>
 * Java class for attributeListInfo complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="attributeListInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="attribute" type="{}attributeInfo" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "attributeListInfo", propOrder = { "attribute" })
public class AttributeListInfo {

    @XmlElement(required = true)
    protected List<AttributeInfo> attribute;

    /**
     * Gets the value of the attribute property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the attribute property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAttribute().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AttributeInfo }
     * 
     * 
     */
    public List<AttributeInfo> getAttribute() {
        if (attribute == null) {
            attribute = new ArrayList<AttributeInfo>();
        }
        return this.attribute;
    }

    // Builds a new list and does not change this instance. Each key becomes an attribute name. A
    // StringList value is joined with commas, for example [a, b] gives "a,b". Any other value must
    // be a String or null, or the cast throws. Entries come out in the map's own key order.
    public AttributeListInfo getAttributeListInfo(Map mapAttributes) {
        AttributeListInfo attrListInfo = new AttributeListInfo();

        for (Object item : mapAttributes.keySet()) {
            AttributeInfo attrInfoObj = new AttributeInfo();

            attrInfoObj.setName((String) item);
            Object value = mapAttributes.get(item);
            if (value instanceof StringList) {
                value = FrameworkUtil.join((StringList) value, ",");
            }
            attrInfoObj.setValue((String) value);

            attrListInfo.getAttribute().add(attrInfoObj);
        }

        return attrListInfo;
    }

}
