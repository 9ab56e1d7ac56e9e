package com.lanvebex.enovia.changeorder.service;

import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderServices;

/**
 * Each constant carries a database selectable expression, used as a select key when building the
 * id card map; changing a string changes what is fetched for every caller.
 */
public enum XChangeIdCardENUM {
    /**
     * name of the object
     */
    NAMESELECTABLE("name"),
    /**
     * type of the object
     */
    TYPESELECTABLE("type"),
    /**
     * state of the object
     */
    CURRENTSELECTABLE("current"),
    /**
     * owner of the object
     */
    OWNERSELECTABLE("owner"),
    /**
     * policy of the object
     */
    POLICYSELECTABLE("policy"),
    /**
     * description of the object
     */
    DESCRIPTIONSELECTABLE("description"),
    /**
     * generic Originated for the object
     */
    ORIGINATEDSELECTABLE("originated.generic"),
    /**
     * Organization name of the object
     */
    ORGANIZATIONSELECTABLE("organization"),
    /**
     * project of the object
     */
    PROJECTSELECTABLE("project"),
    /**
     * generic modified date for the object
     */
    MODIFIEDSELECTABLE("modified.generic"),
    /**
     * Title of the object
     */
    COTITLESELECTABLE("attribute[Title].value"),
    /**
     * Synopsis of the object
     */
    CATITLESELECTABLE("attribute[Synopsis].value"),
    /**
     * Originator of the Change Order
     */
    ORIGINATORSELECTABLE("attribute[Originator].value"),
    /**
     * severity of the object
     */
    SEVERITYSELECTABLE("attribute[Severity].value"),
    /**
     * the due date of the object
     */
    DUEDATESELECTABLE("attribute[Estimated Completion Date].generic"),
    /**
     * (Boolean) is the object on hold
     */
    ONHOLDSELECTABLE("interface[Change On Hold]"),
    /**
     * (Boolean) is the object a ChangeOrder
     */
    ISTYPECHANGEORDERSELECTABLE("type.kindof[Change Order]"),
    /**
     * (Boolean) is the object a ChangeAction
     */
    ISTYPECHANGEACTIONSELECTABLE("type.kindof[Change Action]"),
    /**
     * (Boolean) is the object a ChangeRequest
     */
    ISTYPECHANGEREQUESTSELECTABLE("type.kindof[Change Request]"),
    /**
     * name of the change coordinator if object is a change order
     */
    CHANGECOORDINATORPERSONSELECTABLE("from[Change Coordinator].to[Person].name");

    /**
     * Set once by the constructor and never changed, so each constant's selectable is fixed.
     */
    private String name;

    private XChangeIdCardENUM(String name) {
        this.name = name;
    }

    /**
     * Returns the selectable expression, not the constant name, so string conversion of a constant
     * gives the select text, e.g. "attribute[Title].value" for COTITLESELECTABLE rather than
     * "COTITLESELECTABLE".
     */
    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Maps each old id card constant to the one of the same name here. Any constant of the old
     * enum with no case below falls to default and yields null, so callers must handle null;
     * adding a constant to either enum needs a matching case.
     */
    @Deprecated
    public static XChangeIdCardENUM translateFromOldEnum(IChangeOrderServices.ChangeIdCardENUM cicenum) {
        XChangeIdCardENUM result;
        // Passing null throws a NullPointerException here, because switching on an enum
        // dereferences it.
        switch (cicenum) {
            case CATITLESELECTABLE:
                result = XChangeIdCardENUM.CATITLESELECTABLE;
                break;
            case CHANGECOORDINATORPERSONSELECTABLE:
                result = XChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE;
                break;
            case COTITLESELECTABLE:
                result = XChangeIdCardENUM.COTITLESELECTABLE;
                break;
            case CURRENTSELECTABLE:
                result = XChangeIdCardENUM.CURRENTSELECTABLE;
                break;
            case DESCRIPTIONSELECTABLE:
                result = XChangeIdCardENUM.DESCRIPTIONSELECTABLE;
                break;
            case DUEDATESELECTABLE:
                result = XChangeIdCardENUM.DUEDATESELECTABLE;
                break;
            case ISTYPECHANGEACTIONSELECTABLE:
                result = XChangeIdCardENUM.ISTYPECHANGEACTIONSELECTABLE;
                break;
            case ISTYPECHANGEORDERSELECTABLE:
                result = XChangeIdCardENUM.ISTYPECHANGEORDERSELECTABLE;
                break;
            case ISTYPECHANGEREQUESTSELECTABLE:
                result = XChangeIdCardENUM.ISTYPECHANGEREQUESTSELECTABLE;
                break;
            case MODIFIEDSELECTABLE:
                result = XChangeIdCardENUM.MODIFIEDSELECTABLE;
                break;
            case NAMESELECTABLE:
                result = XChangeIdCardENUM.NAMESELECTABLE;
                break;
            case ONHOLDSELECTABLE:
                result = XChangeIdCardENUM.ONHOLDSELECTABLE;
                break;
            case ORGANIZATIONSELECTABLE:
                result = XChangeIdCardENUM.ORGANIZATIONSELECTABLE;
                break;
            case ORIGINATEDSELECTABLE:
                result = XChangeIdCardENUM.ORIGINATEDSELECTABLE;
                break;
            case ORIGINATORSELECTABLE:
                result = XChangeIdCardENUM.ORIGINATORSELECTABLE;
                break;
            case OWNERSELECTABLE:
                result = XChangeIdCardENUM.OWNERSELECTABLE;
                break;
            case POLICYSELECTABLE:
                result = XChangeIdCardENUM.POLICYSELECTABLE;
                break;
            case PROJECTSELECTABLE:
                result = XChangeIdCardENUM.PROJECTSELECTABLE;
                break;
            case SEVERITYSELECTABLE:
                result = XChangeIdCardENUM.SEVERITYSELECTABLE;
                break;
            case TYPESELECTABLE:
                result = XChangeIdCardENUM.TYPESELECTABLE;
                break;
            // Reached for old constants with no counterpart; null is returned rather than an
            // exception.
            default:
                result = null;

        }
        return result;
    }
}
