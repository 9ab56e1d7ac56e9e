package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}datetime"/>
 *         &lt;element ref="{}agent"/>
 *         &lt;element ref="{}event"/>
 *         &lt;element ref="{}order" minOccurs="0"/>
 *         &lt;element ref="{}string" minOccurs="0"/>
 *         &lt;element ref="{}stateName" minOccurs="0"/>
 *         &lt;element ref="{}interface" minOccurs="0"/>
 *         &lt;element ref="{}vcIndex" minOccurs="0"/>
 *         &lt;element ref="{}tag" minOccurs="0"/>
 *         &lt;element ref="{}formatRef" minOccurs="0"/>
 *         &lt;element ref="{}fileName" minOccurs="0"/>
 *         &lt;element ref="{}signatureName" minOccurs="0"/>
 *         &lt;element ref="{}comment" minOccurs="0"/>
 *         &lt;element ref="{}previousRevision" minOccurs="0"/>
 *         &lt;element ref="{}relationshipName" minOccurs="0"/>
 *         &lt;element ref="{}fromObject" minOccurs="0"/>
 *         &lt;element ref="{}fromObjectId" minOccurs="0"/>
 *         &lt;element ref="{}toObject" minOccurs="0"/>
 *         &lt;element ref="{}toObjectId" minOccurs="0"/>
 *         &lt;element ref="{}name" minOccurs="0"/>
 *         &lt;element ref="{}value" minOccurs="0"/>
 *         &lt;element ref="{}owner" minOccurs="0"/>
 *         &lt;element ref="{}altOwner1" minOccurs="0"/>
 *         &lt;element ref="{}organization" minOccurs="0"/>
 *         &lt;element ref="{}altOwner2" minOccurs="0"/>
 *         &lt;element ref="{}project" minOccurs="0"/>
 *         &lt;element ref="{}description" minOccurs="0"/>
 *         &lt;element ref="{}objectOwner" minOccurs="0"/>
 *         &lt;element ref="{}objectType" minOccurs="0"/>
 *         &lt;element ref="{}objectName" minOccurs="0"/>
 *         &lt;element ref="{}objectRevision" minOccurs="0"/>
 *         &lt;element ref="{}objectKey" minOccurs="0"/>
 *         &lt;element ref="{}action" minOccurs="0"/>
 *         &lt;element ref="{}vaultRef" minOccurs="0"/>
 *         &lt;element ref="{}objectFlags" minOccurs="0"/>
 *         &lt;element ref="{}policyRef" minOccurs="0"/>
 *         &lt;element ref="{}grantor" minOccurs="0"/>
 *         &lt;element ref="{}grantee" minOccurs="0"/>
 *         &lt;element ref="{}wantsSignature" minOccurs="0"/>
 *         &lt;element ref="{}granteeAccess" minOccurs="0"/>
 *         &lt;element ref="{}replaces" minOccurs="0"/>
 *         &lt;element ref="{}replacesRevision" minOccurs="0"/>
 *         &lt;element ref="{}targetType" minOccurs="0"/>
 *         &lt;element ref="{}objectId" minOccurs="0"/>
 *         &lt;element ref="{}fromFormatRef" minOccurs="0"/>
 *         &lt;element ref="{}toFileName" minOccurs="0"/>
 *         &lt;element ref="{}reservedBy" minOccurs="0"/>
 *         &lt;element ref="{}was" minOccurs="0"/>
 *         &lt;element ref="{}for" minOccurs="0"/>
 *         &lt;element ref="{}ownershipHistory" minOccurs="0"/>
 *         &lt;element ref="{}changeKindType" minOccurs="0"/>
 *         &lt;element ref="{}changePhysicalid" minOccurs="0"/>
 *         &lt;element ref="{}changeMajorid" minOccurs="0"/>
 *         &lt;element ref="{}changeLogicalid" minOccurs="0"/>
 *         &lt;element ref="{}changeProxystamp" minOccurs="0"/>
 *         &lt;element ref="{}changeIsrelevant" minOccurs="0"/>
 *         &lt;element ref="{}changeUri" minOccurs="0"/>
 *         &lt;element ref="{}changeService" minOccurs="0"/>
 *         &lt;element ref="{}changeAppdata" minOccurs="0"/>
 *         &lt;element ref="{}creating" minOccurs="0"/>
 *         &lt;element ref="{}rawhistory" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "datetime",
    "agent",
    "event",
    "order",
    "string",
    "stateName",
    "_interface",
    "vcIndex",
    "tag",
    "formatRef",
    "fileName",
    "signatureName",
    "comment",
    "previousRevision",
    "relationshipName",
    "fromObject",
    "fromObjectId",
    "toObject",
    "toObjectId",
    "name",
    "value",
    "owner",
    "altOwner1",
    "organization",
    "altOwner2",
    "project",
    "description",
    "objectOwner",
    "objectType",
    "objectName",
    "objectRevision",
    "objectKey",
    "action",
    "vaultRef",
    "objectFlags",
    "policyRef",
    "grantor",
    "grantee",
    "wantsSignature",
    "granteeAccess",
    "replaces",
    "replacesRevision",
    "targetType",
    "objectId",
    "fromFormatRef",
    "toFileName",
    "reservedBy",
    "was",
    "_for",
    "ownershipHistory",
    "changeKindType",
    "changePhysicalid",
    "changeMajorid",
    "changeLogicalid",
    "changeProxystamp",
    "changeIsrelevant",
    "changeUri",
    "changeService",
    "changeAppdata",
    "creating",
    "rawhistory"
})
@XmlRootElement(name = "history")
public class History {

