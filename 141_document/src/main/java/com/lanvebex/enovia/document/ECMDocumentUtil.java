/*
 * Decides whether a document may be revised and switches on its change control, through the
 * change-action services that work on physical ids. Four of the five methods turn the object id
 * into a physical id and ask the service for a one-element list. The three methods that read the
 * control value treat "NA" or "NONE", in any case, as uncontrolled. The revise check also scans
 * the proposed operations of linked change actions, and the command check adds an owner, project
 * and access test. No state is kept between calls.
 */
package com.lanvebex.enovia.document;

import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperation;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.factory.XChangeActionFactory;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.changecommon.factory.ChangeCommonFactory;
import com.lanvebex.enovia.changecommon.interfaces.IResourceFactory;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class ECMDocumentUtil 
{
	
	/**
	 * Returns 1 to block the revise and 0 to allow it. It checks change actions only when the
	 * EnableReviseChangeControlCheck expression is empty or "true" and EnforceWorkUnderForDocument
	 * is empty or "false". With any other pair of values it returns 0 at once.
	 */
	public int checkIfChangeControlOrChangeInProcessForRevise(Context context, String objectId) throws Exception{
		int preventRevise = 0;
		
				
		String strCheckChangeControl = null;
		String strWorkenforce = null;
		
	
		 strCheckChangeControl = MqlUtil.mqlCommand(context, "list expression $1 select $2 dump", true, new String[] {"EnableReviseChangeControlCheck","value"});
		 strWorkenforce = MqlUtil.mqlCommand(context, "list expression $1 select $2 dump", true, new String[] {"EnforceWorkUnderForDocument","value"});
		 if((UIUtil.isNullOrEmpty(strCheckChangeControl) || strCheckChangeControl.equalsIgnoreCase("true")) && (UIUtil.isNullOrEmpty(strWorkenforce) || strWorkenforce.equalsIgnoreCase("false")))
		 {
			String strChangeActionPolicy = PropertyUtil.getSchemaProperty(context,"policy_ChangeAction");
			// These state names are resolved from the schema, so the comparisons below work on the
			// actual state names and not on the symbolic keys.
			String strChangeActionInWorkState = PropertyUtil.getSchemaProperty(context,"policy", strChangeActionPolicy, "state_InWork");
			String strChangeActionCompleteState = PropertyUtil.getSchemaProperty(context,"policy", strChangeActionPolicy, "state_Complete");
			String strChangeActionCancelledPolicy = PropertyUtil.getSchemaProperty(context,"policy_Cancelled");
			String strChangeActionCancelledState = PropertyUtil.getSchemaProperty(context,"policy", strChangeActionCancelledPolicy, "state_Cancelled");
		
				int iFlag = 0;
				String objPhysicalId = null;
				
				objPhysicalId = FrameworkUtil.getPIDfromOID(context,objectId);
	
				IXChangeActionServices services = XChangeActionFactory.CreateChangeActionFactory();
	        
				List<String> list = new ArrayList<String>();
				
				list.add(objPhysicalId);
				Map resMap = services.getChangeControlFromPidList(context, list);
				String strChangeControl = (String) resMap.get(objPhysicalId);
					
				System.out.println("##@@ strChangeControl : " + strChangeControl);
			
		
				// An uncontrolled document is never blocked, so the change-action lookup is
				// skipped.
				if ((strChangeControl.equalsIgnoreCase("NA")) || (strChangeControl.equalsIgnoreCase("NONE"))) {
					preventRevise = 0;
				} else {
					IResourceFactory iResourceFactory = ChangeCommonFactory.createResourceHandlerFactory();
            
					List resourceList = new ArrayList<>();
					resourceList.add(iResourceFactory.createBusinessObjectHandler(context, objPhysicalId));
				
					// The service returns one map for each resource. Taking the entry for the
					// single resource gives the change actions, each mapped to its list of
					// proposed operations.
					Map changeActionAndOperationsList1 = (Map) services
							.getProposedOperationAndChangeActionFromResourceList(context, resourceList)
							.get(resourceList.get(0));
				
					Iterator<IXChgAction> iterator = changeActionAndOperationsList1.keySet().iterator();
			while (iterator != null && iterator.hasNext()) {

				IXChgAction chgAction = iterator.next();
				chgAction.getChangeActionPhysicalId();
				String chgActionState = chgAction.getCurrent();				
				List<IXOperation> operationList = (List<IXOperation>) changeActionAndOperationsList1.get(chgAction);			
					
					boolean isNewMinor = false;
					for (IXOperation operation: operationList) {
						isNewMinor = XOperationType.NEW_MINOR_VERSION.equals(operation.getOperationType());							
						// A cancelled action never blocks. A new-minor-version operation blocks
						// unless its action is In Work, and any other operation blocks unless its
						// action is Complete. For example, a Complete action holding a new minor
						// version blocks, and an In Work action holding a revise operation also
						// blocks.
						if (!strChangeActionCancelledState.equals(chgActionState) && (isNewMinor && !strChangeActionInWorkState.equals(chgActionState) || (!isNewMinor && !strChangeActionCompleteState.equals(chgActionState)))) {
							iFlag = 1;
							// The break ends only the scan of this action's operations. The outer
							// loop goes on, but iFlag stays 1 once it is set.
							break;
						}	
					}
				}			
		
				if (iFlag == 1) {
					// The localized text is sent to the user as an MQL notice before the method
					// returns 1.
					String alertMsg = EnoviaResourceBundle.getProperty(context, "emxComponentsStringResource",context.getLocale(), "emxComponents.Common.Alert.DocumentCanNotBeRevised");

					MqlUtil.mqlCommand(context, "notice $1", new String[] { alertMsg });
					preventRevise = 1;
				}
				
			
		}
	}
	return preventRevise;
}
	
	/**
	 * Shows the revise commands only when the object is not under change control and the user
	 * passes canReviseDocument. For example, a value of "none" sets result to 1, and the access
	 * test then decides the outcome.
	 */
	public boolean showReviseCommands(Context context, String objectId) throws Exception{
		
		int isReviseDisplay = 1;
		String strCancelledPolicy = PropertyUtil.getSchemaProperty(context,"policy_Cancelled");
		String strCancelledState = PropertyUtil.getSchemaProperty(context,"policy", strCancelledPolicy, "state_Cancelled");
		
		String strChgActionPolicy = PropertyUtil.getSchemaProperty(context,"policy_ChangeAction");
		String strChgActionCompleteState = PropertyUtil.getSchemaProperty(context,"policy", strChgActionPolicy, "state_Complete");

		
		int result = 0;		
		
		String objPhysicalId = FrameworkUtil.getPIDfromOID(context,objectId);
		IXChangeActionServices services = XChangeActionFactory.CreateChangeActionFactory();
    	List<String> list = new ArrayList<String>();
    	
        list.add(objPhysicalId);
        Map resMap = services.getChangeControlFromPidList(context, list);
    	
		String strChangeControl = (String)resMap.get(objPhysicalId);

		System.out.println("##@@ strChangeControl : " + strChangeControl);
		if ((strChangeControl.equalsIgnoreCase("NA")) || (strChangeControl.equalsIgnoreCase("NONE")))
		   result = 1;
		
		// canReviseDocument runs only when result is 1, because the && stops at a false left side.
		if(result == 1 && canReviseDocument(context, objectId))
		{
			return true;
		}		
		return false;
	}
	
	
	/**
	 * Grants the revise to the object's owner, or to a user whose projects in the active
	 * organization include the object's project. Otherwise it checks the access summary. Any
	 * failure is thrown again as a plain Exception that keeps only the message.
	 */
	private boolean canReviseDocument(Context context, String strDocId) throws Exception 
	{		
		boolean canRevise = false;
		try
		{
			StringList objSelects = new StringList() ;
			objSelects.add("id");
			objSelects.add("name");
			objSelects.add("revision");
			objSelects.add("type");
			objSelects.add("owner");
			objSelects.add("project");
			DomainObject dobj = null;
			dobj = DomainObject.newInstance(context, strDocId);
			Map mapInfo = dobj.getInfo(context, objSelects);

			String strOwner = (String)mapInfo.get("owner");
			String strProjcet = (String)mapInfo.get("project");

			List<Map> AccessList = DomainAccess.getAccessSummaryList(context, strDocId, true);
            List<String> personProjects = PersonUtil.getProjects(context, context.getUser(), PersonUtil.getActiveOrganization(context));
			String strUserName = context.getUser();

			// Owner and project matches win at once, so the access list is only scanned when
			// neither applies.
			if(strUserName.equals(strOwner) || personProjects.contains(strProjcet))
			{
				canRevise = true;
			}
			else
			{
				for(Map<String, String> mapInfoPr: AccessList)
				{

					// Inherited access entries are ignored, so only access granted directly on
					// this object counts.
					if(UIUtil.isNullOrEmpty(mapInfoPr.get("inheritedId")))
					{
						 // An entry with a username grants access only to that user. An entry
						 // without one grants access to members of its project.
						 if(!UIUtil.isNullOrEmpty(mapInfoPr.get("username")))
						 {
							if(mapInfoPr.get("username").equals(strUserName)) {	
								canRevise = true;
							 }
						 }else if(personProjects.contains(mapInfoPr.get("project"))) {
							 	canRevise = true;
							 }
					}

				}
			}
		}
		catch (Exception e) 
		{
			throw new Exception(e.getLocalizedMessage());
		}
		return canRevise;
	}
	/**
	 * Returns true when the change-control value is anything other than NA or NONE. It returns
	 * false for a null or empty id, and also when any exception occurs, because the exception is
	 * printed and swallowed.
	 */
	public static boolean isChangeControlEnabled(Context ctx, String objectId) throws Exception {
		boolean isControlled = false;
		try {
			if (UIUtil.isNotNullAndNotEmpty(objectId)) {
			String objPhysicalId = FrameworkUtil.getPIDfromOID(ctx, objectId);
			
			IXChangeActionServices services = XChangeActionFactory.CreateChangeActionFactory();			
			List<String> list = new ArrayList<String>();			
			list.add(objPhysicalId);
			Map resMap = services.getChangeControlFromPidList(ctx, list);
			String strChangeControl = (String) resMap.get(objPhysicalId);
			
			if ((strChangeControl.equalsIgnoreCase("NA")) || (strChangeControl.equalsIgnoreCase("NONE"))) {
				isControlled = false;
			} else {
				isControlled = true;
			}
			
			}
		}catch (Exception e) {
			e.printStackTrace();
			isControlled = false;
		}
		
		return isControlled;
	}
	
	/**
	 * Passes the object's physical id to the service's set call. A null or empty id makes it do
	 * nothing, and a failure is thrown again as a new Exception that carries only the message.
	 */
	public static void enableChangeControl(Context ctx, String objectId) throws Exception {
		if (UIUtil.isNotNullAndNotEmpty(objectId)) {
			try {
				String objPhysicalId = FrameworkUtil.getPIDfromOID(ctx, objectId);
				IXChangeActionServices services = XChangeActionFactory.CreateChangeActionFactory();
				List<String> list = new ArrayList<String>();

				list.add(objPhysicalId);
				services.setChangeControlFromPidList(ctx, list);
			} catch (Exception e) {
				throw new Exception(e.getLocalizedMessage());
			}
		}
	}

}
