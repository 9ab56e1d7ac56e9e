/*
 * Gathers static helpers for change actions: getters resolving symbolic schema keys, switches read
 * from database expressions and environment variables, licence and role checks, history and
 * flat-table bookkeeping, and automatic promotion of governed objects. Promotion starts in
 * automizeChangeStatusActivity and passes to newComputeReleaseOrderFromObject, which recursively
 * fills a map of Node entries keyed by physical id, each listing the objects that required it.
 * fillListToPromoteFromTree orders that map deepest prerequisite first, and promoteAllObject calls
 * setState per id. setState walks a maturity-graph path one transition at a time with
 * business-rule checks. The visited set and id-to-change map are shared across these calls and
 * updated in place.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.EKLEngine.openings.lib.OpeningsParam;
import com.lanvebex.EKLEngine.openings.lib.OpeningsServices;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionChangeStatusFailedException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionLicensingException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionMaturityPathNotFoundException;
import com.lanvebex.enovia.changeaction.interfaces.IChangeModelerOpeness;
import com.lanvebex.enovia.changeaction.servicesimpl.changelog.ChangeLogWriter;
import com.lanvebex.enovia.unifiedchange.changedata.ECMMaturityGraphServices;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.knowledge_itfs.IKweBRServices;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.lifecycle.itf.CompletionObject;
import com.lanvebex.lifecycle.itf.LifecycleExtensionServices;
import com.lanvebex.vplmintegration.unifiedchange.factory.VPLMJChangeCollaborationFactory;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.lifecycle.LifeCycleUtil;
import com.calnera.apps.modeler_services.TypeServices;
import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.ekl.IPMLEntry;
import com.calnera.ipml.util.UObjectWithSelect;
import com.calnera.json.JSONObject;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.ExpansionIterator;
import matrix.db.FlatTableRow;
import matrix.db.FlatTableRowQueryIterator;
import matrix.db.FlatTableRowQueryParams;
import matrix.db.MQLCommand;
import matrix.db.Path;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.db.TransactionParameters;
import matrix.util.MatrixException;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Utils class for ChangeAction to make static functions easily at hand. For
 * example getRel_ChangeOrder returns the schema name of the symbolic name
 * "relationship_ChangeAction", made available as getter to secure typos
 */
public class ChangeActionUtil {
	/**
	 * The logger is created for ChangeAction, so every trace and warning from these helpers is
	 * emitted under that class's logger name.
	 */
	static protected final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * Selectable path fragments are composed by concatenation; for example pathElement0Physicalid
	 * yields "path.element[0].physicalid" and element0Kind yields "element[0].kind".
	 */
	public static final String element0 = "element[0]";
	public static final String pathElement0 = "path." + element0;
	public static final String pathElement1 = "path.element[1]";
	public static final String pathElement2 = "path.element[2]";
	public static final String element0Physicalid = element0 + ".physicalid";
	public static final String element0Type = element0 + ".type";
	public static final String element0ProxyStamp = element0 + ".proxystamp";
	public static final String element0Kind = element0 + ".kind";
	public static final String pathElement0Physicalid = pathElement0 + ".physicalid";
	public static final String pathElement0Logicalid = pathElement0 + ".logicalid";
	public static final String pathElement0Majorid = pathElement0 + ".majorid";
	public static final String pathElement0Proxystamp = pathElement0 + ".proxystamp";
	public static final String pathElement1Physicalid = pathElement1 + ".physicalid";
	public static final String pathElement2Physicalid = pathElement2 + ".physicalid";
	public static final String pathElement0Kind = pathElement0 + ".kind";
	public static final String pathElement1Kind = pathElement1 + ".kind";
	public static final String pathElement2Kind = pathElement2 + ".kind";
	public static final String pathElement0Type = pathElement0 + ".type";
	/**
	 * Plain business-object selectables; kindOfPLMEntitySelectable and onceInstantiableSelectable
	 * are also part of the select list that newComputeReleaseOrderFromObject passes down to every
	 * dependency it explores.
	 */
	public static final String physicalidSelectable = "physicalid";
	public static final String typeSelectable = "type";
	public static final String policySelectable = "policy";
	public static final String currentSelectable = "current";
	public static final String kindOfPLMEntitySelectable = "type.kindof[PLMEntity]";
	public static final String kindOfPLMReferenceSelectable = "type.kindof[PLMReference]";
	public static final String onceInstantiableSelectable = "attribute[PLMCoreRepReference.V_isOnceInstantiable]";
	public static final String policyMajorSequenceSelectable = "policy.majorsequence";
	public static final String policyMinorSequenceSelectable = "policy.minorsequence";
	public static final String currentMajorRevisionableSelectable = "current.majorrevisionable";
	public static final String currentMinorRevisionableSelectable = "current.minorrevisionable";
	/**
	 * Some of these hold literal names such as "Proposed Activity", while others hold keys shaped
	 * like the policy_ keys handed to the schema property lookup below, so the two kinds are not
	 * interchangeable as database names.
	 */
	public static final String policy_proposedActivity = "Proposed Activity";
	public static final String policy_changeAction = "policy_ChangeAction";
	public static final String policy_ChangeRequest = "policy_ChangeRequest";
	public static final String policy_FormalChange = "policy_FormalChange";
	public static final String policy_FasttrackChange = "policy_FasttrackChange";
	public static final String policy_ChangeTemplate = "Change Template";
	/**
	 * Role labels kept as plain strings; followersMask is a comma-separated list of access names
	 * held as one string.
	 */
	public static final String reviewer = "reviewer";
	public static final String contributor = "contributor";
	public static final String follower = "follower";
	public static final String followersMask = "read,fromconnect,fromdisconnect,show";

	/**
	 * completionUsedForCC is the transition name that, together with "Change Status", makes
	 * retrieveCompletionRequestedFromInputList append once-instantiated objects to its result.
	 */
	public static final String multipleCaForChangeControl = "none";
	public static final String completionUsedForCC = "Change Control";

	// Attribute of Proposed Activities
	public static final String attribute_treeOrder = "attribute_TreeOrder";
	/**
	 * Keys in the attribute_ form, the same form the getters below pass to the schema property
	 * lookup.
	 */
	public static final String attribute_sequence = "attribute_Sequence";
	public static final String attribute_proposedOperation = "attribute_ProposedOperation";
	public static final String attribute_proposedReason = "attribute_ReasonforChange";
	public static final String attribute_proposedStatus = "attribute_ProposedActivityStatus";
	public static final String attribute_proposedAutomation = "attribute_ProposedActivityAutomation";

	// Attribute of Realized Activities
	public static final String attribute_realizedStatus = "attribute_RealizedActivityStatus";
	public static final String attribute_realizedOperationSummary = "attribute_OperationSummary";

	// Row flat table column names
	public static final String flattableNameFiltered = "ECMLmtTrckElems";
	/**
	 * flattableNameFiltered receives rows written by registerIgnoredElementsForGivenStamp and read
	 * back by getIgnoredElementsForGivenStamp; flattableNameTransfer receives rows from
	 * registerTransferOfElements.
	 */
	public static final String flattableNameTransfer = "ECMTrsfrRCElems";
	/**
	 * Column names are written in pairs with their values when rows are added, and each row also
	 * gets a fresh value in rowIdColName.
	 */
	public static final String rowIdColName = "rowuuid";
	public static final String elementPhysicalIdColName = "elementPhysicalId";
	public static final String cestampColName = "transactionCEStamp";
	public static final String originChangeActionPhysicalIdColName = "originCAPhysicalId";
	public static final String receivingChangeActionPhysicalIdColName = "receivingCAPhysicalId";
	public static final String reasonColName = "reason";

	// Row flat table column selectables
	public static final String rowIdColNameSelectable = "column[" + rowIdColName + "]";
	/**
	 * Each selectable wraps a column name in column[...]; e.g. cestampColNameSelectable is
	 * "column[transactionCEStamp]", which getIgnoredElementsForGivenStamp compares with the stamp
	 * in its where clause.
	 */
	public static final String elementPhysicalIdColNameSelectable = "column[" + elementPhysicalIdColName + "]";
	public static final String cestampColNameSelectable = "column[" + cestampColName + "]";
	public static final String originChangeActionPhysicalIdColNameSelectable = "column[" + originChangeActionPhysicalIdColName + "]";
	public static final String receivingChangeActionPhysicalIdColNameSelectable = "column[" + receivingChangeActionPhysicalIdColName + "]";
	public static final String reasonColNameSelectable = "column[" + reasonColName + "]";

	/*------------------------------------------------------------------------------------------------------------------------
	 * SCHEMA NAMES
	 * ------------------------------------------------------------------------------------------------------------------------
	 */

	/**
	 * Constants that need the context to retrieve it from propertyfile
	 */
	public static final String getAttribute_Synopsis(Context context) {
		// This getter and the similar ones below hand their symbolic key to the schema property
		// lookup and return its answer unchanged, with no fallback; getProperty is the variant
		// that falls back to the key itself.
		return PropertyUtil.getSchemaProperty(context, "attribute_Synopsis");
	}

	public static final String getAttribute_Title(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_Title");
	}

	public static final String getInterface_ChangeControl(Context context) {
		return PropertyUtil.getSchemaProperty(context, "interface_ChangeControl");
	}

	public static final String getAttribute_ChangeId(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_ChangeId");
	}

	public static final String getAttribute_FlowdownIdentifier(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_FlowdownIdentifier");
	}

	public static final String getAttribute_FlowdownRejectedIdentifier(Context context) {
		// Returns a fixed attribute name and ignores the context, unlike the neighbouring getters;
		// getAttribute_FlowdownStatus does the same.
		return "Flowdown Rejected Identifier";
	}

	public static final String getAttribute_FlowdownStatus(Context context) {
		return "Flowdown Status";
	}

	public static final String getAttribute_ReasonForTransfer(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_ReasonForTransfer");
	}

	public static final String getInterface_CACompletionException(Context context) {
		return PropertyUtil.getSchemaProperty(context, "interface_CACompletionException");
	}

	public static final String getAttribute_CACompletionException(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_CACompletionException");
	}

	public static final String getAttribute_MarketingName(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_MarketingName");
	}

	/** Get the policy of the Proposed Activity **/
	public static final String getPolicy_ProposedActivity(Context context) {
		return PropertyUtil.getSchemaProperty(context, "policy_ProposedActivity");
	}

	/** Get the policy of the Realized Activity **/
	public static final String getPolicy_RealizedActivity(Context context) {
		return PropertyUtil.getSchemaProperty(context, "policy_RealizedActivity");
	}

	public static final String getPolicy_FlowdownActivity(Context context) {
		return PropertyUtil.getSchemaProperty(context, "policy_FlowdownActivity");
	}

	public static final String getPolicy_GroupChangeAction(Context context) {
		return PropertyUtil.getSchemaProperty(context, "policy_ChangeActionGroup");
	}

	/**
	 * TYPES
	 */
	public static final String getType_CA(Context context) {
		// The resolved Change Action type is also the prefix used by get_ContextPath.
		return PropertyUtil.getSchemaProperty(context, "type_ChangeAction");
	}

	/**
	 * TYPES
	 */
	public static final String getType_CR(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_ChangeRequest");
	}

	/**
	 * TYPES
	 */
	public static final String getType_GCA(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_ChangeActionGroup");
	}

	public static final String getType_PhysicalProduct(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_VPMReference");
	}

	/**
	 * TYPES Get the TYPE of the Proposed Activity at root level
	 **/
	public static final String getType_Proposed(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_ProposedActivity");
	}

	/**
	 * TYPES Get the TYPE of the Realized Activity at root level
	 **/
	public static final String getType_Realized(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_RealizedActivity");
	}

	public static final String getType_Flowdown(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_FlowdownActivity");
	}

	public static final String getType_InboxTask(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_InboxTask");
	}

	public static final String get_ContextPath(Context context) {
		// Built from the resolved Change Action type: if that type resolves to "T", the result is
		// "T.Context".
		return getType_CA(context) + ".Context";
	}

	/**
	 * RELATIONSHIPS
	 */
	public static final String getRel_InstanceTypeToCheck(Context context) {
		// When the lookup yields null or an empty string, the literal relationship name is used,
		// so callers get a non-empty name.
		String inst = PropertyUtil.getSchemaProperty(context, "relationship_VPMInstance");
		if (inst == null || inst.isEmpty()) {
			inst = "VPMInstance";
		}
		return inst;
	}

	public static final String getAttribute_InstanceAttributeToCheck(Context context) {
		// Same fallback pattern: an unresolved key gives the literal attribute name.
		String attInst = PropertyUtil.getSchemaProperty(context, "attribute_LPAbstractInstance.V_IsFixedInstance");
		if (attInst == null || attInst.isEmpty()) {
			attInst = "LPAbstractInstance.V_IsFixedInstance";
		}
		return attInst;
	}

	public static final String getRel_RelatedItem(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_RelatedItem");
	}

	public static final String getRel_RefDocument(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ReferenceDocument");
	}

	public static final String getRel_ChangeOrder(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ChangeAction");
	}

	public static final String getRel_ChangeImplementation(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ChangeImplementation");
	}

	public static final String getRel_GroupChangeAction(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ChangeActionGroup");
	}

	public static final String getRel_ChangeBreakdown(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ChangeBreakdown");
	}

	public static final String getRel_Prerequisite(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_Prerequisite");
	}

	public static final String getAttribute_PrerequisiteType(Context context) {
		return PropertyUtil.getSchemaProperty(context, "attribute_PrerequisiteType");
	}

	public static final String getRel_Contributor(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_TechnicalAssignee");
	}

	public static final String getRel_ChangeCoordinator(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ChangeCoordinator");
	}

	public static final String getRel_ObjectRoute(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ObjectRoute");
	}

	public static final String getRel_RouteNode(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_RouteNode");
	}

	public static final String getRel_RouteTask(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_RouteTask");
	}

	public static final String getRel_ProjectTask(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ProjectTask");
	}

	public static final String getRel_Reviewer(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ChangeReviewer");
	}

	public static final String getRel_ProposedActivities(Context context) throws ChangeActionException {
		// Goes through getProperty, so an unresolved key returns the key text itself, e.g.
		// "relationship_ProposedActivities"; the realized and flowdown relationship getters behave
		// the same way.
		return getProperty(context, "relationship_ProposedActivities");
	}

	public static final String getRel_RealizedActivities(Context context) throws ChangeActionException {
		return getProperty(context, "relationship_RealizedActivities");
	}

	public static final String getRel_FlowdownActivities(Context context) throws ChangeActionException {
		return getProperty(context, "relationship_FlowdownActivities");
	}

	public static final String getRel_Follower(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_ChangeFollower");
	}

	public static final String getRel_Coordinator(Context context) {
		// Resolves the same key as getRel_ChangeCoordinator, so both getters return the same name.
		return PropertyUtil.getSchemaProperty(context, "relationship_ChangeCoordinator");
	}

	public static final String getRel_RepInstance(Context context) {
		return PropertyUtil.getSchemaProperty(context, "relationship_PLMCoreRepInstance");
	}

	// ==========================
	// TYPES_TMP
	// ==========================

	/**
	 * Get the TYPE of the Change Order
	 **/
	public static final String getType_CO(Context context) {
		return PropertyUtil.getSchemaProperty(context, "type_ChangeOrder");
	}

	public static final String getProposedWhyPathType(Context context) throws ChangeActionException {

		String unitPathType = "Why";
		// Proposed path types are the resolved Proposed Activity type, a dot and a unit; if that
		// type resolves to "P" this returns "P.Why".
		return getType_Proposed(context) + "." + unitPathType;
	}

	public static final String getWhyPathType(Context context) throws ChangeActionException {

		// Returns the bare unit name without a type prefix and does not consult the context; the
		// Where, What, After and Before getters below follow the same pattern.
		String unitPathType = "Why";
		return unitPathType;
	}

	public static final String getWherePathType(Context context) throws ChangeActionException {

		String unitPathType = "Where";
		return unitPathType;
	}

	public static final String getWhatPathType(Context context) throws ChangeActionException {

		String unitPathType = "What";
		return unitPathType;
	}

	public static final String getAfterPathType(Context context) throws ChangeActionException {

		String unitPathType = "After";
		return unitPathType;
	}

	public static final String getBeforePathType(Context context) throws ChangeActionException {

		String unitPathType = "Before";
		return unitPathType;
	}

	public static final String getProposedWherePathtype(Context context) throws ChangeActionException {

		String unitPathType = "Where";
		return getType_Proposed(context) + "." + unitPathType;
	}

	public static final String getProposedWhatPathType(Context context) throws ChangeActionException {

		String unitPathType = "What";
		return getType_Proposed(context) + "." + unitPathType;
	}

	/** Get the Type Path of Placeholder Proposed Activity **/
	public static final String getProposedPlaceholderAssociationPathType(Context context) throws ChangeActionException {

		// The placeholder association uses the "Consumes" unit, giving for example "P.Consumes".
		String unitPathType = "Consumes";
		return getType_Proposed(context) + "." + unitPathType;
	}

	/**
	 * Expose the Type Path of the Realized Activity
	 */
	public static final String getRealizedWherePathType(Context context) throws ChangeActionException {

		String unitPathType = "Where";
		// Realized path types use the resolved Realized Activity type as prefix; with a type "R"
		// the five getters here give "R.Where", "R.After", "R.Before", "R.InternalBefore" and
		// "R.Transferred".
		return getType_Realized(context) + "." + unitPathType;
	}

