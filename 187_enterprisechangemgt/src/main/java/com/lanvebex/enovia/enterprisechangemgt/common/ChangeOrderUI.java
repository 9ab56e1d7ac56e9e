/*
 * Supplies change order screens with data read from the database: the policies a type may use,
 * with a requested one placed first; this object's custom history, filtered by action and
 * formatted for display; the Assigned inbox tasks on the object's open routes that the logged-in
 * user may act on; members of route templates with a given purpose; and the route templates the
 * user may pick. Instance methods read the object this instance stands for through getId(context)
 * and getInfo. The route template search merges the company tree with the person's own templates
 * and then filters them by the business units and departments returned by getBURelatedToPerson.
 * The task lookup checks role and group assignment with an MQL query in isRoleOrGroupAssigned.
 */
package com.lanvebex.enovia.enterprisechangemgt.common;

import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.common.Person;
import com.calnera.apps.common.RouteTemplate;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.domain.util.i18nNow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.Policy;
import matrix.db.PolicyItr;
import matrix.db.PolicyList;
import matrix.util.Pattern;
import matrix.util.SelectList;
import matrix.util.StringList;

public class ChangeOrderUI extends ChangeManagement {

	/**
	 * Select expressions for task attributes and for the Project Task assignee. They are built
	 * once per instance from inherited schema names and passed to getRelatedObjects in
	 * getCurrentAssignedTasksOnObject.
	 */
	private final String SELECT_ATTRIBUTE_ROUTE_NODE_ID = "attribute[" + ATTRIBUTE_ROUTE_NODE_ID + "]";
	private final String SELECT_ATTRIBUTE_SCHEDULED_COMPLETION_DATE = "attribute["
			+ ATTRIBUTE_SCHEDULED_COMPLETION_DATE + "]";
	private final String SELECT_ATTRIBUTE_ROUTE_TASK_USER = "attribute[" + ATTRIBUTE_ROUTE_TASK_USER
			+ "]";
	private final String SELECT_ROUTE_TASK_ASSIGNEE_ID = "from[" + RELATIONSHIP_PROJECT_TASK + "].to.id";
	private final String SELECT_ROUTE_TASK_ASSIGNEE_TYPE = "from[" + RELATIONSHIP_PROJECT_TASK + "].to.type";
	private final String SELECT_ROUTE_TASK_ASSIGNEE_NAME = "from[" + RELATIONSHIP_PROJECT_TASK + "].to.name";
	private final String SELECT_ATTRIBUTE_ROUTE_ACTION = "attribute[" + ATTRIBUTE_ROUTE_ACTION + "]";
	private final String SELECT_ATTRIBUTE_TITLE = "attribute[" + ATTRIBUTE_TITLE + "]";
	private final String SELECT_ATTRIBUTE_ROUTE_INSTRUCTIONS = "attribute["
			+ ATTRIBUTE_ROUTE_INSTRUCTIONS + "]";
	private final String INFO_TYPE_ACTIVATED_TASK = "activatedTask";
	private final String SELECT_ATTRIBUTE_ACTUAL_COMPLETION_DATE = "attribute["
			+ ATTRIBUTE_ACTUAL_COMPLETION_DATE + "]";
	private final String SELECT_ATTRIBUTE_TASK_ESTIMATED_FINISH_DATE = "attribute["
			+ ATTRIBUTE_TASK_ACTUAL_FINISH_DATE + "]";
	/**
	 * Due Date is resolved here from its symbolic name, while the other attribute names come from
	 * inherited constants.
	 */
	private final String ATTRIBUTE_DUE_DATE = PropertyUtil.getSchemaProperty("attribute_DueDate");
	private final String SELECT_ATTRIBUTE_DUE_DATE = "attribute[" + ATTRIBUTE_DUE_DATE + "]";
	private final String SELECT_ATTRIBUTE_TASK_ACTUAL_FINISH_DATE = "attribute["
			+ ATTRIBUTE_TASK_ACTUAL_FINISH_DATE + "]";
	/**
	 * These four selects follow Route Task from an inbox task to its route, so each task map
	 * returned later also carries the route's owner, name, id and type.
	 */
	private final String SELECT_ROUTE_OWNER = "relationship[" + RELATIONSHIP_ROUTE_TASK + "].to.owner";
	private final String SELECT_ROUTE_NAME = "relationship[" + RELATIONSHIP_ROUTE_TASK + "].to.name";
	private final String SELECT_ROUTE_ID = "relationship[" + RELATIONSHIP_ROUTE_TASK + "].to.id";
	private final String SELECT_ROUTE_TYPE = "relationship[" + RELATIONSHIP_ROUTE_TASK + "].to.type";
	public static String RESOURCE_BUNDLE_COMPONENTS_STR = "emxComponentsStringResource";
	/**
	 * Keys of the map returned by getPolicies: FIELD_CHOICES holds actual policy names and
	 * FIELD_DISPLAY_CHOICES holds their translated labels at the same index.
	 */
	public static String FIELD_CHOICES = "field_choices";
	public static String FIELD_DISPLAY_CHOICES = "field_display_choices";

