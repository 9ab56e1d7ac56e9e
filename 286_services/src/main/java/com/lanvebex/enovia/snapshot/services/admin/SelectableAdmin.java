package com.lanvebex.enovia.snapshot.services.admin;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Java class for selectableAdmin complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="selectableAdmin">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *       &lt;attribute name="selectableId" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="matchList" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "selectableAdmin", propOrder = { "value" })
public class SelectableAdmin {

    // The text content of the element becomes value. Because of @XmlValue this type may hold no
    // child elements, only attributes.
    @XmlValue
    protected String value;
    // selectableId is a required attribute, and getSelectable(String) in SnapshotAdmin
    // dereferences it. A SelectableAdmin without it will fail that lookup.
    @XmlAttribute(name = "selectableId", required = true)
    protected String selectableId;
    @XmlAttribute(name = "matchList")
    protected String matchList;

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the matchList property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMatchList() {
        return matchList;
    }

    /**
     * Sets the value of the matchList property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMatchList(String value) {
        this.matchList = value;
    }

    /**
     * Gets the value of the selectableId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSelectableId() {
        return selectableId;
    }

    /**
     * Sets the value of the selectableId property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSelectableId(String value) {
        this.selectableId = value;
    }

}
