package com.lanvebex.enovia.snapshot.services.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for rootObjectInfo complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="rootObjectInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="strObject" type="{}childStructureObjectInfo" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="oid" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="level" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="packaged" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="uuid" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="exportName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rootObjectInfo", propOrder = { "strObject" })
public class RootObjectInfo {

    // Children are ChildStructureObjectInfo, which nest further. The root itself has no rid
    // attribute.
    protected List<ChildStructureObjectInfo> strObject;
    @XmlAttribute(name = "oid", required = true)
    protected String oid;
    // level is a primitive int, so it defaults to 0 when not set.
    @XmlAttribute(name = "level", required = true)
    protected int level;
    // packaged is required here, unlike on ChildStructureObjectInfo. As a primitive it is still
    // written even when it was never set, so it appears as false.
    @XmlAttribute(name = "packaged", required = true)
    protected boolean packaged;
    @XmlAttribute(name = "uuid", required = true)
    protected String uuid;
    @XmlAttribute(name = "exportName")
    protected String exportName;

    /**
     * Gets the value of the strObject property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the strObject property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getStrObject().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ChildStructureObjectInfo }
     * 
     * 
     */
    public List<ChildStructureObjectInfo> getStrObject() {
        if (strObject == null) {
            strObject = new ArrayList<ChildStructureObjectInfo>();
        }
        return this.strObject;
    }

    /**
     * Gets the value of the oid property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOid() {
        return oid;
    }

    /**
     * Sets the value of the oid property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setOid(String value) {
        this.oid = value;
    }

    /**
     * Gets the value of the level property.
     * 
     */
    public int getLevel() {
        return level;
    }

    /**
     * Sets the value of the level property.
     * 
     */
    public void setLevel(int value) {
        this.level = value;
    }

    /**
     * Gets the value of the packaged property.
     * 
     */
    public boolean getPackagedFlag() {
        return packaged;
    }

    /**
     * Sets the value of the packaged property.
     * 
     */
    public void setPackageFlag(boolean value) {
        this.packaged = value;
    }

    /**
     * Gets the value of the uuid property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * Sets the value of the uuid property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setUuid(String value) {
        this.uuid = value;
    }

    /**
     * Gets the value of the exportName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getExportName() {
        return exportName;
    }

    /**
     * Sets the value of the exportName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setExportName(String value) {
        this.exportName = value;
    }

}
