/*
 * Carries out change-management work on one change object, such as a change order, change request
 * or change action, as a DomainObject subclass whose bound id several methods re-point with setId.
 * Its main path takes item ids and drops those that ChangeUtil reports as not change controlled.
 * It then finds or creates a pending change action per RTO key and group for each remaining item
 * and connects the item to it, using two maps built from the change's current connections and kept
 * up to date during the call. Other methods move, disconnect or delete those connections, compute
 * requested-change warnings and status icons, and cancel, hold or resume a change with its change
 * actions inside one transaction. Hold writes a history entry whose text resume later parses to
 * restore each object's former state.
 */
package com.lanvebex.enovia.enterprisechangemgt.common;

import com.lanvebex.enovia.enterprisechangemgt.admin.ECMAdmin;
import com.lanvebex.enovia.enterprisechangemgt.admin.ECMConfigurationData;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.common.util.ComponentsUtil;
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
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.domain.util.i18nNow;
import com.calnera.apps.framework.ui.UIUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.RelationshipType;
import matrix.util.List;
import matrix.util.StringList;

public class ChangeManagement extends DomainObject {

    private static final long serialVersionUID = 1L;
    /**
     * Helpers used by the query, cancel, hold and resume methods. Only the String constructor
     * creates them; the other two constructors leave both null. Of the methods here, only
     * showStatusIcon creates changeUtil when it is missing, so the other methods that use these
     * helpers need an instance built from an id.
     */
    private ChangeUtil        changeUtil       = null;
    private ChangeOrderUI     changeOrderUI    = null;


    /**
     * Binds this object to sObjectId and creates both helper objects that later methods rely on.
     */
    public ChangeManagement(String sObjectId) throws Exception {
        super(sObjectId);
        changeUtil = new ChangeUtil();
        changeOrderUI = new ChangeOrderUI();
    }


    /**
     * Leaves the object unbound and both helpers null; an id must be set before any query runs
     * against it.
     */
    public ChangeManagement() {
        super();
    }


    /**
     * Wraps an existing business object; the helpers stay null, as with the no-argument
     * constructor.
     */
    public ChangeManagement(BusinessObject boBusinessObject) {
        super(boBusinessObject);
    }


    /**
     * Passes an empty object where clause and, through the next overload, a null relationship
     * where clause.
     */
    public MapList getPrerequisites(Context context, String sTypePattern) throws Exception {
        return getPrerequisites(context, sTypePattern, "");
    }


    /**
     * Adds a null relationship where clause to the full query.
     */
    public MapList getPrerequisites(Context context, String sTypePattern, String sObjectWhere) throws Exception {
        return getPrerequisites(context, sTypePattern, sObjectWhere, null);
    }


    /**
     * Lists the objects at the to end of Prerequisite relationships that start at this object, one
     * level deep, filtered by sTypePattern and both where clauses, with no result limit. Each row
     * map carries name, type and id.
     */
    public MapList getPrerequisites(Context context,
                                    String sTypePattern,
                                    String sObjectWhere,
                                    String sRelationshipWhere) throws Exception {
        String strRelationshipPattern = ChangeConstants.RELATIONSHIP_PREREQUISITE;

        StringList slObjectSelects = new StringList(3);
        slObjectSelects.addElement(SELECT_NAME);
        slObjectSelects.addElement(SELECT_TYPE);
        slObjectSelects.addElement(SELECT_ID);

        // Relationship id of each Prerequisite connection, returned in the same row as the object
        // selects.
        StringList slRelationshipSelects = new StringList("id[connection]");

        return (MapList) getRelatedObjects(context,
                                           strRelationshipPattern,
                                           sTypePattern,
                                           slObjectSelects,
                                           slRelationshipSelects,
                                           false, /* to direction */
                                           true, /* from direction */
                                           (short) 1, /* recursion */
                                           sObjectWhere, /*object*/
                                           sRelationshipWhere/*relationship*/,
                                           0); /* limit */
    }


    /**
     * Returns the Person objects at the to end of Assignee relationships from this object, one
     * level deep. Each row holds the person id and the relationship id under id[connection]; an
     * object with no assignees yields an empty MapList.
     */
    public MapList getAssignees(Context context) throws Exception{
        MapList mlAssignees = new MapList();
        StringList objectSelects             = new StringList(DomainConstants.SELECT_ID);
        StringList relationshipSelects       = new StringList("id[connection]");

        mlAssignees          = getRelatedObjects(context,
                ChangeConstants.RELATIONSHIP_ASSIGNEE,
                ChangeConstants.TYPE_PERSON,
                objectSelects,
                relationshipSelects,
                false, // to direction
                true, // from direction
                (short)1, // recursion
                "", // object where clause
                "", 0);  // relationship where clause
        return mlAssignees;
    }


    /**
     * Returns the ids of all objects reached through the Prerequisite
     * relationship together with the ids of the objects connected through the
     * given relationship.
     * 
     * @param context
     * @param sRelationshipName
     * @return
     * @throws Exception
     */
    public StringList excludeParentAndChilds(Context context,
                                             String sRelationshipName) throws Exception {
        StringList slRelatedObjects = new StringList();
        String sObject = null;
        // Follows Prerequisite relationships whose to end is this object, across any type, with a
        // recursion level of 0 and no where clauses, and keeps only the ids.
        MapList preReqList = getRelatedObjects(context,
                                               ChangeConstants.RELATIONSHIP_PREREQUISITE, "*",
                                               new StringList(SELECT_ID), null, true,
                                               false, (short)0, null, null );
        for (Iterator iterator = preReqList.iterator(); iterator.hasNext();) {
            Hashtable htInfo = (Hashtable) iterator.next();
            sObject = (String) htInfo.get(SELECT_ID);
            slRelatedObjects.addElement(sObject);
        }
        // Appends the ids at the to end of this object's sRelationshipName relationships; the two
        // sets are joined without removing ids that both reads return.
        slRelatedObjects.addAll((List) getInfoList(context, "from[" + sRelationshipName
                + "].to.id"));
        return slRelatedObjects;
    }

