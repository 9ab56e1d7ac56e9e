package com.lanvebex.enovia.enterprisechangemgt.common;

import com.lanvebex.enovia.enterprisechangemgt.admin.ECMAdmin;
import com.lanvebex.enovia.enterprisechangemgt.admin.ECMConfigurationData;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * ChangeAction is a part of eService Change Management application. The purpose
 * of this module is to provide abstraction to access and manipulate Change
 * Action.
 */
public class ChangeAction extends ChangeManagement {

	/**
	 * Default constructor
	 */
	public ChangeAction() {
	}

	/**
	 * Initializes ChangeAction object for given id
	 * 
	 * @param strId
	 *            The strId to set.
	 */
	public ChangeAction(String strId) throws Exception {
		super(strId);
	}

	/**
	 * Constructs a ChangeAction object from MQL object.
	 * 
	 * @param busChangeAction
	 *            type business object.
	 */
	public ChangeAction(BusinessObject busChangeAction) throws Exception {
		super(busChangeAction);
	}

	/**
	 * Create a new Change Action
	 * 
	 * @param context
	 * @throws Exception
	 *             if operation fails
	 */
	public String create(Context context) throws Exception {

		// Delegates naming to the framework autoName with fixed type, policy and vault symbolic
		// names; returns what autoName returns, and nothing is connected or attributed here.
		return FrameworkUtil.autoName(context, "type_ChangeAction", "",
				"policy_ChangeAction", "eService Production", null, false, false);

	}

	/**
	 * Connects given list of objects to Change Action as Affected Item(s) and also
	 * populates necessary attributes values on relationship.
	 * 
	 * @param context
	 *            - The eMatrix Context object.
	 * @param strAffectedItemList
	 *            - StringList containing the ids of objects.
	 * @return Map which contains error msg and map of object(s) which connected
	 *         successfully.
	 */
	@Override
	public Map connectAffectedItems(Context context, StringList strAffectedItemList) throws Exception {
		// Same as the three-argument form with isFromCreatePopup false, so every id goes through
		// the change-controlled check first.
		return connectAffectedItems(context, strAffectedItemList, false);
	}

	/**
	 * Connects given list of objects to Change Action as Affected Item(s) and also
	 * populates necessary attributes values on relationship.
	 * 
	 * @param context
	 *            - The eMatrix Context object.
	 * @param strAffectedItemList
	 *            - StringList containing the ids of objects.
	 * @param isFromCreatePopup
	 *            - false , if items are connected with ChangeAction other than from
	 *            creating Change Action Wizard.
	 * @return Map which contains error msg and map of object(s) which connected
	 *         successfully.
	 */
	public Map connectAffectedItems(Context context, StringList strAffectedItemList, boolean isFromCreatePopup)
			throws Exception {
		return connectAffectedItems(context, strAffectedItemList, isFromCreatePopup, null);
	}

	/**
	 * Connects given list of objects to Change Action as Affected Item(s) and also
	 * populates necessary attributes values on relationship.
	 * 
	 * @param context
	 *            - The eMatrix Context object.
	 * @param strAffectedItemList
	 *            - StringList containing the ids of objects.
	 * @param isFromCreatePopup
	 *            - false , if items are connected with ChangeAction other than from
	 *            creating Change Action Wizard.
	 * @param requestedChange
	 *            - Requested change for connection
	 * @return Map which contains error msg and map of object(s) which connected
	 *         successfully.
	 */
	public Map connectAffectedItems(Context context, StringList strAffectedItemList, boolean isFromCreatePopup,
			String requestedChange) throws Exception {
		return connectAffectedItems(context, strAffectedItemList, isFromCreatePopup, requestedChange, null, null);
	}

