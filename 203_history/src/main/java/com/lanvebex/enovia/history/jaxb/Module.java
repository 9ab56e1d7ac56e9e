package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "adminProperties",
    "uid",
    "flags",
    "srcModUid",
    "srcBrnUid",
    "srcBrnIter",
    "branchList",
    "eolBranchList",
    "mergeList"
})
@XmlRootElement(name = "module")
public class Module {

    // Optional fields stay null when absent; only uid and flags are marked required.
    protected AdminProperties adminProperties;
    // Required elements are written even when null only as far as JAXB allows; set uid before
    // marshalling.
    @XmlElement(required = true)
    protected String uid;
    @XmlElement(required = true)
    protected String flags;
    protected String srcModUid;
    protected String srcBrnUid;
    // The iteration is kept as text, so ordering or comparing iterations needs explicit parsing.
    protected String srcBrnIter;
    protected BranchList branchList;
    protected EolBranchList eolBranchList;
    protected MergeList mergeList;
    // id maps to an XML attribute, not an element, which is why it is left out of propOrder.
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Gets the value of the adminProperties property.
     * 
     */
    public AdminProperties getAdminProperties() {
        return adminProperties;
    }

    /**
     * Sets the value of the adminProperties property.
     * 
     */
    public void setAdminProperties(AdminProperties value) {
        this.adminProperties = value;
    }

    /**
     * Gets the value of the uid property.
     * 
     */
    public String getUid() {
        return uid;
    }

    /**
     * Sets the value of the uid property.
     * 
     */
    public void setUid(String value) {
        this.uid = value;
    }

    /**
     * Gets the value of the flags property.
     * 
     */
    public String getFlags() {
        return flags;
    }

    /**
     * Sets the value of the flags property.
     * 
     */
    public void setFlags(String value) {
        this.flags = value;
    }

    /**
     * Gets the value of the srcModUid property.
     * 
     */
    public String getSrcModUid() {
        return srcModUid;
    }

    /**
     * Sets the value of the srcModUid property.
     * 
     */
    public void setSrcModUid(String value) {
        this.srcModUid = value;
    }

    /**
     * Gets the value of the srcBrnUid property.
     * 
     */
    public String getSrcBrnUid() {
        return srcBrnUid;
    }

    /**
     * Sets the value of the srcBrnUid property.
     * 
     */
    public void setSrcBrnUid(String value) {
        this.srcBrnUid = value;
    }

    /**
     * Gets the value of the srcBrnIter property.
     * 
     */
    public String getSrcBrnIter() {
        return srcBrnIter;
    }

    /**
     * Sets the value of the srcBrnIter property.
     * 
     */
    public void setSrcBrnIter(String value) {
        this.srcBrnIter = value;
    }

    /**
     * Gets the value of the branchList property.
     * 
     */
    public BranchList getBranchList() {
        return branchList;
    }

    /**
     * Sets the value of the branchList property.
     * 
     */
    public void setBranchList(BranchList value) {
        this.branchList = value;
    }

    /**
     * Gets the value of the eolBranchList property.
     * 
     */
    public EolBranchList getEolBranchList() {
        return eolBranchList;
    }

    /**
     * Sets the value of the eolBranchList property.
     * 
     */
    public void setEolBranchList(EolBranchList value) {
        this.eolBranchList = value;
    }

    /**
     * Gets the value of the mergeList property.
     * 
     */
    public MergeList getMergeList() {
        return mergeList;
    }

    /**
     * Sets the value of the mergeList property.
     * 
     */
    public void setMergeList(MergeList value) {
        this.mergeList = value;
    }

	// The id accessors differ from the generated ones only in layout; the name must stay
	// getId/setId to match the field.
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
