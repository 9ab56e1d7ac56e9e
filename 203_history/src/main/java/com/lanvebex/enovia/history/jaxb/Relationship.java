package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Field access binds all 32 children in exactly this propOrder; adding a field means adding it
 * here too, or JAXBContext creation fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "relationshipDefRef",
    "physicalid",
    "logicalid",
    "cestamp",
    "updatestamp",
    "flags",
    "vaultRef",
    "toType",
    "familyid",
    "majorid",
    "owner",
    "altOwner1",
    "organization",
    "altOwner2",
    "project",
    "dynamic",
    "relatedObject",
    "fromObjectId",
    "toObjectId",
    "creationInfo",
    "modificationInfo",
    "ownershipList",
    "interfaceTypeRefList",
    "pathList",
    "linkList",
    "attributeList",
    "historyList",
    "reservation",
    "relationshipDefRefList",
    "derivedFromRelationship",
    "composeeList",
    "sharedInheritedAccessFlag"
})
@XmlRootElement(name = "relationship")
public class Relationship {

    // The only required child; every other element is optional and stays null when absent, so
    // readers must null-check each getter.
    @XmlElement(required = true)
    protected String relationshipDefRef;
    // Identifiers and stamps are kept as raw strings, with no parsing or format check in this
    // class.
    protected String physicalid;
    protected String logicalid;
    protected String cestamp;
    protected String updatestamp;
    // Flags is stored as plain text and is never interpreted here.
    protected String flags;
    protected String vaultRef;
    protected String toType;
    protected String familyid;
    protected String majorid;
    // The owner-related children are separate optional types; a null value omits that element on
    // output.
    protected Owner owner;
    protected AltOwner1 altOwner1;
    protected Organization organization;
    protected AltOwner2 altOwner2;
    protected Project project;
    protected Dynamic dynamic;
    // The related object, source and target ids are independent optional elements; nothing
    // enforces that they appear together.
    protected RelatedObject relatedObject;
    protected FromObjectId fromObjectId;
    protected ToObjectId toObjectId;
    protected CreationInfo creationInfo;
    protected ModificationInfo modificationInfo;
    // The list wrappers are optional and carry their own count attributes, which are not checked
    // against their contents here.
    protected OwnershipList ownershipList;
    protected InterfaceTypeRefList interfaceTypeRefList;
    protected PathList pathList;
    protected LinkList linkList;
    protected AttributeList attributeList;
    protected HistoryList historyList;
    protected Reservation reservation;
    protected RelationshipDefRefList relationshipDefRefList;
    protected DerivedFromRelationship derivedFromRelationship;
    protected ComposeeList composeeList;
    // Optional; it is written only when not null.
    protected SharedInheritedAccessFlag sharedInheritedAccessFlag;
    // Bound as an XML attribute rather than a child element, so it is not part of propOrder and is
    // optional.
    @XmlAttribute(name = "id")
    protected String id;

    /**
     * Gets the value of the relationshipDefRef property.
     * 
     */
    public String getRelationshipDefRef() {
        return relationshipDefRef;
    }

    /**
     * Sets the value of the relationshipDefRef property.
     * 
     */
    public void setRelationshipDefRef(String value) {
        this.relationshipDefRef = value;
    }

    /**
     * Gets the value of the physicalid property.
     * 
     */
    public String getPhysicalid() {
        return physicalid;
    }

    /**
     * Sets the value of the physicalid property.
     * 
     */
    public void setPhysicalid(String value) {
        this.physicalid = value;
    }

    /**
     * Gets the value of the logicalid property.
     * 
     */
    public String getLogicalid() {
        return logicalid;
    }

    /**
     * Sets the value of the logicalid property.
     * 
     */
    public void setLogicalid(String value) {
        this.logicalid = value;
    }

    /**
     * Gets the value of the cestamp property.
     * 
     */
    public String getCestamp() {
        return cestamp;
    }

    /**
     * Sets the value of the cestamp property.
     * 
     */
    public void setCestamp(String value) {
        this.cestamp = value;
    }

