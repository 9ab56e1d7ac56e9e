/*
 * Resolves symbolic schema names for change and issue management (types, relationships, policies,
 * states and attributes) through PropertyUtil, and builds path and link names by joining a
 * resolved type name with a fixed suffix. Other helpers run MQL through MqlUtil to test type
 * kinds, find persons, organizations and route templates, compare CE stamps, and write and read
 * back custom history entries whose text layout must match on both sides. Most of the rest are
 * feature flags that read a database expression and often an environment variable, combining them
 * with precedence that differs from method to method. The remaining helpers check licenses,
 * validate paging parameters, classify where an object lives and split history comments into JSON
 * chunks. The only shared state is the logger.
 */
package com.lanvebex.enovia.unifiedchange.dictionary;

import com.lanvebex.enovia.unifiedchange.exceptions.ChangeCommonSkipTopNumberException;
import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds only static members, and every method takes the caller's Context, which supplies the
 * session used for schema lookups and MQL commands.
 */
public class PLMJUnifiedChangeUtils {

	/**
	 * Shared by every method in the class; only trace-level messages are written, so nothing
	 * appears unless trace logging is enabled for the ChangeCommon logger.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

	/* Type definitions */

	public static final String getType_Issue(Context context) {
		// Every schema getter here works the same way: on each call the symbolic key is passed to
		// PropertyUtil.getSchemaProperty and the result is returned unchanged, because this class
		// keeps no copy of its own. The context decides which schema is consulted.
		return PropertyUtil.getSchemaProperty(context, "type_Issue");
	}

	public static final String getType_ChangeAction(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_ChangeAction");
	}

	public static final String getType_Change(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_Change");
	}

	public static final String getType_ProposedActivity(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_ProposedActivity");
	}

	public static final String getType_RealizedActivity(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_RealizedActivity");
	}

	public static final String getType_FlowdownActivity(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_FlowdownActivity");
	}

