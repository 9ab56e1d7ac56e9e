package com.lanvebex.enovia.snapshot.services.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for objectListInfo complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="objectListInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="object" type="{}objectInfo" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "objectListInfo", propOrder = { "object" })
public class ObjectListInfo {

    @XmlElement(required = true)
    protected List<ObjectInfo> object;

    /**
     * Gets the value of the object property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the object property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getObject().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ObjectInfo }
     * 
     * 
     */
    public List<ObjectInfo> getObject() {
        if (object == null) {
            object = new ArrayList<ObjectInfo>();
        }
        return this.object;
    }

    // Finds the first object whose oid matches, ignoring case. It returns null for a null oid, a
    // missing or empty list, or no match, and it never creates the list.
    public ObjectInfo getObject(String oid) {
        if (object != null && !object.isEmpty()) {
            for (ObjectInfo modelEntity : object) {
                if (oid != null && oid.equalsIgnoreCase(modelEntity.getOid())) {
                    return modelEntity;
                }
            }
        }

        return null;
    }

}
