package com.lanvebex.enovia.unifiedchange.utils;

import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.exceptions.ChangeCommonSkipTopNumberException;
import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Unified Change Utils class for centralizing the methods necessary to collect
 * the dictionary entries and to move from database names to symbolic names and
 * vice versa
 */
@SuppressWarnings({ "deprecation", "nls" })
public class PLMJUnifiedChangeUtils
{
	/**
	 * Unified Change Common logger
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

	/**
	 * Returns the Issue type name
	 *
	 * @param context The user's context
	 * @return String Issue Type name
	 */
	public final static String getType_Issue(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.ISSUE_TYPE);
	}

	/**
	 * Returns the Change Action type name
	 *
	 * @param context The user's context
	 * @return String Change Action Type name
	 */
	public final static String getType_ChangeAction(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.CHANGE_ACTION_TYPE);
	}

	/**
	 * Returns the Change Type Type name
	 *
	 * @param context The user's context
	 * @return String Change Type Type name
	 */
	public final static String getType_Change(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.CHANGE_TYPE);
	}

	/**
	 * Returns the Proposed Activity type name
	 *
	 * @param context The user's context
	 * @return String Proposed Activity Type name
	 */
	public final static String getType_ProposedActivity(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.PROPOSED_ACTIVITY_TYPE);
	}

	/**
	 * Returns the Realized Activity type name
	 *
	 * @param context The user's context
	 * @return String Realized Activity Type name
	 */
	public final static String getType_RealizedActivity(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.REALIZED_ACTIVITY_TYPE);
	}

	/**
	 * Returns the Flowdown Activity type name
	 *
	 * @param context The user's context
	 * @return String Flowdown Activity Type name
	 */
	public final static String getType_FlowdownActivity(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.FLOWDOWN_ACTIVITY_TYPE);
	}

	/**
	 * Returns true if the type passed in parameter is kind of change action.
	 *
	 * @param iContext
	 *            The user's context
	 * @param iType
	 *            the type to check
	 * @return boolean true if the type is kind of Change Action
	 * @throws Exception if the operation fails
	 */
	public final static boolean isKindOf_ChangeAction(Context iContext, String iType) throws Exception
	{
		// "dump" prints only the selected value, so the result is "TRUE" or "FALSE". The
		// comparison ignores case.
		return MqlUtil.mqlCommand(iContext, "print type $1 select $2 dump", true,
				iType, "kindof[" + getType_ChangeAction(iContext) + "]").equalsIgnoreCase("TRUE");
	}

	/**
	 * Returns the Change Order type name
	 *
	 * @param context The user's context
	 * @return String Change Order Type name
	 */
	public final static String getType_ChangeOrder(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.CHANGE_ORDER_TYPE);
	}

	/**
	 * Returns true if the type passed in parameter is kind of Change Order.
	 *
	 * @param iContext
	 *            The user's context
	 * @param iType
	 *            the type to check
	 * @return boolean true if the type is kind of Change Order
	 * @throws Exception if the operation fails
	 */
	public final static boolean isKindOf_ChangeOrder(Context iContext, String iType) throws Exception
	{
		return MqlUtil.mqlCommand(iContext, "print type $1 select $2 dump", true,
				iType, "kindof[" + getType_ChangeOrder(iContext) + "]").equalsIgnoreCase("TRUE");
	}

	/**
	 * Returns the Change Request type name
	 *
	 * @param context The user's context
	 * @return String Change Request Type name
	 */
	public final static String getType_ChangeRequest(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.CHANGE_REQUEST_TYPE);
	}

	/**
	 * Returns true if the type passed in parameter is kind of Change Request.
	 *
	 * @param iContext
	 *            The user's context
	 * @param iType
	 *            the type to check
	 * @return boolean true if the type is kind of Change Request
	 * @throws Exception if the operation fails
	 */
	public final static boolean isKindOf_ChangeRequest(Context iContext, String iType) throws Exception
	{
		return MqlUtil.mqlCommand(iContext, "print type $1 select $2 dump", true,
				iType, "kindof[" + getType_ChangeRequest(iContext) + "]").equalsIgnoreCase("TRUE");
	}

	/**
	 * Returns the Decision type name
	 *
	 * @param context The user's context
	 * @return String Decision Type name
	 */
	public final static String getType_Decision(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.DECISION_TYPE);
	}

	/**
	 * Returns the keyword Abstract Change Analysis type name
	 *
	 * @param context The user's context
	 * @return String Abstract Change Analysis type name
	 */
	public final static String getType_AbstractChangeAnalysis(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.ABSTRACT_CHANGE_ANALYSIS_TYPE);
	}

	/**
	 * Returns true if the type passed in parameter is kind of Abstract Change Analysis.
	 *
	 * @param iContext
	 *            The user's context
	 * @param iType
	 *            the type to check
	 * @return boolean true if the type is kind of Abstract Change Analysis
	 * @throws Exception if the operation fails
	 */
	public final static boolean isKindOf_AbstractChangeAnalysis(Context iContext, String iType) throws Exception
	{
		return MqlUtil.mqlCommand(iContext, "print type $1 select $2 dump", true,
				iType, "kindof[" + getType_AbstractChangeAnalysis(iContext) + "]").equalsIgnoreCase("TRUE");
	}

	/**
	 * Returns the keyword Change Analysis type name
	 *
	 * @param context The user's context
	 * @return String Change Analysis type name
	 */
	public final static String getType_ChangeAnalysis(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.CHANGE_ANALYSIS_TYPE);
	}

	/**
	 * Returns the keyword Impact Analysis type name
	 *
	 * @param context The user's context
	 * @return String Impact Analysis type name
	 */
	public final static String getType_ImpactAnalysis(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.IMPACT_ANALYSIS_TYPE);
	}

	/**
	 * Returns the keyword Route type name
	 *
	 * @param context the Enovia Context Object
	 * @return String Route type name
	 */
	public final static String getType_Route(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.TYPE_ROUTE);
	}

	/**
	 * Returns the keyword Route Template type name
	 *
	 * @param context the Enovia Context Object
	 * @return String Route Template type name
	 */
	public final static String getType_RouteTemplate(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.TYPE_ROUTE_TEMPLATE);
	}

	/**
	 * Returns the keyword Inbox Task type name
	 *
	 * @param context the Enovia Context Object
	 * @return String Inbox Task type name
	 */
	public final static String getType_InboxTask(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.TYPE_INBOX_TASK);
	}

	/**
	 * Returns the keyword Task type name
	 *
	 * @param context the Enovia Context Object
	 * @return String Task type name
	 */
	public final static String getType_Task(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.TYPE_TASK);
	}

	/**
	 * Returns the keyword Group Proxy type name
	 *
	 * @param context the Enovia Context Object
	 * @return String Group Proxy type name
	 */
	public final static String getType_GroupProxy(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.TYPE_GROUP_PROXY);
	}

	/**
	 * Returns the keyword Person type name
	 *
	 * @param context the Enovia Context Object
	 * @return String Person type name
	 */
	public final static String getType_Person(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.TYPE_PERSON);
	}

	/**
	 * Returns the Relationship Resolved To name
	 *
	 * @param context The user's context
	 * @return String Resolved To Relationship name
	 */
	public final static String getRel_ResolvedTo(Context context)
	{
		// This reads the "resolved by" keyword even though the method name says Resolved To.
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.RESOLVED_BY_RELATIONSHIP);
	}