	public static final boolean isKindOf_ChangeAction(Context context, String strObjectId) throws Exception {
		// The first argument fills the type slot of print type, so strObjectId is read here as a
		// type name. The kindof select asks whether that type derives from the resolved Change
		// Action type, and with dump only the select value is printed.
		String mqlcmd = "print type $1 select $2 dump";
		String isKindOfCA = MqlUtil.mqlCommand(context, mqlcmd, true, new String[] { strObjectId,
				"kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "]" });
		// The comparison ignores case, so TRUE and true both count; any other output, including an
		// empty string, yields false.
		return isKindOfCA.equalsIgnoreCase("TRUE");
	}

	public static final String getType_ChangeOrder(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_ChangeOrder");
	}

	public static final boolean isKindOf_ChangeOrder(Context context, String strObjectId) throws Exception {
		// Same pattern as isKindOf_ChangeAction, with the resolved Change Order type as the kindof
		// target.
		String mqlcmd = "print type $1 select $2 dump";
		String isKindOfCO = MqlUtil.mqlCommand(context, mqlcmd, true, new String[] { strObjectId,
				"kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(context) + "]" });
		return isKindOfCO.equalsIgnoreCase("TRUE");
	}

	public static final String getType_ChangeRequest(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_ChangeRequest");
	}

	public static final boolean isKindOf_ChangeRequest(Context context, String strObjectId) throws Exception {
		// Same pattern again, with the resolved Change Request type as the kindof target.
		String mqlcmd = "print type $1 select $2 dump";
		String isKindOfCR = MqlUtil.mqlCommand(context, mqlcmd, true, new String[] { strObjectId,
				"kindof[" + PLMJUnifiedChangeUtils.getType_ChangeRequest(context) + "]" });
		return isKindOfCR.equalsIgnoreCase("TRUE");
	}

	public static final String getType_Decision(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_Decision");
	}

	public static final String getType_AbstractChangeAnalysis(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_AbstractChangeAnalysis");
	}

	public static final boolean isKindOf_AbstractChangeAnalysis(Context context, String strObjectId) throws Exception {
		// The local name isKindOfCA is reused, but here the kindof target is the resolved Abstract
		// Change Analysis type.
		String mqlcmd = "print type $1 select $2 dump";
		String isKindOfCA = MqlUtil.mqlCommand(context, mqlcmd, true, new String[] { strObjectId,
				"kindof[" + PLMJUnifiedChangeUtils.getType_AbstractChangeAnalysis(context) + "]" });
		return isKindOfCA.equalsIgnoreCase("TRUE");
	}

	public static final String getType_ChangeAnalysis(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_ChangeAnalysis");
	}

	public static final String getType_ImpactAnalysis(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_ImpactAnalysis");
	}

	public static final String getType_Route(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_Route");
	}

	public static final String getType_RouteTemplate(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_RouteTemplate");
	}

	public static final String getType_InboxTask(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_InboxTask");
	}

	public static final String getType_Task(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_Task");
	}

	public static final String getType_ProjectSpace(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_ProjectSpace");
	}

	public static final String getType_SRCComponentRequest(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_SRCComponentRequest");
	}

	public static final String getType_GroupProxy(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_GroupProxy");
	}

	public static final String getType_Person(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_Person");
	}

	public static final String getType_PublishSubscribe(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_PublishSubscribe");
	}

	public static final String getType_Event(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_Event");
	}

	public static final String getType_AbstractInvestigation(Context context) {
		// The key passed here is 'Abstract Investigation Request', not a type_ prefixed key. The
		// result also feeds getLink_AbstractInvestigationRequestReportedAgainst, so changing this
		// key changes that link name too.
		return PropertyUtil.getSchemaProperty(context, "Abstract Investigation Request");
	}

	/* Issue relationship definitions */
	public static final String getRel_ResolvedTo(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ResolvedTo");
	}

	/* Path definitions */

	public static final String getPath_ChangeRequestContext(Context context) {
		// Path getters append a dotted suffix to the resolved type name, giving '<type>.<suffix>'.
		// For example, if type_ChangeRequest resolved to 'CR', this would return 'CR.Context'.
		// Each call resolves the type again, so the path follows the current value of the type
		// property.
		return getType_ChangeRequest(context) + ".Context";
	}

	public static final String getPath_ChangeRequestAffectedItem(Context context) {
		return getType_ChangeRequest(context) + ".Affected Item";
	}

	public static final String getPath_ChangeActionContext(Context context) {
		return getType_ChangeAction(context) + ".Context";
	}

	/**
	 * Link getters join with a space instead of a dot, so the same 'CR' example gives 'CR
	 * Context'. The two forms are not interchangeable.
	 */
	public static final String getLink_ChangeActionContext(Context context) {
		return getType_ChangeAction(context) + " Context";
	}

	public static final String getLink_ChangeActionReferentialItem(Context context) {
		// Returns a fixed literal. The context is not consulted and, unlike the neighbouring link
		// getters, no type name is prefixed; getLink_ChangeOrderReferentialItem returns the same
		// text.
		return "Referential Item";
	}

	public static final String getPath_AbstractChangeAnalysisImpactBasis(Context context) {
		return getType_AbstractChangeAnalysis(context) + ".Impact Basis";
	}

	public static final String getPath_AbstractChangeAnalysisImpactedItem(Context context) {
		return getType_AbstractChangeAnalysis(context) + ".Impacted Item";
	}

	public static final String getPath_IssueAffectedItem(Context context) {
		return getType_Issue(context) + ".Affected Item";
	}

	public static final String getPath_IssueResolution(Context context) {
		return getType_Issue(context) + ".Resolution Item";
	}

	public static final String getLink_ChangeRequestContext(Context context) {
		return getType_ChangeRequest(context) + " Context";
	}

	public static final String getLink_ChangeRequestAffectedItem(Context context) {
		return getType_ChangeRequest(context) + " Affected Item";
	}

	public static final String getLink_ChangeRequestReportedAgainst(Context context) {
		return getType_ChangeRequest(context) + " Reported Against";
	}

	public static final String getLink_AbstractChangeAnalysisImpactBasis(Context context) {
		return getType_AbstractChangeAnalysis(context) + " Impact Basis";
	}

	public static final String getLink_AbstractChangeAnalysisImpactedItem(Context context) {
		return getType_AbstractChangeAnalysis(context) + " Impacted Item";
	}

	public static final String getLink_ChangeOrderReportedAgainst(Context context) {
		return getType_ChangeOrder(context) + " Reported Against";
	}

	public static final String getLink_ChangeOrderReferentialItem(Context context) {
		return "Referential Item";
	}

	public static final String getLink_IssueAffectedItem(Context context) {
		return getType_Issue(context) + " Affected Item";
	}

	public static final String getLink_IssueContextItem(Context context) {
		return getType_Issue(context) + " Context";
	}

	public static final String getLink_IssueResolvedBy(Context context) {
		return getType_Issue(context) + " Resolved By";
	}

	public static final String getLink_IssueResolution(Context context) {
		return getType_Issue(context) + " Resolution Item";
	}

	public static final String getLink_AbstractInvestigationRequestReportedAgainst(Context context) {
		return getType_AbstractInvestigation(context) + " Reported Against";
	}

	/* State definitions */

	public static final String getState_INWorkForIssue(Context context) {
		// The issue state getters use generic state keys (state_Active, state_Create, state_Assign
		// and state_Review), so any other code that resolves those keys gets the same state names.
		return PropertyUtil.getSchemaProperty(context, "state_Active");
	}

	public static final String getState_DraftForIssue(Context context) {
		return PropertyUtil.getSchemaProperty(context, "state_Create");
	}

	public static final String getState_TODOForIssue(Context context) {
		return PropertyUtil.getSchemaProperty(context, "state_Assign");
	}

	public static final String getState_INApprovalForIssue(Context context) {
		return PropertyUtil.getSchemaProperty(context, "state_Review");
	}

	/**
	 * Used by the single-key license checks. Whatever ComponentsUtil.checkLicenseReserved throws
	 * is wrapped in a plain Exception with the original as its cause. A caller that catches a
	 * specific library exception type will therefore not see it directly and must inspect
	 * getCause().
	 */
	private static void checkLicenses(Context context, String[] strLicenses) throws Exception {
		try {
			ComponentsUtil.checkLicenseReserved(context, strLicenses);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	public static void checkForPuppetMasterLicenseAllowed(Context context) throws Exception {
		// Each of the four check methods that go through checkLicenses passes exactly one license
		// key; any exception from the reservation call reaches the caller as the wrapped
		// Exception.
		checkLicenses(context, new String[] { "ENOCHCO_TP" });
	}

	/**
	 * Checks for the full change management license
	 * 
	 * @param context
	 * @throws Exception
	 */
	public static void checkForFullLicenseAllowed(Context context) throws Exception {
		checkLicenses(context, new String[] { "ENO_ECM_TP" });
	}

	/**
	 * Checks for the lite change management license
	 * 
	 * @param context
	 * @throws Exception
	 */
	public static void checkForLiteLicenseAllowed(Context context) throws Exception {
		checkLicenses(context, new String[] { "ENOWCHA_TP" });
	}

	/*
	 * This method will validate whether license is allowed or not for read-only
	 * products
	 */
	public static void checkForReadLicenseAllowed(Context context) throws Exception {
		checkLicenses(context, new String[] { "ENO_BPS_TP" });
	}

	/*
	 * This method will validate whether license is allowed or not for read-only
	 * products Accepts product list Configuration Features or Configuration Option
	 * 
	 * @throws Exception if the operation fails
	 */
	public static void checkForLicenseAllowedConfig(Context context) throws Exception {
		// Calls ComponentsUtil directly rather than through checkLicenses, so any exception
		// reaches the caller unwrapped. Three keys are passed in one call, and
		// checkLicenseReserved decides how they are combined.
		ComponentsUtil.checkLicenseReserved(context, new String[] { "CFG", "ENO_CFF_TP", "ENO_CGE_TP" });
	}

	/*
	 * This method will validate whether license is allowed or not for read-only
	 * products Accepts Issue Management - Change
	 * 
	 * @throws Exception if the operation fails
	 */

	public static void checkForLicenseAllowedIssue(Context context) throws Exception {
		// Also bypasses checkLicenses and passes a single key, so its exceptions are not wrapped
		// either.
		ComponentsUtil.checkLicenseReserved(context, new String[] { "CSV" });
	}

	/* Relationship definitions */

	public static final String getRel_RelatedItem(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_RelatedItem");
	}

	public static final String getRel_RefDocument(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ReferenceDocument");
	}

	public static final String getRel_ChangeAction(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ChangeAction");
	}

	public static final String getRel_ChangeOrder(Context context) {
		// The key resolved here is relationship_ChangeBreakdown, so a caller asking for the
		// change-order relationship gets whatever name that key holds.
		return PropertyUtil.getSchemaProperty(context, "relationship_ChangeBreakdown");
	}

	public static final String getRel_ChangeRequest(Context context) {
		// Likewise this getter resolves relationship_ChangeOrder, not a change-request key; check
		// the key before reusing either getter.
		return PropertyUtil.getSchemaProperty(context, "relationship_ChangeOrder");
	}

	public static final String getRel_ChangeRequestDecomposition(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ChangeRequestDecomposition");
	}

	public static final String getRel_ImpactAnalysis(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ImpactAnalysis");
	}

	public static final String getRel_ProposedActivities(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ProposedActivities");
	}

	public static final String getPath_ProposedWhere(Context context) {
		// Proposed activity paths and links come in pairs over the resolved Proposed Activity
		// type. The path form joins with a dot ('<type>.Where') and the link form with a space
		// ('<type> Where').
		return getType_ProposedActivity(context) + ".Where";
	}

	public static final String getLink_ProposedWhere(Context context) {
		return getType_ProposedActivity(context) + " Where";
	}

	public static final String getPath_ProposedWhat(Context context) {
		return getType_ProposedActivity(context) + ".What";
	}

	public static final String getLink_ProposedWhat(Context context) {
		return getType_ProposedActivity(context) + " What";
	}

	public static final String getPath_ProposedWhy(Context context) {
		return getType_ProposedActivity(context) + ".Why";
	}

	public static final String getLink_ProposedWhy(Context context) {
		return getType_ProposedActivity(context) + " Why";
	}

	public static final String getPath_ProposedResolution(Context context) {
		return getType_ProposedActivity(context) + ".Resolution";
	}

	public static final String getLink_ProposedResolution(Context context) {
		return getType_ProposedActivity(context) + " Resolution";
	}

	public static final String getRel_RealizedActivities(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_RealizedActivities");
	}

	public static final String getPath_RealizedWhere(Context context) {
		// The realized activity getters offer only the dotted path form, with no space-joined link
		// counterpart.
		return getType_RealizedActivity(context) + ".Where";
	}

	public static final String getPath_RealizedWhat(Context context) {
		return getType_RealizedActivity(context) + ".What";
	}

	public static final String getRel_FlowdownActivities(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_FlowdownActivities");
	}

	public static final String getRel_CandidateAffectedItem(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_CandidateAffectedItem");
	}

	public static final String getRel_ChangeCoordinator(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ChangeCoordinator");
	}

	public static final String getRel_Follower(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ChangeFollower");
	}

	public static final String getRel_Contributor(Context context) {
		// Returns a literal name instead of resolving a symbolic key, so this value does not
		// follow a change to the schema properties; the context is unused.
		return "Change Contributor";
	}

	public static final String getRel_Reviewer(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ChangeReviewer");
	}

	public static final String getRel_ObjectRoute(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ObjectRoute");
	}

	public static final String getRel_RouteTask(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_RouteTask");
	}

	public static final String getRel_RouteNode(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_RouteNode");
	}

	public static final String getRel_ProjectTask(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ProjectTask");
	}

	public static final String getRel_GroupMember(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_GroupMember");
	}

	public static final String getRel_ReportedAgainst(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ReportedAgainstChange");
	}

	public static final String getRel_ChangeImplementation(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ChangeImplementation");
	}

	public static final String getRel_ChangeAnalysis(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ChangeAnalysis");
	}

	public static final String getRel_ChangeAnalysisDispatch(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ChangeAnalysisDispatch");
	}

	public static final String getRel_ChangeAnalysisRefine(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ChangeAnalysisRefine");
	}

	public static final String getRel_MeetingContext(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_MeetingContext");
	}

	public static final String getRel_AgendaItem(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_AgendaItem");
	}

	public static final String getRel_Decision(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_Decision");
	}

	public static final String getRel_DecisionAppliesTo(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_DecisionAppliesTo");
	}

	public static final String getRel_TechnicalAssignee(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_TechnicalAssignee");
	}

	public static final String getRel_ReportingOrganization(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ReportingOrganization");
	}

	public static final String getRel_DesignResponsibility(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_DesignResponsibility");
	}

	/* Policy definitions */
	public static final String getPolicy_FasttrackChange(Context context) {
		return PropertyUtil.getSchemaProperty(context, "policy_FasttrackChange");
	}

	public static final String getPolicy_ChangeAction(Context context) {
		return PropertyUtil.getSchemaProperty(context, "policy_ChangeAction");
	}

	public static final String getPolicy_Cancelled(Context context) {
		return PropertyUtil.getSchemaProperty(context, "policy_Cancelled");
	}

	public static final String getPolicy_ChangeAnalysis(Context context) {
		return PropertyUtil.getSchemaProperty(context, "policy_ChangeAnalysis");
	}

	public static final String getProperty(Context context, String sPropName) throws Exception {
		// Resolves sPropName and falls back to the key itself when the lookup yields null or an
		// empty string. For a non-null key the result is never null: an unregistered key
		// 'attribute_Foo' comes back as 'attribute_Foo'.
		String sProperty = PropertyUtil.getSchemaProperty(context, sPropName);
		if (sProperty == null || sProperty.isEmpty()) {
			sProperty = sPropName;
		}
		return sProperty;
	}

	/* convert database name into alias name */
	public static final String getSymbolicNameFromDatabaseName(Context context, String type, String name)
			throws Exception, MatrixException {
		// Asks PropertyUtil for the symbolic alias of the admin object with the given admin type
		// and database name. When no alias comes back (null or empty), the database name itself is
		// returned, so the caller gets a usable name either way.
		String symbolicName = PropertyUtil.getAliasForAdmin(context, type, name, true);

		if (null == symbolicName || symbolicName.isEmpty()) {
			symbolicName = name;
		}
		return symbolicName;
	}

	public static BusinessObject getPersonObjectFromName(Context context, String sLoginName) throws Exception {
		String query = "temp query bus $1 $2 $3 limit 1 select $4 dump $5";
		// Queries at most one Person object whose name equals sLoginName, in any revision. It
		// selects physicalid and uses '#' as the dump separator.
		String output = MqlUtil.mqlCommand(context, query,
				new String[] { PropertyUtil.getSchemaProperty(context, "type_Person"), sLoginName, "*", "physicalid",
						"#" });

		_log.trace("output : {}", output);

		if (null != output && !output.isEmpty()) {
			// Dump output puts type, name and revision before the selected values, so field index
			// 3 is the physicalid: for a row 'Person#user1#-#ID' the split gives 'ID'. Empty
			// output, meaning no match, leads to null instead. The BusinessObject is only
			// constructed from that id.
			String sUserObjectId = output.split("#")[3];
			_log.trace("personId : {}", sUserObjectId);
			return new BusinessObject(sUserObjectId);
		} else {
			return null;
		}
	}

	public static BusinessObject getOrganizationObjectFromName(Context context, String sOrganizationName)
			throws Exception {
		String query = "temp query bus $1 $2 $3 limit 1 select $4 dump $5";
		// Same query and parsing as getPersonObjectFromName, but over the resolved Organization
		// type; index 3 of the '#'-split row is the physicalid.
		String output = MqlUtil.mqlCommand(context, query, new String[] {
				PropertyUtil.getSchemaProperty(context, "type_Organization"), sOrganizationName, "*", "physicalid",
				"#" });

		_log.trace("output : {}", output);

		if (null != output && !output.isEmpty()) {
			String sUserObjectId = output.split("#")[3];
			_log.trace("organizationId : {}", sUserObjectId);
			return new BusinessObject(sUserObjectId);
		} else {
			return null;
		}
	}

	/*
	 * Finds the active Route Template with the given name whose completion action
	 * promotes the connected object, sorted by descending minor order, and returns
	 * the id of the first one found, or null if there is none.
	 */
	public static String getLatestActiveRouteTemplate(Context context, String name, String revision) throws Exception {

		_log.trace("getLatestActiveRouteTemplate starts for name:{}, revision:{}", name, revision);
		Query qry = new Query("Template Query");
		qry.setBusinessObjectType(getType_RouteTemplate(context));
		qry.setBusinessObjectName(name);
		// Keeps only templates whose current state equals the value stored on their policy's
		// state_Active property and whose Route Completion Action attribute is exactly 'Promote
		// Connected Object'.
		String templateWhereClause = "current==policy.property[state_Active].value AND attribute[Route Completion Action]=='Promote Connected Object'";
		qry.setWhereExpression(templateWhereClause);
		StringList objectSelects = new StringList();
		objectSelects.add("id");
		objectSelects.add("name");
		StringList sortBy = new StringList();
		// The leading minus sorts by minororder in descending order, so the first row that
		// survives the name check is the one with the highest minor order.
		sortBy.add("-minororder");
		// Rows are fetched in pages of 1024 with only id and name selected. The iterator holds
		// query resources until closed, which the finally block does.
		QueryIterator queryItr = qry.getIterator(context, objectSelects, (short) 1024, sortBy);

		try {
			while (null != queryItr && queryItr.hasNext()) {

				BusinessObjectWithSelect bws = (BusinessObjectWithSelect) queryItr.next();
				// The returned name must equal the argument exactly, including case. A name
				// containing wildcards therefore matches nothing unless a template is literally
				// named that way, and a null name skips every row, so the method returns null.
				if (null == name || !name.equals(bws.getSelectData("name"))) {
					continue;
				}
				String templateId = bws.getSelectData("id");
				_log.trace("templateId : {}", templateId);
				// Returns the first surviving row's id at once; the finally block still runs and
				// closes the iterator and the query.
				return templateId;
			}
		} finally {
			// Runs on every exit, including a match, no match and an exception, closing the
			// iterator first and then the query.
			if (null != queryItr) {
				queryItr.close();
			}

			qry.close(context);
		}

		// Reached when no row passed the name check or the query returned no rows.
		return null;
	}

	public static boolean checkIfCEStampIsUpToDate(Context context, BusinessObject boToCheck, String ceStampToCheck)
			throws Exception {
		_log.trace("checkIfCEStampIsUpToDate start for id : {} and ceStampToCheck : {}", boToCheck.getObjectId(),
				ceStampToCheck);
		// There are two ways to match. Inside an active transaction, the context's own CE stamp is
		// compared first. In that case a null ceStampToCheck throws NullPointerException, because
		// it is the receiver of equals.
		if (context.isTransactionActive()) {
			String transactionCEStamp = context.getCEStamp();
			_log.trace("transactionCEStamp : {}", transactionCEStamp);
			// A match with the transaction stamp returns true without reading the object from the
			// database.
			if (ceStampToCheck.equals(transactionCEStamp)) {
				return true;
			}
		}

		// Reached when there is no active transaction or its stamp differs. The object's stored
		// cestamp is read and compared, and any difference returns false.
		String boCEStamp = boToCheck.select(context, "cestamp");
		_log.trace("boCEStamp : {}", boCEStamp);
		if (boCEStamp.equals(ceStampToCheck)) {
			return true;
		}

		return false;
	}

	public static final String getAttribute_Coowners(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_CoOwner");
	}

	public static final String getAttribute_ChangeRequestAnalysisType(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_ChangeRequestAnalysisType");
	}

	/* Issue attribute definitions - Start */

	public static final String getRel_AssignedIssue(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_AssignedIssue");
	}

	public static final String getAttribute_CACompletionException(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_CACompletionException");
	}

	/* Issue attribute definitions - End */

	/* Change attribute definitions - Start */

	public static final String getAttribute_Title(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_Title");
	}

	public static final String getAttribute_Synopsis(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_Synopsis");
	}

	public static final String getAttribute_ChangeAssignmentProfile(Context context) {
		return "Change Assignment Profile";
	}

	public static final String getAttribute_ChangeStartDateActual(Context context) {

		return PropertyUtil.getSchemaProperty(context, "attribute_ActualStartDate");
	}

	public static final String getAttribute_ChangeStartDateEstimated(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_EstimatedStartDate");
	}

	public static final String getAttribute_ChangeCompletionDateActual(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_ActualCompletionDate");
	}

	public static final String getAttribute_ChangeCompletionDateEstimated(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_EstimatedCompletionDate");
	}

	public static final String getAttribute_ChangeCompletionDateDue(Context context) {
		// Resolves the same key as getAttribute_ChangeCompletionDateEstimated, so the due and
		// estimated getters return the same attribute name.
		return PropertyUtil.getSchemaProperty(context, "attribute_EstimatedCompletionDate");
	}

	/* Change attribute definitions - End */

	/* Abastract Change Analysis attribute definitions - Start */

	public static final String getAttribute_AbstractChangeAnalysisStartDateActual(Context context) {
		// These keys use a dotted form, attribute_AbstractChangeAnalysis.<Name>, unlike the plain
		// attribute_ keys of the change date getters above.
		return PropertyUtil.getSchemaProperty(context, "attribute_AbstractChangeAnalysis.StartDateActual");
	}

	public static final String getAttribute_AbstractChangeAnalysisStartDateEstimated(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_AbstractChangeAnalysis.StartDateEstimated");
	}

	public static final String getAttribute_AbstractChangeAnalysisCompletionDateActual(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_AbstractChangeAnalysis.CompletionDateActual");
	}

	public static final String getAttribute_AbstractChangeAnalysisCompletionDateEstimated(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_AbstractChangeAnalysis.CompletionDateEstimated");
	}

	public static final String getAttribute_AbstractChangeAnalysisCompletionDateDue(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_AbstractChangeAnalysis.CompletionDateDue");
	}

	/* Abastract Change Analysis attribute definitions - End */

	/* Issue attribute definitions - Start */

	public static final String getAttribute_IssueStartDateActual(Context context) {
		// Issue start dates share keys with the change start-date getters. Issue completion dates
		// use the EndDate keys, and the due date uses attribute_ResolutionDate, so a change and an
		// issue can report different completion attributes.
		return PropertyUtil.getSchemaProperty(context, "attribute_ActualStartDate");
	}

	public static final String getAttribute_IssueStartDateEstimated(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_EstimatedStartDate");
	}

	public static final String getAttribute_IssueCompletionDateActual(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_ActualEndDate");
	}

	public static final String getAttribute_IssueCompletionDateEstimated(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_EstimatedEndDate");
	}

	public static final String getAttribute_IssueCompletionDateDue(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_ResolutionDate");
	}

	/* Issue attribute definitions - End */

	/* Investigation Request attribute definitions - Start */

	public static final String getAttribute_AbstractInvestigationRequestStartDateActual(Context context) {
		// Same dotted key form as the Abstract Change Analysis date getters, under the
		// AbstractInvestigationRequest prefix.
		return PropertyUtil.getSchemaProperty(context, "attribute_AbstractInvestigationRequest.StartDateActual");
	}

	public static final String getAttribute_AbstractInvestigationRequestStartDateEstimated(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_AbstractInvestigationRequest.StartDateEstimated");
	}

	public static final String getAttribute_AbstractInvestigationRequestCompletionDateActual(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_AbstractInvestigationRequest.CompletionDateActual");
	}

	public static final String getAttribute_AbstractInvestigationRequestCompletionDateEstimated(Context context) {
		return PropertyUtil
				.getSchemaProperty(context, "attribute_AbstractInvestigationRequest.CompletionDateEstimated");
	}

	public static final String getAttribute_AbstractInvestigationRequestCompletionDateDue(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_AbstractInvestigationRequest.CompletionDateDue");
	}

	/* Investigation Request attribute definitions - End */

	public static boolean notificationToLegacyUX(Context context) throws Exception {
		String expressionName = "ECM_NotificationToLegacyUX";
		// Reads only the database expression, with no environment override. The list expression
		// command with select value dump prints the expression's value, which is trimmed before
		// testing.
		String cmdExpressionValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump",
				new String[] { expressionName });
		cmdExpressionValue = cmdExpressionValue.trim();
		_log.trace("Result for {} : {}", expressionName, cmdExpressionValue);

		// The test is a case-sensitive substring search: any value containing lowercase 'true'
		// enables the flag, while 'TRUE' does not, and an empty value gives false.
		if (null != cmdExpressionValue && cmdExpressionValue.contains("true")) {
			return true;
		}

		return false;

	}

	public static boolean isDefaultImplementingChangeOrderRequested(Context context) throws Exception {
		String expressionName = "ECM_DefaultImplementingChangeOrderRequested";
		String cmdExpressionValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump",
				new String[] { expressionName });
		cmdExpressionValue = cmdExpressionValue.trim();
		_log.trace("Result for {} : {}", expressionName, cmdExpressionValue);

		// The expression is tested first, with the substring rule. The environment variable of the
		// same name counts only when the expression does not contain 'true', and it must then
		// equal 'true' exactly, so 'TRUE' in the environment is ignored.
		String envValue = System.getenv(expressionName);
		if (null != cmdExpressionValue && cmdExpressionValue.contains("true")) {
			return true;
		} else if (null != envValue && envValue.equals("true")) {
			return true;
		} else {
			return false;
		}

	}

	public static void addOnHoldHistory(Context context, String objectId, String appliedBy, String comment)
			throws Exception {
		// A null comment becomes empty text, so the entry always carries the Comments label that
		// getLastHistoryEntryForKey searches for.
		String onHoldComments = "";
		if (null != comment)
			onHoldComments = comment;
		// Builds the quoted text 'On Hold applied by: <user> On Hold/Resume Comments: <comment>'.
		// The reader later drops the last character, the closing quote, so the labels and quotes
		// here must stay in step with getLastHistoryEntryForKey.
		StringBuffer xmlHistory = new StringBuffer();
		xmlHistory.append("'On Hold applied by: ");
		xmlHistory.append(appliedBy);
		xmlHistory.append(" On Hold/Resume Comments: ");
		xmlHistory.append(onHoldComments);
		xmlHistory.append("'");
		String cmdModify = "modify bus $1 add history $2 comment $3";
		// Adds a custom history entry tagged 'hold history' with the built text as its comment;
		// getLastOnHoldHistory searches for that tag.
		MqlUtil.mqlCommand(context, cmdModify, new String[] { objectId, "hold history", xmlHistory.toString() });
	}

	public static void addOnResumeHistory(Context context, String objectId, String appliedBy, String comment)
			throws Exception {
		String onResumeComments = "";
		if (null != comment)
			onResumeComments = comment;
		// Same layout as addOnHoldHistory with 'Resume applied by:' and the tag 'resume history'.
		// The shared 'On Hold/Resume Comments: ' label lets one parsing branch serve both tags.
		StringBuffer xmlHistory = new StringBuffer();
		xmlHistory.append("'Resume applied by: ");
		xmlHistory.append(appliedBy);
		xmlHistory.append(" On Hold/Resume Comments: ");
		xmlHistory.append(onResumeComments);
		xmlHistory.append("'");
		String cmdModify = "modify bus $1 add history $2 comment $3";
		MqlUtil.mqlCommand(context, cmdModify, new String[] { objectId, "resume history", xmlHistory.toString() });
	}

	public static void addOnCancelHistory(Context context, String objectId, String appliedBy, String comment)
			throws Exception {
		String cancelComments = "";
		if (null != comment)
			cancelComments = comment;
		// Cancel entries use their own 'Cancel Comments: ' label and the tag 'cancel history',
		// which getLastHistoryEntryForKey parses in a separate branch.
		StringBuffer xmlHistory = new StringBuffer();
		xmlHistory.append("'Cancel applied by: ");
		xmlHistory.append(appliedBy);
		xmlHistory.append(" Cancel Comments: ");
		xmlHistory.append(cancelComments);
		xmlHistory.append("'");
		String cmdModify = "modify bus $1 add history $2 comment $3";
		MqlUtil.mqlCommand(context, cmdModify, new String[] { objectId, "cancel history", xmlHistory.toString() });
	}

	public static String getLastHistoryEntryForKey(Context context, String keyToCompare, String id) throws Exception {
		_log.trace("getLastHistoryEntryForKey starts for key : {} and id: {}", keyToCompare, id);
		StringList objectSelects = new StringList();
		objectSelects.add("history.custom");
		BusinessObject boToGetHistoryCustomFor = new BusinessObject(id);
		// Reads all custom history entries of the object as one list; a null or empty list returns
		// an empty string without further work.
		StringList historyEntries = boToGetHistoryCustomFor.select(context, objectSelects, false)
				.getSelectDataList("history.custom");
		_log.trace("historyEntries:{}", historyEntries);
		if (null == historyEntries || historyEntries.isEmpty()) {
			return "";
		}
		String lastComment = "";
		// Scans every entry and keeps the last one whose text contains keyToCompare anywhere, so
		// the result is the final match in the order the select returns. With no match,
		// lastComment stays empty and the method returns an empty string.
		for (Iterator iterator = historyEntries.iterator(); iterator.hasNext();) {
			String historyEntry = (String) iterator.next();
			if (historyEntry.indexOf(keyToCompare) != -1)
				lastComment = historyEntry;
		}
		_log.trace("lastEntry:{}", lastComment);
		if (null == lastComment || lastComment.isEmpty()) {
			return "";
		}

		String associatedComment = "";
		// TransferHistory entries are read from just after their 'comment:' marker to the end of
		// the entry, with no trailing character removed.
		if (keyToCompare.equals("TransferHistory")) {

			// The comment text follows the "comment:" marker of the transfer entry
			associatedComment = lastComment.substring(lastComment.indexOf("comment:") + 9);
			_log.trace("associatedComment:{}", associatedComment);
			if (null == associatedComment)
				return "";
			else
				return associatedComment;
		}
		// Hold and resume entries share one label, so both tags are parsed alike: the text from
		// the end of 'On Hold/Resume Comments: ' up to, but not including, the last character is
		// returned. For an entry ending in 'Comments: waiting' followed by the closing quote, the
		// result is 'waiting'.
		if (keyToCompare.equals("resume history") || keyToCompare.equals("hold history")) {
			// Entry format: "Resume/On Hold applied by: <user> On Hold/Resume Comments: <comment>"
			associatedComment = lastComment.substring(
					lastComment.indexOf("On Hold/Resume Comments: ") + "On Hold/Resume Comments: ".length(),
					lastComment.length() - 1);
			_log.trace("associatedComment:{}", associatedComment);
			if (null == associatedComment)
				return "";
			else
				return associatedComment;
		}

		// Cancel entries are cut the same way, but after the 'Cancel Comments: ' label, again
		// dropping the last character.
		if (keyToCompare.equals("cancel history")) {
			associatedComment = lastComment.substring(lastComment.indexOf("Cancel Comments: ") + "Cancel Comments: ".length(),
					lastComment.length() - 1);
			_log.trace("associatedComment:{}", associatedComment);
			if (null == associatedComment)
				return "";
			else
				return associatedComment;
		}
		// A key other than the four handled above yields an empty string, even when a matching
		// entry was found.
		return "";
	}

	public static String getLastOnHoldHistory(Context context, String objectId) throws Exception {
		// Each wrapper passes the exact tag its writer uses, so the tag strings here and in the
		// add*History methods must change together.
		return PLMJUnifiedChangeUtils.getLastHistoryEntryForKey(context, "hold history", objectId);
	}

	public static String getLastResumeHistory(Context context, String objectId) throws Exception {
		return PLMJUnifiedChangeUtils.getLastHistoryEntryForKey(context, "resume history", objectId);
	}

	public static String getLastTransferHistory(Context context, String objectId) throws Exception {
		return PLMJUnifiedChangeUtils.getLastHistoryEntryForKey(context, "TransferHistory", objectId);
	}

	public static String getLastCancelHistory(Context context, String objectId) throws Exception {
		return PLMJUnifiedChangeUtils.getLastHistoryEntryForKey(context, "cancel history", objectId);
	}

	public static String getRel_AdditionalContext(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_AdditionalContext");
	}

	public static String getRel_Issue(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_Issue");
	}

	public static String getRel_PublishSubscribe(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_PublishSubscribe");
	}

	public static String getRel_Publish(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_Publish");
	}

	public static String getRel_SubscribedPerson(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_SubscribedPerson");
	}

	public static String getInterface_IssueTemplateDetails(Context context) {
		return PropertyUtil.getSchemaProperty(context, "interface_IssueTemplateDetails");
	}

	public static boolean getEnableChangeRequestDemoteOnRejection(Context context) throws Exception {
		String enableChangeRequestDemoteOnRejection = "EnableChangeRequestDemoteOnRejection";
		// The expression is read through MQL on every call, even when the environment variable
		// then decides the outcome.
		String enableChangeRequestDemoteOnRejectionVar = MqlUtil.mqlCommand(context,
				"list expression $1 select value dump", new String[] { enableChangeRequestDemoteOnRejection });
		enableChangeRequestDemoteOnRejectionVar = enableChangeRequestDemoteOnRejectionVar.trim();
		_log.trace("EnableChangeRequestDemoteOnRejection expression is : " + enableChangeRequestDemoteOnRejectionVar);

		// Here the environment variable is checked before the expression, ignoring case, but it
		// can only switch the flag on. An environment value of 'false' falls through to the
		// expression, which still enables the flag if it contains lowercase 'true'.
		String testingVar = System.getenv(enableChangeRequestDemoteOnRejection);
		_log.trace("testingVar is : " + testingVar);
		if (testingVar != null && testingVar.equalsIgnoreCase("true")) {
			return true;
		} else if (enableChangeRequestDemoteOnRejectionVar != null
				&& enableChangeRequestDemoteOnRejectionVar.contains("true")) {
			return true;
		}

		return false;

	}

	/**
	 * Same precedence as the change request variant: an environment 'true' in any case first, then
	 * an expression value containing 'true'. Both sources use the name
	 * EnableChangeOrderDemoteOnRejection.
	 */
	public static boolean getEnableChangeOrderDemoteOnRejection(Context context) throws Exception {
		String enableChangeOrderDemoteOnRejection = "EnableChangeOrderDemoteOnRejection";
		String enableChangeOrderDemoteOnRejectionVar = MqlUtil.mqlCommand(context,
				"list expression $1 select value dump", new String[] { enableChangeOrderDemoteOnRejection });
		enableChangeOrderDemoteOnRejectionVar = enableChangeOrderDemoteOnRejectionVar.trim();
		_log.trace("EnableChangeOrderDemoteOnRejection expression is : " + enableChangeOrderDemoteOnRejectionVar);

		String testingVar = System.getenv(enableChangeOrderDemoteOnRejection);
		_log.trace("testingVar is : " + testingVar);
		if (testingVar != null && testingVar.equalsIgnoreCase("true")) {
			return true;
		} else if (enableChangeOrderDemoteOnRejectionVar != null
				&& enableChangeOrderDemoteOnRejectionVar.contains("true")) {
			return true;
		}

		return false;

	}

	/**
	 * Same precedence again, with EnableChangeActionDemoteOnRejection as both the expression name
	 * and the environment variable name.
	 */
	public static boolean getEnableChangeActionDemoteOnRejection(Context context) throws Exception {
		String enableChangeActionDemoteOnRejection = "EnableChangeActionDemoteOnRejection";
		String enableChangeActionDemoteOnRejectionVar = MqlUtil.mqlCommand(context,
				"list expression $1 select value dump", new String[] { enableChangeActionDemoteOnRejection });
		enableChangeActionDemoteOnRejectionVar = enableChangeActionDemoteOnRejectionVar.trim();
		_log.trace("EnableChangeActionDemoteOnRejection expression is : " + enableChangeActionDemoteOnRejectionVar);

		String testingVar = System.getenv(enableChangeActionDemoteOnRejection);
		_log.trace("testingVar is : " + testingVar);
		if (testingVar != null && testingVar.equalsIgnoreCase("true")) {
			return true;
		} else if (enableChangeActionDemoteOnRejectionVar != null
				&& enableChangeActionDemoteOnRejectionVar.contains("true")) {
			return true;
		}

		return false;

	}

	public static boolean getEnableDeprecatedNotifications(Context context) throws Exception {
		String enableDeprecatedNotifications = "ECM_EnableDeprecatedNotifications";
		String enableDeprecatedNotificationsVar = MqlUtil.mqlCommand(context, "list expression $1 select value dump",
				new String[] { enableDeprecatedNotifications });
		enableDeprecatedNotificationsVar = enableDeprecatedNotificationsVar.trim();
		_log.trace("ECM_EnableDeprecatedNotifications expression is : " + enableDeprecatedNotificationsVar);

		// The environment variable name drops the ECM_ prefix used by the expression, so setting
		// ECM_EnableDeprecatedNotifications in the environment has no effect here.
		String testingVar = System.getenv("EnableDeprecatedNotifications");
		_log.trace("testingVar is : " + testingVar);
		if (testingVar != null && testingVar.equalsIgnoreCase("true")) {
			return true;
		} else if (enableDeprecatedNotificationsVar != null && enableDeprecatedNotificationsVar.contains("true")) {
			return true;
		}

		return false;

	}

	/**
	 * The expression and the environment variable share the name
	 * EnableImpactAnalysisDispatchBeforeComplete. An environment 'true' in any case wins;
	 * otherwise the expression's substring test decides.
	 */
	public static boolean getEnableImpactAnalysisDispatchBeforeComplete(Context context) throws Exception {
		String enableImpactAnalysisDispatchBeforeComplete = "EnableImpactAnalysisDispatchBeforeComplete";
		String enableImpactAnalysisDispatchBeforeCompleteVar = MqlUtil.mqlCommand(context,
				"list expression $1 select value dump", new String[] { enableImpactAnalysisDispatchBeforeComplete });
		enableImpactAnalysisDispatchBeforeCompleteVar = enableImpactAnalysisDispatchBeforeCompleteVar.trim();
		_log.trace(
				"EnableImpactAnalysisDispatchBeforeComplete expression is : " + enableImpactAnalysisDispatchBeforeCompleteVar);

		String testingVar = System.getenv(enableImpactAnalysisDispatchBeforeComplete);
		_log.trace("testingVar is : " + testingVar);
		if (testingVar != null && testingVar.equalsIgnoreCase("true")) {
			return true;
		} else if (enableImpactAnalysisDispatchBeforeCompleteVar != null
				&& enableImpactAnalysisDispatchBeforeCompleteVar.contains("true")) {
			return true;
		}

		return false;

	}

	/**
	 * Same rule with the shared name EnableApprovedCRDecomposition; the default is false when
	 * neither source enables it.
	 */
	public static boolean getEnableApprovedCRDecomposition(Context context) throws Exception {
		String enableApprovedCRDecomposition = "EnableApprovedCRDecomposition";
		String enableEnableApprovedCRDecompositionVar = MqlUtil.mqlCommand(context,
				"list expression $1 select value dump", new String[] { enableApprovedCRDecomposition });
		enableEnableApprovedCRDecompositionVar = enableEnableApprovedCRDecompositionVar.trim();
		_log.trace("EnableApprovedCRDecomposition expression is : " + enableEnableApprovedCRDecompositionVar);

		String testingVar = System.getenv(enableApprovedCRDecomposition);
		_log.trace("testingVar is : " + testingVar);
		if (testingVar != null && testingVar.equalsIgnoreCase("true")) {
			return true;
		} else if (enableEnableApprovedCRDecompositionVar != null
				&& enableEnableApprovedCRDecompositionVar.contains("true")) {
			return true;
		}

		return false;

	}

	/**
	 * Declares only FrameworkException, so callers need not handle a generic Exception. The
	 * precedence matches the other Enable flags, with the environment first.
	 */
	public static boolean getEnableFullImpactAnalysisOrchestration(Context context) throws FrameworkException {
		String enableEnableFullImpactAnalysisOrchestration = "EnableFullImpactAnalysisOrchestration";
		String enableEnableFullImpactAnalysisOrchestrationVar = MqlUtil.mqlCommand(context,
				"list expression $1 select value dump", new String[] { enableEnableFullImpactAnalysisOrchestration });
		enableEnableFullImpactAnalysisOrchestrationVar = enableEnableFullImpactAnalysisOrchestrationVar.trim();
		_log.trace(
				"EnableFullImpactAnalysisOrchestration expression is : " + enableEnableFullImpactAnalysisOrchestrationVar);

		String testingVar = System.getenv(enableEnableFullImpactAnalysisOrchestration);
		_log.trace("testingVar is : " + testingVar);
		if (testingVar != null && testingVar.equalsIgnoreCase("true")) {
			return true;
		} else if (enableEnableFullImpactAnalysisOrchestrationVar != null
				&& enableEnableFullImpactAnalysisOrchestrationVar.contains("true")) {
			return true;
		}
		return false;
	}

	public static StringList getCRIADispatchKeySelectables(Context context) throws Exception {
		StringList dispatchKeySelectables = new StringList();
		String expressionName = "ECM_CRIA_DispatchKey";
		String cmdExpressionValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump",
				new String[] { expressionName });
		cmdExpressionValue = cmdExpressionValue.trim();
		_log.trace("{} expression is : {}", expressionName, cmdExpressionValue);

		String testingVar = System.getenv(expressionName);
		_log.trace("{} is : {}", expressionName, testingVar);
		// A non-empty environment value replaces the expression entirely. The chosen text is split
		// on commas without trimming, so 'a, b' yields 'a' and ' b', and 'a,,b' keeps an empty
		// middle entry.
		if (null != testingVar && !testingVar.isEmpty()) {
			dispatchKeySelectables = new StringList(Arrays.asList(testingVar.split(",")));
		} else if (null != cmdExpressionValue && !cmdExpressionValue.isEmpty()) {
			dispatchKeySelectables = new StringList(Arrays.asList(cmdExpressionValue.split(",")));
		}

		// When both sources are empty, the new empty StringList is returned, never null.
		return dispatchKeySelectables;

	}

	public static String getCRIATypeToCreateInDispatch(Context context) throws Exception {
		StringList dispatchKeySelectables = new StringList();
		String expressionName = "ECM_CRIA_TypeToCreateInDispatch";
		String cmdExpressionValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump",
				new String[] { expressionName });
		cmdExpressionValue = cmdExpressionValue.trim();
		_log.trace("{} expression is : {}", expressionName, cmdExpressionValue);

		String testingVar = System.getenv(expressionName);
		_log.trace("{} is : {}", expressionName, testingVar);
		// Returns the raw text of the first non-empty source, environment before expression, or an
		// empty string when neither is set. The expression value has already been trimmed; the
		// environment value has not.
		if (null != testingVar && !testingVar.isEmpty()) {
			return testingVar;
		} else if (null != cmdExpressionValue && !cmdExpressionValue.isEmpty()) {
			return cmdExpressionValue;
		}

		return "";

	}

