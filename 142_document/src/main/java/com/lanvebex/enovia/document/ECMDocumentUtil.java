/*
 * Decides whether a document may be revised under change control, and wraps change-action,
 * transaction and change-log services for document code.
 * checkIfChangeControlOrChangeInProcessForRevise reads two expression flags, resolves the
 * change-action policy state names and looks up the object's change control. It then walks the
 * object's proposed operations, grouped by change action, first through
 * canContinueWithChangeControl and then directly, and on a block posts a notice and returns 1.
 * showReviseCommands shows revise commands only for objects without change control whose access
 * canReviseDocument accepts. The static helpers query or enable change control, set or clear the
 * change on the transaction, test the context's "Change Id", and log a change-log event inside a
 * userfact.
 */
package com.lanvebex.enovia.document;

import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperation;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.factory.XChangeActionFactory;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.changecommon.factory.ChangeCommonFactory;
import com.lanvebex.enovia.changecommon.interfaces.IResourceFactory;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.i3dx.lwc.LWCEvent;
import com.lanvebex.i3dx.lwc.LWCServices;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class ECMDocumentUtil {

	/**
	 * Method to check business object state is Inwork with the operation new minor version/new revision against change action
	 * @param context
	 * @param pid
	 * @param strOperation
	 * @param strInwork
	 * @param strCancel
	 * @return
	 * @throws Exception
	 */
	private boolean canContinueWithChangeControl(Context context, String pid, String strOperation, String strInwork, String strCancel) throws Exception {
		// Stays false when the object has no proposed operations, so an object with change control
		// but no change action fails this test.
		boolean blnCanContinue = false;

		IXChangeActionServices changeActionService = XChangeActionFactory.CreateChangeActionFactory();
		List objList = new ArrayList();
		
		IResourceFactory factory = ChangeCommonFactory.createResourceHandlerFactory();
		// The service works on resource handlers rather than ids, and its result map is keyed by
		// this same handler object, which is why the lookup below reads it back with
		// objList.get(0).
		objList.add(factory.createBusinessObjectHandler(context, pid));
		// proposed operations of the object, grouped by change action
		Map<IXChgAction, List<IXOperation>> operationMap = (Map<IXChgAction, List<IXOperation>>) changeActionService.getProposedOperationAndChangeActionFromResourceList(context,objList).get(objList.get(0));

		Iterator<IXChgAction> iItr = operationMap.keySet().iterator();
		while ( iItr != null && iItr.hasNext())
		{
			IXChgAction iXChgAction = iItr.next();
			iXChgAction.getChangeActionPhysicalId();
			// The change action's current state name, compared with the policy state names the
			// caller resolved.
			String ca_state =  iXChgAction.getCurrent();

			List<IXOperation> iXOperations = operationMap.get(iXChgAction);
			for (IXOperation iXOperation : iXOperations)
			{
				String proposedOperation = iXOperation.getOperationType().toString();
				// operation of interest on one propsed operation in one change is enough to get a conclusion
				if ( (UIUtil.isNotNullAndNotEmpty(proposedOperation) && proposedOperation.equals(strOperation) && strInwork.equals(ca_state) || strCancel.equals(ca_state)) )
				{
					// Because && binds tighter than ||, a change action in the strCancel state
					// matches whatever its operation; otherwise the operation must equal
					// strOperation and the state must equal strInwork.
					blnCanContinue = true;
					// Leaves only the inner loop; the outer loop goes on, but nothing sets the
					// flag back to false.
					break;
				}

			}
		}
		return blnCanContinue;
	}

	/**
	 * Returns 1 when the revise is blocked, after posting a notice, and 0 otherwise, including
	 * when the check is switched off by configuration.
	 */
	public int checkIfChangeControlOrChangeInProcessForRevise(Context context,String pid) throws Exception {
		int iFlag = 0;
		String sEnableChangeControlCheckForRevise = MqlUtil.mqlCommand(context, "list expression $1 select $2 dump", true, new String[] { "EnableReviseChangeControlCheck", "value" });
		String sEnforceWorkUnderFlag = MqlUtil.mqlCommand(context, "list expression $1 select $2 dump", true, new String[] { "EnforceWorkUnderForDocument", "value" });

		// The check runs only when EnableReviseChangeControlCheck is empty or "true" and
		// EnforceWorkUnderForDocument is empty or "false". For example, "false" in the first or
		// "true" in the second returns 0 at once.
		if (!(UIUtil.isNullOrEmpty(sEnableChangeControlCheckForRevise) || "true".equalsIgnoreCase(sEnableChangeControlCheckForRevise))
				|| (!UIUtil.isNullOrEmpty(sEnforceWorkUnderFlag) && !"false".equalsIgnoreCase(sEnforceWorkUnderFlag))) {
			return iFlag;
		}

		String strPolicy = PropertyUtil.getSchemaProperty(context, "policy_ChangeAction");
		String stateInWork = PropertyUtil.getSchemaProperty(context, "policy", strPolicy, "state_InWork");
		String stateComplete = PropertyUtil.getSchemaProperty(context, "policy", strPolicy, "state_Complete");
		// The cancelled state is read from the separate Cancelled policy, not from the
		// change-action policy.
		String stateCancelled = PropertyUtil.getSchemaProperty(context, "policy", PropertyUtil.getSchemaProperty(context, "policy_Cancelled"), "state_Cancelled");

		boolean canBlockRevise = false;
		// The change-control service is given and keyed by physical ids, so the object id is
		// converted first.
		String strPid = FrameworkUtil.getPIDfromOID(context, pid);

		IXChangeActionServices changeActionService = XChangeActionFactory.CreateChangeActionFactory();
		List<String> objList = new ArrayList();
		objList.add(strPid);
		Map<String,String> changeControlOnObjectMap = changeActionService.getChangeControlFromPidList(context, objList);

		String strChangeControl = changeControlOnObjectMap.get(strPid);
		System.out.println("##@@ strChangeControl : " + strChangeControl);

		// "NA" or "NONE", in any case, means the object has no change control, so the revise is
		// allowed.
		if (strChangeControl.equalsIgnoreCase("NA") || strChangeControl.equalsIgnoreCase("NONE")) {
			iFlag = 0;
		} else {
			// First pass: block unless some change action proposes a new minor version while In
			// Work, or is in the cancelled state.
			if (!canContinueWithChangeControl(context, strPid, XOperationType.NEW_MINOR_VERSION.toString(),stateInWork, stateCancelled)) {
				canBlockRevise = true;
			} else {

				// Second pass over the same proposed operations: every change action that is not
				// cancelled must be in the state its operation calls for.
				IResourceFactory factory = ChangeCommonFactory.createResourceHandlerFactory();
				List objList1 = new ArrayList();
				objList1.add(factory.createBusinessObjectHandler(context, strPid));

				Map<IXChgAction, List<IXOperation>> operationMap = (Map<IXChgAction, List<IXOperation>>) changeActionService.getProposedOperationAndChangeActionFromResourceList(context,objList1).get(objList1.get(0));

				Iterator<IXChgAction> iItr = operationMap.keySet().iterator();
				while ( iItr != null && iItr.hasNext()) {
					IXChgAction iXChgAction = iItr.next();
					iXChgAction.getChangeActionPhysicalId();
					String ca_state =  iXChgAction.getCurrent();

					List<IXOperation> iXOperations = operationMap.get(iXChgAction);
					for (IXOperation iXOperation : iXOperations) { 
						boolean operationfound = false;   
						// Compares the operation type directly, where the first pass compared its
						// string form.
						operationfound = XOperationType.NEW_MINOR_VERSION.equals(iXOperation.getOperationType());                            

						// a change action that is not cancelled blocks the revise when a new minor version
						// is proposed outside In Work, or another operation is proposed outside Complete
						if(!stateCancelled.equals(ca_state)){ 
							boolean cantBlockReviseFlag = false;   
							// For example, a Complete change action proposing a new minor version
							// blocks, as does an In Work change action proposing any other
							// operation.
							if( operationfound && !stateInWork.equals(ca_state) ) {
								cantBlockReviseFlag = true;
							}else if( !operationfound && !stateComplete.equals(ca_state)) {
								cantBlockReviseFlag = true;
							}

							if( cantBlockReviseFlag ) {
								canBlockRevise = true;
								// Exits only the operation loop; the change-action loop continues,
								// but the flag stays true.
								break;
							}
						}
					}
				}
			}
		}

		if(canBlockRevise){
			// The localized alert is posted through an MQL notice so the user is told why the
			// revise was refused.
			String strMessage = EnoviaResourceBundle.getProperty(context, "emxComponentsStringResource", context.getLocale(), "emxComponents.Common.Alert.DocumentCanNotBeRevised");
			MqlUtil.mqlCommand(context, "notice $1", new String[] { strMessage });
			iFlag=1;
		}
		return iFlag;
	}

	/**
	 * Method that is used with the showIfExpr for Document Revise Commands in command dialog
	 * @param context
	 * @param oID
	 * @return
	 * @throws Exception
	 */
	public boolean showReviseCommands(Context context, String oID) throws Exception
	{
		// Overwritten on every path below.
		boolean showRevisePulldownCommands = true;
		String strPolicy = PropertyUtil.getSchemaProperty(context, "policy_Cancelled");
		String stateCancelled = PropertyUtil.getSchemaProperty(context, "policy", strPolicy,"state_Cancelled");
		String stateCompleted = PropertyUtil.getSchemaProperty(context, "policy", PropertyUtil.getSchemaProperty(context, "policy_ChangeAction"),"state_Complete");

		String strPid = FrameworkUtil.getPIDfromOID(context, oID);
		
		boolean strChangeControl;
		
		IXChangeActionServices changeActionService = XChangeActionFactory.CreateChangeActionFactory();
		List<String> objList = new ArrayList();
		objList.add(strPid);
		Map<String,String> changeControlOnObjectMap = changeActionService.getChangeControlFromPidList(context, objList);

		String strChangeControl1 = changeControlOnObjectMap.get(strPid);
		System.out.println("##@@ strChangeControl : " + strChangeControl1);

		// Despite its name, this flag is true when the object has no change control.
		if (strChangeControl1.equalsIgnoreCase("NA") || strChangeControl1.equalsIgnoreCase("NONE")) {
			strChangeControl = true;
		} else {
			strChangeControl = false;
		}
		// With change control on, the revise commands stay hidden whatever the user's access.
		if(strChangeControl)
			showRevisePulldownCommands = canReviseDocument(context, oID);
		else
			showRevisePulldownCommands = false;

		return showRevisePulldownCommands;
	}

	/**
	 * Grants the revise to the owner, to a member of the document's project within the active
	 * organization, or to a user or project holding a direct access entry on the object.
	 */
	private boolean canReviseDocument(Context context, String oID)
			throws Exception {
		boolean canRevise = false;
		StringList slBusSelect = new StringList();
		try {
			slBusSelect.add("id");
			slBusSelect.add("name");
			slBusSelect.add("revision");
			slBusSelect.add("type");
			slBusSelect.add("owner");
			slBusSelect.add("project");

			DomainObject docObject = DomainObject.newInstance(context, oID);
			// Of the selected values, only owner and project are read.
			Map docDetails = docObject.getInfo(context, slBusSelect);

			String documentOwner = (String) docDetails.get("owner");
			String documentProjectName = (String) docDetails.get("project");            

			List accessSummaryList = DomainAccess.getAccessSummaryList(context, oID, true);
			// Get the projects based on context
			List projectList = (List) PersonUtil.getProjects(context, context.getUser(), PersonUtil.getActiveOrganization(context));
			String loginUserName = context.getUser();

			// Owner or project membership is enough, so the access list is examined only when both
			// fail.
			if(loginUserName.equals(documentOwner) || projectList.contains(documentProjectName)){
				canRevise = true;
			}else{
				// The loop never breaks and never resets the flag, so one matching entry is
				// enough.
				for (Object object : accessSummaryList) {
					Map accessSummaryMap = (Map) object;
					String inheritedId = (String) accessSummaryMap.get("inheritedId");
					// Entries with an inheritedId are skipped, so only access granted on this
					// object itself counts.
					if(UIUtil.isNullOrEmpty(inheritedId) ){
						String userName = (String) accessSummaryMap.get("username");
						// An entry with a user name must match the login user; an entry without
						// one counts when its project is among the user's projects.
						if(!UIUtil.isNullOrEmpty(userName)){
							if(userName.equals(loginUserName)){
								canRevise = true;
							}
						}else if(projectList.contains((String) accessSummaryMap.get("project")))
							canRevise = true;
					}

				}
			}
		} catch (Exception ex) {
			// Only the message is carried over; the caught exception's type and stack trace are
			// dropped.
			throw new Exception(ex.getLocalizedMessage());
		}
		return canRevise;
	}

	/**
	 * check whether Change Control is enabled on given object, return boolean
	 *
	 * @param ctx
	 *            the eMatrix <code>Context</code> object
	 * @param objectId
	 *            String object id
	 * @return boolean value
	 * @throws Exception
	 *             if operation fails
	 */
	public static boolean isChangeControlEnabled(Context ctx, String objectId)
			throws Exception {
		boolean isChangeControlEnabled = false;
		try {
			// An empty or null id returns false without calling the service.
			if (UIUtil.isNotNullAndNotEmpty(objectId)) {

				String strPid = FrameworkUtil.getPIDfromOID(ctx, objectId);

				IXChangeActionServices changeActionService = XChangeActionFactory.CreateChangeActionFactory();
				List<String> objList = new ArrayList();
				objList.add(strPid);
				Map<String,String> changeControlOnObjectMap = changeActionService.getChangeControlFromPidList(ctx, objList);

				String strChangeControl = changeControlOnObjectMap.get(strPid);
				if ( strChangeControl.equalsIgnoreCase("NA") || strChangeControl.equalsIgnoreCase("NONE") )
				{
					isChangeControlEnabled = false;
				}
				else
				{
					isChangeControlEnabled = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure also yields false after the stack trace is printed, so callers cannot
			// tell a failed lookup from disabled change control.
			isChangeControlEnabled = false;
		}
		return isChangeControlEnabled;
	}

	/**
	 * @param ctx
	 *            the eMatrix <code>Context</code> object
	 * @param objectId
	 *            String object id
	 * @throws Exception
	 */
	public static void enableChangeControl(Context ctx, String objectId)
			throws Exception {

		// An empty or null id is ignored silently.
		if (UIUtil.isNotNullAndNotEmpty(objectId)) {
			try {
				String strPid = FrameworkUtil.getPIDfromOID(ctx, objectId);
				List<String> objList = new ArrayList();
				objList.add(strPid);
				IXChangeActionServices changeActionService = XChangeActionFactory.CreateChangeActionFactory();
				// Enables change control for the listed physical ids.
				changeActionService.setChangeControlFromPidList(ctx, objList);
			} catch (Exception ex) {
				throw new Exception(ex.getLocalizedMessage());
			}
		}
	}

	/**
	 * This function sets the "change user" value on transaction Id
	 * during the transaction.
	 *
	 * @param poid
	 *            id of the change
	 * @throws Exception
	 *             if operation fails
	 */
	public static void setChangeOnTransaction(Context ctx, String poid)
			throws Exception {
		// An empty or null change id leaves the transaction untouched.
		if (UIUtil.isNotNullAndNotEmpty(poid)) {
			try {
				IXChangeActionServices changeActionService = XChangeActionFactory.CreateChangeActionFactory();
				changeActionService.setChangeOnTransaction(ctx, poid);
			} catch (Exception ex) {

				throw new Exception(ex.getLocalizedMessage());
			}
		}
	}

	/**
	 * This function unsets the "change user" value on transaction during the
	 * transaction.
	 *
	 * @throws Exception
	 *             if operation fails
	 */
	public static void unsetChangeOnTransaction(Context ctx)
			throws Exception {
		try {
			IXChangeActionServices changeActionService = XChangeActionFactory.CreateChangeActionFactory();
			changeActionService.unsetChangeOnTransaction(ctx);

		} catch (Exception ex) {

			throw new Exception(ex.getLocalizedMessage());
		}
	}

	public static boolean checkChangeLog(Context context)
	{
		// A non-empty "Change Id" in the context's custom data is taken to mean a change log is
		// active.
		String changeId = ContextUtil.getCustomData(context, "Change Id");

		if (changeId == null || changeId.isEmpty())
			return false;
		else
			return true;
	}

	public static void applyChangeLog(Context context, String type, boolean status, String sObjectId, String operation, String fileName) throws FoundationException
	{
		List<LWCEvent> lEvents;

		try {
			if (type != null)
			{
				// The event is logged only when the userfact starts, yet endUserfact still runs
				// when beginUserfact returns null.
				if (LWCServices.beginUserfact(context, "MODIFY", operation) != null) {
					lEvents = new ArrayList<LWCEvent>();
					// status is passed through as the LWCEvent argument that _createEvent names
					// isRelationship.
					LWCEvent lwcEvent = _createEvent(type, status, sObjectId);
					Map<String, String> opData = new HashMap<String, String>();
					// The file name is attached as operation data only when one is given.
					if (!UIUtil.isNullOrEmpty(fileName))
					{
						opData.put("fileName", fileName);
						lwcEvent.setOperationData(opData);
					}
					lEvents.add(lwcEvent);
					LWCServices.logEvents(context, lEvents);
				}
				LWCServices.endUserfact(context);
			}
		}
		catch(Exception ex) {
			System.out.println("logEvents***** failed: " + ex.getMessage());
			// Any failure is printed and rethrown wrapped in a FoundationException.
			throw new FoundationException(ex);
		}
	}

	private static LWCEvent _createEvent(String s3dxRef, boolean isRelationship, String sObjectId)
	{
		return new LWCEvent(s3dxRef, isRelationship, sObjectId, "");
	}

}
