package com.lanvebex.enovia.snapshot.services.admin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for snapshotAdmin complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="snapshotAdmin">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="selectable" type="{}selectableAdmin" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="root" type="{}rootAdmin" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlRootElement(name = "snapshot")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "snapshotAdmin", propOrder = { "selectable", "root" })
public class SnapshotAdmin {

    // Left null until getSelectable() is called or unmarshalling fills it. The lookup methods
    // below go through getSelectable(), which creates it on demand.
    protected List<SelectableAdmin> selectable;
    @XmlElement(required = true)
    protected List<RootAdmin> root;

    /**
     * Gets the value of the selectable property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the selectable property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSelectable().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SelectableAdmin }
     * 
     * 
     */
    public List<SelectableAdmin> getSelectable() {
        if (selectable == null) {
            selectable = new ArrayList<SelectableAdmin>();
        }
        return this.selectable;
    }

    // Finds the first entry whose selectableId matches, ignoring case, and returns null for a null
    // id or no match. This goes through getSelectable(), so a missing list is created empty,
    // and it throws if any entry has a null selectableId.
    public SelectableAdmin getSelectable(String selectableId) {
        if (null != selectableId) {
            for (SelectableAdmin adminObj : getSelectable()) {
                if (adminObj.getSelectableId()
                        .equalsIgnoreCase(selectableId)) {
                    return adminObj;
                }
            }
        }
        return null;
    }

    /**
     * Gets the value of the root property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the root property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getRoot().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RootAdmin }
     * 
     * 
     */
    public List<RootAdmin> getRoot() {
        if (root == null) {
            root = new ArrayList<RootAdmin>();
        }
        return this.root;
    }

    /**
     * Returns a map of selectableId and its Admin value
     * 
     * @return Map<String, String>
     */
    public Map<String, String> getSelectableMap() {
        // Keys are matched case-sensitively here, unlike getSelectable(String). If two entries
        // share an id, the later one overwrites the earlier.
        Map<String, String> selectableMap = new HashMap<String, String>();

        // Iterates through getSelectable(), so a missing selectable list is created empty.
        for (SelectableAdmin selItr : getSelectable()) {
            selectableMap.put(selItr.getSelectableId(), selItr.getValue());
        }

        return selectableMap;
    }
}