    // datetime, agent and event are the only required children of history, and must stay first and
    // in this order to match propOrder and the schema sequence.
    @XmlElement(required = true)
    protected String datetime;
    @XmlElement(required = true)
    protected String agent;
    @XmlElement(required = true)
    protected String event;
    // Every field from order to the end is optional and stays null when its element is missing.
    // Most are plain strings; the typed ones (PreviousRevision, FromObject, Owner and others) map
    // child elements that have their own structure.
    protected String order;
    protected String string;
    protected String stateName;
    // The field name carries a leading underscore because interface is a Java keyword. The XML
    // name is set explicitly, and propOrder refers to the field as _interface, so renaming the
    // field means changing propOrder as well.
    @XmlElement(name = "interface")
    protected String _interface;
    protected String vcIndex;
    protected String tag;
    protected String formatRef;
    protected String fileName;
    protected String signatureName;
    protected String comment;
    protected PreviousRevision previousRevision;
    protected String relationshipName;
    protected FromObject fromObject;
    protected FromObjectId fromObjectId;
    protected ToObject toObject;
    protected ToObjectId toObjectId;
    // This is the element named name, not a Java identifier clash; it maps like any other optional
    // string.
    protected String name;
    // The field is called value, the same as the setter parameters. Every setter writes
    // this.field, so setValue writes to the field and not to its own parameter.
    protected String value;
    protected Owner owner;
    protected AltOwner1 altOwner1;
    protected Organization organization;
    protected AltOwner2 altOwner2;
    protected Project project;
    protected String description;
    protected ObjectOwner objectOwner;
    protected String objectType;
    protected String objectName;
    protected String objectRevision;
    protected String objectKey;
    protected String action;
    protected String vaultRef;
    protected String objectFlags;
    protected String policyRef;
    protected Grantor grantor;
    protected Grantee grantee;
    protected WantsSignature wantsSignature;
    protected GranteeAccess granteeAccess;
    protected String replaces;
    protected String replacesRevision;
    protected String targetType;
    protected String objectId;
    protected String fromFormatRef;
    protected String toFileName;
    protected ReservedBy reservedBy;
    protected Was was;
    // The field uses a leading underscore because for is a Java keyword. The XML element name is
    // given explicitly, and propOrder lists the field as _for.
    @XmlElement(name = "for")
    protected For _for;
    protected String ownershipHistory;
    protected ChangeKindType changeKindType;
    protected ChangePhysicalid changePhysicalid;
    protected ChangeMajorid changeMajorid;
    protected ChangeLogicalid changeLogicalid;
    protected ChangeProxystamp changeProxystamp;
    protected ChangeIsrelevant changeIsrelevant;
    protected ChangeUri changeUri;
    protected ChangeService changeService;
    protected ChangeAppdata changeAppdata;
    protected String creating;
    protected String rawhistory;

