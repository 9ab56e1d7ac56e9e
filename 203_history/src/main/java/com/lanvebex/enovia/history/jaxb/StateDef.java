package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "icon",
    "revisionable",
    "majorrevisionable",
    "published",
    "versionable",
    "autoPromotion",
    "checkoutHistory",
    "routeMessage",
    "routeUser",
    "notifyMessage",
    "notifyUserList",
    "notifyAllSigners",
    "actionProgram",
    "checkProgram",
    "ownerAccess",
    "ownerRevoke",
    "publicAccess",
    "publicRevoke",
    "userAccessList",
    "signatureDefList",
    "triggerList",
    "propertyList",
    "enforceReserveAccess",
    "splitChangeTypeInterfaceAccess"
})
@XmlRootElement(name = "stateDef")
public class StateDef {

    // No field in this type is marked required. A stateDef that is empty apart from its element
    // tag unmarshals into an object where every field is null.
    protected String name;
    // The 25 fields are written out in the order given by propOrder, not by declaration order.
    // Adding or renaming a field requires a matching propOrder entry, or the JAXB context will
    // fail to build.
    protected String icon;
    // Several elements carry no data themselves: the revisionable group, autoPromotion,
    // checkoutHistory, notifyAllSigners, enforceReserveAccess and splitChangeTypeInterfaceAccess.
    // Their presence or absence is the information. Setting one to null removes its element from
    // the output.
    protected Revisionable revisionable;
    protected Majorrevisionable majorrevisionable;
    protected Published published;
    protected Versionable versionable;
    protected AutoPromotion autoPromotion;
    protected CheckoutHistory checkoutHistory;
    // The routeMessage and notifyMessage elements are plain strings, while the user lists they go
    // with are separate objects. Each member of these pairs can be present without the other.
    protected String routeMessage;
    protected RouteUser routeUser;
    protected String notifyMessage;
    protected NotifyUserList notifyUserList;
    protected NotifyAllSigners notifyAllSigners;
    // The action and check programs are held as objects, and a null means the element is omitted.
    protected ActionProgram actionProgram;
    protected CheckProgram checkProgram;
    // Grant and revoke are held as independent fields for both owner and public. Nothing here
    // stops both from being set or keeps them consistent with each other.
    protected OwnerAccess ownerAccess;
    // Like ownerAccess, this element is optional and stays null when absent.
    protected OwnerRevoke ownerRevoke;
    protected PublicAccess publicAccess;
    protected PublicRevoke publicRevoke;
    // The userAccessList, signatureDefList, triggerList and propertyList fields are wrapper
    // objects. A null wrapper and a wrapper holding an empty list marshal differently.
    protected UserAccessList userAccessList;
    protected SignatureDefList signatureDefList;
    protected TriggerList triggerList;
    protected PropertyList propertyList;
    // This field appears near the end of propOrder, so its element must come after propertyList in
    // the XML.
    protected EnforceReserveAccess enforceReserveAccess;
    // This is the last element in propOrder. Any element added after it must also be appended to
    // that list.
    protected SplitChangeTypeInterfaceAccess splitChangeTypeInterfaceAccess;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        // This returns null when no name element was present.
        return name;
    }

    /**
     * Sets the value of the name property.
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
     * Gets the value of the icon property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIcon() {
        // The icon value is opaque text and is not decoded here.
        return icon;
    }

    /**
     * Sets the value of the icon property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIcon(String value) {
        this.icon = value;
    }

    /**
     * Gets the value of the revisionable property.
     * 
     * @return
     *     possible object is
     *     {@link Revisionable }
     *     
     */
    public Revisionable getRevisionable() {
        return revisionable;
    }

    /**
     * Sets the value of the revisionable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Revisionable }
     *     
     */
    public void setRevisionable(Revisionable value) {
        this.revisionable = value;
    }

    /**
     * Gets the value of the majorrevisionable property.
     * 
     * @return
     *     possible object is
     *     {@link Majorrevisionable }
     *     
     */
    public Majorrevisionable getMajorrevisionable() {
        return majorrevisionable;
    }

    /**
     * Sets the value of the majorrevisionable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Majorrevisionable }
     *     
     */
    public void setMajorrevisionable(Majorrevisionable value) {
        this.majorrevisionable = value;
    }

    /**
     * Gets the value of the published property.
     * 
     * @return
     *     possible object is
     *     {@link Published }
     *     
     */
    public Published getPublished() {
        return published;
    }

    /**
     * Sets the value of the published property.
     * 
     * @param value
     *     allowed object is
     *     {@link Published }
     *     
     */
    public void setPublished(Published value) {
        this.published = value;
    }

    /**
     * Gets the value of the versionable property.
     * 
     * @return
     *     possible object is
     *     {@link Versionable }
     *     
     */
    public Versionable getVersionable() {
        return versionable;
    }

    /**
     * Sets the value of the versionable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Versionable }
     *     
     */
    public void setVersionable(Versionable value) {
        this.versionable = value;
    }

    /**
     * Gets the value of the autoPromotion property.
     * 
     * @return
     *     possible object is
     *     {@link AutoPromotion }
     *     
     */
    public AutoPromotion getAutoPromotion() {
        // Presence of the returned object means the autoPromotion element appeared in the XML. A
        // null means it did not.
        return autoPromotion;
    }

    /**
     * Sets the value of the autoPromotion property.
     * 
     * @param value
     *     allowed object is
     *     {@link AutoPromotion }
     *     
     */
    public void setAutoPromotion(AutoPromotion value) {
        this.autoPromotion = value;
    }

    /**
     * Gets the value of the checkoutHistory property.
     * 
     * @return
     *     possible object is
     *     {@link CheckoutHistory }
     *     
     */
    public CheckoutHistory getCheckoutHistory() {
        return checkoutHistory;
    }

    /**
     * Sets the value of the checkoutHistory property.
     * 
     * @param value
     *     allowed object is
     *     {@link CheckoutHistory }
     *     
     */
    public void setCheckoutHistory(CheckoutHistory value) {
        this.checkoutHistory = value;
    }

    /**
     * Gets the value of the routeMessage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRouteMessage() {
        // The route message text is returned unchanged.
        return routeMessage;
    }

    /**
     * Sets the value of the routeMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRouteMessage(String value) {
        this.routeMessage = value;
    }

    /**
     * Gets the value of the routeUser property.
     * 
     * @return
     *     possible object is
     *     {@link RouteUser }
     *     
     */
    public RouteUser getRouteUser() {
        return routeUser;
    }

    /**
     * Sets the value of the routeUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link RouteUser }
     *     
     */
    public void setRouteUser(RouteUser value) {
        this.routeUser = value;
    }

    /**
     * Gets the value of the notifyMessage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNotifyMessage() {
        return notifyMessage;
    }

    /**
     * Sets the value of the notifyMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNotifyMessage(String value) {
        this.notifyMessage = value;
    }

    /**
     * Gets the value of the notifyUserList property.
     * 
     * @return
     *     possible object is
     *     {@link NotifyUserList }
     *     
     */
    public NotifyUserList getNotifyUserList() {
        return notifyUserList;
    }

    /**
     * Sets the value of the notifyUserList property.
     * 
     * @param value
     *     allowed object is
     *     {@link NotifyUserList }
     *     
     */
    public void setNotifyUserList(NotifyUserList value) {
        this.notifyUserList = value;
    }

    /**
     * Gets the value of the notifyAllSigners property.
     * 
     * @return
     *     possible object is
     *     {@link NotifyAllSigners }
     *     
     */
    public NotifyAllSigners getNotifyAllSigners() {
        // A non-null result only means the element was present, because the type carries no value.
        return notifyAllSigners;
    }

    /**
     * Sets the value of the notifyAllSigners property.
     * 
     * @param value
     *     allowed object is
     *     {@link NotifyAllSigners }
     *     
     */
    public void setNotifyAllSigners(NotifyAllSigners value) {
        this.notifyAllSigners = value;
    }

    /**
     * Gets the value of the actionProgram property.
     * 
     * @return
     *     possible object is
     *     {@link ActionProgram }
     *     
     */
    public ActionProgram getActionProgram() {
        return actionProgram;
    }

    /**
     * Sets the value of the actionProgram property.
     * 
     * @param value
     *     allowed object is
     *     {@link ActionProgram }
     *     
     */
    public void setActionProgram(ActionProgram value) {
        this.actionProgram = value;
    }

    /**
     * Gets the value of the checkProgram property.
     * 
     * @return
     *     possible object is
     *     {@link CheckProgram }
     *     
     */
    public CheckProgram getCheckProgram() {
        return checkProgram;
    }

    /**
     * Sets the value of the checkProgram property.
     * 
     * @param value
     *     allowed object is
     *     {@link CheckProgram }
     *     
     */
    public void setCheckProgram(CheckProgram value) {
        this.checkProgram = value;
    }

    /**
     * Gets the value of the ownerAccess property.
     * 
     * @return
     *     possible object is
     *     {@link OwnerAccess }
     *     
     */
    public OwnerAccess getOwnerAccess() {
        // This getter and the one for ownerRevoke are independent. Both results may be non-null at
        // the same time.
        return ownerAccess;
    }

    /**
     * Sets the value of the ownerAccess property.
     * 
     * @param value
     *     allowed object is
     *     {@link OwnerAccess }
     *     
     */
    public void setOwnerAccess(OwnerAccess value) {
        this.ownerAccess = value;
    }

    /**
     * Gets the value of the ownerRevoke property.
     * 
     * @return
     *     possible object is
     *     {@link OwnerRevoke }
     *     
     */
    public OwnerRevoke getOwnerRevoke() {
        return ownerRevoke;
    }

    /**
     * Sets the value of the ownerRevoke property.
     * 
     * @param value
     *     allowed object is
     *     {@link OwnerRevoke }
     *     
     */
    public void setOwnerRevoke(OwnerRevoke value) {
        this.ownerRevoke = value;
    }

    /**
     * Gets the value of the publicAccess property.
     * 
     * @return
     *     possible object is
     *     {@link PublicAccess }
     *     
     */
    public PublicAccess getPublicAccess() {
        return publicAccess;
    }

    /**
     * Sets the value of the publicAccess property.
     * 
     * @param value
     *     allowed object is
     *     {@link PublicAccess }
     *     
     */
    public void setPublicAccess(PublicAccess value) {
        this.publicAccess = value;
    }

    /**
     * Gets the value of the publicRevoke property.
     * 
     * @return
     *     possible object is
     *     {@link PublicRevoke }
     *     
     */
    public PublicRevoke getPublicRevoke() {
        return publicRevoke;
    }

    /**
     * Sets the value of the publicRevoke property.
     * 
     * @param value
     *     allowed object is
     *     {@link PublicRevoke }
     *     
     */
    public void setPublicRevoke(PublicRevoke value) {
        this.publicRevoke = value;
    }

    /**
     * Gets the value of the userAccessList property.
     * 
     * @return
     *     possible object is
     *     {@link UserAccessList }
     *     
     */
    public UserAccessList getUserAccessList() {
        return userAccessList;
    }

    /**
     * Sets the value of the userAccessList property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserAccessList }
     *     
     */
    public void setUserAccessList(UserAccessList value) {
        this.userAccessList = value;
    }

    /**
     * Gets the value of the signatureDefList property.
     * 
     * @return
     *     possible object is
     *     {@link SignatureDefList }
     *     
     */
    public SignatureDefList getSignatureDefList() {
        // This may return null, so callers must check before reading the list inside.
        return signatureDefList;
    }

    /**
     * Sets the value of the signatureDefList property.
     * 
     * @param value
     *     allowed object is
     *     {@link SignatureDefList }
     *     
     */
    public void setSignatureDefList(SignatureDefList value) {
        this.signatureDefList = value;
    }

    /**
     * Gets the value of the triggerList property.
     * 
     * @return
     *     possible object is
     *     {@link TriggerList }
     *     
     */
    public TriggerList getTriggerList() {
        return triggerList;
    }

    /**
     * Sets the value of the triggerList property.
     * 
     * @param value
     *     allowed object is
     *     {@link TriggerList }
     *     
     */
    public void setTriggerList(TriggerList value) {
        // Assigning null here drops the triggerList element entirely on marshal.
        this.triggerList = value;
    }

    /**
     * Gets the value of the propertyList property.
     * 
     * @return
     *     possible object is
     *     {@link PropertyList }
     *     
     */
    public PropertyList getPropertyList() {
        return propertyList;
    }

    /**
     * Sets the value of the propertyList property.
     * 
     * @param value
     *     allowed object is
     *     {@link PropertyList }
     *     
     */
    public void setPropertyList(PropertyList value) {
        this.propertyList = value;
    }

    /**
     * Gets the value of the enforceReserveAccess property.
     * 
     * @return
     *     possible object is
     *     {@link EnforceReserveAccess }
     *     
     */
    public EnforceReserveAccess getEnforceReserveAccess() {
        return enforceReserveAccess;
    }

    /**
     * Sets the value of the enforceReserveAccess property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnforceReserveAccess }
     *     
     */
    public void setEnforceReserveAccess(EnforceReserveAccess value) {
        this.enforceReserveAccess = value;
    }

    /**
     * Gets the value of the splitChangeTypeInterfaceAccess property.
     * 
     * @return
     *     possible object is
     *     {@link SplitChangeTypeInterfaceAccess }
     *     
     */
    public SplitChangeTypeInterfaceAccess getSplitChangeTypeInterfaceAccess() {
        // As a marker element, this is meaningful only by being null or non-null.
        return splitChangeTypeInterfaceAccess;
    }

    /**
     * Sets the value of the splitChangeTypeInterfaceAccess property.
     * 
     * @param value
     *     allowed object is
     *     {@link SplitChangeTypeInterfaceAccess }
     *     
     */
    public void setSplitChangeTypeInterfaceAccess(SplitChangeTypeInterfaceAccess value) {
        // Passing null removes the marker from the output.
        this.splitChangeTypeInterfaceAccess = value;
    }

}
