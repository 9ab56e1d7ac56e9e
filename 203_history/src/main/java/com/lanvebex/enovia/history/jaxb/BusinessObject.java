/*
 * Binds one businessObject element of the history XML to a plain holder. JAXB reads the child
 * elements into the fields by name and the id attribute into id, and it writes them back in the
 * declared order when marshalling. Simple values stay as raw strings, while nested parts such as
 * owner, creation and modification details, attribute, state and history lists, relationships and
 * files go to their own bound classes. Empty marker elements such as bestsofar or published come
 * through as instances that are either present or null. The accessors only read and assign, so
 * they add no checks or conversions.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * JAXB emits the children in exactly this order, and each mapped field must appear in the list, so
 * a new field that is not listed stops the JAXB context from being built. Reordering the list
 * changes the element order in the output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "objectType", "objectName", "objectRevision", "vaultRef", "objectFlags", "mib",
		"icon", "policyRef", "physicalid", "logicalid", "cestamp", "updatestamp", "familyid", "majorid", "versionid",
		"minororder", "majororder", "published", "bestsofar", "owner", "altOwner1", "organization", "altOwner2",
		"project", "granted", "grantedList", "description", "creationInfo", "modificationInfo", "locker", "reservation",
		"ownershipList", "interfaceTypeRefList", "attributeList", "stateList", "revisions", "historyList",
		"fromRelationshipList", "toRelationshipList", "pathList", "linkList", "vcfileList", "vcfolderList", "hadFiles",
		"storeType", "folderList", "unitRef", "compositionRelId", "composeeList", "interfaceRulesFlag",
		"sharedInheritedAccessFlag" })
@XmlRootElement(name = "businessObject")
public class BusinessObject {

	// required only marks the element as mandatory for schema generation and validation; a plain
	// unmarshal without a schema still leaves the field null when the element is missing.
	@XmlElement(required = true)
	protected String objectType;
	@XmlElement(required = true)
	protected String objectName;
	@XmlElement(required = true)
	protected String objectRevision;
	@XmlElement(required = true)
	protected String vaultRef;
	// An unannotated field is an optional element: a missing element gives null, and a null field
	// is left out of the marshalled output.
	protected String objectFlags;
	protected Mib mib;
	protected String icon;
	@XmlElement(required = true)
	protected String policyRef;
	// The identifier and stamp values are stored exactly as read, with no parsing, so they keep
	// their format and leading zeros.
	protected String physicalid;
	protected String logicalid;
	protected String cestamp;
	protected String updatestamp;
	protected String familyid;
	protected String majorid;
	protected String versionid;
	// Both order values stay strings, so comparing them compares text, and "10" sorts before "9"
	// unless a caller converts them first.
	protected String minororder;
	protected String majororder;
	// Both fields hold empty marker elements, so the only information they carry is whether they
	// are null or set.
	protected Published published;
	protected Bestsofar bestsofar;
	// owner is the one required element whose type is a bound class and not a string, so a whole
	// Owner subtree is expected here.
	@XmlElement(required = true)
	protected Owner owner;
	protected AltOwner1 altOwner1;
	protected Organization organization;
	protected AltOwner2 altOwner2;
	protected Project project;
	protected Granted granted;
	protected GrantedList grantedList;
	protected String description;
	// Creation and modification details are both required nested elements, each bound to its own
	// class.
	@XmlElement(required = true)
	protected CreationInfo creationInfo;
	@XmlElement(required = true)
	protected ModificationInfo modificationInfo;
	protected Locker locker;
	protected Reservation reservation;
	protected OwnershipList ownershipList;
	protected InterfaceTypeRefList interfaceTypeRefList;
	protected AttributeList attributeList;
	protected StateList stateList;
	protected Revisions revisions;
	// Each collection here is a wrapper object for a list element, not a java.util.List, so it
	// stays null when the element is missing, unlike a getter that creates its list on first use.
	protected HistoryList historyList;
	protected FromRelationshipList fromRelationshipList;
	protected ToRelationshipList toRelationshipList;
	protected PathList pathList;
	protected LinkList linkList;
	protected VcfileList vcfileList;
	protected VcfolderList vcfolderList;
	protected HadFiles hadFiles;
	protected String storeType;
	protected FolderList folderList;
	protected String unitRef;
	protected String compositionRelId;
	protected ComposeeList composeeList;
	protected InterfaceRulesFlag interfaceRulesFlag;
	protected SharedInheritedAccessFlag sharedInheritedAccessFlag;
	// id is the only value taken from an attribute of businessObject; every other field is a child
	// element.
	@XmlAttribute(name = "id")
	protected String id;

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String value) {
		this.objectType = value;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String value) {
		this.objectName = value;
	}

	public String getObjectRevision() {
		return objectRevision;
	}

	public void setObjectRevision(String value) {
		this.objectRevision = value;
	}

	public String getVaultRef() {
		return vaultRef;
	}

	public void setVaultRef(String value) {
		this.vaultRef = value;
	}

	public String getObjectFlags() {
		return objectFlags;
	}

	public void setObjectFlags(String value) {
		this.objectFlags = value;
	}

	// Returns whatever was last set or unmarshalled, null included, with no copy made.
	public Mib getMib() {
		return mib;
	}

	public void setMib(Mib value) {
		this.mib = value;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String value) {
		this.icon = value;
	}

	public String getPolicyRef() {
		return policyRef;
	}

	public void setPolicyRef(String value) {
		this.policyRef = value;
	}

	public String getPhysicalid() {
		return physicalid;
	}

	public void setPhysicalid(String value) {
		this.physicalid = value;
	}

	public String getLogicalid() {
		return logicalid;
	}

	public void setLogicalid(String value) {
		this.logicalid = value;
	}

	public String getCestamp() {
		return cestamp;
	}

	public void setCestamp(String value) {
		this.cestamp = value;
	}

	public String getUpdatestamp() {
		return updatestamp;
	}

	public void setUpdatestamp(String value) {
		this.updatestamp = value;
	}

	public String getFamilyid() {
		return familyid;
	}

	public void setFamilyid(String value) {
		this.familyid = value;
	}

	public String getMajorid() {
		return majorid;
	}

	public void setMajorid(String value) {
		this.majorid = value;
	}

	public String getVersionid() {
		return versionid;
	}

	public void setVersionid(String value) {
		this.versionid = value;
	}

	public String getMinororder() {
		return minororder;
	}

	public void setMinororder(String value) {
		this.minororder = value;
	}

	public String getMajororder() {
		return majororder;
	}

	public void setMajororder(String value) {
		this.majororder = value;
	}

	public Published getPublished() {
		return published;
	}

	public void setPublished(Published value) {
		this.published = value;
	}

	// Returns null when the bestsofar element was absent and an empty instance when it was
	// present, so callers test for null to read the flag.
	public Bestsofar getBestsofar() {
		return bestsofar;
	}

	public void setBestsofar(Bestsofar value) {
		this.bestsofar = value;
	}

	public Owner getOwner() {
		return owner;
	}

	// Assigns without any check, so passing null means the required owner element is simply left
	// out when the object is marshalled.
	public void setOwner(Owner value) {
		this.owner = value;
	}

	public AltOwner1 getAltOwner1() {
		return altOwner1;
	}

	public void setAltOwner1(AltOwner1 value) {
		this.altOwner1 = value;
	}

	public Organization getOrganization() {
		return organization;
	}

	public void setOrganization(Organization value) {
		this.organization = value;
	}

	public AltOwner2 getAltOwner2() {
		return altOwner2;
	}

	public void setAltOwner2(AltOwner2 value) {
		this.altOwner2 = value;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project value) {
		this.project = value;
	}

	public Granted getGranted() {
		return granted;
	}

	public void setGranted(Granted value) {
		this.granted = value;
	}

	public GrantedList getGrantedList() {
		return grantedList;
	}

	public void setGrantedList(GrantedList value) {
		this.grantedList = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public CreationInfo getCreationInfo() {
		return creationInfo;
	}

	// Stores the reference as given; changing the passed object later also changes what this
	// object marshals.
	public void setCreationInfo(CreationInfo value) {
		this.creationInfo = value;
	}

	public ModificationInfo getModificationInfo() {
		return modificationInfo;
	}

	public void setModificationInfo(ModificationInfo value) {
		this.modificationInfo = value;
	}

	public Locker getLocker() {
		return locker;
	}

	public void setLocker(Locker value) {
		this.locker = value;
	}

	public Reservation getReservation() {
		return reservation;
	}

	public void setReservation(Reservation value) {
		this.reservation = value;
	}

	public OwnershipList getOwnershipList() {
		return ownershipList;
	}

	public void setOwnershipList(OwnershipList value) {
		this.ownershipList = value;
	}

	public InterfaceTypeRefList getInterfaceTypeRefList() {
		return interfaceTypeRefList;
	}

	public void setInterfaceTypeRefList(InterfaceTypeRefList value) {
		this.interfaceTypeRefList = value;
	}

	public AttributeList getAttributeList() {
		return attributeList;
	}

	public void setAttributeList(AttributeList value) {
		this.attributeList = value;
	}

	public StateList getStateList() {
		return stateList;
	}

	public void setStateList(StateList value) {
		this.stateList = value;
	}

	public Revisions getRevisions() {
		return revisions;
	}

	public void setRevisions(Revisions value) {
		this.revisions = value;
	}

	// Returns null when there is no historyList element, so callers must check for null before
	// they read its entries.
	public HistoryList getHistoryList() {
		return historyList;
	}

	public void setHistoryList(HistoryList value) {
		this.historyList = value;
	}

	public FromRelationshipList getFromRelationshipList() {
		return fromRelationshipList;
	}

	public void setFromRelationshipList(FromRelationshipList value) {
		this.fromRelationshipList = value;
	}

	public ToRelationshipList getToRelationshipList() {
		return toRelationshipList;
	}

	public void setToRelationshipList(ToRelationshipList value) {
		this.toRelationshipList = value;
	}

	public PathList getPathList() {
		return pathList;
	}

	public void setPathList(PathList value) {
		this.pathList = value;
	}

	public LinkList getLinkList() {
		return linkList;
	}

	public void setLinkList(LinkList value) {
		this.linkList = value;
	}

	public VcfileList getVcfileList() {
		return vcfileList;
	}

	public void setVcfileList(VcfileList value) {
		this.vcfileList = value;
	}

	public VcfolderList getVcfolderList() {
		return vcfolderList;
	}

	public void setVcfolderList(VcfolderList value) {
		this.vcfolderList = value;
	}

	public HadFiles getHadFiles() {
		return hadFiles;
	}

	public void setHadFiles(HadFiles value) {
		this.hadFiles = value;
	}

	public String getStoreType() {
		return storeType;
	}

	public void setStoreType(String value) {
		this.storeType = value;
	}

	// The folder list is another optional wrapper, null when its element is missing.
	public FolderList getFolderList() {
		return folderList;
	}

	public void setFolderList(FolderList value) {
		this.folderList = value;
	}

	public String getUnitRef() {
		return unitRef;
	}

	public void setUnitRef(String value) {
		this.unitRef = value;
	}

	public String getCompositionRelId() {
		return compositionRelId;
	}

	public void setCompositionRelId(String value) {
		this.compositionRelId = value;
	}

	public ComposeeList getComposeeList() {
		return composeeList;
	}

	public void setComposeeList(ComposeeList value) {
		this.composeeList = value;
	}

	// Returns null when the flag element was absent and an instance when it was present, just as
	// with the other marker fields.
	public InterfaceRulesFlag getInterfaceRulesFlag() {
		return interfaceRulesFlag;
	}

	public void setInterfaceRulesFlag(InterfaceRulesFlag value) {
		this.interfaceRulesFlag = value;
	}

	public SharedInheritedAccessFlag getSharedInheritedAccessFlag() {
		return sharedInheritedAccessFlag;
	}

	public void setSharedInheritedAccessFlag(SharedInheritedAccessFlag value) {
		this.sharedInheritedAccessFlag = value;
	}

	public String getId() {
		return id;
	}

	// Sets the id attribute value as given; the setter does not check it for uniqueness or format.
	public void setId(String value) {
		this.id = value;
	}

}