	public static int validateTopQueryParam(Context context, String topParam) throws Exception {
		// Parses the top paging parameter and enforces the range 1 to 1000 inclusive. Each failure
		// throws ChangeCommonSkipTopNumberException with a message taken from
		// emxIssueManagementStringResource in the context's locale.
		int top = 0;
		try {
			top = Integer.parseInt(topParam);
		} catch (Exception e) {
			// Any parse failure, including a null parameter, a blank one, '10.5' or 'abc', becomes
			// the NumberFormatException message. The original exception is not kept as a cause.
			throw new ChangeCommonSkipTopNumberException(
					EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource", context.getLocale(),
							"IssueMdl.Notice.NumberFormatException"));
		}
		// Range checks after parsing: '1001' gets the TopGreaterThanMax message, '0' or '-3' gets
		// the TopPositiveInteger message, and '1' and '1000' pass.
		if (top > 1000) {
			throw new ChangeCommonSkipTopNumberException(
					EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource", context.getLocale(),
							"IssueMdl.Notice.TopGreaterThanMax"));
		} else if (top < 1) {
			throw new ChangeCommonSkipTopNumberException(EnoviaResourceBundle.getProperty(context,
					"emxIssueManagementStringResource", context.getLocale(), "IssueMdl.Notice.TopPositiveInteger"));
		}
		return top;
	}

	public static int validateSkipQueryParam(Context context, String skipParam) throws Exception {
		int skip = 0;
		try {
			skip = Integer.parseInt(skipParam);
		} catch (Exception e) {
			throw new ChangeCommonSkipTopNumberException(
					EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource", context.getLocale(),
							"IssueMdl.Notice.NumberFormatException"));
		}
		// Skip has only a lower bound. '0' and any larger int pass, '-1' gets the SkipLessThanZero
		// message, and a number beyond int range such as '99999999999' fails at parsing instead.
		if (skip < 0) {
			throw new ChangeCommonSkipTopNumberException(
					EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource", context.getLocale(),
							"IssueMdl.Notice.SkipLessThanZero"));
		}
		return skip;
	}

	public static boolean getEnableChangeControlGranularity(Context context) throws Exception {
		String expressionName = "ECM_EnableChangeControlGranularity";
		String cmdExpressionValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump",
				new String[] { expressionName });
		cmdExpressionValue = cmdExpressionValue.trim();
		_log.trace("{} expression is : {}", expressionName, cmdExpressionValue);

		// The environment name EnableChangeControlGranularity drops the ECM_ prefix. It is checked
		// first and can only enable; otherwise the expression's substring test decides.
		String testingVar = System.getenv("EnableChangeControlGranularity");
		_log.trace("testingVar is : {}", testingVar);
		if (testingVar != null && testingVar.equalsIgnoreCase("true")) {
			return true;
		} else if (cmdExpressionValue != null && cmdExpressionValue.contains("true")) {
			return true;
		}

		return false;

	}

	public static boolean getEnableChangeUpdateTasks(Context context) throws Exception {
		String expressionName = "ECM_EnableChangeUpdateTasks";
		String cmdExpressionValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump",
				new String[] { expressionName });
		cmdExpressionValue = cmdExpressionValue.trim();
		_log.trace("{} expression is : {}", expressionName, cmdExpressionValue);

		String testingVar = System.getenv("EnableChangeUpdateTasks");
		_log.trace("testingVar is : {}", testingVar);
		// This flag defaults to true, and the tests look for 'false' instead. An environment value
		// of 'false' in any case, or an expression containing lowercase 'false', disables it, and
		// an environment 'true' does not override an expression that contains 'false'.
		if (testingVar != null && testingVar.equalsIgnoreCase("false")) {
			return false;
		} else if (cmdExpressionValue != null && cmdExpressionValue.contains("false")) {
			return false;
		}

		return true;

	}

	public static boolean getIssueLegacyBehavior(Context context) throws Exception {
		boolean isLegacy = false;
		String testingVar = System.getenv("IssueLegacyBehavior");
		_log.trace("testingVar is : {}", testingVar);
		// The environment variable decides outright when it is 'true' or 'false' in any case, and
		// only then is the MQL call skipped. Any other environment value, or none, falls through
		// to the expression.
		if (testingVar != null && testingVar.equalsIgnoreCase("true")) {
			return true;
		} else if (testingVar != null && testingVar.equalsIgnoreCase("false")) {
			return false;
		} else {
			String cmdExpressionValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump",
					new String[] { "IssueLegacyBehavior" });
			cmdExpressionValue = cmdExpressionValue.trim();
			_log.trace("IssueLegacyBehavior expression is : {}", cmdExpressionValue);
			// The expression must equal 'true' exactly after trimming, stricter than the substring
			// tests used elsewhere; otherwise the initial false in isLegacy is returned.
			if (cmdExpressionValue != null && cmdExpressionValue.equals("true")) {
				return true;
			}
		}

		return isLegacy;

	}

	public static boolean getEnableRouteTemplateEnforcementForCA(Context context) throws Exception {
		String expressionName = "ECM_EnableRouteTemplateEnforcementForCA";
		String cmdExpressionValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump",
				new String[] { expressionName });
		cmdExpressionValue = cmdExpressionValue.trim();
		_log.trace("{} expression is : {}", expressionName, cmdExpressionValue);

		// The environment name drops the ECM_ prefix. An environment 'true' in any case wins;
		// otherwise the expression's substring test decides, with false as the default.
		String testingVar = System.getenv("EnableRouteTemplateEnforcementForCA");
		_log.trace("testingVar is : {}", testingVar);
		if (testingVar != null && testingVar.equalsIgnoreCase("true")) {
			return true;
		} else if (cmdExpressionValue != null && cmdExpressionValue.contains("true")) {
			return true;
		}

		return false;

	}

	public static boolean getEnableCheckApplicabilityToInApproval(Context context) throws Exception {
		String expressionName = "ECM_EnableCheckApplicabilityToInApproval";
		String cmdExpressionValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump",
				new String[] { expressionName });
		cmdExpressionValue = cmdExpressionValue.trim();
		_log.trace("{} expression is : {}", expressionName, cmdExpressionValue);

		// Same rule as the route template flag: the environment name without the ECM_ prefix
		// first, then the expression's substring test.
		String testingVar = System.getenv("EnableCheckApplicabilityToInApproval");
		_log.trace("testingVar is : {}", testingVar);
		if (testingVar != null && testingVar.equalsIgnoreCase("true")) {
			return true;
		} else if (cmdExpressionValue != null && cmdExpressionValue.contains("true")) {
			return true;
		}

		return false;

	}

	public static boolean getEnableBackgroundJobInvestigationRequestNewVersion(Context context) throws Exception {
		String expressionName = "ECM_EnableBackgroundJobInvestigationRequestNewVersion";
		String cmdExpressionValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump",
				new String[] { expressionName });
		cmdExpressionValue = cmdExpressionValue.trim();
		_log.trace("{} expression is : {}", expressionName, cmdExpressionValue);

		// Same rule again; note that the environment name differs from the expression name by the
		// ECM_ prefix.
		String testingVar = System.getenv("EnableBackgroundJobInvestigationRequestNewVersion");
		_log.trace("testingVar is : {}", testingVar);
		if (testingVar != null && testingVar.equalsIgnoreCase("true")) {
			return true;
		} else if (cmdExpressionValue != null && cmdExpressionValue.contains("true")) {
			return true;
		}

		return false;

	}

	public static String getIssueApprovalEnablement(Context context) throws Exception {
		String expressionName = "ISS_ApprovalEnforcement";
		String cmdExpressionValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump",
				new String[] { expressionName });
		cmdExpressionValue = cmdExpressionValue.trim();
		_log.trace("{} expression is : {}", expressionName, cmdExpressionValue);

		String envVar = System.getenv(expressionName);
		_log.trace("{} is : {}", expressionName, envVar);
		// Returns a string rather than a boolean: a non-empty environment value untrimmed,
		// otherwise the trimmed expression value, otherwise an empty string. Callers interpret the
		// text.
		if (!"".equals(envVar) && envVar != null) {
			return envVar;
		} else if (!"".equals(cmdExpressionValue) && cmdExpressionValue != null) {
			return cmdExpressionValue;
		}

		return "";

	}

	public static boolean getIssueGenericNewEnablement(Context context) throws Exception {
		String expressionName = "ISS_GenericNewEnablement";
		String cmdExpressionValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump",
				new String[] { expressionName });
		cmdExpressionValue = cmdExpressionValue.trim();
		_log.trace("{} expression is : {}", expressionName, cmdExpressionValue);

		String envVar = System.getenv(expressionName);
		_log.trace("{} is : {}", expressionName, envVar);
		// Both sources must equal lowercase 'true' exactly. An environment 'TRUE' is not a match
		// and falls through to the expression, and an environment 'false' does not stop the
		// expression from enabling the flag.
		if (!"".equals(envVar) && null != envVar && "true".equals(envVar)) {
			return true;
		} else if (!"".equals(cmdExpressionValue) && null != cmdExpressionValue)
			if ("true".equals(cmdExpressionValue)) {
				return true;
			}

		return false;

	}
	
	
