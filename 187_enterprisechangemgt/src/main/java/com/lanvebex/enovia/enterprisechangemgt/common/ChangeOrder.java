/*
 * Models a change order business object and the operations that move, merge and reassign its
 * change actions, affected items and assignees. Most operations read relationship and object data
 * through selectable strings, then re-point existing relationships with setFromObject or
 * setToObject rather than disconnecting and reconnecting, so connection ids and their attributes
 * carry over to the new end. moveToChangeAction and mergeChangeAction gather connection ids from
 * source change actions, create or reuse a target change action and move those connections onto
 * it. The move path packs a positional MapList for a server program, and moveToCA reads the same
 * positions. The query getters share the _objSelects and _relSelects lists filled at construction.
 */
package com.lanvebex.enovia.enterprisechangemgt.common;

import com.lanvebex.enovia.enterprisechangemgt.admin.ECMAdmin;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.lanvebex.enovia.enterprisechangemgt.util.EffectivityUtil;
import com.calnera.apps.common.IEffectivityOnChange;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.domain.util.UOMUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UIUtil;
import com.calnera.jsystem.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Inherits object access and helpers such as createCA and moveAffectedItems from ChangeManagement;
 * the IEffectivityOnChange methods here return fixed or configured values.
 */
public class ChangeOrder extends ChangeManagement implements IEffectivityOnChange {

    /**
     * Helper used for null-or-empty checks and for list conversions in moveToChangeOrder.
     */
    private ChangeUtil      changeUtil      = null;
    /**
     * Object selectables shared by getAffectedItems, getImplementedItems and
     * getAffectedChangeActions; those methods append further selects to this same list, so it
     * holds the union of every select requested so far on this instance.
     */
    private StringList      _objSelects     = new StringList(7);
    /**
     * Relationship selectables shared the same way as _objSelects; starts with only the
     * relationship id.
     */
    private StringList      _relSelects     = new StringList(7);

    /**
     * Creates an unbound change order; the id must be set before any instance method that calls
     * getId or getInfo.
     */
    public ChangeOrder() throws Exception {
        super();
        initialiseChangeOrder();
    }

    /**
     * Binds the object to the given id and prepares the shared select lists.
     */
    public ChangeOrder(String id) throws Exception {
        super(id);
        initialiseChangeOrder();
    }

    /**
     * Called by both constructors so the helper and the base selects exist before any query method
     * runs.
     */
    private void initialiseChangeOrder() throws Exception {
        changeUtil = new ChangeUtil();

        // initialize relationship/object selectables used by domain object methods
        _objSelects.add(SELECT_ID);
        _objSelects.add(SELECT_NAME);
        _objSelects.add(SELECT_TYPE);
        _objSelects.add(SELECT_POLICY);
        _objSelects.add(SELECT_DESCRIPTION);
        _objSelects.add(SELECT_REVISION);
        _objSelects.add(SELECT_CURRENT);
        _relSelects.add(SELECT_RELATIONSHIP_ID);
    }