    /**
     * Obtiene el valor de la propiedad datetime.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDatetime() {
        // This is an unparsed string; the class does no date parsing or format check.
        return datetime;
    }

    /**
     * Define el valor de la propiedad datetime.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDatetime(String value) {
        // Setting this required value to null goes unchecked here and produces output without
        // datetime that does not validate.
        this.datetime = value;
    }

    /**
     * Obtiene el valor de la propiedad agent.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAgent() {
        return agent;
    }

    /**
     * Define el valor de la propiedad agent.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAgent(String value) {
        // Setting this required value to null goes unchecked here and produces output without
        // agent that does not validate.
        this.agent = value;
    }

    /**
     * Obtiene el valor de la propiedad event.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEvent() {
        return event;
    }

    /**
     * Define el valor de la propiedad event.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEvent(String value) {
        // Setting this required value to null goes unchecked here and produces output without
        // event that does not validate.
        this.event = value;
    }

    /**
     * Obtiene el valor de la propiedad order.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOrder() {
        return order;
    }

    /**
     * Define el valor de la propiedad order.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOrder(String value) {
        this.order = value;
    }

    /**
     * Obtiene el valor de la propiedad string.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getString() {
        return string;
    }

    /**
     * Define el valor de la propiedad string.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setString(String value) {
        this.string = value;
    }

    /**
     * Obtiene el valor de la propiedad stateName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStateName() {
        return stateName;
    }

    /**
     * Define el valor de la propiedad stateName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStateName(String value) {
        this.stateName = value;
    }

    /**
     * Obtiene el valor de la propiedad interface.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInterface() {
        // The getter keeps the schema name getInterface while returning the underscored field.
        return _interface;
    }

    /**
     * Define el valor de la propiedad interface.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInterface(String value) {
        // A null here leaves out the interface element on marshal.
        this._interface = value;
    }

    /**
     * Obtiene el valor de la propiedad vcIndex.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVcIndex() {
        return vcIndex;
    }

    /**
     * Define el valor de la propiedad vcIndex.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVcIndex(String value) {
        this.vcIndex = value;
    }

    /**
     * Obtiene el valor de la propiedad tag.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTag() {
        return tag;
    }

    /**
     * Define el valor de la propiedad tag.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTag(String value) {
        this.tag = value;
    }

    /**
     * Obtiene el valor de la propiedad formatRef.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFormatRef() {
        return formatRef;
    }

    /**
     * Define el valor de la propiedad formatRef.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFormatRef(String value) {
        this.formatRef = value;
    }

    /**
     * Obtiene el valor de la propiedad fileName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Define el valor de la propiedad fileName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFileName(String value) {
        this.fileName = value;
    }

    /**
     * Obtiene el valor de la propiedad signatureName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSignatureName() {
        return signatureName;
    }

    /**
     * Define el valor de la propiedad signatureName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSignatureName(String value) {
        this.signatureName = value;
    }

    /**
     * Obtiene el valor de la propiedad comment.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getComment() {
        return comment;
    }

    /**
     * Define el valor de la propiedad comment.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setComment(String value) {
        this.comment = value;
    }

    /**
     * Obtiene el valor de la propiedad previousRevision.
     * 
     * @return
     *     possible object is
     *     {@link PreviousRevision }
     *     
     */
    public PreviousRevision getPreviousRevision() {
        return previousRevision;
    }

    /**
     * Define el valor de la propiedad previousRevision.
     * 
     * @param value
     *     allowed object is
     *     {@link PreviousRevision }
     *     
     */
    public void setPreviousRevision(PreviousRevision value) {
        this.previousRevision = value;
    }

    /**
     * Obtiene el valor de la propiedad relationshipName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelationshipName() {
        return relationshipName;
    }

    /**
     * Define el valor de la propiedad relationshipName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRelationshipName(String value) {
        this.relationshipName = value;
    }

    /**
     * Obtiene el valor de la propiedad fromObject.
     * 
     * @return
     *     possible object is
     *     {@link FromObject }
     *     
     */
    public FromObject getFromObject() {
        return fromObject;
    }