	public ChangeOrderUI() throws Exception {
	}

	public ChangeOrderUI(String objId) throws Exception {
		super(objId);
	}

	/**
	 * Convenience overload that keeps the formal change policy in the list.
	 */
	public HashMap getPolicies(Context context, String text, String policy) throws Exception {
		return getPolicies(context, text, policy, false);
	}

	public HashMap getPolicies(Context context, String symbolicType, String policy, boolean excludeFormalChange)
			throws Exception {
		HashMap policiesMap = new HashMap();
		StringList fieldDisplayChoices;
		StringList fieldChoices;
		String actualType = "";
		// A value such as "_selectedType:TypeA,TypeB" names the type directly, and only its first
		// entry is used. Any other value is treated as a symbolic name and resolved to the actual
		// type.
		if (symbolicType.startsWith("_selectedType:")) {
			String type = symbolicType.split("_selectedType:")[1];
			StringList split = FrameworkUtil.split(type, ",");
			actualType = (String) split.get(0);
		} else {
			actualType = PropertyUtil.getSchemaProperty(context, symbolicType);
		}
		String language = context.getSession().getLanguage();
		try {
			// The type is opened only long enough to fetch its policy list, and the iterator then
			// walks that fetched list after close.
			BusinessType businessType = new BusinessType(actualType, context.getVault());
			businessType.open(context);
			PolicyList policies = businessType.getPolicies(context);
			PolicyItr policyItr = new PolicyItr(policies);
			businessType.close(context);
			Policy curPolicy = new Policy();
			fieldDisplayChoices = new StringList(policies.size());
			fieldChoices = new StringList(policies.size());
			while (policyItr.next()) {
				curPolicy = policyItr.obj();
				String policyName = curPolicy.getName();
				// Both lists are filled in step, so a name and its label share an index. When
				// excludeFormalChange is set, the formal change policy is skipped with a
				// case-insensitive compare.
				String policyNameTrans = i18nNow.getAdminI18NString("Policy", policyName, language);

				if (excludeFormalChange && ChangeConstants.POLICY_FORMAL_CHANGE.equalsIgnoreCase(policyName))
					continue;
				fieldChoices.add(policyName);
				fieldDisplayChoices.add(policyNameTrans);

			}

			// Puts the requested policy first by swapping it with entry 0, so the field defaults
			// to it. For choices [A, B, C] and policy C, index 2 is swapped with 0, giving [C, B,
			// A]. Index 0 needs no change, and -1 (not found) keeps the order as read.
			int indexPolicy = fieldChoices.indexOf(policy);
			if (indexPolicy > 0) {
				String tempDispName = (String) fieldDisplayChoices.get(indexPolicy);
				String tempPolicyName = (String) fieldChoices.get(indexPolicy);
				fieldDisplayChoices.setElementAt(fieldDisplayChoices.get(0), indexPolicy);
				fieldChoices.setElementAt(fieldChoices.get(0), indexPolicy);
				fieldDisplayChoices.setElementAt(tempDispName, 0);
				fieldChoices.setElementAt(tempPolicyName, 0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new FrameworkException(ex.getMessage());
		}
		policiesMap.put(FIELD_CHOICES, fieldChoices);
		policiesMap.put(FIELD_DISPLAY_CHOICES, fieldDisplayChoices);
		return policiesMap;
	}

	public StringList getCustomHistory(Context context) throws Exception {
		StringList historyList=null;
		// Reads the history.custom select of this object. A null result becomes an empty list, so
		// callers can loop without a null check.
		BusinessObject businessObj = new BusinessObject(getId(context));
		StringList selectable = new StringList(1);
		selectable.addElement("history.custom");
		BusinessObjectWithSelect objWithSelect = businessObj.select(context, selectable);

		historyList = objWithSelect.getSelectDataList("history.custom");
		if (historyList == null) {
			historyList = new StringList();
		}
		return historyList;
	}

	/**
	 * Keeps, in their original order, the non-empty entries that contain action anywhere as a
	 * case-sensitive substring. An action that is part of a longer action name therefore matches
	 * entries for both.
	 */
	public StringList getFilteredHistoryBasedOnAction(StringList customHistoryList, String action) throws Exception {
		StringList filteredList = new StringList();
		for (int i = 0; i < customHistoryList.size(); i++) {
			String history = (String) customHistoryList.get(i);
			if (!ChangeUtil.isNullOrEmpty(history)) {
				if (history.indexOf(action) > -1) {
					filteredList.addElement(history);
				}

			}
		}
		return filteredList;
	}

	public MapList getFilteredHistoryBasedOnAction(Context context, String strTimeZone, StringList customHistoryList,
			String action) throws Exception {
		Map tempMap = new HashMap();
		MapList filteredMapList = new MapList();
		String language = context.getSession().getLanguage();
		String state = null;
		String strDate = null;
		String strAction = null;
		String strDescription = null;
		int userIndex = -1;
		int timeIndex = -1;
		int stateIndex = -1;
		int commentIndex = -1;
		// strTimeZone is parsed as a Double offset, so null or non-numeric text throws before any
		// entry is read.
		double clientTZOffset = (new Double(strTimeZone)).doubleValue();
		int dateFormat = PersonUtil.getPreferenceDateFormatValue(context);
		boolean displayTime = true;
		// The label is looked up once for all entries, under a key made from the action with
		// spaces turned into underscores. For example, "Some Action" becomes
		// "EnterpriseChangeMgt.History.Some_Action".
		String resKey = "EnterpriseChangeMgt.History." + action.replace(' ', '_');
		String policyName = getPolicy(context).getName();
		strAction = EnoviaResourceBundle.getProperty(context, ChangeConstants.RESOURCE_BUNDLE_ENTERPRISE_STR,
				context.getLocale(), resKey);
		for (int i = 0; i < customHistoryList.size(); i++) {
			String history = (String) customHistoryList.get(i);
			if (!ChangeUtil.isNullOrEmpty(history)) {
				if (history.indexOf(action) > -1) {
					// Each matching entry must contain "user:", "time:", "state:" and "comment:"
					// in that order. Each value starts one space after its marker and ends two
					// characters before the next marker. For "user: u1  time: t1 ...", userIndex 0
					// and timeIndex 10 give substring(6, 8) = "u1". A missing marker gives -1, and
					// substring then throws.
					userIndex = history.indexOf("user:");
					timeIndex = history.indexOf("time:");
					stateIndex = history.indexOf("state:");
					commentIndex = history.indexOf("comment:");
					String strUser = history.substring(userIndex + 6, timeIndex - 2);
					strDate = history.substring(timeIndex + 6, stateIndex - 2);
					state = history.substring(stateIndex + 7, commentIndex - 2);
					// The description starts at the marker itself, so it keeps the "comment:"
					// prefix.
					strDescription = history.substring(commentIndex);
					try {
						// If the full name lookup fails, the raw user name from the entry is
						// shown.
						strUser = PersonUtil.getFullName(context, strUser);
					} catch (Exception e) {
						// keep the raw user name
					}
					// The date is formatted with the user's date preference and the client offset,
					// time included. The state is translated against this object's policy.
					tempMap.put("Date", eMatrixDateFormat.getFormattedDisplayDateTime(strDate, displayTime, dateFormat,
							clientTZOffset, context.getLocale()));
					tempMap.put("Person", strUser);
					tempMap.put("Action", strAction);
					tempMap.put("State", i18nNow.getStateI18NString(policyName, state.trim(), language));
					tempMap.put("Description", strDescription);
				}
			}
			// tempMap is filled only for matching entries, so exactly one map is added per match,
			// and a fresh map is started after each add.
			if (!tempMap.isEmpty()) {
				filteredMapList.add(tempMap);
				tempMap = new HashMap();
			}
		}
		return filteredMapList;
	}

	/**
	 * Returns the Assigned inbox tasks on this object's open routes that the logged-in user can
	 * act on. Each task is tagged with the action the screen should offer and a zero-based
	 * serialNumber. Failures are printed and rethrown as FrameworkException.
	 */
	public MapList getCurrentAssignedTasksOnObject(Context context) throws Exception {
		try {
			MapList mlAssignedTask = new MapList();

			StringList infoTaskSelects = null;
			String routeNodeRelPattern = null;
			// getTo and getFrom are always opposites. The route expansion passes them as (getFrom,
			// getTo) to follow Object Route outward from this object. The task expansion passes
			// (getTo, getFrom) to reach tasks that point at the route.
			boolean getTo = true;
			boolean getFrom = !getTo;
			String relationshipPattern = null;
			MapList mlReviewInboxTask = null;

			String personName = context.getUser();

			String taskAssignedState = PropertyUtil.getSchemaProperty(context, "Policy", POLICY_INBOX_TASK,
					"state_Assigned");

			String completeRouteState = PropertyUtil.getSchemaProperty(context, "Policy", POLICY_ROUTE,
					"state_Complete");
			String attrCurrentRouteNode = PropertyUtil.getSchemaProperty(context, "attribute_CurrentRouteNode");
			String currentRouteNodeSelect = "attribute[" + attrCurrentRouteNode + "]";
			
			MapList mapListObject = new MapList(); 
			StringList slSelectables = new StringList();
			slSelectables.add(DomainConstants.SELECT_NAME);
			slSelectables.add(DomainConstants.SELECT_CURRENT);
			slSelectables.add(DomainConstants.SELECT_POLICY);
			
			// Only this object is processed. It is wrapped in a one-element list, with its id
			// added under the "id" key that the loop reads.
			Map objectMap = getInfo(context,slSelectables);
			objectMap.put(DomainObject.SELECT_ID, getId(context));
			mapListObject.add(objectMap);
			
			MapList returnMap =null; 
			
			StringList busName = new StringList(4);
			busName.addElement(SELECT_ROUTE_OWNER);
			busName.addElement(SELECT_ROUTE_NAME);
			busName.addElement(SELECT_ROUTE_ID);
			busName.addElement(SELECT_ROUTE_TYPE);

			StringList objectSelects = null;
			StringList objectWhereSelects = null;
			Map mapRouteObj = null;

			for (Iterator itrObjects = mapListObject.iterator(); itrObjects.hasNext();) {

				mapRouteObj = (Map) itrObjects.next();
				String objectId = (String) mapRouteObj.get("id");
				String currentPolicyState = (String) mapRouteObj.get("current");
				String policyName = (String) mapRouteObj.get("policy");
				// The state and policy are converted to their symbolic forms because the route
				// filter below compares the connection's base policy and base state attributes
				// against them.
				String strCurrent = FrameworkUtil.reverseLookupStateName(context, policyName,
						currentPolicyState); 
				String aliasName = FrameworkUtil.getAliasForAdmin(context, "Policy", policyName, false);		
				DomainObject domParentObj = DomainObject.newInstance(context, objectId);
				
				relationshipPattern = DomainObject.RELATIONSHIP_OBJECT_ROUTE;
				String typePattern = DomainObject.TYPE_ROUTE;
				objectWhereSelects = new StringList();

				routeNodeRelPattern = relationshipPattern;
				short nRecurse = 1;
				objectSelects = new StringList(); 
				objectSelects.add(DomainConstants.SELECT_ID);
				objectSelects.add("name");
				objectSelects.add("owner");
				objectSelects.add(currentRouteNodeSelect); 
				
				// only routes started for the object's current policy state
				String routewhereSelect = "attribute["+ATTRIBUTE_ROUTE_BASE_POLICY+"]=='"
						+aliasName + "' && attribute["+ATTRIBUTE_ROUTE_BASE_STATE+"]=='"+strCurrent+"'";  
				
				// The object where clause drops routes in the Complete state. routewhereSelect is
				// applied as the relationship where clause, so routes started in another state of
				// the object are not returned. objectWhereSelects goes in as the empty
				// relationship select list.
				returnMap = domParentObj
						.getRelatedObjects(context, routeNodeRelPattern, typePattern, objectSelects,
								objectWhereSelects, getFrom, getTo, nRecurse, "current != '" + completeRouteState + "'",
								routewhereSelect ); 
				
				Map routeInfo = null;
				for (Iterator itrRouteObjects = returnMap.iterator(); itrRouteObjects.hasNext();) {
					{ 
						routeInfo = (Map) itrRouteObjects.next();
						String id = (String)routeInfo.get(DomainObject.SELECT_ID);   
						DomainObject domRouteObject = DomainObject.newInstance(context, id); 
						relationshipPattern = RELATIONSHIP_ROUTE_TASK;
						String inboxObj = TYPE_INBOX_TASK;
						infoTaskSelects = new StringList();
						infoTaskSelects.add(DomainConstants.SELECT_NAME);
						infoTaskSelects.add(DomainConstants.SELECT_ID);
						infoTaskSelects.addElement(DomainConstants.SELECT_DESCRIPTION);
						infoTaskSelects.addElement(DomainConstants.SELECT_OWNER);
						infoTaskSelects.addElement(DomainConstants.SELECT_CURRENT);
						infoTaskSelects.add(SELECT_ATTRIBUTE_ROUTE_ACTION);
						infoTaskSelects.add(SELECT_ATTRIBUTE_ROUTE_NODE_ID);
						infoTaskSelects.add(SELECT_ATTRIBUTE_SCHEDULED_COMPLETION_DATE);
						infoTaskSelects.add(SELECT_ATTRIBUTE_TITLE);
						infoTaskSelects.add(SELECT_ATTRIBUTE_ACTUAL_COMPLETION_DATE);
						infoTaskSelects.add(SELECT_ATTRIBUTE_ROUTE_INSTRUCTIONS);
						infoTaskSelects.add(SELECT_ATTRIBUTE_DUE_DATE);
						infoTaskSelects.add(SELECT_ATTRIBUTE_TASK_ACTUAL_FINISH_DATE);
						infoTaskSelects.add(SELECT_ATTRIBUTE_TASK_ESTIMATED_FINISH_DATE);
						infoTaskSelects.add(SELECT_ROUTE_TASK_ASSIGNEE_ID);
						infoTaskSelects.add(SELECT_ROUTE_TASK_ASSIGNEE_TYPE);
						infoTaskSelects.add(SELECT_ROUTE_TASK_ASSIGNEE_NAME);
						infoTaskSelects.add(SELECT_ATTRIBUTE_ROUTE_TASK_USER);
						// Reads only tasks in the Assigned state, one level along Route Task.
						mlReviewInboxTask = domRouteObject.getRelatedObjects(context,
								relationshipPattern, inboxObj, infoTaskSelects, new StringList(), getTo, getFrom,
								(short) 1, "current == '" + taskAssignedState + "'", "");
						MapList mlRouteInboxTask = new MapList();
						Map routeTaskInfoMap = null;
						for (Iterator itrObjects1 = mlReviewInboxTask.iterator(); itrObjects1.hasNext();) {
							routeTaskInfoMap = (Map) itrObjects1.next();
							String strObjectId = (String) routeTaskInfoMap.get(DomainObject.SELECT_ID);
							DomainObject domRouteTaskObj = DomainObject.newInstance(context, strObjectId);
							// Adds the route owner, name, id and type to each task map. Tasks
							// without a Project Task assignee id are dropped at this point.
							Map routeTaskValueMap = domRouteTaskObj.getInfo(context, busName);
							routeTaskInfoMap.putAll(routeTaskValueMap);
							if (routeTaskInfoMap.get(SELECT_ROUTE_TASK_ASSIGNEE_ID) != null) {
								mlRouteInboxTask.add(routeTaskInfoMap);
							}

						}

						Iterator itrRouteTask = mlRouteInboxTask.iterator();
						String assigneeName = "";
						while (itrRouteTask.hasNext()) {
							Map routeTaskAssigneeMap = (Map) itrRouteTask.next();
							// A Person assignee qualifies only when its name equals the logged-in
							// user: Approve tasks get "IT-Approve" and any other action gets
							// "IT-Complete". For other assignee types, the Route Task User
							// attribute holds a symbolic name, which is resolved and checked with
							// isRoleOrGroupAssigned to give "IT-Accept". Tasks that do not qualify
							// are skipped by continue before tagging.
							if (DomainObject.TYPE_PERSON
									.equals((String) routeTaskAssigneeMap.get(SELECT_ROUTE_TASK_ASSIGNEE_TYPE))) {
								assigneeName = (String) routeTaskAssigneeMap.get(SELECT_ROUTE_TASK_ASSIGNEE_NAME);
								if (personName.equals(assigneeName)) {
									String routeTaskAction = (String) routeTaskAssigneeMap
											.get(SELECT_ATTRIBUTE_ROUTE_ACTION);
									if ("Approve".equals(routeTaskAction)) {
										routeTaskAssigneeMap.put("ValidApprovalStatusAction", "IT-Approve");
									} else {
										routeTaskAssigneeMap.put("ValidApprovalStatusAction", "IT-Complete");
									}
								} else
									continue;
							} else {
								String assigneeUsers = (String) routeTaskAssigneeMap
										.get(SELECT_ATTRIBUTE_ROUTE_TASK_USER);
								assigneeUsers = PropertyUtil.getSchemaProperty(context, assigneeUsers);
								if (isRoleOrGroupAssigned(context, personName, assigneeUsers)) {
									routeTaskAssigneeMap.put("ValidApprovalStatusAction", "IT-Accept");
								} else {
									continue;
								}
							}
							// These tags tie each task back to this object and its current state
							// for the caller.
							routeTaskAssigneeMap.put("infoType", INFO_TYPE_ACTIVATED_TASK);
							routeTaskAssigneeMap.put("parentObjectId", objectId);
							routeTaskAssigneeMap.put("parentObjectState", currentPolicyState);
							mlAssignedTask.add(routeTaskAssigneeMap);
						}
					}

				}
			}
			// serialNumber is the zero-based position in the final list; three tasks get "0", "1"
			// and "2".
			Iterator itrMaplist = mlAssignedTask.iterator();
			int count = 0;

			while (itrMaplist.hasNext()) {
				Map mapListLocalObj = (Map) itrMaplist.next();
				mapListLocalObj.put("serialNumber", String.valueOf(count));
				count++;
			}

			return mlAssignedTask;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new FrameworkException(ex.getMessage());
		}
	}

	/**
	 * Tells whether the person name appears in, or is assigned to an entry of, the comma-separated
	 * params. A null context or a blank name throws, and blank params return false.
	 */
	public boolean isRoleOrGroupAssigned(Context context, String name, String params) throws Exception {
		if (context == null) {
			throw new Exception("Invalid context");
		}
		if (name == null || "".equals(name.trim())) {
			throw new Exception("Invalid name");
		}
		if (params == null || "".equals(params.trim())) {
			return false;
		}

		StringList valuesList = FrameworkUtil.split(params, ",");
		// A direct match of the name in the list returns true without running a query.
		if (valuesList.contains(name)) {
			return true;
		} else {
			// Builds one MQL print command with a placeholder per entry, so the values are passed
			// as arguments. For params "R1,G1" the command is "print person $1 select  $2 $3 dump"
			// with arguments [name, "isassigned[R1]", "isassigned[G1]"].
			StringBuffer cmd = new StringBuffer(64);
			cmd.append("print person $1 select ");

			List list = new ArrayList();
			list.add(name);
			Iterator iter = valuesList.iterator();
			int j = 2;
			while (iter.hasNext()) {
				String attr = (String) iter.next();
				list.add("isassigned[" + attr + "]");
				cmd.append(" $");
				cmd.append(new Integer(j++));
			}
			cmd.append(" dump");

			String isRoleOrGroupAssigned = MqlUtil.mqlCommand(context, cmd.toString(), true, list);
			// The dump holds one boolean per entry. Any TRUE, checked case-insensitively, counts,
			// so assignment to a single entry is enough.
			if (isRoleOrGroupAssigned != null && isRoleOrGroupAssigned.toUpperCase().indexOf("TRUE") != -1) {
				return true;
			} else {
				return false;
			}
		}
	}

	public String getMembersBasedOnPurpose(Context context, String routeTemplatePurpose) throws Exception {
		// Selects the names of persons connected by Route Node to the latest revision of route
		// templates. Those templates are linked to this object by Object Route, and their Route
		// Base Purpose equals routeTemplatePurpose, which is inserted unquoted.
		String getRouteNodeUsers = "from[" + RELATIONSHIP_OBJECT_ROUTE + "|to.type=='" + TYPE_ROUTE_TEMPLATE
				+ "' && to.revision == to.last && " + "attribute[" + ATTRIBUTE_ROUTE_BASE_PURPOSE + "]=="
				+ routeTemplatePurpose + "].to." + "from[" + RELATIONSHIP_ROUTE_NODE + "|to.type==" + TYPE_PERSON
				+ "].to.name";
		String getChangeAction = getId(context);
		String strMemberNames = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
				new String[] { getChangeAction, getRouteNodeUsers });
		// The dump is a comma-separated list of names. Each name is rendered as a person icon
		// followed by the full name.
		StringList slMembersList = FrameworkUtil.split(strMemberNames, ",");
		StringBuffer sb = new StringBuffer(1024);
		Iterator itr = null;
		boolean isfirst = true;
		int i = 0;
		if (slMembersList.size() > 0) {
			itr = slMembersList.iterator();
			while (itr.hasNext()) {
				if (isfirst) {
					isfirst = false;
				} else {
					// i counts the names on the current line: after every third name a <br/>
					// starts a new line, and otherwise three non-breaking spaces separate names.
					// Five names give n1, n2, n3, then <br/>, then n4, n5.
					sb = i == 3 ? sb.append("<br/>") : sb.append("&#160;&#160;&#160;");
				}
				sb.append(
						"<img border=\"0\" src=\"images/iconSmallPerson.gif\"/>" + PersonUtil.getFullName(context, itr.next().toString()));
				i = i == 3 ? 1 : i + 1;
			}
		}
		return sb.toString();

	}

	/**
	 * Uses the same selection as getMembersBasedOnPurpose but without the latest-revision
	 * condition, and returns the raw names as a list instead of HTML.
	 */
	public StringList getRouteTemplateMembersBasedOnPurpose(Context context, String routeTemplatePurpose)
			throws Exception {
		String routeTemplateMembers = "from[" + RELATIONSHIP_OBJECT_ROUTE + "|to.type=='" + TYPE_ROUTE_TEMPLATE
				+ "' && " + "attribute[" + ATTRIBUTE_ROUTE_BASE_PURPOSE + "]==" + routeTemplatePurpose + "]." + "to."
				+ "from[" + RELATIONSHIP_ROUTE_NODE + "|to.type==" + TYPE_PERSON + "].to.name";

		String changeActionId = getId(context);
		String strMemberNames = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
				new String[] { changeActionId, routeTemplateMembers });

		StringList slMembersList = FrameworkUtil.split(strMemberNames, ",");
		return slMembersList;

	}
	