	/**
	 * Connects given list of objects to Change Action as Affected Item(s) and also
	 * populates necessary attributes values on relationship.
	 * 
	 * @param context
	 *            - The eMatrix Context object.
	 * @param strAffectedItemList
	 *            - StringList containing the ids of objects.
	 * @param isFromCreatePopup
	 *            - false , if items are connected with ChangeAction other than from
	 *            creating Change Action Wizard.
	 * @param requestedChange
	 *            - Requested change for connection
	 * @param strType
	 *            - type used for all items when isFromCreatePopup is true.
	 * @param strPolicy
	 *            - policy used for all items when isFromCreatePopup is true.
	 * @return Map which contains error msg and map of object(s) which connected
	 *         successfully.
	 */
	public Map connectAffectedItems(Context context, StringList strAffectedItemList, boolean isFromCreatePopup,
			String requestedChange, String strType, String strPolicy) throws Exception {

		// Tracks whether User Agent was pushed, so finally pops only when a push happened and
		// never pops a context this method did not push.
		boolean isContextPushed = false;
		DomainRelationship domRel = null;
		String strErrorMessage = "";
		Map mpChangeActionAffectedItems = new HashMap();
		HashMap mConnectedChangeActionObj = new HashMap();
		Map mpCheckChangeControlledItems;
		Iterator itrAffectedItem;
		try {
			ComponentsUtil.checkLicenseReserved(context, new String[] { "ENO_ECM_TP" });
			StringList checkedObjIdList = null;
			StringList checkedObjTypeList = new StringList();
			StringList checkedObjPolicyList = new StringList();

			// Outside the create wizard, ids are filtered by checkForChangeControlledItems;
			// rejected ones go into the error text instead of failing the call.
			if (!isFromCreatePopup) {
				mpCheckChangeControlledItems = ChangeUtil.checkForChangeControlledItems(context,
						strAffectedItemList);
				strErrorMessage = mpCheckChangeControlledItems.get("ErrorMsg").toString();
				checkedObjIdList = (StringList) mpCheckChangeControlledItems.get("objectsToConnect");
				checkedObjTypeList = (StringList) mpCheckChangeControlledItems.get("objectsTypeList");
				checkedObjPolicyList = (StringList) mpCheckChangeControlledItems.get("objectsPolicyList");
			} else {
				// Wizard path skips the check and gives every id the same strType and strPolicy,
				// so the three lists stay the same length and index-aligned.
				checkedObjIdList = strAffectedItemList;
				for (Object aStrAffectedItemList : checkedObjIdList) {
					checkedObjTypeList.addElement(strType);
					checkedObjPolicyList.addElement(strPolicy);
				}
			}
			// All objects connected to change action with type Affected Item.
			StringList changeActionItems = getInfoList(context,
					"from[" + ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM + "].to.id");

			// Walks the filtered id list, not the caller's list, so rejected ids are never
			// connected.
			itrAffectedItem = checkedObjIdList.iterator();

			String strTypeName = "";
			String strPolicyName = "";
			Object sObjectId = null;
			Map temp = new HashMap();

			while (itrAffectedItem.hasNext()) {
				// temp is reused across iterations; clearing it keeps one item's attributes off
				// the next item's relationship.
				temp.clear();
				sObjectId = itrAffectedItem.next();
				// Items already connected as Affected Item are skipped silently and appear in
				// neither result map, so repeat calls add no duplicate relationships.
				boolean isSameAffectedItem = changeActionItems.contains(sObjectId);

				if (!isSameAffectedItem) {
					// indexOf finds the first match, so a duplicated id takes the type and policy
					// from its first position; both lists must line up with checkedObjIdList.
					strTypeName = (String) checkedObjTypeList
							.get(checkedObjIdList.indexOf((String) sObjectId));
					strPolicyName = (String) checkedObjPolicyList
							.get(checkedObjIdList.indexOf((String) sObjectId));
					// Push only once so the single pop in finally restores the context
					if (!isContextPushed) {
						// Connecting and adding interfaces run as User Agent, so they work even
						// when the caller lacks those rights.
						ContextUtil.pushContext(context, "User Agent", null, null);
						isContextPushed = true;
					}
					domRel = DomainRelationship
							.connect(context, this, ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM,
									new DomainObject((String) sObjectId));

					// A blank requestedChange falls back to the per-object default from ECMAdmin;
					// a non-blank value is applied to every item.
					temp.put(ChangeConstants.ATTRIBUTE_REQUESTED_CHANGE, ChangeUtil.isNullOrEmpty(requestedChange) ?
							ECMAdmin.getDefaultRequestedChange(context, (String) sObjectId, "", "") :
							requestedChange);

					domRel.setAttributeValues(context, temp);

					// The custom attributes configured for the item's type and policy come back
					// comma-separated; each name is made sure to exist before it is added to the
					// connection.
					String strIntrfaceValues = ECMAdmin.getCustomAttributes(context, strTypeName, strPolicyName);
					StringList slInterfaceList = null;
					slInterfaceList = FrameworkUtil.split(strIntrfaceValues, ",");
					Iterator itrInterface = slInterfaceList.iterator();
					String strInterfaceName;
					String[] sInValue;
					String sInIntrfaceCommand;

					// An empty configuration string gives no interfaces to add, presumably because
					// the split returns an empty list.
					while (itrInterface.hasNext()) {
						strInterfaceName = (String) itrInterface.next();
						ECMConfigurationData.getInstance(context).createOrModifyInterface(context,
								strInterfaceName);
						sInIntrfaceCommand = "mod connection $1 add interface $2";
						sInValue = new String[] { domRel.getName(), strInterfaceName };
						MqlUtil.mqlCommand(context, sInIntrfaceCommand, sInValue);
					}
					// Both maps are keyed by object id: one maps to this Change Action id, the
					// other to the new relationship name.
					mConnectedChangeActionObj.put(sObjectId, getId());
					mpChangeActionAffectedItems.put(sObjectId, domRel.getName());
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			// Any failure, including the license check, is rethrown as FrameworkException with
			// only the message, so the original exception type is lost to callers.
			throw new FrameworkException(exp.getMessage());
		} finally {
			if (isContextPushed)
				ContextUtil.popContext(context);
		}
		// Reached only on success; strErrorMSG holds the rejection text from the change-controlled
		// check, or stays empty on the wizard path.
		Map outMap = new HashMap();
		outMap.put("strErrorMSG", strErrorMessage);
		outMap.put("objIDCAMap", mConnectedChangeActionObj);
		outMap.put("objIDRelMap", mpChangeActionAffectedItems);
		return outMap;
	}

	/**
	 * The purpose of this method is to connect different Parts to ChangeAction
	 *
	 * @param context
	 * @param strImplementedItems
	 * @return an String object
	 * @throws Exception
	 *             if operation fails
	 */
	public String connectImplementedItems(Context context, StringList strImplementedItems) throws Exception {

		try {
			// License Check to for ENO_ECM_TP
			ComponentsUtil.checkLicenseReserved(context, new String[] { "ENO_ECM_TP" });
			// Returns the change-controlled check's error text; ids it rejects are not connected
			// as Implemented Item.
			StringList checkedObjIdList = new StringList();

			Map mpCheckChangeControlledItems = ChangeUtil.checkForChangeControlledItems(context, strImplementedItems);
			String strErrorMessage = mpCheckChangeControlledItems.get("ErrorMsg").toString();
			checkedObjIdList = (StringList) mpCheckChangeControlledItems.get("objectsToConnect");
			Iterator itrAffectedItem = checkedObjIdList.iterator();

			Object sObjectId = null;
			String requestedChangeOption = "";

			// Retrieving all logical Ids
			StringList changeActionItems = getInfoList(context,
					"from[" + ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM + "].to.logicalid");

			// For checking logical Ids instead of ids
			String[] strBusObjList = (String[]) strImplementedItems.toArray(new String[strImplementedItems.size()]);
			// Builds an id to logicalid map over all requested ids, including rejected ones, so
			// each connected id can be matched by logical id.
			StringList objSelectStmts = new StringList("logicalid");
			objSelectStmts.addElement("id");
			MapList mplObjList = DomainObject.getInfo(context, strBusObjList, objSelectStmts);

			Map mapPairIdtoLogicalId = new HashMap();

			Iterator itrImplObjObjList = mplObjList.iterator();
			Map mpObjectInfo = null;
			while (itrImplObjObjList.hasNext()) {
				mpObjectInfo = (Map) itrImplObjObjList.next();
				mapPairIdtoLogicalId.put((String) mpObjectInfo.get("id"), (String) mpObjectInfo.get("logicalid"));
			}
			while (itrAffectedItem.hasNext()) {
				sObjectId = itrAffectedItem.next();
				String objectId = (String) sObjectId;

				// Runs in the caller's context with no push and no check for an existing
				// Implemented Item relationship, unlike the three-argument overload.
				DomainRelationship domRel = DomainRelationship.connect(context, this,
						ChangeConstants.RELATIONSHIP_IMPLEMENTED_ITEM, new DomainObject(objectId));

				// Requested Change is For Release when any revision of the item, matched by
				// logical id, is already an Affected Item of this CA; otherwise None.
				requestedChangeOption = changeActionItems
						.contains(mapPairIdtoLogicalId.get(sObjectId) ) ? "For Release" : "None";

				domRel.setAttributeValue(context, ChangeConstants.ATTRIBUTE_REQUESTED_CHANGE, requestedChangeOption);
			}
			return strErrorMessage;
		} catch (Exception exp) {
			exp.printStackTrace();
			throw new FrameworkException(exp.getMessage());
		}
	}

	/**
	 * This function UnSupported for Change Action
	 */
	@Override
	public void hold(Context context, String strReason) throws Exception {
		// Hold, cancel and resume are not supported for Change Action and always throw.
		throw new FrameworkException("This Method is not Supported for Change Action Instance");
	}

	/**
	 * This function UnSupported for Change Action
	 * 
	 * @param context
	 * @param strReason
	 * @throws FrameworkException
	 */
	@Override
	public void cancel(Context context, String strReason) throws Exception {
		throw new FrameworkException("This Method is not Supported for Change Action Instance");
	}

	/**
	 * This function UnSupported for Change Action
	 */
	@Override
	public void resume(Context context) throws Exception {
		throw new FrameworkException("This Method is not Supported for Change Action Instance");
	}

	/**
	 * Method to get affected items connected with current Change Action
	 * 
	 * @param context
	 *            - The eMatrix Context object.
	 * @return - mplAffectedItemList - Map containing affected item information
	 */
	public MapList getAffectedItems(Context context) throws Exception {
		// all Affected Item
		String strRelPattern = ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM;
		String strTypePattern = "*";

		StringList slAffectedItem = new StringList(5);

		// Adding selects to list.
		slAffectedItem.add("id");
		slAffectedItem.add(SELECT_TYPE);
		slAffectedItem.add(SELECT_NAME);

		StringList slAffectedItemRelSel = new StringList(5);

		// Adding relationship selects to list.
		slAffectedItemRelSel.add("id[connection]");

		// Level 1 returns only objects directly on the to side of this CA's Affected Item
		// relationships.
		short shRecurseLevel = 1;

		MapList mplAffectedItemList = getRelatedObjects(context, strRelPattern, strTypePattern, slAffectedItem,
				slAffectedItemRelSel, false, true, shRecurseLevel, null, "");
		return mplAffectedItemList;
	}

	/**
	 * Method to get parts implemented by current Change Action
	 * 
	 * @param context
	 *            - The eMatrix Context object.
	 * @return - mplImplementedItemList - Map conataining affected item information
	 */
	public MapList getImplementedItems(Context context) throws Exception {
		// all Implemented Item
		String strRelPattern = ChangeConstants.RELATIONSHIP_IMPLEMENTED_ITEM;
		String strTypePattern = "*";

		StringList slImplementedItem = new StringList(5);
		// Adding selects to list.
		slImplementedItem.add("id");

		StringList slImplementedItemRelSel = new StringList(5);
		// Adding relationship selects to list.
		slImplementedItemRelSel.add("id[connection]");

		short shRecurseLevel = 1;

		MapList mplImplementedItemList = getRelatedObjects(context, strRelPattern, strTypePattern,
				slImplementedItem, slImplementedItemRelSel, false, true, shRecurseLevel, null,
				"");
		return mplImplementedItemList;
	}

	/**
	 * Method to get related items connected with current Change Action
	 * 
	 * @param context
	 *            - The eMatrix Context object.
	 * @return - mplRelParentList - Map contains parent object information
	 */
	public MapList getRelatedItems(Context context) throws Exception {
		// The Related Item relationship name is looked up from the schema on each call instead of
		// being kept as a ChangeConstants field.
		String RELATIONSHIP_RELATED_ITEM = PropertyUtil.getSchemaProperty(context,
				"relationship_RelatedItem");
		String strTypePattern = "*";

		StringList slRelatedItem = new StringList(5);

		// Adding selects to list.
		slRelatedItem.add("id");

		StringList slRelatedItemRelSel = new StringList(5);

		// Adding relationship selects to list.
		slRelatedItemRelSel.add("id[connection]");

		short shRecurseLevel = 1;

		MapList mplRelParentList = getRelatedObjects(context, RELATIONSHIP_RELATED_ITEM, strTypePattern,
				slRelatedItem, slRelatedItemRelSel, false, true, shRecurseLevel, null, "");
		return mplRelParentList;
	}

	/**
	 * Retrieves the objects connected to this Change Action as Prerequisite
	 * (from side of the Prerequisite relationship).
	 * 
	 * @param context
	 *            - The eMatrix Context object.
	 * @param strTypePattern
	 *            - type pattern
	 * @param sObjWhereClause
	 *            - where clause
	 * @return - MapList of Objects
	 */
	public MapList getParentPrerequisites(Context context, String strTypePattern, String sObjWhereClause)
			throws Exception {
		StringList slRelSel = new StringList(5);
		// Adding relationship selects to list.
		slRelSel.add("id[connection]");
		slRelSel.add("attribute[" + ChangeConstants.ATTRIBUTE_PREREQUISITE_TYPE + "]");

		StringList slObjSel = new StringList(5);
		// Adding selects to list.
		slObjSel.add("id");
		slObjSel.add("current");
		slObjSel.add("name");

		short shRecurseLevel = 1;
		// getFrom true and getTo false return objects that point to this CA through Prerequisite;
		// the trailing 0 is passed as the limit argument.
		MapList mplArrangeList = getRelatedObjects(context, ChangeConstants.RELATIONSHIP_PREREQUISITE, strTypePattern,
				slObjSel, slRelSel, true, false, shRecurseLevel, sObjWhereClause, "", 0);
		return mplArrangeList;
	}

	/**
	 * Method to update Tech Assignee for Change Action
	 * 
	 * @param context
	 *            - The eMatrix Context object.
	 * @param programMap
	 *            - Map contains objectId,ParamMap,RequestMap,JPO arguments passed
	 *            during trigger execution.
	 * @return - Boolean - always true.
	 */
	public Boolean updateAssignee(Context context, Map programMap, String strRelType) throws Exception {
		// isPushed never becomes true here, so the finally block never pops.
		boolean isPushed = false;

		try {
			Map mpParamMap = (HashMap) programMap.get("paramMap");
			// The New Value in paramMap is a person name, which is turned into a Person object id
			// before connecting.
			String strPersonObjIDSelected = (String) mpParamMap.get("New Value");
			String strPersonName = strPersonObjIDSelected;
			strPersonObjIDSelected = PersonUtil.getPersonObjectID(context, strPersonName);

			String strChangeActionId = getId(context);

			connectTechAssigneeToCA(context, strChangeActionId, strPersonObjIDSelected, strRelType);
		} catch (Exception exp) {
			exp.printStackTrace();
			throw new FrameworkException(exp);
		} finally {
			if (isPushed) {
				ContextUtil.popContext(context);
			}
		}
		// Returns true on every normal path; failures surface as FrameworkException.
		return true;
	}

	/**
	 * Method to get Responsible Organization by Change Management
	 * 
	 * @param context
	 *            - The eMatrix Context object.
	 * @param strChangeActionId
	 *            - Id of Change Action Object.
	 * @return String - Organization Id.
	 */
	public String getResponsibleOrganization(Context context, String strChangeActionId) throws Exception {

		String strOrganizationId = "";

		try {
			// setId repoints this instance at the given id, and that change lasts after the call.
			setId(strChangeActionId);

			String strOrganization = getInfo(context, "organization");
			strOrganizationId = ChangeUtil.getRtoIdFromName(context, strOrganization);

			// If the CA's own organization gives no id, the organization of the object connected
			// to it through Change Action on the from side is used instead.
			if (ChangeUtil.isNullOrEmpty(strOrganizationId)) {
				String sSelectOrganization = "to[" + ChangeConstants.RELATIONSHIP_CHANGE_ACTION
						+ "].from." + "organization";
				strOrganization = getInfo(context, sSelectOrganization);
				strOrganizationId = ChangeUtil.getRtoIdFromName(context, strOrganization);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			throw exp;
		}
		return strOrganizationId;
	}

	/**
	 * Method to reset attribute Estimated Completion on Change Action
	 * 
	 * @param context
	 *            - The eMatrix Context object.
	 */
	public void resetEstimatedCompletionDate(Context context) throws Exception {
		try {
			// An empty string is written to clear the date attribute.
			setAttributeValue(context, ChangeConstants.ATTRIBUTE_ESTIMATED_COMPLETION_DATE,
					"");
		} catch (Exception exp) {
			exp.printStackTrace();
			throw exp;
		}

	}

	/**
	 * method to connect Objects to CA as Implemented Items
	 * 
	 * @param context
	 *            - The eMatrix Context object.
	 * @param slObjectIdList
	 *            - List of object Ids
	 * @param strDefaultRequestedChange
	 *            - Requested Change value set on each new connection
	 */
	public void connectImplementedItems(Context context, StringList slObjectIdList, String strDefaultRequestedChange)
			throws Exception {
		boolean isPushed = false;
		String strObjectId = "";
		Iterator itrObjectId = null;

		try {
			ComponentsUtil.checkLicenseReserved(context, new String[] { "ENO_ECM_TP" });
			// Pushed before the loop so every connection runs as User Agent; popped in finally
			// only if the push succeeded.
			ContextUtil.pushContext(context, "User Agent", "", null);
			isPushed = true;
			if (slObjectIdList != null && slObjectIdList.size() > 0) {
				for (itrObjectId = slObjectIdList.iterator(); itrObjectId.hasNext();) {
					strObjectId = (String) itrObjectId.next();
					// An object that already has any Implemented Item relationship, to any CA, is
					// skipped, so each object implements at most one CA through this path.
					if (!(new DomainObject(strObjectId)
							.hasRelatedObjects(context, ChangeConstants.RELATIONSHIP_IMPLEMENTED_ITEM, false))) {
						DomainRelationship domRel = DomainRelationship.connect(context, this,
								ChangeConstants.RELATIONSHIP_IMPLEMENTED_ITEM,
								new DomainObject(strObjectId));
						// An empty or null id list is a no-op, but the license check and push
						// still run.
						domRel.setAttributeValue(context, ATTRIBUTE_REQUESTED_CHANGE, strDefaultRequestedChange);
					}
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			throw new FrameworkException(exp.getMessage());
		} finally {
			if (isPushed) {
				ContextUtil.popContext(context);
			}
		}
	}

	/**
	 * method to connect Tech Assignee relationship to CA.
	 * 
	 * @param context
	 *            - The eMatrix Context object.
	 * @param strChangeActionId
	 *            - Id of Change Action Object.
	 * @param strPersonObjId
	 *            - Id of Person Object to connect.
	 * @param strRelType
	 *            - relationship name.
	 */
	public void connectTechAssigneeToCA(Context context, String strChangeActionId, String strPersonObjId,
			String strRelType) throws Exception {
		String strOwner = "";
		boolean isUpdateOwnerRequired = false;
		String TO_STATE = "to[" + ChangeConstants.RELATIONSHIP_CHANGE_ACTION
				+ "].from.current";
		String TO_ID = "to[" + ChangeConstants.RELATIONSHIP_CHANGE_ACTION + "].from.id";
		String ASSIGNEE_REL_ID = "from[" + strRelType + "].id";
		StringList slAssigneeSelectable = new StringList(ASSIGNEE_REL_ID);
		slAssigneeSelectable.add(TO_ID);
		slAssigneeSelectable.add(TO_STATE);
		String TO_REL_NAME = "from[" + strRelType + "].to.name";
		try {
			// Repoints this instance at strChangeActionId; the later reads and the owner update
			// apply to that object.
			setId(strChangeActionId);
			Map mpAssigneeData = getInfo(context, slAssigneeSelectable);
			String strAssigneeRelId = (String) mpAssigneeData.get(ASSIGNEE_REL_ID);
			String strCOId = (String) mpAssigneeData.get(TO_ID);
			String strCurrentState = (String) mpAssigneeData.get(TO_STATE);

			// If an assignee relationship exists, a non-empty person id moves its to end and an
			// empty id disconnects it; with no relationship a new one is always connected.
			if (!ChangeUtil.isNullOrEmpty(strAssigneeRelId)) {
				if (!ChangeUtil.isNullOrEmpty(strPersonObjId)) {
					DomainRelationship.setToObject(context, strAssigneeRelId,
							DomainObject.newInstance(context, strPersonObjId));
				} else { // This is disconnect operation from UI
					DomainRelationship.disconnect(context, strAssigneeRelId);
				}
			} else { // This is connection operation from UI
				// A blank strPersonObjId with no existing relationship reaches connect with that
				// blank id.
				DomainRelationship.connect(context, this, strRelType,
						DomainObject.newInstance(context, strPersonObjId));
			}

			// The CA owner is synced only for the Technical Assignee relationship and only while
			// the parent on the Change Action relationship is in the Evaluate state.
			if (!ChangeUtil.isNullOrEmpty(strCurrentState)
					&& ChangeConstants.STATE_CHANGEREQUEST_EVALUATE
					.equalsIgnoreCase(strCurrentState)
					&& !ChangeUtil.isNullOrEmpty(strCOId)
					&& ChangeConstants.RELATIONSHIP_TECHNICAL_ASSIGNEE
					.equalsIgnoreCase(strRelType)) {
				isUpdateOwnerRequired = true;
			}

			if (isUpdateOwnerRequired) {
				StringList slSelectable = new StringList("owner");
				slSelectable.add(TO_REL_NAME);

				// The assignee name is read again after the change above, so the new person's name
				// is compared to the owner.
				Map mpResult = getInfo(context, slSelectable);

				String strToRelName = (String) mpResult.get(TO_REL_NAME);
				strOwner = (String) mpResult.get("owner");

				// Owner is set only when it differs, ignoring case, which avoids a needless write.
				if (!ChangeUtil.isNullOrEmpty(strToRelName)
						&& !strToRelName.equalsIgnoreCase(strOwner)) {
					setOwner(context, strToRelName);
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			throw exp;
		}
	}


	/**
	 * method to promote all the connected COs having policy Fast Track Change
	 * & current state as Prepare
	 * @param context
	 * @param strChangeActionId
	 * @throws Exception
	 */
	public void promoteConnectedCO(Context context, String[] strChangeActionId) throws Exception {
		String SELECT_CO_ID = "to["
				+ ChangeConstants.RELATIONSHIP_CHANGE_ACTION + "]" + ".from" + "["
				+ ChangeConstants.TYPE_CHANGE_ORDER + "]" + ".id";
		String SELECT_CO_POLICY = "to["
				+ ChangeConstants.RELATIONSHIP_CHANGE_ACTION + "]" + ".from" + "["
				+ ChangeConstants.TYPE_CHANGE_ORDER + "]" + ".policy";
		String SELECT_CO_CURRENT = "to["
				+ ChangeConstants.RELATIONSHIP_CHANGE_ACTION + "]" + ".from" + "["
				+ ChangeConstants.TYPE_CHANGE_ORDER + "]" + ".current";
		try {
			// Only element 0 of the array is used; a null or empty array throws
			// IllegalArgumentException.
			if(strChangeActionId==null || strChangeActionId.length<1){
				throw new IllegalArgumentException();
			}
			setId(strChangeActionId[0]);
			StringList slSelectionList = new StringList();
			slSelectionList.add(SELECT_CO_ID);
			slSelectionList.add(SELECT_CO_POLICY);
			slSelectionList.add(SELECT_CO_CURRENT);

			Map tmpMap = getInfo(context, slSelectionList);
			String strCOId = (String) tmpMap.get(SELECT_CO_ID);
			String strPolicy = (String) tmpMap.get(SELECT_CO_POLICY);
			String strCurrent = (String) tmpMap.get(SELECT_CO_CURRENT);
			if(UIUtil.isNotNullAndNotEmpty(strCOId)){
				// Promotes only a Fast Track Change CO that is in Prepare, moving it straight to
				// In Work; any other policy or state is left as it is.
				if (ChangeConstants.POLICY_FASTTRACK_CHANGE.equalsIgnoreCase(strPolicy)
						&& ChangeConstants.STATE_FASTTRACKCHANGE_PREPARE.equalsIgnoreCase(strCurrent)) {
					// setId switches this instance to the CO before promoting it, so afterwards
					// the instance refers to the CO, not the CA.
					setId(strCOId);
					setState(context, ChangeConstants.STATE_FASTTRACKCHANGE_INWORK);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * Method to get the items realized by current Change Action: the objects on the to side of
	 * its Implemented Item relationships, with their id, type, name, revision, current state
	 * and policy.
	 * 
	 * @param context
	 *            - The eMatrix Context object.
	 * @return - MapList of the realized items
	 */
	public MapList getRealizedChanges(Context context) throws Exception {
		StringList slRealizedItem = new StringList(6);
		slRealizedItem.add(SELECT_ID);
		slRealizedItem.add(SELECT_TYPE);
		slRealizedItem.add(SELECT_NAME);
		slRealizedItem.add(SELECT_REVISION);
		slRealizedItem.add(SELECT_CURRENT);
		slRealizedItem.add(SELECT_POLICY);

		StringList slRealizedItemRelSel = new StringList(1);
		slRealizedItemRelSel.add(SELECT_RELATIONSHIP_ID);

		return getRelatedObjects(context, ChangeConstants.RELATIONSHIP_IMPLEMENTED_ITEM, "*", slRealizedItem,
				slRealizedItemRelSel, false, true, (short) 1, null, null);
	}

	/**
	 * Method to get all the items realized by current Change Action. The Implemented Item
	 * relationship is the one way a Change Action realizes an item, so these are the items of
	 * getRealizedChanges.
	 * 
	 * @param context
	 *            - The eMatrix Context object.
	 * @return - MapList of the realized items
	 */
	public MapList getAllRealizedChanges(Context context) throws Exception {
		return getRealizedChanges(context);
	}

	/**
	 * Method to get the Requested Change of an item in a Change Action: the value of the
	 * Requested Change attribute on the Change Affected Item relationship from the Change Action
	 * to the item.
	 * 
	 * @param context
	 *            - The eMatrix Context object.
	 * @param strObjectId
	 *            - the item
	 * @param strChangeActionId
	 *            - the Change Action
	 * @return - the Requested Change, empty when the item is not an affected item of the Change
	 *         Action
	 */
	public String getRequestedChangeFromChangeAction(Context context, String strObjectId, String strChangeActionId)
			throws Exception {
		String strRequestedChangeSelect = DomainRelationship.getAttributeSelect(ChangeConstants.ATTRIBUTE_REQUESTED_CHANGE);
		StringList slObjectSelects = new StringList(SELECT_ID);
		StringList slRelSelects = new StringList(strRequestedChangeSelect);
		MapList mlAffectedItems = DomainObject.newInstance(context, strChangeActionId).getRelatedObjects(context,
				ChangeConstants.RELATIONSHIP_CHANGE_AFFECTED_ITEM, "*", slObjectSelects, slRelSelects, false, true,
				(short) 1, null, null);
		for (Iterator itr = mlAffectedItems.iterator(); itr.hasNext();) {
			Map mapAffectedItem = (Map) itr.next();
			if (strObjectId.equals(mapAffectedItem.get(SELECT_ID))) {
				String strRequestedChange = (String) mapAffectedItem.get(strRequestedChangeSelect);
				return strRequestedChange == null ? "" : strRequestedChange;
			}
		}
		return "";
	}

	/**
	 * Returns the Requested Change that stands for a proposed operation of a Change Action (the
	 * reverse of the legacy affected-item reading): NewVersion is For Major Revise, NewMinorVersion
	 * For Revise, NewEvolution For Evolution, Modify For Update, ChangeStatus For Release or For
	 * Obsolescence after its targeted state; any other operation (None...) is None.
	 * 
	 * @param context
	 *            - The eMatrix Context object.
	 * @param strOperation
	 *            - the operation name
	 * @param strTargetedState
	 *            - the state the operation targets (ChangeStatus only)
	 * @return - the Requested Change
	 */
	public static String getRequestedChangeFromOperationAndTargetedState(Context context, String strOperation,
			String strTargetedState) {
		if ("NewVersion".equals(strOperation)) {
			return ChangeConstants.FOR_MAJOR_REVISE;
		} else if ("NewMinorVersion".equals(strOperation)) {
			return ChangeConstants.FOR_REVISE;
		} else if ("NewEvolution".equals(strOperation)) {
			return ChangeConstants.FOR_EVOLUTION;
		} else if ("Modify".equals(strOperation)) {
			return ChangeConstants.FOR_UPDATE;
		} else if ("ChangeStatus".equals(strOperation) && strTargetedState != null) {
			if (strTargetedState.contains("Release")) {
				return ChangeConstants.FOR_RELEASE;
			} else if (strTargetedState.contains("Obsolete")) {
				return ChangeConstants.FOR_OBSOLESCENCE;
			}
		}
		return ChangeConstants.FOR_NONE;
	}
}