public static boolean getIssueNewTemplateEnablement(Context context) throws Exception {
		
		String expressionName = "ISS_NewTemplateEnablement";
		String cmdExpressionValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump",
				new String[] { expressionName });
		cmdExpressionValue = cmdExpressionValue.trim();
		_log.trace("{} expression is : {}", expressionName, cmdExpressionValue);

		String envVar = System.getenv(expressionName);
		_log.trace("{} is : {}", expressionName, envVar);
		// Same rules as getIssueGenericNewEnablement, for ISS_NewTemplateEnablement: exact
		// lowercase 'true' in the environment, otherwise in the trimmed expression.
		if (!"".equals(envVar) && null != envVar && "true".equals(envVar)) {
			return true;
		} else if(!"".equals(cmdExpressionValue) && null != cmdExpressionValue)
			if( "true".equals(cmdExpressionValue)) {
				return true;
			}

		return false;

	}
	
	
	public static boolean getIssueCancellationClosureEnablement(Context context) throws Exception {
		
		String expressionName = "ISS_CancellationClosure";
		String cmdExpressionValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[] {expressionName});
		cmdExpressionValue = cmdExpressionValue.trim();
		_log.trace("{} expression is : {}", expressionName, cmdExpressionValue);

		String envVar = System.getenv(expressionName);
		_log.trace("{} is : {}", expressionName, envVar);
		// Here any non-empty environment value settles the result through Boolean.parseBoolean,
		// which accepts 'true' in any case and treats everything else as false. An environment
		// 'no' therefore returns false even when the expression is 'true'; without one, the
		// trimmed expression must equal 'true' exactly.
		if(!"".equals(envVar) && null != envVar) {
			return Boolean.parseBoolean(envVar);
		}else if(!"".equals(cmdExpressionValue) && null != cmdExpressionValue)
			if( "true".equals(cmdExpressionValue)) {
				return true;
			}

		return false;

	}
	
	
	public static boolean getIssueResolutionClosureEnablement(Context context) throws Exception {
		
		String expressionName = "ISS_ResolutionClosure";
		String cmdExpressionValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[] {expressionName});
		cmdExpressionValue = cmdExpressionValue.trim();
		_log.trace("{} expression is : {}", expressionName, cmdExpressionValue);

		String envVar = System.getenv(expressionName);
		_log.trace("{} is : {}", expressionName, envVar);
		// Same rule as getIssueCancellationClosureEnablement, for ISS_ResolutionClosure: a set
		// environment value decides outright.
		if(!"".equals(envVar) && null != envVar) {
			return Boolean.parseBoolean(envVar);
		}else if(!"".equals(cmdExpressionValue) && null != cmdExpressionValue)
			if( "true".equals(cmdExpressionValue)) {
				return true;
			}

		return false;

	}
	
	
	public static boolean getIssueCancelledReopeningEnablement(Context context) throws Exception {
		
		String expressionName = "ISS_CancelledReopening";
		String cmdExpressionValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[] {expressionName});
		cmdExpressionValue = cmdExpressionValue.trim();
		_log.trace("{} expression is : {}", expressionName, cmdExpressionValue);

		String envVar = System.getenv(expressionName);
		_log.trace("{} is : {}", expressionName, envVar);
		// Same rule for ISS_CancelledReopening: a non-empty environment value is parsed and wins;
		// otherwise only an exact 'true' expression enables.
		if(!"".equals(envVar) && null != envVar) {
			return Boolean.parseBoolean(envVar);
		}else if(!"".equals(cmdExpressionValue) && null != cmdExpressionValue)
			if( "true".equals(cmdExpressionValue)) {
				return true;
			}

		return false;

	}
	
	
