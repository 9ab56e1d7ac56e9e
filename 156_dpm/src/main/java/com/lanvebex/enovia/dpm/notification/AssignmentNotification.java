/*
 * Builds notifications for tasks, gates, milestones, phases, risks, opportunities and
 * test-execution objects, reading every input from the inherited controlMap. getMessageLinkURI
 * maps the object type to an app id and packs the object into a URL-encoded JSON content payload.
 * getMessageLinkURL picks one of several NotificationUtil URLs by type, and
 * generateMessageBodyJSON fills a message template's data fields. The check methods decide whether
 * to notify from the state and from the comma-separated assignee and group lists that
 * getTargetUsers and getTargetUserGroupUsers split. sendLegacyNotification can also forward the
 * event to a named JPO method.
 */
package com.lanvebex.enovia.dpm.notification;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.program.ProgramCentralConstants;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import java.net.URLEncoder;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public final class AssignmentNotification extends NotificationBase
{
	static final XLogger LOGGER =
		XLoggerFactory.getXLogger(AssignmentNotification.class);

	public AssignmentNotification(Context context ) throws Exception {
		super(context);
	}

	/**
	 * Both constants hold "Create", so the task checks and the risk checks treat a state named
	 * Create, in any case, the same way.
	 */
	protected final static String STATE_PROJECT_RISK_CREATE = "Create";
	protected final static String STATE_PROJECT_TASK_CREATE = "Create";
	/**
	 * Returns the app prefix followed by the URL-encoded JSON payload; for appId "ENOTASK_AP" the
	 * result begins "/#app:ENOTASK_AP/content:X3DContentId=%7B%22protocol%22", since URLEncoder
	 * turns { into %7B and " into %22.
	 */
	private static String buildMessageActionURI(Context context, final String physicalId,
												final String appId, final String objType) throws Exception
	{
		String actionURIPrefix = "/#app:" + appId + "/content:X3DContentId=";

		// holds the security context of the logged in user
		String securityContext = context.getRole();

		String uriConstructor = actionURIPrefix;
		String tenant = context.getTenant();
		// A missing or empty tenant is sent as the literal envId "OnPremise", so the payload
		// always carries an environment id.
		if(tenant == null || tenant.isEmpty()) {
			tenant = "OnPremise";
		}

		// create the data JSON holding the items array
		JsonObject dataJson = Json.createObjectBuilder()
												   .add("items",
														Json.createArrayBuilder()
														    .add(Json.createObjectBuilder()
														             .add("envId", tenant)
														             .add("serviceId", "3DSpace")
														             .add("objectId", physicalId)
														             .add("objectType", objType)
														             .add("SecurityContext", securityContext)
														             .build())
														    .build())
												   .build();
		// create the outer payload JSON
		JsonObject jsonPayload = Json.createObjectBuilder()
									 .add("protocol", "3DXContent")
						             .add("version", "")
						             .add("source", appId)
						             .add("widgetId", "")
						             .add("data", dataJson)
									 .build();

		String jsonPayloadString = jsonPayload.toString();
		// URLEncoder form-encodes the whole JSON text, so spaces become "+" and braces, quotes,
		// colons and commas become percent escapes, which keeps the payload intact inside the
		// fragment.
		uriConstructor += URLEncoder.encode(jsonPayloadString, "UTF-8");
		return uriConstructor;
	}

	/**
	 * Returns "" when building throws, because the exception is caught here; an objtype outside
	 * the listed types leaves appId empty and gives the prefix "/#app:/content:X3DContentId=".
	 */
	protected String getMessageLinkURI(Context context)
	{
		String uri = "";
		try {
			String physicalId = (String) controlMap.get("physicalId");
			String objType = (String) controlMap.get("objtype");
			String appId = "";

			if (ProgramCentralConstants.TYPE_TASK.equalsIgnoreCase(objType)
				|| ProgramCentralConstants.TYPE_GATE.equalsIgnoreCase(objType)
				|| ProgramCentralConstants.TYPE_MILESTONE.equalsIgnoreCase(objType)
				|| ProgramCentralConstants.TYPE_PHASE.equalsIgnoreCase(objType))
			{
				appId = "ENOTASK_AP";
			}
			else if (ProgramCentralConstants.TYPE_RISK.equalsIgnoreCase(objType))
			{
				appId = "ENORISK_AP";
			}
			else if (ProgramCentralConstants.TYPE_OPPORTUNITY.equalsIgnoreCase(objType))
			{
				appId = "ENXOPPY_AP";
			}

			uri = buildMessageActionURI(context, physicalId, appId, objType);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return uri;
	}

	/**
	 * Starts from the generic link and lets each later type check replace it, so the last matching
	 * branch wins. For objtype "Experiment" no earlier branch matches, so the generic link gets
	 * "&headerLifecycle=hide". On any exception the URL chosen so far, possibly "", is returned.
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
			// args carries the physical id and the locale's language code, and all four URL
			// builders receive the same pair.
			String[] args = { physicalId, language };		String url_3DDashboard = NotificationUtil.getURL_3DDashboard(context, args);
			LOGGER.debug("Dashboard URL: " + url_3DDashboard);
			String url_RiskWidget = NotificationUtil.getURL_RiskWidget(context, args);
			LOGGER.debug("Risk URL: " + url_RiskWidget);
			String url_Simulia = NotificationUtil.getURL_Simulia(context, args);
			LOGGER.debug("Simulia URL: " + url_Simulia);
			String url_Enovia = NotificationUtil.getURL_Enovia(context, args);
			LOGGER.debug("ENOVIA URL: " + url_Enovia);

			url = url_Enovia;

			if ( "vv_test_execution".equalsIgnoreCase(objtype) )
			{
				url = url_Simulia;
				// Off the cloud the link must name its platform, so "&x3dPlatformId=OnPremise" is
				// appended; the dashboard and risk branches apply the same rule.
				if (!UINavigatorUtil.isCloud(context)) {
					url += "&x3dPlatformId=OnPremise";
				}
			}

			if (ProgramCentralConstants.TYPE_TASK.equalsIgnoreCase(objtype)
				|| ProgramCentralConstants.TYPE_GATE.equalsIgnoreCase(objtype)
				|| ProgramCentralConstants.TYPE_MILESTONE.equalsIgnoreCase(objtype)
				|| ProgramCentralConstants.TYPE_PHASE.equalsIgnoreCase(objtype))
			{
				url = url_3DDashboard;

				if (!UINavigatorUtil.isCloud(context)) {
					url += "&x3dPlatformId=OnPremise";
				}
			}
			if ("risk".equalsIgnoreCase(objtype))
			{
				url = url_RiskWidget;

				if (!UINavigatorUtil.isCloud(context)) {
					url += "&x3dPlatformId=OnPremise";
				}
			}
			if ( "Experiment".equalsIgnoreCase(objtype) )
			{
				url += "&headerLifecycle=hide";
			}
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error("URL Error: " + e.getMessage());
		}

		return url;
	}

	/**
	 * Missing type and name become "(type)" and "(name)", and a missing user falls back to the
	 * session user, so each of these fields is always filled.
	 */
	protected JsonObject generateMessageBodyJSON(Context context)
	{
		String objType = (String) controlMap.get("objtype");
		String objName = (String) controlMap.get("objname");
		String user = (String) controlMap.get("user");
		String projectName = (String) controlMap.get("projectname");
		String nextState = (String) controlMap.get("nextstate");
		// Missing states become "", so FROM and TO always appear in the data object.
		nextState = nextState != null ? nextState : "";
		String prevState = (String) controlMap.get("prevstate");
		prevState = prevState != null ? prevState : "";

		objType = (objType == null) ? "(type)" : objType;
		objName = (objName == null) ? "(name)" : objName;
		// Example: projectname "Alpha" with objtype "Task" becomes "(Alpha)", while for
		// "Experiment" or "Project Baseline" it stays "Alpha"; an empty name stays "".
		if ( projectName == null )
			projectName = "";
		else if ( !projectName.isEmpty() && !"Experiment".equalsIgnoreCase(objType) && !"Project Baseline".equalsIgnoreCase(objType) )
			projectName = "(" + projectName + ")";

		if ( user == null || user.isEmpty() )
			user = context.getUser();
		String msg = (String)controlMap.get("DPM_NOTIFY_MSG");
		// Test-execution objects switch to a separate message key and a display label, and the
		// label is set before the i18n lookup so that the label is what gets translated.
		if ( "vv_test_execution".equalsIgnoreCase(objType) )
		{
			msg = (String)controlMap.get("SIMULIA_NOTIFY_MSG");
			objType = "V&V Test Execution Task";
		}

		String language = context.getSession().getLanguage();
		try {
			// If the lookup throws, objType keeps its untranslated value and the message is still
			// built.
			objType = EnoviaResourceBundle.getTypeI18NString(context,objType,language);
		} catch (MatrixException e) {
			e.printStackTrace();
		}

		// construct json
		JsonObject messageBodyJSON = Json.createObjectBuilder()
			.add("msg", msg)
			.add("data",
				Json.createObjectBuilder()
					.add("OBJECTTYPE", objType)
					.add("OBJECTNAME", objName)
					.add("PROJECTNAME", projectName)
					.add("USER", user)
					.add("FROM", prevState)
					.add("TO", nextState)
					.build())
			.build();
		LOGGER.debug("generateMessageBodyJSON");
		return messageBodyJSON;
	}


	/**
	 * Passes objectId, state and nextstate, in that order, to the configured JPO method. Returns
	 * true when either name is blank and nothing is invoked, and false only when the invocation
	 * throws.
	 */
	protected boolean sendLegacyNotification(Context context, String[] args)
	{
		String legacyJpo = (String) controlMap.get("LEGACY_JPO");
		String legacyMethod = (String) controlMap.get("LEGACY_METHOD");
		String[] methodargs = new String[3];
		methodargs[0] = (String) controlMap.get("objectId");
		methodargs[1] = (String) controlMap.get("state");
		methodargs[2] = (String) controlMap.get("nextstate");

		try
		{
			LOGGER.debug("sendLegacyNotification Started");

			if (null != legacyJpo && !legacyJpo.isEmpty() && null != legacyMethod && !legacyMethod.isEmpty())
			{
				JPO.invoke(context, legacyJpo, null, legacyMethod, methodargs);
			}

			LOGGER.debug("sendLegacyNotification Completed");
			return true;
		} catch (Exception e) {
			System.out.println(e.getLocalizedMessage());
			e.printStackTrace();
			LOGGER.error(e.getLocalizedMessage());
		}
		return false;
	}

	protected StringList getTargetUsers(Context context)
	{
		return getTargetUsers(context, false);
	}

	/**
	 * Splits the CSV under "assignee", or under "candidateassignee" when the flag is set. A
	 * missing key gives an empty list, "" gives one empty entry, and "a,b," gives [a, b] because
	 * String.split drops trailing empty strings. Entries are not trimmed, so "a, b" keeps the
	 * space in " b".
	 */
	protected StringList getTargetUsers(Context context, boolean isCandidateUser)
	{
		StringList userList = new StringList();
		String csv = (String)controlMap.get("assignee");
		if(isCandidateUser){
			csv = (String)controlMap.get("candidateassignee");
		}
		if (csv != null)
		{
			String[] users = csv.split(",");
			for (int i = 0; i < users.length; i++)
			{
				userList.add(users[i]);
			}
		}
		return userList;
	}
	protected StringList getTargetUserGroupUsers(Context context)
	{
		return getTargetUserGroupUsers(context, false);
	}
	/**
	 * Splits the same way as getTargetUsers, over "groupuri" or, with the flag,
	 * "candidategroupuri".
	 */
	protected StringList getTargetUserGroupUsers(Context context, boolean isCandidateUserGroue)
	{
		StringList userList = new StringList();
		String csv = (String)controlMap.get("groupuri");
		if(isCandidateUserGroue){
			csv = (String)controlMap.get("candidategroupuri");
		}
		if (csv != null)
		{
			String[] users = csv.split(",");
			for (int i = 0; i < users.length; i++)
			{
				userList.add(users[i]);
			}
		}
		System.out.println("groupURIList in getTargetUserGroupUsers :: "+userList);
		return userList;
	}

	/**
	 * Returns false when the state is Create or the first assignee is missing or empty, and true
	 * otherwise.
	 */
	protected boolean checkTaskAssign(Context context, String obj) throws Exception
	{
		boolean isAssign =true;
		String state = (String)controlMap.get("state");
		// The object is only queried when no state was passed and obj is non-empty; obj must not
		// be null, because isEmpty is called on it.
		if ( (null == state || state.isEmpty()) && !obj.isEmpty() )
		{
			// no state passed in, fall back to the object's current state
			state = new DomainObject(obj).getInfo(context, "current");
		}
		StringList assignee = (StringList) getTargetUsers(context);

		// The list is empty only when the "assignee" key is absent, which counts as no assignee.
		if (STATE_PROJECT_TASK_CREATE.equalsIgnoreCase(state) || assignee.isEmpty() || assignee.firstElement() == null || ((String)assignee.firstElement()).isEmpty())
		{
			isAssign=false;
		}
		return isAssign;
	}
	/**
	 * Unlike checkTaskAssign, this tests only the list size, so a present but blank
	 * "candidateassignee" (one "" entry) still counts as a candidate.
	 */
	protected boolean checkTaskCandidateAssignee(Context context, String obj) throws Exception
	{
		boolean isCandidateAssignee=true;
		String state = (String)controlMap.get("state");
		if ( (null == state || state.isEmpty()) && !obj.isEmpty() )
		{
			// no state passed in, fall back to the object's current state
			state = new DomainObject(obj).getInfo(context, "current");
		}
		StringList candidateAssignee = (StringList) getTargetUsers(context,true);

		if (STATE_PROJECT_TASK_CREATE.equalsIgnoreCase(state) || candidateAssignee.size()==0)
		{
			isCandidateAssignee=false;
		}
		return isCandidateAssignee;
	}
	/**
	 * Gives the same answer as checkTaskCandidateAssignee for the same input.
	 */
	protected boolean checkTaskCandidateUnAssignee(Context context, String obj) throws Exception
	{
		boolean isCandidateUnAssignee=true;
		String objectId= obj;
		isCandidateUnAssignee=checkTaskCandidateAssignee(context,objectId);
		return isCandidateUnAssignee;
	}

	/**
	 * Direct assignees or groups always qualify. Without them, candidates are consulted for key
	 * TASK_CREATE_PROMOTE, and for TASK_PROMOTE_ACTIVE_TO_REVIEW only when the object is a gate or
	 * milestone; any other key returns false.
	 */
	protected boolean checkTaskPromote(Context context, String obj) throws Exception
	{
		String key= (String)controlMap.get("key");
		StringList groupList = new StringList();
		groupList.add(ProgramCentralConstants.SELECT_IS_GATE);
		groupList.add(ProgramCentralConstants.SELECT_IS_MILESTONE);
		boolean isAssign = hasAssignee(context, obj, false);

		if (!isAssign)
		{
			if ("TASK_CREATE_PROMOTE".equalsIgnoreCase(key))
			{
				isAssign = hasAssignee(context, obj, true);
			}
			else if ("TASK_PROMOTE_ACTIVE_TO_REVIEW".equalsIgnoreCase(key))
			{
				// The gate and milestone flags come back as strings and are compared with "true"
				// ignoring case.
				Map infoMap = DomainObject.newInstance(context, obj).getInfo(context,groupList);
				String isGate = (String)infoMap.get(ProgramCentralConstants.SELECT_IS_GATE);
				String isMilestone = (String)infoMap.get(ProgramCentralConstants.SELECT_IS_MILESTONE);

				// if it's neither a gate nor a milestone then do not send notification for the candidate assignee
				if ( "true".equalsIgnoreCase(isGate) || "true".equalsIgnoreCase(isMilestone) )
				{
					isAssign = hasAssignee(context, obj, true);
				}
			}
		}

		return isAssign;
	}

	/**
	 * True when either the user list or the group list has an entry; obj plays no part. Because a
	 * blank CSV splits to [""], a key that is present but blank counts as an assignee here.
	 */
	protected boolean hasAssignee(Context context, String obj, boolean candidate) throws Exception
	{
		StringList targetUsers = getTargetUsers(context, candidate);
		StringList targetUserGroupUsers = getTargetUserGroupUsers(context, candidate);
		if (targetUsers.isEmpty() && targetUserGroupUsers.isEmpty()){
			System.out.println("hasAssignee returning FALSE...");
			return false;
		}
		System.out.println("hasAssignee returning TRUE...");
		return true;
	}

	/**
	 * Returns false only when the assignee list and the group list are each empty or start with an
	 * empty name; unlike checkTaskAssign, the state plays no part in the answer.
	 */
	protected boolean hasTaskAssigneeCandidate(Context context, String obj) throws Exception
	{
		boolean isNotification=true;
		String state = (String)controlMap.get("state");

		if ( (null == state || state.isEmpty()) && !obj.isEmpty() )
		{
			new DomainObject(obj).getInfo(context, "current");
		}

		StringList assignee = (StringList) getTargetUsers(context);

		// An absent key counts the same as an empty CSV.
		StringList groupUsers = getTargetUserGroupUsers(context);
		if ((assignee.isEmpty() || ((String)assignee.firstElement()).isEmpty()) && (groupUsers.isEmpty() || ((String)groupUsers.firstElement()).isEmpty())){
			isNotification = false;
		}
		return isNotification;
	}
	/**
	 * Follows the same fallback as checkTaskPromote: candidates are consulted only when there is
	 * no direct assignee and the key is RISK_PROMOTE.
	 */
	protected boolean checkRiskPromote(Context context, String obj) throws Exception
	{
		String key= (String)controlMap.get("key");
		boolean isAssign = hasAssignee(context, obj, false);

		if (!isAssign)
		{
			if ("RISK_PROMOTE".equalsIgnoreCase(key))
			{
				isAssign = hasAssignee(context, obj, true);
			}
		}

		return isAssign;
	}

	/**
	 * Returns false for the Create state or when the first assignee is null or empty.
	 */
	protected boolean checkRiskAssign(Context context, String obj) throws Exception
	{
		boolean isAssign =true;
		String state = (String)controlMap.get("state");
		if ( (null == state || state.isEmpty()) && !obj.isEmpty() )
		{
			// no state passed in, fall back to the object's current state
			state = new DomainObject(obj).getInfo(context, "current");
		}
		StringList assignee = (StringList) getTargetUsers(context);
		if (STATE_PROJECT_RISK_CREATE.equalsIgnoreCase(state) || (getTargetUsers(context)).firstElement() ==null ||((String)assignee.firstElement()).isEmpty()){
			isAssign=false;
		}
		return isAssign;
	}

	/**
	 * Uses the shared Create constant and the same empty-first-entry test as checkTaskAssign,
	 * without its null check.
	 */
	protected boolean checkTaskUnAssign(Context context, String obj) throws Exception
	{
		boolean isUnAssign=true;
		String state = (String)controlMap.get("state");
		if ( (null == state || state.isEmpty()) && !obj.isEmpty() )
		{
			// no state passed in, fall back to the object's current state
			state = new DomainObject(obj).getInfo(context, "current");
		}
		StringList assignee = (StringList) getTargetUsers(context);
		if (STATE_PROJECT_RISK_CREATE.equalsIgnoreCase(state) || assignee.isEmpty() || ((String)assignee.firstElement()).isEmpty()){
			isUnAssign=false;
		}
		return isUnAssign;
	}
}
