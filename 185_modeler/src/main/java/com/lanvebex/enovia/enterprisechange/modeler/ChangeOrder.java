/*
 * Provides change-order operations built on ChangeCommon: reading a linked template, storing and
 * reading applicability through ApplicabilityHolder, building and querying a parent/child
 * breakdown of change orders, checking prerequisite cycles, resetting the owner on demotion, and
 * attaching or detaching change actions. Many methods read this object's policy and current state
 * with getInfo, turn a symbolic state into a list of state names with getPolicyStates, and allow
 * the operation only when the current state is in that list. Several entry points first set this
 * instance's id from their arguments (setId in the proposed-change checks, setObjectId in
 * resetOwner), so later calls on the same instance work on that object. createChild,
 * checkForCyclicDependency and removeChangeActions run inside a transaction that is aborted on an
 * exception, and every caught failure is rethrown as FrameworkException.
 */
package com.lanvebex.enovia.enterprisechange.modeler;

import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changedependencies.factory.ChangeDependenciesFactory;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.AccessUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.AccessMask;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/**
 * Change-order model object; every public method is deprecated and most wrap underlying exceptions
 * in FrameworkException.
 */
public class ChangeOrder extends ChangeCommon {
    /**
     * Recursion levels passed to getRelatedObjects: FIRST_LEVEL (1) limits expansion to direct
     * neighbours, ALL_LEVEL (0) is used where the whole hierarchy is walked.
     */
    public final short FIRST_LEVEL = 1;
    public final short ALL_LEVEL = 0;

    /**
     * Constructors only delegate to ChangeCommon; the id-less one needs an id set later before any
     * instance query.
     */
    @Deprecated
    public ChangeOrder() throws Exception {
        super ();
    }

    @Deprecated
    public ChangeOrder(String oID) throws Exception {
        super(oID);
    }

    @Deprecated
    public ChangeOrder(BusinessObject bo) throws Exception {
        super(bo);
    }