	/**
	 * Collects route templates from the user's company tree and from the person's own connections,
	 * then keeps those the user may use. The result is a list of maps with the selects below.
	 */
	public Object getRouteTemplates(Context context, String queryStringParams) throws Exception
	{
		String rptrSelect = "to[" + RELATIONSHIP_ROUTE_TEMPLATES + "].from.id";
		String rptName = "to[" + RELATIONSHIP_ROUTE_TEMPLATES + "].from.name";
		String rptType = "to[" + RELATIONSHIP_ROUTE_TEMPLATES + "].from.type";
		String OwnerCompanyAttr =  RouteTemplate.SELECT_OWNING_ORGANIZATION_ID;
		
		
		
		String rptWhere = queryStringParams;
		 
		 // When the caller's filter contains the exact text "current == Active", latest==TRUE is
		 // added; otherwise revision==last is added. A null filter uses revision==last alone.
		 if(rptWhere != null){
			if(rptWhere.indexOf(DomainConstants.SELECT_CURRENT+" == Active") != -1) {
				rptWhere += " && latest==TRUE";
			}
			else {
				rptWhere += " && revision==last";
			}
		
		}else rptWhere = "revision==last";
		
		SelectList selectStmts = new SelectList();
		selectStmts.add("name");
		selectStmts.add("description");
		selectStmts.add("revision");
		selectStmts.add("owner");
		selectStmts.add(RouteTemplate.SELECT_ROUTE_TEMPLATES_TYPE);
		selectStmts.add(RouteTemplate.SELECT_OWNING_ORGANIZATION_ID); //owning organization
		selectStmts.add("type");
		selectStmts.add("id");
		selectStmts.add(rptrSelect);
        selectStmts.add(rptName);
        selectStmts.add(rptType);
        selectStmts.add(RouteTemplate.SELECT_RESTRICT_MEMBERS);
        selectStmts.add(RouteTemplate.SELECT_OWNING_ORGANIZATION_NAME);
		MapList routeTemplateList = new MapList(); 
		MapList finalRouteTemplates = new MapList();
		
		try {
            //Route templates under the user's company and its business units and departments
            String sMyCompanyId = PersonUtil.getUserCompanyId(context);
            // This one object is reused: it points at the company first and at the person later.
            DomainObject domPerson = DomainObject.newInstance(context); 
            Pattern relPattern = new Pattern(RELATIONSHIP_ROUTE_TEMPLATES);
            relPattern.addPattern(DomainConstants.RELATIONSHIP_DIVISION);
            relPattern.addPattern(RELATIONSHIP_COMPANY_DEPARTMENT);
            Pattern objTypePattern = new Pattern(TYPE_ROUTE_TEMPLATE);
            objTypePattern.addPattern(DomainConstants.TYPE_BUSINESS_UNIT);
            objTypePattern.addPattern(DomainConstants.TYPE_DEPARTMENT);
            Pattern relTypePattern = new Pattern(RELATIONSHIP_ROUTE_TEMPLATES);
            Pattern objTypePattern1 = new Pattern(TYPE_ROUTE_TEMPLATE);
            // Recursion level 0 expands all levels through divisions and departments. The trailing
            // type and relationship patterns keep only Route Template objects reached by Route
            // Templates, so organization nodes are traversed but not returned. Without a company
            // id, this source is skipped.
            if(sMyCompanyId != null) {	
	            domPerson.setId(sMyCompanyId);
				
				routeTemplateList = domPerson.getRelatedObjects(context, //context
						relPattern.getPattern(),	// relationship pattern
						objTypePattern.getPattern(), //object pattern
						selectStmts, 		//object selects
						null, 	//relationship selects
						false, //to direction   to side direction  OFF
						true, 	//from direction  from side direction ON
						(short)0,  // recursion level
						rptWhere,	//object where clause
						null,
						objTypePattern1, // object types
						relTypePattern, // rel type
						null);
				}

			// The second source is the route templates connected directly to the logged-in person,
			// one level deep.
			domPerson.setId(PersonUtil.getPersonObjectID(context));
			MapList expSelw;
			short processLevels=1;
			short recurseToLevel=(short) 0;
			StringList relSelects = new StringList();
			SelectList expandin = selectStmts; 
			
			// The expansion iterator is read inside a transaction and is converted and closed
			// before commit. On failure, the iterator is closed and the transaction aborted before
			// the exception is rethrown.
			ContextUtil.startTransaction(context, false);

			ExpansionIterator expItr = null;
			try {
			expItr = domPerson.getExpansionIterator(context,// context
					RELATIONSHIP_ROUTE_TEMPLATES,//relationship pattern
					TYPE_ROUTE_TEMPLATE,//object pattern 
					expandin,// object selects
					relSelects,//relationship selects
					false,// to direction   to side direction  OFF
					true,// from direction  from side direction ON
					processLevels,// recursion level
					rptWhere,//object where clause
					null,//relationship where clause
					recurseToLevel,
					false,
					false,
					(short)100,
					false);
			expSelw =  FrameworkUtil.toMapList(expItr, recurseToLevel, null, null, null, null);
			expItr.close();
			expItr = null;
			} catch (Exception e) {
				try {
					if (expItr != null) {
						expItr.close();
					}
				} finally {
					ContextUtil.abortTransaction(context);
				}
				throw e;
			}

			ContextUtil.commitTransaction(context);
			
			// Person templates are appended after the company ones with no de-duplication, so a
			// template reachable both ways appears twice.
			int routeTemplateListSize = expSelw.size();          
			for(int i=0; i<routeTemplateListSize; i++){	
				routeTemplateList.add(expSelw.get(i));
	         }
			/*Filter out route templates owned by a business unit or department
			 the person does not belong to*/
			ArrayList buList = getBURelatedToPerson(context); 
			
			
			Iterator itr = routeTemplateList.iterator();
			String user = context.getUser();
			while(itr.hasNext()){
				 String owningOrgType = "";
				 Map map  = (Map) itr.next();
				 // Removes the "level" key that the expansion adds, leaving only the selected data
				 // in each map.
				 map.remove("level");
				
				 String id = (String)map.get(OwnerCompanyAttr);
				 String busUnitType = PropertyUtil.getSchemaProperty(context,"type_BusinessUnit");
				 String divisionType = PropertyUtil.getSchemaProperty(context,"type_Department");
				 
				 // Templates the user owns are always kept. Those owned by a Business Unit or
				 // Department are kept only when that organization's id is in buList. Templates
				 // with any other owning organization type are kept.
				 if(id != null && !"".equals(id)){
					 DomainObject domClassObj = DomainObject.newInstance(context, id);
					 owningOrgType = domClassObj.getInfo(context, DomainObject.SELECT_TYPE);
				 }
				 if(user.equals((String)map.get("owner"))){
					 finalRouteTemplates.add(map);
				 }
				 else if(busUnitType.equals(owningOrgType)){
					 if(buList.contains(id)){
						 finalRouteTemplates.add(map);
					 }
				 }
				 else if(divisionType.equals(owningOrgType)){
					 if(buList.contains(id)){
						finalRouteTemplates.add(map);
					 }
				 }
				 else{
					 finalRouteTemplates.add(map);
				 }
				 
			 }
			
		} catch (Exception ex) {
		}
		return finalRouteTemplates;
	}
	/**
	 * Returns the ids of Business Unit and Department objects connected one level to the current
	 * person, in either direction, through Business Unit Employee or Member. Null and empty ids
	 * are skipped, and the ids keep the order returned by the expansion.
	 */
	public ArrayList getBURelatedToPerson(Context context)throws Exception{
	    	ArrayList buIds = new ArrayList();
	    	  SelectList selectStatements = new SelectList(1);
	          selectStatements.add(DomainConstants.SELECT_ID);
	    	DomainObject personObj = DomainObject.newInstance(context);
	    	personObj.setId(Person.getPerson(context).getObjectId());       
		    String busUnit = PropertyUtil.getSchemaProperty(context,"type_BusinessUnit");
		    
	    	Pattern typePattern = new Pattern(busUnit);
	    	typePattern.addPattern(DomainConstants.TYPE_BUSINESS_UNIT);
	    	typePattern.addPattern(DomainConstants.TYPE_DEPARTMENT);
	    	Pattern relPattern = new Pattern(PropertyUtil.getSchemaProperty(context,"relationship_BusinessUnitEmployee") );
	    	relPattern.addPattern(RELATIONSHIP_BUSINESS_UNIT_EMPLOYEE);
	    	relPattern.addPattern(RELATIONSHIP_MEMBER);
	    	String busWhere = "";

	    	String selWhere = "";
	    	String buId = "";
	    	

	    	MapList buList = new MapList();
	        buList = personObj.getRelatedObjects(context,
	        		                 relPattern.getPattern(),	// relationship pattern
	        		                 typePattern.getPattern(), //object pattern
	        		                 selectStatements, 		//object selects
	        		                 null, 	//relationship selects
	        		                 true, //to direction
	        		                 true, 	//from direction
	        		                 (short)1,  // recursion level
	        		                 selWhere,	//object where clause
	        		                 busWhere,null,null,null);
	        Map buMap =null;
	        Iterator itr = buList.iterator();
	        while(itr.hasNext()){
	        	buMap = (Map) itr.next();
	        	buId = (String)buMap.get("id");
	        	if(buId != null && !buId.equals("")){
	        		buIds.add(buId);
	        	}
	        }
	    	return buIds;  
	    }
	    
}
