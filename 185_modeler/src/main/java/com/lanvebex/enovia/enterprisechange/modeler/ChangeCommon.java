package com.lanvebex.enovia.enterprisechange.modeler;

import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.calnera.apps.common.Route;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.AccessUtil;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonReaderFactory;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.JPO;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeCommon extends DomainObject {

	private final XLogger _log = XLoggerFactory.getXLogger(getClass());

	/**
     * SELECT_PHYSICAL_ID variable
     */
    public static final String SELECT_PHYSICAL_ID = "physicalid";

    /**
     * SELECT_RELPHYSICAL_ID variable
     */
    public static final String SELECT_RELPHYSICAL_ID = "physicalid[connection]";

    /**
     * LEVEL static variable
     */
    public final static String LEVEL = "level";

    /**
     * ENABLED variable
     */
    public static final String ENABLED = "Enabled";
    
    /**
     * DISABLED variable
     */
    public static final String DISABLED = "Disabled";

    /**
     * SUITE_KEY variable
     */
    public static final String SUITE_KEY_ENTERPRISECHANGE = "EnterpriseChangeMdl";

    public static final String HOLD = "HOLD";
    public static final String RESUME = "RESUME";
    public static final String HOLD_HISTORY = "hold history";
    public static final String RESUME_HISTORY = "resume history";
    public static final String CANCEL_HISTORY = "cancel history";
    public static final String GET_HOLD_STATUS = "GET_HOLD_STATUS";
    
    public static final String REVIEWER_LIST_ID = "Reviewer_List_Id";
    public static final String APPROVAL_LIST_ID = "Approval_List_Id";
    public static final String COMMA_SEPERATOR = ",";

    public static String RESOURCE_BUNDLE_ENTERPRISE_MDL_STR = "ENOEnterpriseChangeMdlStringResource";
    
    public static String RESOURCE_BUNDLE_ENTERPRISE_STR = "emxEnterpriseChangeMgtStringResource";

	private final String SELECT_ATTRIBUTE_ROUTE_NODE_ID = "attribute[" + ATTRIBUTE_ROUTE_NODE_ID + "]";
	private final String SELECT_ATTRIBUTE_SCHEDULED_COMPLETION_DATE = "attribute[" + ATTRIBUTE_SCHEDULED_COMPLETION_DATE + "]";
	private final String SELECT_ATTRIBUTE_ROUTE_TASK_USER = "attribute[" + ATTRIBUTE_ROUTE_TASK_USER + "]";
	private final String SELECT_ROUTE_TASK_ASSIGNEE_ID = "from[" + RELATIONSHIP_PROJECT_TASK + "].to.id";
	private final String SELECT_ROUTE_TASK_ASSIGNEE_TYPE = "from[" + RELATIONSHIP_PROJECT_TASK + "].to.type";
	private final String SELECT_ROUTE_TASK_ASSIGNEE_NAME = "from[" + RELATIONSHIP_PROJECT_TASK + "].to.name";
	private final String SELECT_ATTRIBUTE_ROUTE_ACTION = "attribute[" + ATTRIBUTE_ROUTE_ACTION + "]";
	private final String SELECT_ATTRIBUTE_TITLE = "attribute[" + ATTRIBUTE_TITLE + "]";
	private final String SELECT_ATTRIBUTE_ROUTE_INSTRUCTIONS = "attribute[" + ATTRIBUTE_ROUTE_INSTRUCTIONS + "]";
	private final String INFO_TYPE_ACTIVATED_TASK = "activatedTask";
	private final String SELECT_ATTRIBUTE_ACTUAL_COMPLETION_DATE = "attribute[" + ATTRIBUTE_ACTUAL_COMPLETION_DATE + "]";
	private final String SELECT_ATTRIBUTE_TASK_ESTIMATED_FINISH_DATE = "attribute[" + ATTRIBUTE_TASK_ACTUAL_FINISH_DATE + "]";
	private final String SELECT_ATTRIBUTE_TASK_ACTUAL_FINISH_DATE = "attribute[" + ATTRIBUTE_TASK_ACTUAL_FINISH_DATE + "]";
	
	private final String SELECT_ROUTE_OWNER = "relationship[" + RELATIONSHIP_ROUTE_TASK + "].to.owner";
	private final String SELECT_ROUTE_NAME = "relationship[" + RELATIONSHIP_ROUTE_TASK + "].to.name";
	private final String SELECT_ROUTE_ID = "relationship[" + RELATIONSHIP_ROUTE_TASK + "].to.id";
	private final String SELECT_ROUTE_TYPE = "relationship[" + RELATIONSHIP_ROUTE_TASK + "].to.type";
	
    private static final long serialVersionUID = 791155244070987003L;

	@Deprecated
	public ChangeCommon(java.lang.String id) throws Exception {
		super(id);
	}

	@Deprecated
	public ChangeCommon() {
		super();
	}

	@Deprecated
	public ChangeCommon(BusinessObject obj) {
		super(obj);
	}

	/**
	 * Return Basic StringList of Object Selects
	 * @param context the eMatrix <code>Context</code> object.
	 * @return StringList.
	 */
	protected StringList getBasicObjectSelects(Context context)
	{
		StringList strList = new StringList(SELECT_TYPE);
		strList.addElement(SELECT_NAME);
		strList.addElement(SELECT_REVISION);
		strList.addElement(SELECT_ID);
		strList.addElement(SELECT_PHYSICAL_ID);

		return strList;
	}

	/**
	 * Return Basic StringList of Relationship Selects
	 * @param context the eMatrix <code>Context</code> object.
	 * @return StringList.
	 */
	protected StringList getBasicRelSelects(Context context)
	{
		StringList returnSelects = new StringList("name[connection]");
		returnSelects.addElement("id[connection]");
		returnSelects.addElement(SELECT_RELPHYSICAL_ID);

		return returnSelects;
	}

	/**
	 * This method checks if a given string is null or empty.
	 * @param testString the <code>String</code> object.
	 * @return boolean.
	 */
	@Deprecated
	public static boolean isNullOrEmpty(String testString)
	{
		// The literal "null" in any case counts as empty, as does a missing or empty value.
		return (  ( testString==null )
				|| ( "".equals(testString) )
				|| ( "null".equalsIgnoreCase(testString) ) );
	}

	/**
	 *Adds Change Actions to the Change Object.
	 *@param context
	 *@param actionIds Ids of Change Actions to be added
	 *@return HashMap - mapping ActionIds and Relationship Ids
	 *@exception FrameworkException If the operation fails.
	 */
	protected Map<String, String> addChangeActions(Context context, String[] actionIds) throws FrameworkException {
		Map<String, String> objectRelMap = new HashMap<String, String>();
		// A null or empty array returns an empty map without touching the database.
		if(actionIds == null || actionIds.length < 1)
			return objectRelMap;

		try {
			objectRelMap = addRelatedObjects(context, new RelationshipType(PropertyUtil.getSchemaProperty(context, "relationship_ChangeAction")), true, actionIds);


		}catch(Exception e) {
			String msg = EnoviaResourceBundle.getProperty(context, "ENOEnterpriseChangeMdlStringResource",
								new Locale(context.getSession().getLanguage()), "EnterpriseChangeMdl.Alert.NoToconnectAccessToCA");
			// Assumes the exception has a message; a null message would throw NullPointerException
			// here and hide the original error.
			if(e.getMessage().contains("No toconnect access")){
				throw new FrameworkException(msg);
			}
			throw new FrameworkException(e);
		}
		return objectRelMap;
	}

	/**
	 *Delete this change object business object .
	 * @param context the eMatrix <code>Context</code> object.
	 * @exception FrameworkException If the operation fails.
	 */
	@Deprecated
	public void delete(Context context, String[] objectIds) throws FrameworkException
	{
		try
		{
			DomainObject.deleteObjects(context, objectIds);
		}
		catch(Exception e)
		{
			throw new FrameworkException(e);
		}
	}


	/**
	 *Gets the notification and sends it to all who belongs to to list in Change Process
	 * @param context the eMatrix <code>Context</code> object.
	 * @param subjectKey the subject of the e-mail message.
	 * @param messageKey the body of the e-mail message.
	 * @param basePropFileName the name of the properties file to be used to send the message notification.
	 * @exception FrameworkException If the operation fails.
	 */
	@Deprecated
	public void notify(Context context, String subjectKey, String messageKey, String basePropFileName) throws FrameworkException {
		// When deprecated notifications are enabled this returns at once and sends nothing.
		if(getEnableDeprecatedNotifications(context))
			return ;
		try {
			String curObjectId = getId(context);
			StringList toList = getToListForChangeProcess(context);

			//Invoke Common Notification JPO
			HashMap commNotif = new HashMap();
			commNotif.put("objectId",curObjectId);
			commNotif.put("toList",toList);
			commNotif.put("ccList",new StringList());
			commNotif.put("subjectKey",subjectKey);
			commNotif.put("messageKey",messageKey);
			commNotif.put("objectIdList",new StringList());
			commNotif.put("basePropFileName",basePropFileName);
			commNotif.put("toSelectList",new StringList());
			commNotif.put("ccSelectList",new StringList());
			commNotif.put("filter",null);
			commNotif.put("urlSuffix",null);
			commNotif.put("fromAgent",null);
			commNotif.put("messageJPOMethod",null);
			commNotif.put("filterJPOMethod",null);

			JPO.invoke(context, "emxNotificationUtil", null, "createNotificationFromMap",JPO.packArgs(commNotif));
		}

		catch (Exception ex) {
			// The cause is dropped; callers get a FrameworkException with no message.
			throw (new FrameworkException());
		}
	}

	/**
	 *Gives the to list for ChangeProcess.
	 * @param context the eMatrix <code>Context</code> object.
	 * @return StringList.
	 * @exception FrameworkException If the operation fails.
	 */
	@Deprecated
	public StringList getToListForChangeProcess(Context context)
	throws FrameworkException {
		final String REL_CHANGE_COORDINATOR_NAME = PropertyUtil.getSchemaProperty(context, "relationship_ChangeCoordinator");
		final String TYPE_CHANGE_ORDER_NAME = PropertyUtil.getSchemaProperty(context, "type_ChangeOrder");
		final String TYPE_CHANGE_REQUEST_NAME = PropertyUtil.getSchemaProperty(context, "type_ChangeRequest");
		final String TYPE_CHANGE_ACTION_NAME = PropertyUtil.getSchemaProperty(context, "type_ChangeAction");
		final String REL_TECHNICAL_ASSIGNEE_NAME = PropertyUtil.getSchemaProperty(context, "relationship_TechnicalAssignee");
		final String REL_SENIOR_TECHNICAL_ASSIGNEE_NAME = PropertyUtil.getSchemaProperty(context, "relationship_SeniorTechnicalAssignee");

		StringList toList = new StringList();
        String changeProcessOwner = null;
        String originator = null;
        String type = null;
        String neighbourObjectsOwner = null;
        StringList changeOrderObjSelect = null;


        Set set = new HashSet();
		try{

				String relChangeCoordinatorNameSel = "from[" +REL_CHANGE_COORDINATOR_NAME + "].to.name";


				changeOrderObjSelect = new StringList(2);
				changeOrderObjSelect.addElement(SELECT_OWNER);
				changeOrderObjSelect.addElement(SELECT_ORIGINATOR);
				changeOrderObjSelect.addElement(SELECT_TYPE);
				changeOrderObjSelect.addElement(relChangeCoordinatorNameSel);
				String changeObjId = this.getId(context);

		       // Get the values of the select expressions
	         	Map mpChangeProcessInfo = this.getInfo(context, changeOrderObjSelect);

				changeProcessOwner = (String) mpChangeProcessInfo.get(SELECT_OWNER);
				originator = (String) mpChangeProcessInfo.get(SELECT_ORIGINATOR);
				type = (String) mpChangeProcessInfo.get(SELECT_TYPE);
				String relChangeCoordinatorName = (String) mpChangeProcessInfo.get(relChangeCoordinatorNameSel);


				// add the owner of the change object, the originator of the change object
				if(!isNullOrEmpty(originator))
				set.add(originator);
                // Throws NullPointerException if the owner select comes back null; the catch below
                // wraps it.
                if (!changeProcessOwner.equals(originator))set.add(changeProcessOwner);


				// add all the objects that connected via "Change Coordinator" relationship's to side
				if (!isNullOrEmpty(relChangeCoordinatorName))
						set.add(relChangeCoordinatorName);

                //case of reviewers

				StringList list = getRouteTemplateMembersBasedOnPurpose(context, "Review");
				// The size and isEmpty checks repeat each other; either alone guards against an
				// empty split result.
				if (list != null && list.size() > 0 && !list.isEmpty())
						set.addAll(list);

				//Case of Approvals
				list = getRouteTemplateMembersBasedOnPurpose(context, "Approval");
				if (list != null && list.size() > 0 && !list.isEmpty())
						set.addAll(list);

				StringList relatedCoSelectList  = new StringList(2);
				// Distribution-list members and route-node persons are gathered only for Change
				// Orders and Change Requests.
				if (TYPE_CHANGE_ORDER_NAME.equalsIgnoreCase(type) || TYPE_CHANGE_REQUEST_NAME.equalsIgnoreCase(type)) {

							String connObjNameSel = "from[" +RELATIONSHIP_LIST_MEMBER + "].to.name";
							String personNameSel = "from[" +RELATIONSHIP_ROUTE_NODE +"].to[" +TYPE_PERSON+ "].name";

						    relatedCoSelectList.addElement(connObjNameSel);
							relatedCoSelectList.addElement(personNameSel);

						     MapList mlList =  getRelatedObjects( context, RELATIONSHIP_EC_DISTRIBUTION_LIST + "," + RELATIONSHIP_OBJECT_ROUTE,
									     "*",
									     relatedCoSelectList,
									      null,
									     false,
									     true,
									     (short)1,
									     null,
									     null,
									     0);

							 list = getStringListFromMapList(mlList, connObjNameSel);
	                         if (list != null && list.size() > 0 && !list.isEmpty())
									   set.addAll(list);

							 // Reads the route node person names under the same key the query selected.
							 list = getStringListFromMapList(mlList,
									 personNameSel);
	                         if (list != null && list.size() > 0 && !list.isEmpty())
								     set.addAll(list);

			}

			String relTechAssigneeNameSel = "from[" +REL_TECHNICAL_ASSIGNEE_NAME+ "].to.name";
			String relSeniorTechAssigneeNameSel = "from[" +REL_SENIOR_TECHNICAL_ASSIGNEE_NAME + "].to.name";

			// isKindOfChangeAction matches on the type name, so derived Change Action types also
			// add their assignees.
			if (isKindOfChangeAction(context, type))	{
					 	changeOrderObjSelect = new StringList(relTechAssigneeNameSel);
					 	changeOrderObjSelect.addElement(relSeniorTechAssigneeNameSel);
			       		 // Get the values of the select expressions
	  		       	 	Map mpCtx = getInfo(context, changeOrderObjSelect);

			       		String relTechAssigneeName        = (String) mpCtx.get(relTechAssigneeNameSel);
			       		String relSeniorTechAssigneeName = (String) mpCtx.get(relSeniorTechAssigneeNameSel);


						// add the technical assignee of the change action
						if (!isNullOrEmpty(relTechAssigneeName))
						set.add(relTechAssigneeName);

						 // add the senior technical assignee of the change action
						if (!isNullOrEmpty(relSeniorTechAssigneeName))
						set.add(relSeniorTechAssigneeName);
				}


			// The HashSet removes duplicates, so someone who is both owner and reviewer appears
			// once; the order is not defined.
			toList.addAll(set);
			return toList;

		}

		catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}//End of method

	/**
	 * To get the members of Route Template.
	 *
	 * @param context
	 * @param baseObjectPurpose
	 * @return
	 * @throws Exception
	 */
	@Deprecated
	public StringList getRouteTemplateMembersBasedOnPurpose(Context context, String baseObjectPurpose) throws Exception
	{
		String objectWhere = "attribute["+ATTRIBUTE_ROUTE_BASE_PURPOSE+"]==" +baseObjectPurpose;

		// Follows Object Route links to route templates of the given purpose and then their Route
		// Node persons; a multi-valued dump comes back comma-joined.
		String objectSelect =  "from[" +RELATIONSHIP_OBJECT_ROUTE +"|to.type=='" +TYPE_ROUTE_TEMPLATE + "' && "+ objectWhere +"].to.from[" + RELATIONSHIP_ROUTE_NODE + "|to.type==" +TYPE_PERSON +"].to.name";
		String changeObjId = this.getId(context);
		String strChangeAssingee = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[]{changeObjId, objectSelect});

		// Splitting on commas gives one entry per person; a name that contains a comma would be
		// split apart.
		return FrameworkUtil.split(strChangeAssingee, COMMA_SEPERATOR);
	}


	/**
	 * To get the String list from map list based on key.
	 *
	 * @param mapList
	 * @param key
	 * @return
	 */
	@Deprecated
	public StringList getStringListFromMapList(MapList mapList, String key)
	{
		int nSize = mapList.size();
		StringList strList = new  StringList(nSize);
		for (int k=0; k<nSize; k++) {
		   strList.addAll(getListValue((Map)mapList.get(k), key));
		}

		return strList;
	}

	/**
	 * To get the list value from map.
	 *
	 * @param info
	 * @param key
	 * @return
	 */
	@Deprecated
	public static StringList getListValue(Map info, String key)
	{
		// Single-valued selects come back as String and multi-valued ones as StringList; both are
		// normalised to a StringList here.
		Object objVal = info.get(key);
		if (objVal == null) {
			return new StringList(0);
		}
		else if (objVal instanceof String) {
			return new StringList((String)objVal);
		}
		else {
			// Any other value type causes a ClassCastException.
			return (StringList)objVal;
		}

	}

        /**
	 * Put this change object on hold. This means to add a reason when this
	 * change needs to be placed on hold durning an analysis, review, on a selected state
	 * with an option to add comment.
         *
	 * @param context the eMatrix <code>Context</code> object.
	 * @param comment the string representing the reason to hold.
         * @exception FrameworkException If the operation fails.
	 */
	@Deprecated
    public void setOnHold(Context context,String comment)
    throws FrameworkException
    {
    	_log.trace( "setOnHold starts...."  );

    	boolean contextPushed        = false;

		try{
			FrameworkLicenseUtil.checkLicenseReserved(context,new String[]{"ENO_ECM_TP"});

			// Returns before any transaction is opened, so an object already on hold gets no
			// status change and no notification.
			if(isOnHold(context)){
				_log.trace( "Change Object is already On Hold. Set On Hold is not performed."  );
				return;
			}

			// Everything from here to the commit runs in one transaction; a failure in any child
			// action rolls back the parent's hold as well.
			ContextUtil.startTransaction(context, true);
			contextPushed        = true;


			final String REL_DERIVED_NAME     = PropertyUtil.getSchemaProperty(context, "relationship_ChangeAction");
			final String TYPE_CHANGE_REQUEST_NAME  = PropertyUtil.getSchemaProperty(context, "type_ChangeRequest");
			final String TYPE_CHANGE_ORDER_NAME    = PropertyUtil.getSchemaProperty(context, "type_ChangeOrder");
			final String TYPE_CHANGE_ACTION_NAME   = PropertyUtil.getSchemaProperty(context, "type_ChangeAction");
			final String CO_ONHOLD_ALIAS    		   = PropertyUtil.getSchemaProperty(context, "command_ECMChangeOrderOnHoldEvent");
			final String CA_ONHOLD_ALIAS     	   = PropertyUtil.getSchemaProperty(context, "command_ECMChangeActionOnHoldEvent");
			final String CR_ONHOLD_ALIAS     	   = PropertyUtil.getSchemaProperty(context, "command_ECMChangeRequestOnHoldEvent");

			StringList objSelectsList = new StringList(4);

			objSelectsList.addElement(SELECT_TYPE);
			objSelectsList.addElement(SELECT_POLICY);
			objSelectsList.addElement(SELECT_CURRENT);
			objSelectsList.addElement(SELECT_ID);

			String subjectVal = "EnterpriseChangeMgt.Message.Subject.ChangeHold";
			String messageVal = "EnterpriseChangeMgt.Message.Description.ChangeHold";

			Map info = getInfo(context, objSelectsList);

			String strType = EMPTY_STRING;
			String currentState = EMPTY_STRING;
			String policyName = EMPTY_STRING;
			String changeObjectId = this.getObjectId(context);

            ChangeCommon changeObject = new ChangeCommon(changeObjectId);

			currentState = (String)info.get(SELECT_CURRENT);
			policyName = (String)info.get(SELECT_POLICY);
			strType = (String)info.get(SELECT_TYPE);

			// Change action services
			IChangeActionServices iChangeReqServices = ChangeActionFactory.CreateChangeActionFactory();

			// Check if context is changeAction

			if (changeObject.isKindOf(context, PropertyUtil.getSchemaProperty(context, "type_ChangeAction"))) {
				setOnHoldCA(context, iChangeReqServices, changeObjectId, subjectVal, messageVal, RESOURCE_BUNDLE_ENTERPRISE_STR, CA_ONHOLD_ALIAS, comment);

			} else {

					// This only happens when context CR/CO is going to hold

					if (strType.equalsIgnoreCase(TYPE_CHANGE_REQUEST_NAME)) {
							// With inclIncome true this returns the states strictly before In
							// Review, so a request already in In Review or later cannot be held.
							StringList stateList  = getPolicyStates(context, "policy_ChangeRequest", "state_InReview", true);

							if (!stateList.contains(currentState))
							throw new Exception("CR must be prior to In Review");

					}


					if (strType.equalsIgnoreCase(TYPE_CHANGE_ORDER_NAME)) {
								// The policy alias is looked up from the object's own policy,
								// because a Change Order can run under more than one policy.
								String  policyAliasName = FrameworkUtil.getAliasForAdmin(context, "policy",policyName, true);
								StringList stateList  = getPolicyStates(context, policyAliasName, "state_InWork", true);

							if (!stateList.contains(currentState))
								throw new Exception("Change Order must be prior to In Work");
					}


					_log.trace( "Placing id=" + changeObjectId + " On Hold....." );

					//place change object on Hold
					getSetChangeStatus(context, HOLD, comment);

					//Send notification to just on hold Change Request
					if (strType.equalsIgnoreCase(TYPE_CHANGE_REQUEST_NAME)) {
								_log.trace( "Sending On Hold notification for this Change Request - id="+changeObjectId );

								sendNotification(context, changeObjectId, subjectVal, messageVal, RESOURCE_BUNDLE_ENTERPRISE_STR, CR_ONHOLD_ALIAS);
					}

					//Send notification to just on hold Change Order
					if (strType.equalsIgnoreCase(TYPE_CHANGE_ORDER_NAME)) {
								_log.trace( "Sending On Hold notification for this Change Order - id="+changeObjectId );

								sendNotification(context, changeObjectId, subjectVal, messageVal, RESOURCE_BUNDLE_ENTERPRISE_STR, CO_ONHOLD_ALIAS);

					}

					// Builds an OR of "current==" terms over the states before Approved, for
					// example (current=="A") || (current=="B"); only actions still short of
					// Approved are held. An empty list gives an empty clause and so no state
					// filter.
					StringList approveStateList  = getPolicyStates(context, "policy_ChangeAction", "state_Approved", true);

					StringBuffer strWhr = new StringBuffer(100);
					int listSize = approveStateList.size();
					for (int i=0; i<listSize; i++) {
							if (strWhr.length()>0)
							strWhr.append(" || ");

							strWhr.append("(current==\"");
							strWhr.append((String)approveStateList.get(i));
							strWhr.append("\")");
					}

					// Find the connected change actions that are still before Approved
					MapList derivedActionInfoList = getRelatedObjects(context,
										 REL_DERIVED_NAME,
										 TYPE_CHANGE_ACTION_NAME,
										 objSelectsList,
										 null,
										 false,
										 true,
										 (short)1,
										 strWhr.toString(),
										 null,
										 0);

					// loop through to the neighbooring Change Action
					for (Iterator itrSteps = derivedActionInfoList.iterator(); itrSteps.hasNext(); ) {
							Map actionInfo = (Map)itrSteps.next();

							// put the Change Action connected to the change object on hold
							String actionId = (String)actionInfo.get("id");

							setOnHoldCA(context, iChangeReqServices, actionId, subjectVal, messageVal, RESOURCE_BUNDLE_ENTERPRISE_STR, CA_ONHOLD_ALIAS, comment);
					}

					}

					ContextUtil.commitTransaction(context);


    }catch (Exception e) {
             if(contextPushed){
        		ContextUtil.abortTransaction(context);
             }

             e.printStackTrace();
             throw new FrameworkException(e.getMessage());
    }

}


	/**
	 * Private method. set change action on hold
	 * @param Context context
     * @param String command.
     * @param String context change action id
     * @param String Notication subject
     * @param String Notication message
	 * @param String String error message.
	 * @param String String event name for e-mail notification.
	 * @throws FrameworkException
	 */
	private void setOnHoldCA(Context context, IChangeActionServices iChangeReqServices, String actionId, String subjectVal, String messageVal, String errorMessage, String commandName, String comment) throws FrameworkException
	{
		try {
			IChangeAction iChangeAction = iChangeReqServices.retrieveChangeActionFromDatabase(context, actionId);

			// The check makes the call idempotent; notification is sent only when the state
			// actually changes.
			if (!iChangeAction.isOnHold(context)) {
				_log.trace( "Placing Change Action - id="+actionId + " On Hold....." );
				iChangeAction.setOnHold(context,comment);

				_log.trace( "Sending On Hold notification for this Change Action - id="+actionId);
				sendNotification(context, actionId, subjectVal, messageVal, errorMessage, commandName);
		}
	} catch (Exception ex) {
		throw new FrameworkException(ex);
	}
}


	 /**
		* Resume the on-hold change object.
		* @param context the eMatrix <code>Context</code> object.
     * @param comment the resuming comments.
     * @exception FrameworkException If the operation fails.
		*/
	@Deprecated
    public void resume(Context context,String comment)
    throws FrameworkException
    {
    	_log.trace( "resume starts...."  );

    	boolean contextPushed        = false;


		try{
			FrameworkLicenseUtil.checkLicenseReserved(context,new String[]{"ENO_ECM_TP"});

			// Returns before any transaction when the object is not on hold, so resume is a no-op
			// there.
			if(!isOnHold(context)){
				_log.trace( "Change Object is not On Hold. Resume is not performed."  );
				return;
			}

			String ATTR_ESTIMATED_COMPLETION_DATE = PropertyUtil.getSchemaProperty(context, "attribute_EstimatedCompletionDate");


			final String REL_DERIVED_NAME = PropertyUtil.getSchemaProperty(context, "relationship_ChangeAction");
			final String TYPE_CHANGE_ACTION_NAME   = PropertyUtil.getSchemaProperty(context, "type_ChangeAction");

			ContextUtil.startTransaction(context, true);
			contextPushed        = true;

			StringList objSelectsList = null;

			objSelectsList = new StringList(1);
			objSelectsList.addElement(SELECT_ID);

			String subjectVal = "EnterpriseChangeMgt.Message.Subject.ChangeResumed";
			String messageVal = "EnterpriseChangeMgt.Message.Description.ChangeResumed";

			String changeObjectId = this.getObjectId(context);

            ChangeCommon changeObject = new ChangeCommon(changeObjectId);

			// Change action services
			IChangeActionServices iChangeReqServices = ChangeActionFactory.CreateChangeActionFactory();


			// Check if context is changeAction
			if (changeObject.isKindOf(context, PropertyUtil.getSchemaProperty(context, "type_ChangeAction"))) {
				// A null command name means sendNotification sends no event-based
				// objectNotification for a resume.
				resumeCA(context, iChangeReqServices, changeObjectId, subjectVal, messageVal, RESOURCE_BUNDLE_ENTERPRISE_STR, null);

			} else {

				_log.trace( "Resuming On Hold id=" + changeObjectId + " ....."  );
				// resume change object
				getSetChangeStatus(context, RESUME, comment);

				//Send notification to just resumed change object
				_log.trace( "Sending notification to just resumed id=" + changeObjectId );

				sendNotification(context, changeObjectId, subjectVal, messageVal, RESOURCE_BUNDLE_ENTERPRISE_STR, null);


				// Unlike setOnHold, resume puts no state filter on child actions; resumeCA itself
				// skips those that are not on hold.
				MapList derivedActionInfoList = getRelatedObjects(context,
									 REL_DERIVED_NAME,
									 TYPE_CHANGE_ACTION_NAME,
									 objSelectsList,
									 null,
									 false,
									 true,
									 (short)1,
									 null,
									 null,
									 0);
			for (Iterator itrSteps = derivedActionInfoList.iterator(); itrSteps.hasNext(); ) {
					Map objMap = (Map)itrSteps.next();

			String actionId = (String)objMap.get(SELECT_ID);

			 // resume the change action connected to the change object
					resumeCA(context, iChangeReqServices, actionId, subjectVal, messageVal, RESOURCE_BUNDLE_ENTERPRISE_STR, null);
					}

			}

			ContextUtil.commitTransaction(context);


    }catch (Exception e) {
            e.printStackTrace();
            if(contextPushed) {
            	ContextUtil.abortTransaction(context);
            }

            throw new FrameworkException(e.getMessage());
    }

}


	/**
	 * Private method: resume change action
	 * @param Context context
     * @param String command.
     * @param String context change action id
     * @param String Notication subject
     * @param String Notication message
	 * @param String String error message.
	 * @param String String event name for e-mail notification.
	 * @throws FrameworkException
	 */
	private void resumeCA(Context context, IChangeActionServices iChangeReqServices, String actionId, String subjectVal, String messageVal, String errorMessage, String commandName) throws FrameworkException
	{
		try {
			IChangeAction iChangeAction = iChangeReqServices.retrieveChangeActionFromDatabase(context, actionId);

			// The estimated completion date is cleared only for actions that were actually on hold
			// and have just been resumed.
			if (iChangeAction.isOnHold(context)) {
				_log.trace( "Resuming change action - id=" + actionId );
				iChangeAction.resume(context);

			//get the estimated completion date attribute so we can reset it during resume
			String ATTR_ESTIMATED_COMPLETION_DATE = PropertyUtil.getSchemaProperty(context, "attribute_EstimatedCompletionDate");
			DomainObject changeActionObj = DomainObject.newInstance(context,actionId);
			// Writing an empty string resets the date, so it has to be set again after the resume.
			changeActionObj.setAttributeValue(context, ATTR_ESTIMATED_COMPLETION_DATE, EMPTY_STRING);


				//send notification to just resumed change object
				_log.trace( "Sending notification to just resumed change action - id=" + actionId );
				sendNotification(context, actionId, subjectVal, messageVal, errorMessage, commandName);
			}
		}catch (Exception ex) {
		throw new FrameworkException(ex);
	}
}


 /**
    * Determines the cancel state of a change object.
    * @param context the eMatrix <code>Context</code> object.
    * @return a boolean value: true if the change object is cancelled, false otherwise.
    * @exception FrameworkException If the operation fails.
 */