    /**
     * This method checks to make sure that multiple CA's can't be added on the
     * same affected item for the same CO
     * 
     * @param context
     * @param changeObjectId
     * @return
     * @throws Exception
     */
    public boolean checkForMultipleCAOnSameCO(Context context,
                                              String changeObjectId) throws Exception {
        boolean bSingleCA = true;
        try {
            String caId = EMPTY_STRING;
            String strQuery = EMPTY_STRING;
            // Re-points this object at changeObjectId. It stays bound to that id after the method
            // returns, which matters for callers such as updateRequestedChangeValues that keep
            // using this instance.
            setId(changeObjectId);

            StringList actionList = new StringList();
            // Ids of the objects at the from end of the Change Affected Item relationships that
            // end at this object.
            StringList affectedItemList = getInfoList(context, "to["
                    + ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM
                    + "].from.id");

            for (int k = 0; k < affectedItemList.size(); k++) {
                String affectedItemId = (String) affectedItemList.get(k);
                // A single from id of a Change Action relationship reaching the item, read with
                // getInfo.
                String strCAID = new DomainObject(affectedItemId).getInfo(context,
                                                                          "to["
                                                                                  + ChangeConstants.RELATIONSHIP_CHANGE_ACTION
                                                                                  + "].from.id");
                // The first repeated change action id decides the result. Ids X, Y, Z give true,
                // but X, Y, X returns false at the third item without reading the rest. An empty
                // list returns true.
                if (actionList.size() == 0 || !actionList.contains(strCAID)) {
                    actionList.add(strCAID);
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            // The stack trace is printed and the original exception is rethrown unchanged.
            e.printStackTrace();
            throw e;
        }
        return bSingleCA;
    }

    /**
     * Connects new items. The null relationship list makes the private overload create fresh
     * connections instead of re-pointing existing ones.
     */
    @SuppressWarnings("unchecked")
    public Map connectAffectedItems(Context context,
                                    StringList strObjectIds) throws Exception {
        return connectAffectedItems(context, strObjectIds, null);
    }

    /**
     * This method will first check if the items connected to CO are
     * change-controlled and then connects the items to corresponding Change
     * Actions of specified Organization.
     * If CO has a Change Action under specified Organization already, then this
     * method will connect items to existing Change Action else it will create a
     * new CA under specified Organization and then connectItems.
     * 
     * @param context
     * @param strItemsId contains the list of object ids which need to be connected to CAs.
     * @param strRelIds contains the list of relationhsip ids once the object connected to CO
     * @return returns a Map
     *         1. strErrorMSG - Contains the MessageString for all the Un-Change
     *         Controlled Items Like below:
     *         "Object Rev PART-00010-9 is not change controlled and cannot be
     *         added to a change |Object Rev PART-00011-9 is not change
     *         controlled and cannot be added to a change |Object Rev
     *         PART-00012-9 is not change controlled and cannot be added to a
     *         change "
     *         2. objIDCAMap Contains A CA Id For Each Change Controlled Items which is connected to CAs
     *         3. Returns blank objects in case of the items passed in the arguments were not change Controlled.
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    private Map connectAffectedItems(Context context,
                                     StringList strItemsId, StringList strRelIds) throws Exception {
        String strCAID = EMPTY_STRING;
        String strErrorMSG = EMPTY_STRING;
        String actionPolicy = EMPTY_STRING;
        String actionName = EMPTY_STRING;
        Map objIDCAMap = new HashMap(); //Contains A CA Id For Each Change Controlled Items
        String requestChangeValue = EnoviaResourceBundle.getProperty(context,
                ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR, context
                        .getLocale(),
                                                                     "EnterpriseChangeMgt.Error.XMLDefinitionRequired");
        // Tracks whether a User Agent push is still open, so that each exit path pops it once.
        boolean isPushed = false;
    	// Shared configuration that maps each item's type and policy to a group name.
    	ECMConfigurationData configData = ECMConfigurationData.getInstance(context);
    	
        // Snapshot of this change's pending change actions. rtoCAMap maps an RTO key to change
        // action ids, and caAffTypeMap maps a change action id to the type:policy strings of its
        // affected items. Both maps are updated as new change actions are made, so later items in
        // the same call can join them.
        Map mpTemp = getConnectedPendingCADetails(context);
        Map rtoCAMap = (Map) mpTemp.get("rtoCAMap");
        Map caAffTypeMap = (Map) mpTemp.get("caAffTypeMap");
        
        String partId = EMPTY_STRING;
        StringList objectSelects = new StringList(SELECT_TYPE);
        objectSelects.addElement(SELECT_POLICY);
        objectSelects.addElement(DomainConstants.SELECT_ID);
        objectSelects.addElement(DomainConstants.SELECT_NAME);

        // One map per item, holding type, policy, id and name, read in a single batch call.
        MapList slItemsData = DomainObject.getInfo(context, (String[])strItemsId.toArray(new String[strItemsId.size()]), objectSelects);
        DomainObject domCA = new DomainObject();
        StringList objectsToConnect = new StringList();
        
        // ChangeUtil splits the items. ErrorMsg holds the text for items that are not change
        // controlled, and objectsToConnect holds the ids that may be connected. Only the latter
        // are processed below, and the error text is returned to the caller rather than thrown.
        Map returnMap = ChangeUtil.checkForChangeControlledItems(context, slItemsData);
        
        strErrorMSG = returnMap.get("ErrorMsg").toString();
        objectsToConnect = (StringList) returnMap.get(
                                                      "objectsToConnect");
        
        Iterator iItemsDatas = slItemsData.iterator();
        Map mpItemsData = null;
        MapList mlItemsToConnect = new MapList();
        
        // Keeps only the maps of permitted items, so a rejected item never reaches a change
        // action. If every item is rejected, the result carries the error text and an empty
        // objIDCAMap.
        while (iItemsDatas.hasNext()) {
            mpItemsData = (HashMap) iItemsDatas.next();
            if (objectsToConnect.contains((String) mpItemsData.get(DomainConstants.SELECT_ID))) {
                mlItemsToConnect.add(mpItemsData);        
            }
        }
        domCA = null;
        mpItemsData = null;
        // From here on, only the permitted item maps are walked, one item per iteration.
        iItemsDatas = mlItemsToConnect.iterator();
		Map map = null;
		String strItemType = EMPTY_STRING;
		String strItemPolicy = EMPTY_STRING;
		// Schema names used only for custom change actions of type TYPE_CCA. Their items that are
		// still in the Configured Part policy's Preliminary state are marked Indirect below.
		String sConfiguredPartPolicy = PropertyUtil.getSchemaProperty(context,"policy_ConfiguredPart") ;
		String sConfiguredPartPrelimState = PropertyUtil.getSchemaProperty(context,"policy", sConfiguredPartPolicy, "state_Preliminary");
        while (iItemsDatas.hasNext()) {
        	mpItemsData = (HashMap) iItemsDatas.next();
            String partID = (String)mpItemsData.get(SELECT_ID);
        	strItemType = (String) mpItemsData.get(SELECT_TYPE);
        	strItemPolicy = (String) mpItemsData.get(SELECT_POLICY);
        	// The group name and the RTO key decide which pending change action may take the item.
        	// Items with the same RTO key and a matching group end up on the same change action.
        	String affectedItemGroupName = configData.getGroupName(context, strItemType, strItemPolicy);
			String strRTOId = ECMAdmin.getRTOId(context, (String) mpItemsData.get(SELECT_ID),
					strItemType, strItemPolicy);
            try {
            	boolean createNewCA = true;
				// A new change action is created only when getPendingCA finds no change action
				// under the item's RTO key whose recorded items share the item's group.
				if (rtoCAMap.containsKey(strRTOId)) {
					strCAID = getPendingCA(context, (StringList) rtoCAMap.get(strRTOId), caAffTypeMap,
							affectedItemGroupName);
					if (!UIUtil.isNullOrEmpty(strCAID)) {
						createNewCA = false;
					}
				}
                
            	boolean customPresent = false;
				ECMConfigurationData.CustomChange customChange = null;
            	// A non-empty custom change value switches the item to a configured custom change
            	// type. Its create JPO, relationship, type and policy replace the standard change
            	// action handling.
            	String sCustomChangeValue = ECMAdmin.getCustomChangeValue(context, strItemType, strItemPolicy);
            	if (UIUtil.isNotNullAndNotEmpty(sCustomChangeValue)) {
            		customPresent = true;
            		customChange = ECMAdmin.getCustomChange(context, sCustomChangeValue);
            	}
            	
            	/**
            	 * Create CA if no pending CA can take the item
            	 */
            	if (createNewCA) {
                if (customPresent) {
                	// The create JPO is stored as program:method. The first part names the program
                	// and the second the method, and the returned map must carry the new change
                	// object id under caId.
                	StringList sJPO = FrameworkUtil.split(customChange.getCreateJPO(), ":");
					HashMap mapArgs = new HashMap();
                    mapArgs.put("affectedItemId", partID);
                    mapArgs.put("TYPE", customChange.getType());
                    mapArgs.put("POLICY", customChange.getPolicy());
                    mapArgs.put("RELATIONSHIP", customChange.getCustomRel());
						map = (HashMap) JPO.invoke(context, (String) sJPO.get(0), null, (String) sJPO.get(1), JPO
								.packArgs(mapArgs), HashMap.class);
					strCAID = (String) map.get("caId");
						if (UIUtil.isNotNullAndNotEmpty(strCAID)) {
							// Only a non-empty caId is connected under this change. An empty one
							// leaves strCAID empty, so the check below skips the item and it is
							// left out of objIDCAMap.
							DomainRelationship.connect(context, this,
									ChangeConstants.RELATIONSHIP_CHANGE_ACTION,
									new DomainObject(strCAID));
						}
                } else {
                	// The RTO key is passed to createCA as the organization id; an empty key makes
                	// createCA fall back to the context user's default organization.
                	strCAID = createCA(context, strRTOId);
                    }
                // Records the new change action and the item's type:policy, so the next item with
                // the same RTO key and group reuses it instead of creating another.
                updateCacheDetails(rtoCAMap, caAffTypeMap, strRTOId, strCAID, strItemType, strItemPolicy);
                }

                if (UIUtil.isNotNullAndNotEmpty(strCAID)) {
                	// The connection work runs as User Agent. isPushed tells the catch block
                	// whether a pop is still owed.
                	ContextUtil.pushContext(context, "User Agent", null, null);
                	isPushed = true;
                	if(!customPresent){

                		// The requested change value for the new connection is ECMAdmin's default
                		// for this item, type and policy.
                		String strRequestedChangeType = ECMAdmin.getDefaultRequestedChange(context, partID, strItemType, strItemPolicy);

						// A null strRelIds means the items are not yet connected, so a new
						// affected item connection is made. Otherwise the existing relationship at
						// the same index as partID is moved onto the change action with
						// setFromObject. The two lists must therefore be parallel, and a repeated
						// item id always resolves to its first index.
						if (strRelIds == null) {
                    		new ChangeAction(strCAID).connectAffectedItems(context, new StringList(partID), true, strRequestedChangeType, strItemType, strItemPolicy);
                    	} else {
							DomainRelationship.setFromObject(context, (String) strRelIds.get(strItemsId.indexOf(partID)),
                                    new ChangeAction(strCAID));
                    	}
                	}else{
						DomainObject domChangeAction = DomainObject.newInstance(context, strCAID);
						DomainObject domPart = DomainObject.newInstance(context, partID);
						// Custom change actions take the item through the relationship named in
						// the custom change configuration, not through
						// ChangeAction.connectAffectedItems.
						DomainRelationship domRel = DomainRelationship.connect(context, domChangeAction,
								new RelationshipType(customChange.getCustomRel()), domPart);
						// Only for TYPE_CCA: an item whose current state name equals the
						// Configured Part Preliminary state gets Affected Item Category set to
						// Indirect. Other items keep the attribute's default.
						if (domChangeAction.getType(context).equals(ChangeConstants.TYPE_CCA)) {
							String sToPartState = domPart.getCurrentState(context).getName();
							if (sToPartState.equals(sConfiguredPartPrelimState))
								domRel.setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_AffectedItemCategory"),
										"Indirect");
						}
                	}
                // Items whose change action id stays empty never reach this map.
                objIDCAMap.put(partID, strCAID);
                ContextUtil.popContext(context);
                isPushed = false;
        		}
            } catch (Exception e) {
                // Any failure pops an open User Agent push and ends the whole call with a
                // FrameworkException that carries only the message. Items processed before it are
                // not undone here.
                e.printStackTrace();
                if (isPushed) {
                    ContextUtil.popContext(context);
                    isPushed = false;
                }
                throw new FrameworkException(e.getMessage());
            }
        }
        // Guards the normal exit. Inside the loop each push is popped in the same iteration, so
        // this finds nothing to pop unless that pattern changes.
        if (isPushed) {
            ContextUtil.popContext(context);
            isPushed = false;
        }
        // strErrorMSG holds the change-control messages, and objIDCAMap maps each connected item
        // id to its change action id.
        HashMap finalMap = new HashMap();
        finalMap.put("strErrorMSG", strErrorMSG);
        finalMap.put("objIDCAMap", objIDCAMap);
        return finalMap;
    }


	/**
	 * Keeps the two snapshot maps in step with a change action just created. Example: with R
	 * mapped to [C1], adding C2 for type T and policy P makes R map to [C1, C2] and C2 map to
	 * [T:P]. When R has no list, or its list already holds the id, R is mapped to a new
	 * one-element list. The change action's type list is always replaced by one entry.
	 */
	private void updateCacheDetails(Map rtoCAMap, Map caAffTypeMap, String strRTOId, String strCAID, String strItemType,
			String strItemPolicy) throws FrameworkException {
		StringList caOids = (StringList) rtoCAMap.get(strRTOId);
		if (caOids != null && !caOids.contains(strCAID))
			caOids.addElement(strCAID);
		else
			caOids = new StringList(strCAID);
		rtoCAMap.put(strRTOId, caOids);
		caAffTypeMap.put(strCAID, new StringList(strItemType + ":" + strItemPolicy));
	}


	/**
	 * Scans the change actions of one RTO key in list order and returns the first that can take an
	 * item of affectedItemGroupName, or an empty string if none can. A change action with no
	 * recorded items is accepted only for the Configured Part group, ignoring case. One with
	 * records is accepted when any recorded type:policy maps to the same group name. Example: for
	 * group G, C1 without records is skipped, and C2 with [T:P], whose group is G, is returned.
	 */
	private String getPendingCA(Context context, StringList stlCAIDs, Map caAffTypeMap, String affectedItemGroupName)
			throws Exception {
		String strCAID = EMPTY_STRING;
		StringList caAffTypePolicyList = null;
		Iterator itr = stlCAIDs.iterator();
		while (itr.hasNext()) {
			strCAID = (String) itr.next();
			caAffTypePolicyList = (StringList) caAffTypeMap.get(strCAID);
			if (caAffTypePolicyList == null && "Configured Part".equalsIgnoreCase(affectedItemGroupName)) {
				return strCAID;
			} else if (caAffTypePolicyList != null) {
				String sCAAffTypeAndPolicy = EMPTY_STRING;
				for (Iterator iterator = caAffTypePolicyList.iterator(); iterator.hasNext();) {
					sCAAffTypeAndPolicy = (String) iterator.next();
					if (affectedItemGroupName.equalsIgnoreCase(ECMConfigurationData.getInstance(context)
							.getGroupName(context, sCAAffTypeAndPolicy))) {
						return strCAID;
					}
				}
			}
		}
		return EMPTY_STRING;
	}


	/**
	 * Builds the rtoCAMap and caAffTypeMap snapshot that connectAffectedItems uses, from a
	 * two-level expansion of this change.
	 */
	private Map getConnectedPendingCADetails(Context context) throws Exception {
		StringList objSelects = new StringList(DomainConstants.SELECT_TYPE);
		objSelects.addElement(DomainConstants.SELECT_ID);
		objSelects.addElement(SELECT_POLICY);
		objSelects.addElement(DomainConstants.SELECT_CURRENT);

		StringList relSelect = new StringList("name[connection]");
		relSelect.addElement("from.id[connection]");

		// The relationship pattern joins Change Action, Change Affected Item and every custom
		// change relationship with commas. The expansion therefore reaches change actions at level
		// one and their affected items at level two.
		StringBuffer sbRelPattern = new StringBuffer().append(ChangeConstants.RELATIONSHIP_CHANGE_ACTION).append(
				",").append(ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM).append(",").append(
				StringUtil.join(ECMAdmin.getAllCustomChangeRels(context),","));


		StringBuffer sbTypePattern = new StringBuffer().append(ChangeConstants.TYPE_CHANGE_ACTION).append(
				",").append(StringUtil.join(ECMAdmin.getAllCustomChangeTypes(context),","));

		// The query runs in a pushed context; the finally block pops it whether or not the
		// expansion fails.
		ContextUtil.pushContext(context);
		Map returnMap = new HashMap();
		try {
			// Any type, from direction, two levels, no where clauses. Each row carries its
			// relationship name and the id of the connection's from end, and the loop below uses
			// these to tell the rows apart.
			MapList caList = getRelatedObjects(context, sbRelPattern.toString(), "*", objSelects, relSelect, false, true,
					(short) 2, "", "");
			Iterator iterator = caList.iterator();
			Map rtoCAMap = new HashMap();
			Map caAffTypeMap = new HashMap();
			Map tempMap = null;
			StringList stlCAIDs = null;
			StringList stlTemp = null;
			String strRTOId = EMPTY_STRING;
			String strCAID = EMPTY_STRING;
			String strCAName = EMPTY_STRING;
			String strAffType = EMPTY_STRING;
			String strAffPolicy = EMPTY_STRING;
			String strRelName = EMPTY_STRING;
			String strState = EMPTY_STRING;
			String strName = EMPTY_STRING;
			// Default select used to read a standard change action's RTO key; custom change
			// actions replace it per row.
			String strType = "organization";
			
			while (iterator.hasNext()) {
				tempMap = (Hashtable) iterator.next();
				strAffType = (String) tempMap.get(DomainConstants.SELECT_TYPE);
				strAffPolicy = (String) tempMap.get(SELECT_POLICY);
				strRelName = (String) tempMap.get("name[connection]");
				strState = (String) tempMap.get(DomainConstants.SELECT_CURRENT);
				strCAID = (String) tempMap.get(DomainConstants.SELECT_ID);
				// Reset for every row, because the previous row may have been a custom change that
				// replaced it.
				strType = "organization";
				
				// Rows reached through Change Action are change actions. All other rows are
				// affected items or custom connections, grouped by their from end.
				if (ChangeConstants.RELATIONSHIP_CHANGE_ACTION.equalsIgnoreCase(strRelName)) {
					String stateToCheck = ChangeConstants.STATE_CHANGE_ACTION_PENDING;
					// Standard change actions are checked against the pending state constant. Any
					// other policy uses the custom change's last pending state and its configured
					// RTO select expression, and an empty expression gives an empty select.
					if(!ChangeConstants.POLICY_CHANGE_ACTION.equalsIgnoreCase(strAffPolicy) ) {
						stateToCheck = ECMAdmin.getCustomChangeLastPendingState(context , strAffType+":"+strAffPolicy);
						String strTemp = ECMAdmin.getCustomChangeRTORelationshipSelectExp(context, strAffType+":"+strAffPolicy);
						strType = UIUtil.isNullOrEmpty(strTemp) ? EMPTY_STRING : strTemp;
					}
					// Rows for which checkObjState does not return 0 are left out of rtoCAMap, so
					// only change actions that pass the check can receive items.
					if (changeUtil.checkObjState(context, ECMAdmin.getPolicyStates(context, strAffPolicy), strState, stateToCheck, 3) != 0)
						continue;

					strRTOId = EMPTY_STRING;
					strCAName = EMPTY_STRING;
					DomainObject domCA = new DomainObject(strCAID);
					// With an empty select the RTO key stays empty, so all such change actions
					// share the empty key.
					if(!UIUtil.isNullOrEmpty(strType)){
						strCAName = domCA.getInfo(context, strType);
						strCAName = UIUtil.isNullOrEmpty(strCAName) ? EMPTY_STRING : strCAName;
					}
					strRTOId =  !UIUtil.isNullOrEmpty(strCAName) ? strCAName : EMPTY_STRING;
					strCAName = null;
					// Appends to the existing list for the key. Example: pending change actions C1
					// and C2 that both read organization O give O mapped to [C1, C2].
					if (rtoCAMap.containsKey(strRTOId))
						stlTemp = (StringList) rtoCAMap.get(strRTOId);
					else
						stlTemp = new StringList();
					stlTemp.addElement((String) tempMap.get(DomainConstants.SELECT_ID));
					rtoCAMap.put(strRTOId, stlTemp);
				} else {
					// Affected item rows are grouped under the change action at their from end. An
					// item of type T and policy P under C1 adds T:P to C1's list, with duplicates
					// kept. These entries are made whether or not C1 passed the state check.
					String strFrom = (String) tempMap.get("from.id[connection]");
					if (caAffTypeMap.containsKey(strFrom))
						stlTemp = (StringList) caAffTypeMap.get(strFrom);
					else
						stlTemp = new StringList();
					stlTemp.addElement(strAffType + ":" + strAffPolicy);
					caAffTypeMap.put(strFrom, stlTemp);
				}
			}
			returnMap.put("caAffTypeMap", caAffTypeMap);
			returnMap.put("rtoCAMap", rtoCAMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			ContextUtil.popContext(context);
		}
		return returnMap;
	}
    
    /** This method creates a CA, sets its primary ownership to the given
     * organization (or the context user's default organization) and connects it under this CO.
     * @param context
     * @param strOrganizationID
     * @return
     * @throws Exception
     */
    public String createCA(Context context, String strOrganizationID) throws Exception {
        try {
            // Throws before anything is created if the license is not reserved for the user.
            ComponentsUtil.checkLicenseReserved(context, new String[]{"ENO_ECM_TP"});
            ChangeAction change = new ChangeAction();
            String strCAID = change.create(context);
            String strContextUser = context.getUser();
            ChangeAction objCA = new ChangeAction(strCAID);
            StringList slSelectOwner = new StringList();
            slSelectOwner.add(DomainObject.SELECT_OWNER);
            slSelectOwner.add(DomainObject.SELECT_POLICY);
            slSelectOwner.add(DomainObject.SELECT_DESCRIPTION);

            // Owner, policy and description are read from this change, not from the new change
            // action.
            Map mpTemp = getInfo(context, slSelectOwner);
            String strOwnerName = (String) mpTemp.get(DomainConstants.SELECT_OWNER);
            String strPolicy = (String) mpTemp.get(DomainConstants.SELECT_POLICY);
            String strDescription = (String) mpTemp.get(DomainConstants.SELECT_DESCRIPTION);
            // Only when the context user is User Agent does the new change action take this
            // change's owner.
            if ("User Agent".equals(context.getUser())) {
                 objCA.setOwner(context, strOwnerName);
            }
            // Under the fast track policy, the change action copies this change's description and
            // gets the change owner's person object as technical assignee.
            if (ChangeConstants.FASTTRACK_CHANGE.equalsIgnoreCase(strPolicy)) {
            objCA.setDescription(context, strDescription);
            // Connect the CO owner as technical assignee of the CA
                objCA.connectTechAssigneeToCA(context, strCAID, PersonUtil
                        .getPersonObjectID(context, strOwnerName),
                                              ChangeConstants.RELATIONSHIP_TECHNICAL_ASSIGNEE);
            }

            // A null or empty strOrganizationID falls back to the context user's default
            // organization. If both are empty, primary ownership is not set.
            String strContextOrganization =UIUtil.isNullOrEmpty(strOrganizationID) ? PersonUtil
                    .getDefaultOrganization(context, strContextUser) : strOrganizationID;
            if (!UIUtil.isNullOrEmpty(strContextOrganization)) {
                String defaultProject = EMPTY_STRING;
                // The project is the configured default project, or the literal Default when none
                // is configured.
                if(UIUtil.isNullOrEmpty(defaultProject = ChangeUtil.getDefaultProject(context)))
                	defaultProject = "Default";
                objCA.setPrimaryOwnership(context, defaultProject ,
                        strContextOrganization);
            }
            // The connect to the change runs as User Agent. The push is popped even if the
            // connect throws.
            ContextUtil.pushContext(context, "User Agent", null, null);
            try {
            // Connect CA to CO
            DomainRelationship.connect(context, this, ChangeConstants.RELATIONSHIP_CHANGE_ACTION,
                    objCA);
            } finally {
            ContextUtil.popContext(context);
            }
            return strCAID;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is rethrown as a FrameworkException with the original message only; a
            // change action already created is not deleted here.
            throw new FrameworkException(e.getMessage());
        }
    }

    /**
     * Returns the objects of the registered types related to the given change
     * through the change assessment relationships configured for its type and
     * policy. Each returned map carries the localized relationship label under
     * "strLabel".
     * 
     * @param context the eMatrix <code>Context</code> object
     * @return com.calnera.apps.domain.util.MapList
     * @throws Exception if the operation fails
     */

    public MapList getChangeAssessment(Context context,
                                          StringList objectIds) throws Exception {
        MapList mlChangeTypes = new MapList();
        try {
            String relwhere = EMPTY_STRING;
            String label = EMPTY_STRING;
            String strType = EMPTY_STRING;
            String strPolicy = EMPTY_STRING;
            // objectIds is turned into one string by ChangeUtil, and this object is re-pointed at
            // it, so it stays bound to that id after the call. Type and policy are read from it.
            String objId = (String) ChangeUtil.convertingListToString(context, objectIds);
            MapList mList = new MapList();
            StringList objectSelects = new StringList(DomainConstants.SELECT_ID);
            StringList relationshipSelects = new StringList("id[connection]");

            StringList mlObjSelect = new StringList(SELECT_TYPE);
            mlObjSelect.add(SELECT_POLICY);
            setId(objId);
            Map tempMap = getInfo(context, mlObjSelect);
            strType = (String)tempMap.get(SELECT_TYPE);
            strPolicy = (String)tempMap.get(SELECT_POLICY);

            // Only objects of the registered types are returned, whichever relationship is
            // followed.
            String strRegisteredTypes = ChangeUtil.convertingListToString(context, ECMAdmin.getRegisteredTypesActual(context));
            // Each configured entry is a comma-separated string: relationship name, direction,
            // message key and resource bundle. A null list returns an empty MapList.
            StringList changeAssessmentList = ECMAdmin.getChangeAssessmentRels(context, strType, strPolicy);
            if (changeAssessmentList != null) {
                Iterator iterList = changeAssessmentList.iterator();
                String tempStr = EMPTY_STRING;

                while (iterList.hasNext()) {
                	tempStr = (String) iterList.next();
                     // An entry with fewer than four tokens fails with an index error. Example:
                     // Rel,to,Key,Bundle follows Rel toward this object and labels the rows with
                     // Key looked up in Bundle.
                     String[] tokens= tempStr.split(",");
                     String relName = EMPTY_STRING;
                     String direction = EMPTY_STRING;
                     String i18Key = EMPTY_STRING;
                     String strBundle = EMPTY_STRING;

             		relName = tokens[0];
                     direction = tokens[1];
					i18Key = tokens[2];
					strBundle = tokens[3];
					label = EnoviaResourceBundle.getProperty(context, strBundle, context.getLocale(), i18Key);
                     // Only the word to, in any case, flips the direction; any other value reads
                     // relationships that start at this object.
                     boolean getFrom = true;
                     boolean getTo = false;
                     if ("to".equalsIgnoreCase(direction)) {
                         getFrom = false;
                         getTo = true;
                     }
                    // Recursion level 0 and no where clauses; each row holds the object id and the
                    // relationship id.
                    mList = getRelatedObjects(context,
                                              relName, // relationship
                                              strRegisteredTypes, // object pattern
                                              objectSelects, // object selects
                                              relationshipSelects, // relationship selects
                                              getTo, // to direction
                                              getFrom, // from direction
                                              (short) 0, // recursion level
                                              null, // object where clause
                                              null, 0); // relationship where clause

                    // The localized label is written into each row map, so the caller can tell
                    // which relationship produced the row.
                    for (int count = 0; count < mList.size(); count++) {
                        ((Map) mList.get(count)).put("strLabel", label);
                        mlChangeTypes.add(mList.get(count));
                    }
                }
                return mlChangeTypes;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return mlChangeTypes;
    }

    /**
     * Disconnects the given affected item relationships from their change
     * actions and connects the items again to the change actions of this change.
     * @param context
     * @param affectItemIdList map of change action id to "|" separated relationship ids
     * @return
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public Map moveAffectedItems(Context context,Map affectItemIdList) throws Exception {
        boolean isPushed = false;
        ChangeAction doCA = null;
        String sDelimeter = "|";
        String strSplitValue = EMPTY_STRING;
        StringList strSplitItem = new StringList();
        try {
            // All map values are joined into one list of relationship ids by splitting on |.
            StringList affectedItemIds = changeUtil.getStringListfromMapValues(affectItemIdList,sDelimeter);
            // toArray returns a new full-size array when the one passed is too small, so temp
            // holds every relationship id.
            String[] temp = new String [affectedItemIds.size()-1 ];
            temp = (String[]) affectedItemIds.toArray(temp);
            // The item ids at the to end are read before the relationships are removed below,
            // because afterwards those relationships no longer exist.
            MapList affectedItemInfo = DomainRelationship.getInfo(context, temp, new StringList("to.id"));
            StringList strList = changeUtil.getStringListFromMapList(affectedItemInfo, "to.id");
            if(null!=affectItemIdList){
        	Iterator caIterator = affectItemIdList.keySet().iterator();
        	while(caIterator.hasNext()){
        		String caID = caIterator.next().toString();
        		String affectedItems = (String)affectItemIdList.get(caID);
        		// A value holding | is split into several ids; one without it is a single
        		// relationship id. Example: CA1 mapped to r1|r2 disconnects r1 and r2 from CA1,
        		// and CA2 mapped to r3 disconnects only r3.
        		if(affectedItems.indexOf(sDelimeter) > 0){
        			strSplitItem = FrameworkUtil.split(affectedItems, sDelimeter);
        			doCA = new ChangeAction(caID);
        			doCA.disconnectAffectedItems(context, strSplitItem);
        		}else{
        			doCA = new ChangeAction(caID);
        			doCA.disconnectAffectedItems(context, new StringList(affectedItems));
        		}
        	}
        }
            // The items are connected again as User Agent under this change's change actions. They
            // go through the same change-control check and change action matching as new items,
            // and the finally block pops the push.
            ContextUtil.pushContext(context, "User Agent", null, null);
            isPushed = true;
            return connectAffectedItems(context, strList);
        } catch (Exception e) {
            // On failure the current transaction is aborted before the error is rethrown, wrapped.
            ContextUtil.abortTransaction(context);
            e.printStackTrace();
            throw new FrameworkException(e);
        } finally {
            if (isPushed) {
                ContextUtil.popContext(context);
            }
        }
    }
    /**
     * Moves the affected item relationships to the change actions of this
     * change and deletes the former change actions left without affected items.
     * @param context
     * @param iRowidRemove relationship ids of the affected items to move
     * @param iRowidAdd ids of the affected items
     * @return
     * @throws Exception
     */
    public Map moveAffectedItems(Context context, StringList iRowidRemove, StringList iRowidAdd) throws Exception {
        boolean isPushed = false;
    	Map connectedCA = new HashMap();
    	// Returns an empty map when either list is null or empty, before anything is read or
    	// changed.
    	if(iRowidRemove == null || changeUtil.isNullOrEmpty(iRowidRemove) || iRowidAdd == null || changeUtil.isNullOrEmpty(iRowidAdd)){
    		return new HashMap();
    	}

    	// The from ends, the change actions currently holding each relationship, are read before
    	// the move, because setFromObject changes them.
    	MapList objInfo = DomainRelationship.getInfo(context, (String[])iRowidRemove.toArray(new String[iRowidRemove.size()]),
    			new StringList("from.id[connection]"));
        String isRemove = null;
        DomainObject domObj = null;

        try {
        	 ContextUtil.pushContext(context, "User Agent", null, null);
        	 isPushed = true;
        	// iRowidRemove serves as the relationship list for the private connectAffectedItems,
        	// so iRowidRemove[i] must be the relationship that connects the item iRowidAdd[i].
        	// Each relationship is moved onto a change action of this change.
        	connectedCA = connectAffectedItems(context, iRowidAdd, iRowidRemove);

        	Iterator itr = objInfo.iterator();
        	isRemove = "true";
        	Map temp = null;
        	domObj = new DomainObject();
            StringList stlDuplicate = new StringList();
        	// Each former change action left without any Change Affected Item relationship is
        	// deleted once, and stlDuplicate records the deleted ids so later rows for them are
        	// skipped. Example: r1 and r2 both come from CA1; after the move CA1 reports false and
        	// is deleted, and the row for r2 is skipped.
        	while(itr.hasNext()){
            	temp = (Map) itr.next();
            	String strFromId = (String)temp.get("from.id[connection]");
                if (!stlDuplicate.contains(strFromId)) {
                    domObj.setId(strFromId);
            	// A result of false, in any case, means the change action has no Change Affected
            	// Item relationship left.
            	isRemove = domObj.getInfo(context, "from["+ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM+"]");
            	if("false".equalsIgnoreCase(isRemove)){
					domObj.deleteObject(context, true);
                    stlDuplicate.addElement(strFromId);
                }
                }
            }
             temp = null;
        	objInfo = null;
        	domObj = null;
        } catch (Exception e) {
            ContextUtil.abortTransaction(context);
            e.printStackTrace();
            throw new FrameworkException(e);
        } finally {
            if (isPushed) {
              ContextUtil.popContext(context);
            }
        }
        return connectedCA;
    }
    
    /**
     * Disconnects the given affected item relationships from their change actions.
     * @param context
     * @param affectItemIdList map of change action id to "|" separated relationship ids
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public void disconnectAffectedItems(Context context,Map affectItemIdList) throws Exception{
        ChangeAction doCA = null;
        String sDelimeter = "|";
        String strSplitValue = EMPTY_STRING;
        String caOid = EMPTY_STRING;
            // Each key is a change action id, and its value is a |-separated list of relationship
            // ids that ChangeAction disconnects from it. A null map does nothing. Unlike the list
            // overload, this one does no license check and no context push.
            if(null!=affectItemIdList){
            	Iterator caIterator = affectItemIdList.keySet().iterator();
            	while(caIterator.hasNext()){
            	caOid = caIterator.next().toString();
                StringList strSplitItem = FrameworkUtil.split((String)affectItemIdList.get(caOid),sDelimeter);
                 doCA = new ChangeAction(caOid);
                 doCA.disconnectAffectedItems(context, strSplitItem);
            	}
            }
    }

    public void disconnectAffectedItems(Context context,
                                        StringList sObjectIdList) throws Exception {
        boolean isPushed = false;
        // Checks the license, then disconnects each relationship id one at a time as User Agent.
        // No transaction is started here, so disconnects made earlier in the loop are not undone
        // on failure. The finally block always pops the push.
        try {
        	ComponentsUtil.checkLicenseReserved(context, new String[]{"ENO_ECM_TP"});
            ContextUtil.pushContext(context, "User Agent", null, null);
            isPushed = true;
            Iterator iter = sObjectIdList.iterator();
            String strRelId = EMPTY_STRING;
            while (iter.hasNext()) {
                strRelId = (String) iter.next();
                DomainRelationship.disconnect(context, strRelId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e.getMessage());
        } finally {
            if (isPushed) {
                ContextUtil.popContext(context);
                isPushed = false;
            }
        }
    }

    public void disconnect(Context context,
                           StringList sObjectIdList) throws FrameworkException {
        boolean isPushed = false;
        // A null list does nothing. Otherwise all relationships are disconnected in one call, as
        // User Agent, inside a new transaction. The push is popped before the commit; on failure
        // the transaction is aborted and the finally block pops if the push is still open.
        if (sObjectIdList != null) {
            try {
            	ComponentsUtil.checkLicenseReserved(context, new String[]{"ENO_ECM_TP"});
                ContextUtil.startTransaction(context, true);
                ContextUtil.pushContext(context, "User Agent", null, null);
                isPushed = true;
                DomainRelationship.disconnect(context, (String[]) sObjectIdList.toArray(new String[sObjectIdList.size()]));
                ContextUtil.popContext(context);
                isPushed = false;
                ContextUtil.commitTransaction(context);
            } catch (Exception e) {
                ContextUtil.abortTransaction(context);
                e.printStackTrace();
                throw new FrameworkException(e);
            } finally {
                if (isPushed) {
                    ContextUtil.popContext(context);
                }
            }
        }
    }

    public boolean disconnectImplementedItem(Context context,
                                             String[] sObjectIdList) throws FrameworkException {
        String requestedChangeValue = DomainConstants.EMPTY_STRING;
        String requestedChangeForRelease = DomainConstants.EMPTY_STRING;
        StringList slTemp = new StringList();
        StringBuffer strRel = new StringBuffer();
        StringList selectElement = new StringList(SELECT_ID);
        selectElement.add(ChangeConstants.SELECT_ATTRIBUTE_REQUESTED_CHANGE);
        Map mpTemp = null;
        String strRequestedChange = DomainConstants.EMPTY_STRING;
        boolean isForReleaseAvailable = false;
        String strRelId = DomainConstants.EMPTY_STRING;
        // Reads each relationship's id and its Requested Change value in one batch.
        MapList implItem = DomainRelationship.getInfo(context, sObjectIdList, selectElement);
        for (Iterator iterator = implItem.iterator(); iterator.hasNext();) {
            mpTemp = (Map) iterator.next();
            strRelId = (String) mpTemp.get(SELECT_ID);
            strRequestedChange = (String) mpTemp.get(ChangeConstants.SELECT_ATTRIBUTE_REQUESTED_CHANGE);
            // Relationships whose Requested Change is For Release, in any case, are kept; all
            // others are disconnected together. Example: r1 For Update and r2 For Release
            // disconnect r1 and return true. If none is For Release, the method returns false.
            if (!"For Release".equalsIgnoreCase(strRequestedChange)) {
                slTemp.add(strRelId);
            } else {
                isForReleaseAvailable = true;
            }
        }
        disconnect(context, slTemp);
        return isForReleaseAvailable;
    }


    /**
     * Deletes every id in slRelId as a business object, with one MQL command each, inside a single
     * transaction. Any failure aborts the transaction and is rethrown wrapped, so either all
     * deletions commit or none do. Returns an empty string on success.
     */
    public static String delete(Context context, StringList slRelId) throws FrameworkException {
        String strError = EMPTY_STRING;
        try {
            ContextUtil.startTransaction(context, true);
            Iterator iter = slRelId.iterator();
            while (iter.hasNext()) {
                MqlUtil.mqlCommand(context, "delete bus $1", new String[] { iter.next().toString() });
            }
            ContextUtil.commitTransaction(context);
            return strError;
        } catch (Exception e) {
            ContextUtil.abortTransaction(context);
            e.printStackTrace();
            throw new FrameworkException(e);
        }
    }

    public String updateRequestedChangeValues(Context context, String strCOId,
    		String strRelId, String sChangeType) throws Exception {
    	// The id this instance was bound to when the call began; it identifies the change in the
    	// checks below.
    	String strCOIdTemp = getId(context);
        try {
            // Localized warnings are returned rather than thrown, and the caller gets an empty
            // string when the value was stored.
            String RENEW_TEXT = i18nNow.getI18nString("EnterpriseChangeMgt.Warning.EditAllWithNewRevision",
                                                      ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR,
                                                      context.getSession().getLanguage());
            String INVALID_REQ_CHANGE = i18nNow.getI18nString("EnterpriseChangeMgt.Warning.InvalidUpdateForRequestedChange",ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR,context.getSession().getLanguage());
            String INVALID_REQ_CHANGE_SAME_CO = i18nNow.getI18nString("EnterpriseChangeMgt.Warning.InvalidUpdateForReqChangeSameCO",ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR,context.getSession().getLanguage());

            String INVALID_REQ_CHANGE_MULTIPLE_CA = i18nNow.getI18nString("EnterpriseChangeMgt.Warning.InvalidUpdateForReqChangeMultipleCA",ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR,context.getSession().getLanguage());
            // strCOId names the object whose state, name, policy and revision decide the outcome;
            // the messages call it the item.
            DomainObject domObj = DomainObject.newInstance(context, strCOId);
            StringList strList = new StringList(SELECT_CURRENT);
            strList.addElement(SELECT_NAME);
            strList.addElement(SELECT_POLICY);
            Map map = domObj.getInfo(context, strList);
            String currentState = (String) map.get(SELECT_CURRENT);
            String sName = (String) map.get(SELECT_NAME);
            String policy = (String) map.get(SELECT_POLICY);
            String stateRelease = DomainConstants.EMPTY_STRING;
            // The state is compared by its symbolic name, so the checks do not depend on the
            // policy's display names.
            stateRelease = FrameworkUtil.reverseLookupStateName(context, policy, currentState);
            DomainRelationship domRel = DomainRelationship.newInstance(context, strRelId);
            String sAffectedObjectCOname = EMPTY_STRING;
            // Released objects: For Release is refused. For Obsolescence is stored only when this
            // change is the single change connected to the object. For Update and None are stored.
            // For Revise needs further checks, and any other value returns an empty string without
            // storing anything.
            if (stateRelease.equalsIgnoreCase("state_Release")) {
                if (sChangeType.equalsIgnoreCase("For Release")) {
                    return INVALID_REQ_CHANGE;
                } else if (sChangeType.equalsIgnoreCase("For Obsolescence")) {
                    StringList coList =  domObj.getInfoList(context, "to["+ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM+"].from.id");
                    // Example: an object connected through Change Affected Item only from this
                    // change gives a one-element list equal to strCOIdTemp, so the value is
                    // stored. A second connected change yields the multiple change action warning.
                    if(coList.size() == 1 && strCOIdTemp.equals(coList.get(0))){
                    	domRel.setAttributeValue(context, ATTRIBUTE_REQUESTED_CHANGE, sChangeType);
                    	return EMPTY_STRING;
                    }else{
                    	sAffectedObjectCOname = "The Item " + sName  + " "+ INVALID_REQ_CHANGE_MULTIPLE_CA;
                    	return sAffectedObjectCOname;
                    }

                } else if (sChangeType.equalsIgnoreCase("For Update") || sChangeType.equalsIgnoreCase("None")) {
                    domRel.setAttributeValue(context, ATTRIBUTE_REQUESTED_CHANGE, sChangeType);
                    return EMPTY_STRING;
                } else if (sChangeType.equalsIgnoreCase("For Revise")) {
					// MQL reads the ids of this change's Change Affected Item relationships whose
					// to end has the object's name; the result is empty when none matches.
					String strCAId = MqlUtil.mqlCommand(context,
							"print bus $1 select $2", new String[] { strCOIdTemp,
                            "from["+ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM+"|to.name=="+sName+"].id" });
                    // For Revise is allowed only on the last revision and only when this change
                    // has no such relationship; otherwise the new-revision warning is returned.
                    if (domObj.isLastRevision(context) && ChangeUtil.isNullOrEmpty(strCAId)) {
                        // checkForMultipleCAOnSameCO re-points this instance at strCOId and checks
                        // that no two objects connected to it share a change action.
                        if (checkForMultipleCAOnSameCO(context, strCOId)) {
                            domRel.setAttributeValue(context, ATTRIBUTE_REQUESTED_CHANGE, sChangeType);
                            return EMPTY_STRING;
                        } else {
                            sAffectedObjectCOname = "The Item " + sName  + " "+ INVALID_REQ_CHANGE_SAME_CO;
                            return sAffectedObjectCOname;
                        }
                    } else {
                        return RENEW_TEXT;
                    }
                } else {
                    return EMPTY_STRING;
                }
            } else if (stateRelease.equalsIgnoreCase("state_Obsolete")) {
                // Obsolete objects refuse every value with the invalid-update warning.
                return INVALID_REQ_CHANGE;
            } else if (stateRelease.equalsIgnoreCase("state_Release") || stateRelease.equalsIgnoreCase("state_Obsolete")) {
                return "";
            } else {
                 // Objects in other states: For Release follows the same single-change rule as For
                 // Obsolescence above, For Revise and For Obsolescence are refused, and any other
                 // value is stored.
                 if (sChangeType.equalsIgnoreCase("For Release")) {
                     StringList coList =  domObj.getInfoList(context, "to["+ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM+"].from.id");
                     if(coList.size() == 1 && strCOIdTemp.equals(coList.get(0))){
                     	domRel.setAttributeValue(context, ATTRIBUTE_REQUESTED_CHANGE, sChangeType);
                     	return EMPTY_STRING;
                     }else{
                     	sAffectedObjectCOname = "The Item " + sName  + " "+ INVALID_REQ_CHANGE_MULTIPLE_CA;
                     	return sAffectedObjectCOname;
                     }
                } else if (sChangeType.equalsIgnoreCase("For Revise") || sChangeType.equalsIgnoreCase("For Obsolescence")) {
                    return INVALID_REQ_CHANGE;
                } else {
                    domRel.setAttributeValue(context, ATTRIBUTE_REQUESTED_CHANGE, sChangeType);
                    return EMPTY_STRING;
                }
             }
        } catch (Exception e) {
            // The exception is printed and rethrown unchanged.
            e.printStackTrace();
            throw e;
        }
    }
    
    /**
	 * This method is used to show icons on the Change pages for different state values.
	 * 
	 * @param Context
	 * @param objectId - COId ,CAId ,RequestId
	 * @return
	 * @throws Exception - if the operation fails
	 */
	public String showStatusIcon(Context context, String objectId) throws Exception {
		String strLanguage = context.getSession().getLanguage();
		StringList selectables = new StringList();
		selectables.addElement(SELECT_TYPE);
		selectables.addElement(SELECT_CURRENT);
		selectables.addElement(SELECT_POLICY);
		selectables.addElement(ChangeConstants.SELECT_ATTRIBUTE_ACTUAL_COMPLETION_DATE);
		selectables.addElement(ChangeConstants.SELECT_ATTRIBUTE_ACTUAL_START_DATE);
		selectables.addElement(ChangeConstants.SELECT_ATTRIBUTE_ESTIMATED_COMPLETION_DATE);
        String strIconName = "";
        String strState = "";
		String strImageName = "";
        Map objectInfoMap = null;
        String typeActual = "";
        String currentState = "";
        String policy = "";
        
        // date format for date comparison
        SimpleDateFormat simpleDate = new SimpleDateFormat("MM/dd/yyyy");
        // Formatting to MM/dd/yyyy and parsing back drops the time of day, so every comparison
        // below is by calendar day. Example: a planned completion at 17:00 and a current time of
        // 09:00 on the same day both become midnight, compare equal and count as on time.
        Date currentDate = simpleDate.parse(simpleDate.format(new Date()));
		
		try{
			// Re-points this instance at objectId; it stays bound to that id after the call.
			this.setId(objectId);
			objectInfoMap = getInfo(context, selectables);
			typeActual = (String)objectInfoMap.get(SELECT_TYPE);
			currentState = (String)objectInfoMap.get(SELECT_CURRENT);
			policy = (String)objectInfoMap.get(SELECT_POLICY);
			String stateSymbolicName = FrameworkUtil.reverseLookupStateName(context, policy, currentState);
			String sCACompletionDate = (String)objectInfoMap.get(ChangeConstants.SELECT_ATTRIBUTE_ESTIMATED_COMPLETION_DATE);
			// Instances built without an id have no helper, so one is created here.
			if(null == changeUtil ) {
				changeUtil = new ChangeUtil();
			}
			// Positions of states in the policy. iCompleteState is the position of the state named
			// Complete, and states strictly between the first state and that one count as in
			// progress below.
			int iCurrentState = changeUtil.getStateIndex(context,policy,currentState);
			int iCompleteState = changeUtil.getStateIndex(context,policy,"Complete");
			// The localized state name, used as alt and title of every icon.
			strImageName = EnoviaResourceBundle.getStateI18NString(context, policy, currentState, strLanguage);
			
			// Change requests: each later check overrides an earlier match. The first state gives
			// grey. In progress, a planned (estimated) completion of today or later gives yellow
			// and one before today gives red. Complete with the actual completion after the
			// planned one gives red plus green; on or before it gives green. An in-progress
			// request without a planned date keeps an empty string.
			if(typeActual.equals(ChangeConstants.TYPE_CHANGE_REQUEST)){
				String sActualStartDate = (String)objectInfoMap.get(ChangeConstants.SELECT_ATTRIBUTE_ACTUAL_START_DATE);
				String strActualCompletion = (String)objectInfoMap.get(ChangeConstants.SELECT_ATTRIBUTE_ACTUAL_COMPLETION_DATE);
	        	Date actualCompletionDate =  null;
	        	Date plannedCompletionDate = null;
		        if(!ChangeUtil.isNullOrEmpty(strActualCompletion)){
		        	actualCompletionDate = simpleDate.parse(simpleDate.format(eMatrixDateFormat.getJavaDate(strActualCompletion)));
		        }
		        if(!ChangeUtil.isNullOrEmpty(sCACompletionDate)){
		        	plannedCompletionDate = simpleDate.parse(simpleDate.format(eMatrixDateFormat.getJavaDate(sCACompletionDate)));
		        }
	        	 if(iCurrentState == 0){
	     			strIconName = "<img border='0' src='../common/images/iconMilestoneInactive.png' name='grey' id='grey' alt='"+strImageName+"' title='"+strImageName+"' />";
	     		}
	     		 if((iCurrentState > 0 && iCurrentState < iCompleteState) && plannedCompletionDate!=null && ( plannedCompletionDate.after(currentDate) || plannedCompletionDate.equals(currentDate))){
	     			strIconName = "<img border='0' src='../common/images/iconMilestoneDelayed.png' name='yellow' id='yellow' alt='"+strImageName+"' title='"+strImageName+"' />";
	     		}
	     		 if((iCurrentState > 0 && iCurrentState < iCompleteState) && plannedCompletionDate!=null && plannedCompletionDate.before(currentDate)){
	     			strIconName = "<img border='0' src='../common/images/iconMilestoneLate.png' name='red' id='red' alt='"+strImageName+"' title='"+strImageName+"' />";
	     		}
	        	if("state_Complete".equals(stateSymbolicName) && plannedCompletionDate!=null && actualCompletionDate!=null &&  actualCompletionDate.after(plannedCompletionDate)){
	        		strIconName = "<img border='0' src='../common/images/iconMilestoneLate.png' name='red' id='red' alt='"+strImageName+"' title='"+strImageName+"' />"
	        			+ "<img border='0' src='../common/images/iconMilestoneCompleted.png' name='green' id='green' alt='"+strImageName+"' title='"+strImageName+"' />";
				}
	        	 if("state_Complete".equals(stateSymbolicName) && plannedCompletionDate!=null && actualCompletionDate!=null &&  
	        			 (actualCompletionDate.before(plannedCompletionDate) || actualCompletionDate.equals(plannedCompletionDate)) ){
				   strIconName = "<img border='0' src='../common/images/iconMilestoneCompleted.png' name='green' id='green' alt='"+strImageName+"' title='"+strImageName+"' />";
				}
	        	
	        	 
	        	
			}
			// Change orders use the estimated completion date as the deadline. The first state is
			// grey, and so are the first three states without a deadline unless the policy is fast
			// track. Fast track in its second state is yellow. Without a deadline, states after
			// the third and before Complete are yellow.
			if(typeActual.equals(ChangeConstants.TYPE_CHANGE_ORDER)){					
				Date dCOCompletionDate = null;
		        if(!ChangeUtil.isNullOrEmpty(sCACompletionDate)){
		        	dCOCompletionDate = simpleDate.parse(simpleDate.format(eMatrixDateFormat.getJavaDate(sCACompletionDate)));
		        }			
				if(iCurrentState == 0){
	     			strIconName = "<img border='0' src='../common/images/iconMilestoneInactive.png' name='grey' id='grey' alt='"+strImageName+"' title='"+strImageName+"' />";
	     		}
				
				if(dCOCompletionDate == null && (iCurrentState == 0 || iCurrentState == 1 || iCurrentState == 2) && !ChangeConstants.POLICY_FASTTRACK_CHANGE.equals(policy)){
				strIconName = "<img border='0' src='../common/images/iconMilestoneInactive.png' name='grey' id='grey' alt='"+strImageName+"' title='"+strImageName+"' />";
			}
				if(ChangeConstants.POLICY_FASTTRACK_CHANGE.equals(policy) && iCurrentState == 1){
					strIconName = "<img border='0' src='../common/images/iconMilestoneDelayed.png' name='yellow' id='yellow' alt='"+strImageName+"' title='"+strImageName+"' />";
				}
		     		if(dCOCompletionDate == null && (iCurrentState > 2 && iCurrentState < iCompleteState)){
		     			strIconName = "<img border='0' src='../common/images/iconMilestoneDelayed.png' name='yellow' id='yellow' alt='"+strImageName+"' title='"+strImageName+"' />";
		     		}
					
		     		// With a deadline: passed while in progress gives red, and not passed while in
		     		// progress gives yellow. Complete or Implemented gives green when the deadline
		     		// has not passed and red plus green when it has. Example: a deadline of
		     		// yesterday with the order in progress gives red.
		     		if(dCOCompletionDate!= null && currentDate.after(dCOCompletionDate) && (iCurrentState>0 && iCurrentState < iCompleteState)) {
		     			strIconName = "<img border='0' src='../common/images/iconMilestoneLate.png' name='red' id='red' alt='"+strImageName+"' title='"+strImageName+"' />";
		     		}
		     		
		     		if(dCOCompletionDate!= null && (currentDate.before(dCOCompletionDate) || currentDate.equals(dCOCompletionDate)) &&
		     				("state_Complete".equals(stateSymbolicName) || "state_Implemented".equals(stateSymbolicName))) {
		     			strIconName = "<img border='0' src='../common/images/iconMilestoneCompleted.png' name='green' id='green' alt='"+strImageName+"' title='"+strImageName+"' />";
		     		}
		     		if(dCOCompletionDate!= null && (currentDate.before(dCOCompletionDate) || currentDate.equals(dCOCompletionDate)) &&
		     				(iCurrentState>0 && iCurrentState < iCompleteState)) {
		     			strIconName = "<img border='0' src='../common/images/iconMilestoneDelayed.png' name='yellow' id='yellow' alt='"+strImageName+"' title='"+strImageName+"' />";
		     		}
		     		if(dCOCompletionDate!= null && currentDate.after(dCOCompletionDate) && ("state_Complete".equals(stateSymbolicName) || "state_Implemented".equals(stateSymbolicName))) {
		     			strIconName = "<img border='0' src='../common/images/iconMilestoneLate.png' name='red' id='red' alt='"+strImageName+"' title='"+strImageName+"' />"
		     			+ "<img border='0' src='../common/images/iconMilestoneCompleted.png' name='green' id='green' alt='"+strImageName+"' title='"+strImageName+"' />";
		     		}
			}
			
			// Change actions compare their actual completion date with the estimated one. The
			// first state gives grey, and in-progress states give yellow or red as for change
			// requests.
			if(typeActual.equals(ChangeConstants.TYPE_CHANGE_ACTION)){
				String strCAComplDate = (String)objectInfoMap.get(ChangeConstants.SELECT_ATTRIBUTE_ACTUAL_COMPLETION_DATE);
				String strCAPlannedComplDate = (String)objectInfoMap.get(ChangeConstants.SELECT_ATTRIBUTE_ESTIMATED_COMPLETION_DATE);	
				
	        	Date ActualCAComplDate =  null;
	        	Date PlannedCAComplDate = null;
	        	
		        if(!ChangeUtil.isNullOrEmpty(strCAComplDate)){
		        	ActualCAComplDate = simpleDate.parse(simpleDate.format(eMatrixDateFormat.getJavaDate(strCAComplDate)));
		        }
		        if(!ChangeUtil.isNullOrEmpty(strCAPlannedComplDate)){
		        	PlannedCAComplDate = simpleDate.parse(simpleDate.format(eMatrixDateFormat.getJavaDate(strCAPlannedComplDate)));
		        }

				if(iCurrentState == 0){
	     			strIconName = "<img border='0' src='../common/images/iconMilestoneInactive.png' name='grey' id='grey' alt='"+strImageName+"' title='"+strImageName+"' />";
	     		}
	     		 if(iCurrentState > 0 && iCurrentState < iCompleteState && PlannedCAComplDate!=null && (PlannedCAComplDate.after(currentDate) || PlannedCAComplDate.equals(currentDate))){
	     			strIconName = "<img border='0' src='../common/images/iconMilestoneDelayed.png' name='yellow' id='yellow' alt='"+strImageName+"' title='"+strImageName+"' />";
	     		}
	     		 if(iCurrentState > 0 && iCurrentState < iCompleteState && PlannedCAComplDate!=null && PlannedCAComplDate.before(currentDate)){
	     			strIconName = "<img border='0' src='../common/images/iconMilestoneLate.png' name='red' id='red' alt='"+strImageName+"' title='"+strImageName+"' />";

	     		}
	     		if("state_Complete".equals(stateSymbolicName) || "state_Implemented".equals(stateSymbolicName) && PlannedCAComplDate!=null && ActualCAComplDate!=null && ActualCAComplDate.after(PlannedCAComplDate)){
	     			strIconName = "<img border='0' src='../common/images/iconMilestoneLate.png' name='red' id='red' alt='"+strImageName+"' title='"+strImageName+"' />"
	     			+ "<img border='0' src='../common/images/iconMilestoneCompleted.png' name='green' id='green' alt='"+strImageName+"' title='"+strImageName+"' />";
	     		}	     		
	     		 if("state_Complete".equals(stateSymbolicName) || "state_Implemented".equals(stateSymbolicName) && PlannedCAComplDate!=null && ActualCAComplDate!=null && 
	     				 (ActualCAComplDate.before(PlannedCAComplDate) || ActualCAComplDate.equals(PlannedCAComplDate)) ){
	     			strIconName = "<img border='0' src='../common/images/iconMilestoneCompleted.png' name='green' id='green' alt='"+strImageName+"' title='"+strImageName+"' />";

	     		}							
			}

	     	
	     	// Any other type gets a dash, replacing whatever was set before.
	     	if(!typeActual.equals(ChangeConstants.TYPE_CHANGE_ORDER) && !typeActual.equals(ChangeConstants.TYPE_CHANGE_ACTION) && !typeActual.equals(ChangeConstants.TYPE_CHANGE_REQUEST))
	     	{
	     		strIconName = "-";
	     	}

		} catch (Exception Ex) {
	        // The exception is printed and rethrown unchanged.
	        Ex.printStackTrace();
	        throw Ex;
		} 

		return strIconName;
	}
    /**
     * method called by cancel Action
     * @param context
     * @param sReason
     * @return
     * @throws Exception
     */
    
  public void cancel(Context context, String sReason) throws Exception {
    // Throws before anything is changed when the license is not reserved.
    ComponentsUtil.checkLicenseReserved(context, new String[]{"ENO_ECM_TP"});
        
    String schemaCancel = PropertyUtil.getSchemaProperty(context, "attribute_ReasonForCancel");
    
    // Notification event commands, one per change type, resolved from their symbolic names.
    String schemaCOCancelEvent  =PropertyUtil.getSchemaProperty(context, "command_ECMChangeOrderCancelledEvent");
    String schemaCACancelEvent  =PropertyUtil.getSchemaProperty(context, "command_ECMChangeActionCancelledEvent");
    String schemaCRCancelEvent  =PropertyUtil.getSchemaProperty(context, "command_ECMChangeRequestCancelledEvent");

	Map mpTemp = null;
	String strRelName = EMPTY_STRING;
	StringList slRelId = null;
	String strType = DomainConstants.EMPTY_STRING;
	String strObjectId = EMPTY_STRING;
	StringList slObjectIds = null;
	String sHistory = EMPTY_STRING;
	String sCurrent = EMPTY_STRING;
	String strTemp = EMPTY_STRING;
	StringList slTemp = new StringList(2);
	slTemp.addElement(DomainConstants.SELECT_TYPE);

	slTemp.addElement(DomainConstants.SELECT_CURRENT);
	slTemp.addElement(DomainConstants.SELECT_ID);
	mpTemp = getInfo(context, slTemp);
	// The info map is read with SELECT_ID. The map is then put back
	// into the list under SELECT_ID so that the loop below reads the same key for the change as
	// for its change actions.
	strObjectId = (String) mpTemp.get(DomainConstants.SELECT_ID);
	mpTemp.put(DomainConstants.SELECT_ID, strObjectId);

	slObjectIds = null;
	strRelName = EMPTY_STRING;
	sCurrent = EMPTY_STRING;
	// History template, where ${CURRENT} is replaced by each object's state before cancellation.
	// Example: reason R and state In Work give 'Promoted From:In Work To:Cancelled Reason: R'.
	sHistory = "'Promoted From:${CURRENT} To:Cancelled Reason: "
			+ sReason + "'";
	StringList objectSelects = new StringList(3);
	objectSelects.addElement(SELECT_TYPE);
	objectSelects.addElement(SELECT_POLICY);
	objectSelects.addElement(SELECT_ID);
	objectSelects.addElement(DomainConstants.SELECT_CURRENT);
	strTemp = EMPTY_STRING;
	// Relationships removed from the change itself after the loop.
	StringList relStrList = new StringList(4);
	relStrList.addElement(ChangeConstants.RELATIONSHIP_CHANGE_ACTION);
	relStrList.addElement(RELATIONSHIP_OBJECT_ROUTE);
	relStrList.addElement(ChangeConstants.RELATIONSHIP_PREREQUISITE);
    relStrList.addElement(RELATIONSHIP_REFERENCE_DOCUMENT);
	// Relationships removed from each cancelled standard change action.
	StringList relStrRemovalList = new StringList(2);
	relStrRemovalList
			.addElement(ChangeConstants.RELATIONSHIP_IMPLEMENTED_ITEM);
	relStrRemovalList
			.addElement(ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM);
	String strSubject = "EnterpriseChangeMgt.Message.Subject.ChangeCancelled";
	String strMessage = "EnterpriseChangeMgt.Message.Description.ChangeCancelled";
	try {
		// Everything below runs in one transaction. Any failure aborts all state changes,
		// attribute updates and disconnections made here.
		ContextUtil.startTransaction(context, true);
		String type1 = (String) mpTemp.get(DomainConstants.SELECT_TYPE);
		// Check the prerequisites of a Change Order before cancelling it
		if(ChangeConstants.TYPE_CHANGE_ORDER.equalsIgnoreCase(type1)){
			ChangeOrder changeOrder = new ChangeOrder();
			changeOrder.setId(strObjectId);
			// A change order must pass its prerequisite check, using the cancel message key,
			// before anything is modified.
			changeOrder.checkPrerequisites(context, "EnterpriseChangeMgt.Message.Prerequisites.Cancel", ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR);
		}
		// The reason is stored on this change before its change actions are read.
		setAttributeValue(context, schemaCancel , sReason);
		// Change actions of any type, one Change Action hop from this change.
		MapList parchangeActionList = getRelatedObjects(context,
						ChangeConstants.RELATIONSHIP_CHANGE_ACTION,
						DomainConstants.QUERY_WILDCARD, // to type
						objectSelects, // object selects
						null, // relationship selects
						false, // to direction
						true, // from direction
						(short) 1, // recursion level
						null, // object where clause
						null, 0); // relationship where clause, 0 means fetch all the records

		slObjectIds = new StringList(parchangeActionList.size());
		// The change itself is appended last, so it is processed after its change actions and
		// strObjectId still names it after the loop.
		parchangeActionList.add(mpTemp);
		
		for (Iterator iterator = parchangeActionList.iterator(); iterator.hasNext();) {
			mpTemp = (Map) iterator.next();
			strType = (String) mpTemp.get(DomainConstants.SELECT_TYPE);
			String strPolicy = (String) mpTemp.get(DomainConstants.SELECT_POLICY);
			strObjectId = (String) mpTemp.get(DomainConstants.SELECT_ID);
			// Custom change types follow their configuration and skip the standard cancel steps. A
			// cancel JPO of the form program:method is invoked with the object id and the reason,
			// keyed by the attribute's name. Without a two-part JPO, a configured cancel state is
			// set with triggers off; with neither, nothing is done for that object.
			if(ECMAdmin.getAllCustomChangeTypes(context).contains(strType)){
	    		ECMConfigurationData.CustomChange customChange = ECMAdmin.getCustomChange(context, strType+":"+strPolicy);
				if (customChange != null) {
					StringList sJPO = FrameworkUtil.split(customChange.getCancelJPO(), ":");
					if (sJPO.size() == 2) {
						HashMap mapArgs = new HashMap();
						mapArgs.put("objectId", (String) mpTemp.get(SELECT_ID));
						mapArgs.put(schemaCancel, sReason);

						JPO.invoke(context, (String) sJPO.get(0), null, (String) sJPO.get(1), JPO.packArgs(mapArgs), null);
					} else if (UIUtil.isNotNullAndNotEmpty(customChange.getCustomChangeCancelState())) {
						this.setId(strObjectId);
						MqlUtil.mqlCommand(context, "trigger off", true);
						setState(context, customChange.getCustomChangeCancelState());
						MqlUtil.mqlCommand(context, "trigger on", true);
					}
				}
	    		continue;
	    	}
			sCurrent = (String) mpTemp.get(DomainConstants.SELECT_CURRENT);
			this.setId(strObjectId);
			// Triggers are turned off only around the state change, so Cancelled is set without
			// running the state triggers.
			MqlUtil.mqlCommand(context, "trigger off", true);
			setState(context, "Cancelled");
			MqlUtil.mqlCommand(context, "trigger on", true);
			// A history entry of the cancel history action records the state the object left.
			changeUtil.addHistory(context, strObjectId,
					"cancel history", FrameworkUtil.findAndReplace(sHistory,
							"${CURRENT}", sCurrent));
			

			// Each of the three change types sends the shared message plus its own event
			// notification; other standard types get none.
			if (strType.equalsIgnoreCase(ChangeConstants.TYPE_CHANGE_REQUEST)) {
				sendNotification(context, strObjectId, strSubject, strMessage,ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR, schemaCRCancelEvent);
			}
			if (strType.equalsIgnoreCase(ChangeConstants.TYPE_CHANGE_ORDER)) {
				sendNotification(context, strObjectId, strSubject, strMessage, ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR, schemaCOCancelEvent);
			}
			if (strType.equalsIgnoreCase(ChangeConstants.TYPE_CHANGE_ACTION)) {
				// Change Actions also get their implemented and affected item relationships removed
				slObjectIds.addElement(strObjectId);
				sendNotification(context, strObjectId, strSubject, strMessage, ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR, schemaCACancelEvent);
			}
		}

		// The Implemented Item and Change Affected Item relationships of every standard change
		// action collected above are disconnected together.
		if(!slObjectIds.isEmpty() && slObjectIds.size() > 0){
			changeUtil.disconnectRELIDs(context, slObjectIds, relStrRemovalList, true);
		}

		// strObjectId now names the change, whose Change Action, Object Route, Prerequisite and
		// Reference Document relationships are removed.
		changeUtil.disconnectRELIDs(context, new StringList(strObjectId), relStrList, true);

		ContextUtil.commitTransaction(context);

	} catch (Exception ex) {
		ex.printStackTrace();
		ContextUtil.abortTransaction(context);
      // Rethrown with the message only, after the abort.
      throw new FrameworkException(ex.getMessage());
    	}
  }

	/**
	 * Sends the change notification through the enoECMChangeOrder JPO and, when an event name is
	 * given, the object event notification through emxNotificationUtil. Errors are printed and
	 * swallowed, so a failed notification never aborts the calling cancel, hold or resume.
	 */
	public void sendNotification(Context context, String objectId, String subject, String message,
			String strTAResourceBundle, String objNotificationEventName) {
		String[] arrayMethodArgs = { objectId, subject, message, strTAResourceBundle };
		try {
			JPO.invoke(context, "enoECMChangeOrder", null, "sendNotification", arrayMethodArgs);
			if(!UIUtil.isNullOrEmpty(objNotificationEventName) )
				JPO.invoke(context, "emxNotificationUtil", null, "objectNotification", new String[] {objectId, objNotificationEventName});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * method called by hold Action
     * @param context
     * @param sReason
     * @return
     * @throws Exception
     */
    public void hold(Context context,
                     String sReason) throws Exception {
          ComponentsUtil.checkLicenseReserved(context, new String[]{"ENO_ECM_TP"});
       String schemaCOHoldEvent  =PropertyUtil.getSchemaProperty(context, "command_ECMChangeOrderOnHoldEvent");
       String schemaCAHoldEvent  =PropertyUtil.getSchemaProperty(context, "command_ECMChangeActionOnHoldEvent");
       String schemaCRHoldEvent  =PropertyUtil.getSchemaProperty(context, "command_ECMChangeRequestOnHoldEvent");


		Map mpTemp = null;
        String strType = DomainConstants.EMPTY_STRING;
        String strObjectId = EMPTY_STRING;
        String sHistory = EMPTY_STRING;
        String sCurrent = EMPTY_STRING;
        String strTemp = EMPTY_STRING;
        StringList slTemp = new StringList(2);
        slTemp.addElement(DomainConstants.SELECT_TYPE);
        slTemp.addElement(DomainConstants.SELECT_CURRENT);

        slTemp.addElement(DomainConstants.SELECT_ID);
		mpTemp = getInfo(context, slTemp);
		// The id is read from this change, its map is put back under SELECT_ID as in cancel, and
		// the map is appended to the list below.
		strObjectId = (String) mpTemp.get(DomainConstants.SELECT_ID);
        mpTemp.put(DomainConstants.SELECT_ID, strObjectId);

        sCurrent = EMPTY_STRING;
        slTemp = new StringList(3);
        // resume relies on this text. It looks for entries of the hold history action and reads
        // the state between From: and To:. Example: state In Work and reason R give 'Promoted
        // From:In Work To:OnHold Reason: R'.
        sHistory = "'Promoted From:${CURRENT} To:OnHold Reason: " + sReason +
                           "'";
        strTemp = EMPTY_STRING;

		String strSubject = "EnterpriseChangeMgt.Message.Subject.ChangeHold";
		String strMessage = "EnterpriseChangeMgt.Message.Description.ChangeHold";
        try {
            ContextUtil.startTransaction(context, true);
			// Here the prerequisite check runs for every type of change, using the hold message
			// key, before any state changes.
			ChangeOrder changeOrder = new ChangeOrder();
			changeOrder.setId(strObjectId);
			changeOrder.checkPrerequisites(context, "EnterpriseChangeMgt.Message.Prerequisites.Hold", ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR);
            
            slTemp.addElement(DomainConstants.SELECT_TYPE);
			slTemp.addElement(DomainConstants.SELECT_ID);
            slTemp.addElement(DomainConstants.SELECT_CURRENT);
			// Only change actions of the standard Change Action type are put on hold together with
			// this change.
			MapList parchangeActionList = getRelatedObjects(context,
					ChangeConstants.RELATIONSHIP_CHANGE_ACTION, ChangeConstants.TYPE_CHANGE_ACTION, // to type
					slTemp, // object selects
					null, // relationship selects
					false, // to direction
					true, // from direction
					(short) 1, // recursion level
					null, // object where clause
					null, 0); // relationship where clause, 0 means fetch all the records

			// The change itself is held last.
			parchangeActionList.add(mpTemp);

			for (Iterator iterator = parchangeActionList.iterator(); iterator.hasNext();) {
                mpTemp = (Map) iterator.next();
                strType = (String) mpTemp.get(DomainConstants.SELECT_TYPE);
				strObjectId = (String) mpTemp.get(DomainConstants.SELECT_ID);
                sCurrent = (String) mpTemp.get(DomainConstants.SELECT_CURRENT);
				this.setId(strObjectId);
				// Each object is moved to On Hold with triggers off, then gets a hold history
				// entry naming its former state.
				MqlUtil.mqlCommand(context, "trigger off", true);
				setState(context, "On Hold");
				MqlUtil.mqlCommand(context, "trigger on", true);
				changeUtil.addHistory(context, strObjectId,
						"hold history", FrameworkUtil.findAndReplace(sHistory,
                                                "${CURRENT}", sCurrent));
                // Type-specific event notification, as in cancel.
                if (strType.equalsIgnoreCase(ChangeConstants.TYPE_CHANGE_REQUEST)) {
                	sendNotification(context, strObjectId, strSubject, strMessage, ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR, schemaCRHoldEvent);
                }
				if (strType.equalsIgnoreCase(ChangeConstants.TYPE_CHANGE_ORDER)) {
					sendNotification(context, strObjectId, strSubject, strMessage, ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR, schemaCOHoldEvent);
				}
				if (strType.equalsIgnoreCase(ChangeConstants.TYPE_CHANGE_ACTION)) {
					sendNotification(context, strObjectId, strSubject, strMessage, ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR, schemaCAHoldEvent);
				}
            }

            ContextUtil.commitTransaction(context);

		} catch (Exception ex) {
			// A failure aborts the whole hold, including states already changed in the loop.
			ContextUtil.abortTransaction(context);
			ex.printStackTrace();
			throw new FrameworkException(ex.getMessage());
		}
	}
    /**
     * method called by resume Action
     * @param context
     * @return
     * @throws Exception
     */
    public void resume(Context context) throws Exception {

        Map mpTemp = null;
        String strRelStatus = DomainConstants.EMPTY_STRING;
        StringList slRelOIds = new StringList();
        Map mpHistory = null;
        StringList slHistory = null;
		String strResumeHistory = EMPTY_STRING;
        String strTemp = EMPTY_STRING;
		try {
			// The license check and transaction start sit inside the try, so their failures also
			// reach the abort and rethrow below.
			ComponentsUtil.checkLicenseReserved(context, new String[]{"ENO_ECM_TP"});
			ContextUtil.startTransaction(context, true);

        strResumeHistory = "'Promoted From:OnHold To:${CURRENT}'";
			strRelStatus = EMPTY_STRING;
			strTemp = EMPTY_STRING;
        
        StringList slObjSelect = new StringList(SELECT_CURRENT);
        slObjSelect.addElement("history.custom");
        slObjSelect.addElement(SELECT_TYPE);
        slObjSelect.addElement(SELECT_ID);
		// history.custom is also named as a multi-valued select, so every custom history entry is
		// returned.
		mpTemp = getInfo(context, slObjSelect, new StringList("history.custom"));
        mpTemp.put(SELECT_ID, (String) mpTemp.get(SELECT_ID));
		
		String strSubject = "EnterpriseChangeMgt.Message.Subject.ChangeResumed";
         String strMessage = "EnterpriseChangeMgt.Message.Description.ChangeResumed";
		StringList slBusSelect = new StringList(2);

        slBusSelect.addElement(SELECT_ID);
        slBusSelect.addElement(SELECT_CURRENT);
        slBusSelect.addElement("type");
        slBusSelect.addElement("history.custom");

        // Standard change actions of this change, each with its own custom history. The change
        // itself is appended last and resumed after them.
        MapList parchangeActionList = getRelatedObjects(context,
                        ChangeConstants.RELATIONSHIP_CHANGE_ACTION,
                            ChangeConstants.TYPE_CHANGE_ACTION, // to type
                                            slBusSelect, // object selects
                                            null, // relationship selects
                                            false, // to direction
                                            true, // from direction
                                            (short) 1, // recursion level
                                            null, // object where clause
                                            null, 0); // relationship where clause, 0 means fetch all the records
		parchangeActionList.add(mpTemp);
        for (Iterator iterator = parchangeActionList.iterator(); iterator.hasNext();) {
            mpTemp = (Map)iterator.next();
            String strRelatedObjectId = (String) mpTemp.get(SELECT_ID);
            String strRelatedObjectStatus = (String) mpTemp.get(SELECT_CURRENT);
			String strPrefixType = (String) mpTemp.get("type");
            
            String strStateName = "";
            this.setId(strRelatedObjectId);
			// Only entries written by hold count, and the last one in the filtered list is used.
			slHistory = changeUtil.getStringListFromObject(mpTemp.get("history.custom"));
			// Find out the from state in the hold history
			slHistory = changeOrderUI.getFilteredHistoryBasedOnAction(slHistory,
					"hold history");
			strTemp = (String) slHistory.get(slHistory.size() - 1);
            // The state name lies between From: and the space before To:. Example: Promoted
            // From:In Work To:OnHold Reason: R yields In Work. An object with no hold history
            // entry makes get(size - 1) fail, and the whole resume is aborted.
            strStateName = strTemp.substring(strTemp.indexOf("From:") + 5, strTemp.indexOf("To:") - 1);
			// The former state is restored with triggers off.
			MqlUtil.mqlCommand(context, "trigger off", true);
			setState(context, strStateName);
			MqlUtil.mqlCommand(context, "trigger on", true);
			// Reset the estimated completion date of resumed change actions
			if (strPrefixType.equalsIgnoreCase(ChangeConstants.TYPE_CHANGE_ACTION)) {
				ChangeAction changeAction = new ChangeAction(strRelatedObjectId);
				changeAction.resetEstimatedCompletionDate(context);
			}
			// A resume history entry records the restored state. A notification without an event
			// name is then sent for every object, whatever its type.
			changeUtil.addHistory(context, strRelatedObjectId, "resume history",
                                              FrameworkUtil.findAndReplace(strResumeHistory, "${CURRENT}",
                                                                           strStateName));

			sendNotification(context, strRelatedObjectId, strSubject, strMessage, ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR, null);
        }
		ContextUtil.commitTransaction(context);
		} catch (Exception ex) {
			ex.printStackTrace();
			// A failure aborts every state already restored in the loop.
			ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex.getMessage());
        }

    }
}
