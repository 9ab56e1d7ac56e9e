/*
 * Holds one optional child element per access right of a JAXB-bound access element, plus all and
 * none, each as a reference to its own element class. Because of FIELD access, JAXB fills and
 * reads the fields directly, so unmarshalling bypasses the setters. A field left null means its
 * element was absent on reading, and it is omitted on writing. A non-null field means the element
 * is present. Outside Java code sees and changes which elements are present only through the
 * getter and setter pairs, each of which just reads or replaces one field.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the order in which present child elements are written, from all and none through
 * the content reserve pair, whatever order the setters were called in. Every listed name must
 * match a field, and each mapped field must be listed, or JAXB rejects the class when the context
 * is created. A new right therefore needs both a field and an entry here. The empty type name
 * makes the type anonymous in a generated schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "all", "none", "readAccess", "modifyAccess", "deleteAccess", "checkoutAccess",
        "checkinAccess", "lockAccess", "unlockAccess", "changeOwnerAccess", "createAccess", "promoteAccess",
        "demoteAccess", "enableAccess", "disableAccess", "overrideAccess", "scheduleAccess", "reviseAccess",
        "changeVaultAccess", "changeNameAccess", "changePolicyAccess", "changeTypeAccess", "fromConnectAccess",
        "toConnectAccess", "fromDisconnectAccess", "toDisconnectAccess", "freezeAccess", "thawAccess", "executeAccess",
        "modifyFormAccess", "viewFormAccess", "grantAccess", "revokeAccess", "showAccess", "majorreviseAccess",
        "approveAccess", "rejectAccess", "ignoreAccess", "reserveAccess", "unreserveAccess", "changeSOVAccess",
        "addInterfaceAccess", "removeInterfaceAccess", "branchchangenameAccess", "branchinitAccess",
        "branchdeleteAccess", "branchmodifyAccess", "branchfromAccess", "branchrestoreAccess", "branchmergeAccess",
        "branchactivateAccess", "branchdeactivateAccess", "contentreserveAccess", "contentunreserveAccess" })
@XmlRootElement(name = "access")
public class Access {

    // all and none are separate optional elements. Nothing here stops both being set together, or
    // being set alongside individual rights, so their combined meaning is left to whoever reads
    // the object.
    protected All all;
    protected None none;
    // Each field maps an element named exactly like the field, since no XmlElement annotation
    // renames it. For example, readAccess reads and writes a readAccess child element, and none of
    // these elements is marked required.
    protected ReadAccess readAccess;
    protected ModifyAccess modifyAccess;
    protected DeleteAccess deleteAccess;
    protected CheckoutAccess checkoutAccess;
    protected CheckinAccess checkinAccess;
    protected LockAccess lockAccess;
    protected UnlockAccess unlockAccess;
    // Field names keep the capitalisation of the element names, such as changeOwnerAccess, because
    // the default element name comes from the field name. Renaming a field silently changes the
    // XML it matches.
    protected ChangeOwnerAccess changeOwnerAccess;
    protected CreateAccess createAccess;
    protected PromoteAccess promoteAccess;
    protected DemoteAccess demoteAccess;
    protected EnableAccess enableAccess;
    protected DisableAccess disableAccess;
    protected OverrideAccess overrideAccess;
    protected ScheduleAccess scheduleAccess;
    protected ReviseAccess reviseAccess;
    protected ChangeVaultAccess changeVaultAccess;
    protected ChangeNameAccess changeNameAccess;
    protected ChangePolicyAccess changePolicyAccess;
    protected ChangeTypeAccess changeTypeAccess;
    // The four connect and disconnect fields are independent. Setting fromConnectAccess does not
    // imply toConnectAccess, and each one is written as its own element in its propOrder position.
    protected FromConnectAccess fromConnectAccess;
    protected ToConnectAccess toConnectAccess;
    protected FromDisconnectAccess fromDisconnectAccess;
    protected ToDisconnectAccess toDisconnectAccess;
    // freezeAccess and thawAccess are independent elements, and nothing ties one being set to the
    // other being set.
    protected FreezeAccess freezeAccess;
    protected ThawAccess thawAccess;
    protected ExecuteAccess executeAccess;
    protected ModifyFormAccess modifyFormAccess;
    protected ViewFormAccess viewFormAccess;
    protected GrantAccess grantAccess;
    protected RevokeAccess revokeAccess;
    protected ShowAccess showAccess;
    // majorreviseAccess keeps its lower-case r. Changing it to camel case would stop it matching
    // existing majorreviseAccess elements and its propOrder entry.
    protected MajorreviseAccess majorreviseAccess;
    protected ApproveAccess approveAccess;
    protected RejectAccess rejectAccess;
    protected IgnoreAccess ignoreAccess;
    protected ReserveAccess reserveAccess;
    protected UnreserveAccess unreserveAccess;
    // changeSOVAccess keeps the upper-case SOV, which must match the propOrder string exactly.
    protected ChangeSOVAccess changeSOVAccess;
    // addInterfaceAccess holds an AddInterfaceAccess, which has no fields, so only whether it is
    // null carries information. Any instance marshals to the same empty element.
    protected AddInterfaceAccess addInterfaceAccess;
    protected RemoveInterfaceAccess removeInterfaceAccess;
    // The branch group, from branchchangenameAccess through branchdeactivateAccess, is all lower
    // case after branch. These names must match both the element names and the propOrder strings
    // character for character.
    protected BranchchangenameAccess branchchangenameAccess;
    protected BranchinitAccess branchinitAccess;
    protected BranchdeleteAccess branchdeleteAccess;
    protected BranchmodifyAccess branchmodifyAccess;
    protected BranchfromAccess branchfromAccess;
    protected BranchrestoreAccess branchrestoreAccess;
    protected BranchmergeAccess branchmergeAccess;
    protected BranchactivateAccess branchactivateAccess;
    protected BranchdeactivateAccess branchdeactivateAccess;
    // The content reserve pair comes last in propOrder, so when present these two elements are
    // always written after every other child.
    protected ContentreserveAccess contentreserveAccess;
    protected ContentunreserveAccess contentunreserveAccess;

    // Getters return the stored reference as is, or null when the element was absent. None of them
    // creates a default instance.
    public All getAll() {
        return all;
    }

    // Setters replace the reference without checks. Passing null removes the element from the next
    // marshalled output, and passing an instance adds it.
    public void setAll(All value) {
        this.all = value;
    }

    public None getNone() {
        return none;
    }

    public void setNone(None value) {
        this.none = value;
    }

    // Like every getter here, this is not called by JAXB during unmarshalling, because FIELD
    // access sets readAccess directly. Logic added to a getter or setter would not run for parsed
    // documents.
    public ReadAccess getReadAccess() {
        return readAccess;
    }

    public void setReadAccess(ReadAccess value) {
        this.readAccess = value;
    }

    public ModifyAccess getModifyAccess() {
        return modifyAccess;
    }

    public void setModifyAccess(ModifyAccess value) {
        this.modifyAccess = value;
    }

    public DeleteAccess getDeleteAccess() {
        return deleteAccess;
    }

    public void setDeleteAccess(DeleteAccess value) {
        this.deleteAccess = value;
    }

    public CheckoutAccess getCheckoutAccess() {
        return checkoutAccess;
    }

    public void setCheckoutAccess(CheckoutAccess value) {
        this.checkoutAccess = value;
    }

    public CheckinAccess getCheckinAccess() {
        return checkinAccess;
    }

    public void setCheckinAccess(CheckinAccess value) {
        this.checkinAccess = value;
    }

    public LockAccess getLockAccess() {
        return lockAccess;
    }

    public void setLockAccess(LockAccess value) {
        this.lockAccess = value;
    }

    public UnlockAccess getUnlockAccess() {
        return unlockAccess;
    }

    public void setUnlockAccess(UnlockAccess value) {
        this.unlockAccess = value;
    }

    public ChangeOwnerAccess getChangeOwnerAccess() {
        return changeOwnerAccess;
    }

    public void setChangeOwnerAccess(ChangeOwnerAccess value) {
        this.changeOwnerAccess = value;
    }

    public CreateAccess getCreateAccess() {
        return createAccess;
    }

    public void setCreateAccess(CreateAccess value) {
        this.createAccess = value;
    }

    public PromoteAccess getPromoteAccess() {
        return promoteAccess;
    }

    public void setPromoteAccess(PromoteAccess value) {
        this.promoteAccess = value;
    }

    public DemoteAccess getDemoteAccess() {
        return demoteAccess;
    }

    public void setDemoteAccess(DemoteAccess value) {
        this.demoteAccess = value;
    }

    public EnableAccess getEnableAccess() {
        return enableAccess;
    }

    public void setEnableAccess(EnableAccess value) {
        this.enableAccess = value;
    }

    public DisableAccess getDisableAccess() {
        return disableAccess;
    }

    public void setDisableAccess(DisableAccess value) {
        this.disableAccess = value;
    }

    public OverrideAccess getOverrideAccess() {
        return overrideAccess;
    }

    public void setOverrideAccess(OverrideAccess value) {
        this.overrideAccess = value;
    }

    public ScheduleAccess getScheduleAccess() {
        return scheduleAccess;
    }

    public void setScheduleAccess(ScheduleAccess value) {
        this.scheduleAccess = value;
    }

    public ReviseAccess getReviseAccess() {
        return reviseAccess;
    }

    public void setReviseAccess(ReviseAccess value) {
        this.reviseAccess = value;
    }

    public ChangeVaultAccess getChangeVaultAccess() {
        return changeVaultAccess;
    }

    public void setChangeVaultAccess(ChangeVaultAccess value) {
        this.changeVaultAccess = value;
    }

    public ChangeNameAccess getChangeNameAccess() {
        return changeNameAccess;
    }

    public void setChangeNameAccess(ChangeNameAccess value) {
        this.changeNameAccess = value;
    }

    public ChangePolicyAccess getChangePolicyAccess() {
        return changePolicyAccess;
    }

    public void setChangePolicyAccess(ChangePolicyAccess value) {
        this.changePolicyAccess = value;
    }

    public ChangeTypeAccess getChangeTypeAccess() {
        return changeTypeAccess;
    }

    public void setChangeTypeAccess(ChangeTypeAccess value) {
        this.changeTypeAccess = value;
    }

    public FromConnectAccess getFromConnectAccess() {
        return fromConnectAccess;
    }

    // This leaves toConnectAccess untouched, so a caller wanting both directions must call both
    // setters.
    public void setFromConnectAccess(FromConnectAccess value) {
        this.fromConnectAccess = value;
    }

    public ToConnectAccess getToConnectAccess() {
        return toConnectAccess;
    }

    public void setToConnectAccess(ToConnectAccess value) {
        this.toConnectAccess = value;
    }

    public FromDisconnectAccess getFromDisconnectAccess() {
        return fromDisconnectAccess;
    }

    public void setFromDisconnectAccess(FromDisconnectAccess value) {
        this.fromDisconnectAccess = value;
    }

    public ToDisconnectAccess getToDisconnectAccess() {
        return toDisconnectAccess;
    }

    public void setToDisconnectAccess(ToDisconnectAccess value) {
        this.toDisconnectAccess = value;
    }

    public FreezeAccess getFreezeAccess() {
        return freezeAccess;
    }

    public void setFreezeAccess(FreezeAccess value) {
        this.freezeAccess = value;
    }

    public ThawAccess getThawAccess() {
        return thawAccess;
    }

    public void setThawAccess(ThawAccess value) {
        this.thawAccess = value;
    }

    public ExecuteAccess getExecuteAccess() {
        return executeAccess;
    }

    public void setExecuteAccess(ExecuteAccess value) {
        this.executeAccess = value;
    }

    public ModifyFormAccess getModifyFormAccess() {
        return modifyFormAccess;
    }

    public void setModifyFormAccess(ModifyFormAccess value) {
        this.modifyFormAccess = value;
    }

    public ViewFormAccess getViewFormAccess() {
        return viewFormAccess;
    }

    public void setViewFormAccess(ViewFormAccess value) {
        this.viewFormAccess = value;
    }

    public GrantAccess getGrantAccess() {
        return grantAccess;
    }

    public void setGrantAccess(GrantAccess value) {
        this.grantAccess = value;
    }

    public RevokeAccess getRevokeAccess() {
        return revokeAccess;
    }

    public void setRevokeAccess(RevokeAccess value) {
        this.revokeAccess = value;
    }

    public ShowAccess getShowAccess() {
        return showAccess;
    }

    public void setShowAccess(ShowAccess value) {
        this.showAccess = value;
    }

    public MajorreviseAccess getMajorreviseAccess() {
        return majorreviseAccess;
    }

    public void setMajorreviseAccess(MajorreviseAccess value) {
        this.majorreviseAccess = value;
    }

    public ApproveAccess getApproveAccess() {
        return approveAccess;
    }

    public void setApproveAccess(ApproveAccess value) {
        this.approveAccess = value;
    }

    public RejectAccess getRejectAccess() {
        return rejectAccess;
    }

    public void setRejectAccess(RejectAccess value) {
        this.rejectAccess = value;
    }

    public IgnoreAccess getIgnoreAccess() {
        return ignoreAccess;
    }

    public void setIgnoreAccess(IgnoreAccess value) {
        this.ignoreAccess = value;
    }

    public ReserveAccess getReserveAccess() {
        return reserveAccess;
    }

    public void setReserveAccess(ReserveAccess value) {
        this.reserveAccess = value;
    }

    public UnreserveAccess getUnreserveAccess() {
        return unreserveAccess;
    }

    public void setUnreserveAccess(UnreserveAccess value) {
        this.unreserveAccess = value;
    }

    public ChangeSOVAccess getChangeSOVAccess() {
        return changeSOVAccess;
    }

    public void setChangeSOVAccess(ChangeSOVAccess value) {
        this.changeSOVAccess = value;
    }

    public AddInterfaceAccess getAddInterfaceAccess() {
        return addInterfaceAccess;
    }

    public void setAddInterfaceAccess(AddInterfaceAccess value) {
        this.addInterfaceAccess = value;
    }

    public RemoveInterfaceAccess getRemoveInterfaceAccess() {
        return removeInterfaceAccess;
    }

    public void setRemoveInterfaceAccess(RemoveInterfaceAccess value) {
        this.removeInterfaceAccess = value;
    }

    public BranchchangenameAccess getBranchchangenameAccess() {
        return branchchangenameAccess;
    }

    public void setBranchchangenameAccess(BranchchangenameAccess value) {
        this.branchchangenameAccess = value;
    }

    public BranchinitAccess getBranchinitAccess() {
        return branchinitAccess;
    }

    public void setBranchinitAccess(BranchinitAccess value) {
        this.branchinitAccess = value;
    }

    public BranchdeleteAccess getBranchdeleteAccess() {
        return branchdeleteAccess;
    }

    public void setBranchdeleteAccess(BranchdeleteAccess value) {
        this.branchdeleteAccess = value;
    }

    public BranchmodifyAccess getBranchmodifyAccess() {
        return branchmodifyAccess;
    }

    public void setBranchmodifyAccess(BranchmodifyAccess value) {
        this.branchmodifyAccess = value;
    }

    public BranchfromAccess getBranchfromAccess() {
        return branchfromAccess;
    }

    public void setBranchfromAccess(BranchfromAccess value) {
        this.branchfromAccess = value;
    }

    public BranchrestoreAccess getBranchrestoreAccess() {
        return branchrestoreAccess;
    }

    public void setBranchrestoreAccess(BranchrestoreAccess value) {
        this.branchrestoreAccess = value;
    }

    public BranchmergeAccess getBranchmergeAccess() {
        return branchmergeAccess;
    }

    public void setBranchmergeAccess(BranchmergeAccess value) {
        this.branchmergeAccess = value;
    }

    public BranchactivateAccess getBranchactivateAccess() {
        return branchactivateAccess;
    }

    public void setBranchactivateAccess(BranchactivateAccess value) {
        this.branchactivateAccess = value;
    }

    // Branch getters return null independently of each other; a null branchdeactivateAccess says
    // nothing about branchactivateAccess.
    public BranchdeactivateAccess getBranchdeactivateAccess() {
        return branchdeactivateAccess;
    }

    public void setBranchdeactivateAccess(BranchdeactivateAccess value) {
        this.branchdeactivateAccess = value;
    }

    public ContentreserveAccess getContentreserveAccess() {
        return contentreserveAccess;
    }

    public void setContentreserveAccess(ContentreserveAccess value) {
        this.contentreserveAccess = value;
    }

    public ContentunreserveAccess getContentunreserveAccess() {
        return contentunreserveAccess;
    }

    // This is the last accessor pair, matching the final propOrder entry. A field added to be
    // written last needs its own propOrder entry after contentunreserveAccess.
    public void setContentunreserveAccess(ContentunreserveAccess value) {
        this.contentunreserveAccess = value;
    }
}