    /**
     * Returns the first object linked to this one through the ChangeInstance relationship, of any
     * type, one level deep, with the same direction flags getParentDetails uses; returns null when
     * nothing is linked.
     */
    @Deprecated
    public Map getChangeTemplate(Context context, StringList objectSelects)
            throws FrameworkException {
        Map retMap = null;

        // An empty or null selection list falls back to the basic selects so the returned map
        // always has the standard keys.
        if (objectSelects == null || objectSelects.size() < 1)
            objectSelects = getBasicObjectSelects(context);

        try {
            String relTemplate = PropertyUtil.getSchemaProperty(context, "relationship_ChangeInstance");
            MapList list = getRelatedObjects(context, relTemplate, "*",
                    objectSelects, null, true, false, FIRST_LEVEL, null, null, 0);
            if (list != null && list.size() > 0)
                retMap = (Map) list.get(0);

        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        return retMap;
    }

    @Deprecated
    public void setApplicability(Context context, String applicability)
            throws FrameworkException {
        try {
            // ApplicabilityHolder is keyed by this object's id, so a new holder per call always
            // reflects what is stored on the object.
            ApplicabilityHolder applicabilityHolder = new ApplicabilityHolder(getObjectId(context));
            applicabilityHolder.setApplicability(context, applicability);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
    }

    @Deprecated
    public String getApplicability(Context context)
            throws FrameworkException {
        String retVal = "";
        try {
            // Returns the XML form of the stored applicability, as produced by the holder.
            ApplicabilityHolder applicabilityHolder = new ApplicabilityHolder(getObjectId(context));
            retVal = applicabilityHolder.getXMLApplicability(context);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        return retVal;
    }

    @Deprecated
    public String getApplicabilityForDisplay(Context context)
            throws FrameworkException {
        String retVal = "";
        try {
            // Same holder lookup as getApplicability, but returns the display form.
            ApplicabilityHolder applicabilityHolder = new ApplicabilityHolder(getObjectId(context));
            retVal = applicabilityHolder.getApplicabilityForDisplay(context);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        return retVal;
    }

    // JSON
    @Deprecated
    public void setApplicabilityInJson(Context context, String applicabilityInJSONFormat)
            throws FrameworkException {
        try {
            // Stores applicability given as a JSON string, the write counterpart of
            // getApplicabilityInJson.
            ApplicabilityHolder applicabilityHolder = new ApplicabilityHolder(getObjectId(context));
            applicabilityHolder.setApplicabilityInJson(context, applicabilityInJSONFormat);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
    }

    /**
     * Builds a JSON string such as
     * {"version":"1.0.0","applicability":{"xml":"...","display":"..."},"hasEditAccess":"true"};
     * hasEditAccess is a string, not a JSON boolean, and applicability is an empty object when
     * nothing is stored.
     */
    @Deprecated
    public String getApplicabilityInJson(Context context)
            throws FrameworkException {
        String applJSON = "";
        try {
            //check edit access
            boolean editAccess = false;
            String coId = getId(context);
            String policyName = getInfo(context, SELECT_POLICY);
            // Resolves the InApproval state name inside this object's own policy, so the check
            // works for any policy that defines that symbolic state.
            String expectedApprovedStateName = PropertyUtil.getSchemaProperty(context, "policy", policyName, "state_InApproval");

            boolean isCorrectCurrentState = checkForStateExist(context, expectedApprovedStateName, true);
            BusinessObject businessObject = new BusinessObject(coId);
            AccessMask acmsk = businessObject.getAccessMask(context);
            editAccess = acmsk.hasChangeTypeAccess();
            // the access mask result is not used; edit access depends on state and license only
            editAccess = isCorrectCurrentState && isLicensedForSetApplicability(context);
            ApplicabilityHolder applicabilityHolder = new ApplicabilityHolder(getObjectId(context));
            Map map = applicabilityHolder.getApplicability(context);
            JsonObjectBuilder out = Json.createObjectBuilder();
            out.add("version", "1.0.0");
            JsonObjectBuilder app = Json.createObjectBuilder();
            // When the map is non-empty both keys are read; jakarta.json rejects a null value in
            // add, so a map missing either key ends in an exception that surfaces as
            // FrameworkException.
            if (map != null && map.size() > 0) {
                app.add("xml", (String) map.get("xml"));
                app.add("display", (String) map.get("display"));
            }
            out.add("applicability", app);
            out.add("hasEditAccess", Boolean.toString(editAccess));
            applJSON = out.build().toString();

        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        return applJSON;
    }

    /**
     * Checks whether proposed changes may be added: the object must not be on hold, the user must
     * pass the fromconnect access check, and the state rules in isAllowedProposedChange must hold.
     */
    @Deprecated
    public boolean isAllowedToAddProposedChange(Context context, String[] argsArray)
            throws FrameworkException {
        int count = 0;
        try {
            final java.util.ArrayList accessFromCommandName = new java.util.ArrayList();
            accessFromCommandName.add("fromconnect");
            HashMap programMap = (HashMap) JPO.unpackArgs(argsArray);
            // setId must come before isOnHold so the hold check reads the object named in the
            // packed arguments rather than whatever id the instance had.
            setId((String)programMap.get("objectId"));
            // Short-circuit order matters: an on-hold object returns false without running the
            // access and state queries.
            return !isOnHold(context) && isAllowedProposedChange(context, argsArray, "state_InWork", accessFromCommandName);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
    }

    /**
     * Removal counterpart of isAllowedToAddProposedChange; identical except that it tests the
     * fromdisconnect access instead of fromconnect.
     */
    @Deprecated
    public boolean isAllowedToRemoveProposedChange(Context context, String[] argsArray)
            throws FrameworkException {
        int count = 0;
        try {
            final java.util.ArrayList accessFromCommandName = new java.util.ArrayList();
            accessFromCommandName.add("fromdisconnect");
            HashMap programMap = (HashMap) JPO.unpackArgs(argsArray);
            setId((String)programMap.get("objectId"));
            return !isOnHold(context) && isAllowedProposedChange(context, argsArray, "state_InWork", accessFromCommandName);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
    }

    /**
     * Core rule for both proposed-change checks, returning true only when the access test passes
     * and the state test allows it. Example: under the Formal policy in its InReview state the
     * result is false even if that state is in the allowed list; under any other policy or state
     * it is true only if the current state is one of the allowed states.
     */
    private boolean isAllowedProposedChange(Context context, String[] argsArray, String k_policyStateName, java.util.ArrayList accessFromCommandName)
            throws FrameworkException {
        boolean isAllowed = false;
        try {
            // The packed arguments are unpacked again here because only the raw array is passed
            // in; objectId must be present or the later lookups fail.
            HashMap programMap = (HashMap) JPO.unpackArgs(argsArray);
            final String changeOrderId = (String)programMap.get("objectId");
            final java.util.ArrayList personId = new java.util.ArrayList(1);
            personId.add(context.getUser());
            final java.util.ArrayList arrFromCMDName = new java.util.ArrayList(1);

            int sizeOfAccessList = accessFromCommandName.size();
            for (int i = 0; i < sizeOfAccessList; i++) {
                // Copies the requested access names into the list handed to AccessUtil.hasAccess.
                arrFromCMDName.add((String) accessFromCommandName.get(i));
            }
            ArrayList resultOfTestingAccess = AccessUtil.hasAccess(context, changeOrderId, personId, arrFromCMDName);
            // A non-empty result from hasAccess denies the operation at once; only a null or empty
            // result lets the state checks run.
            if (resultOfTestingAccess != null && !resultOfTestingAccess.isEmpty()) {
                return isAllowed;
            }

            //Set business object associated with the Change Order.
            final String K_SelPolicy = PropertyUtil.getSchemaProperty(context, "policy_FormalChange");
            com.calnera.apps.domain.DomainObject changeOrderDomainObject = com.calnera.apps.domain.DomainObject.newInstance(context, changeOrderId);

            final String SELECT_TYPE = "type";
            final String SELECT_STATE = "current";
            final String SELECT_POLICY = "policy";

            StringList objectSelect = new StringList();
            objectSelect.add(SELECT_TYPE);
            objectSelect.add(SELECT_STATE);
            objectSelect.add(SELECT_POLICY);

            Map changeOrderInformation = changeOrderDomainObject.getInfo(context, objectSelect);

            String currentStateName = (String) changeOrderInformation.get(SELECT_STATE);
            String policyName = (String) changeOrderInformation.get(SELECT_POLICY);

            // Formal-policy objects in their InReview state are excluded before the state list is
            // even built.
            if (!K_SelPolicy.equals(policyName) || !PropertyUtil.getSchemaProperty(context, "policy", policyName, "state_InReview").equals(currentStateName)) {
                String policyAliasName = FrameworkUtil.getAliasForAdmin(context, DomainObject.SELECT_POLICY, policyName, true);
                StringList allowedStatesList = ChangeCommon.getPolicyStates(context, policyAliasName, k_policyStateName, true);
                // The allowed list gets the directly looked-up state name as well, so the base
                // state for k_policyStateName counts even if getPolicyStates does not return it.
                allowedStatesList.add(FrameworkUtil.lookupStateName(context, policyName, k_policyStateName));
                if (allowedStatesList.contains(currentStateName))
                    isAllowed = true;
            }
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        return isAllowed;
    }

    /**
     * Creates a new change object, links it to this one as a child and returns its id. Validation
     * runs before the transaction starts, so a rejected request needs no abort.
     */
    @Deprecated
    public String createChild(Context context, String changeObjectType, String changePolicyName)
            throws FrameworkException {
        String retValue = "";
        boolean startedTx = false;
        try {
            if (!isValidForChildAddition(context, changeObjectType, changePolicyName))
                throw new FrameworkException(
                        EnoviaResourceBundle.getProperty(context, "ENOEnterpriseChangeMdlStringResource", context.getLocale(),
                        "EnterpriseChangeMdl.Alert.CreateChildCOCheckError"));

            ContextUtil.startTransaction(context, true);
            startedTx = true;

            // A null or empty policy defaults to the FastTrack policy and a null or empty type to
            // the ChangeOrder type.
            String policy = !ChangeCommon.isNullOrEmpty(changePolicyName) ? changePolicyName : PropertyUtil.getSchemaProperty(context, "policy_FasttrackChange");
            String objectType = !ChangeCommon.isNullOrEmpty(changeObjectType) ? changeObjectType : PropertyUtil.getSchemaProperty(context, "type_ChangeOrder");

            // A name containing "policy_" (or "type_") past its first character is taken as
            // already symbolic; any other name is turned into its symbolic alias, which autoName
            // needs.
            String policySymbolicName = policy.indexOf("policy_") > 0 ? policy : FrameworkUtil.getAliasForAdmin(context, DomainObject.SELECT_POLICY, policy, true);
            String changeSymbolicTypeName = objectType.indexOf("type_") > 0 ? objectType : FrameworkUtil.getAliasForAdmin(context, DomainObject.SELECT_TYPE, objectType, true);

            // autoName creates the object with a generated name and returns its id; the object
            // already exists from here on, so any later failure must abort the transaction to
            // remove it.
            String childId = FrameworkUtil.autoName(context, changeSymbolicTypeName, "", policySymbolicName, null, null, false, false);

            //Begin CreateChildCA
            String id = this.getId(context);
            String []ids=new String[2];
            ids[0]=id;
            ids[1]=childId;
            StringList piid = new StringList("physicalid");
            // Reads the physical ids of parent and child in one call; ids[0] is this object and
            // ids[1] the new child, and the code relies on the result keeping that order.
            MapList derivedPIdsinfo = com.calnera.apps.domain.DomainObject.getInfo(context, ids, piid);
            // The decomposition link is created only when both physical ids came back; otherwise
            // the step is skipped without error.
            if(derivedPIdsinfo.size()==2) {
                    String ChangeDerivedParentphysicalId = (String) ((Map) derivedPIdsinfo.get(0)).get("physicalid");
                    String ChangeDerivedphysicalId = (String) ((Map) derivedPIdsinfo.get(1)).get("physicalid");
                    ChangeDependenciesFactory.getChangeDependenciesServices().createChangeDecompositionLink(context, ChangeDerivedParentphysicalId, ChangeDerivedphysicalId);
            }
            //End CreateChildCA

            String relationship = PropertyUtil.getSchemaProperty(context, "relationship_ChangeBreakdown");
            // Connects this object to the child with ChangeBreakdown, the relationship the child
            // and parent queries below follow.
            DomainRelationship.connect(context, this, relationship, DomainObject.newInstance(context, childId));

            ContextUtil.commitTransaction(context);
            retValue = childId;
        } catch (Exception e) {
            e.printStackTrace();
            // Abort only when the transaction was actually started, since the validation failure
            // above is thrown before startTransaction.
            if (startedTx)
                ContextUtil.abortTransaction(context);

            throw new FrameworkException(e);
        }

        return retValue;
    }

    /**
     * Tells whether an existing object may become this object's child: it must have no
     * ChangeBreakdown parent yet, it must be in an In Work state of its own policy, and this
     * object must accept a child of its type and policy.
     */
    @Deprecated
    public boolean isValidForChildConnect(Context context, String childId)
            throws FrameworkException {
        boolean retValue = true;

        try {

            String relationship = PropertyUtil.getSchemaProperty(context, "relationship_ChangeBreakdown");
            // This select returns the id of any object that already holds the child through
            // ChangeBreakdown; a non-empty value means it already has a parent.
            String selectRelationship = "to[" + relationship + "].from.id";

            StringList objectSelects = new StringList(2);
            objectSelects.add(DomainObject.SELECT_TYPE);
            objectSelects.add(DomainObject.SELECT_CURRENT);
            objectSelects.add(DomainObject.SELECT_POLICY);
            objectSelects.add(selectRelationship);

            com.calnera.apps.domain.DomainObject childDO = com.calnera.apps.domain.DomainObject.newInstance(context, childId);
            Map changeMap = childDO.getInfo(context, objectSelects);

            // The In Work states are resolved from the child's policy, not this object's, because
            // the child's own lifecycle is what is checked.
            String K_InWork = PropertyUtil.getSchemaProperty(context, "policy", (String) changeMap.get(DomainObject.SELECT_POLICY), "state_InWork");
            String K_PolicyAliasName = FrameworkUtil.getAliasForAdmin(context, DomainObject.SELECT_POLICY, (String) changeMap.get(DomainObject.SELECT_POLICY), true);
            StringList StateList = ChangeCommon.getPolicyStates(context, K_PolicyAliasName, "state_InWork", true);
            StateList.add(K_InWork);

            // Any one of the three failures makes the result false. Example: a child in its In
            // Work state with no parent but whose type is not a change order type gives false
            // through isValidForChildAddition.
            if (!ChangeCommon.isNullOrEmpty((String) changeMap.get(selectRelationship)) || !StateList.contains((String)changeMap.get(DomainObject.SELECT_CURRENT)) || !isValidForChildAddition(context, (String) changeMap.get(DomainObject.SELECT_TYPE), (String) changeMap.get(DomainObject.SELECT_POLICY)))
                retValue = false;

        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        return retValue;
    }

    /**
     * Checks whether this object can take a child of type objType under policy polName. All four
     * must hold: this object is in one of its In Work states, objType is ChangeOrder or one of its
     * derived types, polName is FastTrack or Formal, and a FastTrack parent only takes FastTrack
     * children. Example: a Formal parent in work may take a FastTrack child, but a FastTrack
     * parent asked for a Formal child gives false.
     */
    private boolean isValidForChildAddition (Context context, String objType, String polName) throws FrameworkException {
        boolean retValue = true;
        try {
            String K_FastTrackPol = PropertyUtil.getSchemaProperty(context, "policy_FasttrackChange");
            String K_FormalPol = PropertyUtil.getSchemaProperty(context, "policy_FormalChange");
            String K_ChangeOrderType = PropertyUtil.getSchemaProperty(context, "type_ChangeOrder");

            StringList objectSelects = new StringList(2);
            objectSelects.add(DomainObject.SELECT_CURRENT);
            objectSelects.add(DomainObject.SELECT_POLICY);

            Map changeOrderMap = getInfo(context, objectSelects);

            String K_CurrentPolicyName = (String) changeOrderMap.get(DomainObject.SELECT_POLICY);

            String K_InWork = PropertyUtil.getSchemaProperty(context, "policy", (String) changeOrderMap.get(DomainObject.SELECT_POLICY), "state_InWork");
            String K_PolicyAliasName = FrameworkUtil.getAliasForAdmin(context, DomainObject.SELECT_POLICY, (String) changeOrderMap.get(DomainObject.SELECT_POLICY), true);
            StringList StateList = ChangeCommon.getPolicyStates(context, K_PolicyAliasName, "state_InWork", true);
            StateList.add(K_InWork);

            // Asks the schema for every type derived from ChangeOrder as one "|"-separated string,
            // which is then split into the list of accepted types.
            String allDerivedTypes = MqlUtil.mqlCommand(context, "print type $1 select $2 dump $3", new String[]{K_ChangeOrderType, "derivative", "|"});
            StringList typesStringList = new StringList();
            if (!ChangeCommon.isNullOrEmpty(allDerivedTypes)) {
                typesStringList = FrameworkUtil.split(allDerivedTypes, "|");
            }
            // ChangeOrder itself is added after the split, so the list is never empty even when no
            // derived types exist.
            typesStringList.add(K_ChangeOrderType);
            System.out.println("performing isValidForChildAddition....");
            if (!typesStringList.contains(objType) || (!K_FastTrackPol.equals(polName) && !K_FormalPol.equals(polName)) || !StateList.contains( changeOrderMap.get(DomainObject.SELECT_CURRENT)) || (K_FastTrackPol.equals(K_CurrentPolicyName) && !K_FastTrackPol.equals(polName)))
                retValue = false;

        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        return retValue;
    }

    /**
     * Returns only direct ChangeBreakdown children of this object.
     */
    @Deprecated
    public MapList getImmediateChildren(Context context, StringList objectSelects, StringList relSelects, String objectWhereClause, String relWhereClause)
            throws FrameworkException {
        return getChildrenHierarchy(context, objectSelects, relSelects, objectWhereClause, relWhereClause, FIRST_LEVEL);
    }

    /**
     * Returns ChangeBreakdown children at every depth by passing ALL_LEVEL.
     */
    @Deprecated
    public MapList getChildren(Context context, StringList objectSelects, StringList relSelects, String objectWhereClause, String relWhereClause)
            throws FrameworkException {
        return getChildrenHierarchy(context, objectSelects, relSelects, objectWhereClause, relWhereClause, ALL_LEVEL);
    }

    /**
     * Shared child query: expands ChangeBreakdown from this object restricted to the ChangeOrder
     * type, applying the caller's object and relationship where clauses; null or empty select
     * lists fall back to the basic selects.
     */
    private MapList getChildrenHierarchy (Context context, StringList objectSelects, StringList relSelects, String objectWhereClause, String relWhereClause, short level)
            throws FrameworkException {
        MapList retList = new MapList();
        try {
            if (objectSelects == null || objectSelects.size() < 1)
                objectSelects = getBasicObjectSelects(context);

            if (relSelects == null || relSelects.size() < 1)
                relSelects = getBasicRelSelects(context);

            String relationship = PropertyUtil.getSchemaProperty(context, "relationship_ChangeBreakdown");
            String type = PropertyUtil.getSchemaProperty(context, "type_ChangeOrder");
            retList = com.calnera.apps.domain.DomainObject.newInstance(context, getId(context)).getRelatedObjects(context, relationship,
                    type, objectSelects, relSelects, false, true, level, objectWhereClause, relWhereClause, 0);

        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        return retList;
    }

    /**
     * Returns true when any direct child is in one of the states getPolicyStates gives for
     * state_Approved under this object's policy, or carries the ChangeOnHold interface.
     */
    @Deprecated
    public boolean hasAChildNotApproved(Context context)
            throws FrameworkException {
        boolean retValue = false;
        try {
            String policy = getInfo(context, SELECT_POLICY);
            // The state list comes from this object's policy and is applied to the children, so
            // children under another policy are matched against these names.
            String aliasPolicyName = FrameworkUtil.getAliasForAdmin(context, SELECT_POLICY, policy, true);
            StringList allowedStatesList = ChangeCommon.getPolicyStates(context, aliasPolicyName, "state_Approved", true);

            StringBuffer strBuf = new StringBuffer(100);
            int sizeOfList = allowedStatesList.size();
            for (int i = 0; i < sizeOfList; i++) {
                if (strBuf.length() > 0)
                    strBuf.append(" || ");
                // Builds an OR clause from the state names. Example: states A and B give
                // (current=="A") || (current=="B") || (interface[<on-hold interface>]).
                strBuf.append("(current==\"");
                strBuf.append((String) allowedStatesList.get(i));
                strBuf.append("\")");
            }

            strBuf.append(" || (interface[");
            strBuf.append(PropertyUtil.getSchemaProperty(context, "interface_ChangeOnHold"));
            strBuf.append("])");

            // Any child matching the clause makes the result true; an empty or null result leaves
            // it false.
            MapList list = getImmediateChildren(context, null, null, strBuf.toString(), null);
            if (list != null && list.size() > 0)
                retValue = true;

        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }
        return retValue;
    }

    /**
     * Reports whether this object has ChangeBreakdown relations in the direction selected by the
     * true flag.
     */
    @Deprecated
    public boolean isParent(Context context) throws FrameworkException {
        int retValue = 0;
        try {
            String relationship = PropertyUtil.getSchemaProperty(context, "relationship_ChangeBreakdown");
            return hasRelatedObjects(context, relationship, true);

        } catch (Exception e) {
            throw new FrameworkException(e);
        }
    }

    /**
     * Same check as isParent with the direction flag false.
     */
    @Deprecated
    public boolean isChild(Context context) throws FrameworkException {
        int retValue = 0;
        try {

            String relationship = PropertyUtil.getSchemaProperty(context, "relationship_ChangeBreakdown");
            return hasRelatedObjects(context, relationship, false);

        } catch (Exception e) {
            throw new FrameworkException(e);
        }
    }

    /**
     * Returns the first direct ChangeBreakdown parent's select map, or an empty map, so callers
     * never get null.
     */
    @Deprecated
    public Map<String, String> getParentDetails(Context context, StringList objectSelects) throws FrameworkException {
        Map retMap = null;
        MapList list;
        try {
            list = getParentDetails(context, objectSelects, FIRST_LEVEL);
        } catch (Exception e) {
            throw new FrameworkException(e);

        }

        if (list != null && list.size() > 0)
            retMap = (Map) list.get(0);
        else
            retMap = new HashMap<String, String>();
        return retMap;
    }

    /**
     * Returns ChangeBreakdown parents of ChangeOrder type up to the given level, using the basic
     * selects when none are given; a null query result becomes an empty list.
     */
    @Deprecated
    public MapList getParentDetails(Context context, StringList objectSelects, short level) throws FrameworkException {
        Map retMap = null;
        String relationship = PropertyUtil.getSchemaProperty(context, "relationship_ChangeBreakdown");
        String type = PropertyUtil.getSchemaProperty(context, "type_ChangeOrder");

        if (objectSelects == null || objectSelects.size() == 0)
            objectSelects = getBasicObjectSelects(context);
        try {
            MapList list = getRelatedObjects(context, relationship, type, objectSelects, null, true, false, level, null, null,  0);
            if (list == null) {
                list = new MapList();
            }
            return (list);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
    }

    /**
     * Maps each candidate id to true when linking it would close a loop. A candidate equal to this
     * object's id is true at once; otherwise the candidate is expanded through Prerequisite and
     * ChangeBreakdown at all levels, filtered on this object's id, and any hit means this object
     * is already reachable from it. Example: for {X, this}, this maps to true directly and X maps
     * to true only if the expansion from X reaches this object.
     */
    @Deprecated
    public Map<String, Boolean> checkForCyclicDependency(Context context, String[] coIdsWhoseCycleYouWantToCheck) throws FrameworkException {
        Map<String, Boolean> idCyclicflagmapping = new HashMap<String, Boolean>();
        // A null or empty input returns an empty map without opening a transaction.
        if (coIdsWhoseCycleYouWantToCheck == null || coIdsWhoseCycleYouWantToCheck.length <= 0)
            return idCyclicflagmapping;
        try {
            // The queries run inside a transaction opened without the flag createChild uses; it is
            // committed after the loop and aborted on any failure.
            ContextUtil.startTransaction(context, false);
            String relationshipTypePrereq = PropertyUtil.getSchemaProperty(context, "relationship_Prerequisite");
            String relationshipTypeBreak = PropertyUtil.getSchemaProperty(context, "relationship_ChangeBreakdown");
            String changeType = PropertyUtil.getSchemaProperty(context, "type_ChangeOrder");
            StringBuffer sbRelPattern = new StringBuffer(100);
            sbRelPattern.append(relationshipTypePrereq);
            sbRelPattern.append(",");
            sbRelPattern.append(relationshipTypeBreak);
            StringList busSelects = new StringList(2);
            busSelects.add(DomainObject.SELECT_ID);
            busSelects.add(DomainObject.SELECT_NAME);
            String idOfChange = this.getObjectId(context);
            // The where clause keeps only objects whose id equals this object's, so the expansion
            // result is non-empty exactly when a path leads back here.
            String objectWhere = "id==" + "'" + idOfChange + "'";
            MapList expandList = null;
            boolean cycleresult = false;
            // One DomainObject is reused for every candidate by resetting its id, instead of
            // creating a new instance each time.
            com.calnera.apps.domain.DomainObject busobject = com.calnera.apps.domain.DomainObject.newInstance(context);
            for (String preReqObjectId : coIdsWhoseCycleYouWantToCheck) {
                if (idOfChange.equalsIgnoreCase(preReqObjectId)) {
                    idCyclicflagmapping.put(preReqObjectId, true);
                    continue;
                }
                busobject.setId(preReqObjectId);
                expandList = busobject.getRelatedObjects(context, sbRelPattern.toString(), changeType, busSelects, null, false, true, ALL_LEVEL, objectWhere, null, 0);
                if (expandList != null && expandList.size() > 0)
                    cycleresult = true;
                else
                    cycleresult = false;
                idCyclicflagmapping.put(preReqObjectId, cycleresult);
            }
            ContextUtil.commitTransaction(context);
        } catch (Exception e) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(e);
        }

        return idCyclicflagmapping;
    }

    /**
     * Resets the owner of the Change Order to its originator when it is demoted
     * to an In Work state, if the ResetOwnerOnChangeOrderDemotion expression is true.
     */
    @Deprecated
    public void resetOwner(Context context, String[] args) throws FrameworkException {
        // Expects args[0] as the object id and args[1] as the state reached. The owner goes back
        // to the originator only when the expression is "true", the reached state is one of the In
        // Work states, the owner differs from the originator (case-insensitive), and either the
        // policy is Formal and the state is "Prepare" or "Propose", or the policy is FastTrack.
        try {
            if ("true".equalsIgnoreCase(getResetOwnerOnDemoteCOExpression(context))) {
                String K_FormalPolicy = PropertyUtil.getSchemaProperty(context, "policy_FormalChange");
                String K_FastTrackPolicy = PropertyUtil.getSchemaProperty(context, "policy_FasttrackChange");
                // This changes the id of this instance, so every later call on it works on the
                // object from args[0].
                setObjectId(args[0]);
                String K_PromotionDemotionResultState = args[1];

                StringList selectables = new StringList("owner");
                selectables.add(SELECT_ORIGINATOR);
                selectables.add(DomainObject.SELECT_POLICY);
                Map infoMap = getInfo(context, selectables);
                String K_Owner = (String) infoMap.get("owner");
                String K_Originator = (String) infoMap.get(SELECT_ORIGINATOR);
                String K_PolicyName = (String) infoMap.get(DomainObject.SELECT_POLICY);

                String policyAliasName = FrameworkUtil.getAliasForAdmin(context, DomainObject.SELECT_POLICY, K_PolicyName, true);
                StringList allowedStatesList = ChangeCommon.getPolicyStates(context, policyAliasName, "state_InWork", true);
                // The directly looked-up In Work state is added so the base state counts even if
                // getPolicyStates leaves it out.
                allowedStatesList.add(FrameworkUtil.lookupStateName(context, K_PolicyName, "state_InWork"));


                if (allowedStatesList.contains(K_PromotionDemotionResultState) && !K_Owner.equalsIgnoreCase(K_Originator) && (
                        ((K_FormalPolicy.equalsIgnoreCase(K_PolicyName)) && (
                                K_PromotionDemotionResultState.equalsIgnoreCase("Prepare") || K_PromotionDemotionResultState.equalsIgnoreCase("Propose"))
                        ) || K_FastTrackPolicy.equalsIgnoreCase(K_PolicyName)
                )) {
                    setOwner(context, K_Originator);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // Only the message is kept in the rethrown FrameworkException; the stack trace is
            // printed just before.
            throw new FrameworkException(exception.getMessage());
        }

    }

    /**
     * To know the ResetOwnerOnChangeOrderDemotion expression result
     * @param context
     * @return : expression evaluation result value
     * @throws FrameworkException
     */
    @Deprecated
    public static String getResetOwnerOnDemoteCOExpression(Context context) throws FrameworkException {
        // Reads the ResetOwnerOnChangeOrderDemotion expression's value; trim strips surrounding
        // whitespace so resetOwner can compare it to "true".
        final String MQL_PRINT_EXPRESSION = "print expression $1 select value dump";
        final String EXPRESSION_NAME = "ResetOwnerOnChangeOrderDemotion";
        return MqlUtil.mqlCommand(context, MQL_PRINT_EXPRESSION, new String[]{EXPRESSION_NAME}).trim();
    }

    @Override
    @Deprecated
    /**
     * Adds check of current state of CO is beyond "In Approval" state before adding CA.
     * In Beyond case, throws {@link FrameworkException}
     */
    public Map<String, String> addChangeActions(Context context, String[] inputArguments) throws FrameworkException {
       // Checks the ENO_ECM_TP license, refuses when this object is in a state of the InApproval
       // list, links each input that is a change action to this object with a decomposition link,
       // then hands the whole input to ChangeCommon.addChangeActions and returns its result.
       Map<String, String> returnValue = new HashMap<>();
        try {
        	FrameworkLicenseUtil.checkLicenseReserved(context, new String[]{"ENO_ECM_TP"});

            StringList selects = new StringList(2);
            selects.add(DomainObject.SELECT_CURRENT);
            selects.add(DomainObject.SELECT_POLICY);
    		// physicalid is read here because decomposition links are made between physical ids;
    		// strChangeActionPhysicalId holds this object's physical id.
    		selects.add("physicalid");
            Map infoMap = DomainObject.newInstance(context, getObjectId(context)).getInfo(context,selects);
            String currentState= (String)infoMap.get(DomainObject.SELECT_CURRENT);
            String nameOfPolicy = (String)infoMap.get(DomainObject.SELECT_POLICY);
    		String strChangeActionPhysicalId = (String)infoMap.get("physicalid");

            StringList incorpoarteState= getPolicyStates(context, FrameworkUtil.getAliasForAdmin(context, DomainObject.SELECT_POLICY, nameOfPolicy, true), "state_InApproval", false);
            // getPolicyStates is called with false here, not true as in the In Work checks;
            // membership of the current state blocks the add with a localized error.
            if((incorpoarteState).contains(currentState))
            {
                throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "ENOEnterpriseChangeMdlStringResource",context.getLocale(),"EnterpriseChangeMdl.Error.AddRemoveCABeyondInWorkCO"));
            }
            String strOIDForChangeAction=PropertyUtil.getSchemaProperty(context, "type_ChangeAction");
            StringList busSelect = new StringList(2);
            busSelect.add("physicalid");
            busSelect.add("type");
            // inputArguments are object ids; type and physical id for all of them are read in one
            // call.
            MapList changeOrderInfoList = DomainObject.getInfo(context,inputArguments,busSelect);
            for(Object infoObj:changeOrderInfoList){
            	Map infoMapCA = (Map)infoObj;
            	String dChileCAPhysicalId = (String)infoMapCA.get("physicalid");
                String type = (String)infoMapCA.get("type");
        		boolean isKindOfChangeAction = ChangeCommon.isKindOfChangeAction(context,type);
        		// Inputs whose type is not a kind of change action get no decomposition link but
        		// are still passed to ChangeCommon.addChangeActions below.
        		if (isKindOfChangeAction) {
        			ChangeDependenciesFactory.getChangeDependenciesServices().createChangeDecompositionLink(context, strChangeActionPhysicalId, dChileCAPhysicalId);
        		}
            }
            // The ChangeCommon instance is built from this object's physical id, so the base
            // addChangeActions works on this object.
            ChangeCommon changeOrder = new ChangeCommon(strChangeActionPhysicalId);
            returnValue = changeOrder.addChangeActions(context,inputArguments);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        return returnValue;
    }

    /**
     * inputArguments are relationship ids linking this object to change actions. Null or empty
     * input does nothing. Otherwise all connections are checked first and disconnected together
     * only if none fails, so the removal is all-or-nothing.
     */
    @Deprecated
    /**
     * Adds check of current state of CO is beyond "In Approval" state before removing CA.
     * In Beyond case, throws {@link FrameworkException}
     * Added Check for CA containing proposed Change/Realized Change
     * In Beyond case, throws {@link FrameworkException}
     */
    public void removeChangeActions(Context context, String[] inputArguments) throws FrameworkException {
        try {
        	if (inputArguments != null && inputArguments.length >= 1) {
                ContextUtil.startTransaction(context, true);
            	// The license check runs inside the transaction, so a license failure aborts it
            	// through the catch block.
            	FrameworkLicenseUtil.checkLicenseReserved(context, new String[]{"ENO_ECM_TP"});
                StringList selects = new StringList(2);
                selects.add(DomainObject.SELECT_CURRENT);
                selects.add(DomainObject.SELECT_POLICY);
    		    Map infoMap = DomainObject.newInstance(context, getObjectId(context)).getInfo(context, selects);
                String strCurrentState= (String)infoMap.get(DomainObject.SELECT_CURRENT);
                String nameOfPolicy= (String)infoMap.get(DomainObject.SELECT_POLICY);
                StringList incorpoarteStateList= getPolicyStates(context, FrameworkUtil.getAliasForAdmin(context, DomainObject.SELECT_POLICY, nameOfPolicy, true), "state_InApproval", false);
                // Same InApproval gate as addChangeActions, with its own error message for
                // removal.
                if(incorpoarteStateList.contains(strCurrentState))
                {
                    throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "ENOEnterpriseChangeMdlStringResource",context.getLocale(),"EnterpriseChangeMdl.Error.RemoveCABeyondInWorkCO"));
                }
                // In Work states of the ChangeAction policy, used to decide whether each attached
                // change action may still be detached.
                StringList changeActionInWorkStateList = getPolicyStates(context, "policy_ChangeAction", "state_InWork", true);
                String contextId="";
                String changeActionId="";
                String relId="";
                boolean isContextContainsProposedChange=false;
                StringList changeActionRelSelect = new StringList();
                changeActionRelSelect.add("to.id");
                changeActionRelSelect.add("to.current");
                changeActionRelSelect.add("to.type");
                // Reads the id, current state and type of the object at the to end of each
                // relationship.
                MapList caRelData =  DomainRelationship.getInfo(context, inputArguments, changeActionRelSelect);
                Iterator relDataItr = caRelData.iterator();
                Map resultCA;
    			IChangeActionServices  iChangeActionServices = ChangeActionFactory.CreateChangeActionFactory();
                String TYPE_CHANGE_ACTION = PropertyUtil.getSchemaProperty(context, "type_ChangeAction");
            	while(relDataItr.hasNext()) {
            		resultCA = (Map) relDataItr.next();
            		String relationship = (String) resultCA.get("to.type");
            		boolean isKindOfChangeAction = ChangeCommon.isKindOfChangeAction(context, relationship);
            		// Only change-action targets are inspected; connections to other types neither
            		// set nor clear the flag and are disconnected with the rest.
            		if(isKindOfChangeAction){
            			contextId = (String)resultCA.get("to.id");
            			String currentState = (String)resultCA.get("to.current");
                    	IChangeAction  iChangeAction = iChangeActionServices.retrieveChangeActionFromDatabase(context, contextId);
                    	List lProposedChanges = iChangeAction.getProposedChanges(context);
                    	List lRealizedChanges = iChangeAction.getRealizedChanges(context);

                    	// A change action may be detached only if it is in an In Work state and
                    	// has no proposed and no realized changes. Example: one in work with no
                    	// changes passes; one with a single proposed change sets the flag and
                    	// stops the loop.
                    	if(changeActionInWorkStateList.contains(currentState) && (lProposedChanges==null || lProposedChanges.size()<=0) && (lRealizedChanges==null || lRealizedChanges.size()<=0))
                    	{
                    		isContextContainsProposedChange=false;
                    	}else{
                    		isContextContainsProposedChange=true;
                    		break;
                    	}
            		}
            	}
                // The disconnect runs only after every connection passed, so one blocking change
                // action leaves all connections in place and ends in the error below.
                if(!isContextContainsProposedChange)
                {
                    DomainRelationship.disconnect(context, inputArguments);
                    ContextUtil.commitTransaction(context);
                }else{
                    throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "ENOEnterpriseChangeMdlStringResource",context.getLocale(),"EnterpriseChangeMdl.Error.RemoveCAContainingProposedToRealized"));

                }
            }
        } catch (Exception e) {
            // Aborts the transaction opened above for any failure, including the license and state
            // errors thrown inside the try.
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(e);
        }

    }
}