    /**
     * Define el valor de la propiedad fromObject.
     * 
     * @param value
     *     allowed object is
     *     {@link FromObject }
     *     
     */
    public void setFromObject(FromObject value) {
        this.fromObject = value;
    }

    /**
     * Obtiene el valor de la propiedad fromObjectId.
     * 
     * @return
     *     possible object is
     *     {@link FromObjectId }
     *     
     */
    public FromObjectId getFromObjectId() {
        return fromObjectId;
    }

    /**
     * Define el valor de la propiedad fromObjectId.
     * 
     * @param value
     *     allowed object is
     *     {@link FromObjectId }
     *     
     */
    public void setFromObjectId(FromObjectId value) {
        this.fromObjectId = value;
    }

    /**
     * Obtiene el valor de la propiedad toObject.
     * 
     * @return
     *     possible object is
     *     {@link ToObject }
     *     
     */
    public ToObject getToObject() {
        return toObject;
    }

    /**
     * Define el valor de la propiedad toObject.
     * 
     * @param value
     *     allowed object is
     *     {@link ToObject }
     *     
     */
    public void setToObject(ToObject value) {
        this.toObject = value;
    }

    /**
     * Obtiene el valor de la propiedad toObjectId.
     * 
     * @return
     *     possible object is
     *     {@link ToObjectId }
     *     
     */
    public ToObjectId getToObjectId() {
        return toObjectId;
    }

    /**
     * Define el valor de la propiedad toObjectId.
     * 
     * @param value
     *     allowed object is
     *     {@link ToObjectId }
     *     
     */
    public void setToObjectId(ToObjectId value) {
        this.toObjectId = value;
    }

    /**
     * Obtiene el valor de la propiedad name.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Define el valor de la propiedad name.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Obtiene el valor de la propiedad value.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Define el valor de la propiedad value.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        // The parameter is written through this.value, so it lands in the field and not on the
        // local variable of the same name.
        this.value = value;
    }

    /**
     * Obtiene el valor de la propiedad owner.
     * 
     * @return
     *     possible object is
     *     {@link Owner }
     *     
     */
    public Owner getOwner() {
        return owner;
    }

    /**
     * Define el valor de la propiedad owner.
     * 
     * @param value
     *     allowed object is
     *     {@link Owner }
     *     
     */
    public void setOwner(Owner value) {
        this.owner = value;
    }

    /**
     * Obtiene el valor de la propiedad altOwner1.
     * 
     * @return
     *     possible object is
     *     {@link AltOwner1 }
     *     
     */
    public AltOwner1 getAltOwner1() {
        return altOwner1;
    }

    /**
     * Define el valor de la propiedad altOwner1.
     * 
     * @param value
     *     allowed object is
     *     {@link AltOwner1 }
     *     
     */
    public void setAltOwner1(AltOwner1 value) {
        this.altOwner1 = value;
    }

    /**
     * Obtiene el valor de la propiedad organization.
     * 
     * @return
     *     possible object is
     *     {@link Organization }
     *     
     */
    public Organization getOrganization() {
        return organization;
    }

    /**
     * Define el valor de la propiedad organization.
     * 
     * @param value
     *     allowed object is
     *     {@link Organization }
     *     
     */
    public void setOrganization(Organization value) {
        this.organization = value;
    }

    /**
     * Obtiene el valor de la propiedad altOwner2.
     * 
     * @return
     *     possible object is
     *     {@link AltOwner2 }
     *     
     */
    public AltOwner2 getAltOwner2() {
        return altOwner2;
    }

    /**
     * Define el valor de la propiedad altOwner2.
     * 
     * @param value
     *     allowed object is
     *     {@link AltOwner2 }
     *     
     */
    public void setAltOwner2(AltOwner2 value) {
        this.altOwner2 = value;
    }

    /**
     * Obtiene el valor de la propiedad project.
     * 
     * @return
     *     possible object is
     *     {@link Project }
     *     
     */
    public Project getProject() {
        return project;
    }

    /**
     * Define el valor de la propiedad project.
     * 
     * @param value
     *     allowed object is
     *     {@link Project }
     *     
     */
    public void setProject(Project value) {
        this.project = value;
    }