    /**
     * Reads the configured effectivity types from the property bundle; any lookup failure is
     * swallowed and reported as an empty string.
     */
    public String getGovernedEffectivity(Context context) {
        try {
            return EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgt.Effectivity.EffectivityTypes");
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Effectivity is never mandatory for this change type.
     */
    public boolean isEffectivityRequired(Context context) {
        return false;
    }

    /**
     * Always reports the change as not released, whatever object id or client time is passed.
     */
    public boolean isChangeReleased(Context context, String objId, String clientTime) throws FrameworkException {
        return false;
    }

    /**
     * Passing a null change action id makes moveToChangeAction create a new change action for the
     * moved items.
     */
    public void moveToNewChangeAction(Context context, StringList objectIds) throws Exception {
        this.moveToChangeAction(context, objectIds, null);
    }

    /**
     * objectIds are relationship ids, not object ids: each is read as a connection whose from end
     * is a source change action and whose to end is an affected item. An empty or null list
     * returns without doing anything.
     */
    public void moveToChangeAction(Context context, StringList objectIds, String changeActionId) throws Exception {
        boolean changeActionSpecified = false;

        if (changeUtil.isNullOrEmpty(objectIds))
            return;

        // Decides between reusing the given change action and creating a fresh one; the two modes
        // validate differently below.
        changeActionSpecified = !ChangeUtil.isNullOrEmpty(changeActionId);

        // Fetches, for every connection, the item at its to end (id, logical id, type, policy),
        // the connection id and the source change action at its from end, in one batched call.
        String [] objectArr = (String []) objectIds.toArray(new String[objectIds.size()]);
        StringList objectSelects = new StringList("to.id");
        objectSelects.addElement("to.logicalid");
        objectSelects.addElement("id[connection]");
        objectSelects.addElement("from.id");
        objectSelects.addElement("to.type");
        objectSelects.addElement("to.policy");

        MapList relFromInfo = DomainRelationship.getInfo(context, objectArr, objectSelects);
        Iterator relInfoItr = null;

        StringList toIdList = new StringList();

        String affectedItemId       = "";
        String connectionId         = "";
        String fromId               = "";
        String logicalInstanceId    = "";
        String itemType             = "";
        String itemPolicy           = "";

        Map logicalIdToConnectionId = new HashMap();
        Map connectionIdToFromId    = new HashMap();
        StringList modifiedFromId   = new StringList();
        String customChangeActionId = "";

        for (relInfoItr = relFromInfo.iterator(); relInfoItr.hasNext();) {
            Map objData = (Map)relInfoItr.next();

            affectedItemId      = (String) objData.get("to.id");
            logicalInstanceId   = (String) objData.get("to.logicalid");
            connectionId        = (String) objData.get("id[connection]");
            fromId              = (String) objData.get("from.id");
            itemType            = (String) objData.get("to.type");
            itemPolicy          = (String) objData.get("to.policy");

            // With no target given, every item must resolve to the same id from ECMAdmin.getRTOId,
            // because that id seeds the new change action. Example: items resolving to A, A, B
            // grow the list to [A, B] on the third row, and the size check throws the localized
            // alert.
            if(!changeActionSpecified) {
                if(!toIdList.contains(ECMAdmin.getRTOId(context,affectedItemId,itemType,itemPolicy)))
                    toIdList.addElement(ECMAdmin.getRTOId(context,affectedItemId,itemType,itemPolicy));
                if(toIdList.size() > 1) {
                    throw new FrameworkException(EnoviaResourceBundle.getProperty(context,
                                                                                  (String) "emxEnterpriseChangeMgtStringResource",
                                                                                  context.getLocale(),
                                                                                  (String) "EnterpriseChangeMgt.Alert.RTOErrorMsgForAffectedItems"));
                }
            }
            // Keyed by connection id, valued by the affected item's logical id; moveToCA uses it
            // to find implemented items that share that logical id.
            logicalIdToConnectionId.put(connectionId, logicalInstanceId);
            // Keyed by source change action id, valued by all of its connection ids joined with
            // "|". Example: connections c1 then c2 from CA1 give "c2|c1"; moveToCA splits on "|"
            // to recover them.
            if(connectionIdToFromId.containsKey(fromId)) {
                connectionIdToFromId.put(fromId, connectionId+"|"+(String)connectionIdToFromId.get(fromId));
            } else {
                connectionIdToFromId.put(fromId, connectionId);
            }
            // One entry per connection, so a source change action appears once for each item moved
            // out of it.
            modifiedFromId.addElement(fromId);
        }

        if(changeActionSpecified) {
            // Checks that the source change actions and the chosen target all share one
            // organization; this call also appends the target id to modifiedFromId.
            checkForMoveToExistingCA(context, modifiedFromId, changeActionId);
        }

        // use the given change action or create a new one
        customChangeActionId = (changeActionSpecified) ? changeActionId : (String) createCA(context, (String) toIdList.get(0));
        // Wraps the target change action so it can travel inside the argument list.
        ChangeAction changeAction = new ChangeAction(customChangeActionId);

        // to send all the required parameters to jpo as map list
        MapList list = new MapList();
        list.add(this.getId(context));
        list.add(objectIds);
        list.add(connectionIdToFromId);
        list.add(logicalIdToConnectionId);
        list.add(changeAction);

        // Hands the packed list to the named server program method, which returns nothing.
        JPO.invoke(context, "enoECMChangeOrder", null, "moveAffectdItemsToNewCA", JPO.packArgs(list), void.class);
    }

    /**
     * Merges several change actions into one new change action: their affected, implemented,
     * related and prerequisite connections and their assignee connections are re-pointed to it,
     * then the source change actions are deleted. A null or empty list returns at once.
     */
    public void mergeChangeAction(Context context, StringList colChnageActionList) throws Exception {

        if (changeUtil.isNullOrEmpty(colChnageActionList))
            return;

        // Each relationship select is requested twice, once for connection ids and once for the
        // to-end object ids, so copyRelIds can pair them by position.
        StringList selects = new StringList("from.id");
        selects.addElement("from.to.id");
        selects.addElement("to.id");
        selects.addElement("to.from.id");
        selects.addElement("from[" + ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM + "].id");
        selects.addElement("from[" + ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM + "].to.id");
        selects.addElement("from[" + ChangeConstants.RELATIONSHIP_IMPLEMENTED_ITEM + "].id");
        selects.addElement("from[" + ChangeConstants.RELATIONSHIP_IMPLEMENTED_ITEM + "].to.id");
        selects.addElement("from[" + ChangeConstants.RELATIONSHIP_RELATED_ITEM + "].id");
        selects.addElement("from[" + ChangeConstants.RELATIONSHIP_RELATED_ITEM + "].to.id");
        selects.addElement("from[" + ChangeConstants.RELATIONSHIP_PREREQUISITE + "].id");
        selects.addElement("from[" + ChangeConstants.RELATIONSHIP_PREREQUISITE + "].to.id");
        selects.addElement("from[" + ChangeConstants.RELATIONSHIP_TECHNICAL_ASSIGNEE + "].id");
        selects.addElement("from[" + ChangeConstants.RELATIONSHIP_SENIOR_TECHNICAL_ASSIGNEE + "].id");
        selects.addElement("organization");

        // Kept for the final delete, after all connections have been moved off these objects.
        String[] ChangeActionIdArr = (String[]) colChnageActionList.toArray(new String[colChnageActionList.size()]);
        Iterator itrMapData = DomainObject
                .getInfo(context, (String[]) colChnageActionList.toArray(new String[colChnageActionList.size()]), selects)
                .iterator();
        Map mapData = null;
        Iterator itrKeySet = null;
        String key = null;

        StringList colAllConnectionIDs  = new StringList();
        String strOrganization = "";
        String strTechAssignee = "";
        String strSrTechAssignee = "";

        StringList colChangeAffectedItemsWithConnIdAsValue = new StringList();
        StringList colAllFromImplementedItems = new StringList();
        StringList colAllFromRelatedItems = new StringList();
        StringList colAllFromPrerequisiteItems = new StringList();

        // One map per source change action; keys ending in "].to.id" or "].from.id" are skipped
        // because copyRelIds reads them together with their matching id key.
        while (itrMapData.hasNext()) {

            mapData = (Map) itrMapData.next();
            itrKeySet = mapData.keySet().iterator();

            while (itrKeySet.hasNext()) {
                key = (String) itrKeySet.next();
                if (key != null && !key.endsWith("].to.id") && !key.endsWith("].from.id")) {

                    // Each source overwrites the value, so the organization of the last change
                    // action returned is used for the new one.
                    if (key.indexOf("organization") != -1) {
                        strOrganization = (String) mapData.get("organization");
                    }

                    else if (key.indexOf("from[" + ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM + "].id") != -1) {
                        // Affected items are collected by to-end id across all sources, so an item
                        // on two source change actions contributes only its first connection.
                        copyRelIds(mapData, colChangeAffectedItemsWithConnIdAsValue, colAllConnectionIDs, "from[" + ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM + "].id", "from[" + ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM
                                + "].to.id");
                    }

                    else if (key.indexOf("from[" + ChangeConstants.RELATIONSHIP_IMPLEMENTED_ITEM + "].id") != -1) {
                        copyRelIds(mapData, colAllFromImplementedItems, colAllConnectionIDs, "from[" + ChangeConstants.RELATIONSHIP_IMPLEMENTED_ITEM + "].id", "from[" + ChangeConstants.RELATIONSHIP_IMPLEMENTED_ITEM + "].to.id");
                    }

                    else if (key.indexOf("from[" + ChangeConstants.RELATIONSHIP_RELATED_ITEM + "].id") != -1) {
                        copyRelIds(mapData, colAllFromRelatedItems, colAllConnectionIDs, "from[" + ChangeConstants.RELATIONSHIP_RELATED_ITEM + "].id", "from[" + ChangeConstants.RELATIONSHIP_RELATED_ITEM + "].to.id");
                    }

                    else if (key.indexOf("from[" + ChangeConstants.RELATIONSHIP_PREREQUISITE + "].id") != -1) {
                        copyRelIds(mapData, colAllFromPrerequisiteItems, colAllConnectionIDs, "from[" + ChangeConstants.RELATIONSHIP_PREREQUISITE + "].id", "from[" + ChangeConstants.RELATIONSHIP_PREREQUISITE + "].to.id");
                    }

                    else if (key.indexOf("from[" + ChangeConstants.RELATIONSHIP_TECHNICAL_ASSIGNEE + "].id") != -1) {
                        // Like the organization, the technical assignee connection of the last
                        // source that has one wins.
                        strTechAssignee = (String) mapData.get("from[" + ChangeConstants.RELATIONSHIP_TECHNICAL_ASSIGNEE + "].id");
                    }

                    else if (key.indexOf("from[" + ChangeConstants.RELATIONSHIP_SENIOR_TECHNICAL_ASSIGNEE + "].id") != -1) {
                        strSrTechAssignee = (String) mapData.get("from[" + ChangeConstants.RELATIONSHIP_SENIOR_TECHNICAL_ASSIGNEE + "].id");
                    }
                }
            }
        }

        // create change action
        String caId = (String) createCA(context, strOrganization);
        ChangeAction changeAction = new ChangeAction(caId);

        // A newly created change action can already have a technical assignee connection; it is
        // removed so the one moved over from a source becomes the only one.
        String ownerRelationshipId = changeAction.getInfo(context, "from[" + ChangeConstants.RELATIONSHIP_TECHNICAL_ASSIGNEE + "].id");
        if (UIUtil.isNotNullAndNotEmpty(ownerRelationshipId)) {
            DomainRelationship.disconnect(context, ownerRelationshipId);
        }

        // Assignee connections are moved by the same re-pointing loop as the item connections.
        if(!UIUtil.isNullOrEmpty(strTechAssignee)) {
            colAllConnectionIDs.addElement(strTechAssignee);
        }
        if(!UIUtil.isNullOrEmpty(strSrTechAssignee)) {
            colAllConnectionIDs.addElement(strSrTechAssignee);
        }
                
        if (colAllConnectionIDs != null) {
            Iterator connectionIter = colAllConnectionIDs.iterator();
            while (connectionIter.hasNext()) {
                String connectionID = (String) connectionIter.next();
                // Changing the from end keeps each connection and its attributes, so the items and
                // assignees now hang off the new change action.
                DomainRelationship.setFromObject(context, connectionID, changeAction);
            }
        }

        // Deleting the Change Action Objects
        DomainObject.deleteObjects(context, ChangeActionIdArr);
    }

    /**
     * Splits the parallel multi-value strings for connection ids and to-end ids, then adds each to
     * id not yet in target and records its matching connection id. Example: connections "r1,r2,r3"
     * to items "p1,p2,p1" add p1 and p2 to target and r1 and r2 to connIds; r3 is left on its
     * source, because indexOf always finds the first p1.
     */
    private void copyRelIds(Map mapData, StringList target, StringList connIds, String ridKey, String toIdKey) {
        StringList colKeyRIDs = new StringList(StringUtils.split((String) mapData.get(ridKey), "\\a"));
        StringList colKeyToIDs = new StringList(StringUtils.split((String) mapData.get(toIdKey), "\\a"));
        Iterator itr = colKeyToIDs.iterator();
        String id;
        while (itr.hasNext()) {
            id = (String) itr.next();
            if (!target.contains((String) id)) {
                target.addElement((String) id);
                connIds.addElement((Object) colKeyRIDs.get(colKeyToIDs.indexOf(id)));
            }
        }
    }

    /**
     * Unpacks the positional list built by moveToChangeAction; position 0, the change order id, is
     * not used here.
     */
    public void moveToCA(Context context, MapList list) throws Exception {
        StringList objectIds                = (StringList) list.get(1);
        Map connectionIdToFromId            = (Map) list.get(2);
        Map logicalIdToConnectionId         = (Map) list.get(3);
        ChangeAction changeAction           = (ChangeAction) list.get(4);

        moveToCA(context, objectIds, connectionIdToFromId, logicalIdToConnectionId, changeAction);
    }

    /**
     * First re-points each listed affected-item connection to the target change action, then for
     * each source change action moves its implemented items whose logical id matches a moved item,
     * and finally deletes any source left with no affected items.
     */
    private void moveToCA(Context context, StringList objectIds, Map connectionIdToFromId, Map logicalIdToConnectionId, ChangeAction changeAction) throws Exception {
        String connectionId = "";
        for (Object connId : objectIds) {
            connectionId = (String)connId;
            if(!UIUtil.isNullOrEmpty(connectionId)) {
                DomainRelationship.setFromObject(context, connectionId, changeAction);
            }
        }

        // A single instance is re-bound to each source change action id in turn with setId.
        ChangeAction changeActionObj = new ChangeAction();
        
        StringList connectionIdList         = new StringList();
        MapList implementedRelList          = null;
        String logicalId                    = "";
        Iterator implRelItr                 = null;
        Iterator objItr                     = null;
        Map relInfo                         = null;
        String fromId                       = "";

        objItr = connectionIdToFromId.keySet().iterator();
        while (objItr.hasNext()) {
            connectionIdList.clear();
            fromId = (String) objItr.next();
            changeActionObj.setId(fromId);
            // Recovers the connection ids that were joined with "|" per source change action.
            connectionIdList = StringUtil.split((String) connectionIdToFromId.get(fromId), "|");
            for (Object connId : connectionIdList) {
                String connIdStr = (String)connId;
                logicalId = (String) logicalIdToConnectionId.get(connIdStr);
                // Follows implemented-item relationships one level out from the source change
                // action, filtered to objects whose logical id equals the moved item's, so every
                // revision sharing that logical id moves with it.
                implementedRelList = changeActionObj.getRelatedObjects(context,
                                                                       ChangeConstants.RELATIONSHIP_IMPLEMENTED_ITEM,
                                                                       "*",
                                                                       new StringList("id"),
                                                                       new StringList("id[connection]"),
                                                                       false,
                                                                       true,
                                                                       (short) 1,
                                                                       (String) "logicalid == '" + logicalId + "'", "");
                for (implRelItr = implementedRelList.iterator(); implRelItr.hasNext();) {
                    relInfo = (Map) implRelItr.next();
                    DomainRelationship.setFromObject(context, (String) relInfo.get("id[connection]"), changeAction);
                }
            }

            // The relationship-existence select yields "True" or "False"; "False" means the source
            // change action has no affected items left, so it is deleted.
            if ("false".equalsIgnoreCase(changeActionObj.getInfo(context, "from[" + ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM + "]"))) {
                changeActionObj.deleteObject(context, true);
            }
        }
    }
    
    /**
     * With no target change action, organization, technical assignee and senior technical assignee
     * must all match across the given change actions.
     */
    public void checkForMoveToExistingCA(Context context, StringList objectIds) throws Exception {
        checkForMoveToExistingCA(context, objectIds, null);
    }

    /**
     * When a target id is given it is appended to the caller's list, so the target takes part in
     * the comparison and the list is changed for the caller.
     */
    private void checkForMoveToExistingCA(Context context, StringList objectIds, String changeActionIds) throws Exception {

        if(!UIUtil.isNullOrEmpty(changeActionIds)) {
            objectIds.addElement(changeActionIds);
        }

        // Reads organization and both assignee person ids for every change action in one batched
        // call.
        String [] addExistingArr = (String []) objectIds.toArray(new String[objectIds.size()]);
        StringList objectSelects = new StringList("organization");
        objectSelects.addElement("from[" + ChangeConstants.RELATIONSHIP_TECHNICAL_ASSIGNEE + "].to.id");
        objectSelects.addElement("from[" + ChangeConstants.RELATIONSHIP_SENIOR_TECHNICAL_ASSIGNEE + "].to.id");
        MapList changeActionSelectMapList = DomainObject.getInfo(context, addExistingArr, objectSelects);
        Iterator changeActionListItr = changeActionSelectMapList.iterator();

        // HashSet also counts null as a value: one change action with an assignee and one without
        // give a set of size 2 and fail the check.
        Set organizationSet = new HashSet();
        Set technicalAssigneeSet = new HashSet();
        Set srTechnicalAssigneeSet = new HashSet();

        while (changeActionListItr.hasNext()) {

            Map mapObjectData = (Map) changeActionListItr.next();

            String organizationItmType = (String) mapObjectData.get("organization");
            organizationSet.add(organizationItmType);

            String technicalAssignee = (String) mapObjectData.get("from[" + ChangeConstants.RELATIONSHIP_TECHNICAL_ASSIGNEE + "].to.id");
            technicalAssigneeSet.add(technicalAssignee);

            String srTechnicalAssignee = (String) mapObjectData.get("from[" + ChangeConstants.RELATIONSHIP_SENIOR_TECHNICAL_ASSIGNEE + "].to.id");
            srTechnicalAssigneeSet.add(srTechnicalAssignee);
        }

        // Without a target, all three attributes must agree; with a target, only the organization
        // is compared.
        if(UIUtil.isNullOrEmpty(changeActionIds)) {

            if (organizationSet.size() > 1 || technicalAssigneeSet.size() > 1 || srTechnicalAssigneeSet.size() > 1) {
                throw new FrameworkException(EnoviaResourceBundle.getProperty(context,
                                                                              (String) "emxEnterpriseChangeMgtStringResource",
                                                                              context.getLocale(),
                                                                              (String) "EnterpriseChangeMgt.Alert.RTOAndAssigneeErrorMsg"));
            }
        }
        else if (organizationSet.size() > 1) {
            throw new FrameworkException(EnoviaResourceBundle.getProperty(context,
                                                                          (String) "emxEnterpriseChangeMgtStringResource",
                                                                          context.getLocale(),
                                                                          (String) "EnterpriseChangeMgt.Alert.RTOErrorMsg"));
        }
    }

    /**
     * Connects this object to every id in the list with the given relationship type, under a
     * pushed "User Agent" context; isFrom chooses which end this object takes. Failures are
     * rethrown as FrameworkException with the original message.
     */
    public void connect(Context context, StringList objectIdList, String relType, boolean isFrom) throws Exception {

        boolean pushedContext = false;
        try {
            ContextUtil.pushContext(context, "User Agent", null, null);
            pushedContext = true;
            DomainObject domObj = DomainObject.newInstance(context, this);
            DomainRelationship.connect(context, domObj, relType, isFrom,
                                       (String[]) objectIdList.toArray(new String[objectIdList.size()]), true);
            // Popped here and the flag cleared, so the finally block pops only when an exception
            // skipped this line.
            ContextUtil.popContext(context);
            pushedContext = false;
        } catch (Exception e) {
            e.printStackTrace();
            throw (new FrameworkException(e.getMessage()));
        } finally {
            if (pushedContext)
                ContextUtil.popContext(context);
        }
    }

    /**
     * Adds, re-points or removes a single relationship of relType on this object from the values
     * in relatedObjMap, and returns the resulting relationship, or null when one was removed or no
     * values were given.
     */
    public DomainRelationship connect(Context context, HashMap relatedObjMap, String relType, boolean isFrom) throws Exception {

        try {

            DomainRelationship domRelObj = null;

            String newId = "";
            String oldId = "";
            String newValue = "";
            String oldValue = "";
            String changeActionId = this.getId(context);

            // Get parameters from relatedObjMap.
            newId = (String) relatedObjMap.get("New OID");
            // "New OID" and "Old OID" take priority over "New Value" and "Old value"; note the
            // lower-case v in the old-value key.
            oldId = (String) relatedObjMap.get("Old OID");
            newValue = ChangeUtil.isNullOrEmpty(newId) ? (String) relatedObjMap.get("New Value") : newId;
            oldValue = ChangeUtil.isNullOrEmpty(oldId) ? (String) relatedObjMap.get("Old value") : oldId;

            // Step 1 : If both newValue and oldValue exist.

            if (!ChangeUtil.isNullOrEmpty(newValue) && !ChangeUtil.isNullOrEmpty(oldValue)) {

                // Assumes one relationship of this type on the chosen end of this object; its id
                // is read through a select on that end.
                String id = isFrom ? this.getInfo(context, "from[" + relType + "].id") : this.getInfo(context, "to[" + relType + "].id");

                // Re-point the existing relationship to newValue.
                if (isFrom) {
                    // When this object is the from end, the other end is the to end, so the to end
                    // is moved to the new object.
                    DomainRelationship.setToObject(context, id, new DomainObject(newValue));
                } else {
                    DomainRelationship.setFromObject(context, id, DomainObject.newInstance(context, newValue));
                }

                // The same relationship id is returned, now pointing at the new object.
                domRelObj = new DomainRelationship(id);

            }

            // Step 2 : If newValue exist but not oldValue.

            else if (!ChangeUtil.isNullOrEmpty(newValue) && ChangeUtil.isNullOrEmpty(oldValue)) {

                // No previous value exists, so a fresh relationship is created with this object on
                // the side chosen by isFrom.
                domRelObj = isFrom ? DomainRelationship.connect(context, this, relType, DomainObject.newInstance(context, newValue))
                        : DomainRelationship.connect(context, DomainObject.newInstance(context, newValue), relType, this);
            }

            // Step 3 : If oldValue exist but not newValue.

            else if (!ChangeUtil.isNullOrEmpty(oldValue) && ChangeUtil.isNullOrEmpty(newValue)) {

                // Disconnect the oldValue.

                String idToDisconnect = isFrom ? this.getInfo(context, "from[" + relType + "].id") : this.getInfo(context, "to[" + relType + "].id");
                // Only disconnects when a relationship of that type is actually found.
                if (!ChangeUtil.isNullOrEmpty(idToDisconnect)) {
                    DomainRelationship.disconnect(context, idToDisconnect);
                }

            }

            // Stays null in the removal case and when neither value is present.
            return domRelObj;
        }

        catch (Exception e) {
            throw new FrameworkException(e.getMessage());
        }
    }

    /**
     * Passes this object's id under the key "objectId" to the server program's resume method.
     */
    public void resumeCO(Context context) throws Exception {

        HashMap programMap = new HashMap();
        programMap.put("objectId", this.getId(context));
        JPO.invoke(context, "enoECMChangeOrder", null, "resumeChange", JPO.packArgs(programMap), void.class);

    }

    /**
     * Only generates an autoname for the type, policy and vault; no object is created here. Empty
     * arguments fall back to the default change policy, the context vault and the change order
     * type.
     */
    public String create(Context context, String strType, String strPolicy, String strVault, String autoname) throws FrameworkException, Exception, MatrixException {

        String strAutoName = "";

        try {

            // The name lookup and generation run in their own transaction, committed on success
            // and aborted on any failure.
            ContextUtil.startTransaction(context, true);

            /*
             * The parameter passed to this function could be Symbolic Names itself. Need to check if its Symbolic name,
             * if Yes then no need to find Symbolic name else get the respective Symbolic name for Auto Naming
             */
            String policy = !ChangeUtil.isNullOrEmpty(strPolicy) ? strPolicy : ChangeConstants.CHANGE_POLICY_DEFAULT;
            // The vault is not converted to a symbolic name; it is passed to autoName as given.
            String vault = !ChangeUtil.isNullOrEmpty(strVault) ? strVault : context.getVault().getName();
            String type = !ChangeUtil.isNullOrEmpty(strType) ? strType : ChangeConstants.TYPE_CHANGE_ORDER;

            // names containing "_" are taken as symbolic names already
            String symPolicyName = (policy.indexOf("_") > 0) ? policy : FrameworkUtil.getAliasForAdmin(context, "policy", policy, true);
            // An underscore anywhere after the first character is taken as a symbolic name.
            // Example: "type_Foo" is used as is, while "Foo Bar" is looked up with
            // getAliasForAdmin.
            String symTypeName = (type.indexOf("_") > 0) ? type : FrameworkUtil.getAliasForAdmin(context, "type", type, true);

            strAutoName = FrameworkUtil.autoName(context, symTypeName, "", symPolicyName, vault, "", false, false);

            ContextUtil.commitTransaction(context);

        } catch (Exception e) {
            e.printStackTrace();
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(e.getMessage());

        }
        return strAutoName;
    }

    /**
     * Expands two levels from this change order through change action, affected-item and custom
     * change relationships. Level-1 rows are change actions; each later level-2 row is an affected
     * item tagged with the change action before it, relabelled level 1 and returned; change action
     * rows themselves are dropped.
     */
    public MapList getAffectedItems(Context context) throws FrameworkException {

        MapList affectedItems = new MapList();
        MapList caList = null;
        try {
            Map currentCA = null;
            // Owner and the requested-change and reason-for-change attributes are added to the
            // shared select lists before the query.
            _objSelects.addElement(SELECT_OWNER);
            _relSelects.addElement(ChangeConstants.SELECT_ATTRIBUTE_REQUESTED_CHANGE);
            _relSelects.addElement(ChangeConstants.SELECT_ATTRIBUTE_REASON_FOR_CHANGE);
            StringList allCustomChangeTypes = ECMAdmin.getAllCustomChangeTypes(context);
            caList = getRelatedObjects(context, new StringBuffer(ChangeConstants.RELATIONSHIP_CHANGE_ACTION).append(",").append(ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM).append(",")
                    .append(StringUtil.join(ECMAdmin.getAllCustomChangeRels(context), ",")).toString(), (String) "*", (StringList) _objSelects, (StringList) _relSelects, (boolean) false,
                                       (boolean) true, (short) 2, (String) null, (String) null, 0);

            String level = "";
            Iterator caItr = caList.iterator();

            while (caItr.hasNext()) {
                Map affItem = (Map) caItr.next();
                level = (String) affItem.get(SELECT_LEVEL);
                // The loop relies on each change action row coming before its own level-2 rows, so
                // currentCA always holds the parent of the item being read.
                if (Integer.parseInt(level) == 1) {
                    currentCA = affItem;
                } else {
                    if (currentCA != null) {
                        affItem.put("relatedCAId", currentCA.get(SELECT_ID));
                        affItem.put("relatedCAType", currentCA.get(SELECT_TYPE));
                        affItem.put("relatedCAName", currentCA.get(SELECT_NAME));
                        affItem.put("relatedCAPolicy", currentCA.get(SELECT_POLICY));
                        affItem.put("relatedCARev", currentCA.get(SELECT_REVISION));
                        affItem.put("relatedCAState", currentCA.get(SELECT_CURRENT));
                        affItem.put(SELECT_LEVEL, "1");
                        // Items under a custom change type are read-only and cannot be selected.
                        if (allCustomChangeTypes.contains(currentCA.get(SELECT_TYPE))) {
                            affItem.put("RowEditable", "readonly");
                            affItem.put("disableSelection", "true");
                        }
                        String ownerStr = (String) currentCA.get(SELECT_OWNER);
                        // Items are also read-only when the current user does not own their change
                        // action.
                        if (!context.getUser().equals(ownerStr))
                            affItem.put("RowEditable", "readonly");
                    }
                    affectedItems.add(affItem);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e.getMessage());
        }

        return affectedItems;

    }

    /**
     * Follows change action and implemented-item relationships two levels out; only level-2 rows,
     * the implemented items, are kept, relabelled level 1, without any change action details.
     */
    public MapList getImplementedItems(Context context) throws FrameworkException {

        MapList implementedItems = new MapList();
        MapList caList = null;
        try {
            _relSelects.addElement(ChangeConstants.SELECT_ATTRIBUTE_REQUESTED_CHANGE);
            caList = getRelatedObjects(context,
                                       new StringBuffer(ChangeConstants.RELATIONSHIP_CHANGE_ACTION).append(",").append(ChangeConstants.RELATIONSHIP_IMPLEMENTED_ITEM).toString(),
                                       (String) "*",
                                       (StringList) _objSelects, (StringList) _relSelects, (boolean) false, (boolean) true, (short) 2, (String) null, (String) null, 0);

            String level = "";
            Iterator caItr = caList.iterator();

            while (caItr.hasNext()) {
                Map implItem = (Map) caItr.next();
                level = (String) implItem.get(SELECT_LEVEL);
                // Level-1 rows are the change actions and are discarded.
                if (Integer.parseInt(level) == 2) {
                    implItem.put(SELECT_LEVEL, "1");
                    implementedItems.add(implItem);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e.getMessage());
        }

        return implementedItems;

    }

    /**
     * Lists the change actions directly under this change order with dates, category, severity and
     * originator, marking custom change types read-only and unselectable.
     */
    public MapList getAffectedChangeActions(Context context) throws Exception {

        MapList caList = null;
        _objSelects.addElement(ChangeConstants.SELECT_ATTRIBUTE_ACTUAL_COMPLETION_DATE);
        _objSelects.addElement(ChangeConstants.SELECT_ATTRIBUTE_ACTUAL_START_DATE);
        _objSelects.addElement(ChangeConstants.SELECT_ATTRIBUTE_ESTIMATED_COMPLETION_DATE);
        _objSelects.addElement(ChangeConstants.SELECT_ATTRIBUTE_CATEGORY_OF_CHANGE);
        _objSelects.addElement(ChangeConstants.SELECT_ATTRIBUTE_SEVERITY);
        _objSelects.addElement(SELECT_ORIGINATOR);
        // Selects the name of the latest revision of each route template with base purpose
        // Approval connected to the change action through the object-route relationship.
        _objSelects.addElement("from[" + RELATIONSHIP_OBJECT_ROUTE + "|to.type=='" + TYPE_ROUTE_TEMPLATE + "' && to.revision == to.last " + "&&  attribute[" + ATTRIBUTE_ROUTE_BASE_PURPOSE + "]"
                + "==Approval].to.name");
        caList = getRelatedObjects(context, ChangeConstants.RELATIONSHIP_CHANGE_ACTION, (String) "*",
                                   (StringList) _objSelects, (StringList) _relSelects, (boolean) false, (boolean) true, (short) 1, (String) null, (String) null, 0);

        if (caList.size() > 0) {
            StringList allCustomChangeTypes = ECMAdmin.getAllCustomChangeTypes(context);
            for (int i = 0; i < caList.size(); i++) {
                Map affItem = (Map) caList.get(i);
                if (allCustomChangeTypes.contains(affItem.get(SELECT_TYPE))) {
                    affItem.put("RowEditable", "readonly");
                    affItem.put("disableSelection", "true");
                }
            }
        }

        return caList;

    }

    /**
     * Copies the identifying fields of one change action onto every map in the list, under the
     * same keys getAffectedItems uses; a null or empty list is left as is.
     */
    private void updateMapListWithChangeActionInfo(Context context, MapList mapList, Map caInfo) throws FrameworkException {

        Map tempMap = null;
        if (mapList != null && mapList.size() > 0) {

            for (Iterator iterator = mapList.iterator(); iterator.hasNext();) {
                tempMap = (Map) iterator.next();
                tempMap.put("relatedCAId", caInfo.get(SELECT_ID));
                tempMap.put("relatedCAType", caInfo.get(SELECT_TYPE));
                tempMap.put("relatedCAName", caInfo.get(SELECT_NAME));
                tempMap.put("relatedCAPolicy", caInfo.get(SELECT_POLICY));
                tempMap.put("relatedCARev", caInfo.get(SELECT_REVISION));
                tempMap.put("relatedCAState", caInfo.get(SELECT_CURRENT));
            }

        }

    }

    /**
     * Finds change orders connected to this one through the prerequisite relationship on the to
     * side; if there are any, throws a message built from this object's name, the localized text
     * for key args from bundle fileName, and the comma-separated prerequisite names. Returns 0
     * when there are none.
     */
    public int checkPrerequisites(Context context, String args, String fileName) throws Exception {

        MapList coList = null;
        try {

            StringList selectStmts1 = new StringList(2);
            selectStmts1.addElement("id");
            selectStmts1.addElement(DomainConstants.SELECT_NAME);

            StringList selectRelStmts = new StringList(1);
            selectRelStmts.addElement("id[connection]");

            coList = getRelatedObjects(context, ChangeConstants.RELATIONSHIP_PREREQUISITE, ChangeConstants.TYPE_CHANGE_ORDER, selectStmts1, selectRelStmts, true, false, (short) 1, null, null, 0);

        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e.getMessage());
        }

        int nCOCount = coList.size();

        if (nCOCount > 0) {
            // Capacities are only initial buffer sizes; the buffers grow as needed.
            StringBuffer message = new StringBuffer(10*nCOCount);
            StringBuffer nameList = new StringBuffer(5*nCOCount); 

            // Create error message
            message.append(this.getInfo(context, DomainConstants.SELECT_NAME)).append(" ");
            message.append(EnoviaResourceBundle.getProperty(context, fileName, context.getLocale(), args)).append("  ");


            // Example: prerequisites named N1 and N2 produce "<this name> <text>  N1,N2".
            for(int i=0; i<nCOCount; i++) {
                if(nameList.length() > 0)
                    nameList.append(",");
                nameList.append(((Map)coList.get(i)).get("name"));
            }
            message.append(nameList);
            
            throw new FrameworkException(message.toString());
        }
        return 0;
    }

    /**
     * Records the ownership change in history, sets the new owner and then points the coordinator
     * relationship at the new owner's person object; a change action uses the technical assignee
     * relationship instead.
     */
    public void transferOwnership(Context context, String comments, String newOwner) throws Exception {
        String changeOrderId = this.getId(context);

        StringList busSelects = new StringList(SELECT_OWNER);
        busSelects.addElement(SELECT_TYPE);
        Map busMap = this.getInfo(context, busSelects);
        String oldOwnerStr = (String) busMap.get(SELECT_OWNER);
        String strObjectType = (String) busMap.get(SELECT_TYPE);
        try {

            // The history text reads 'New Owner: <new> was: <old> Transfer Comments:
            // "<comments>"', wrapped in single quotes.
            StringBuffer hisotrybuf = new StringBuffer(1024);
            hisotrybuf.append("'").append("New Owner").append(":").append(" ").append(newOwner).append(" ").append("was").append(":").append(" ").append(oldOwnerStr).append(" ").append(
                            "Transfer Comments").append(":").append(" ").append("\"").append(comments).append("\"").append("'");
            ChangeUtil.addHistory(context, changeOrderId, "ownership history", hisotrybuf.toString());
            this.setOwner(context, newOwner);

            String newOwnerId = PersonUtil.getPersonObjectID(context, newOwner);

            String typeRel = ChangeConstants.TYPE_CHANGE_ACTION.equalsIgnoreCase(strObjectType) ? ChangeConstants.RELATIONSHIP_TECHNICAL_ASSIGNEE : ChangeConstants.RELATIONSHIP_CHANGE_COORDINATOR;

            String selectIdRel = "from[" + typeRel + "].id";
            String selectToIdRel = "from[" + typeRel + "].to.id";

            StringList busSelect = new StringList(selectIdRel);
            busSelect.addElement(selectToIdRel);
            Map infoMap = this.getInfo(context, busSelect);
            String strManagerAssignee = (String) infoMap.get(selectToIdRel);
            String strTechAssigneeId = (String) infoMap.get(selectIdRel);

            // An existing relationship to a different person is re-pointed at the new owner; one
            // already pointing at the new owner is left alone.
            if (!ChangeUtil.isNullOrEmpty(strManagerAssignee) && !newOwnerId.equals(strManagerAssignee)) {
                DomainRelationship.setToObject(context, strTechAssigneeId, DomainObject.newInstance(context, newOwnerId));
            }
            // With no existing relationship, a new one is created from this object to the new
            // owner.
            if (ChangeUtil.isNullOrEmpty(strManagerAssignee)) {
                DomainRelationship.connect(context, this, typeRel, DomainObject.newInstance(context, newOwnerId));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e.getMessage());
        }
    }

    /**
     * Returns ownership to the value of the Originator attribute and writes a history entry naming
     * the previous owner and the originator.
     */
    public void transferBackToInitiator(Context context) throws Exception {
        StringList selectStmts = new StringList(1);
        selectStmts.addElement(ATTRIBUTE_ORIGINATOR);
        selectStmts.addElement(DomainConstants.SELECT_OWNER);
        Map curCOMap = this.getInfo(context, selectStmts);
        String strOwner = (String) curCOMap.get(DomainConstants.SELECT_OWNER);
        // The originator is read with getAttributeValue rather than from the selected map.
        String strOriginator = getAttributeValue(context, ATTRIBUTE_ORIGINATOR);

        EnoviaResourceBundle.getProperty(context, ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR, context.getLocale(), "EnterpriseChangeMgt.Message.TransferBackToInitiator");
        this.setOwner(context, strOriginator);
        StringBuffer auditLogBuffer = new StringBuffer(1024);

         auditLogBuffer = auditLogBuffer.append("'").append("Transferred From:").append(strOwner).append(" ").append("Back To Initiator:").append(strOriginator).append(
                    "'");
        
        ChangeUtil.addHistory(context, this.getId(context), "ownership history", auditLogBuffer.toString());
    }

    /**
     * Clones this object into its own vault, sets the clone's Originator attribute to the current
     * user, commits, and returns the new id; any failure aborts the transaction and is rethrown.
     */
    public String clone(Context context) throws FrameworkException {

        String newObjectId = null;
        try {

            ContextUtil.startTransaction(context, true);
            StringList objSelects = new StringList(2);
            objSelects.add(DomainConstants.SELECT_POLICY);
            objSelects.add(DomainConstants.SELECT_VAULT);
            Map objMap = this.getInfo(context, objSelects);
            String sVault = (String) objMap.get(DomainConstants.SELECT_VAULT);

            BusinessObject clonedObject = this.cloneObject(context, null, null, sVault);

            clonedObject.setAttributeValue(context, DomainConstants.ATTRIBUTE_ORIGINATOR, context.getUser());
            ContextUtil.commitTransaction(context);
            // The id is read after the commit; the clone object handle stays valid for this call.
            newObjectId = clonedObject.getObjectId(context);
        } catch (Exception ex) {
            ContextUtil.abortTransaction(context);
            ex.printStackTrace();
            throw new FrameworkException(ex);
        }
        return newObjectId;
    }

    /**
     * Swaps the route template of a given base purpose on this change object: the old connection
     * is removed when an original route id is given, and a new one is made when a route id is
     * given, copying the template's base purpose onto the new relationship.
     */
    public void updateRouteObject(Context context, String strRouteId, String strOriginalRouteId, String strRouteBasePurpose) throws Exception {

        String changeObjectId = this.getId(context);
        DomainRelationship relationshipId = null;
        
        if (!ChangeUtil.isNullOrEmpty(strOriginalRouteId)) {
            // Selects the object-route connection id whose to end is a Route Template whose base
            // purpose equals strRouteBasePurpose.
            String command = "from[" + RELATIONSHIP_OBJECT_ROUTE + "|to.type==\"Route Template\" && attribute[" + ATTRIBUTE_ROUTE_BASE_PURPOSE + "]" + "==" + strRouteBasePurpose
                    + "].id";

            String strRouteRelInfo = MqlUtil.mqlCommand(context, "print bus $1 select $2", changeObjectId, command);
            // The command prints "select = value"; the text after the first "=" is kept and
            // trimmed. If no "=" appears after the first character, the whole output is used.
            int nIndex = strRouteRelInfo.indexOf("=");
            if (nIndex > 0) {
                strRouteRelInfo = strRouteRelInfo.substring(nIndex + 1, strRouteRelInfo.length());
                strRouteRelInfo = strRouteRelInfo.trim();
            }
            DomainRelationship.disconnect(context, strRouteRelInfo);
        }

        if (!ChangeUtil.isNullOrEmpty(strRouteId)) {
            DomainObject changeObject = DomainObject.newInstance(context, changeObjectId);
            DomainObject RouteTemplObj = DomainObject.newInstance(context, strRouteId);
            relationshipId = DomainRelationship.connect(context, changeObject, DomainConstants.RELATIONSHIP_OBJECT_ROUTE, RouteTemplObj);
        }
        
        // Only set when a new route was connected, so the base purpose is copied only in that
        // case.
        if(relationshipId != null) {
            relationshipId.setAttributeValue(context, ATTRIBUTE_ROUTE_BASE_PURPOSE, newInstance(context, strRouteId).getAttributeValue(context, ATTRIBUTE_ROUTE_BASE_PURPOSE)); 
        }
    }

    /**
     * Builds the set of user names to notify about this change: originator, owner, coordinator,
     * review and approval route template members, distribution-list and route-node members for
     * change orders and requests, and assignees for change actions. Duplicates are dropped by the
     * HashSet, so the order of the returned list is not defined.
     */
    public StringList getToListForChangeProcess(Context context) throws Exception {
        StringList toList = new StringList();
        StringList selectables = null;
        HashSet nonDupList = new HashSet();
        String listNameSelect = "from[" + ChangeConstants.RELATIONSHIP_CHANGE_COORDINATOR + "].to.name";
        selectables = new StringList(2);
        selectables.addElement(SELECT_OWNER);
        selectables.addElement(SELECT_ORIGINATOR);
        selectables.addElement(SELECT_TYPE);
        selectables.addElement(listNameSelect);

        String electChangeOrderId = this.getId(context);

        Map objListMap2 = this.getInfo(context, (StringList) selectables);
        String fromUserName = (String) objListMap2.get(SELECT_OWNER);
        String originator = (String) objListMap2.get(SELECT_ORIGINATOR);
        String objectType = (String) objListMap2.get(SELECT_TYPE);
        String coordinator = (String) objListMap2.get(listNameSelect);

        // add originator to users whom to send mail
        if(!ChangeUtil.isNullOrEmpty(originator))
            nonDupList.add(originator);

        // add owner when different from originator
        if(!fromUserName.equals(originator))
            nonDupList.add(fromUserName);

        if (!ChangeUtil.isNullOrEmpty(coordinator))
            nonDupList.add(coordinator);

        ChangeUtil changeUtil = new ChangeUtil();

        // Route template members are looked up per base purpose, first Review then Approval.
        ChangeOrderUI electriceOrderUI = new ChangeOrderUI(electChangeOrderId);
        StringList akStringListName = electriceOrderUI.getRouteTemplateMembersBasedOnPurpose(context, "Review");
        if (akStringListName != null && akStringListName.size() > 0 && !akStringListName.isEmpty()) {
            nonDupList.addAll(akStringListName);
        }
        akStringListName = electriceOrderUI.getRouteTemplateMembersBasedOnPurpose(context, "Approval");
        if (akStringListName != null && akStringListName.size() > 0 && !akStringListName.isEmpty()) {
            nonDupList.addAll(akStringListName);
        }

        // Distribution list connected to Change Request and Change Order
        StringList selectForEcDistributionList = new StringList(2);
        // Distribution lists and route nodes are only read for change order and change request
        // types.
        if (ChangeConstants.TYPE_CHANGE_ORDER.equalsIgnoreCase(objectType) || ChangeConstants.TYPE_CHANGE_REQUEST.equalsIgnoreCase(objectType)) {

            String listMemberSelect = "from[" + RELATIONSHIP_LIST_MEMBER + "].to.name";
            String routeNodeSelect = "from[" + RELATIONSHIP_ROUTE_NODE + "].to[" + TYPE_PERSON + "].name";

            selectForEcDistributionList.addElement(listMemberSelect);
            selectForEcDistributionList.addElement(routeNodeSelect);

            // Follows distribution-list and object-route relationships one level out and reads
            // member and person names from the related objects.
            MapList akObjectList = getRelatedObjects(context, RELATIONSHIP_EC_DISTRIBUTION_LIST + "," + RELATIONSHIP_OBJECT_ROUTE, "*",
                                                     (StringList) selectForEcDistributionList, (StringList) null, (boolean) false, (boolean) true, (short) 1, (String) null, (String) null, 0);
            akStringListName = changeUtil.getStringListFromMapList(akObjectList, listMemberSelect);
            if (akStringListName != null && akStringListName.size() > 0 && !akStringListName.isEmpty()) {
                nonDupList.addAll(akStringListName);
            }

            akStringListName = changeUtil.getStringListFromMapList(akObjectList, "from[" + RELATIONSHIP_ROUTE_NODE + "].to.name");
            if (akStringListName != null && akStringListName.size() > 0 && !akStringListName.isEmpty()) {
                nonDupList.addAll(akStringListName);
            }
        }

        String technicalAssigneeName = "from[" + ChangeConstants.RELATIONSHIP_TECHNICAL_ASSIGNEE + "].to.name";
        String srTechnicalAssigneeName = "from[" + ChangeConstants.RELATIONSHIP_SENIOR_TECHNICAL_ASSIGNEE + "].to.name";
        // Assignee names are only added when this object is a change action.
        if (ChangeConstants.TYPE_CHANGE_ACTION.equalsIgnoreCase(objectType)) {
            StringList assignees = new StringList(technicalAssigneeName);
            assignees.addElement(srTechnicalAssigneeName);
            Map assigneeMap = this.getInfo(context, (StringList) assignees);
            String technicalAssignee = (String) assigneeMap.get(technicalAssigneeName);
            String srTechnicalAssignee = (String) assigneeMap.get(srTechnicalAssigneeName);
            if (!ChangeUtil.isNullOrEmpty(technicalAssignee))
                nonDupList.add(technicalAssignee);
            if (!ChangeUtil.isNullOrEmpty(srTechnicalAssignee))
                nonDupList.add(srTechnicalAssignee);
        }
        toList.addAll(nonDupList);
        return toList;
    }

    /**
     * Creates a new change action, connects the given items as affected items and the current user
     * as senior technical assignee, sets the estimated completion date to now, and stores the
     * functionality in the context's custom data. With action "Immediate" the change action is set
     * to the Complete state.
     */
    public void MassReleaseOrObsolete(Context context, StringList affecteditems, String functionality ,String action) throws Exception
    {
        DomainObject person = new DomainObject(PersonUtil.getPersonObjectID(context));
        String caId = (String) this.createCA(context, "");
        ChangeAction caObj = new ChangeAction(caId);
        // The obsolescence mode passes the functionality through to connectAffectedItems; every
        // other mode uses the three-argument form.
        if("For Obsolescence".equals(functionality)){
            caObj.connectAffectedItems(context, affecteditems, true,functionality);
        }else {
            caObj.connectAffectedItems(context, affecteditems, true);
        }
        caObj.connect(context, ChangeConstants.RELATIONSHIP_SENIOR_TECHNICAL_ASSIGNEE, person, false);
        // Formats the current time with the platform date pattern in the US locale, so the
        // attribute value does not depend on the server's locale.
        String date = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(),Locale.US).format(new Date());
        caObj.setAttributeValue(context, ChangeConstants.ATTRIBUTE_ESTIMATED_COMPLETION_DATE, date);
        // Set before the state change below, so it is in place whenever that change runs.
        context.setCustomData("massFunctionality",functionality);
        if("Immediate".equals(action)){
            caObj.setState(context, "Complete");
        }
    }
    /**
     * Moves the given items to this change order with moveAffectedItems, then, when the selected
     * change order belongs to a change request, links that request to this change order and to the
     * change actions that received the items.
     */
    public void moveToChangeOrder(Context context, StringList addToCOAi, StringList addToCOAffItm, String selOid) throws Exception {

        boolean contextPushed = false;
        try {

            // The returned map's "objIDCAMap" entry holds change action ids per moved object,
            // joined with "|".
            Map objIDCAMap = (Map) moveAffectedItems(context, addToCOAi, addToCOAffItm).get("objIDCAMap");

            String changeRequestIdSelect = "to[" + ChangeConstants.RELATIONSHIP_CHANGE_ORDER + "].from.id";
            String changeOrderIdSelect = "to[" + ChangeConstants.RELATIONSHIP_CHANGE_ORDER + "].id";
            String caRelSelect = "from[" + ChangeConstants.RELATIONSHIP_CHANGE_ACTION + "]";

            StringList objectSelects = new StringList();
            objectSelects.addElement(changeRequestIdSelect);
            objectSelects.addElement(changeOrderIdSelect);
            objectSelects.addElement(caRelSelect);

            ChangeOrder newChange = new ChangeOrder(selOid);
            // Read after the move, so the change action select reflects whether the selected
            // change order still has any change actions.
            Map changeMap = newChange.getInfo(context, objectSelects);

            String crId = (String) changeMap.get(changeRequestIdSelect);
            String existingCOId = (String) changeMap.get(changeOrderIdSelect);

            // Without a parent change request there is nothing to relink, and the method returns
            // before pushing a context.
            if (!UIUtil.isNotNullAndNotEmpty(crId)) {
                return;
            }

            ContextUtil.pushContext(context, "User Agent", null, null);
            contextPushed = true;

            ChangeRequest changeRequest = new ChangeRequest(crId);

            String strTypeChangeOrder = ChangeConstants.RELATIONSHIP_CHANGE_ORDER;
            // Connects the request to this change order only if this change order has no change
            // order relationship yet.
            if (!hasRelatedObjects(context, strTypeChangeOrder, false)) {
                DomainRelationship.connect(context, changeRequest, ChangeConstants.RELATIONSHIP_CHANGE_ORDER, this);
            }

            String updatedCAStrId = "from[" + ChangeConstants.RELATIONSHIP_CHANGE_ACTION + "].to.id";
            StringList existingCA = changeRequest.getInfoList(context, updatedCAStrId);
            StringList objectList = changeUtil.getStringListfromMapValues(objIDCAMap, "|");

            // Skips change actions already linked to the request, so no duplicate connections are
            // made.
            objectList.removeAll(existingCA);

            ChangeAction tempObj = null;
            for (int obj = 0; obj < objectList.size(); obj++) {
                tempObj = new ChangeAction((String) objectList.get(obj));
                DomainRelationship.connect(context, changeRequest, ChangeConstants.RELATIONSHIP_CHANGE_ACTION, tempObj);
            }
            // drop the request's link to the selected change order once it has no change actions left
            if ("False".equalsIgnoreCase((String) changeMap.get(caRelSelect))) {
                changeRequest.disconnect(context, new StringList(existingCOId));
            }
        } catch (Exception e) {
            System.out.println("Exception occurred in ChangeOrder:moveAffectedItemsToChangeOrder");
            e.printStackTrace();
            throw new Exception(e.getLocalizedMessage());
        }

        finally {
            // Pops only when the push succeeded; the early return happens before the push.
            if (contextPushed) {
                ContextUtil.popContext(context);
                contextPushed = false;
            }
        }
    }

    /**
     * Reads the attribute groups of the change template through a server program and copies
     * matching form values onto this object. Form fields are keyed "group|attribute"; dimensioned
     * attributes combine the value with the "units_"-prefixed field, multi-value attributes are
     * written at once, and all others are collected and set together at the end.
     */
    public void setCTAttributesOnCO(Context context, String strTemplateId, HashMap<String, String[]> formData) throws Exception {
        Map attributeMap = new HashMap();
        String strAttrName = new String();
        String[] strAttrValue;
        String[] strUnitValue;
        String strAttrWithName = new String();
        HashMap attributeOptionsMap = new HashMap();
        MapList attributeGroupList = (MapList) JPO.invoke(context, "enoECMChangeTemplate", new String[] { null }, "getAttributeGroupAttributesFromChangeTemplate", JPO.packArgs(strTemplateId), MapList.class);
        try {
            for (int i = 0; i < attributeGroupList.size(); i++) {
                HashMap attributeGroup = (HashMap) attributeGroupList.get(i);
                String attributeGroupName = (String) attributeGroup.get("attributeGroupName");
                MapList attrList = (MapList) attributeGroup.get("attributes");
                for (int j = 0; j < attrList.size(); j++) {
                    HashMap attribute = (HashMap) attrList.get(j);
                    strAttrName = (String) attribute.get("name");
                    strAttrWithName = attributeGroupName + "|" + strAttrName;
                    strAttrValue = (String[]) formData.get(strAttrWithName);
                    // A dimensioned attribute with a value becomes "value unit", for example "5"
                    // and "mm" give "5 mm".
                    if (UOMUtil.isAssociatedWithDimension(context, strAttrName) && UIUtil.isNotNullAndNotEmpty(strAttrValue[0])) {
                        // value and unit come from separate form fields
                        strUnitValue = (String[]) formData.get("units_" + strAttrWithName);
                        attributeMap.put(strAttrName, strAttrValue[0] + " " + strUnitValue[0]);
                    } else if (attribute.get("valuetype").equals("multival")) {
                        AttributeType attributeType = new AttributeType(strAttrName);
                        AttributeList attrList1 = new AttributeList();
                        // The "_order" field lists field keys separated by ":"; an empty order
                        // falls back to storing the single form value.
                        if (!UIUtil.isNullOrEmpty(((String[]) formData.get(strAttrWithName + "_order"))[0])) {
                            StringList attrOrderList = FrameworkUtil.split(((String[]) formData.get(strAttrWithName + "_order"))[0].trim(), ":");
                            Iterator attributeListIterator = attrOrderList.iterator();
                            int count = 1;
                            attributeOptionsMap = new HashMap();
                            // Non-empty values are numbered from 1 in list order. Example: order
                            // "k1:k2:k3" with k2 empty gives {1: values of k1, 2: values of k3}.
                            while (attributeListIterator.hasNext()) {
                                strAttrValue = (String[]) formData.get(attributeListIterator.next());
                                if (!strAttrValue[0].isEmpty()) {
                                    attributeOptionsMap.put(count, strAttrValue);
                                    ++count;
                                }
                            }
                            Attribute attr = new Attribute(attributeType, attributeOptionsMap);
                            attrList1.addElement(attr);
                            // Multi-value attributes are written right away, one per call,
                            // separately from the final batch.
                            this.setAttributeValues(context, attrList1);
                        } else {
                            attributeMap.put(strAttrName, strAttrValue[0]);
                        }
                    } else {
                        attributeMap.put(strAttrName, strAttrValue[0]);
                    }
                }
            }
            this.setAttributeValues(context, attributeMap);

        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }

    /**
     * Method to validate effectivity before moving affected items
     * @param context the ematrix context
     * @param oid the change object id
     * @param objectIds the affected item ids
     * @param source the calling mode
     * @return true/false
     * @throws Exception
     */
    public static boolean validateEffectivityOnCO(Context context, String oid, StringList objectIds, String source) throws Exception {

        boolean isValid = true;
        String effDesc  = null;

        // Effectivity on the change is only read for the two add-to-existing modes; in every other
        // mode effDesc stays null and the configured-part check always runs.
        if("AddToExistingChange".equalsIgnoreCase(source) || "ECMAddToExistingCO".equalsIgnoreCase(source)) {
            Map effInfo  = EffectivityUtil.getEffectivityOnChange(context, oid);
            effDesc = (String) effInfo.get("displayValue");
        }

        //check effectivity is present on change object
        if(UIUtil.isNullOrEmpty(effDesc)) {
            //find any configured parts present in affected item and pop up error
            ChangeUtil chgUtil = new ChangeUtil();
            // The items are valid only when none of them is a configured part; a change with
            // effectivity skips this check and returns true.
            isValid = !chgUtil.isConfiguredPartSelected(context, (String [])(objectIds.toArray(new String[]{})));
        }

        return isValid;
    }
}