public static boolean getIssueResolutionReopeningEnablement(Context context) throws Exception {
		
		String expressionName = "ISS_ResolutionReopening";
		String cmdExpressionValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[] {expressionName});
		cmdExpressionValue = cmdExpressionValue.trim();
		_log.trace("{} expression is : {}", expressionName, cmdExpressionValue);

		String envVar = System.getenv(expressionName);
		_log.trace("{} is : {}", expressionName, envVar);
		// Same rule for ISS_ResolutionReopening as in the other closure and reopening flags.
		if(!"".equals(envVar) && null != envVar) {
			return Boolean.parseBoolean(envVar);
		}else if(!"".equals(cmdExpressionValue) && null != cmdExpressionValue)
			if( "true".equals(cmdExpressionValue)) {
				return true;
			}

		return false;

	}
	
	
	/**
	 * Result type of getBusinessObjectAvailabilityStatus. Values are chosen from RepoPrivilege for
	 * objects that exist and from a PLMExchangeStatusDS lookup for objects that do not.
	 */
	public enum BusinessObjectAvailabilityStatus {
		// Returns what the BO status is LOCAL: bo is present in current enovia system
		// DISTANT: bo is present in another connected enovia system
		// DETACHED: bo is not present in current enovia system but is part of a detached
		// Ownership in PLMExchangeStatusDS
		// REMOVED: bo is not present in current enovia system and not part of detached
		// Ownership in PLMExchangeStatusDS

		LOCAL, DISTANT, DETACHED, REMOVED
	}

	public static BusinessObjectAvailabilityStatus getBusinessObjectAvailabilityStatus(Context context,
			String objectId) throws Exception {

		_log.trace("getBusinessObjectAvailabilityStatus starts for : {}", objectId);
		String repPrivilegeVal = "";
		BusinessObject currentBusObj = new BusinessObject(objectId);
		// An existing object is classified by its RepoPrivilege attribute: a null or empty value,
		// or '0', gives LOCAL, and any other value, for example '2', gives DISTANT.
		if (currentBusObj.exists(context)) {
			_log.trace("object exists");
			repPrivilegeVal = currentBusObj.select(context, "attribute[RepoPrivilege]");
			_log.trace("repoPrivilegeValue: {}", repPrivilegeVal);
			// Check if RepoPrivilege is present and non-empty
			if (null != repPrivilegeVal && !repPrivilegeVal.isEmpty()) {

				// Check if RepoPrivilege is "0"
				if (null != repPrivilegeVal && repPrivilegeVal.equals("0"))
					return BusinessObjectAvailabilityStatus.LOCAL;
				else
					return BusinessObjectAvailabilityStatus.DISTANT;
			} else {
				// RepoPrivilege is not present or empty
				return BusinessObjectAvailabilityStatus.LOCAL;
			}

		} else {
			_log.trace("object does not exist");
			// For an object that does not exist here, this looks for a PLMExchangeStatusDS object
			// named with the same id and revision '---', and reads its V_Missing attribute. Output
			// containing uppercase 'TRUE' means DETACHED; anything else, including no match, means
			// REMOVED.
			String strDetachedRelExists = MqlUtil.mqlCommand(context, "temp query bus $1 $2 $3 select $4 dump",
					new String[] { "PLMExchangeStatusDS", objectId, "---",
							"attribute[PLMExchangeStatusDS.V_Missing]" })
					.trim();
			_log.trace("result: {}", strDetachedRelExists);
			if (null != strDetachedRelExists && strDetachedRelExists.contains("TRUE"))
				return BusinessObjectAvailabilityStatus.DETACHED;
			else
				return BusinessObjectAvailabilityStatus.REMOVED;
		}
	}

	public static List<String> getHistoryCommentsJSONString(String key, Collection<String> comments) {
		List<String> commentsJSONList = new ArrayList<String>();

		// A null or empty collection returns null, not an empty list, so callers must check for
		// null. A collection holding only nulls returns an empty list instead.
		if (null == comments || comments.isEmpty()) {
			return null;
		}
		int sizeCounter = 0;

		JsonArrayBuilder jsonArrayCommentsBuilder = Json.createArrayBuilder();
		for (String comment : comments) {
			// Null entries are skipped and add nothing to the budget, while an empty string still
			// counts three and is written as an empty JSON string.
			if (comment == null) {
				continue;
			}
			// Each comment adds its length plus three to the budget. The check runs after the
			// comment is added, so a chunk closes on the first comment that pushes the total past
			// 180 and can itself exceed 180.
			sizeCounter += (comment.length() + 3);
			jsonArrayCommentsBuilder.add(comment);
			if (sizeCounter > 180) {
				// Comments have reached the limit, should be submitted as a separate history
				// entry
				JsonObjectBuilder job = Json.createObjectBuilder();
				// Emits the chunk as a one-key JSON object whose value is the array of comments,
				// for example {"key":["a","b"]}.
				job.add(key, jsonArrayCommentsBuilder);
				String builtString = job.build().toString();
				commentsJSONList.add(builtString);
				_log.trace("comments : {}", builtString);
				// Resetting both the counter and the builder keeps comments from one chunk out of
				// the next.
				sizeCounter = 0;
				jsonArrayCommentsBuilder = Json.createArrayBuilder();
			}
		}
		// Add the remaining comments
		if (sizeCounter > 0) {
			// Worked example: comments of lengths 100, 100 and 10 count 103, then 206, which
			// closes a chunk holding the first two. The third counts 13, and this final step emits
			// it as a second chunk.
			JsonObjectBuilder job = Json.createObjectBuilder();
			job.add(key, jsonArrayCommentsBuilder);
			String builtString = job.build().toString();
			commentsJSONList.add(builtString);
			_log.trace("comments : {}", builtString);
		}

		// Chunks appear in the order of the collection's iterator.
		return commentsJSONList;
	}

	private static boolean getBooleanExpressionValue(Context context, String expressionName, String envName)
			throws FrameworkException {
		// Reverses the precedence used by most flags here: the expression is tested first, and the
		// environment variable only when the expression does not contain lowercase 'true'; either
		// source can only enable. A null or empty expression name returns false without any MQL
		// call.
		if (null == expressionName || expressionName.isEmpty()) {
			return false;
		}
		String expressionValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump",
				new String[] { expressionName }).trim();
		_log.trace("{} expression is : {}", expressionName, expressionValue);
		// The environment value must equal 'true' ignoring case; an empty or unset variable leaves
		// the result false.
		String testingVar = System.getenv(envName);
		if (null != expressionValue && !expressionValue.isEmpty() && expressionValue.contains("true")) {
			return true;
		} else if (null != testingVar && !testingVar.isEmpty() && testingVar.equalsIgnoreCase("true")) {
			return true;
		}
		return false;
	}

	public static boolean getECMChangeActionRouteOwnerExpression(Context context) throws FrameworkException {
		// The three route owner flags differ only in names: each environment variable is the
		// expression name with an _ENV suffix.
		return getBooleanExpressionValue(context, "EnableChangeActionRouteOwnerToCAOwner",
				"EnableChangeActionRouteOwnerToCAOwner_ENV");
	}

	public static boolean getECMChangeOrderRouteOwnerExpression(Context context) throws FrameworkException {
		return getBooleanExpressionValue(context, "EnableChangeOrderRouteOwnerToCOOwner",
				"EnableChangeOrderRouteOwnerToCOOwner_ENV");
	}

	public static boolean getECMChangeRequestRouteOwnerExpression(Context context) throws FrameworkException {
		return getBooleanExpressionValue(context, "EnableChangeRequestRouteOwnerToCROwner",
				"EnableChangeRequestRouteOwnerToCROwner_ENV");
	}

	public static boolean getIndexLimitEnablment(Context context) throws Exception {
		String expressionName = "ECM_LimitIndexFetchTo10000";
		String cmdExpressionValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump",
				new String[] { expressionName });
		cmdExpressionValue = cmdExpressionValue.trim();
		_log.trace("{} expression is : {}", expressionName, cmdExpressionValue);

		// The expression and the environment variable share the name ECM_LimitIndexFetchTo10000.
		// An environment 'true' in any case wins; otherwise the expression's substring test
		// decides, with false as the default.
		String testingVar = System.getenv("ECM_LimitIndexFetchTo10000");
		_log.trace("testingVar is : {}", testingVar);
		if (testingVar != null && testingVar.equalsIgnoreCase("true")) {
			return true;
		} else if (cmdExpressionValue != null && cmdExpressionValue.contains("true")) {
			return true;
		}

		return false;

	}

}