    /**
     * Obtiene el valor de la propiedad description.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Define el valor de la propiedad description.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Obtiene el valor de la propiedad objectOwner.
     * 
     * @return
     *     possible object is
     *     {@link ObjectOwner }
     *     
     */
    public ObjectOwner getObjectOwner() {
        return objectOwner;
    }

    /**
     * Define el valor de la propiedad objectOwner.
     * 
     * @param value
     *     allowed object is
     *     {@link ObjectOwner }
     *     
     */
    public void setObjectOwner(ObjectOwner value) {
        this.objectOwner = value;
    }

    /**
     * Obtiene el valor de la propiedad objectType.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectType() {
        return objectType;
    }

    /**
     * Define el valor de la propiedad objectType.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectType(String value) {
        this.objectType = value;
    }

    /**
     * Obtiene el valor de la propiedad objectName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectName() {
        return objectName;
    }

    /**
     * Define el valor de la propiedad objectName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectName(String value) {
        this.objectName = value;
    }

    /**
     * Obtiene el valor de la propiedad objectRevision.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectRevision() {
        return objectRevision;
    }

    /**
     * Define el valor de la propiedad objectRevision.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectRevision(String value) {
        this.objectRevision = value;
    }

    /**
     * Obtiene el valor de la propiedad objectKey.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectKey() {
        return objectKey;
    }

    /**
     * Define el valor de la propiedad objectKey.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectKey(String value) {
        this.objectKey = value;
    }

    /**
     * Obtiene el valor de la propiedad action.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAction() {
        return action;
    }

    /**
     * Define el valor de la propiedad action.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAction(String value) {
        this.action = value;
    }

    /**
     * Obtiene el valor de la propiedad vaultRef.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVaultRef() {
        return vaultRef;
    }

    /**
     * Define el valor de la propiedad vaultRef.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVaultRef(String value) {
        this.vaultRef = value;
    }

    /**
     * Obtiene el valor de la propiedad objectFlags.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectFlags() {
        return objectFlags;
    }

    /**
     * Define el valor de la propiedad objectFlags.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectFlags(String value) {
        this.objectFlags = value;
    }

    /**
     * Obtiene el valor de la propiedad policyRef.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPolicyRef() {
        return policyRef;
    }

    /**
     * Define el valor de la propiedad policyRef.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPolicyRef(String value) {
        this.policyRef = value;
    }

    /**
     * Obtiene el valor de la propiedad grantor.
     * 
     * @return
     *     possible object is
     *     {@link Grantor }
     *     
     */
    public Grantor getGrantor() {
        return grantor;
    }

    /**
     * Define el valor de la propiedad grantor.
     * 
     * @param value
     *     allowed object is
     *     {@link Grantor }
     *     
     */
    public void setGrantor(Grantor value) {
        this.grantor = value;
    }

    /**
     * Obtiene el valor de la propiedad grantee.
     * 
     * @return
     *     possible object is
     *     {@link Grantee }
     *     
     */
    public Grantee getGrantee() {
        return grantee;
    }

    /**
     * Define el valor de la propiedad grantee.
     * 
     * @param value
     *     allowed object is
     *     {@link Grantee }
     *     
     */
    public void setGrantee(Grantee value) {
        this.grantee = value;
    }

    /**
     * Obtiene el valor de la propiedad wantsSignature.
     * 
     * @return
     *     possible object is
     *     {@link WantsSignature }
     *     
     */
    public WantsSignature getWantsSignature() {
        return wantsSignature;
    }

    /**
     * Define el valor de la propiedad wantsSignature.
     * 
     * @param value
     *     allowed object is
     *     {@link WantsSignature }
     *     
     */
    public void setWantsSignature(WantsSignature value) {
        this.wantsSignature = value;
    }

    /**
     * Obtiene el valor de la propiedad granteeAccess.
     * 
     * @return
     *     possible object is
     *     {@link GranteeAccess }
     *     
     */
    public GranteeAccess getGranteeAccess() {
        return granteeAccess;
    }

    /**
     * Define el valor de la propiedad granteeAccess.
     * 
     * @param value
     *     allowed object is
     *     {@link GranteeAccess }
     *     
     */
    public void setGranteeAccess(GranteeAccess value) {
        this.granteeAccess = value;
    }