@Deprecated
 public boolean isCancelled(Context context) throws FrameworkException
 {

	boolean isCancelled = false;
	String currentState = (String) getInfo(context, SELECT_CURRENT);

	// Compares the raw state name "Cancelled" case-insensitively, not a policy-resolved state
	// name.
	if("Cancelled".equalsIgnoreCase(currentState)) {
		 isCancelled = true;
	}
	return isCancelled;
 }


 /**
  *Cancel this change  business object and its change actions.
    * @param context the eMatrix <code>Context</code> object.
    * @param reason the reason why to cancel the change object.
    * @exception FrameworkException If the operation fails.
  */
@Deprecated
 public void cancel(Context context, String reason) throws FrameworkException
 {
	 _log.trace("cancel starts...");

    boolean contextPushed        = false;
    try {

    	FrameworkLicenseUtil.checkLicenseReserved(context,new String[]{"ENO_ECM_TP"});

    	if(isCancelled(context)) {
    		_log.trace("Change object is already cancelled. No other action is performed.");
    		return;
    	}

    	final String POLICY_CANCELLED   	 	  = PropertyUtil.getSchemaProperty(context, "policy_Cancelled");
		final String TYPE_CHANGE_REQUEST_NAME  	  = PropertyUtil.getSchemaProperty(context, "type_ChangeRequest");
		final String TYPE_CHANGE_ORDER_NAME    	  = PropertyUtil.getSchemaProperty(context, "type_ChangeOrder");
		final String TYPE_CHANGE_ACTION_NAME   	  = PropertyUtil.getSchemaProperty(context, "type_ChangeAction");
    	final String ATTRIBUTE_REASON_FOR_CANCEL  = PropertyUtil.getSchemaProperty(context, "attribute_ReasonForCancel");
    	final String CO_CANCELLED_ALIAS    	   	  = PropertyUtil.getSchemaProperty(context, "command_ECMChangeOrderCancelledEvent");
        final String CA_CANCELLED_ALIAS    	   	  = PropertyUtil.getSchemaProperty(context, "command_ECMChangeActionCancelledEvent");
		final String CR_CANCELLED_ALIAS    	   	  = PropertyUtil.getSchemaProperty(context, "command_ECMChangeRequestCancelledEvent");

		String subjectValue = "EnterpriseChangeMgt.Message.Subject.ChangeCancelled";
		String messageValue = "EnterpriseChangeMgt.Message.Description.ChangeCancelled";

		StringList objSelectsList = new StringList(4);

		objSelectsList.addElement(SELECT_ID);
		objSelectsList.addElement(SELECT_TYPE);
		objSelectsList.addElement(SELECT_CURRENT);
		objSelectsList.addElement(SELECT_POLICY);

		Map info = getInfo(context, objSelectsList);

		String changeObjectId = this.getObjectId(context);

		String strType = (String)info.get(SELECT_TYPE);
		String actionId = "";

		// if context is changeRequest or change order, it will apply to CA, break down

		IChangeActionServices iChangeReqServices = ChangeActionFactory.CreateChangeActionFactory();

		// The relationship pattern joins both relationship names with a comma, so the expansion
		// follows Change Action and Change Breakdown links.
		StringBuffer sbBuf = new StringBuffer(100);
		sbBuf.append(PropertyUtil.getSchemaProperty(context, "relationship_ChangeAction"));
		sbBuf.append(",");
		sbBuf.append(PropertyUtil.getSchemaProperty(context, "relationship_ChangeBreakdown"));

		// The cancel reason is set inside the transaction so it is rolled back with the rest if
		// any child fails.
		ContextUtil.startTransaction(context, true);

		contextPushed        = true;

		// update cancel reason on change object
		setAttributeValue(context, ATTRIBUTE_REASON_FOR_CANCEL, reason);

		DomainObject domObj = DomainObject.newInstance(context, changeObjectId);
		if (domObj.isKindOf(context, PropertyUtil.getSchemaProperty(context, "type_ChangeAction"))) {
			// cancelling a Change Action
			cancelCA(context, iChangeReqServices, changeObjectId, subjectValue, messageValue, RESOURCE_BUNDLE_ENTERPRISE_STR, CA_CANCELLED_ALIAS);

		} else {
			// cancelling a change request or change order

			String aliasForCancelPolicy = PropertyUtil.getSchemaProperty(context,"policy",POLICY_CANCELLED,"state_Cancelled");

			StringList crStateList  = getPolicyStates(context, "policy_ChangeRequest", "state_InReview", true);

			// Change Orders may run under either the Formal or the Fasttrack policy, so the
			// allowed states from both are merged.
			Set coStateList  = new HashSet();
			coStateList.addAll(getPolicyStates(context, "policy_FormalChange", "state_InWork", true));
			coStateList.addAll(getPolicyStates(context, "policy_FasttrackChange", "state_InWork", true));

			StringBuffer strWhere = new StringBuffer(200);
			strWhere.append("current != \"");
			strWhere.append(aliasForCancelPolicy);
			strWhere.append("\"");

			// Find all children that are not cancelled yet
			MapList derivedActionInfoList = null;
			// Recursion level 0 expands every level of the breakdown, so all descendants that are
			// not yet cancelled are collected before anything changes.
			derivedActionInfoList = getRelatedObjects(context,
					sbBuf.toString(),
					"*",
					objSelectsList,
					null,
					false,
					true,
					(short)0,
					strWhere.toString(),
					null,
					0);

			// The object is resumed before it moves to the Cancelled policy so the hold interface
			// and its history are cleared first.
			if (isOnHold(context)) {
				_log.trace( "Resuming context change object being On Hold to cancel....id=" + changeObjectId);
				// resume opens and commits its own nested transaction inside this one.
				resume(context, "");
			}
			_log.trace( "Cancelling the context change object being On Hold to cancel....");
			setPolicy(context, POLICY_CANCELLED);

			MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3",
					new String[]{changeObjectId, CANCEL_HISTORY, reason});

			if (TYPE_CHANGE_REQUEST_NAME.equalsIgnoreCase(strType)) {
				// stopRouteConnectedToCR throws unless a transaction is active; the one started
				// above meets that.
				stopRouteConnectedToCR(context);
				_log.trace( "Sending notification to just cancelled context change request - id=" + changeObjectId);

				// Send notification to just cancelled Change Request
				sendNotification(context, changeObjectId, subjectValue, messageValue, RESOURCE_BUNDLE_ENTERPRISE_STR, CR_CANCELLED_ALIAS);

			}
			if (TYPE_CHANGE_ORDER_NAME.equalsIgnoreCase(strType)) {

						// promote the parent change if this is its last child
						iChangeReqServices.checkIfChangeObjectIsLastChildAndPromoteFatherIfAny(context, changeObjectId, "EnterpriseChangeMgt.Message.Subject.ChangeOrder", "EnterpriseChangeMgt.Message.Description.ChangeOrder", "emxEnterpriseChangeMgtStringResource");

						_log.trace( "Sending notification to just cancelled context change order - id=" + changeObjectId);

						// Send notification to just cancelled Change Order
						sendNotification(context, changeObjectId, subjectValue, messageValue, RESOURCE_BUNDLE_ENTERPRISE_STR, CO_CANCELLED_ALIAS);

			}



			ChangeCommon changeObj = new ChangeCommon();

			//Cancel and resume all the children of this change object

			for (Iterator itrSteps = derivedActionInfoList.iterator(); itrSteps.hasNext(); ) {
				Map objMap = (Map)itrSteps.next();
				String relType = (String)objMap.get(SELECT_TYPE);
				String policyName = (String)objMap.get(SELECT_POLICY);
				actionId = (String)objMap.get(SELECT_ID);
				String curState = (String)objMap.get(SELECT_CURRENT);

				// SELECT_TYPE here holds the child object's type; the variable name says
				// relationship, but the code compares it with object type names.
				if (TYPE_CHANGE_ACTION_NAME.equalsIgnoreCase(relType)) {
				//case of cancelling of change action
					cancelCA(context, iChangeReqServices, actionId, subjectValue, messageValue, RESOURCE_BUNDLE_ENTERPRISE_STR, CA_CANCELLED_ALIAS);
				} else {
					// case of cancelling of derived change order
					if (TYPE_CHANGE_ORDER_NAME.equals(relType) && !(coStateList.contains(curState)) ) {
						throw new Exception("Error: can't cancel Change Order in In Work state or beyond");
					} else if (TYPE_CHANGE_REQUEST_NAME.equals(relType) && !(crStateList.contains(curState)) ) {
						throw new Exception("Error: can't cancel Change Request in Review or beyond");
					}  else {
						// One ChangeCommon instance is reused for every child by resetting its id.
						changeObj.setId(actionId);
						if (changeObj.isOnHold(context)) {
							_log.trace( "Resuming the child change order currently On Hold- id=" + actionId);
							changeObj.resume(context, "");
						}
						_log.trace( "Cancelling the change order - id=" + actionId);
						changeObj.setPolicy(context, POLICY_CANCELLED);


						MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3",
								new String[]{actionId, CANCEL_HISTORY, reason});
						System.out.println("co set to cancel  ");


					if (relType.equalsIgnoreCase(TYPE_CHANGE_ORDER_NAME)){
						_log.trace( "Sending notification to just cancelled child change order - id=" + actionId);
						sendNotification(context, actionId, subjectValue, messageValue, RESOURCE_BUNDLE_ENTERPRISE_STR, CO_CANCELLED_ALIAS);
					}
				}
				}

			}

	 	}

		ContextUtil.commitTransaction(context);

    } catch (Exception e) {
        e.printStackTrace();
        if(contextPushed)
         ContextUtil.abortTransaction(context);
        throw new FrameworkException(e.getMessage());
    }

 }

 private void cancelCA(Context context, IChangeActionServices iChangeReqServices, String actionId, String subjectVal, String messageVal, String errorMessage, String commandName) throws FrameworkException
	{
		try {
			IChangeAction iChangeAction = iChangeReqServices.retrieveChangeActionFromDatabase(context, actionId);

			_log.trace( "Cancelling the change action - id=" + actionId );
			iChangeAction.cancel(context);

				//send notification to just cancelled change action
			_log.trace( "Sending notification to just resumed change action - id=" + actionId );
			sendNotification(context, actionId, subjectVal, messageVal, errorMessage, commandName);

		}catch (Exception ex) {
		throw new FrameworkException(ex);
	}
	}