    /**
     * Gets the value of the updatestamp property.
     * 
     */
    public String getUpdatestamp() {
        return updatestamp;
    }

    /**
     * Sets the value of the updatestamp property.
     * 
     */
    public void setUpdatestamp(String value) {
        this.updatestamp = value;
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
     * Gets the value of the vaultRef property.
     * 
     */
    public String getVaultRef() {
        return vaultRef;
    }

    /**
     * Sets the value of the vaultRef property.
     * 
     */
    public void setVaultRef(String value) {
        this.vaultRef = value;
    }

    /**
     * Gets the value of the toType property.
     * 
     */
    public String getToType() {
        return toType;
    }

    /**
     * Sets the value of the toType property.
     * 
     */
    public void setToType(String value) {
        this.toType = value;
    }

    /**
     * Gets the value of the familyid property.
     * 
     */
    public String getFamilyid() {
        return familyid;
    }

    /**
     * Sets the value of the familyid property.
     * 
     */
    public void setFamilyid(String value) {
        this.familyid = value;
    }

    /**
     * Gets the value of the majorid property.
     * 
     */
    public String getMajorid() {
        return majorid;
    }

    /**
     * Sets the value of the majorid property.
     * 
     */
    public void setMajorid(String value) {
        this.majorid = value;
    }

    /**
     * Gets the value of the owner property.
     * 
     */
    public Owner getOwner() {
        return owner;
    }

    /**
     * Sets the value of the owner property.
     * 
     */
    public void setOwner(Owner value) {
        this.owner = value;
    }

    /**
     * Gets the value of the altOwner1 property.
     * 
     */
    public AltOwner1 getAltOwner1() {
        return altOwner1;
    }

    /**
     * Sets the value of the altOwner1 property.
     * 
     */
    public void setAltOwner1(AltOwner1 value) {
        this.altOwner1 = value;
    }

    /**
     * Gets the value of the organization property.
     * 
     */
    public Organization getOrganization() {
        return organization;
    }

    /**
     * Sets the value of the organization property.
     * 
     */
    public void setOrganization(Organization value) {
        this.organization = value;
    }

    /**
     * Gets the value of the altOwner2 property.
     * 
     */
    public AltOwner2 getAltOwner2() {
        return altOwner2;
    }

    /**
     * Sets the value of the altOwner2 property.
     * 
     */
    public void setAltOwner2(AltOwner2 value) {
        this.altOwner2 = value;
    }

    /**
     * Gets the value of the project property.
     * 
     */
    public Project getProject() {
        return project;
    }

    /**
     * Sets the value of the project property.
     * 
     */
    public void setProject(Project value) {
        this.project = value;
    }

    /**
     * Gets the value of the dynamic property.
     * 
     */
    public Dynamic getDynamic() {
        return dynamic;
    }

    /**
     * Sets the value of the dynamic property.
     * 
     */
    public void setDynamic(Dynamic value) {
        this.dynamic = value;
    }

    /**
     * Gets the value of the relatedObject property.
     * 
     */
    public RelatedObject getRelatedObject() {
        return relatedObject;
    }

    /**
     * Sets the value of the relatedObject property.
     * 
     */
    public void setRelatedObject(RelatedObject value) {
        this.relatedObject = value;
    }

    /**
     * Gets the value of the fromObjectId property.
     * 
     */
    public FromObjectId getFromObjectId() {
        return fromObjectId;
    }

    /**
     * Sets the value of the fromObjectId property.
     * 
     */
    public void setFromObjectId(FromObjectId value) {
        this.fromObjectId = value;
    }

    /**
     * Gets the value of the toObjectId property.
     * 
     */
    public ToObjectId getToObjectId() {
        return toObjectId;
    }

    /**
     * Sets the value of the toObjectId property.
     * 
     */
    public void setToObjectId(ToObjectId value) {
        this.toObjectId = value;
    }

    /**
     * Gets the value of the creationInfo property.
     * 
     */
    public CreationInfo getCreationInfo() {
        return creationInfo;
    }

    /**
     * Sets the value of the creationInfo property.
     * 
     */
    public void setCreationInfo(CreationInfo value) {
        this.creationInfo = value;
    }

    /**
     * Gets the value of the modificationInfo property.
     * 
     */
    public ModificationInfo getModificationInfo() {
        return modificationInfo;
    }

    /**
     * Sets the value of the modificationInfo property.
     * 
     */
    public void setModificationInfo(ModificationInfo value) {
        this.modificationInfo = value;
    }

    /**
     * Gets the value of the ownershipList property.
     * 
     */
    public OwnershipList getOwnershipList() {
        return ownershipList;
    }

    /**
     * Sets the value of the ownershipList property.
     * 
     */
    public void setOwnershipList(OwnershipList value) {
        this.ownershipList = value;
    }

    /**
     * Gets the value of the interfaceTypeRefList property.
     * 
     */
    public InterfaceTypeRefList getInterfaceTypeRefList() {
        return interfaceTypeRefList;
    }

    /**
     * Sets the value of the interfaceTypeRefList property.
     * 
     */
    public void setInterfaceTypeRefList(InterfaceTypeRefList value) {
        this.interfaceTypeRefList = value;
    }

    /**
     * Gets the value of the pathList property.
     * 
     */
    public PathList getPathList() {
        return pathList;
    }

    /**
     * Sets the value of the pathList property.
     * 
     */
    public void setPathList(PathList value) {
        this.pathList = value;
    }

    /**
     * Gets the value of the linkList property.
     * 
     */
    public LinkList getLinkList() {
        return linkList;
    }

    /**
     * Sets the value of the linkList property.
     * 
     */
    public void setLinkList(LinkList value) {
        this.linkList = value;
    }

    /**
     * Gets the value of the attributeList property.
     * 
     */
    public AttributeList getAttributeList() {
        return attributeList;
    }

    /**
     * Sets the value of the attributeList property.
     * 
     */
    public void setAttributeList(AttributeList value) {
        this.attributeList = value;
    }

    /**
     * Gets the value of the historyList property.
     * 
     */
    public HistoryList getHistoryList() {
        return historyList;
    }

    /**
     * Sets the value of the historyList property.
     * 
     */
    public void setHistoryList(HistoryList value) {
        this.historyList = value;
    }

    /**
     * Gets the value of the reservation property.
     * 
     */
    public Reservation getReservation() {
        return reservation;
    }

    /**
     * Sets the value of the reservation property.
     * 
     */
    public void setReservation(Reservation value) {
        this.reservation = value;
    }

    /**
     * Gets the value of the relationshipDefRefList property.
     * 
     */
    public RelationshipDefRefList getRelationshipDefRefList() {
        return relationshipDefRefList;
    }

    /**
     * Sets the value of the relationshipDefRefList property.
     * 
     */
    public void setRelationshipDefRefList(RelationshipDefRefList value) {
        this.relationshipDefRefList = value;
    }

    /**
     * Gets the value of the derivedFromRelationship property.
     * 
     */
    public DerivedFromRelationship getDerivedFromRelationship() {
        return derivedFromRelationship;
    }

    /**
     * Sets the value of the derivedFromRelationship property.
     * 
     */
    public void setDerivedFromRelationship(DerivedFromRelationship value) {
        this.derivedFromRelationship = value;
    }

    /**
     * Gets the value of the composeeList property.
     * 
     */
    public ComposeeList getComposeeList() {
        return composeeList;
    }

    /**
     * Sets the value of the composeeList property.
     * 
     */
    public void setComposeeList(ComposeeList value) {
        this.composeeList = value;
    }

    /**
     * Gets the value of the sharedInheritedAccessFlag property.
     * 
     */
    public SharedInheritedAccessFlag getSharedInheritedAccessFlag() {
        return sharedInheritedAccessFlag;
    }

    /**
     * Sets the value of the sharedInheritedAccessFlag property.
     * 
     */
    public void setSharedInheritedAccessFlag(SharedInheritedAccessFlag value) {
        this.sharedInheritedAccessFlag = value;
    }

    /**
     * Gets the value of the id property.
     * 
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(String value) {
        this.id = value;
    }

}
