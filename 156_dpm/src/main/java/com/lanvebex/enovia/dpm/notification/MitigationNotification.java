/*
 * Builds notifications for mitigation objects and sends them to the mitigation's own assignees
 * plus the assignees of the linked risk. checkRiskAssociated rewrites controlMap so that type,
 * name and physical id describe the linked risk, and the mitigation's name becomes the project
 * name. The link URL, message body and recipient lookup then read those rewritten keys, so it must
 * run before them for the risk to be the target. The link is the risk widget URL, with no content
 * URI and no legacy call.
 */
package com.lanvebex.enovia.dpm.notification;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public final class MitigationNotification extends NotificationBase
{
	public MitigationNotification(Context context ) throws Exception {
		super(context);
	}

	protected String getMessageLinkURI(Context context)
	{
		return null;
	}

	/**
	 * Only the risk widget URL is returned, while the other two are fetched just for logging; ""
	 * is returned if any builder throws.
	 */
	protected String getMessageLinkURL(Context context)
	{
		String url = "";
		String objectId = (String) controlMap.get("objectId");
		String physicalId = (String) controlMap.get("physicalId");
		String assignee = (String) controlMap.get("assignee");
		String objtype = (String) controlMap.get("objtype");

		try
		{
			NotificationUtil.getFullName(context);

			String language = context.getLocale().getLanguage();
			String[] args = { physicalId, language };		String url_3DDashboard = NotificationUtil.getURL_3DDashboard(context, args);
			LOGGER.debug("Dashboard URL: " + url_3DDashboard);
			String url_RiskWidget = NotificationUtil.getURL_RiskWidget(context, args);
			LOGGER.debug("Risk URL: " + url_RiskWidget);
			String url_Enovia = NotificationUtil.getURL_Enovia(context, args);
			LOGGER.debug("ENOVIA URL: " + url_Enovia);

			url = url_RiskWidget;
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error("URL Error: " + e.getMessage());
		}

		return url;
	}

	protected JsonObject generateMessageBodyJSON(Context context)
	{
		String objType = (String) controlMap.get("objtype");
		String objName = (String) controlMap.get("objname");
		String user = (String) controlMap.get("user");
		String projectName = (String) controlMap.get("projectname");

		objType = (objType == null) ? "(type)" : objType;
		objName = (objName == null) ? "(name)" : objName;
		// The project name is wrapped in parentheses for every type, so "Plan A" becomes "(Plan
		// A)"; after checkRiskAssociated it holds the mitigation's name.
		if ( projectName == null )
			projectName = "";
		else if ( !projectName.isEmpty() )
			projectName = "(" + projectName + ")";

		if ( user == null || user.isEmpty() )
			user = context.getUser();
		String msg = (String)controlMap.get("DPM_NOTIFY_MSG");

		// construct json
		JsonObject messageBodyJSON = Json.createObjectBuilder()
			.add("msg", msg)
			.add("data",
				Json.createObjectBuilder()
					.add("OBJECTTYPE", objType)
					.add("OBJECTNAME", objName)
					.add("PROJECTNAME", projectName)
					.add("USER", user)
					.build())
			.build();
		LOGGER.debug("generateMessageBodyJSON");
		return messageBodyJSON;
	}


	/**
	 * Always reports success without invoking anything.
	 */
	protected boolean sendLegacyNotification(Context context, String[] args)
	{
		LOGGER.debug("sendLegacyNotification Not Required");
		return true;
	}

	protected StringList getTargetUsers(Context context)
	{
		return getTargetUsers(context, false);
	}

	/**
	 * The candidate flag is ignored. Users from the "assignee" CSV come first, followed by those
	 * returned for the object under physicalId, and duplicates are kept; if that lookup throws,
	 * the list holds only the CSV users.
	 */
	protected StringList getTargetUsers(Context context, boolean isCandidateUser)
	{
		StringList userList = new StringList();

		String csv = (String)controlMap.get("assignee");
		String riskId = (String)controlMap.get("physicalId");

		if (csv != null)
		{
			String[] users = csv.split(",");
			for (int i = 0; i < users.length; i++)
			{
				userList.add(users[i]);
			}
		}
		String riskAssignees = "";

		// also notify the assignees of the risk
		try
		{
			riskAssignees =	NotificationUtil.getAssigneesForObject(context, riskId);
		}
		catch(Exception e)
		{
			System.out.println("Unable to get Risk assignees for mitigation Notification");
			System.out.println(e.getMessage());
		}
		if (riskAssignees != null)
		{
			String[] riskAssigneeArr = riskAssignees.split(",");
			for (int i = 0; i < riskAssigneeArr.length; i++)
			{
				userList.add(riskAssigneeArr[i]);
			}
		}

		return userList;
	}
	protected boolean checkRiskAssociated(Context context, String mitigationObj)throws Exception{
		if ( (null == mitigationObj || mitigationObj.isEmpty()) )  {
			return false;
		}
		boolean isRiskAssociated=true;
		DomainObject domObj=new DomainObject(mitigationObj);
		StringList objSelects = new StringList();
		objSelects.add("type");
		objSelects.add("name");
		objSelects.add("owner");
		objSelects.add("physicalid");
		// Follows "Contributes To" relationships one level in the to direction toward Risk
		// objects, with empty where clauses and a limit of 0.
		MapList associatedRiskList= domObj.getRelatedObjects(context,"Contributes To",//relationship pattern
																"Risk",//object pattern
																objSelects, //object selects
																null,//relationshipselects
																true,//to direction
																false,//from direction
																(short) 1,//recursionLevel
																"", //object where clause
																"",//relationship where clause
																0);
		// Copied before the loop overwrites objname, so the mitigation's own name survives as the
		// project name.
		controlMap.put("projectname",(String)controlMap.get("objname"));
		// With several linked risks each pass overwrites the same keys, so the last risk in the
		// list wins. With none, only projectname changes, and the method still returns true.
		for(int i=0;i<associatedRiskList.size();i++){
			Map riskMap=(Map)associatedRiskList.get(i);
			controlMap.put("objtype",(String)riskMap.get("type"));
			controlMap.put("objname",(String)riskMap.get("name"));
			controlMap.put("physicalId",(String)riskMap.get("physicalid"));
		}
		return isRiskAssociated;
	}
	protected StringList getTargetUserGroupUsers(Context context)
	{
		return getTargetUserGroupUsers(context, false);
	}
	/**
	 * Returns null rather than a list, so this notification adds no group recipients.
	 */
	protected StringList getTargetUserGroupUsers(Context context, boolean isCandidateUserGroue)
	{
		return null;
	}
}