	/**
	 * Expose the Type Path of the Realized Activity
	 */
	public static final String getRealizedAfterPathType(Context context) throws ChangeActionException {

		String unitPathType = "After";
		return getType_Realized(context) + "." + unitPathType;
	}

	/**
	 * Expose the Type Path of the Realized Activity
	 */
	public static final String getRealizedBeforePathType(Context context) throws ChangeActionException {

		String unitPathType = "Before";
		return getType_Realized(context) + "." + unitPathType;
	}

	/**
	 * Expose the Type Path of the Realized Activity
	 */
	public static final String getRealizedInternalBeforePathType(Context context) throws ChangeActionException {

		String unitPathType = "InternalBefore";
		return getType_Realized(context) + "." + unitPathType;
	}

	/**
	 * Expose the Type Path of the Realized Activity
	 */
	public static final String getRealizedTransferredPathType(Context context) throws ChangeActionException {

		String unitPathType = "Transferred";
		return getType_Realized(context) + "." + unitPathType;
	}

	/** Get the Type Path of Proposed Activity **/
	public static final String getProposedResolutionPathType(Context context) throws ChangeActionException {

		String unitPathType = "Resolution";
		return getType_Proposed(context) + "." + unitPathType;
	}

	/** Get the link type of Proposed Activity resolution **/
	public static final String getProposedResolutionLinkType(Context context) throws ChangeActionException {

		String unitPathType = "Resolution";
		// Joined with a space rather than a dot: with type "P" the link type is "P Resolution",
		// while getProposedResolutionPathType gives "P.Resolution".
		return getType_Proposed(context) + " " + unitPathType;
	}

	/** Get the Type Path of Flowdown Activity **/
	public static final String getFlowdownPathType(Context context) throws ChangeActionException {

		String unitPathType = "Flowdown";
		// Returns the bare unit "Flowdown"; the two getters after it prefix the resolved Flowdown
		// Activity type instead.
		return unitPathType;
	}

	public static final String getFlowDownWherePathtype(Context context) throws ChangeActionException {

		String unitPathType = "Where";
		return getType_Flowdown(context) + "." + unitPathType;
	}

	public static final String getFlowDownResolutionPathtype(Context context) throws ChangeActionException {

		String unitPathType = "Resolution";
		return getType_Flowdown(context) + "." + unitPathType;
	}

	/**
	 * Returns human readable symbolic name String based on input databaseName
	 * String to convert.
	 * 
	 * @param context
	 *            required ENOVIA <code>Context</code> object for the database
	 *            connection.
	 * @param inPropNameType
	 *            required String keyword for getAliasForAdmin
	 * @param inPropNameDatabaseName
	 *            required String keyword for getAliasForAdmin
	 * @returns String value of symbolic name.
	 * @exception MatrixException
	 *                if the operation fails.
	 */
	public static final String getSymbolicNameFromDatabaseName(Context context, String inPropNameType, String inPropNameDatabaseName)
			throws ChangeActionException, MatrixException {

		// The alias found is returned when non-empty; otherwise the database name given in comes
		// back unchanged.
		String symbolicName = PropertyUtil.getAliasForAdmin(context, inPropNameType, inPropNameDatabaseName, true);

		if (symbolicName == null || symbolicName.isEmpty()) {
			symbolicName = inPropNameDatabaseName;
		}

		return symbolicName;
	}

	/**
	 * Returns String value of property based on keyword input.
	 * 
	 * @param context
	 *            required ENOVIA <code>Context</code> object for the database
	 *            connection.
	 * @param inPropName
	 *            required String keyword for getSchemaProperty
	 * @returns String value of property, or the keyword when not found
	 */
	public static final String getProperty(Context context, String inPropName) throws ChangeActionException {

		// When the lookup yields null or empty, the key is returned as is: an unknown
		// "relationship_X" comes back as "relationship_X".
		String propertyValue = PropertyUtil.getSchemaProperty(context, inPropName);

		if (propertyValue == null || propertyValue.isEmpty()) {
			propertyValue = inPropName;
		}

		return propertyValue;
	}

	/**
	 * Returns the values of a property based on keyword input, only if the schema defines it: none when the
	 * keyword does not resolve, else each name of its value (a value may name several, comma separated).
	 * 
	 * @param context
	 *            required ENOVIA <code>Context</code> object for the database
	 *            connection.
	 * @param inPropName
	 *            required String keyword for getSchemaProperty
	 * @returns the names the property stands for, possibly none
	 */
	public static final List<String> getPropertyOnlyIfExistingByList(Context context, String inPropName) throws ChangeActionException {

		// Values are split on commas, trimmed, and blank pieces dropped; a value of " a, ,b "
		// yields ["a", "b"], and an unresolved key yields an empty list rather than null.
		List<String> propertyValues = new ArrayList<String>();
		String propertyValue = PropertyUtil.getSchemaProperty(context, inPropName);

		if (propertyValue != null && !propertyValue.isEmpty()) {
			for (String value : propertyValue.split(",")) {
				if (!value.trim().isEmpty()) {
					propertyValues.add(value.trim());
				}
			}
		}

		return propertyValues;
	}

	
	/**
	 * Build an Path Element objects from an ErrorObject
	 * 
	 * @param index
	 * @param errObj
	 * @return an Path Element or null if the ErrorObject was not of correct
	 *         type i.e. BusinessObjectWithSelect or RelationshipWithSelect
	 * @deprecated
	 */
	@Deprecated
	static public Path.Element buildPathFromErrorObject(int index, ErrorObject<?> errObj) {
		// Returns a path element of kind 1 for a selected business object and kind 2 for a
		// selected relationship, filled from its type, physicalid, logicalid, majorid and
		// updatestamp selectables, which must have been selected on the input. Null input is
		// logged and yields null; any other ErrorObject kind yields null without a log entry.
		Path.Element ret = null;
		if (errObj == null) {
			_log.error("Input object is null");
		} else if (errObj instanceof BusinessObjectWithSelect) {
			BusinessObjectWithSelect boWithSelect = (BusinessObjectWithSelect) errObj;
			_log.trace("Path Element {} {} {} {} {}", boWithSelect.getSelectData("type"), boWithSelect.getSelectData("physicalid"), boWithSelect.getSelectData("logicalid"), boWithSelect.getSelectData("majorid"), boWithSelect.getSelectData("updatestamp"));
			ret = new Path.Element(index, 1, boWithSelect.getSelectData("type"), boWithSelect.getSelectData("physicalid"), boWithSelect.getSelectData("logicalid"), boWithSelect.getSelectData("majorid"), boWithSelect.getSelectData("updatestamp"), false);

		} else if (errObj instanceof RelationshipWithSelect) {
			RelationshipWithSelect relWithSelect = (RelationshipWithSelect) errObj;
			_log.trace("Path Element {} {} {} {} {}", relWithSelect.getSelectData("type"), relWithSelect.getSelectData("physicalid"), relWithSelect.getSelectData("logicalid"), relWithSelect.getSelectData("majorid"), relWithSelect.getSelectData("updatestamp"));
			ret = new Path.Element(index, 2, relWithSelect.getSelectData("type"), relWithSelect.getSelectData("physicalid"), relWithSelect.getSelectData("logicalid"), relWithSelect.getSelectData("majorid"), relWithSelect.getSelectData("updatestamp"), false);

		}
		return ret;
	}

	/**
	 * Node of the promotion dependency tree
	 */
	static public class Node {
		/**
		 * The node's physical id, type and policy are what fillListToPromoteFromTree later copies
		 * into the three promotion lists.
		 */
		private String _nodePhysicalId = null;
		private String _nodeType = null;
		private String _nodePolicy = null;
		/**
		 * Physical ids of the objects from which this node was reached as a dependency;
		 * addAncestor keeps them free of duplicates, and each id is expected to be a key of the
		 * tree map, since getAllAncestorsFromTree dereferences the lookup.
		 */
		private List<String> _ancestorsPhysacalIds = new ArrayList<>();

		/**
		 * A node starts with no ancestors, which makes it a branch end for getAllAncestorsFromTree
		 * until addAncestor is called.
		 */
		public Node(String pid, String type, String policy) {
			_nodePhysicalId = pid;
			_nodeType = type;
			_nodePolicy = policy;
		}

		public String getId() {
			return _nodePhysicalId;
		}

		public String getType() {
			return _nodeType;
		}

		public String getPolicy() {
			return _nodePolicy;
		}

		/**
		 * Linear search of the ancestor list.
		 */
		public boolean isAncestorAlreadyRegistered(String pidCandidate) {
			boolean ret = false;
			if (_ancestorsPhysacalIds.contains(pidCandidate)) {
				ret = true;
			}
			return ret;
		}

		/**
		 * An id already present is ignored, so repeated visits from the same dependent do not
		 * duplicate branches.
		 */
		public void addAncestor(String pid) {
			if (!_ancestorsPhysacalIds.contains(pid)) {
				_ancestorsPhysacalIds.add(pid);
			}
		}

		/**
		 * Appends to returnValue one list per path from this node up through its ancestors to
		 * nodes with no ancestor; each list runs from the topmost ancestor at index 0 to the start
		 * node. Example: C has ancestor B and B has ancestor A; starting at C the path grows [C],
		 * [B, C], [A, B, C], and [A, B, C] is recorded.
		 */
		public void getAllAncestorsFromTree(Map<String, Node> modelTree, List<String> inputListOfPid, List<List<String>> returnValue) {

			// A node already on the current path means a cycle; the path so far is recorded
			// without this node and recursion stops. E.g. A and B as each other's ancestors:
			// starting at A the path becomes [B, A], reaching A again records [B, A].
			if (inputListOfPid.contains(_nodePhysicalId)) {
				_log.warn("Item {} already in the list, closing the Branch", _nodePhysicalId);
				List<String> items = new ArrayList<>();
				for (String item : inputListOfPid) {
					items.add(item);
				}
				returnValue.add(items);
			} else {
				// Prepending keeps ancestors before descendants, so the deepest dependency ends up
				// last in every branch.
				inputListOfPid.add(0, _nodePhysicalId);
				if (_ancestorsPhysacalIds.isEmpty()) {
					// closing Branch
					List<String> items = new ArrayList<>();
					for (String item : inputListOfPid) {
						items.add(item);
					}
					returnValue.add(items);
				} else {
					for (String ancestorPid : _ancestorsPhysacalIds) {
						Node ancestor = modelTree.get(ancestorPid);
						// Each ancestor gets its own copy of the path, so sibling branches do not
						// see each other's additions.
						List<String> items = new ArrayList<>();
						for (String item : inputListOfPid) {
							items.add(item);
						}
						ancestor.getAllAncestorsFromTree(modelTree, items, returnValue);
					}
				}
			}
		}

		@Override
		public String toString() {
			// Lists every ancestor after the node's own fields; used for the trace output in
			// automizeChangeStatusActivity.
			String ret = "pid is : " + _nodePhysicalId + " | type is : " + _nodeType + " | policy is : " + _nodePolicy;
			for (String ancestor : _ancestorsPhysacalIds) {
				ret = ret + " | Ancestor is " + ancestor;
			}
			return ret;
		}

	}

	/**
	 * Registers the object and its promotion prerequisites in the tree.
	 * 
	 * @param context
	 * @param midPoint
	 * @param visitedList
	 * @param changeObjectMap
	 * @param changeState
	 * @param tree
	 * @param ancestorPID
	 * @throws Exception
	 */
	public static void newComputeReleaseOrderFromObject(Context context, BusinessObjectWithSelect midPoint, HashSet<String> visitedList, Map<String, ChangeAction> changeObjectMap, String changeState, Map<String, Node> tree, String ancestorPID) throws Exception {
		// Depth-first walk that adds midPoint, then everything it must wait for, to the tree.
		// Selectables id, physicalid, type, name, policy, type.kindof[PLMEntity] and minororder,
		// plus the configuration selectables, must be present on midPoint; the select lists built
		// in automizeChangeStatusActivity and below provide them. The change map is extended in
		// place with prerequisites that inherit midPoint's change.
		_log.trace("newComputeReleaseOrderFromObject start");
		String id = midPoint.getSelectData("id");
		_log.trace("id : {}", id);
		String physicalid = midPoint.getSelectData("physicalid");
		_log.trace("physicalid : {}", physicalid);
		String type = midPoint.getSelectData("type");
		_log.trace("type : {}", type);
		String name = midPoint.getSelectData("name");
		_log.trace("name : {}", name);
		String policy = midPoint.getSelectData("policy");
		_log.trace("policy : {}", policy);
		// Read with equalsIgnoreCase further down, so this selectable has to be present on every
		// object reaching this method.
		String toBeFrozen = midPoint.getSelectData("type.kindof[PLMEntity]");
		_log.trace("kindOfPLMEntity : {}", toBeFrozen);
		String minorOrder = midPoint.getSelectData("minororder");
		_log.trace("minororder : {}", minorOrder);
		boolean isConfigured = false;

		// Configured objects, as decided by checkIfConfiguredFromSelectables, are neither added to
		// the tree nor explored, so their dependencies are not ordered through this object either.
		isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, midPoint);

		_log.trace("isConfigured : {}", isConfigured);

		if (isConfigured) {
			_log.trace("Object is Configured, skipping automatic promotion of object {} - {}", physicalid, name);
			return;
		}