    /**
     * Obtiene el valor de la propiedad replaces.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReplaces() {
        return replaces;
    }

    /**
     * Define el valor de la propiedad replaces.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReplaces(String value) {
        this.replaces = value;
    }

    /**
     * Obtiene el valor de la propiedad replacesRevision.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReplacesRevision() {
        return replacesRevision;
    }

    /**
     * Define el valor de la propiedad replacesRevision.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReplacesRevision(String value) {
        this.replacesRevision = value;
    }

    /**
     * Obtiene el valor de la propiedad targetType.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTargetType() {
        return targetType;
    }

    /**
     * Define el valor de la propiedad targetType.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTargetType(String value) {
        this.targetType = value;
    }

    /**
     * Obtiene el valor de la propiedad objectId.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * Define el valor de la propiedad objectId.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setObjectId(String value) {
        this.objectId = value;
    }

    /**
     * Obtiene el valor de la propiedad fromFormatRef.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFromFormatRef() {
        return fromFormatRef;
    }

    /**
     * Define el valor de la propiedad fromFormatRef.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFromFormatRef(String value) {
        this.fromFormatRef = value;
    }

    /**
     * Obtiene el valor de la propiedad toFileName.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getToFileName() {
        return toFileName;
    }

    /**
     * Define el valor de la propiedad toFileName.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setToFileName(String value) {
        this.toFileName = value;
    }

    /**
     * Obtiene el valor de la propiedad reservedBy.
     * 
     * @return
     *     possible object is
     *     {@link ReservedBy }
     *     
     */
    public ReservedBy getReservedBy() {
        return reservedBy;
    }

    /**
     * Define el valor de la propiedad reservedBy.
     * 
     * @param value
     *     allowed object is
     *     {@link ReservedBy }
     *     
     */
    public void setReservedBy(ReservedBy value) {
        this.reservedBy = value;
    }

    /**
     * Obtiene el valor de la propiedad was.
     * 
     * @return
     *     possible object is
     *     {@link Was }
     *     
     */
    public Was getWas() {
        return was;
    }

    /**
     * Define el valor de la propiedad was.
     * 
     * @param value
     *     allowed object is
     *     {@link Was }
     *     
     */
    public void setWas(Was value) {
        this.was = value;
    }

    /**
     * Obtiene el valor de la propiedad for.
     * 
     * @return
     *     possible object is
     *     {@link For }
     *     
     */
    public For getFor() {
        // The getter keeps the schema name getFor while returning the underscored field.
        return _for;
    }

    /**
     * Define el valor de la propiedad for.
     * 
     * @param value
     *     allowed object is
     *     {@link For }
     *     
     */
    public void setFor(For value) {
        // A null here leaves out the for element on marshal.
        this._for = value;
    }

    /**
     * Obtiene el valor de la propiedad ownershipHistory.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOwnershipHistory() {
        return ownershipHistory;
    }

    /**
     * Define el valor de la propiedad ownershipHistory.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOwnershipHistory(String value) {
        this.ownershipHistory = value;
    }

    /**
     * Obtiene el valor de la propiedad changeKindType.
     * 
     * @return
     *     possible object is
     *     {@link ChangeKindType }
     *     
     */
    public ChangeKindType getChangeKindType() {
        return changeKindType;
    }

    /**
     * Define el valor de la propiedad changeKindType.
     * 
     * @param value
     *     allowed object is
     *     {@link ChangeKindType }
     *     
     */
    public void setChangeKindType(ChangeKindType value) {
        this.changeKindType = value;
    }

    /**
     * Obtiene el valor de la propiedad changePhysicalid.
     * 
     * @return
     *     possible object is
     *     {@link ChangePhysicalid }
     *     
     */
    public ChangePhysicalid getChangePhysicalid() {
        return changePhysicalid;
    }

    /**
     * Define el valor de la propiedad changePhysicalid.
     * 
     * @param value
     *     allowed object is
     *     {@link ChangePhysicalid }
     *     
     */
    public void setChangePhysicalid(ChangePhysicalid value) {
        this.changePhysicalid = value;
    }

