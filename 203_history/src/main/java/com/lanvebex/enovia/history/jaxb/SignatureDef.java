/*
 * Binds the signatureDef element, written in propOrder order. Its children are a required name,
 * approve, reject and ignore user lists, an expression filter, a state definition reference and a
 * blocked child. It has no attributes. Each user list is its own bound class, and every field
 * except name may be null after reading.
 */
package com.lanvebex.enovia.history.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "approveUserList",
    "rejectUserList",
    "ignoreUserList",
    "expressionFilter",
    "stateDefRef",
    "blocked"
})
@XmlRootElement(name = "signatureDef")
public class SignatureDef {

    @XmlElement(required = true)
    protected String name;
    protected ApproveUserList approveUserList;
    protected RejectUserList rejectUserList;
    protected IgnoreUserList ignoreUserList;
    // expressionFilter is stored as unparsed text; nothing here evaluates it.
    protected String expressionFilter;
    // A string reference rather than a linked object, so resolving it to a state definition is
    // left to callers.
    protected String stateDefRef;
    // blocked holds a Blocked object rather than a boolean and is null when the element is
    // missing.
    protected Blocked blocked;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public ApproveUserList getApproveUserList() {
        return approveUserList;
    }

    public void setApproveUserList(ApproveUserList value) {
        this.approveUserList = value;
    }

    public RejectUserList getRejectUserList() {
        return rejectUserList;
    }

    public void setRejectUserList(RejectUserList value) {
        this.rejectUserList = value;
    }

    public IgnoreUserList getIgnoreUserList() {
        return ignoreUserList;
    }

    public void setIgnoreUserList(IgnoreUserList value) {
        this.ignoreUserList = value;
    }

    public String getExpressionFilter() {
        return expressionFilter;
    }

    public void setExpressionFilter(String value) {
        this.expressionFilter = value;
    }

    public String getStateDefRef() {
        return stateDefRef;
    }

    public void setStateDefRef(String value) {
        this.stateDefRef = value;
    }

    public Blocked getBlocked() {
        return blocked;
    }

    public void setBlocked(Blocked value) {
        this.blocked = value;
    }

}