		// Objects already promoted in an earlier call, recorded by id or physical id in the shared
		// visited set, are skipped.
		if (!visitedList.contains(physicalid) && !visitedList.contains(id)) {
			// Only objects governed by a change in the map, looked up by physical id or id, enter
			// the tree; anything else ends the walk at this object.
			if (changeObjectMap.get(physicalid) != null || changeObjectMap.get(id) != null) {

				// The first visit creates the node; later visits from other dependents only add an
				// ancestor link, in the else branch below.
				if ((tree.get(physicalid) == null) && (tree.get(id) == null)) {
					// new item in the model
					Node n = new Node(physicalid, type, policy);
					if (ancestorPID != null && !ancestorPID.isEmpty()) {
						if (n.isAncestorAlreadyRegistered(ancestorPID) == false) {
							n.addAncestor(ancestorPID);
						}
					}
					// The node is stored before its dependencies are explored, so a dependency
					// cycle leading back here takes the else branch instead of recursing without
					// end.
					tree.put(physicalid, n);

					StringList ecmReleaseOrderFromTypeAndPolicy = null;

					// For the Obsolete target, compared case-insensitively, the obsolete order of
					// the type and policy is used when defined and the release order otherwise;
					// all other targets use the release order.
					if (changeState.equalsIgnoreCase("Obsolete")) {
						ecmReleaseOrderFromTypeAndPolicy = ECMConfigurationDataSchema.getECMObsoleteOrderFromTypeAndPolicy(context, type, policy);
						if (ecmReleaseOrderFromTypeAndPolicy == null) {
							ecmReleaseOrderFromTypeAndPolicy = ECMConfigurationDataSchema.getECMReleaseOrderFromTypeAndPolicy(context, type, policy);
						}
					} else {
						ecmReleaseOrderFromTypeAndPolicy = ECMConfigurationDataSchema.getECMReleaseOrderFromTypeAndPolicy(context, type, policy);
					}

					_log.trace("relationships : {}", ecmReleaseOrderFromTypeAndPolicy);

					// The from pattern starts with the representation-instance,
					// specification-document and V_Owner connection relationships, before any
					// configured ones are appended.
					String relationshipsPatternFrom = getRel_RepInstance(context) + "," + PropertyUtil.getSchemaProperty(context, "relationship_SpecificationDocument") + "," + "VPLMrel/PLMConnection/V_Owner";

					String relationshipsPatternTo = null;

					List<String> callPattern = null;

					if (ecmReleaseOrderFromTypeAndPolicy != null && !ecmReleaseOrderFromTypeAndPolicy.isEmpty()) {
						for (Iterator iterator2 = ecmReleaseOrderFromTypeAndPolicy.iterator(); iterator2.hasNext();) {
							String orderDetails = (String) iterator2.next();
							// Each configured entry is "relationship,direction": "R1,from" appends
							// R1 to the from pattern, "R2,to" to the to pattern, and
							// "pkg.Cls,call" records a class name for reflective ordering; other
							// directions are ignored, and an entry with no comma would fail on
							// orderSplit[1].
							String[] orderSplit = orderDetails.split(",");
							String fromTo = orderSplit[1];
							String relationship = orderSplit[0];

							if ("from".equalsIgnoreCase(fromTo)) {
								relationshipsPatternFrom = relationshipsPatternFrom + "," + relationship;
							} else if ("to".equalsIgnoreCase(fromTo)) {
								if (relationshipsPatternTo == null) {
									relationshipsPatternTo = relationship;
								} else {
									relationshipsPatternTo = relationshipsPatternTo + "," + relationship;
								}
							} else if ("call".equalsIgnoreCase(fromTo)) {
								if (callPattern == null) {
									callPattern = new ArrayList<String>();
								}
								callPattern.add(relationship);
							}
						}
					}

					// Kinds of PLMEntity also follow the PLMCoreInstance relationship through the
					// from pattern.
					if (toBeFrozen.equalsIgnoreCase("TRUE")) {
						relationshipsPatternFrom = relationshipsPatternFrom + "," + PropertyUtil.getSchemaProperty(context, "relationship_PLMCoreInstance");
					}

					_log.trace("relPatternFrom : {}", relationshipsPatternFrom);
					_log.trace("relPatternTo : {}", relationshipsPatternTo);
					_log.trace("callPattern : {}", callPattern);

					if (relationshipsPatternFrom != null || relationshipsPatternTo != null || callPattern != null) {
						List<BusinessObjectWithSelect> dependencies = new ArrayList<>();

						// relSelect mirrors the selectables required on midPoint, so each
						// dependency found can be passed straight back into this method.
						StringList relSelect = new StringList();
						relSelect.add("id");
						relSelect.add("physicalid");
						relSelect.add("majorid");
						relSelect.add("type");
						relSelect.add("policy");
						relSelect.add("name");
						relSelect.add(kindOfPLMEntitySelectable);
						relSelect.add(onceInstantiableSelectable);
						relSelect.add("minororder");

						addSelectablesForConfig(context, relSelect);

						if (relationshipsPatternFrom != null) {
							Set<String> toProcess = new HashSet<>();

							StringList objectselect = new StringList();
							objectselect.add("physicalid");
							objectselect.add("type.kindof[PLMDocConnection]");

							StringList relationshipselect = new StringList();
							relationshipselect.add("type.kindof[VPLMrel/PLMConnection/V_Owner]");

							StringList relationshipselectDoc = new StringList();
							relationshipselectDoc.add("paths[SemanticRelation].path.element[0].physicalid");

							// One-level expansion over the from pattern, selecting only what is
							// needed to tell document connections and V_Owner links apart; the
							// full selectables are fetched afterwards in a single batch query.
							ExpansionIterator expansion = null;
							try {
								BusinessObject midPointObject = new BusinessObject(physicalid);
								expansion = midPointObject.getExpansionIterator(context, relationshipsPatternFrom, "*", // object
										// pattern
										objectselect, relationshipselect, false, true, (short) 1, "", "", (short) 0, false, true, (short) 1024, false);
								while (expansion.hasNext()) {
									RelationshipWithSelect isr = (RelationshipWithSelect) expansion.next();
									BusinessObjectWithSelect nextObject = isr.getTarget();

									String toValue = isr.getSelectData("type.kindof[VPLMrel/PLMConnection/V_Owner]");
									_log.trace("relKindOfVOwnerId : {}", toValue);
									String nextObjectPid = nextObject.getSelectData("physicalid");
									_log.trace("targetPhysicalId : {}", nextObjectPid);
									String isDocConnection = nextObject.getSelectData("type.kindof[PLMDocConnection]");
									_log.trace("targetKindOfDocConnection : {}", isDocConnection);

									// A relationship of kind V_Owner is not followed to its
									// target: when the target is a document connection, the
									// documents it points at through the SemanticRelation path are
									// collected instead, and other V_Owner targets are dropped.
									// Targets of every other relationship are collected directly.
									if (toValue != null && !toValue.isEmpty() && !toValue.equals("FALSE")) {

										if (toValue != null && toValue.equals("TRUE") && isDocConnection != null && isDocConnection.equals("TRUE")) {
											BusinessObject docConn = new BusinessObject(nextObjectPid);
											// Reads the first element of each SemanticRelation
											// path on the connection; a null list adds nothing.
											StringList semanticIds = docConn.select(context, relationshipselectDoc, false).getSelectDataList("paths[SemanticRelation].path.element[0].physicalid");
											_log.trace("pointedDocumentsPhysicalIds : {}", semanticIds);
											
											if(semanticIds != null) {
												for(Iterator iterator = semanticIds.iterator(); iterator.hasNext();) {
													String documentPid = (String) iterator.next();
													toProcess.add(documentPid);
												}
											}
										}
									} else {
										toProcess.add(nextObjectPid);
									}
								}
							} finally {
								if (expansion != null) {
									expansion.close();
								}
							}

							// Collected ids go through a Set, so duplicates are removed before a
							// single query fetches relSelect for all of them.
							if (!toProcess.isEmpty()) {
								QueryParams qRequest = QueryParams.getParams();
								qRequest.setIds(new StringList(new ArrayList<>(toProcess)));
								qRequest.setSelectStatements(relSelect);
								qRequest.setSubstitute(false);
								QueryIterator qIte = null;
								try {
									qIte = qRequest.exec(context);
									while (qIte != null && qIte.hasNext()) {
										BusinessObjectWithSelect boWithSelect = (BusinessObjectWithSelect) qIte.next();
										String nextObjectPid = boWithSelect.getSelectData("physicalid");
										_log.trace("candidatePhysicalId : {}", nextObjectPid);
										String nextObjectType = boWithSelect.getSelectData("type");
										_log.trace("candidateType : {}", nextObjectType);
										String nextObjectPolicy = boWithSelect.getSelectData("policy");
										_log.trace("candidatePolicy : {}", nextObjectPolicy);
										String isOnceInstantiable = boWithSelect.getSelectData("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
										_log.trace("candidateOnceInstantiable : {}", isOnceInstantiable);

										// Objects that are not once-instantiable, or whose type is
										// missing, become ordinary dependencies and are walked
										// recursively.
										if (isOnceInstantiable == null || !isOnceInstantiable.equals("TRUE") || nextObjectType == null || nextObjectType.isEmpty()) {
											dependencies.add(boWithSelect);
											continue;
										}

										String majorid = boWithSelect.getSelectData("majorid");
										_log.trace("candidateMajorId : {}", majorid);
										String candidateMinorOrder = boWithSelect.getSelectData("minororder");
										_log.trace("candidateMinorOrder : {}", candidateMinorOrder);
										// A once-instantiable candidate in the same minor order as
										// midPoint is registered directly as a prerequisite of
										// midPoint and is not walked further; tree.put replaces
										// any node already stored for that id.
										if (candidateMinorOrder != null && !candidateMinorOrder.isEmpty() && candidateMinorOrder.equals(minorOrder)) {
											_log.trace("minororder match, no additional query needed");

											// The candidate inherits midPoint's change so that
											// setState later finds a change action for it; the
											// physical id key is tried before the id key.
											if (changeObjectMap.get(physicalid) != null) {
												changeObjectMap.put(nextObjectPid, changeObjectMap.get(physicalid));
											} else if (changeObjectMap.get(id) != null) {
												changeObjectMap.put(nextObjectPid, changeObjectMap.get(id));
											}

											if ((changeObjectMap.get(physicalid) != null) || (changeObjectMap.get(id) != null)) {
												Node prerequisiteNode = new Node(nextObjectPid, nextObjectType, nextObjectPolicy);
												prerequisiteNode.addAncestor(physicalid);
												tree.put(nextObjectPid, prerequisiteNode);

												_log.trace("Adding id {} as a Promote Prerequisite of {}", nextObjectPid, physicalid);
											}
										} else if ((minorOrder != null) && !minorOrder.isEmpty()) {
											if (majorid != null && !majorid.isEmpty()) {
												_log.trace("minororder don't match, additional query needed");
												Query minorOrderQuery = new Query();
												minorOrderQuery.setBusinessObjectType(nextObjectType);
												// For example majorid "M1" and minororder "2" give
												// the where clause majorid == 'M1' AND minororder ==
												// '2', restricted to the candidate's type.
												minorOrderQuery.setWhereExpression("majorid == '" + majorid + "' AND minororder == '" + minorOrder + "'");
												QueryIterator q2 = null;
												try {
													q2 = minorOrderQuery.getIterator(context, relSelect, (short) 0);
													while (q2 != null && q2.hasNext()) {
														BusinessObjectWithSelect foundId = (BusinessObjectWithSelect) q2.next();

														String foundObjPhysicalid = foundId.getSelectData("physicalid");
														_log.trace("aSelectedObjectPhysicalId : {}", foundObjPhysicalid);
														String aSelectedObjectType = foundId.getSelectData("type");
														_log.trace("aSelectedObjectType : {}", aSelectedObjectType);
														String aSelectedObjectPolicy = foundId.getSelectData("policy");
														_log.trace("aSelectedObjectPolicy : {}", aSelectedObjectPolicy);

														if (changeObjectMap.get(physicalid) != null) {
															changeObjectMap.put(foundObjPhysicalid, changeObjectMap.get(physicalid));
														} else if (changeObjectMap.get(id) != null) {
															changeObjectMap.put(foundObjPhysicalid, changeObjectMap.get(id));
														}

														if ((changeObjectMap.get(physicalid) != null) || (changeObjectMap.get(id) != null)) {
															Node prerequisiteNode = new Node(foundObjPhysicalid, aSelectedObjectType, aSelectedObjectPolicy);
															prerequisiteNode.addAncestor(physicalid);
															tree.put(foundObjPhysicalid, prerequisiteNode);

															_log.trace("Adding id {} as a Promote Prerequisite of {}", foundObjPhysicalid, physicalid);
														}
													}
												} finally {
													if (q2 != null) {
														q2.close();
													}
													minorOrderQuery.close(context);
												}
											}
										}
									}
								} finally {
									if (qIte != null) {
										qIte.close();
									}
								}
							}
						}

						// Targets reached through the to pattern are selected with relSelect
						// during the expansion and queued as dependencies, without the V_Owner or
						// once-instantiable handling applied to the from side.
						if (relationshipsPatternTo != null) {
							ExpansionIterator expansion = null;
							try {
								BusinessObject midPointObject = new BusinessObject(physicalid);
								expansion = midPointObject.getExpansionIterator(context, relationshipsPatternTo, "*", // object
										// pattern
										relSelect, new StringList(), true, false, (short) 1, "", "", (short) 0, false, true, (short) 1024, false);

								while (expansion.hasNext()) {
									RelationshipWithSelect isr = (RelationshipWithSelect) expansion.next();
									BusinessObjectWithSelect nextObject = isr.getTarget();
									dependencies.add(nextObject);
								}
							} finally {
								if (expansion != null) {
									expansion.close();
								}
							}
						}

						// Each call entry names a class that must implement IChangeModelerOpeness
						// and have a public no-argument constructor; the objects it returns join
						// the dependencies.
						if (callPattern != null) {
							for (String classMethod : callPattern) {
								try {
									Class<?> c = Class.forName(classMethod);
									IChangeModelerOpeness os = (IChangeModelerOpeness) c.newInstance();

									List<BusinessObjectWithSelect> additionalObjectToPromoteInOrder = os.getOrderFromObject(context, physicalid, relSelect);

									if (additionalObjectToPromoteInOrder != null) {
										dependencies.addAll(additionalObjectToPromoteInOrder);
									}
								} catch (Exception e) {
									// A failure in one external ordering class is logged and
									// skipped, so the remaining classes and the walk itself
									// continue.
									_log.warn("Error calling external ordering procedure : [{}]", classMethod);
								}
							}
						}

						// Every dependency is walked with this object's physical id as its
						// ancestor, which places it before this object in the promotion order.
						for (BusinessObjectWithSelect aBoWithSelectFound : dependencies) {
							newComputeReleaseOrderFromObject(context, aBoWithSelectFound, visitedList, changeObjectMap, changeState, tree, physicalid);
						}
					}
				} else {
					Node n = tree.get(physicalid);

					if (ancestorPID != null && !ancestorPID.isEmpty()) {
						if (n.isAncestorAlreadyRegistered(ancestorPID) == false) {
							n.addAncestor(ancestorPID);
						}
					}
				}
			} else {
				_log.trace("Object is not in the list of objects to promote {} - {}", physicalid, name);
			}
		} else {
			_log.trace("Object was already promoted, skipping computation for object {} - {}", physicalid, name);
		}
	}

	/**
	 * Function that will provide the status automation for ProposedActivities.
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param midPoint
	 *            BusinessObject from which the promotion starts
	 * @param initialId
	 *            id passed on to promoteAllObject
	 * @param ecmWantedKeyStatus
	 *            Target status to be reached for each ProposedActivity
	 * @param visitedList
	 *            ids of the objects already promoted
	 * @param itemForCSAndCa
	 *            Map of ChangeActions str=pid =>CA
	 * @throws ChangeActionException
	 *             - if the action fails
	 * @throws MatrixException
	 *             - if the action fails
	 * @throws Exception
	 *             - if the action fails
	 */
	public static void automizeChangeStatusActivity(Context context, BusinessObject midPoint, String initialId, String ecmWantedKeyStatus, HashSet<String> visitedList, Map<String, ChangeAction> itemForCSAndCa) throws Exception, MatrixException, ChangeActionException {
		// Selects the starting object, builds a fresh dependency tree for it, orders the tree and
		// promotes every entry to the wanted key status; the visited set and change map passed in
		// are shared with earlier calls and updated by this one.
		_log.trace("start automizeChangeStatusActivity");
		_log.trace("itemForCSAndCa are : " + itemForCSAndCa.keySet());

		// These selectables match what newComputeReleaseOrderFromObject reads from its starting
		// object, plus the configuration selectables needed by checkIfConfiguredFromSelectables.
		StringList select = new StringList();
		select.add("id");
		select.add("physicalid");
		select.add("majorid");
		select.add("type");
		select.add("policy");
		select.add("name");
		select.add("type.kindof[PLMEntity]");
		select.add("minororder");

		addSelectablesForConfig(context, select);

		BusinessObjectWithSelect boWithSelect = midPoint.select(context, select);
		// The tree lives only for this call; the visited set outlives it, which is what lets later
		// calls skip objects promoted here.
		Map<String, Node> tree = new HashMap<>();

		// The wanted key status doubles as the change state that picks the obsolete or release
		// order, and the null ancestor leaves the starting object without ancestors, as a branch
		// root.
		newComputeReleaseOrderFromObject(context, boWithSelect, visitedList, itemForCSAndCa, ecmWantedKeyStatus, tree, null);

		_log.trace("Trace for Nodes after newComputeReleaseOrderFromObject");

		for (Map.Entry<String, Node> n : tree.entrySet()) {
			_log.trace("Node is : {}", n.getValue().toString());
		}

		List<String> idsToPromote = new ArrayList<>();
		List<String> typesToPromote = new ArrayList<>();
		List<String> policiesToPromote = new ArrayList<>();

		// Argument order differs: this method takes ids, policies, types, while promoteAllObject
		// takes ids, types, policies; the lists are filled together so position i describes the
		// same object in all three.
		fillListToPromoteFromTree(tree, idsToPromote, policiesToPromote, typesToPromote);

		promoteAllObject(context, ecmWantedKeyStatus, initialId, idsToPromote, typesToPromote, policiesToPromote, visitedList, itemForCSAndCa);

		_log.trace("end automizeChangeStatusActivity");
	}

	/**
	 * Turns the tree into an order where prerequisites come before their dependents, by exploding
	 * every node into its ancestor branches and then reading the branches from the deepest
	 * position upward.
	 */
	public static void fillListToPromoteFromTree(Map<String, Node> tree, List<String> idsToPromote, List<String> policiesToPromote, List<String> typesToPromote) {
		_log.trace("start fillListToPromoteFromTree");

		// Every node contributes its own branches, so shorter branches are often prefixes of
		// longer ones; repeated ids are filtered when copied out below.
		List<List<String>> branches = new ArrayList<>();

		// Explode Tree into Branch for each Item
		for (Map.Entry<String, Node> node : tree.entrySet()) {
			String pid = node.getKey();
			Node n = node.getValue();

			ArrayList<String> listOfPid = new ArrayList<>();

			ArrayList<List<String>> ltr = new ArrayList<>();

			n.getAllAncestorsFromTree(tree, listOfPid, ltr);

			branches.addAll(ltr);
		}

		// Now, sort Branches from Biggest to Smallest to have the priority on biggest branches
		Collections.sort(branches, new Comparator<List<String>>() {
			@Override
			public int compare(List<String> o1, List<String> o2) {
				// Larger branches first; subtracting two list sizes cannot overflow.
				return o2.size() - o1.size();
			}
		});

		// Stays 0 for an empty tree, so the loop below does nothing and the three lists stay
		// empty.
		int sizeOfTheBiggestBranch = 0;
		_log.trace("Number of branches found : {}", branches.size());

		// The first element is the biggest
		if (branches != null && branches.size() > 0) {
			List<String> lastArrayList = branches.get(0);

			if (lastArrayList != null) {
				sizeOfTheBiggestBranch = lastArrayList.size();
			}
		}
		_log.trace("sizeOfTheBiggestBranch : {}", sizeOfTheBiggestBranch);

		// Reads position s-1 of every branch at least s long, for s from the longest length down
		// to 1. Example with branches [A,B,C], [A,B], [A,D], [A]: s=3 takes C, s=2 takes B then D,
		// s=1 takes A, giving C, B, D, A.
		while (sizeOfTheBiggestBranch > 0) {
			for (int i = 0; i < branches.size(); i++) {
				List branch = branches.get(i);

				_log.trace("Take the element {} in the List number : {} which is : {}", (sizeOfTheBiggestBranch - 1), i, branch);

				// Some branch can be smaller than other, don't take into account if there is no element in this list at that index
				if (branch.size() >= sizeOfTheBiggestBranch) {
					// Branches hold tree keys, so this lookup finds the node stored for that id.
					Node val = tree.get((String) branch.get(sizeOfTheBiggestBranch - 1));

					String pid = val.getId();
					String type = val.getType();
					String policy = val.getPolicy();

					// The first time an id is met fixes its place; the three lists are appended
					// together so they stay aligned by index.
					if (!idsToPromote.contains(pid)) {
						idsToPromote.add(pid);
						typesToPromote.add(type);
						policiesToPromote.add(policy);
					}
				}
			}
			sizeOfTheBiggestBranch--;
		}
	}