private void sendNotification(Context context, String objectId, String subjectMsg, String descriptionMsg, String bundleName, String commandName){
	// When deprecated notifications are enabled, this method sends nothing at all.
	if(getEnableDeprecatedNotifications(context))
		return ;

		try {
			StringList toList      = new StringList();
			StringList ccList  	 	= new StringList();
			StringList objectIdList = new StringList();
			objectIdList.add(objectId);

			ChangeCommon changeObject = new ChangeCommon(objectId);


			// notify returns at once in the same case, so here it always runs with deprecated
			// notifications off.
			changeObject.notify(context, subjectMsg, descriptionMsg, bundleName);

			if (!isNullOrEmpty(commandName)) {
				 JPO.invoke(context, "emxNotificationUtil", null, "objectNotification", new String[]{objectId, commandName});
			}

		}catch (Exception ex) {
			ex.printStackTrace();

	}
}



/**
* Determines the on hold state of a change object.
* @param context the eMatrix <code>Context</code> object.
* @return a boolean value: true if the change object is on hold, false otherwise.
* @exception FrameworkException If the operation fails.
*/
@Deprecated
public boolean isOnHold(Context context) throws FrameworkException {
	return isOnHold(context, true);
}

	/**
	 * Determines the on hold state of a change object.
	 * @param context the eMatrix <code>Context</code> object.
	 * @param checkLicense if need to check license.
	 * @return a boolean value: true if the change object is on hold, false otherwise.
	 * @exception FrameworkException If the operation fails.
	 */
	@Deprecated
	public boolean isOnHold(Context context, boolean checkLicense) throws FrameworkException {
		// An empty comment is passed because a status query writes no history.
		String flag = getSetChangeStatus(context, GET_HOLD_STATUS, "", checkLicense);
		// Any value other than "true" (case-insensitive), including an empty result, counts as not
		// on hold.
		return "true".equalsIgnoreCase(flag);
	}


	/**
	 * Private method: get/set Change status (hold, resume).
	 * @param Context context
	 * @param String command (get, hold, resume)
	 * @param String hold/resume history comment.
	 * @return String onhold status.
	 * @throws FrameworkException
	 */
	private String getSetChangeStatus(Context context, String action, String comment) throws FrameworkException{
		// Always checks the license; isOnHold(context, false) is the only path that skips it.
		return getSetChangeStatus(context, action, comment, true);
	}

	/**
	 * Private method: get/set Change status (hold, resume).
	 * @param Context context
	 * @param String command (get, hold, resume)
	 * @param String hold/resume history comment.
	 * @return String onhold status.
	 * @throws FrameworkException
	 */
	private String getSetChangeStatus(Context context, String action, String comment, boolean checkLicense) throws FrameworkException
	{
			String onHold = EMPTY_STRING;

			try{
				   if(checkLicense)
					   FrameworkLicenseUtil.checkLicenseReserved(context,new String[]{"ENO_ECM_TP"});

				   // Opens its own transaction even when called from inside setOnHold, resume or
				   // cancel, which have already started one; the nesting relies on the platform's
				   // transaction handling.
				   ContextUtil.startTransaction(context, true);
				   final String INTERFACE_CHANGE_ON_HOLD = PropertyUtil.getSchemaProperty(context, "interface_ChangeOnHold");

				   // Reads the interface selectable, which comes back as "TRUE" or "FALSE"; the
				   // hold state is the presence of this interface on the object, not a lifecycle
				   // state.
				   String strValue = getInfo(context,"interface[" + INTERFACE_CHANGE_ON_HOLD + "]");

				   String objectId = this.getObjectId(context);

				   String cmd = EMPTY_STRING;
				   String historyComment = EMPTY_STRING;

				   // HOLD only acts when the interface is absent and RESUME only when it is
				   // present, so repeating either call is a no-op and writes no history entry.
				   if (HOLD.equalsIgnoreCase(action) && "FALSE".equalsIgnoreCase(strValue)) {
						cmd = "modify bus $1 add interface $2 add history $3 comment $4";
						historyComment = HOLD_HISTORY;
				   } else if (RESUME.equalsIgnoreCase(action) && "TRUE".equalsIgnoreCase(strValue) ) {
						cmd = "modify bus $1 remove interface $2 add history $3 comment $4";
						historyComment = RESUME_HISTORY;
				   } else if(GET_HOLD_STATUS.equalsIgnoreCase(action)){
						   onHold = strValue;
				   }

				   // The interface change and the history entry go in one MQL command, so the hold
				   // flag and its audit line are written together.
				   if (!isNullOrEmpty(cmd)) {
						MqlUtil.mqlCommand(context, cmd, new String[]{objectId, INTERFACE_CHANGE_ON_HOLD, historyComment, comment});
				   }

				   ContextUtil.commitTransaction(context);
			}catch(Exception e){
			  throw new FrameworkException(e);
			}
	 return onHold;
}

	/**
	 *Method to send notification.
	 * @param context the eMatrix <code>Context</code> object.
	 * @param toList list of members to whom notification has to be sent-To:.
	 * @param subjectKey the subject of the e-mail message.
	 * @param messageKey the body of the e-mail message.
	 * @param objectIdList List of ObjectIds.
	 * @param basePropFileName the name of the properties file to be used to send the message notification.
	 * @exception FrameworkException If the operation fails.
	 */
	@Deprecated
	public void notify(Context context, StringList toList, String subjectKey, String messageKey, StringList objectIdList, String basePropFileName) throws FrameworkException {
		notify(context, toList, subjectKey, messageKey, objectIdList, basePropFileName, null);
	}

	/**
	 * Method to send notification.
	 * @param Context context the eMatrix <code>Context</code> object.
	 * @param StringList toList list of members to whom notification has to be sent-To:.
	 * @param String      subjectKey the subject of the e-mail message.
	 * @param String      messageKey the body of the e-mail message.
	 * @param StringList objectIdList List of ObjectIds.
	 * @param String string - basePropFileName the name of the properties file to be used to send the message notification
	 * @param String string  - messageTextJPOMethod name of the message JPO method
	 * @throws FrameworkException
	 */
	@Deprecated
	public void notify(Context context, 
			StringList toList, 
			String subjectKey, 
			String messageKey, 
			StringList objectIdList, 
			String basePropFileName, 
			String messageJPOMethod) throws FrameworkException {

		if(getEnableDeprecatedNotifications(context)) {
			return;
		}
		try {
			String curObjectId = getId(context);

			//Invoke Common Notification JPO
			HashMap commNotif = new HashMap();
			commNotif.put("objectId", curObjectId);
			commNotif.put("toList", toList);
			commNotif.put("ccList", new StringList());
			commNotif.put("subjectKey", subjectKey);
			commNotif.put("messageKey", messageKey);
			commNotif.put("objectIdList", objectIdList);
			commNotif.put("basePropFileName", basePropFileName);
			commNotif.put("toSelectList", new StringList());
			commNotif.put("ccSelectList", new StringList());
			commNotif.put("filter", null);
			commNotif.put("urlSuffix", null);
			commNotif.put("fromAgent", null);
			commNotif.put("messageJPOMethod", messageJPOMethod);
			commNotif.put("filterJPOMethod", null);

			JPO.invoke(context, "emxNotificationUtil", null, "createNotificationFromMap",JPO.packArgs(commNotif));
		} catch (Exception ex) {
			throw (new FrameworkException());
		}
	}

	 /**
  	* method to unmarshall physical id.
  	* @param MarshalledValue.
  	* @return unmarshalledValue.
  	* @exception FrameworkException If the operation fails.
  	*/
	@Deprecated
 	public static String unMarshalPID(String marshalledValue) throws FrameworkException {

        String StringValue = "";

        try{

        	// Keeps everything after the first colon, for example "a:b:c" becomes "b:c"; with no
        	// colon indexOf gives -1 and the whole string is returned.
        	StringValue = marshalledValue.substring(marshalledValue.indexOf(":") + 1, marshalledValue.length());

        	return StringValue;

        }catch(Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }
}


	/**
	* Method to get Json Object From Json String.
	* @param jsonText.
	* @return json object.
	* @exception FrameworkException If the operation fails.
	*/
	@Deprecated
	public static JsonObject getJsonObjectFromJsonString(String jsonText) throws FrameworkException {
		JsonObjectBuilder builder = Json.createObjectBuilder();
		JsonObject root = builder.build();
		ByteArrayInputStream stream;
		try {
			// getBytes uses the platform default charset, so non-ASCII text depends on the JVM
			// encoding.
			stream = new ByteArrayInputStream(jsonText.getBytes());
			Map<String, Object> config = new HashMap<String, Object>();
			// Sets the reader's maximum string length to the input length so no string value in
			// the text can exceed the limit; the key is specific to that JSON-P implementation.
			config.put("org.apache.johnzon.max-string-length", jsonText.length());
			JsonReaderFactory readerFactory = Json.createReaderFactory(config);
			JsonReader reader = readerFactory.createReader(stream);
			root = reader.readObject();
			reader.close();
			} catch (Exception e) {
				throw new FrameworkException(e);
			}

			return root;
    }



    	/**
     * Method to create Json Object.
     * @param errorID and errorMessage to be passed.
     * @return jsonObject string.
	 * @exception FrameworkException If the operation fails.
     */
	@Deprecated
    public static String createErrorJson(int propErrorID, String propErrMessage) throws FrameworkException{

        JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();

        String errorID = "errorID";
        String errorMessage = "errorMessage";
        JsonObject jsonObject = null;
        try{
            	// A null message makes the builder throw; the error is printed and the JSON is
            	// built without errorMessage.
            	jsonObjectBuilder.add(errorID, propErrorID);
            	jsonObjectBuilder.add(errorMessage, propErrMessage);
        	}catch(Exception e){
            	e.printStackTrace();
        	}

        	jsonObject =jsonObjectBuilder.build();
        	return jsonObject.toString();
    }

	/**
   * Retrieve the states of a policy relative to a given state
   * @param policyName : Alias name for a Policy.
	* @param strCurState : Alias name for a state of the policy
	* @param inclIncome: true - the states before the given state; false - the given state and the states after it
   * @return StringList of states
   * @throws FrameworkException, if fails
   */
	@Deprecated
	public static StringList getPolicyStates(Context context,String policyName, String strCurState, boolean inclIncome) throws FrameworkException {

    StringList resultStates   = new StringList();
    String strPolicyName = PropertyUtil.getSchemaProperty(context,policyName);
    // Dumps the policy's states in order, separated by "|", for example "Create|Evaluate|In
    // Work|Complete".
    String transStateInfo = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", new String[]{strPolicyName, "state", "|"});

    if(!isNullOrEmpty(transStateInfo)) {
        StringList paths = FrameworkUtil.split(transStateInfo, "|");
        // Translates the state alias into its real name in that policy before comparing it.
        String strState = PropertyUtil.getSchemaProperty(context, "policy", strPolicyName, strCurState);

        int totalNumPaths = paths.size();
        int pathNum = -1;

        for(int j = 0; j < totalNumPaths; j++) {
            String strPath = (String)paths.get(j);

            // inclIncome true collects states up to but excluding the target; false collects the
            // target and all after it. If the target is not found, true returns every state and
            // false returns none.
            if(inclIncome) {
                if(strPath.equalsIgnoreCase(strState))
                    break;

                resultStates.add(strPath);
            }
            else {
                if(strPath.equalsIgnoreCase(strState))
                    pathNum = j;

                if(pathNum >= 0)
                    resultStates.add(strPath);
            }
        }
    }

    return resultStates;
}
  /*
  * check whether the current state lies before (or, optionally, at) the given state
  * @param stateName state name to be validated
  * @param includeCurrentState whether to include the given state for validation
  * @return boolean value whether state exists
  * @throws FrameworkException
  */