    /**
     * Obtiene el valor de la propiedad changeMajorid.
     * 
     * @return
     *     possible object is
     *     {@link ChangeMajorid }
     *     
     */
    public ChangeMajorid getChangeMajorid() {
        return changeMajorid;
    }

    /**
     * Define el valor de la propiedad changeMajorid.
     * 
     * @param value
     *     allowed object is
     *     {@link ChangeMajorid }
     *     
     */
    public void setChangeMajorid(ChangeMajorid value) {
        this.changeMajorid = value;
    }

    /**
     * Obtiene el valor de la propiedad changeLogicalid.
     * 
     * @return
     *     possible object is
     *     {@link ChangeLogicalid }
     *     
     */
    public ChangeLogicalid getChangeLogicalid() {
        return changeLogicalid;
    }

    /**
     * Define el valor de la propiedad changeLogicalid.
     * 
     * @param value
     *     allowed object is
     *     {@link ChangeLogicalid }
     *     
     */
    public void setChangeLogicalid(ChangeLogicalid value) {
        this.changeLogicalid = value;
    }

    /**
     * Obtiene el valor de la propiedad changeProxystamp.
     * 
     * @return
     *     possible object is
     *     {@link ChangeProxystamp }
     *     
     */
    public ChangeProxystamp getChangeProxystamp() {
        return changeProxystamp;
    }

    /**
     * Define el valor de la propiedad changeProxystamp.
     * 
     * @param value
     *     allowed object is
     *     {@link ChangeProxystamp }
     *     
     */
    public void setChangeProxystamp(ChangeProxystamp value) {
        this.changeProxystamp = value;
    }

    /**
     * Obtiene el valor de la propiedad changeIsrelevant.
     * 
     * @return
     *     possible object is
     *     {@link ChangeIsrelevant }
     *     
     */
    public ChangeIsrelevant getChangeIsrelevant() {
        return changeIsrelevant;
    }

    /**
     * Define el valor de la propiedad changeIsrelevant.
     * 
     * @param value
     *     allowed object is
     *     {@link ChangeIsrelevant }
     *     
     */
    public void setChangeIsrelevant(ChangeIsrelevant value) {
        this.changeIsrelevant = value;
    }

    /**
     * Obtiene el valor de la propiedad changeUri.
     * 
     * @return
     *     possible object is
     *     {@link ChangeUri }
     *     
     */
    public ChangeUri getChangeUri() {
        return changeUri;
    }

    /**
     * Define el valor de la propiedad changeUri.
     * 
     * @param value
     *     allowed object is
     *     {@link ChangeUri }
     *     
     */
    public void setChangeUri(ChangeUri value) {
        this.changeUri = value;
    }

    /**
     * Obtiene el valor de la propiedad changeService.
     * 
     * @return
     *     possible object is
     *     {@link ChangeService }
     *     
     */
    public ChangeService getChangeService() {
        return changeService;
    }

    /**
     * Define el valor de la propiedad changeService.
     * 
     * @param value
     *     allowed object is
     *     {@link ChangeService }
     *     
     */
    public void setChangeService(ChangeService value) {
        this.changeService = value;
    }

    /**
     * Obtiene el valor de la propiedad changeAppdata.
     * 
     * @return
     *     possible object is
     *     {@link ChangeAppdata }
     *     
     */
    public ChangeAppdata getChangeAppdata() {
        return changeAppdata;
    }

    /**
     * Define el valor de la propiedad changeAppdata.
     * 
     * @param value
     *     allowed object is
     *     {@link ChangeAppdata }
     *     
     */
    public void setChangeAppdata(ChangeAppdata value) {
        this.changeAppdata = value;
    }

    /**
     * Obtiene el valor de la propiedad creating.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCreating() {
        return creating;
    }

    /**
     * Define el valor de la propiedad creating.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCreating(String value) {
        this.creating = value;
    }

    /**
     * Obtiene el valor de la propiedad rawhistory.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRawhistory() {
        // This is kept as an opaque string; nothing here parses or splits it.
        return rawhistory;
    }

    /**
     * Define el valor de la propiedad rawhistory.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRawhistory(String value) {
        this.rawhistory = value;
    }

}