	public static void promoteAllObject(Context context, String ecmWantedKeyStatus, String initialId, List<String> idsToPromote, List<String> typesToPromote, List<String> policiesToPromote, HashSet<String> visitedList, Map<String, ChangeAction> itemForCSAndCa) throws Exception {
		// Promotes in list order, each id with the policy at the same index.
		for (int i = 0; i < idsToPromote.size(); i++) {
			String ptd = idsToPromote.get(i);
			String po = policiesToPromote.get(i);

			_log.trace("Promoting id {} with policy {} to wantedStatus {} ", ptd, po, ecmWantedKeyStatus);

			// An exception from setState stops the loop, leaving that id and the ones after it out
			// of the visited set, while ids promoted before it stay recorded.
			ChangeActionUtil.setState(context, ptd, po, ecmWantedKeyStatus, itemForCSAndCa);

			// Now, object was promoted, add it to the list of visitedList
			visitedList.add(ptd);
		}
	}

	/**
	 * Function that will manage the promotion of a business Object.
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param id
	 *            object id need to be promoted
	 * @param policy
	 *            policy of the object to be promoted
	 * @param ecmWantedKeyStatus
	 *            Target status to be reached for each ProposedActivity
	 * @param itemForCSAndCaPid
	 *            Map of ChangeActions str=pid =>CA
	 * @throws ChangeActionException
	 *             - if the action fails
	 * @throws ChangeActionMaturityPathNotFoundException
	 *             - if the action fails
	 * @throws Exception
	 *             - if the action fails
	 */
	public static void setState(Context context, String id, String policy, String ecmWantedKeyStatus, Map<String, ChangeAction> itemForCSAndCaPid) throws MatrixException, ChangeActionException, Exception {
		// Maps the key status to the policy's state, finds a maturity path from the current state
		// that avoids the other key states, and crosses it one transition at a time with rule
		// checks, signature handling, promotion and change logging. The id must be a key in the
		// change map unless the object already sits in the target state.
		_log.trace("setState starts for id: {}, policy:{}, ecmWantedKeyStatus: {}", id, policy, ecmWantedKeyStatus);

		String targetedStatus = null;
		// Key status names are compared case-insensitively; "frozen", "approve", "release" and
		// "obsolete" are recognised, anything else leaves targetedStatus null and only a warning
		// is logged at the end.
		if (ecmWantedKeyStatus.equalsIgnoreCase("frozen")) {
			targetedStatus = ECMConfigurationDataSchema.getECMFrozenFromPolicy(context, policy);
		} else if (ecmWantedKeyStatus.equalsIgnoreCase("approve")) {
			targetedStatus = ECMConfigurationDataSchema.getECMApproveFromPolicy(context, policy);
		} else if (ecmWantedKeyStatus.equalsIgnoreCase("release")) {
			targetedStatus = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, policy);
		} else if (ecmWantedKeyStatus.equalsIgnoreCase("obsolete")) {
			targetedStatus = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, policy);
		}

		_log.trace("targetedStatus: {}", targetedStatus);

		if (targetedStatus != null && !targetedStatus.isEmpty()) {

			BusinessObject dom = new BusinessObject(id);
			StringList attrs = new StringList();
			attrs.add("current");
			attrs.add("type.kindof[PLMEntity]");
			attrs.add("type");
			attrs.add("type.package");
			// One select gathers the current state and the type details used to decide on rule
			// checks.
			BusinessObjectWithSelect bows = dom.select(context, attrs);
			String boCurrent = (bows.getSelectData("current"));
			_log.trace("boCurrent : {}", boCurrent);
			String boKindOfPLMEntity = (bows.getSelectData("type.kindof[PLMEntity]"));
			_log.trace("boKindOfPLMEntity : {}", boKindOfPLMEntity);
			String boType = (bows.getSelectData("type"));
			_log.trace("boType : {}", boType);
			String boTypePackage = (bows.getSelectData("type.package"));
			_log.trace("boTypePackage : {}", boTypePackage);

			// Already in the target state: nothing to promote, and the change lookup below is not
			// reached.
			if (boCurrent != null && targetedStatus.equals(boCurrent)) {
				_log.trace("Object is already in appropriate state : " + targetedStatus);
				return;
			}

			IKweBRServices brService = null;
			// Never changes: the action step result is not read back
			int brResult = 1;

			// Looked up by the same id being promoted, which for tree-ordered calls is a physical
			// id.
			ChangeAction itemCSAndCA = itemForCSAndCaPid.get(id);
			if (itemCSAndCA == null) {
				throw new Exception("No Change Action associated to object id : " + id);
			}

			GroupChangeAction changeGroupServices = itemCSAndCA.getChangeGroup(context);

			/**
			 * Add change ids in the context
			 */
			context.setCustomData("Change Id", itemCSAndCA.getPhysicalid(context));

			// The group id custom data falls back to an empty string when the change has no group.
			if (changeGroupServices != null) {
				context.setCustomData("Change Group Id", changeGroupServices.getId());
			} else {
				context.setCustomData("Change Group Id", "");
			}

			/**
			 * Force CHANGEID to the Group Change Action physical id when there
			 * is a group
			 */
			TransactionParameters params = context.getTransactionParams();

			// Without a group, CHANGEID takes the change's own physical id; setState does not
			// restore the earlier value afterwards.
			if (changeGroupServices != null) {
				params.setData(context, "CHANGEID", changeGroupServices.getId());
			} else {
				params.setData(context, "CHANGEID", itemCSAndCA.getPhysicalid(context));
			}

			/**
			 * Prepare the change logs to register in this ChangeAction, the
			 * change related to this status transition
			 */
			ChangeLogWriter changeLog = new ChangeLogWriter(context, itemCSAndCA);

			// The maturity graph is taken from the object's policy and searched below.
			ECMMaturityGraphServices.MaturityGraph graph = ECMMaturityGraphServices.getGraphFromPolicy(context, policy);

			// States of the other key statuses are avoided so the path to one key state does not
			// cross another: "approve" avoids release and obsolete, "release" avoids approve and
			// obsolete, "obsolete" avoids approve and release, "frozen" avoids nothing. States not
			// defined for the policy are not added.
			List<String> keyStatusToAvoid = new ArrayList<>();

			// Add all status that are not the state retrieved at wantedKeyStatus, no good path anymore to pass by
			if (ecmWantedKeyStatus.equalsIgnoreCase("approve")) {
				String ecmReleaseFromPolicy = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, policy);
				String ecmObsoleteFromPolicy = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, policy);

				if (ecmReleaseFromPolicy != null && !ecmReleaseFromPolicy.isEmpty()) {
					keyStatusToAvoid.add(ecmReleaseFromPolicy);
				}

				if (ecmObsoleteFromPolicy != null && !ecmObsoleteFromPolicy.isEmpty()) {
					keyStatusToAvoid.add(ecmObsoleteFromPolicy);
				}
			} else if (ecmWantedKeyStatus.equalsIgnoreCase("release")) {
				String ecmApproveFromPolicy = ECMConfigurationDataSchema.getECMApproveFromPolicy(context, policy);
				String ecmObsoleteFromPolicy = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, policy);

				if (ecmApproveFromPolicy != null && !ecmApproveFromPolicy.isEmpty()) {
					keyStatusToAvoid.add(ecmApproveFromPolicy);
				}

				if (ecmObsoleteFromPolicy != null && !ecmObsoleteFromPolicy.isEmpty()) {
					keyStatusToAvoid.add(ecmObsoleteFromPolicy);
				}
			} else if (ecmWantedKeyStatus.equalsIgnoreCase("obsolete")) {
				String ecmApproveFromPolicy = ECMConfigurationDataSchema.getECMApproveFromPolicy(context, policy);
				String ecmReleaseFromPolicy = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, policy);

				if (ecmApproveFromPolicy != null && !ecmApproveFromPolicy.isEmpty()) {
					keyStatusToAvoid.add(ecmApproveFromPolicy);
				}

				if (ecmReleaseFromPolicy != null && !ecmReleaseFromPolicy.isEmpty()) {
					keyStatusToAvoid.add(ecmReleaseFromPolicy);
				}
			}

			// A null or empty path ends in ChangeActionMaturityPathNotFoundException, including
			// when the current state cannot reach the target without an avoided state.
			List<ECMMaturityGraphServices.MaturityTransition> listOfTransition = graph.shortestPathFromToAvoidingInputs(boCurrent, targetedStatus, keyStatusToAvoid);
			if (listOfTransition != null && !listOfTransition.isEmpty()) {

				// The cached rule services are fetched only when there is a path to cross.
				brService = KweInterfacesServices.getBRServicesWithCache();

				/*
				 * if one BR fail, stop the transaction Otherwise, do the
				 * transaction
				 */
				IPMLEntry ipmlEntry = null;
				IPMLSession ipmlSession = null;
				UObjectWithSelect ipmlWithSelectObject = null;

				// Only kinds of PLMEntity get rule checks; for them an entry, a session and a
				// selected view of the object are prepared once and reused across transitions.
				if ((boKindOfPLMEntity != null && boKindOfPLMEntity.equals("TRUE"))) {
					// The entry type is package and type joined by a slash, e.g. package "P" and
					// type "T" give "P/T".
					ipmlEntry = new IPMLEntry(id, boTypePackage + "/" + boType);
					PLMDataSetWriter plmDsw = new PLMDataSetWriter(context, new ByteArrayOutputStream());
					ipmlSession = new IPMLSession(context, plmDsw);

					StringList slObj = new StringList();
					slObj.add("current");
					slObj.add("type");
					slObj.add("physicalid");
					slObj.add("logicalid");
					slObj.add("majorid");
					slObj.add("interface");
					StringList attrnames = slObj;
					// Re-selects current state, identifiers and interfaces for the object view
					// given to the rules, refreshing boCurrent as well.
					bows = dom.select(context, attrnames);
					boCurrent = bows.getSelectData("current");
					_log.trace("boCurrent : {}", boCurrent);
					String boPhysicalid = bows.getSelectData("physicalid");
					_log.trace("boPhysicalid : {}", boPhysicalid);
					String boLogicalid = bows.getSelectData("logicalid");
					_log.trace("boLogicalid : {}", boLogicalid);
					String boMajorid = bows.getSelectData("majorid");
					_log.trace("boMajorid : {}", boMajorid);
					String boInterface = bows.getSelectData("interface");
					_log.trace("boInterface : {}", boInterface);

					ipmlWithSelectObject = new UObjectWithSelect(ipmlSession, bows);
				}

				// Each transition runs, in order: the PLMCheckMaturity validation with the origin
				// state and transition name, the promotion checks, signature handling and
				// promotion, the change-log entry, then the PLMActionMaturity action and the
				// PLMPostCheckMaturity validation on the refreshed object.
				for (ECMMaturityGraphServices.MaturityTransition maturityTransition : listOfTransition) {

					_log.trace("Processing transition from:{}, to:{}, named:{}", maturityTransition.getOrigin().getName(), maturityTransition.getTarget().getName(), maturityTransition.getName());

					try {

						/**
						 * 1/ check BR
						 * 
						 */
						if ((boKindOfPLMEntity != null && boKindOfPLMEntity.equals("TRUE"))) {
							// Current State / Transition State for the check
							ipmlEntry.setCurrentState(maturityTransition.getOrigin().getName());
							ipmlEntry.setTransition(maturityTransition.getName());

							// A failing validation surfaces as an IPMLException and is turned into
							// a readable failure by the first catch below, before the object
							// moves.
							OpeningsServices.validationStep(new OpeningsParam(brService, "ApplyEvent", "PLMCheckMaturity", context, ipmlEntry, ipmlWithSelectObject));
						}

						/**
						 * 1.1/ check objects which can be promoted
						 * 
						 */
						LifeCycleUtil.checksToPromoteObject(context, new DomainObject(dom));

						// Only a transition carrying the default name is crossed with a bare
						// promote; named transitions go through signatures in the else branch.
						if (maturityTransition.getName().equals(ECMMaturityGraphServices.defaultTransitionName)) {
							_log.trace("{} promotion details {}", id, maturityTransition);
							dom.promote(context);
						} else {
							// Reset all signatures, then approve the signature of the transition
							MqlUtil.mqlCommand(context, "unsign businessobject $1 signature $2", new String[] { id, "all" });
							MqlUtil.mqlCommand(context, "approve businessobject $1 signature $2", new String[] { id, maturityTransition.getName() });

							// When the origin state is flagged autopromote, no explicit promote is
							// issued after the approval.
							if (!maturityTransition.getOrigin().getAutopromote()) {
								_log.trace("{} promotion details {}", id, maturityTransition);
								dom.promote(context);
							}
						}

						// States are taken from the transition rather than re-read from the
						// object, so the log records the planned step.
						String toState = maturityTransition.getTarget().getName();
						String fromState = maturityTransition.getOrigin().getName();

						_log.trace("logging maturity change for id: {}, oldState: {}, newState: {}", id, fromState, toState);

						if (changeLog != null) {
							changeLog.logChangeStatusWithCLServices(context, id, fromState, toState);
						}

						if ((boKindOfPLMEntity != null && boKindOfPLMEntity.equals("TRUE"))) {

							/**
							 * 2/ check BR
							 * **********************************************
							 */
							ipmlEntry.setCurrentState(maturityTransition.getTarget().getName());

							// The action step receives the entry already set to the target state.
							OpeningsServices.actionStep(new OpeningsParam(brService, "ApplyEvent", "PLMActionMaturity", context, ipmlEntry, ipmlWithSelectObject));

							if (brResult == 0) {
								// stop immediately loop on BR
								throw new Exception("action failed");
							}

							String boCurrentPost = "";
							StringList attrnamesPost = new StringList();
							attrnamesPost.add("current");
							attrnamesPost.add("type");
							attrnamesPost.add("physicalid");
							attrnamesPost.add("logicalid");
							attrnamesPost.add("majorid");
							attrnamesPost.add("interface");
							// The object is selected again after the action step so the post-check
							// sees its current state and interfaces; this view also replaces the
							// one used for the next transition.
							BusinessObjectWithSelect bowsPost = dom.select(context, attrnamesPost);
							boCurrentPost = bowsPost.getSelectData("current");
							_log.trace("boCurrent : {}", boCurrentPost);

							String boPhysicalidPost = bowsPost.getSelectData("physicalid");
							_log.trace("boPhysicalid : {}", boPhysicalidPost);
							String boLogicalidPost = bowsPost.getSelectData("logicalid");
							_log.trace("boLogicalid : {}", boLogicalidPost);
							String boMajoridPost = bowsPost.getSelectData("majorid");
							_log.trace("boMajorid : {}", boMajoridPost);
							String boInterfacePost = bowsPost.getSelectData("interface");
							_log.trace("boInterface : {}", boInterfacePost);

							ipmlWithSelectObject = new UObjectWithSelect(ipmlSession, bowsPost);

							// New state check after the promotion
							OpeningsServices.validationStep(new OpeningsParam(brService, "ApplyEvent", "PLMPostCheckMaturity", context, ipmlEntry, ipmlWithSelectObject));
						}
					} catch (IPMLException e) {

						// A rule failure becomes ChangeActionChangeStatusFailedException with a
						// message chosen from the error code; the exception leaves the loop, so
						// later transitions are not attempted.
						_log.trace("PROMOTION FAILED id:{}, due to Business Rules", id);

						String errorCode = e.getErrorCode();
						_log.trace("errorCode : {}", errorCode);
						String errorCatalog = e.getErrorCatalog();
						_log.trace("errorCatalog : {}", errorCatalog);
						List diagnosticParams = e.getDiagnosticParams();
						_log.trace("diagnosticParams : {}", diagnosticParams);

						// Three known codes map to fixed lifecycle resource keys; any other code
						// with a catalog is looked up in that catalog, with diagnostic parameters
						// filled in when present; otherwise the generic text stays.
						String finalMessage = "Business Rule failure";
						if ("PLM_RuleValidationFailed".equals(errorCode)) {
							finalMessage = EnoviaResourceBundle.getProperty(context, "emxENOLifecycleServicesStringResource", context.getLocale(), "bl.checkrule.validation.failed");
						} else if ("PLM_RuleExecutionFailed".equals(errorCode)) {
							finalMessage = EnoviaResourceBundle.getProperty(context, "emxENOLifecycleServicesStringResource", context.getLocale(), "bl.checkrule.execution.failed");
						} else if ("PLM_ActionRuleExecutionFailed".equals(errorCode)) {
							finalMessage = EnoviaResourceBundle.getProperty(context, "emxENOLifecycleServicesStringResource", context.getLocale(), "bl.actionrule.execution.failed");
						} else if (errorCode != null && !errorCode.isEmpty() && errorCatalog != null && !errorCatalog.isEmpty()) {
							if (diagnosticParams == null || diagnosticParams.isEmpty()) {
								finalMessage = EnoviaResourceBundle.getProperty(context, errorCatalog, context.getLocale(), errorCode);
							} else {
								finalMessage = MessageUtil.getMessage(context, null, errorCode, (String[]) diagnosticParams.toArray(new String[diagnosticParams.size()]), null, null, context.getLocale(), errorCatalog);
							}
						}

						throw new ChangeActionChangeStatusFailedException(id, id, finalMessage);

					} catch (Exception e) {
						// Any other failure is wrapped too, using the localized message when
						// non-empty and the plain message otherwise; the exception thrown by the
						// catch above is not caught again here.
						_log.trace("PROMOTION FAILED id:{}, getLocalizedMessage:{}, getMessage: {}", id, e.getLocalizedMessage(), e.getMessage());

						if (e.getLocalizedMessage() != null && !e.getLocalizedMessage().isEmpty()) {
							throw new ChangeActionChangeStatusFailedException(id, id, e.getLocalizedMessage());
						} else {
							throw new ChangeActionChangeStatusFailedException(id, id, e.getMessage());
						}
					}
				}
			} else {
				// Reached when no path exists; the exception carries the policy, the current state
				// and the target state.
				_log.warn("No transition found, this is problematic");
				throw new ChangeActionMaturityPathNotFoundException(id, id, policy, boCurrent, targetedStatus);
			}
		} else {

			// An unmapped key status or undefined state only logs; the method returns normally and
			// the object is left as is.
			_log.warn("Unable to determine targetedStatus " + ecmWantedKeyStatus + " for policy " + policy + " due to id " + id);
		}
	}

	/**
	 * Generates the knowledge context for the security token of the given
	 * context.
	 * 
	 * @param context
	 *            required ENOVIA <code>Context</code> object for the database
	 *            connection.
	 * @param inPropRole
	 * @param inPropOrg
	 * @returns the knowledge instance, or null when the context is null
	 * @exception MatrixException
	 *                if the operation fails.
	 */
	public static IKweInstance computeKweInstanceFromContext(Context context, String inPropRole, String inPropOrg) throws MatrixException {
		// Returns null when context is null; otherwise builds the knowledge context from the role
		// and organization given in, plus user, role, project and organization ids taken from the
		// context's security token. Any failure is printed and rethrown unchanged.
		IKweInstance kweInstance = null;

		if (context != null) {
			IKweBRServices brService = KweInterfacesServices.getBRServices();

			try {
				PLMSecurityToken token = new PLMSecurityToken(context);
				kweInstance = brService.generateContext(context, inPropRole, inPropOrg, token.getUserId(), token.getRoleId(), token.getProjectId(), token.getOrganizationId());
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		}
		return kweInstance;
	}

	/**
	 * Environment variable DisableStandaloneCA takes precedence: containing "true" disallows,
	 * containing "false" allows; otherwise the database expression is consulted, "true"
	 * disallowing. With neither set, standalone change actions are allowed, and the expression is
	 * read even when the variable decides.
	 */
	public static boolean areStandaloneCaAllowed(Context context, String typeName, String revisionName, String contextUserInbox, String mode) throws Exception {
		String testAdmin = "DisableStandaloneCA";
		// From expression
		String ecmDisableStandaloneCA = MqlUtil.mqlCommand(context, "print expression $1 select value dump", new String[] { testAdmin }).trim();
		_log.trace("DisableStandaloneCA expression is : " + ecmDisableStandaloneCA);

		String testingVar = System.getenv("DisableStandaloneCA");
		_log.trace("testingVar is : " + testingVar);

		// From env variable
		if (testingVar != null && !testingVar.isEmpty() && testingVar.contains("true")) {
			return false;
		} else if (testingVar != null && !testingVar.isEmpty() && testingVar.contains("false")) {
			return true;
		}
		// From expression
		else if (ecmDisableStandaloneCA.contains("true")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Whatever check fails, callers receive ChangeActionLicensingException with the localized
	 * licence notice instead of the original exception.
	 */
	private static void checkLicenses(Context context, String[] licenses) throws Exception {
		try {
			ComponentsUtil.checkLicenseReserved(context, licenses);
		} catch (Exception e) {
			throw new ChangeActionLicensingException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.Licenses"));
		}
	}

	/**
	 * Manage the logic to check if any puppetMaster license is allowed, used
	 * for the function that has specific rights
	 * 
	 * @param context
	 *            the ENOVIA context
	 * @throws Exception
	 */
	public static void checkForPuppetMasterLicenseAllowed(Context context) throws Exception {
		// Each public check below passes one licence key to checkLicenses.
		checkLicenses(context, new String[] { "ENOCHCO_TP" });
	}

	public static void checkForFullLicenseAllowed(Context context) throws Exception {
		checkLicenses(context, new String[] { "ENO_ECM_TP" });
	}

	/**
	 * Manage the logic to check if the lite license is allowed
	 * 
	 * @param context
	 *            the ENOVIA context
	 * @throws Exception
	 */
	public static void checkForLiteLicenseAllowed(Context context) throws Exception {
		checkLicenses(context, new String[] { "ENOWCHA_TP" });
	}

	public static void checkForReadLicenseAllowed(Context context) throws Exception {
		checkLicenses(context, new String[] { "ENO_BPS_TP" });
	}

	/**
	 * Checks several keys at once and calls the licence check directly, so its failures reach the
	 * caller without being replaced by the licensing notice.
	 */
	public static void checkForLicenseAllowedConfig(Context context) throws Exception {
		ComponentsUtil.checkLicenseReserved(context, new String[] { "CFG", "ENO_CFF_TP", "ENO_CGE_TP" });
	}

	/**
	 * Adds a custom history entry named TransferHistory to the change's business object, a null
	 * reason being stored as empty; getLastTransferHistory reads it back.
	 */
	public static void addTransferHistory(Context context, ChangeAction ca, String transferReason) throws Exception {
		if (transferReason == null) {
			transferReason = "";
		}
		MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", new String[] { ca.getCaBusinessObject().getObjectId(), "TransferHistory", transferReason });
	}

	/**
	 * The comment is quoted as a whole; e.g. applyBy "u1" and comments "wait" give 'On Hold
	 * applied by: u1 On Hold/Resume Comments: wait', whose closing quote getLastHistoryEntryForKey
	 * strips when reading back.
	 */
	public static void addOnHoldHistory(Context context, ChangeAction ca, String applyBy, String holdComments) throws Exception {
		if (holdComments == null) {
			holdComments = "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append("'On Hold applied by: ");
		sb.append(applyBy);
		sb.append(" On Hold/Resume Comments: ");
		sb.append(holdComments);
		sb.append("'");

		MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", new String[] { ca.getCaBusinessObject().getObjectId(), "hold history", sb.toString() });
	}

	/**
	 * Same layout as addOnHoldHistory under the key "resume history", so the same parsing reads
	 * both.
	 */
	public static void addOnResumeHistory(Context context, ChangeAction ca, String appliedBy, String resumeComments) throws Exception {
		if (resumeComments == null) {
			resumeComments = "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append("'Resume applied by: ");
		sb.append(appliedBy);
		sb.append(" On Hold/Resume Comments: ");
		sb.append(resumeComments);
		sb.append("'");

		MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", new String[] { ca.getCaBusinessObject().getObjectId(), "resume history", sb.toString() });
	}

	/**
	 * Scans the custom history of the object, keeps the last entry containing the key, then cuts
	 * out its comment in the layout written by the add methods above. Returns an empty string when
	 * there is no history, no matching entry or an unknown key.
	 */
	public static String getLastHistoryEntryForKey(Context context, String key, String physicalId) throws Exception {
		_log.trace("getLastHistoryEntryForKey starts for key : {} and id: {}", key, physicalId);

		StringList s = new StringList();
		s.add("history.custom");
		BusinessObject bo = new BusinessObject(physicalId);
		StringList historyEntries = bo.select(context, s, false).getSelectDataList("history.custom");

		_log.trace("historyEntries:{}", historyEntries);

		if (historyEntries != null && !historyEntries.isEmpty()) {

			String lastEntry = "";

			// Later matches overwrite earlier ones, so the last matching entry in select order
			// wins; containment is tested, not equality.
			for (Iterator iterator = historyEntries.iterator(); iterator.hasNext();) {
				String aTransferHistoryEntry = (String) iterator.next();

				if (aTransferHistoryEntry.indexOf(key) != -1) {
					lastEntry = aTransferHistoryEntry;
				}
			}

			_log.trace("lastEntry:{}", lastEntry);

			if (lastEntry == null || lastEntry.isEmpty()) {
				return "";
			} else {
				if (key.equals("TransferHistory")) {
					int startPoint = lastEntry.indexOf("comment:");

					// Skips 9 characters from the start of "comment:", its 8 characters and one
					// more; e.g. "... comment: late parts" gives "late parts".
					String associatedComment = lastEntry.substring(startPoint + 9);

					_log.trace("associatedComment:{}", associatedComment);

					if (associatedComment == null) {
						return "";
					} else {
						return associatedComment;
					}
				} else if (key.equals("resume history") || key.equals("hold history")) {

					int startPoint = lastEntry.indexOf("On Hold/Resume Comments: ");

					// Starts after the 25-character marker and drops the last character, the quote
					// written by the add methods; e.g. "...On Hold/Resume Comments: wait'" yields
					// "wait".
					String associatedComment = lastEntry.substring(startPoint + 25, lastEntry.length() - 1);

					_log.trace("associatedComment:{}", associatedComment);

					if (associatedComment == null) {
						return "";
					} else {
						return associatedComment;
					}
				}
				else {
					return "";
				}
			}
		} else {
			return "";
		}
	}

	/**
	 * These three wrappers fix the history key and use the change's physical id.
	 */
	public static String getLastOnHoldHistory(Context context, ChangeAction ca) throws Exception {
		return ChangeActionUtil.getLastHistoryEntryForKey(context, "hold history", ca.getPhysicalid(context));
	}

	public static String getLastResumeHistory(Context context, ChangeAction ca) throws Exception {
		return ChangeActionUtil.getLastHistoryEntryForKey(context, "resume history", ca.getPhysicalid(context));
	}

	public static String getLastTransferHistory(Context context, ChangeAction ca) throws Exception {
		return ChangeActionUtil.getLastHistoryEntryForKey(context, "TransferHistory", ca.getPhysicalid(context));
	}

	/**
	 * Function that will provide the change action that are linked to a ceStamp.
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param ceStamp
	 *            the ceStamp to find the change actions for
	 * @throws Exception
	 *             - if the action fails
	 */
	public static List<String> getChangesAssociatedToCeStamp(Context context, String ceStamp) throws Exception {
		// Queries the ChangeLog flat table in view scope, 100 rows per page, for rows whose
		// CompCES column equals the stamp, and returns the distinct action physical ids in the
		// order first met, or an empty list when nothing matches.
		_log.trace("getChangesAssociatedToCeStamp on ceStamp with new query : {}", ceStamp);

		List<String> ret = new ArrayList<>();

		StringList objectsSelect = new StringList();
		objectsSelect.add("column[ActionPhysicalId]");

		FlatTableRowQueryParams params = FlatTableRowQueryParams.getParams();

		params.setFlatTableName("ChangeLog");
		params.setTableScope(FlatTableRow.TableScope.VIEWSCOPE);
		params.setPageSize((short) 100);
		// The stamp is appended without quotes into the where expression.
		params.setWhereExpression("column[CompCES]==" + ceStamp);
		params.setSelectStatements(objectsSelect);
		params.setSubstitute(false);

		FlatTableRowQueryIterator cursorIter = params.exec(context);

		try {
			while (cursorIter != null && cursorIter.hasNext()) {
				FlatTableRow retrievedChangeAction = cursorIter.next();
				String changeActionPID = retrievedChangeAction.getSelectData("column[ActionPhysicalId]");
				_log.trace("changeActionPhysicalId : {}", changeActionPID);

				if (changeActionPID != null && !changeActionPID.isEmpty() && !ret.contains(changeActionPID)) {
					ret.add(changeActionPID);
				}
			}
		} finally {
			if (cursorIter != null) {
				cursorIter.close();
			}
		}
		return ret;
	}

	/**
	 * A non-empty ChangeOwnerBaseline environment variable is returned verbatim; otherwise the
	 * expression value is matched by containment, "Leader" before "All", and anything else gives
	 * an empty string.
	 */
	public static String getChangeOwnerBaselineExpression(Context context) throws FrameworkException {

		// From expression
		String ecmChangeOwnerBaselineMx = MqlUtil.mqlCommand(context, "print expression $1 select value dump", new String[] { "ChangeOwnerBaseline" }).trim();
		_log.trace("ChangeOwnerBaseline expression is : " + ecmChangeOwnerBaselineMx);

		// From system variable
		String testingVar = System.getenv("ChangeOwnerBaseline");
		_log.trace("testingVar is : " + testingVar);

		// From env variable
		if (testingVar != null && !testingVar.isEmpty()) {
			return testingVar;
		} else if (ecmChangeOwnerBaselineMx.contains("Leader")) {
			return "Leader";
		} else if (ecmChangeOwnerBaselineMx.contains("All")) {
			return "All";
		}
		else {
			return "";
		}
	}

	/**
	 * Tests go by containment, so "AllLeader" must come before "All", which it contains; e.g. an
	 * expression value "AllLeader" returns "AllLeader", not "All". A non-empty
	 * ChangeReviewerBaseline environment variable overrides and is returned verbatim.
	 */
	public static String getChangeReviewerBaselineExpression(Context context) throws FrameworkException {

		// From expression
		String ecmChangeReviewerBaselineMx = MqlUtil.mqlCommand(context, "print expression $1 select value dump", new String[] { "ChangeReviewerBaseline" }).trim();
		_log.trace("ChangeReviewerBaseline expression is : " + ecmChangeReviewerBaselineMx);

		// From system variable
		String testingVar = System.getenv("ChangeReviewerBaseline");
		_log.trace("testingVar is : " + testingVar);

		// From env variable
		if (testingVar != null && !testingVar.isEmpty()) {
			return testingVar;
		} else if (ecmChangeReviewerBaselineMx.contains("AllLeader")) {
			return "AllLeader";
		} else if (ecmChangeReviewerBaselineMx.contains("OneLeader")) {
			return "OneLeader";
		} else if (ecmChangeReviewerBaselineMx.contains("All")) {
			return "All";
		} else if (ecmChangeReviewerBaselineMx.contains("Baseline")) {
			return "Baseline";
		}
		else {
			return "";
		}
	}

	/**
	 * True when the expression value contains "true"; there is no environment override, and the
	 * next two methods follow the same rule for their own expressions.
	 */
	public static boolean getChangeReviewerIgnoreOwnerExpression(Context context) throws FrameworkException {

		// From expression
		String ecmChangeReviewerBaselineMx = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[] { "ChangeReviewerIgnoreOwner" }).trim();
		_log.trace("ChangeReviewerIgnoreOwner expression is : " + ecmChangeReviewerBaselineMx);

		if (ecmChangeReviewerBaselineMx.contains("true")) {
			return true;
		}
		else {
			return false;
		}
	}

	public static boolean getChangeReviewerIgnoreContributorsExpression(Context context) throws FrameworkException {

		// From expression
		String ecmChangeReviewerBaselineMx = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[] { "ChangeReviewerIgnoreContributors" }).trim();
		_log.trace("ChangeReviewerIgnoreContributors expression is : " + ecmChangeReviewerBaselineMx);

		if (ecmChangeReviewerBaselineMx.contains("true")) {
			return true;
		}
		else {
			return false;
		}
	}

	public static boolean getChangeReviewerIgnoreCoordinatorExpression(Context context) throws FrameworkException {

		// From expression
		String ecmChangeReviewerBaselineMx = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[] { "ChangeReviewerIgnoreCoordinator" }).trim();
		_log.trace("ChangeReviewerIgnoreCoordinator expression is : " + ecmChangeReviewerBaselineMx);

		if (ecmChangeReviewerBaselineMx.contains("true")) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static boolean getECMLimitedTrackingExpression(Context context) throws Exception {
		// From expression
		String ecmECMLimitedTrackingMx = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[] { "ECMLimitedTracking" }).trim();
		// The expression decides first; failing that, environment variable ECM_FilterRealizedOnCC
		// set to "1" also enables limited tracking.
		_log.trace("ECMLimitedTracking expression is : " + ecmECMLimitedTrackingMx);

		String testingVar = System.getenv("ECM_FilterRealizedOnCC");
		_log.trace("testingVar is : " + testingVar);

		// From expression
		if (ecmECMLimitedTrackingMx != null && ecmECMLimitedTrackingMx.contains("true")) {
			return true;
		}
		// From env variable
		else if (testingVar != null && testingVar.equalsIgnoreCase("1")) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static boolean getEnableReviseChangeControlCheckExpression(Context context) throws Exception {
		// From expression
		String ecmEnableReviseChangeControlCheckMx = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[] { "EnableReviseChangeControlCheck" }).trim();
		_log.trace("EnableReviseChangeControlCheck expression is : " + ecmEnableReviseChangeControlCheckMx);

		// An environment value of "false", any case, forces false; any other value falls back to
		// the expression, so the variable can only disable the check.
		String testingVar = System.getenv("EnableReviseChangeControlCheck");
		_log.trace("testingVar is : " + testingVar);

		// From env variable
		if (testingVar != null && testingVar.equalsIgnoreCase("false")) {
			return false;
		} else if (ecmEnableReviseChangeControlCheckMx != null && ecmEnableReviseChangeControlCheckMx.contains("true")) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * True only when the variable equals "1", ignoring case; the context is not consulted, and the
	 * next two methods work the same way on their own variables.
	 */
	public static boolean getECMActivateServerBL(Context context) throws Exception {
		String testingVar = System.getenv("ECM_ActivateServerBL");

		// From env variable
		if (testingVar != null && testingVar.equalsIgnoreCase("1")) {
			return true;
		}
		else {
			return false;
		}
	}

	public static boolean getECMActivateVersionGraph(Context context) throws Exception {
		String testingVar = System.getenv("ECM_ActivateVersionGraph");

		// From env variable
		if (testingVar != null && testingVar.equalsIgnoreCase("1")) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public static boolean getECMDisableQueryRouteReviewers(Context context) throws Exception {
		String testingVar = System.getenv("ECM_DisableQueryRouteReviewers");

		// From env variable
		if (testingVar != null && testingVar.equalsIgnoreCase("1")) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Either the expression containing "true" or the environment variable of the same name equal
	 * to "true", ignoring case, enables the check; the expression is tested first.
	 */
	public static boolean isCheckOnInstanceFrozenRequiered(Context context) throws Exception {
		String testAdmin = "ChangeCheckInstanceFrozen";
		// From expression
		String ecmDisableStandaloneCA = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[] { testAdmin }).trim();
		_log.trace("ChangeCheckInstanceFrozen expression is : " + ecmDisableStandaloneCA);

		String testingVar = System.getenv(testAdmin);
		_log.trace("testingVar is : " + testingVar);

		// From expression
		if (ecmDisableStandaloneCA != null && ecmDisableStandaloneCA.contains("true")) {
			return true;
		}
		// From env variable
		else if (testingVar != null && testingVar.equalsIgnoreCase("true")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same expression-then-environment rule, both keyed by the name in testAdmin.
	 */
	public static boolean isCheckOnInstanceFalseEffectivityRequiredForApproval(Context context) throws Exception {
		String testAdmin = "ChangeActionCheckFalseEffectivitiesAtApproval";
		// From expression
		String expressionValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[] { testAdmin }).trim();
		_log.trace(testAdmin + " expression is : " + expressionValue);

		String testingVar = System.getenv(testAdmin);
		_log.trace("testingVar is : " + testingVar);

		// From expression
		if (expressionValue != null && expressionValue.contains("true")) {
			return true;
		}
		// From env variable
		else if (testingVar != null && testingVar.equalsIgnoreCase("true")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same rule for ECM_AUTO_FREEZE_FOR_APPROVAL, read both as expression and as environment
	 * variable.
	 */
	public static boolean getApprovalFreezeCheckExpression(Context context) throws Exception {
		// From expression
		String ecmEnableReviseChangeControlCheckMx = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[] { "ECM_AUTO_FREEZE_FOR_APPROVAL" }).trim();
		_log.trace("ECM_AUTO_FREEZE_FOR_APPROVAL expression is : " + ecmEnableReviseChangeControlCheckMx);

		String testingVar = System.getenv("ECM_AUTO_FREEZE_FOR_APPROVAL");
		_log.trace("testingVar is : " + testingVar);

		// From expression
		if (ecmEnableReviseChangeControlCheckMx != null && ecmEnableReviseChangeControlCheckMx.contains("true")) {
			return true;
		}
		// From env variable
		else if (testingVar != null && testingVar.equalsIgnoreCase("true")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Method to retrieve mirror object from input list object ids
	 * 
	 * @param context
	 *            ENOVIA Context
	 * @param objectIds
	 *            object ids
	 * @return Map<String, String> objectId's and corresponding mirror ids map
	 * @throws Exception
	 *             if something goes wrong
	 */
	public static Map<String, String> retrieveMirrorIds(Context context, List<String> objectIds) throws Exception {
		// The lookup runs inside a pushed context that is popped in finally, so the caller's
		// context is restored even when the lookup throws; the empty map created here is replaced
		// by the lookup's result.
		Map<String, String> mirrorIds = new HashMap<String, String>();

		try {
			ContextUtil.pushContext(context, null, null, null);

			mirrorIds = VPLMJChangeCollaborationFactory.getChangeCollaborationAbstraction().retrieveMappedObjectIds(context, objectIds);
		} finally {
			ContextUtil.popContext(context);
		}

		return mirrorIds;
	}

	/**
	 * Method to retrieve once instantiated objects from input list object ids
	 * 
	 * @param context
	 *            ENOVIA Context
	 * @param objectIds
	 *            object ids
	 * @return ArrayList<String> object ids
	 * @throws Exception
	 */
	public static ArrayList<String> getOnceInstantiatedObjectsFromInputList(Context context, List<String> objectIds) throws Exception {
		// Returns once-instantiable representations of the non-configured inputs, matched to each
		// input's minor order; results are appended as found and not deduplicated.
		ArrayList<String> returnIds = new ArrayList<String>();

		try {
			// Pushed before the empty-input check; the finally below pops it on the early return
			// too.
			ContextUtil.pushContext(context, null, null, null);

			if (objectIds == null || objectIds.isEmpty()) {
				// nothing to do
				return returnIds;
			} else {
				String select = "physicalid";
				String maj = "majorid";
				String type = "type";
				// Tested below against "TRUE" to tell whether the object has a
				// representation-instance relationship.
				String fromRepInstance = "from[" + getRel_RepInstance(context) + "]";
				String minOrderSelect = "minororder";
				String from = "attribute[PLMCoreRepReference.V_isOnceInstantiable]";

				StringList slSelect = new StringList();
				slSelect.add(select);
				slSelect.add(maj);
				slSelect.add(type);
				slSelect.add(fromRepInstance);
				slSelect.add(minOrderSelect);
				slSelect.add(from);
				// Configuration selectables are added so checkIfConfiguredFromSelectables can run
				// on each result.
				addSelectablesForConfig(context, slSelect);

				String[] oids = objectIds.toArray(new String[objectIds.size()]);

				// All inputs are selected in one call, and the same select list is reused for the
				// expansion and the follow-up query.
				for (Iterator iterator = BusinessObject.getSelectBusinessObjectData(context, oids, slSelect, false).iterator(); iterator.hasNext();) {
					BusinessObjectWithSelect businessObjectWithSelect = (BusinessObjectWithSelect) iterator.next();
					boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, businessObjectWithSelect);
					_log.trace("isConfigured is {}", isConfigured);

					// Only objects that are not configured and whose representation-instance
					// selectable reads TRUE are expanded; others contribute nothing.
					String hasRepInstance = businessObjectWithSelect.getSelectData(fromRepInstance);
					_log.trace("hasRepInstance : {}", hasRepInstance);

					// Only objects that are not configured and that have a
					// Representation Instance relationship
					if (!isConfigured && hasRepInstance != null && !hasRepInstance.isEmpty() && hasRepInstance.equalsIgnoreCase("TRUE")) {

						ExpansionIterator expansion = null;
						try {
							String pid = businessObjectWithSelect.getSelectData(select);
							_log.trace("physicalid : {}", pid);
							String minOrderValue = businessObjectWithSelect.getSelectData(minOrderSelect);
							_log.trace("minororder : {}", minOrderValue);

							BusinessObject object = new BusinessObject(pid);
							// One-level expansion over the representation-instance relationship
							// only.
							expansion = object.getExpansionIterator(context, getRel_RepInstance(context), "*", // object
									// pattern
									slSelect, new StringList(), false, true, (short) 1, // number of levels
									"", "", (short) 0, false, true, (short) 1024, false);

							while (expansion.hasNext()) {
								RelationshipWithSelect isr = (RelationshipWithSelect) expansion.next();
								BusinessObjectWithSelect nextObject = isr.getTarget();

								String nextObjectPid = nextObject.getSelectData(select);
								_log.trace("targetPhysicalId : {}", nextObjectPid);
								String nextObjectType = nextObject.getSelectData(type);
								_log.trace("targetType : {}", nextObjectType);
								String onceInstan = nextObject.getSelectData(from);
								_log.trace("targetOnceInstantiable : {}", onceInstan);

								if (onceInstan != null && !onceInstan.isEmpty() && onceInstan.equalsIgnoreCase("TRUE")) {
									String nextObjectMinorOrder = nextObject.getSelectData(minOrderSelect);
									_log.trace("targetMinororder : {}", nextObjectMinorOrder);

									String nextObjectMajorId = nextObject.getSelectData(maj);
									_log.trace("targetMajorId : {}", nextObjectMajorId);

									// A target in the input's minor order is kept directly;
									// otherwise, if the input's minor order and the target's major
									// id are known, objects of the target's type with that major
									// id in the input's minor order are queried and every match
									// kept. Example: minororder "3" and majorid "M" search majorid
									// == 'M' AND minororder == '3'.
									if (nextObjectMinorOrder != null && !nextObjectMinorOrder.isEmpty() && nextObjectMinorOrder.equals(minOrderValue)) {
										returnIds.add(nextObjectPid);
									} else if (minOrderValue != null && !minOrderValue.isEmpty() && nextObjectMajorId != null && !nextObjectMajorId.isEmpty()) {
										Query minorOrderQuery = new Query();
										minorOrderQuery.setBusinessObjectType(nextObjectType);
										minorOrderQuery.setWhereExpression("majorid == '" + nextObjectMajorId + "' AND minororder == '" + minOrderValue + "'");

										QueryIterator q2 = null;
										try {
											q2 = minorOrderQuery.getIterator(context, slSelect, (short) 0);
											while (q2 != null && q2.hasNext()) {
												BusinessObjectWithSelect foundId = (BusinessObjectWithSelect) q2.next();
												String foundObjPhysicalid = foundId.getSelectData("physicalid");
												_log.trace("aSelectedObjectPhysicalId : {}", foundObjPhysicalid);

												returnIds.add(foundObjPhysicalid);
											}
										} finally {
											if (q2 != null) {
												q2.close();
											}
											minorOrderQuery.close(context);
										}
									}
								}
							}
						} finally {
							if (expansion != null) {
								expansion.close();
							}
						}
					}
				}
			}
		} finally {
			ContextUtil.popContext(context);
		}

		return returnIds;
	}

	/**
	 * Method to retrieve the objects added by the completion of the given
	 * transition on the input list
	 * 
	 * @param context
	 *            ENOVIA Context
	 * @param inputListFiltered
	 *            object ids
	 * @param transition
	 *            completion to call
	 * @return ArrayList<String> object ids, null when completion is disabled
	 * @throws Exception
	 */
	public static ArrayList<String> retrieveCompletionRequestedFromInputList(Context context, List<String> inputListFiltered, String transition) throws Exception {
		// Returns the objects that the completion logic adds for the given transition, or null
		// when the ECM_NOCompletion environment variable is "1", so callers must tell null
		// (completion off) from empty (nothing added).
		_log.trace("retrieveCompletionRequestedFromInputList starts for : {} / {}", inputListFiltered, transition);

		String ecmEnableProposedChangeDefaultAsModify = System.getenv("ECM_NOCompletion");
		if (ecmEnableProposedChangeDefaultAsModify != null && !ecmEnableProposedChangeDefaultAsModify.isEmpty() && ecmEnableProposedChangeDefaultAsModify.equals("1")) {
			return null;
		}

		try {
			ArrayList<String> returnIds = new ArrayList<String>();

			// Pushed inside the try, so the finally pops it on every exit, including the early
			// returns.
			ContextUtil.pushContext(context, null, null, null);

			if (inputListFiltered == null || inputListFiltered.isEmpty()) {
				// nothing to do
				return returnIds;
			} else {

				// Removal of unexisting objects coming from ChangeAction rcElements
				List<String> workingInputList = new ArrayList<String>(inputListFiltered);
				// Non-existing ids are dropped from a working copy; the caller's list is left
				// untouched.
				Iterator iteUnchecked = workingInputList.iterator();

				while (iteUnchecked != null && iteUnchecked.hasNext()) {
					String aCandidatedElement = (String) iteUnchecked.next();
					_log.trace("inputId : {}", aCandidatedElement);
					boolean exist = new BusinessObject(aCandidatedElement).exists(context);

					if (!exist) {
						_log.trace("inputId : {} doesn't exist", aCandidatedElement);
						iteUnchecked.remove();
					}
				}

				// If every id was missing, an empty list is returned without calling the
				// completion.
				_log.trace("inputCopy : {}", workingInputList);

				if (workingInputList.isEmpty()) {
					// nothing to do
					return returnIds;
				}

				// Pack the list
				CompletionObject object = new CompletionObject();
				LifecycleExtensionServices els = LifecycleExtensionServices.getInstance();
				// The table is packed from the working list, marked with origin "Web", and the
				// completion for the transition runs as preprocessing.
				Hashtable table = els.packInitialCompletionTable(workingInputList, null, true, object);
				object.setCompletionTable(table);
				object.setOrigin("Web");

				JSONObject result = els.callPreprocessing(context, transition, false, object);

				// The call counts as failed unless the result holds "result" equal to "success";
				// the failure is logged with the full result.
				if (result.contains("result") == false || "success".equals(result.get("result")) == false) {
					_log.error("completion failed...");
					_log.error("preProcessResults is : {}", result.toString());

					throw new Exception("Call to completion : " + transition + " business logic on " + inputListFiltered + " failed");
				}

				// Added ids are read back from the same table and copied without duplicates.
				ArrayList<String> arraylistChildPID = els.unpackAddedObjectsCompletionTable(table, object);

				_log.trace("output ids are : {}", arraylistChildPID.toString());

				if (arraylistChildPID != null) {
					for (String aChildPid : arraylistChildPID) {
						if (!returnIds.contains(aChildPid)) {
							returnIds.add(aChildPid);
						}
					}
				}

				// Add the once instantiated objects for change control and change status
				if (transition.equals(ChangeActionUtil.completionUsedForCC) || transition.equals("Change Status")) {
					// For the Change Control and Change Status transitions, inputs and added ids
					// are merged in a set and their once-instantiated representations appended;
					// these are not checked against ids already present.
					Set<String> setTotal = new HashSet<String>();
					setTotal.addAll(workingInputList);
					setTotal.addAll(returnIds);
					ArrayList<String> instantiatedReturnIdsFiltered = getOnceInstantiatedObjectsFromInputList(context, new ArrayList<String>(setTotal));
					returnIds.addAll(instantiatedReturnIdsFiltered);
				}

				return returnIds;
			}
		} catch (Exception e) {
			// Every exception, including the ones thrown above, is replaced by one generic message
			// naming transition and input; the original cause is not attached.
			throw new Exception("Call to completion : " + transition + " business logic on " + inputListFiltered + " failed");
		} finally {
			ContextUtil.popContext(context);
		}
	}

	/**
	 * @param context
	 * @param selectables
	 * @throws Exception
	 */
	public static void addSelectablesForConfig(Context context, StringList selectables) throws Exception {
		// Must be applied to any select list whose results later go through
		// checkIfConfiguredFromSelectables, since that check reads the selectables added here.
		TypeServices.addSelectablesForIsRefConfigured(context, selectables);
	}

	/**
	 * @param context
	 * @param object
	 * @return
	 * @throws Exception
	 */
	public static boolean checkIfConfiguredFromSelectables(Context context, BusinessObjectWithSelect object) throws Exception {

		_log.trace("checkIfConfiguredFromSelectables start");

		// A configured reference counts as configured only when its policy does not support revise
		// with configuration: configured with support returns false, configured without support
		// returns true, unconfigured returns false.
		boolean isConfigured = TypeServices.isReferenceConfigured(context, object);

		_log.trace("isConfigured : {}", isConfigured);

		if (!isConfigured) {
			return false;
		} else {
			// Test proxypolicy.revisenconfigure before skipping any candidate
			String busPolicy = object.getSelectData("policy");
			_log.trace("busPolicy : {}", busPolicy);

			boolean busIsConfigAndReviseSupported = ECMConfigurationDataSchema.getECMReviseAndConfigFromPolicy(context, busPolicy);

			_log.trace("busIsConfigAndReviseSupported is {}", busIsConfigAndReviseSupported);

			if (busIsConfigAndReviseSupported) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Find the Person object from its name
	 * 
	 * @param context
	 * @param personName
	 * @return
	 * @throws Exception
	 */
	public static BusinessObject getPersonObjectFromName(Context context, String personName) throws Exception {
		// Looks up at most one Person with that name in any revision, printing its id with "#" as
		// separator.
		String mqlQuery = "temp query bus $1 $2 $3 limit 1 select $4 dump $5";
		String[] args = new String[] { PropertyUtil.getSchemaProperty(context, "type_Person"), personName, "*", "id", "#" };

		String output = MqlUtil.mqlCommand(context, mqlQuery, args);
		_log.trace("output : {}", output);

		// Empty output means no match and gives null; otherwise the fourth "#"-separated field is
		// the id, e.g. "T#N#R#ID" gives "ID".
		if (output != null && !output.isEmpty()) {
			// Output is type#name#revision#id
			String personId = output.split("#")[3];
			_log.trace("personId : {}", personId);
			return new BusinessObject(personId);
		}
		return null;
	}

	/**
	 * Register ignored elements for the given ce stamp
	 * 
	 * @param context
	 *            Enovia Context
	 * @param elementsToIgnore
	 * @param ceStampValue
	 * @throws Exception
	 */
	public static void registerIgnoredElementsForGivenStamp(Context context, Set<String> elementsToIgnore, String ceStampValue) throws Exception {
		// Writes one row per element into the filtered-elements flat table, each with a fresh row
		// id, the element's physical id and the stamp.
		_log.trace("registerIgnoredElementsForGivenStamp start elements: {}, stamp: {}", elementsToIgnore, ceStampValue);

		for (Iterator iteText = elementsToIgnore.iterator(); iteText.hasNext();) {
			String elementPID = (String) iteText.next();

			MQLCommand mqlCommand = new MQLCommand();

			// Placeholders are numbered in step with the parameter list; the finished command is
			// "add flattablerow $1 $2 $3 $4 $5 $6 $7" with parameters table, rowuuid, new id,
			// elementPhysicalId, element, transactionCEStamp, stamp.
			StringBuilder rowCommand = new StringBuilder("add flattablerow");
			List<String> rowCommandParameters = new ArrayList<String>();
			int paramId = 0;
			// Table Name
			rowCommandParameters.add(ChangeActionUtil.flattableNameFiltered);
			paramId++;
			rowCommand.append(" $" + paramId);

			// Row Id
			rowCommandParameters.add(ChangeActionUtil.rowIdColName);
			paramId++;
			rowCommand.append(" $" + paramId);
			String randomUUID = UUID.getNewUUIDHEXString();
			rowCommandParameters.add(randomUUID);
			paramId++;
			rowCommand.append(" $" + paramId);
			// Element Id
			rowCommandParameters.add(ChangeActionUtil.elementPhysicalIdColName);
			paramId++;
			rowCommand.append(" $" + paramId);
			rowCommandParameters.add(elementPID);
			paramId++;
			rowCommand.append(" $" + paramId);
			// Column name with value
			rowCommandParameters.add(ChangeActionUtil.cestampColName);
			paramId++;
			rowCommand.append(" $" + paramId);
			rowCommandParameters.add(ceStampValue);
			paramId++;
			rowCommand.append(" $" + paramId);

			_log.trace("rowCommand is  : {}", rowCommand.toString());
			_log.trace("rowCommandParameters is  : {}", rowCommandParameters);

			// A failure on one element throws and leaves the remaining elements of the set
			// unwritten.
			mqlCommand.executeCommand(context, rowCommand.toString(), rowCommandParameters);
		}
	}

	/**
	 * Retrieve elements linked to a given ce stamp for the filtration
	 * 
	 * @param context
	 *            Enovia Context
	 * @param ceStampValue
	 * @throws Exception
	 */
	public static List<String> getIgnoredElementsForGivenStamp(Context context, String ceStampValue) throws Exception {
		// Returns the distinct element physical ids stored for the stamp, in the order rows come
		// back.
		_log.trace("getIgnoredElementsForGivenStamp start stamp: {}", ceStampValue);
		List<String> ret = new ArrayList<String>();

		// API Query gets access
		String mqlCommandQuery = "query flattablerow $1 where $2 select $3 json";

		List<String> args = new ArrayList<String>();
		args.add(ChangeActionUtil.flattableNameFiltered);
		// The where clause compares the stamp column with the value appended unquoted, e.g.
		// column[transactionCEStamp]==S1.
		args.add(ChangeActionUtil.cestampColNameSelectable + "==" + ceStampValue);
		args.add(ChangeActionUtil.elementPhysicalIdColNameSelectable);

		StringBuilder output = new StringBuilder();
		// The kernel's JSON output is wrapped as {"kernelReturn": ...} so it can be read as one
		// object whose kernelReturn member is the row array.
		output.append("{\"kernelReturn\":");
		output.append(MqlUtil.mqlCommand(context, mqlCommandQuery, args.toArray(new String[args.size()])));
		output.append("}");

		// Read json
		StringReader strReader = new StringReader(output.toString());
		Map<String, Object> map = new HashMap<String, Object>();
		// The reader's maximum string length is set to the length of the whole output, so no
		// string inside it can exceed the limit.
		map.put("org.apache.johnzon.max-string-length", output.length());
		JsonReader readerJson = Json.createReaderFactory(map).createReader(strReader);
		JsonObject jsObject = readerJson.readObject();
		readerJson.close();

		// From json read json Array
		JsonArray mainbox = jsObject.getJsonArray("kernelReturn");

		for (int i = 0; i < mainbox.size(); i++) {
			JsonObject elementObject = mainbox.getJsonObject(i);
			JsonObject attribute = elementObject.getJsonObject("selectdata");
			// Each row's selectdata object must hold the element column, since getString throws on
			// a missing member.
			String elementPID = attribute.getString(ChangeActionUtil.elementPhysicalIdColNameSelectable);

			if (elementPID != null && !elementPID.isEmpty()) {
				if (!ret.contains(elementPID)) {
					ret.add(elementPID);
				}
			}
		}

		_log.trace("getIgnoredElementsForGivenStamp end ret: {}", ret);

		return ret;
	}

	/**
	 * Register the transfer of an element from an origin change to a
	 * receiving change
	 * 
	 * @param context
	 *            Enovia Context
	 * @param elementToIgnore
	 *            element id
	 * @param reason
	 *            reason for the transfer
	 * @param originChangeId
	 *            origin change physical id
	 * @param topRiskId
	 *            receiving change physical id
	 * @throws Exception
	 */
	public static void registerTransferOfElements(Context context, String elementToIgnore, String reason, String originChangeId, String topRiskId) throws Exception {
		// Adds one row to the transfer flat table holding a fresh row id, the element, the origin
		// change, the receiving change from topRiskId and the reason, each column name followed by
		// its value, giving placeholders $1 to $11.
		_log.trace("registerTransferOfElements start element: {}, reason: {}, originChangeId: {}, receivingChangeId: {}", elementToIgnore, reason, originChangeId, topRiskId);
		MQLCommand mqlCommand = new MQLCommand();

		StringBuilder rowCommand = new StringBuilder("add flattablerow");
		List<String> rowCommandParameters = new ArrayList<String>();
		int paramId = 0;
		// Table Name
		rowCommandParameters.add(ChangeActionUtil.flattableNameTransfer);
		paramId++;
		rowCommand.append(" $" + paramId);

		// Row Id
		rowCommandParameters.add(ChangeActionUtil.rowIdColName);
		paramId++;
		rowCommand.append(" $" + paramId);
		String randomUUID = UUID.getNewUUIDHEXString();
		rowCommandParameters.add(randomUUID);
		paramId++;
		rowCommand.append(" $" + paramId);
		// Element Id
		rowCommandParameters.add(ChangeActionUtil.elementPhysicalIdColName);
		paramId++;
		rowCommand.append(" $" + paramId);
		rowCommandParameters.add(elementToIgnore);
		paramId++;
		rowCommand.append(" $" + paramId);
		// Origin CA
		rowCommandParameters.add(ChangeActionUtil.originChangeActionPhysicalIdColName);
		paramId++;
		rowCommand.append(" $" + paramId);
		rowCommandParameters.add(originChangeId);
		paramId++;
		rowCommand.append(" $" + paramId);
		// Receiving CA
		rowCommandParameters.add(ChangeActionUtil.receivingChangeActionPhysicalIdColName);
		paramId++;
		rowCommand.append(" $" + paramId);
		rowCommandParameters.add(topRiskId);
		paramId++;
		rowCommand.append(" $" + paramId);
		// Reason
		rowCommandParameters.add(ChangeActionUtil.reasonColName);
		paramId++;
		rowCommand.append(" $" + paramId);
		rowCommandParameters.add(reason);
		paramId++;
		rowCommand.append(" $" + paramId);

		_log.trace("rowCommand is  : {}", rowCommand.toString());
		_log.trace("rowCommandParameters is  : {}", rowCommandParameters);

		mqlCommand.executeCommand(context, rowCommand.toString(), rowCommandParameters);
	}

	/**
	 * @param context
	 *            context
	 * @param inputObjectPhysicalIds
	 *            physical ids of the objects
	 * @param inputRelationshipPhysicalIds
	 *            physical ids of the relationships
	 * @return boolean
	 * @throws Exception
	 */
	public static boolean isChangeControlRemovalGrantedForUserOnData(Context context, List<String> inputObjectPhysicalIds, List<String> inputRelationshipPhysicalIds) throws Exception {
		// Decides whether the current user may remove change control from every given object and
		// relationship. Selectables are read under a pushed context; the level from
		// getChangeControlRemovalLevelExpression then sets the check, which runs only in a team
		// context and for levels other than "All". The first entry that fails returns false;
		// otherwise true.
		_log.trace("isChangeControlRemovalGrantedForUserOnData start for inputObjectPhysicalIds: {}, inputRelationshipPhysicalIds: {}", inputObjectPhysicalIds, inputRelationshipPhysicalIds);

		// Prepare the list of selected attributes
		StringList selectList = new StringList();
		selectList.add("physicalid");
		selectList.add("organization");
		selectList.add("project");
		selectList.add("attribute[Change Id]");

		// The CHANGEID present on entry is kept so the Access level can restore it after switching
		// CHANGEID temporarily.
		String transactionChangeId = null;

		TransactionParameters params = context.getTransactionParams();
		if (params != null) {
			transactionChangeId = ((String) params.getData().get("CHANGEID"));
		}
		_log.trace("transactionChangeId : {}", transactionChangeId);

		QueriesSelectParams jParams = new QueriesSelectParams();

		// Objects and relationships are added to the query only when their lists are non-empty.
		if (inputObjectPhysicalIds != null && !inputObjectPhysicalIds.isEmpty()) {
			jParams.setSelectables(QueriesSelectParams.QueryType.OBJECT, selectList);
			jParams.addPid(QueriesSelectParams.QueryType.OBJECT, inputObjectPhysicalIds);
		}

		if (inputRelationshipPhysicalIds != null && !inputRelationshipPhysicalIds.isEmpty()) {
			jParams.setSelectables(QueriesSelectParams.QueryType.RELATIONSHIP, selectList);
			jParams.addPid(QueriesSelectParams.QueryType.RELATIONSHIP, inputRelationshipPhysicalIds);
		}

		// Query access
		QueriesWithResults qWithResults = null;
		try {
			ContextUtil.pushContext(context, null, null, null);
			qWithResults = jParams.build(context);
		} finally {
			ContextUtil.popContext(context);
		}

		String ecmChangeControlRemovalLevel = ChangeActionUtil.getChangeControlRemovalLevelExpression(context);

		// Outside a team context, or at level "All", every entry is granted without reading the
		// results.
		if (!(ecmChangeControlRemovalLevel.equals("All")) && ChangeActionUtil.isOCDXContext(context)) {

			// Runtime assertions for security check
			if (inputObjectPhysicalIds != null && !inputObjectPhysicalIds.isEmpty()) {
				List<BusinessObjectWithSelect> lIterator = qWithResults.getListBusinessObjectWithSelect();
				for (BusinessObjectWithSelect aMap : lIterator) {
					// Read attributes
					String pid = aMap.getSelectData("physicalid");
					_log.trace("pid : {}", pid);
					String project = aMap.getSelectData("project");
					_log.trace("project : {}", project);
					String org = aMap.getSelectData("organization");
					_log.trace("org : {}", org);
					String changeId = aMap.getSelectData("attribute[Change Id]");
					_log.trace("changeId : {}", changeId);

					// Role sets widen level by level: Admin asks for admin; Owner adds owner;
					// RestrictedOwner adds restricted owner; Leader adds leader; RestrictedLeader
					// and Access add restricted leader. Entries without organization or project
					// make the role check throw.
					if (ecmChangeControlRemovalLevel.equals("Admin")) {
						if (!ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), org, project, true, false, false, false, false, false, false, false, false, false, false)) {
							return false;
						}
					} else if (ecmChangeControlRemovalLevel.equals("Owner")) {
						if (!ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), org, project, true, true, false, false, false, false, false, false, false, false, false)) {
							return false;
						}
					} else if (ecmChangeControlRemovalLevel.equals("RestrictedOwner")) {
						if (!ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), org, project, true, true, true, false, false, false, false, false, false, false, false)) {
							return false;
						}
					} else if (ecmChangeControlRemovalLevel.equals("Leader")) {
						if (!ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), org, project, true, true, true, true, false, false, false, false, false, false, false)) {
							return false;
						}
					} else if (ecmChangeControlRemovalLevel.equals("RestrictedLeader")) {
						if (!ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), org, project, true, true, true, true, true, false, false, false, false, false, false)) {
							return false;
						}
					} else if (ecmChangeControlRemovalLevel.equals("Access")) {
						// At the Access level a failed role check falls back to the access rights
						// on the entry, evaluated with CHANGEID set to the entry's change id or
						// "default".
						if (!ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), org, project, true, true, true, true, true, false, false, false, false, false, false)) {
							try {
								if (changeId != null && !changeId.isEmpty()) {
									params.setData(context, "CHANGEID", changeId);
								} else {
									params.setData(context, "CHANGEID", "default");
								}

								// access from content: modify, demote or promote
								boolean modifyAccess = aMap.checkAccess(context, (short) 1);
								_log.trace("modifyAccess : {}", modifyAccess);
								boolean demoteAccess = aMap.checkAccess(context, (short) 12);
								_log.trace("demoteAccess : {}", demoteAccess);
								boolean promoteAccess = aMap.checkAccess(context, (short) 11);
								_log.trace("promoteAccess : {}", promoteAccess);

								// Objects pass with any one of the three rights; relationships
								// below are checked for the first right only.
								if (!(modifyAccess || demoteAccess || promoteAccess)) {
									return false;
								}
							} finally {
								// CHANGEID is put back in every case, to the value found on entry
								// or to an empty string when there was none.
								if (transactionChangeId != null && !transactionChangeId.isEmpty()) {
									params.setData(context, "CHANGEID", transactionChangeId);
								} else {
									// Unset attribute for future transactions
									params.setData(context, "CHANGEID", "");
								}
							}
						}
					}
				}
			}

			if (inputRelationshipPhysicalIds != null && !inputRelationshipPhysicalIds.isEmpty()) {
				// Relationships go through the same level checks as objects.
				List<RelationshipWithSelect> lIterator = qWithResults.getListRelationshipWithSelect();
				for (RelationshipWithSelect aMap : lIterator) {
					// Read attributes
					String pid = aMap.getSelectData("physicalid");
					_log.trace("pid : {}", pid);
					String project = aMap.getSelectData("project");
					_log.trace("project : {}", project);
					String org = aMap.getSelectData("organization");
					_log.trace("org : {}", org);
					String changeId = aMap.getSelectData("attribute[Change Id]");
					_log.trace("changeId : {}", changeId);

					if (ecmChangeControlRemovalLevel.equals("Admin")) {
						if (!ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), org, project, true, false, false, false, false, false, false, false, false, false, false)) {
							return false;
						}
					} else if (ecmChangeControlRemovalLevel.equals("Owner")) {
						if (!ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), org, project, true, true, false, false, false, false, false, false, false, false, false)) {
							return false;
						}
					} else if (ecmChangeControlRemovalLevel.equals("RestrictedOwner")) {
						if (!ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), org, project, true, true, true, false, false, false, false, false, false, false, false)) {
							return false;
						}
					} else if (ecmChangeControlRemovalLevel.equals("Leader")) {
						if (!ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), org, project, true, true, true, true, false, false, false, false, false, false, false)) {
							return false;
						}
					} else if (ecmChangeControlRemovalLevel.equals("RestrictedLeader")) {
						if (!ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), org, project, true, true, true, true, true, false, false, false, false, false, false)) {
							return false;
						}
					} else if (ecmChangeControlRemovalLevel.equals("Access")) {
						if (!ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), org, project, true, true, true, true, true, false, false, false, false, false, false)) {
							try {
								if (changeId != null && !changeId.isEmpty()) {
									params.setData(context, "CHANGEID", changeId);
								} else {
									params.setData(context, "CHANGEID", "default");
								}

								boolean modifyAccess = aMap.checkAccess(context, (short) 1);
								_log.trace("modifyAccess : {}", modifyAccess);

								if (!(modifyAccess)) {
									return false;
								}
							} finally {
								if (transactionChangeId != null && !transactionChangeId.isEmpty()) {
									params.setData(context, "CHANGEID", transactionChangeId);
								} else {
									// Unset attribute for future transactions
									params.setData(context, "CHANGEID", "");
								}
							}
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * @param context
	 * @return
	 * @throws FrameworkException
	 */
	public static String getChangeControlRemovalLevelExpression(Context context) throws FrameworkException {

		// From expression
		String ecmChangeControlRemovalLevelMX = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[] { "ChangeControlRemovalLevel" }).trim();

		// Unlike the other switches, the value must match a level exactly; anything else,
		// including an empty expression, gives "All", which grants removal without checks.
		_log.trace("ChangeControlRemovalLevel expression is : " + ecmChangeControlRemovalLevelMX);

		if (ecmChangeControlRemovalLevelMX == null) {
			return "All";
		} else if (ecmChangeControlRemovalLevelMX.equals("Admin")) {
			return "Admin";
		} else if (ecmChangeControlRemovalLevelMX.equals("Owner")) {
			return "Owner";
		} else if (ecmChangeControlRemovalLevelMX.equals("RestrictedOwner")) {
			return "RestrictedOwner";
		} else if (ecmChangeControlRemovalLevelMX.equals("Leader")) {
			return "Leader";
		} else if (ecmChangeControlRemovalLevelMX.equals("RestrictedLeader")) {
			return "RestrictedLeader";
		} else if (ecmChangeControlRemovalLevelMX.equals("Access")) {
			return "Access";
		} else {
			return "All";
		}
	}

	/**
	 * Returns boolean if current context is a TEAM Role,
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static boolean isOCDXContext(Context context) throws Exception {

		// A team context is one whose current role's project carries a SOLUTION property
		// containing "Team"; no role means false.
		if (context.getRole() != null && !context.getRole().isEmpty()) {

			String queryArgs = MqlUtil.mqlCommand(context, "print role $1 select $2 dump", new String[] { context.getRole(), "project.property[SOLUTION].value" });

			if (queryArgs != null && !queryArgs.isEmpty() && queryArgs.contains("Team")) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Checks whether the user has at least one of the requested roles in the
	 * organization and project.
	 * 
	 * @param context
	 * @param user
	 * @param org
	 * @param project
	 * @return
	 * @throws Exception
	 *             if an argument is missing or no role is requested
	 */
	public static boolean isUserLeveragingAtLeastOneMinimumRoleInOrgProject(Context context, String user, String org, String project, boolean admin, boolean owner, boolean restrictedOwner, boolean leader, boolean restrictedLeader, boolean author, boolean restrictedAuthor, boolean contributor, boolean restrictedContributor, boolean reader,
			boolean restrictedReader) throws Exception {
		// Asks the database in one print command whether the user holds any requested role on the
		// organization and project, and answers true when any selectable prints TRUE. Throws when
		// user, organization or project is empty or when no role flag is set.
		_log.trace("user : {}, org: {}, project: {}, admin: {}, owner: {}, restrictedOwner: {}, leader: {}, restrictedLeader: {}, author: {}, restrictedAuthor: {}, contributor: {}, restrictedContributor: {}, reader: {}, restrictedReader: {}", user, org, project, admin, owner, restrictedOwner, leader, restrictedLeader, author,
				restrictedAuthor, contributor, restrictedContributor, reader, restrictedReader);

		if (user != null && !user.isEmpty() && org != null && !org.isEmpty() && project != null && !project.isEmpty() && (admin || owner || restrictedOwner || leader || restrictedLeader || author || restrictedAuthor || contributor || restrictedContributor || reader || restrictedReader)) {

			// First build the expressions
			List<String> whereExpressions = new ArrayList<>();
			// The user name is parameter $1; each requested role then adds two selectables, one on
			// role assignments and one on direct assignments.
			whereExpressions.add(user);

			// Admin matches any organization and project, owner any organization within the
			// project, restricted owner only the exact organization and project.
			if (admin) {
				String cheatCode = PropertyUtil.getSchemaProperty(context, "role_VPLMAdmin");
				whereExpressions.add("assignment.roleassignment[ctx::" + cheatCode + ".*.*]");
				whereExpressions.add("assignment[ctx::" + cheatCode + ".*.*]");
			}
			if (owner) {
				String cheatCode = PropertyUtil.getSchemaProperty(context, "role_VPLMProjectAdministrator");
				whereExpressions.add("assignment.roleassignment[ctx::" + cheatCode + ".*." + project + "]");
				whereExpressions.add("assignment[ctx::" + cheatCode + ".*." + project + "]");
			}
			if (restrictedOwner) {
				String cheatCode = PropertyUtil.getSchemaProperty(context, "role_3DSRestrictedOwner");
				whereExpressions.add("assignment.roleassignment[ctx::" + cheatCode + "." + org + "." + project + "]");
				whereExpressions.add("assignment[ctx::" + cheatCode + "." + org + "." + project + "]");
			}

			// Only the first set flag among reader, contributor, author and leader adds a check,
			// tested in that order, and the match is on role ancestry, so roles derived from the
			// named one also count.
			if (reader) {
				String cheatCode = PropertyUtil.getSchemaProperty(context, "role_VPLMViewer");
				whereExpressions.add("assignment.roleassignment[ctx::*." + org + "." + project + "].role.ancestor[" + cheatCode + "]");
				whereExpressions.add("assignment[ctx::*." + org + "." + project + "].role.ancestor[" + cheatCode + "]");
			} else if (contributor) {
				String cheatCode = PropertyUtil.getSchemaProperty(context, "role_VPLMExperimenter");
				whereExpressions.add("assignment.roleassignment[ctx::*." + org + "." + project + "].role.ancestor[" + cheatCode + "]");
				whereExpressions.add("assignment[ctx::*." + org + "." + project + "].role.ancestor[" + cheatCode + "]");
			} else if (author) {
				String cheatCode = PropertyUtil.getSchemaProperty(context, "role_VPLMCreator");
				whereExpressions.add("assignment.roleassignment[ctx::*." + org + "." + project + "].role.ancestor[" + cheatCode + "]");
				whereExpressions.add("assignment[ctx::*." + org + "." + project + "].role.ancestor[" + cheatCode + "]");
			} else if (leader) {
				String cheatCode = PropertyUtil.getSchemaProperty(context, "role_VPLMProjectLeader");
				whereExpressions.add("assignment.roleassignment[ctx::*." + org + "." + project + "].role.ancestor[" + cheatCode + "]");
				whereExpressions.add("assignment[ctx::*." + org + "." + project + "].role.ancestor[" + cheatCode + "]");
			}
			
			// Same for the restricted roles, in the order reader, contributor, author, leader.
			if (restrictedReader) {
				String cheatCode = PropertyUtil.getSchemaProperty(context, "role_3DSRestrictedReader");
				whereExpressions.add("assignment.roleassignment[ctx::*." + org + "." + project + "].role.ancestor[" + cheatCode + "]");
				whereExpressions.add("assignment[ctx::*." + org + "." + project + "].role.ancestor[" + cheatCode + "]");
			}
			else if (restrictedContributor) {
				String cheatCode = PropertyUtil.getSchemaProperty(context, "role_3DSRestrictedContributor");
				whereExpressions.add("assignment.roleassignment[ctx::*." + org + "." + project + "].role.ancestor[" + cheatCode + "]");
				whereExpressions.add("assignment[ctx::*." + org + "." + project + "].role.ancestor[" + cheatCode + "]");
			}
			else if (restrictedAuthor) {
				String cheatCode = PropertyUtil.getSchemaProperty(context, "role_3DSRestrictedAuthor");
				whereExpressions.add("assignment.roleassignment[ctx::*." + org + "." + project + "].role.ancestor[" + cheatCode + "]");
				whereExpressions.add("assignment[ctx::*." + org + "." + project + "].role.ancestor[" + cheatCode + "]");
			}
			else if (restrictedLeader) {
				String cheatCode = PropertyUtil.getSchemaProperty(context, "role_3DSRestrictedLeader");
				whereExpressions.add("assignment.roleassignment[ctx::*." + org + "." + project + "].role.ancestor[" + cheatCode + "]");
				whereExpressions.add("assignment[ctx::*." + org + "." + project + "].role.ancestor[" + cheatCode + "]");
			}

			// Compute command
			StringBuilder stb = new StringBuilder("print person $1 select");
			// Placeholders $2 to $n follow the selectables; e.g. admin and owner requested give
			// five parameters and "print person $1 select $2 $3 $4 $5 dump $6".
			for(int i=2;i<(whereExpressions.size()+ 1);i++) {
				stb.append(" $").append(i);
			}
			stb.append(" dump $").append(whereExpressions.size()+ 1);
			// The comma added last becomes the dump separator parameter.
			whereExpressions.add(",");

			_log.trace("selectablesList is : {}", whereExpressions);
			String mqlQuery = stb.toString();
			_log.trace("command is : {}", mqlQuery);

			String output = MqlUtil.mqlCommand(context, mqlQuery, true, whereExpressions);
			_log.trace("output is : {}", output);
			
			// One TRUE anywhere in the output is enough.
			if(output.indexOf("TRUE") != -1) {
				return true;
			} else {
				return false;
			}
		} else {
			throw new Exception("Invalid arguments");
		}
	}

	/**
	 * @param context
	 * @return
	 * @throws FrameworkException
	 */
	public static boolean getEnableFullChangeControlRemovalExpression(Context context) throws FrameworkException {
		String testAdmin = "EnableFullChangeControlRemoval";
		// From expression
		String ecmFullChangeControlRemovalMx = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[] { testAdmin }).trim();
		_log.trace("EnableFullChangeControlRemoval expression is : " + ecmFullChangeControlRemovalMx);

		// The expression containing "true", or environment variable ECMFullChangeControlRemoval
		// exactly "true" with case, enables full removal.
		String testingVar = System.getenv("ECMFullChangeControlRemoval");
		_log.trace("testingVar is : " + testingVar);

		// From expression
		if (ecmFullChangeControlRemovalMx != null && ecmFullChangeControlRemovalMx.contains("true")) {
			return true;
		}
		// From env variable
		else if (testingVar != null && testingVar.equals("true")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Function that will check if it's provided person is a good candidate to be the owner of a change given the baseline expression and the OCDX limited tracking activation mode.
	 * 
	 * @param context
	 *            - the eMatrix <code>Context</code> object
	 * @param userName
	 *            the name of the person to be checked
	 * @param changeInput
	 *            the change entry point. Can be null and will imply that change is not yet existing when this function is called so we are in creation mode.
	 * @return boolean value of the check
	 * @throws Exception
	 */
	public static boolean isPersonAllowedToBeOwner(Context context, String userName, ChangeAction changeInput) throws Exception {

		// A user without the lite licence is not accepted as owner; the licence failure is turned
		// into false.
		try {
			checkForLiteLicenseAllowed(context);
		} catch (Exception e) {
			return false;
		}
		_log.trace("Input is : {}", userName);

		// An empty name is accepted, and outside a team context any name is accepted; only team
		// contexts apply the baseline.
		if (userName == null || userName.isEmpty()) {
			// Nothing to do here.
			return true;
		} else {
			// Check that the change owner is compliant with the OCDX configuration options
			if (isOCDXContext(context)) {

				// Any baseline other than Leader or All, including empty, ends in false for team
				// contexts.
				String expressionValue = getChangeOwnerBaselineExpression(context);
				_log.trace("expressionValue : {}", expressionValue);

				// Without a change, check the role of the current security context
				if (changeInput == null) {
					// With no change yet, the role of the current security context is checked, not
					// the named user's.
					PLMSecurityToken plmSecToken = new PLMSecurityToken(context);

					String currentRole = "";

					// Leader accepts VPLMProjectLeader or 3DSRestrictedLeader; All also accepts
					// VPLMCreator, 3DSRestrictedAuthor, VPLMExperimenter and
					// 3DSRestrictedContributor.
					if (expressionValue.equalsIgnoreCase("Leader")) {
						currentRole = plmSecToken.getRoleId();
						_log.trace("currentRole : {}", currentRole);
						if (currentRole != null && (currentRole.equals("VPLMProjectLeader") || currentRole.equals("3DSRestrictedLeader"))) {
							return true;
						}
					} else if (expressionValue.equalsIgnoreCase("All")) {
						currentRole = plmSecToken.getRoleId();
						_log.trace("currentRole : {}", currentRole);
						if (currentRole != null
								&& (currentRole.equals("VPLMProjectLeader") || currentRole.equals("3DSRestrictedLeader")
										|| currentRole.equals("VPLMCreator") || currentRole.equals("3DSRestrictedAuthor")
										|| currentRole.equals("VPLMExperimenter") || currentRole.equals("3DSRestrictedContributor"))) {
							return true;
						}
					}
				} else {
					// We have the change in input so here we perform the baseline checks for : All and Leader.
					// Load organization
					changeInput.loadChangeActionBasics(context);
					// With a change, its organization and project are loaded first and the named
					// user's assignments there are checked.
					String org = changeInput.getOrganization();
					_log.trace("organization : {}", org);
					// Load project
					String project = changeInput.getProject();
					_log.trace("project : {}", project);

					// Leader asks for leader or restricted leader roles; All asks for contributor
					// or restricted contributor, both matched by role ancestry.
					if (expressionValue.equalsIgnoreCase("Leader")) {

						if (isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, userName, org, project, false, false, false, true, true, false, false, false, false, false, false)) {
							return true;
						}

					} else if (expressionValue.equalsIgnoreCase("All")) {

						if (isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, userName, org, project, false, false, false, false, false, false, false, true, true, false, false)) {
							return true;
						}
					}
				}

				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Function that will check if change group is enabled.
	 * 
	 * @param context
	 *            - the eMatrix <code>Context</code> object
	 * @return boolean value of the check
	 * @throws FrameworkException
	 */
	public static boolean getEnablementChangeGroupExpression(Context context) throws FrameworkException {
		// Expression CHG_CHANGE_GROUP containing "true", or environment variable ECMChangeGroup
		// exactly "true", enables change groups; the next two methods follow the same rule with
		// their own names.
		String expressionHook = "CHG_CHANGE_GROUP";
		// From expression
		String expressionCheck = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[] { expressionHook }).trim();
		_log.trace("CHG_CHANGE_GROUP expression is : " + expressionCheck);

		String testingVar = System.getenv("ECMChangeGroup");
		_log.trace("testingVar is : " + testingVar);

		// From expression
		if (expressionCheck != null && expressionCheck.contains("true")) {
			return true;
		}
		// From env variable
		else if (testingVar != null && testingVar.equals("true")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Function that will check expression that defined the default proposed type behavior
	 * 
	 * @param context
	 *            - the eMatrix <code>Context</code> object
	 * @return boolean value of the check
	 * @throws FrameworkException
	 */
	public static boolean getEnableProposedChangeDefaultAsModifyExpression(Context context) throws FrameworkException {
		String expressionHook = "EnableProposedChangeDefaultAsModify";
		// From expression
		String expressionCheck = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[] { expressionHook }).trim();
		_log.trace("EnableProposedChangeDefaultAsModify expression is : " + expressionCheck);

		String testingVar = System.getenv("ECMProposedDefaultModify");
		_log.trace("testingVar is : " + testingVar);

		// From expression
		if (expressionCheck != null && expressionCheck.contains("true")) {
			return true;
		}
		// From env variable
		else if (testingVar != null && testingVar.equals("true")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Function that will check if change resolution is enabled.
	 * 
	 * @param context
	 *            - the eMatrix <code>Context</code> object
	 * @return boolean value of the check
	 * @throws FrameworkException
	 */
	public static boolean getEnablementResolutionExpression(Context context) throws FrameworkException {
		String expressionHook = "CHG_PROPOSED_RESOLUTION_ITEM";
		// From expression
		String expressionCheck = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[] { expressionHook }).trim();
		_log.trace("CHG_RESOLUTION_ITEM expression is : " + expressionCheck);

		String testingVar = System.getenv("ECMChangeResolution");
		_log.trace("testingVar is : " + testingVar);

		// From expression
		if (expressionCheck != null && expressionCheck.contains("true")) {
			return true;
		}
		// From env variable
		else if (testingVar != null && testingVar.equals("true")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns boolean value of the deprecated notification enabled customization keyword.
	 * 
	 * @param context
	 *            Enovia Context
	 * @throws Exception
	 */
	public static boolean getEnableDeprecatedNotifications(Context context) throws Exception {
		// Delegates entirely to the unified change utilities.
		return PLMJUnifiedChangeUtils.getEnableDeprecatedNotifications(context);
	}

	/**
	 * Retrieve whether or not it is required to have a connection with Change Request to create Change Action
	 * 
	 * @param context
	 * @return
	 * @throws FrameworkException
	 */
	public static boolean getMandateCRExpression(Context context) throws FrameworkException {
		// From expression
		String ecmDisableStandaloneCA = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[] { "ECM_MandateChangeRequestOnChangeAction" }).trim();
		_log.trace("ECM_MandateChangeRequestOnChangeAction expression is : " + ecmDisableStandaloneCA);

		// Environment variable ECMChangeMandateCR takes precedence: containing "true" mandates,
		// containing "false" does not; otherwise the expression containing "true" mandates.
		String testingVar = System.getenv("ECMChangeMandateCR");
		_log.trace("testingVar is : " + testingVar);

		// From env variable
		if (testingVar != null && !testingVar.isEmpty() && testingVar.contains("true")) {
			return true;
		} else if (testingVar != null && !testingVar.isEmpty() && testingVar.contains("false")) {
			return false;
		}
		// From expression
		else if (ecmDisableStandaloneCA != null && ecmDisableStandaloneCA.contains("true")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Retrieve whether or not unlinking the decomposition is enforced.
	 * 
	 * @param context
	 * @return
	 * @throws FrameworkException
	 */
	public static boolean getEnforceUnlinkDecompositionExpression(Context context) throws FrameworkException {
		// From expression
		String ecmEnforceDecompositionUnlink = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[] { "ECM_EnforceUnlinkDecomposition" }).trim();
		_log.trace("ECM_EnforceUnlinkDecomposition expression is : " + ecmEnforceDecompositionUnlink);

		// Same precedence, with ECM_EnforceUnlinkDecomposition as both environment variable and
		// expression name.
		String testingVar = System.getenv("ECM_EnforceUnlinkDecomposition");
		_log.trace("testingVar is : " + testingVar);

		// From env variable
		if (testingVar != null && !testingVar.isEmpty() && testingVar.contains("true")) {
			return true;
		} else if (testingVar != null && !testingVar.isEmpty() && testingVar.contains("false")) {
			return false;
		}
		// From expression
		else if (ecmEnforceDecompositionUnlink != null && ecmEnforceDecompositionUnlink.contains("true")) {
			return true;
		} else {
			return false;
		}
	}
}