@Deprecated
 public boolean checkForStateExist(Context context,String stateName, boolean includeCurrentState)throws FrameworkException
 {
     boolean IsExist = false;
	  try {

		  StringList selectList = new StringList(2);
		  selectList.add(SELECT_CURRENT);
		  selectList.add(SELECT_POLICY);
          DomainObject objDom       = DomainObject.newInstance(context,this.getObjectId(context));
          Map mpInfo = objDom.getInfo(context,selectList);
		  String strCurrentState = (String) mpInfo.get(SELECT_CURRENT);
		  String strPolicyName = (String) mpInfo.get(SELECT_POLICY);

		  String  policyAliasName = FrameworkUtil.getAliasForAdmin(context, "policy",strPolicyName, true);
          String stateAliasName = FrameworkUtil.reverseLookupStateName(context,strPolicyName,stateName);
		  StringList stateList  = getPolicyStates(context, policyAliasName, stateAliasName, true);

		   if (includeCurrentState)
		   stateList.add(stateName);
		   if (stateList.contains(strCurrentState))
		   IsExist = true;

		  return IsExist;
          }
          catch(Exception e)
            {

                  // Any error is reported as false rather than thrown.
                  return false;
            }
  }

	/**
	 * To check whether current user has UpdateApplicability access or not.
	 *
	 * @param context
	 * @return
	 * @throws FrameworkException
	 */
	@Deprecated
	public boolean hasUpdateApplicabilityAccess(Context context)throws FrameworkException {
	    boolean hasUpdateApplicabilityAccess = true;
	    try {

	            String objectID = this.getId(context);
	            ArrayList userList = new ArrayList(1);
	            userList.add(context.getUser());
	            ArrayList accessList = new ArrayList(1);
	            accessList.add("changetype");
	            accessList.add("modify");
	            java.util.List hasModifyChgeTypeAccess = AccessUtil.hasAccess(context,objectID, userList, accessList);
	            // Access is granted only when hasAccess returns an empty list, which the code
	            // reads as the list of missing rights.
	            if(hasModifyChgeTypeAccess != null && hasModifyChgeTypeAccess.size()>0)
	                hasUpdateApplicabilityAccess = false;

	        } catch (Exception e)
	        {
	            throw new FrameworkException(e);
	        }

	  return hasUpdateApplicabilityAccess;
	}


	/**
	 * To check whether current user has licenese for getApplicability method.
	 *
	 * @param context
	 * @return
	 * @throws FrameworkException
	 */
	@Deprecated
	public boolean isLicensedForGetApplicability(Context context)throws FrameworkException {
		boolean isLicensed = true;
		try {
			String[] getApplicabilityLicenses = {"CFG", "ENO_CFF_TP",
			    									"CHG", "ENO_ECM_TP",
			    										"RWA","CSV"};

			// One call checks the whole array; the exact rule for several licenses is up to
			// FrameworkLicenseUtil, and any exception means not licensed.
			FrameworkLicenseUtil.checkLicenseReserved(context, getApplicabilityLicenses);
		} catch (Exception e) {
			isLicensed = false;
		}

		return isLicensed;
	}



	/**
	 * To check whether current user have licenese for setApplicability method.
	 *
	 * @param context
	 * @return
	 * @throws FrameworkException
	 */
	@Deprecated
	public boolean isLicensedForSetApplicability(Context context) throws FrameworkException {
		boolean isLicensed = true;
		try {
			String[] strCfgLicense = { "CFG", "ENO_CFF_TP" };
			String[] strTcLicense = { "CHG", "ENO_ECM_TP"};
			// Both the configuration and the change license groups must pass; a failure in either
			// gives false.
			FrameworkLicenseUtil.checkLicenseReserved(context, strCfgLicense );
			FrameworkLicenseUtil.checkLicenseReserved(context, strTcLicense );
		} catch (Exception e) {
			isLicensed = false;
		}

		return isLicensed;
	}

	/**
	 * To get the history info of the current string.
	 *
	 * @param context
	 * @param objectId
	 * @param select
	 * @return
	 * @throws Exception
	 */
	@Deprecated
	public static String getHistory(Context context, String objectId, String select)throws Exception {
		return MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] {
		    objectId, select });
	}


	/**
	 * To convert object to StringList for Serializable compatibility.
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @param sObject the object to be converted
	 * @return the StringList object.
	 * @throws FrameworkException if operation fails.
	 */
	@Deprecated
	public static StringList convertObjToStringList(Context context, Object sObject) throws FrameworkException{

	    	StringList value = new StringList();
	    	try {
	    		if(sObject!=null){
		    		if(sObject instanceof StringList){
		    			value = (StringList)sObject;
		    		}else if(sObject instanceof String){
		    			value.add((String)sObject);
		    		}
	    		}
	    	}  catch (Exception e) {
				  throw new FrameworkException(e.getMessage());
			}
	    	return value;
	    }

	/**
	 * This method is to check if the object and input type passed are the proper configurations.
	 *
	 * @param context
	 * @param strObjectId
	 * @param strInputType
	 * @return true - if the input type is related to the absolute type of the passed Object
	 * @throws FrameworkException
	 */
	@Deprecated
	public static boolean isKindOfObject(Context context, String strObjectId, String strInputType) throws FrameworkException{

		boolean result = false;

		if(isNullOrEmpty(strObjectId) || isNullOrEmpty(strInputType))
			return false;

		String strResults = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] {
		    strObjectId, "type.kindof["+strInputType+"]" });
		// kindof dumps "TRUE" or "FALSE"; an unknown type name gives false rather than an error.
		result = "TRUE".equalsIgnoreCase(strResults);

		return result;
	}

	@Deprecated
	public boolean isRoleOrGroupAssigned(Context context,
	                                                     String person,
	                                                     String roleGroupList)
	    throws Exception {
	        if (context == null) {
	            throw new Exception("Invalid context");
	        }
	        if (person == null || "".equals(person.trim())) {
	            throw new Exception("Invalid name");
	        }

	        if (roleGroupList == null || "".equals(roleGroupList.trim())) {
	            return false;
	        }

	        // $1 is the person, so role and group arguments start at $2.
	        int i = 2;
	        StringList rolesSelected =  FrameworkUtil.split(roleGroupList, ",");

	        // A list that names the person directly counts as assigned without querying.
	        if (rolesSelected.contains(person)) {
	            return true;
	        }

	        StringBuffer sbMql = new StringBuffer(64);
	        String isAssignedTo = null;

	        sbMql.append("print person $1 select ");
	        java.util.List args = new ArrayList();
	        args.add(person);

	        Iterator iter = rolesSelected.iterator();
	        while (iter.hasNext()) {
	            isAssignedTo = (String) iter.next();
	            args.add("isassigned[" + isAssignedTo + "]");
	            sbMql.append(" $");
	            sbMql.append(new Integer(i++));
	        }
	        sbMql.append(" dump");
	        String isAssigned = MqlUtil.mqlCommand(context, sbMql.toString(), true, args);
	        if (isAssigned != null &&
	            isAssigned.toUpperCase().indexOf("TRUE") != -1) {
	            return true;
	        }

	        return false;
	    }


	@Deprecated
	public MapList getCurrentAssignedTasksOnObject(Context context) throws Exception
	{
		try{

			String ATTRIBUTE_DUE_DATE_SEL = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_DueDate") + "]";
			MapList validInfoTaskList = new MapList();
			Map taskInfo = null;
			Map validInfoType = null;
			Map taskAssigneePersonInfo = null;
			String taskAssigneeId = "";
			String loginUser = null;
			boolean isExpanded = false;
			boolean isPrinted = true;
			int level = 1;
			String relType = null;
			String tmpRelType = null;
			String parentPersonId = null;
			String relId = null;
			boolean getTo = true;
			boolean getFrom = true;
			int NumberOfResultsPerPage = 0;
			String objectId = null;
			loginUser = context.getUser();
			int serialNum = 0;
			String inboxTaskAssigned = PropertyUtil.getSchemaProperty(context, "Policy", POLICY_INBOX_TASK, "state_Assigned");
			String currentPage = null;
			String resultsPerPage = "1";
			String assignedRouteState = PropertyUtil.getSchemaProperty(context, "Policy", POLICY_ROUTE, "state_Complete");
			String ATTRIBUTE_CURRENT_ROUTE_ID_NODE = PropertyUtil.getSchemaProperty(context, "attribute_CurrentRouteNode");

			String SELECT_ATTRIBUTE_CURRENT_ROUTE_NODE = "attribute[" + ATTRIBUTE_CURRENT_ROUTE_ID_NODE + "]";

			MapList validRelObjList = new MapList();
			StringList validRelObjSelect = new StringList();
			validRelObjSelect.add(DomainObject.SELECT_NAME);
			validRelObjSelect.add(DomainObject.SELECT_CURRENT);
			validRelObjSelect.add(DomainObject.SELECT_POLICY);
			Map currentChangeObjMap = this.getInfo(context, validRelObjSelect);
			currentChangeObjMap.put("id", this.getId(context));
			// Only the current object is examined; the list lets the loop work over more than one.
			validRelObjList.add(currentChangeObjMap);

			HashMap allNodeIdHashMap = null;
			StringList rSelect = new StringList(4);
			rSelect.addElement(SELECT_ROUTE_OWNER);
			rSelect.addElement(SELECT_ROUTE_NAME);
			rSelect.addElement(SELECT_ROUTE_ID);
			rSelect.addElement(SELECT_ROUTE_TYPE);

			String roleLicenseWhereClause = "";
			Iterator validRelObjIterator = validRelObjList.iterator();
			while(validRelObjIterator.hasNext())
			{
				tmpRelType = "";
				Map relObjMap = (Map)validRelObjIterator.next();
				objectId = (String)relObjMap.get(SELECT_ID);
				String curState = (String)relObjMap.get(SELECT_CURRENT);
				String strPolicy = (String)relObjMap.get(SELECT_POLICY);
				String curPolicy =  FrameworkUtil.reverseLookupStateName(context,strPolicy,curState);
				String policyAlias = FrameworkUtil.getAliasForAdmin(context, "Policy", strPolicy, false);

				// Only routes whose base policy and state match the object's current policy and
				// state count, so tasks from earlier lifecycle stages are left out.
				String sWhere = "attribute["+ATTRIBUTE_ROUTE_BASE_POLICY+"]=='"+policyAlias+"' && attribute["+ATTRIBUTE_ROUTE_BASE_STATE+"]=='"+curPolicy+"'";
				DomainObject inboxObject = DomainObject.newInstance(context, objectId);
				StringList routeSelects = new StringList();
				routeSelects.add(SELECT_ID);
				routeSelects.add(SELECT_NAME);
				routeSelects.add(SELECT_OWNER);
				routeSelects.add(SELECT_ATTRIBUTE_CURRENT_ROUTE_NODE);
				MapList routeList = inboxObject.getRelatedObjects(context,
				                                                  RELATIONSHIP_OBJECT_ROUTE, // rel pattern
				                                                  TYPE_ROUTE, // object pattern
				                                                  routeSelects,      // object selects
				                                                  new StringList(),      // relationship selects
				                                                  false,       // to direction
				                                                  true,       // from direction
				                                                  (short) 1,           // recursion level
				                                                  "current != '" + assignedRouteState + "'", // object where clause
				                                                  sWhere);                                     // relationship where clause

				Iterator routeItr = (Iterator)routeList.iterator();
				while(routeItr.hasNext())
				{
					Map routeMap = (Map)routeItr.next();
					String routeId = (String)routeMap.get(SELECT_ID);
					DomainObject routeObject = DomainObject.newInstance(context, routeId);

					String RELATIONSHIP_INBOX_TASK = RELATIONSHIP_ROUTE_TASK;
					String relPatternTasks = RELATIONSHIP_INBOX_TASK;
					String objPatternTasks = TYPE_INBOX_TASK;
					StringList objSelectsTasks = new StringList();
					objSelectsTasks.add(DomainObject.SELECT_NAME);
					objSelectsTasks.add(DomainObject.SELECT_ID);
					objSelectsTasks.add(DomainObject.SELECT_DESCRIPTION);
					objSelectsTasks.add(DomainObject.SELECT_OWNER);
					objSelectsTasks.add(DomainObject.SELECT_CURRENT);
					objSelectsTasks.add(SELECT_ATTRIBUTE_ROUTE_ACTION);
					objSelectsTasks.add(SELECT_ATTRIBUTE_ROUTE_NODE_ID);
					objSelectsTasks.add(SELECT_ATTRIBUTE_SCHEDULED_COMPLETION_DATE);
					objSelectsTasks.add(SELECT_ATTRIBUTE_TITLE);
					objSelectsTasks.add(SELECT_ATTRIBUTE_ACTUAL_COMPLETION_DATE);
					objSelectsTasks.add(SELECT_ATTRIBUTE_ROUTE_INSTRUCTIONS);
					objSelectsTasks.add(ATTRIBUTE_DUE_DATE_SEL);

					objSelectsTasks.add(SELECT_ATTRIBUTE_TASK_ACTUAL_FINISH_DATE);
					objSelectsTasks.add(SELECT_ATTRIBUTE_TASK_ESTIMATED_FINISH_DATE);
					objSelectsTasks.add(SELECT_ROUTE_TASK_ASSIGNEE_ID);
					objSelectsTasks.add(SELECT_ROUTE_TASK_ASSIGNEE_TYPE);
					objSelectsTasks.add(SELECT_ROUTE_TASK_ASSIGNEE_NAME);
					objSelectsTasks.add(SELECT_ATTRIBUTE_ROUTE_TASK_USER);

					StringList relSelectsTasks = new StringList();
					boolean getToTasks = true;
					boolean getFromTasks = false;
					String objWhereTasks = "current == '" + inboxTaskAssigned + "'";
					short levelTasks = 1;
					String relWhereTasks = "";
					MapList taskList = routeObject.getRelatedObjects(context,
					                                              relPatternTasks,
					                                              objPatternTasks,
					                                              objSelectsTasks,
					                                              relSelectsTasks,
					                                              getToTasks,
					                                              getFromTasks,
					                                              levelTasks,
					                                              objWhereTasks,
					                                              relWhereTasks);

					//get the user assigned to the route
					MapList taskMapList = new MapList();
					Iterator taskListItr = taskList.iterator();
					while(taskListItr.hasNext())
					{
						Map taskInfo1 = (Map)taskListItr.next();
						DomainObject tObject = DomainObject.newInstance(context, (String)taskInfo1.get(SELECT_ID));
						Map selectedTaskInfo = tObject.getInfo(context, rSelect);
						taskInfo1.putAll(selectedTaskInfo);
						// Tasks with no Project Task assignee are dropped.
						if(taskInfo1.get(SELECT_ROUTE_TASK_ASSIGNEE_ID)!=null)
						taskMapList.add(taskInfo1);
					}


					Iterator taskMapListItr = taskMapList.iterator();

					while(taskMapListItr.hasNext())
					{
						taskInfo = (Map)taskMapListItr.next();
						// A Person assignee must be the login user; otherwise the task user
						// attribute names a role or group that the user must hold.
						if(TYPE_PERSON.equals(taskInfo.get(SELECT_ROUTE_TASK_ASSIGNEE_TYPE)))
						{
							isPrinted = false;
							String task_assignee = (String)taskInfo.get(SELECT_ROUTE_TASK_ASSIGNEE_NAME);
							if(loginUser.equals(task_assignee))
							{
								isPrinted = true;
								isExpanded = true;
							   String task_Action = (String)taskInfo.get(SELECT_ATTRIBUTE_ROUTE_ACTION);
								if("Approve".equals(task_Action))
									taskInfo.put("ValidApprovalStatusAction", "IT-Approve");
								else
									taskInfo.put("ValidApprovalStatusAction", "IT-Complete");
							}
						}
						else
						{
							isPrinted = false;
							String user_Type = (String)taskInfo.get(SELECT_ATTRIBUTE_ROUTE_TASK_USER);
							String properUserName = PropertyUtil.getSchemaProperty(context, user_Type);
							if(isRoleOrGroupAssigned(context, loginUser, properUserName))
							{
								isPrinted = true;
								isExpanded = true;
								taskInfo.put("ValidApprovalStatusAction", "IT-Accept");
							}
						}
						if(isPrinted)
						{
							taskInfo.put("infoType", INFO_TYPE_ACTIVATED_TASK);
							taskInfo.put("parentObjectId", objectId);
							taskInfo.put("parentObjectState", curState);
							validInfoTaskList.add(taskInfo);
						}
					}

				}

			}

			for(Iterator iter = validInfoTaskList.iterator(); iter.hasNext();)
			{
				validInfoType = (Map) iter.next();
				// Serial numbers count from 0 in result order.
				validInfoType.put("serialNumber", String.valueOf(serialNum++));
			}
			return validInfoTaskList;
		}
		catch (Exception ex){
			ex.printStackTrace();
			throw new FrameworkException(ex.getMessage());
		}
	}

	/**
	 * To check type is the derivative of Change Action.
	 *
	 * @param context
	 * @param strTypeName
	 * @return
	 * @throws Exception
	 */
	@Deprecated
	public static boolean isKindOfChangeAction(Context context, String strTypeName)
	    throws Exception {
		String strCacheName = "ECM_TYPE_CHANGE_ACTION";
		// The list of derived type names is cached under a fixed key and filled only once; changes
		// to the type schema after that are not seen through this cache.
		java.util.List<String> derivativeTypeNames = (java.util.List<String>) CacheUtil.getCacheObject(context, strCacheName);
		if (null == derivativeTypeNames) {
			String typeChangeAction = PropertyUtil.getSchemaProperty(context, "type_ChangeAction");
			String selectable = "derivative";
			//取得派生类型的名字，便于检查是否是@Change Action的派生类。
			String queryResult = MqlUtil.mqlCommand(context, "list type $1 select $2 $3 dump $4",
			    new String[] { typeChangeAction, "name", selectable, "|" });

			derivativeTypeNames = new ArrayList<String>();
			derivativeTypeNames.addAll(FrameworkUtil.split(queryResult, "|"));
			CacheUtil.setCacheObject(context, strCacheName, derivativeTypeNames);
		}
		return derivativeTypeNames.contains(strTypeName);

	}

	/*
	* stop the Route Connected To CR
	* @ param context
	* @throws Exception
	*/
	@Deprecated
	public synchronized void stopRouteConnectedToCR(Context context) throws Exception{
		_log.trace( "stopRouteConnectedToCR start");
		String changeRequestId =  this.getObjectId(context);

		final String TYPE_ROUTE = PropertyUtil.getSchemaProperty(context, "type_Route");
		final String ATTRIBUTE_ROUTE_STATUS     = PropertyUtil.getSchemaProperty(context, "attribute_RouteStatus");



		// a boolean variable to check whether the transaction is activated or not.
		boolean ismqlTransactionActiveFlag = false;

		// check whether the transaction is active or not.
		if (context.isTransactionActive()){
			ismqlTransactionActiveFlag = true;
		}

		// the transaction must already be active
		if (!ismqlTransactionActiveFlag) {
			throw new Exception("Transaction should be active");
		}

		//Get Route State from Change Request
		final String SELECT_IS_KIND_ROUTE = "type.kindof["+TYPE_ROUTE+"]";
		final String SELECT_PHYSICAL_ID   = "physicalid";
		final String SELECT_ROUTE_STATE   = "attribute["+ATTRIBUTE_ROUTE_STATUS+"]";

		StringList busSelects = new StringList();
		busSelects.add(SELECT_IS_KIND_ROUTE);
		busSelects.add(SELECT_PHYSICAL_ID);
		busSelects.add(SELECT_ROUTE_STATE);

		StringList relSelects = new StringList();

		String strRelation = getRel_ObjectRoute(context);

		// Get connected Route object of the active Change Request
		ExpansionIterator routeItr = null;

		RelationshipWithSelect routeRelItr = null;

		BusinessObjectWithSelect routeObj = null;

		String isKindOfRoute     = null;
		String routePhysicalId   = null;
		String routeStatusAttribute  = null;


		try
		   {
			   BusinessObject changeRequestBus = new BusinessObject(changeRequestId);

				routeItr  = changeRequestBus.getExpansionIterator(context,
							strRelation,
							"*",
							busSelects,
							relSelects,
							false,
							true,
							(short)1,
							"",
							"",
							(short)0,
							false,
							true,
							(short)1024,
							false);

			if(routeItr != null){

			while(routeItr.hasNext()){

				routeRelItr  = (RelationshipWithSelect)routeItr .next();

					routeObj  = routeRelItr.getTarget();


				isKindOfRoute = routeObj.getSelectData(SELECT_IS_KIND_ROUTE);
				_log.trace( "isKindOfRoute : " + isKindOfRoute);

				routePhysicalId = routeObj.getSelectData(SELECT_PHYSICAL_ID);
				System.out.println("Route---"+routePhysicalId);
				_log.trace( "routePhysicalId : " + routePhysicalId);

				routeStatusAttribute = routeObj.getSelectData(SELECT_ROUTE_STATE);
				_log.trace( "routeStatusAttribute : " + routeStatusAttribute);

				// Only routes whose status is "Started" are stopped; other routes are left as they
				// are.
				if(isKindOfRoute != null && isKindOfRoute.equalsIgnoreCase("TRUE") &&
				    routeStatusAttribute != null && routePhysicalId != null && routeStatusAttribute.equalsIgnoreCase("Started") ){

						Route.stopRoute(context, routePhysicalId);

				}
			}
			}
		 }
		 finally
		 {
			 // The expansion iterator holds server resources and is always closed, even on error.
			 if(routeItr != null)
				 routeItr .close();
		 }
		 _log.trace( "stopRouteConnectedToCR end");

	}

	@Deprecated
	public static final String getRel_ObjectRoute(Context context)
	{
		final String RELATIONSHIP_OBJECT_ROUTE = PropertyUtil.getSchemaProperty(context, "relationship_ObjectRoute");
		return RELATIONSHIP_OBJECT_ROUTE;
	}

	@Deprecated
	public boolean getEnableDeprecatedNotifications(Context context)
	{
		try{
			String testingExpression = MqlUtil.mqlCommand(context,  "list expression $1 select value dump",
		    new String[] { "ECM_EnableDeprecatedNotifications" });
			testingExpression = testingExpression.trim();
			_log.trace("ECM_EnableDeprecatedNotifications expression is : " + testingExpression);

			String testingVar = System.getenv("EnableDeprecatedNotifications");
			_log.trace("testingVar is : " + testingVar);

			// The environment variable takes priority; after that, the expression needs only to
			// contain "true" anywhere.
			if(testingVar != null && testingVar.equalsIgnoreCase("true")){
				return true;
			}
			else{
				if(testingExpression != null && testingExpression.contains("true")){
					return true;
				}
				return false;
			}

		}catch(Exception e){
			// Any failure, such as the expression not being defined, means deprecated
			// notifications are off.
			return false;
		}
	}
}