// Type Attribute and Path
	/**
	 * Returns the path from the Change Request to the context
	 * It is used in query selects.
	 *
	 * @param context The user's context
	 * @return String Change Request context path name
	 */
	public final static String getPath_ChangeRequestContext(Context context)
	{
		// Builds a query select path of the form "<type>.Context". For example, the type "Change
		// Request" gives "Change Request.Context".
		StringBuffer sb = new StringBuffer()
		.append(getType_ChangeRequest(context))
		.append(".Context")
		;
		return sb.toString();
	}

	/**
	 * Returns the path from the Change Request to the affected item
	 * It is used in query selects.
	 *
	 * @param context The user's context
	 * @return String Change Request affected item path name
	 */
	public final static String getPath_ChangeRequestAffectedItem(Context context)
	{
		StringBuffer sb = new StringBuffer()
		.append(getType_ChangeRequest(context))
		.append(".Affected Item")
		;
		return sb.toString();
	}

	/**
	 * Returns the path from the Abstract Change Analysis to the impact basis
	 * It is used in query selects.
	 *
	 * @param context The user's context
	 * @return String Abstract Change Analysis impact basis path name
	 */
	public final static String getPath_AbstractChangeAnalysisImpactBasis(Context context)
	{
		StringBuffer sb = new StringBuffer()
		.append(getType_AbstractChangeAnalysis(context))
		.append(".Impact Basis")
		;
		return sb.toString();
	}

	/**
	 * Returns the path from the Abstract Change Analysis to the impacted item
	 * It is used in query selects.
	 *
	 * @param context The user's context
	 * @return String Abstract Change Analysis impacted item path name
	 */
	public final static String getPath_AbstractChangeAnalysisImpactedItem(Context context)
	{
		StringBuffer sb = new StringBuffer()
		.append(getType_AbstractChangeAnalysis(context))
		.append(".Impacted Item")
		;
		return sb.toString();
	}

// Type Lifecycle State
	/**
	 * Returns the In Work State for the Issue and all inherited types using
	 * the Issue Life Cycle
	 *
	 * @param context The user's context
	 * @return String In Work State symbolic name
	 */
	public final static String getState_INWorkForIssue(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.STATE_INWORK_PROPERTY);
	}

	/**
	 * Returns the draft State for the Issue and all inherited types using
	 * the Issue Life Cycle
	 *
	 * @param context The user's context
	 * @return String Draft State symbolic name
	 */
	public final static String getState_DraftForIssue(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.STATE_DRAFT_PROPERTY);
	}

	/**
	 * Returns the To Do State for the Issue and all inherited types using
	 * the Issue Life Cycle
	 *
	 * @param context The user's context
	 * @return String To Do State symbolic name
	 */
	public final static String getState_TODOForIssue(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.STATE_TODO_PROPERTY);
	}

	/**
	 * Returns the In Approval State for the Issue and all inherited types using
	 * the Issue Life Cycle
	 *
	 * @param context The user's context
	 * @return String In Approval State symbolic name
	 */
	public final static String getState_INApprovalForIssue(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.STATE_INAPPROVAL_PROPERTY);
	}

	/**
	 * Private method checking that the given licenses are reserved
	 *
	 * @param context The user's context
	 * @param iLicenseArray
	 *            String array of license names to check
	 * @throws Exception if the license operation fails
	 */
	private static void checkLicenses(Context context, String[] iLicenseArray) throws Exception
	{
		try {
			ComponentsUtil.checkLicenseReserved(context, iLicenseArray);
		}
		catch (Exception eLicenseReservation)
		{
			// The license failure is wrapped in a plain Exception, with the original kept as its
			// cause.
			throw new Exception(eLicenseReservation);
		}
	}

	/**
	 * Check if the current context has a PuppetMaster License allowed
	 *
	 * @param context The user's context
	 * @throws Exception if the license operation fails
	 */
	public static void checkForPuppetMasterLicenseAllowed(Context context) throws Exception
	{
		String[] sListStrings = {
				"ENOCHCO_TP"
		};
		checkLicenses(context, sListStrings);
	}

	/**
	 * Check if the current context has a Full License allowed
	 *
	 * @param context The user's context
	 * @throws Exception if the license operation fails
	 */
	public static void checkForFullLicenseAllowed(Context context) throws Exception
	{
		String[] sListStrings = {
				PLMJUnifiedChangeConstants.ENO_ECM_TP
		};
		checkLicenses(context, sListStrings);
	}

	/**
	 * Check if the current context has a Lite License allowed
	 *
	 * @param context The user's context
	 * @throws Exception if the license operation fails
	 */
	public static void checkForLiteLicenseAllowed(Context context) throws Exception
	{
		String[] sListStrings = {
				PLMJUnifiedChangeConstants.ENOWCHA_TP
		};
		checkLicenses(context, sListStrings);
	}

	/**
	 * Check if the current context has a Read License allowed
	 *
	 * @param context The user's context
	 * @throws Exception if the license operation fails
	 */
	public static void checkForReadLicenseAllowed(Context context) throws Exception
	{
		String[] sListStrings = {
				PLMJUnifiedChangeConstants.ENO_BPS_TP
		};
		checkLicenses(context, sListStrings);
	}

	/**
	 * Check if the current context has a License for the configuration
	 *
	 * @param context The user's context
	 * @throws Exception if the license operation fails
	 */
	public static void checkForLicenseAllowedConfig(Context context) throws Exception
	{
		String[] sListStrings = {
				PLMJUnifiedChangeConstants.CFG,
				PLMJUnifiedChangeConstants.ENO_CFF_TP,
				PLMJUnifiedChangeConstants.ENO_CGE_TP
		};
		// Unlike the other license checks, this calls ComponentsUtil directly, so the library's
		// own exception reaches the caller without wrapping.
		ComponentsUtil.checkLicenseReserved(context, sListStrings);
	}

	/**
	 * Check if the current context has a License for the Issue
	 *
	 * @param context The user's context
	 * @throws Exception if the license operation fails
	 */
	public static void checkForLicenseAllowedIssue(Context context) throws Exception
	{
		String[] sListStrings = {
				PLMJUnifiedChangeConstants.ENO_CSV_TP
		};
		// The library exception propagates unwrapped here as well, unlike the checks that go
		// through checkLicenses.
		ComponentsUtil.checkLicenseReserved(context, sListStrings);
	}

	/**
	 * Returns the Related Items Relationship name
	 * @param context The user's context
	 * @return String Related Items Relationship name
	 */
	public final static String getRel_RelatedItem(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.RELATED_ITEM_RELATIONSHIP);
	}

	public final static String getRel_RefDocument(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.REFERENCE_DOCUMENT_RELATIONSHIP);
	}

	/**
	 * Returns the Change Action Relationship name
	 * @param context The user's context
	 * @return String Change Action Relationship name
	 */
	public final static String getRel_ChangeAction(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.CHANGE_ACTION_RELATIONSHIP);
	}

	/**
	 * Returns the Change Breakdown Relationship name
	 * @param context The user's context
	 * @return String Change Breakdown Relationship name
	 */
	public final static String getRel_ChangeOrder(Context context)
	{
		// This reads the breakdown relationship keyword even though the method name says Change
		// Order.
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.CHANGE_BREAKDOWN_RELATIONSHIP);
	}

	/**
	 * Returns the Change Order Relationship name
	 * @param context The user's context
	 * @return String Change Order Relationship name
	 */
	public final static String getRel_ChangeRequest(Context context)
	{
		// This reads the Change Order relationship keyword even though the method name says Change
		// Request.
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.CHANGE_ORDER_RELATIONSHIP);
	}

	/**
	 * Returns the Change Request Decomposition Relationship name
	 * @param context The user's context
	 * @return String Change Request Decomposition Relationship name
	 */
	public final static String getRel_ChangeRequestDecomposition(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.CHANGE_REQUEST_DECOMPOSITION_RELATIONSHIP);
	}

	/**
	 * Returns the Impact Analysis Relationship name
	 * @param context The user's context
	 * @return String Impact Analysis Relationship name
	 */
	public final static String getRel_ImpactAnalysis(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.IMPACT_ANALYSIS_RELATIONSHIP);
	}

	/**
	 * Returns the Proposed Activities Relationship name
	 * @param context The user's context
	 * @return String Proposed Activities Relationship name
	 */
	public final static String getRel_ProposedActivities(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.PROPOSED_ACTIVITIES_RELATIONSHIP);
	}

	/**
	 * Returns the path from the Change Proposed Where
	 * @param context The user's context
	 * @return String Change Proposed Where path
	 */
	public final static String getPath_ProposedWhere(Context context)
	{
		StringBuffer sb = new StringBuffer()
		.append(getType_ProposedActivity(context))
		.append(".Where")
		;
		return sb.toString();
	}

	/**
	 * Returns the path from the Change Proposed What
	 * @param context The user's context
	 * @return String Change Proposed What path
	 */
	public final static String getPath_ProposedWhat(Context context)
	{
		StringBuffer sb = new StringBuffer()
		.append(getType_ProposedActivity(context))
		.append(".What")
		;
		return sb.toString();
	}

	/**
	 * Returns the path from the Change Proposed Resolution
	 * @param context The user's context
	 * @return String Change Proposed Resolution path
	 */
	public final static String getPath_ProposedResolution(Context context)
	{
		StringBuffer sb = new StringBuffer()
		.append(getType_ProposedActivity(context))
		.append(".Resolution")
		;
		return sb.toString();
	}

	/**
	 * Returns the Realized Activities Relationship name
	 * @param context The user's context
	 * @return String Realized Activities Relationship name
	 */
	public final static String getRel_RealizedActivities(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.REALIZED_ACTIVITIES_RELATIONSHIP);
	}

	/**
	 * Returns the path from the Change Realized Where
	 * @param context The user's context
	 * @return String Change Realized Where path
	 */
	public final static String getPath_RealizedWhere(Context context)
	{
		StringBuffer sb = new StringBuffer()
		.append(getType_RealizedActivity(context))
		.append(".Where")
		;
		return sb.toString();
	}

	/**
	 * Returns the path from the Change Realized What
	 * @param context The user's context
	 * @return String Change Realized What path
	 */
	public final static String getPath_RealizedWhat(Context context)
	{
		StringBuffer sb = new StringBuffer()
		.append(getType_RealizedActivity(context))
		.append(".What")
		;
		return sb.toString();
	}

	/**
	 * Returns the Flowdown Activities Relationship name
	 * @param context The user's context
	 * @return String Flowdown Activities Relationship name
	 */
	public final static String getRel_FlowdownActivities(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.FLOWDOWN_ACTIVITIES_RELATIONSHIP);
	}

	/**
	 * Returns the Candidate Affected Items relationship name
	 *
	 * @param context The user's context
	 * @return String Candidate Set of Items Relationship name
	 */
	public final static String getRel_CandidateAffectedItem(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.CANDIDATE_AFFECTED_ITEM_RELATIONSHIP);
	}

	/**
	 * Returns the Change Coordinator relationship name
	 *
	 * @param context The user's context
	 * @return String Change Coordinator Relationship name
	 */
	public final static String getRel_ChangeCoordinator(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.CHANGE_COORDINATOR_RELATIONSHIP);
	}

	/**
	 * Returns the Change Follower relationship name
	 *
	 * @param context The user's context
	 * @return String Change Follower Relationship name
	 */
	public final static String getRel_Follower(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.CHANGE_FOLLOWER_RELATIONSHIP);
	}

	/**
	 * Returns the Change Contributor relationship name
	 *
	 * @param context The user's context
	 * @return String Change Contributor Relationship name
	 */
	public final static String getRel_Contributor(Context context)
	{
		// This returns a fixed name without any schema lookup, so it does not follow a renamed
		// relationship.
		return "Change Contributor";
	}

	/**
	 * Returns the Change Reviewer relationship name
	 *
	 * @param context The user's context
	 * @return String Change Reviewer Relationship name
	 */
	public final static String getRel_Reviewer(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.CHANGE_REVIEWER_RELATIONSHIP);
	}

	/**
	 * Returns the Object Route relationship symbolic name
	 * It returns the basic symbolic name from the keyword without any type check
	 *
	 * @param context The user's context
	 * @return String Object Route Relationship symbolic name
	 */
	public final static String getRel_ObjectRoute(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.REL_OBJECT_ROUTE);
	}

	/**
	 * Returns the Route Task relationship symbolic name
	 * It returns the basic symbolic name from the keyword without any type check
	 *
	 * @param context The user's context
	 * @return String Route Task Relationship symbolic name
	 */
	public final static String getRel_RouteTask(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.REL_ROUTE_TASK);
	}

	/**
	 * Returns the Route Node relationship symbolic name
	 * It returns the basic symbolic name from the keyword without any type check
	 *
	 * @param context The user's context
	 * @return String Route Node Relationship symbolic name
	 */
	public final static String getRel_RouteNode(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.REL_ROUTE_NODE);
	}

	/**
	 * Returns the Project Task relationship symbolic name
	 * It returns the basic symbolic name from the keyword without any type check
	 *
	 * @param context The user's context
	 * @return String Project Task Relationship symbolic name
	 */
	public final static String getRel_ProjectTask(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.REL_PROJECT_TASK);
	}

	/**
	 * Returns the Group Member relationship symbolic name
	 * It returns the basic symbolic name from the keyword without any type check
	 *
	 * @param context The user's context
	 * @return String Group Member Relationship symbolic name
	 */
	public final static String getRel_GroupMember(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.REL_GROUP_MEMBER);
	}

	/**
	 * Returns Reported Against relationship name.
	 *
	 * @param context The user's context
	 * @return String Reported Against Relationship name
	 */
	public final static String getRel_ReportedAgainst(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.REPORTED_AGAINST_RELATIONSHIP);
	}

	public final static String getRel_ChangeImplementation(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.CHANGE_IMPLEMENTATION_RELATIONSHIP);
	}

	/**
	 * Returns Change Analysis relationship name
	 *
	 * @param context The user's context
	 * @return String Change Analysis Relationship name
	 */
	public final static String getRel_ChangeAnalysis(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.CHANGE_ANALYSIS_RELATIONSHIP);
	}

	public final static String getRel_ChangeAnalysisDispatch(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.CHANGE_ANALYSIS_DISPATCH_RELATIONSHIP);
	}

	public final static String getRel_ChangeAnalysisRefine(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.CHANGE_ANALYSIS_REFINE_RELATIONSHIP);
	}

	/**
	 * Returns Meeting Context relationship name
	 *
	 * @param context The user's context
	 * @return String Meeting Context Relationship name
	 */
	public final static String getRel_MeetingContext(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.MEETING_CONTEXT_RELATIONSHIP);
	}

	/**
	 * Returns Agenda Item relationship name
	 *
	 * @param context The user's context
	 * @return String Agenda Item Relationship name
	 */
	public final static String getRel_AgendaItem(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.AGENDA_ITEM_RELATIONSHIP);
	}

	/**
	 * Returns Decision relationship name
	 *
	 * @param context The user's context
	 * @return String Decision Relationship name
	 */
	public final static String getRel_Decision(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.DECISION_RELATIONSHIP);
	}

	/**
	 * Returns Decision Applies To relationship name
	 *
	 * @param context The user's context
	 * @return String Decision Applies To Relationship name
	 */
	public final static String getRel_DecisionAppliesTo(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.DECISION_APPLIES_TO_RELATIONSHIP);
	}

	/**
	 * Returns Technical Assignee relationship name
	 *
	 * @param context The user's context
	 * @return String Technical Assignee Relationship name
	 */
	public final static String getRel_TechnicalAssignee(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.TECHNICAL_ASSIGNEE_RELATIONSHIP);
	}

	/**
	 * Returns Reporting Organization relationship name
	 * @param context The user's context
	 * @return String Reporting Organization Relationship name
	 */
	public final static String getRel_ReportingOrganization(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.REPORTING_ORGANIZATION_RELATIONSHIP);
	}

	/**
	 * Returns DesignResponsibility relationship name
	 *
	 * @param context The user's context
	 * @return String DesignResponsibility Relationship name
	 */
	public final static String getRel_DesignResponsibility(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.DESIGN_RESPONSABILTIY_RELATIONSHIP);
	}

	/**
	 * Returns the Fast track Change Policy name
	 *
	 * @param context The user's context
	 * @return String Fast track Change Policy name
	 */
	public final static String getPolicy_FasttrackChange(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.POLICY_FAST_TRACK_CHANGE);
	}

	/**
	 * Returns the Change Action Policy name
	 *
	 * @param context The user's context
	 * @return String Change Action Policy name
	 */
	public final static String getPolicy_ChangeAction(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.POLICY_CHANGE_ACTION);
	}
	/**
	 * Returns the Cancelled Policy name
	 *
	 * @param context The user's context
	 * @return String Cancelled Policy name
	 */
	public final static String getPolicy_Cancelled(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.POLICY_CANCELLED);
	}

	/**
	 * Returns the Policy Change Analysis Policy name
	 *
	 * @param context The user's context
	 * @return String Change Analysis Policy name
	 */
	public final static String getPolicy_ChangeAnalysis(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.POLICY_CHANGE_ANALYSIS);
	}

	/**
	 * Return the physical name for an attribute or a relationship
	 *
	 * @param context The user's context
	 * @param iPropertyName
	 *            keyword name as defined it the Property file
	 * @return String physical name of attribute to be used to query the Database
	 * @throws Exception if the MQL command fails
	 */
	public final static String getProperty(Context context, String iPropertyName) throws Exception
	{
		String localPropertyName = null;
		localPropertyName = PropertyUtil.getSchemaProperty(context, iPropertyName);
		// When the keyword has no schema mapping, the keyword itself is returned, so callers get
		// either a physical name or the text they passed in, never null or empty.
		if (localPropertyName == null || localPropertyName.isEmpty())
		{
			localPropertyName = iPropertyName;
		}
		return localPropertyName;
	}

	/**
	 * Returns Symbolic name from the dictionary starting from a database name
	 * It uses explicit schemaAlias conversion
	 *
	 * @param context The user's context
	 * @param kindOf
	 *            kindOf string to limit the search
	 * @param iDatabaseName
	 *            database name that we would like to find in the property file
	 * @return String symbolic name from the property file corresponding to the database name
	 * @throws Exception if the operation fails
	 * @throws MatrixException thrown by the APIs
	 */
	public final static String getSymbolicNameFromDatabaseName(Context context, String kindOf, String iDatabaseName) throws Exception, MatrixException
	{
		String localSymbolicNameForDBName = null;
		// When no alias is found, the database name is returned unchanged, so the result is never
		// null or empty.
		localSymbolicNameForDBName = PropertyUtil.getAliasForAdmin(context, kindOf, iDatabaseName, true);
		if ((localSymbolicNameForDBName == null) || localSymbolicNameForDBName.isEmpty())
		{
			localSymbolicNameForDBName = iDatabaseName;
		}
		return localSymbolicNameForDBName;
	}

	/**
	 * Returns the Person object from the Person Name
	 *
	 * @param context The user's context
	 * @param iPersonName
	 *            Person name (login name)
	 * @return Business Object of the person
	 * @throws Exception thrown as a MQL Exception
	 */
	public static BusinessObject getPersonObjectFromName(Context context, String iPersonName) throws Exception
	{
		// The revision is the wildcard "*" and the query has "limit 1", so when a name has several
		// revisions, only one match comes back.
		String output =  MqlUtil.mqlCommand(context, "temp query bus $1 $2 $3 limit 1 select $4 dump $5",
				PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.TYPE_PERSON),
				iPersonName, "*", "physicalid", "#");
		_log.trace("output : {}", output);
		if (output != null && !output.isEmpty()) {
			// With dump "#", the returned row is type#name#revision#physicalid, so index 3 is the
			// selected physicalid. For example, "Person#jdoe#-#ABC123" gives "ABC123". If a name
			// or revision contains '#', the fields shift and the wrong value is picked.
			String personId = output.split("#")[3];

			_log.trace("personId : {}", personId);
			return new BusinessObject(personId);
		}
		return null;
	}

	/**
	 * Returns the Organization object from the Organization Name
	 *
	 * @param context The user's context
	 * @param iOrgName
	 *            Organization name
	 * @return Business Object of the Organization
	 * @throws Exception thrown as a MQL Exception
	 */
	public static BusinessObject getOrganizationObjectFromName(Context context, String iOrgName) throws Exception
	{
		String output =  MqlUtil.mqlCommand(context, "temp query bus $1 $2 $3 limit 1 select $4 dump $5",
				PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.TYPE_ORGANIZATION),
				iOrgName, "*", "physicalid", "#");

		_log.trace("output : {}", output);
		if (output != null && !output.isEmpty())
		{
			// Index 3 is the physicalid, because the first three fields of the dumped row are
			// type, name and revision.
			String organizationId = output.split("#")[3];
			_log.trace("organizationId : {}", organizationId);
			return new BusinessObject(organizationId);
		}
		return null;
	}

	/**
	 * Returns the objectId of the latest active Route Template for the name and revision
	 *
	 * @param context The user's context
	 * @param iObjectName
	 *            object name used to retrieve the information
	 * @param iRevision
	 *            object revision used to retrieve the information
	 * @return String ObjectId of the Route Template, or null if none is found
	 * @throws Exception if the operation fails
	 */
	public static String getLatestActiveRouteTemplate(Context context, String iObjectName, String iRevision) throws Exception
	{
		_log.trace("getLatestActiveRouteTemplate starts for name:{}, revision:{}", iObjectName, iRevision);

		String queryTemplate = "temp query bus $1 $2 $3 where $4 orderby $5 limit 1 select $6 dump $7";	
		String type_RouteTemplate = getType_RouteTemplate(context);

		// Only objects whose current state equals the policy's state_Active state are kept.
		// "-minororder" sorts them descending, so "limit 1" returns the highest minor revision.
		String output =  MqlUtil.mqlCommand(context, queryTemplate, type_RouteTemplate, 
				iObjectName, iRevision, "current==policy.property[state_Active].value", "-minororder", "id", "#");
		_log.trace("output : {}", output);
		if (output != null && !output.isEmpty())
		{
			// Index 3 is the selected id, which follows the type, name and revision in the dumped
			// row.
			String objectId = output.split("#")[3];
			_log.trace("objectId : {}", objectId);
			return objectId;
		}
		return null;
	}


	/**
	 * Check if the CEStamp is up to date and return true if identical
	 * @param context The user's context
	 * @param iBusinessObject the business object to check
	 * @param iCEStamp the CEStamp to check
	 * @return boolean true if the CEStamp current is identical to the one in parameter
	 * @throws Exception if the CEStamp check fails
	 */
	public static boolean checkIfCEStampIsUpToDate(Context context, BusinessObject iBusinessObject, String iCEStamp) throws Exception
	{
		_log.trace("checkIfCEStampIsUpToDate start for id : {} and ceStampToCheck : {}", iBusinessObject.getObjectId(), iCEStamp);
		
		// Inside an open transaction, the stamp the caller holds may be the transaction's own
		// stamp, not the one stored on the object. Matching it here lets an object already
		// modified in this transaction still count as up to date.
		if (context.isTransactionActive())
		{
			String transactionCEStamp = context.getCEStamp();
			_log.trace("transactionCEStamp : {}", transactionCEStamp);
			// A null iCEStamp throws NullPointerException here and again at the object check
			// below.
			if (iCEStamp.equals(transactionCEStamp))
			{
				return true;
			}
		}

		// This reaches the database even when the transaction stamp did not match, so the stored
		// stamp is the final authority.
		String boCEStamp = iBusinessObject.select(context, "cestamp");
		_log.trace("boCEStamp : {}", boCEStamp);
		if (boCEStamp.equals(iCEStamp))
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns the Co-Owners attribute name from the keyword.
	 * It returns the basic symbolic name from the keyword without type check.
	 *
	 * @param context The user's context
	 * @return String Attribute Coowners name
	 */
	public final static String getAttribute_Coowners(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.COOWNER_ATTRIBUTE);
	}

	/**
	 * Returns Actual Start Date attribute name
	 * It returns the basic symbolic name from the keyword without any type check
	 *
	 * @param context The user's context
	 * @return String Actual Start Date attribute name
	 */
	public final static String getAttribute_ActualStartDate(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.ATTRIBUTE_CHANGE_START_DATE_ACTUAL);
	}

	/**
	 * Returns Actual Completion Date attribute name
	 * It returns the basic symbolic name from the keyword without any type check
	 *
	 * @param context The user's context
	 * @return String Actual Completion Date attribute name
	 */
	public final static String getAttribute_ActualCompletionDate(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.ATTRIBUTE_CHANGE_COMPLETION_DATE_ACTUAL);
	}

	/**
	 * Returns Estimated Start Date attribute name
	 * It returns the basic symbolic name from the keyword without any type check
	 *
	 * @param context The user's context
	 * @return String Estimated Start Date attribute name
	 */
	public final static String getAttribute_EstimatedStartDate(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.ATTRIBUTE_CHANGE_START_DATE_ESTIMATED);
	}

	/**
	 * Returns Estimated Completion Date attribute name
	 * It returns the basic symbolic name from the keyword without any type check
	 *
	 * @param context The user's context
	 * @return String Estimated Completion Date attribute name
	 */
	public final static String getAttribute_EstimatedCompletionDate(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.ATTRIBUTE_CHANGE_COMPLETION_DATE_ESTIMATED);
	}

	/**
	 * Returns the Change Request Analysis Type attribute name from the keyword.
	 * It returns the basic symbolic name from the keyword without type check.
	 *
	 * @param context The user's context
	 * @return String Attribute Change Request Analysis Type name
	 */
	public final static String getAttribute_ChangeRequestAnalysisType(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.ATTRIBUTE_CHANGE_REQUEST_ANALYSIS_TYPE);
	}

	/**
	 * Returns Assigned Issue relationship name
	 *
	 * @param context The user's context
	 * @return String Assigned Issue Relationship name
	 */
	public final static String getRel_AssignedIssue(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.ASSIGNEDISSUE_RELATIONSHIP);
	}

	/**
	 * Returns CACompletionException attribute name
	 *
	 * @param context The user's context
	 * @return String CACompletionException Attribute Name
	 */
	public final static String getAttribute_CACompletionException(Context context)
	{
		// The keyword here is written as a literal string, not taken from the constants class.
		return PropertyUtil.getSchemaProperty(context, "attribute_CACompletionException");
	}

	/**
	 * Returns Title attribute name
	 *
	 * @param context The user's context
	 * @return String attribute Title Name
	 */
	public final static String getAttribute_Title(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.ATTRIBUTE_TITLE);
	}

	/**
	 * Returns Synopsis attribute name
	 *
	 * @param context The user's context
	 * @return String attribute Synopsis Name
	 */
	public final static String getAttribute_Synopsis(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.ATTRIBUTE_SYNOPSIS);
	}

	/**
	 * Return Change Assignment Profile name for the attribute
	 *
	 * @param context The user's context
	 * @return String Change Assignment Profile attribute symbolic name
	 */
	public final static String getAttribute_ChangeAssignmentProfile(Context context)
	{
		// This returns a fixed name without any schema lookup, unlike the other attribute getters.
		return "Change Assignment Profile";
	}

	//getting data from expression for ECM_NotificationToLegacyUX
	public static boolean notificationToLegacyUX(Context context ) throws Exception
	{
		// The trim runs on the MQL output before the null test below, so a null result would throw
		// here rather than reach that test.
		String result = MqlUtil.mqlCommand(context,"list expression $1 select value dump",new String[] {"ECM_NotificationToLegacyUX"}).trim();
		_log.trace("Result for ECM_NotificationToLegacyUX : {}", result);

		//Will return true for notification to legacy UX 
		if (result != null && result.contains("true") )
		{
			return true;
		}			

		return false;
	}

	//getting data from expression for ECM_DefaultImplementingChangeOrderRequested
	public static boolean isDefaultImplementingChangeOrderRequested(Context context ) throws Exception
	{
		String result = MqlUtil.mqlCommand(context,"list expression $1 select value dump",new String[] {"ECM_DefaultImplementingChangeOrderRequested"}).trim();
		_log.trace("Result for ECM_DefaultImplementingChangeOrderRequested : {}", result);

		//getting the env value for ECM_DefaultImplementingChangeOrderRequested
		String testingVar = System.getenv("ECM_DefaultImplementingChangeOrderRequested");

		// Either source enables the feature. The environment variable must be exactly "true" and
		// is case sensitive here, unlike the other switches, which use equalsIgnoreCase.
		if ((result != null && result.contains("true")) || (testingVar != null && testingVar.equals("true")))
		{
			return true;
		}			

		return false;
	}

	/**
	 * Add the On Hold applied by Link to the history of the current object. 
	 * @param iContext : User's context
	 * @param iObjectId : the object Id .
	 * @param iPersonName : the person name who has applied the on hold
	 * @param iComment : the comment added by the user
	 * @throws Exception 
	 */
	public static void addOnHoldHistory(Context iContext, String iObjectId, String iPersonName, String iComment) throws Exception {
		// A null comment becomes an empty string, so the history text never contains "null".
		String comment = "";
		if (iComment != null)
		{
			comment = iComment;
		}
		StringBuffer sbComment = new StringBuffer();
		// The opening quote and the " On Hold/Resume Comments: " marker are what
		// getLastHistoryEntryForKey searches for. Changing either one breaks that parsing.
		sbComment.append("'On Hold applied by: ");
		sbComment.append(iPersonName);
		sbComment.append(" On Hold/Resume Comments: ");
		sbComment.append(comment);
		sbComment.append("'");
		// The comment text is built by hand, and its single quotes are part of the stored history
		// text. getLastHistoryEntryForKey strips the closing quote by position, so the layout here
		// and that parser must stay in step.
		MqlUtil.mqlCommand(iContext, "modify bus $1 add history $2 comment $3", iObjectId, "hold history", sbComment.toString());
	}

	/**
	 * Add the Resume applied by Link to the history of the current object. 
	 * @param iContext : User's context
	 * @param iObjectId : the object Id .
	 * @param iPersonName : the person name who has applied the resume
	 * @param iComment : the comment added by the user
	 * @throws Exception 
	 */
	public static void addOnResumeHistory(Context iContext, String iObjectId, String iPersonName, String iComment) throws Exception {
		String comment = "";
		if (iComment != null)
		{
			comment = iComment;
		}
		StringBuffer sbComment = new StringBuffer();
		// This uses the same marker text as the On Hold entry, so one parser in
		// getLastHistoryEntryForKey serves both keys.
		sbComment.append("'Resume applied by: ");
		sbComment.append(iPersonName);
		sbComment.append(" On Hold/Resume Comments: ");
		sbComment.append(comment);
		sbComment.append("'");
		MqlUtil.mqlCommand(iContext, "modify bus $1 add history $2 comment $3", iObjectId, "resume history", sbComment.toString());
	}

	/**
	 * Add the Cancel applied by Link to the history of the current object. 
	 * @param iContext
	 * @param iObjectId
	 * @param iPersonName
	 * @param iComment 
	 * @throws Exception 
	 */
	public static void addOnCancelHistory(Context iContext, String iObjectId, String iPersonName, String iComment) throws Exception {
		String comment = "";
		if (iComment != null)
		{
			comment = iComment;
		}
		StringBuffer sbComment = new StringBuffer();
		sbComment.append("'Cancel applied by: ");
		sbComment.append(iPersonName);
		// The " Cancel Comments: " marker is parsed back by its fixed length of 17 characters in
		// getLastHistoryEntryForKey.
		sbComment.append(" Cancel Comments: ");
		sbComment.append(comment);
		sbComment.append("'");
		MqlUtil.mqlCommand(iContext, "modify bus $1 add history $2 comment $3", iObjectId, "cancel history", sbComment.toString());
	}

	/**
	 * Get the last history entry for the key in parameter
	 * @param iContext : User's context
	 * @param iKey : key to search
	 * @param iObjectId : Object id to get
	 * @return String the comment for the key
	 * @throws Exception 
	 */
	public static String getLastHistoryEntryForKey(Context iContext, String iKey, String iObjectId) throws Exception 
	{
		_log.trace("getLastHistoryEntryForKey starts for key : {} and id: {}", iKey, iObjectId);

		StringList busSelectHistory = new StringList();
		busSelectHistory.add("history.custom");

		BusinessObject iObjectSON = new BusinessObject(iObjectId);
		// This reads only custom history entries; standard history actions are not included.
		StringList historyEntries = iObjectSON.select(iContext, busSelectHistory, false).getSelectDataList("history.custom");
		_log.trace("historyEntries:{}", historyEntries);

		if (historyEntries == null || historyEntries.isEmpty())
		{
			return "";
		}

		String lastEntry = "";
		// Every entry holding the key overwrites the previous match, so the match that comes last
		// in the history list is kept. The key is searched as a plain substring anywhere in the
		// entry, so the key must not appear inside other entries' text.
		for(String stringHistory : historyEntries)
		{
			// Because this is a substring search, a key like "hold history" also matches any entry
			// whose text happens to contain those words.
			if (stringHistory.indexOf(iKey) != -1) 
			{
				lastEntry = stringHistory;
			}
		}

		_log.trace("lastEntry:{}", lastEntry);
		if (lastEntry == null || lastEntry.isEmpty())
		{
			return "";
		}
		
		// Only these four keys have a known comment layout. Any other key finds its entry but
		// still returns an empty string.
		if (iKey.equals("TransferHistory"))
		{
			// Takes everything after the "comment:" marker plus one more character, so the
			// character after the colon (normally a space) is dropped. When the entry has no
			// "comment:" marker, indexOf returns -1 and the start becomes 8, so the text from the
			// ninth character of the raw entry comes back instead of an empty string.
			String associatedComment = lastEntry.substring(lastEntry.indexOf("comment:")+9);
			_log.trace("associatedComment:{}", associatedComment);

			if (associatedComment == null)
			{	
				return "";
			}
			return associatedComment;
		}
		else if (iKey.equals("resume history") || iKey.equals("hold history"))
		{
			// The comment starts 25 characters after the marker, which is exactly the length of
			// "On Hold/Resume Comments: ". The final character is cut off because addOnHoldHistory
			// and addOnResumeHistory wrap the comment in single quotes. If the marker is missing,
			// the start becomes 24 and the substring can throw when the entry is shorter than
			// that.
			String associatedComment = lastEntry.substring(lastEntry.indexOf("On Hold/Resume Comments: ")+25, lastEntry.length()-1);
			_log.trace("associatedComment:{}", associatedComment);
			if (associatedComment == null)
			{
				return "";
			}
			return associatedComment;
		}
		else if (iKey.equals("cancel history"))
		{
			// Skips the 17 characters of "Cancel Comments: " and drops the closing quote added by
			// addOnCancelHistory. An entry that matches the key but lacks the marker starts at 16
			// instead, and may throw if it is shorter than that.
			String associatedComment = lastEntry.substring(lastEntry.indexOf("Cancel Comments: ")+17, lastEntry.length()-1);
			_log.trace("associatedComment:{}", associatedComment);
			if (associatedComment == null)
			{
				return "";
			}
			return associatedComment;
		}
		else 
		{
			return "";
		}		
	}

	/**
	 * Get the last On Hold entry of the object in parameter
	 * @param iContext
	 * @param iObjectId
	 * @return String the On Hold History
	 * @throws Exception 
	 */
	public static String getLastOnHoldHistory (Context iContext, String iObjectId) throws Exception
	{
		return getLastHistoryEntryForKey(iContext, "hold history", iObjectId);
	}

	/**
	 * Get the last Resume entry of the object in parameter
	 * @param iContext
	 * @param iObjectId
	 * @return String the Resume History
	 * @throws Exception 
	 */
	public static String getLastResumeHistory (Context iContext, String iObjectId) throws Exception
	{
		return getLastHistoryEntryForKey(iContext, "resume history", iObjectId);
	}

	/**
	 * Get the Last transfer history of the object in parameter.
	 * @param iContext
	 * @param iObjectId
	 * @return String the Transfer History
	 * @throws Exception 
	 */
	public static String getLastTransferHistory (Context iContext, String iObjectId) throws Exception
	{
		return getLastHistoryEntryForKey(iContext, "TransferHistory", iObjectId);
	}

	/**
	 * Get the last cancel entry of the object in parameter
	 * @param iContext
	 * @param iObjectId
	 * @return String the Cancel History
	 * @throws Exception 
	 */
	public static String getLastCancelHistory (Context iContext, String iObjectId) throws Exception
	{
		return getLastHistoryEntryForKey(iContext, "cancel history", iObjectId);
	}

	/**
	 * Returns Additional Context relationship name
	 *
	 * @param context The user's context
	 * @return String Additional Context Relationship name
	 */
	public final static String getRel_AdditionalContext(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.ADDITIONALCONTEXT_RELATIONSHIP);
	}

	/**
	 * Returns Issue relationship name
	 *
	 * @param context The user's context
	 * @return String Issue Relationship name
	 */
	public final static String getRel_Issue(Context context)
	{
		return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.ISSUE_RELATIONSHIP);
	}

	//getting data from expression for EnableChangeRequestDemoteOnRejection. 
	public static boolean getEnableChangeRequestDemoteOnRejection(Context iContext ) throws Exception
	{
		String result = MqlUtil.mqlCommand(iContext,"list expression $1 select value dump",new String[] {"EnableChangeRequestDemoteOnRejection"}).trim();
		_log.trace("EnableChangeRequestDemoteOnRejection expression is : " + result);

		//getting the env value for EnableChangeRequestDemoteOnRejection
		String testingVar = System.getenv("EnableChangeRequestDemoteOnRejection");
		_log.trace("testingVar is : " + testingVar);

		// The environment variable is checked first, and either source being true enables demotion
		// on rejection. There is no way to force it off while the expression contains "true".
		if ((testingVar != null && testingVar.equalsIgnoreCase("true")) || (result != null && result.contains("true")))
		{
			return true;
		}

		return false;
	}

	//getting data from expression for EnableChangeOrderDemoteOnRejection. 
	public static boolean getEnableChangeOrderDemoteOnRejection(Context iContext ) throws Exception
	{
		String result = MqlUtil.mqlCommand(iContext,"list expression $1 select value dump",new String[] {"EnableChangeOrderDemoteOnRejection"}).trim();
		_log.trace("EnableChangeOrderDemoteOnRejection expression is : " + result);

		//getting the env value for EnableChangeOrderDemoteOnRejection
		String testingVar = System.getenv("EnableChangeOrderDemoteOnRejection");
		_log.trace("testingVar is : " + testingVar);

		if ((testingVar != null && testingVar.equalsIgnoreCase("true")) || (result != null && result.contains("true")))
		{
			return true;
		}

		return false;
	}

	//getting data from expression for EnableChangeActionDemoteOnRejection. 
	public static boolean getEnableChangeActionDemoteOnRejection(Context iContext ) throws Exception
	{
		String result = MqlUtil.mqlCommand(iContext,"list expression $1 select value dump",new String[] {"EnableChangeActionDemoteOnRejection"}).trim();
		_log.trace("EnableChangeActionDemoteOnRejection expression is : " + result);

		//getting the env value for EnableChangeActionDemoteOnRejection
		String testingVar = System.getenv("EnableChangeActionDemoteOnRejection");
		_log.trace("testingVar is : " + testingVar);

		if ((testingVar != null && testingVar.equalsIgnoreCase("true")) || (result != null && result.contains("true")))
		{
			return true;
		}

		return false;
	}

	//getting data from expression for ECM_EnableDeprecatedNotifications
	public static boolean getEnableDeprecatedNotifications(Context iContext ) throws Exception
	{
		String result = MqlUtil.mqlCommand(iContext,"list expression $1 select value dump",new String[] {"ECM_EnableDeprecatedNotifications"}).trim();
		_log.trace("ECM_EnableDeprecatedNotifications expression is : " + result);

		//getting the env value for EnableDeprecatedNotifications
		String testingVar = System.getenv("EnableDeprecatedNotifications");
		_log.trace("testingVar is : " + testingVar);

		if ((testingVar != null && testingVar.equalsIgnoreCase("true")) || (result != null && result.contains("true")))
		{
			return true;
		}

		return false;
	}

	/**
	 * Checks whether the Impact Analysis dispatch before complete is enabled.<br/>
	 * 
	 * Enabled if the environment variable "EnableImpactAnalysisDispatchBeforeComplete" is "true",<br/>
	 * or if the expression "EnableImpactAnalysisDispatchBeforeComplete" contains "true".
	 * 
	 * @param iContext
	 * @return boolean true if Enabled
	 * @throws Exception  
	 */
	public static boolean getEnableImpactAnalysisDispatchBeforeComplete(Context iContext ) throws Exception
	{
		String result = MqlUtil.mqlCommand(iContext,"list expression $1 select value dump",new String[] {"EnableImpactAnalysisDispatchBeforeComplete"}).trim();
		_log.trace("EnableImpactAnalysisDispatchBeforeComplete expression is : " + result);

		//getting the env value for EnableImpactAnalysisDispatchBeforeComplete
		String testingVar = System.getenv("EnableImpactAnalysisDispatchBeforeComplete");
		_log.trace("testingVar is : " + testingVar);

		if ((testingVar != null && testingVar.equalsIgnoreCase("true")) || (result != null && result.contains("true")))
		{
			return true;
		}

		return false;
	}

	/**
	 * Checks whether the approved Change Request decomposition is enabled.<br/>
	 * 
	 * Enabled if the environment variable "EnableApprovedCRDecomposition" is "true",<br/>
	 * or if the expression "EnableApprovedCRDecomposition" contains "true".
	 * 
	 * @param iContext
	 * @return boolean true if Enabled
	 * @throws Exception  
	 */
	public static boolean getEnableApprovedCRDecomposition(Context iContext ) throws Exception
	{
		String result = MqlUtil.mqlCommand(iContext,"list expression $1 select value dump",new String[] {"EnableApprovedCRDecomposition"}).trim();
		_log.trace("EnableApprovedCRDecomposition expression is : " + result);

		//getting the env value for EnableApprovedCRDecomposition
		String testingVar = System.getenv("EnableApprovedCRDecomposition");
		_log.trace("testingVar is : " + testingVar);

		if ((testingVar != null && testingVar.equalsIgnoreCase("true")) || (result != null && result.contains("true")))
		{
			return true;
		}

		return false;
	}

	/**
	 * Checks whether the full Impact Analysis orchestration is enabled.<br/>
	 * 
	 * Enabled if the environment variable "EnableFullImpactAnalysisOrchestration" is "true",<br/>
	 * or if the expression "EnableFullImpactAnalysisOrchestration" contains "true".
	 * 
	 * @param iContext
	 * @return boolean true if Enabled
	 * @throws FrameworkException 
	 */
	@SuppressWarnings("nls")
	public static boolean getEnableFullImpactAnalysisOrchestration (Context iContext ) throws FrameworkException
	{
		String result = MqlUtil.mqlCommand(iContext,"list expression $1 select value dump",new String[] {"EnableFullImpactAnalysisOrchestration"}).trim();
		_log.trace("EnableFullImpactAnalysisOrchestration expression is : " + result);

		//getting the env value for EnableFullImpactAnalysisOrchestration
		String testingVar = System.getenv("EnableFullImpactAnalysisOrchestration");
		_log.trace("testingVar is : " + testingVar);

		if ((testingVar != null && testingVar.equalsIgnoreCase("true")) || (result != null && result.contains("true")))
		{
			return true;
		}

		return false;
	}

	/**
	 * Validation the top parameter for clients querys
	 * @param iContext 
	 * @param iTop 
	 * @return int
	 * @throws Exception
	 */
	public static int validateTopQueryParam(Context iContext, String iTop) throws Exception
	{
		int intSkip = 0;
		try {
			// Null, empty, non-numeric and values beyond the int range all fail parsing and are
			// reported as NumberFormatException.
			intSkip = Integer.parseInt(iTop);
		} 
		catch (Exception e) 
		{
			throw new ChangeCommonSkipTopNumberException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.Notice.NumberFormatException"));
		}

		// The upper bound is checked before the lower bound, so the order only affects which
		// message an out-of-range value gets. The accepted range is 1 to 1000 inclusive; for
		// example, "0" fails with TopPositiveInteger and "1001" fails with TopGreaterThanMax.
		if (intSkip > 1000) {
			throw new ChangeCommonSkipTopNumberException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.Notice.TopGreaterThanMax"));
		}
		if (intSkip < 1) {
			throw new ChangeCommonSkipTopNumberException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.Notice.TopPositiveInteger"));
		}

		return intSkip;

	}

	/**
	 * Validate the skip parameter for clients querys
	 * @param iContext
	 * @param iSkip
	 * @return int
	 * @throws Exception
	 */
	public static int validateSkipQueryParam(Context iContext, String iSkip) throws Exception
	{
		int intSkip = 0;
		try {
			// Any value that does not parse as an int, including null, is rejected with the same
			// number-format message.
			intSkip = Integer.parseInt(iSkip);
		} 
		catch (Exception e) 
		{
			throw new ChangeCommonSkipTopNumberException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.Notice.NumberFormatException"));
		}

		// Zero is allowed for skip, so the accepted range is 0 up to Integer.MAX_VALUE.
		if (intSkip < 0) {
			throw new ChangeCommonSkipTopNumberException(EnoviaResourceBundle.getProperty(iContext, "emxIssueManagementStringResource", iContext.getLocale(), "IssueMdl.Notice.SkipLessThanZero"));
		}

		return intSkip;
	}

	/**
	 * checking the value of the expression "ECM_EnableChangeControlGranularity"
	 * @param iContext
	 * @return true/false
	 * @throws Exception
	 */
	public static boolean getEnableChangeControlGranularity(Context iContext ) throws Exception
	{
		String result = MqlUtil.mqlCommand(iContext,"list expression $1 select value dump",new String[] {"ECM_EnableChangeControlGranularity"}).trim();
		_log.trace("ECM_EnableChangeControlGranularity expression is : " + result);

		//getting the env value for EnableChangeControlGranularity
		String testingVar = System.getenv("EnableChangeControlGranularity");
		_log.trace("testingVar is : " + testingVar);

		if ((testingVar != null && testingVar.equalsIgnoreCase("true")) || (result != null && result.contains("true")))
		{
			return true;
		}

		return false;	
	}

	/**
	 * checking the value of the expression "ECM_EnableChangeUpdateTasks"
	 * @param iContext
	 * @return true/false
	 * @throws Exception
	 */
	public static boolean getEnableChangeUpdateTasks(Context iContext ) throws Exception
	{
		String result = MqlUtil.mqlCommand(iContext,"list expression $1 select value dump",new String[] {"ECM_EnableChangeUpdateTasks"}).trim();
		_log.trace("ECM_EnableChangeUpdateTasks expression is : " + result);

		//getting the env value for EnableChangeUpdateTasks
		String testingVar = System.getenv("EnableChangeUpdateTasks");
		_log.trace("testingVar is : " + testingVar);

		// This flag is inverted compared with the other switches: it defaults to true, and either
		// source containing or equal to "false" disables it. Because contains is used, any
		// expression value with "false" anywhere in it turns the feature off.
		if ((testingVar != null && testingVar.equalsIgnoreCase("false")) || (result != null && result.contains("false")))
		{
			return false;
		}

		return true;	
	}

	/**
	 * checking if Issue legacy behavior is activated or not
	 * @param iContext
	 * @return true/false
	 * @throws Exception
	 */
	public static boolean getIssueLegacyBehavior(Context iContext ) throws Exception
	{

		//getting the env value for IssueLegacyBehavior
		String testingVar = System.getenv("IssueLegacyBehavior");
		_log.trace("testingVar is : " + testingVar);

		// The environment variable wins in both directions. "true" or "false" decides the result
		// without querying the database, and only an unset or other value falls through to the
		// expression.
		if (testingVar != null && testingVar.equalsIgnoreCase("true"))
		{
			return true;
		}

		if (testingVar != null && testingVar.equalsIgnoreCase("false"))
		{
			return false;
		}


		String result = MqlUtil.mqlCommand(iContext,"list expression $1 select value dump",new String[] {"IssueLegacyBehavior"}).trim();
		_log.trace("IssueLegacyBehavior expression is : " + result);


		// Unlike the other switches, the expression must equal "true" exactly after trimming. A
		// value that merely contains "true" does not enable it.
		if (result != null && result.equals("true") )
		{
			return true;
		}

		return false;	
	}

	/**
	 * Check environment variable EnableRouteTemplateEnforcementForCA
	 * and expression ECM_EnableRouteTemplateEnforcementForCA
	 * Enable the Route Template Enforcement on the Change Action 
	 *
	 * @param iContext
	 *            The user's context
	 * @return boolean true if EnableRouteTemplateEnforcementForCA is enabled
	 * @throws Exception if the operation is not valid
	 */
	public static boolean getEnableRouteTemplateEnforcementForCA(Context iContext) throws Exception
	{
		String result = MqlUtil.mqlCommand(iContext,"list expression $1 select value dump",new String[] {"ECM_EnableRouteTemplateEnforcementForCA"}).trim();
		_log.trace("ECM_EnableRouteTemplateEnforcementForCA expression is : " + result);

		//getting the env value for EnableRouteTemplateEnforcementForCA
		String testingVar = System.getenv("EnableRouteTemplateEnforcementForCA");
		_log.trace("testingVar is : " + testingVar);

		if ((testingVar != null && testingVar.equalsIgnoreCase("true")) || (result != null && result.contains("true")))
		{
			return true;
		}

		return false;
	}
}
