/*
 * Provides change-management services over the object database. It looks up change identity data,
 * follows Resolved To links between issues and their resolving changes, checks and drives issue
 * and governing-change maturity, builds localized notices, sends notifications and closes routes.
 * Most methods build select expressions and read them from BusinessObjectWithSelect rows or
 * expansion iterators. They compare state positions from the MaturityGraph of the object's policy,
 * and an index of -1 means the state is not on the graph. Promotions walk the shortest transition
 * path and approve the signature of each non-default transition before promoting. Notice builders
 * replace missing or "#DENIED!" values with "Denied".
 */
package com.lanvebex.enovia.unifiedchange.services;

import com.lanvebex.enovia.changecommon.interfaces.IChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeAction3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeOrder3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeRequest3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.exceptions.ChangeCommonResolvingItemNotClosed;
import com.lanvebex.enovia.unifiedchange.exceptions.ChangeCommonResolvingItemNotInWork;
import com.lanvebex.enovia.unifiedchange.exceptions.ChangeCommonResolvingItemPassedInWork;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.utils.ECMMaturityGraphServices;
import com.lanvebex.enovia.unifiedchange.utils.ECMMaturityGraphServices.MaturityGraph;
import com.lanvebex.enovia.unifiedchange.utils.ECMMaturityGraphServices.MaturityTransition;
import com.lanvebex.enovia.unifiedchange.utils.PLMJUnifiedChangeUtils;
import com.lanvebex.rest.service.lifecycle.ActivityApiService;
import com.calnera.apps.common.InboxTask;
import com.calnera.apps.common.Route;
import com.calnera.apps.common.util.SubscriptionUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MailUtil;
import com.calnera.apps.domain.util.MessageUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.lifecycle.LifeCycleUtil;
import com.calnera.jsystem.util.MxDecimalFormat;

import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.DateFormatUtil;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implements IChangeCommonServices. It mixes instance methods (resolved and resolving lookups,
 * issue promotion and transition checks, issue and ownership notifications, transfer comments)
 * with static helpers that callers can use without an instance (notice builders,
 * implemented-change checks, governing-change promotion, route completion, owner and subscriber
 * lookups). The class declares no instance fields, so an instance carries nothing from one call to
 * the next.
 */
public class ChangeCommonServices implements IChangeCommonServices {

	/**
	 * Static logger named ChangeCommon, shared by the static and instance methods alike. The
	 * methods here log ids, states, owners and person names through it at trace level, so enabling
	 * trace for this logger exposes that data.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

	/**
	 * Date pattern used by getTransferComments to turn the generic time string of each transfer
	 * history entry into a Date so entries can be ordered. A string that does not match the
	 * pattern makes parse throw a ParseException, which ends that method. The instance is static
	 * and shared by every caller of the class.
	 */
	public static final SimpleDateFormat genericDateFormat = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:zzz");

	/**
	 * Queries the given changes and returns their select data keyed by the id or physical id given in input.
	 * 
	 * @param context
	 * @param listPids
	 *            pids or oids of the changes to be queried
	 * @param changeIdCardEnums
	 *            selectables to retrieve
	 * @return Map populated with selectables based on the enum and the query results on the pids
	 * @throws Exception
	 */
	public Map<String, BusinessObjectWithSelect> getChangeIdCard(Context context, List<String> listPids,
			EnumSet<ChangeIdCardENUM> changeIdCardEnums) throws Exception {

		_log.trace("getChangeIdCard start");

		// The result map is keyed by whichever identifier form the caller passed for each change.
		// It comes back empty when either input collection is null or empty, so callers must treat
		// a missing key as "not found" rather than expect an exception.
		Map<String, BusinessObjectWithSelect> mpChangeDetails = new HashMap<>();

		// if nothing to go by give up
		if (listPids == null || listPids.isEmpty())
			return mpChangeDetails;

		// if nothing to go by give up
		if (changeIdCardEnums == null || changeIdCardEnums.isEmpty())
			return mpChangeDetails;

		// build the list of selectables need for the query
		StringList listSelectables = new StringList();
		// id and physicalid are requested whatever the enum asks for, because the loop below needs
		// both to map each returned row back to the key the caller used. exists is requested
		// alongside them and stays readable in the returned rows.
		listSelectables.add("id");
		listSelectables.add("physicalid");
		listSelectables.add("exists");

		// add to the list from enum
		for (ChangeIdCardENUM changeIdCardEnum : changeIdCardEnums)
			listSelectables.add(changeIdCardEnum.toString());

		_log.trace("listSelectables : {}", listSelectables);

		// All ids and all selectables go into one query object, so the database is hit once for
		// the whole list instead of once per change.
		SingleObjectQuerySelectParams singleObjectQuerySelectParams = new SingleObjectQuerySelectParams();
		singleObjectQuerySelectParams.addPid(listPids);
		singleObjectQuerySelectParams.setSelectables(listSelectables);

		// Loop and build a result
		for (BusinessObjectWithSelect bows : singleObjectQuerySelectParams.query(context).getListBusinessObjectWithSelect()) {

			// Both identifier forms are read from each row so the match below works whether the
			// caller passed object ids or physical ids, or a mix of the two.
			String strId = bows.getSelectData("id");
			_log.trace("strId : {}", strId);

			String strPhysicalId = bows.getSelectData("physicalid");
			_log.trace("strPhysicalId : {}", strPhysicalId);

			// The object id is tried before the physical id. If a caller lists both forms for the
			// same change, only the object-id key is filled. A row whose id and physical id are
			// both absent from the list is dropped. For example, input [oidA, pidB] yields keys
			// oidA and pidB, each mapped to its own row.
			if (listPids.contains(strId))
				mpChangeDetails.put(strId, bows);
			else if (listPids.contains(strPhysicalId))
				mpChangeDetails.put(strPhysicalId, bows);

		}

		_log.trace("mpChangeDetails : {}", mpChangeDetails);

		// Changes that the query did not return are simply missing from the map; nothing is put in
		// for them.
		return mpChangeDetails;
	}

	/**
	 * Return the resolved items of the given object
	 * 
	 * @param context
	 * @param strId
	 * @param listSelectables
	 * @param issueTypePattern
	 * @return
	 * @throws Exception
	 */
	public List<BusinessObjectWithSelect> getResolvedItems(Context context, String strId, StringList listSelectables, String issueTypePattern)
			throws Exception {

		_log.trace("getResolvedItems start. id: {}, selectables: {}, typePattern: {}", strId, listSelectables, issueTypePattern);

		List<BusinessObjectWithSelect> objectWithSelectList = new ArrayList<>();
		
		// The relationship name is resolved through PLMJUnifiedChangeUtils on each call instead of
		// being cached, so schema lookups follow the given context.
		String strRelPattern = PLMJUnifiedChangeUtils.getRel_ResolvedTo(context);

		ExpansionIterator expItr = null;

		try {
			
			// strId is used as an object id to build the BusinessObject. The expansion below walks
			// one level of Resolved To links with the "to" flag set and the "from" flag cleared,
			// keeps only objects that match issueTypePattern, applies no where clause, prevents
			// duplicates and pages results by 1024.
			BusinessObject boId = new BusinessObject(strId);

			//@formatter:off
			expItr =  boId.getExpansionIterator(context,
												strRelPattern,
												issueTypePattern,
												listSelectables,
												new StringList(),
												true,
												false,
												(short) 1,
												"",
												"",
												(short) 0,
												false,
												true,
												(short) 1024,
												false);
			
			//@formatter:on

			while (expItr != null && expItr.hasNext()) {
				// Each expansion entry is cast to RelationshipWithSelect. Its target is the object
				// at the far end of the link, which carries the values of listSelectables.
				RelationshipWithSelect relWithSel = (RelationshipWithSelect) expItr.next();
				// Entries without a target are skipped, so the returned list can be shorter than
				// the number of links found.
				BusinessObjectWithSelect target = relWithSel.getTarget();
				if (target != null) {
					objectWithSelectList.add(target);
				}
			}

		} finally {
			// The iterator is closed in finally, so it is released even when the expansion or a
			// cast throws part-way through the loop.
			if (expItr != null) {
				expItr.close();
			}
		}

		_log.trace("getResolvedItems end.");
		// Returns an empty list when the object has no matching Resolved To links.
		return objectWithSelectList;
	}

	/**
	 * Return the resolving items of the resolved items
	 * 
	 * @param context
	 * @param strId
	 * @param listSelectables
	 * @param changeTypePattern
	 * @return
	 * @throws Exception
	 */
	public List<BusinessObjectWithSelect> getResolvingItems(Context context, String strId, StringList listSelectables, String changeTypePattern)
			throws Exception {

		_log.trace("getResolvingItems start. id: {}, selectables: {}, typePattern: {}", strId, listSelectables, changeTypePattern);

		List<BusinessObjectWithSelect> objectWithSelectList = new ArrayList<>();
		
		// Walks the same Resolved To relationship as getResolvedItems, but in the opposite
		// direction: the "from" flag is set and the "to" flag cleared. Given an issue, it returns
		// the changes linked to it that match changeTypePattern.
		String strRelPattern = PLMJUnifiedChangeUtils.getRel_ResolvedTo(context);

		ExpansionIterator expItr = null;

		try {
			
			// The expansion again stops at one level, applies no where clause, prevents duplicates
			// and pages by 1024, so only direct resolving changes are returned.
			BusinessObject boId = new BusinessObject(strId);

			//@formatter:off
			expItr =  boId.getExpansionIterator(context,
												strRelPattern,
												changeTypePattern,
												listSelectables,
												new StringList(),
												false,
												true,
												(short) 1,
												"",
												"",
												(short) 0,
												false,
												true,
												(short) 1024,
												false);
			
			//@formatter:on

			while (expItr != null && expItr.hasNext()) {
				// Targets are collected in the order the iterator returns them. Entries with a
				// null target are skipped, as in getResolvedItems.
				RelationshipWithSelect relWithSel = (RelationshipWithSelect) expItr.next();
				BusinessObjectWithSelect target = relWithSel.getTarget();
				if (target != null) {
					objectWithSelectList.add(target);
				}
			}

		} finally {
			// Closing in finally releases the iterator even when the loop throws.
			if (expItr != null) {
				expItr.close();
			}
		}

		_log.trace("getResolvingItems end.");
		// Callers such as promoteResolveItemsToInApprovalIfConditionsAreMet and
		// isTransitionAllowed rely on an empty list when no resolving changes exist.
		return objectWithSelectList;
	}

	/**
	 * Promotes the resolved issues of the given change to their "Active" state when they are still below it
	 * 
	 * @param context
	 * @param strId
	 *            of the resolving change
	 * @throws Exception
	 */
	public void promoteResolvedItemsToInWorkIfConditionsAreMet(Context context, String strId) throws Exception {

		_log.trace("promoteResolvedItemsToInWorkIfConditionsAreMet start for id: {}", strId);

		// The type pattern limits the expansion to issues, so other objects resolved by the same
		// change are left untouched.
		String issueType = PLMJUnifiedChangeUtils.getType_Issue(context);

		// Physical id, current state and policy are the three values the loop needs for each
		// issue: the id for the promotion checks and MQL calls, and the policy and state to place
		// the issue on its maturity graph.
		StringList listSelectables = new StringList();
		listSelectables.add(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		listSelectables.add(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
		listSelectables.add(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);

		// strId is the resolving change. Its resolved issues are found through getResolvedItems,
		// and each one is promoted on its own.
		List<BusinessObjectWithSelect> resolvedIssues = getResolvedItems(context, strId, listSelectables, issueType);

		for (BusinessObjectWithSelect bws : resolvedIssues) {

			String issuePid = bws.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
			_log.trace("resolvedItemPhysicalId  is : {}", issuePid);

			String issueCurrentState = bws.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
			_log.trace("resolvedItemCurrent  is : {}", issueCurrentState);

			String issuePolicy = bws.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
			_log.trace("resolvedItemPolicy  is : {}", issuePolicy);

			// The symbolic state name state_Active is resolved through each issue's own policy, so
			// issues under different policies are handled by their own state names.
			String inWorkState = PropertyUtil.getSchemaProperty(context, "policy", issuePolicy, "state_Active");

			// The graph is rebuilt for each issue from that issue's policy.
			MaturityGraph graph = ECMMaturityGraphServices.getGraphFromPolicy(context, issuePolicy);

			// An index of -1 means the state is not on the graph. Such an issue is left unchanged,
			// because the check below requires both indexes to be known.
			int currenStateIndex = graph.getStateIndexOnPolicy(context, issueCurrentState);
			_log.trace("resolvedItemCurrentIndex  is : {}", currenStateIndex);

			// Only issues strictly below Active move. An issue already at Active or beyond, or
			// with an unknown state, is skipped.
			int inWorkStateIndex = graph.getStateIndexOnPolicy(context, inWorkState);
			_log.trace("resolvedItemInWorkIndex  is : {}", inWorkStateIndex);


			// check the current state is lower
			if (currenStateIndex != -1 && inWorkStateIndex != -1 && currenStateIndex < inWorkStateIndex) {

				// The shortest path from the current state to Active is computed with an empty
				// avoid list. For example, an issue at index 0 with Active at index 2 gets a path
				// of two transitions, and so two promotions.
				List<MaturityTransition> maturityPath = graph.shortestPathFromToAvoidingInputs(issueCurrentState, inWorkState, new ArrayList<>());

				/*
				 * Follow the path from the current state to the active state.
				 */
				for (Iterator<MaturityTransition> i = maturityPath.iterator(); i != null && i.hasNext();) {
					// Transitions are taken in path order. Each one ends with exactly one
					// promotion, so the issue moves one state per step.
					MaturityTransition transition = i.next();

					// A default-named transition needs only the promotion checks and a promote.
					// Any other transition is named after a signature, which is approved first so
					// that the following promote can pass it.
					if (transition.getName().equals(ECMMaturityGraphServices.defaultTransitionName)) {
						// checksToPromoteObject runs before every promote. If it throws, the
						// remaining transitions are not attempted and the exception reaches the
						// caller.
						LifeCycleUtil.checksToPromoteObject(context, new DomainObject(issuePid));
						// bws is the issue row read from the expansion, so promote acts on the
						// issue itself.
						bws.promote(context);
					} else {
						// The transition name is passed to MQL as the signature to approve on the
						// issue, through $ parameters instead of string concatenation.
						MqlUtil.mqlCommand(context, "approve businessobject $1 signature $2", new String[] { issuePid, transition.getName() });
						LifeCycleUtil.checksToPromoteObject(context, new DomainObject(issuePid));
						bws.promote(context);
					}
				}
			}
		}

		_log.trace("promoteResolvedItemsToInWorkIfConditionsAreMet  End");

	}

	/**
	 * Promotes the resolved issues of the given change to their "Review" state when they are still below it
	 * and all their resolving changes are Complete or further, or Cancelled
	 * 
	 * @param context
	 * @param id
	 * 
	 * @throws Exception
	 */
	public void promoteResolveItemsToInApprovalIfConditionsAreMet(Context context, String id) throws Exception {

		_log.trace("promoteResolveItemsToInApprovalIfConditionsAreMet  Start. id : {}", id);

		// Only issues linked to the given change are considered.
		String issueType = PLMJUnifiedChangeUtils.getType_Issue(context);

		StringList listSelectables = new StringList();
		listSelectables.add(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		listSelectables.add(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
		listSelectables.add(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);

		// id is the resolving change. Each of its resolved issues is tested on its own, and a
		// failing test leaves only that issue unchanged.
		List<BusinessObjectWithSelect> resolvedIssues = getResolvedItems(context, id, listSelectables, issueType);

		for (BusinessObjectWithSelect bws : resolvedIssues) {

			String issuePid = bws.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
			_log.trace("resolvedItemPhysicalId  is : {}", issuePid);

			String issueCurrentState = bws.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
			_log.trace("resolvedItemCurrent  is : {}", issueCurrentState);

			String issuePolicy = bws.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
			_log.trace("resolvedItemPolicy  is : {}", issuePolicy);

			// state_Review is resolved through the issue's own policy. Issues already at Review or
			// beyond, or in an unknown state, are skipped by the check below.
			String inApprovalState = PropertyUtil.getSchemaProperty(context, "policy", issuePolicy, "state_Review");

			MaturityGraph graph = ECMMaturityGraphServices.getGraphFromPolicy(context, issuePolicy);

			int currenStateIndex = graph.getStateIndexOnPolicy(context, issueCurrentState);
			_log.trace("resolvedItemPolicy  is : {}", issuePolicy);

			int inApprovalStateIndex = graph.getStateIndexOnPolicy(context, inApprovalState);
			_log.trace("resolvedItemPolicy  is : {}", issuePolicy);

			// check the current state is lower
			if (currenStateIndex != -1 && inApprovalStateIndex != -1 && currenStateIndex < inApprovalStateIndex) {

				// here we do the required test for the resolving <stuff>
				StringBuffer changeTypePattern = new StringBuffer();
				// The resolving-change pattern combines the Change Action, Change Order and Change
				// Request types as a comma-separated list, so the check covers all three kinds.
				changeTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeAction(context));
				changeTypePattern.append(",");
				changeTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
				changeTypePattern.append(",");
				changeTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeRequest(context));
				_log.trace("promoteResolveItemsToInApprovalIfConditionsAreMet  resolvingItemsTypePattern: {}", changeTypePattern);
				
				
				// This lists all resolving changes of the issue, including the change this method
				// was called for. The same three selectables are reused for the changes.
				List<BusinessObjectWithSelect> resolvingItems = getResolvingItems(context, issuePid, listSelectables, changeTypePattern.toString());

				// The flag starts true, so an issue with no resolving changes of these types
				// passes and is promoted.
				boolean resolvingItemsTestTrue = true;

				for (BusinessObjectWithSelect resolvingBWS : resolvingItems) {

					String resolvingItemPhysicalId = resolvingBWS.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
					_log.trace("resolvingItemPhysicalId  is : {}", resolvingItemPhysicalId);

					String resolvingItemCurrent = resolvingBWS.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
					_log.trace("resolvingItemCurrent  is : {}", resolvingItemCurrent);

					String resolvingItemPolicy = resolvingBWS.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
					_log.trace("resolvingItemPolicy  is : {}", resolvingItemPolicy);

					// Complete and Cancelled are resolved through each resolving change's own
					// policy, because Change Actions, Orders and Requests can use different
					// policies.
					String completeState = PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, PLMJUnifiedChangeConstants.STATE_COMPLETE);
					_log.trace("resolvingItemCompleteState  is : {}", completeState);
					
					String cancelled = PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, PLMJUnifiedChangeConstants.STATE_CANCELLED);
					_log.trace("resolvingItemCancelledState  is : {}", cancelled);

					// A resolving change in exactly Complete or Cancelled passes immediately. This
					// compare ignores case.
					if (resolvingItemCurrent != null && (resolvingItemCurrent.equalsIgnoreCase(cancelled) || resolvingItemCurrent.equalsIgnoreCase(completeState) )) {
						continue;
					}

					// The maturity graph is built only for changes not already accepted by name.
					MaturityGraph resolvingMatGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, resolvingItemPolicy);

					int resolvingItemCurrentStateIndex = resolvingMatGraph.getStateIndexOnPolicy(context, resolvingItemCurrent);
					_log.trace("resolvingItemCurrentStateIndex  is : {}", resolvingItemCurrentStateIndex);

					int resolvingItemCompleteStateIndex = resolvingMatGraph.getStateIndexOnPolicy(context, completeState);
					_log.trace("resolvingItemCompleteStateIndex  is : {}", resolvingItemCompleteStateIndex);

					// Any other change passes only if its state is strictly beyond Complete. For
					// example, with Complete at index 4, a change at index 5 passes and one at
					// index 3 fails. A -1 on either index also fails.
					if (resolvingItemCompleteStateIndex != -1 && resolvingItemCurrentStateIndex != -1 && resolvingItemCurrentStateIndex > resolvingItemCompleteStateIndex) {
						// resolvingItemsTestTrue is still true; do nothing
					} else {
						// The first failing change stops the scan for this issue, and the issue is
						// not promoted. The outer loop still goes on to the next issue.
						resolvingItemsTestTrue = false;
						break;
					}
				}

				// Promotion happens only when every non-cancelled resolving change is Complete or
				// beyond.
				if (resolvingItemsTestTrue) {
					// The path to Review is followed the same way as in
					// promoteResolvedItemsToInWorkIfConditionsAreMet: approve the signature for
					// non-default transitions, run the promotion checks, then promote once per
					// step.
					List<MaturityTransition> maturityPath = graph.shortestPathFromToAvoidingInputs(issueCurrentState, inApprovalState, new ArrayList<>());

					/*
					 * Follow the path from the current state to the review state.
					 */
					for (Iterator<MaturityTransition> i = maturityPath.iterator(); i != null && i.hasNext();) {
						MaturityTransition transition = i.next();

						// The default transition needs no signature, so only the checks and the
						// promote are run.
						if (transition.getName().equals(ECMMaturityGraphServices.defaultTransitionName)) {
							LifeCycleUtil.checksToPromoteObject(context, new DomainObject(issuePid));
							bws.promote(context);
						} else {
							MqlUtil.mqlCommand(context, "approve businessobject $1 signature $2", new String[] { issuePid, transition.getName() });
							LifeCycleUtil.checksToPromoteObject(context, new DomainObject(issuePid));
							bws.promote(context);
						}
					}
				}
			}
		}

		_log.trace("promoteResolveItemsToInApprovalIfConditionsAreMet  END");

	}

	/**
	 * Checks if the transition of the selected issue from fromState to toState is allowed by testing the states of its resolving items
	 * 
	 * @param context
	 * @param strId
	 * @param fromState
	 * @param toState
	 * 
	 * @throws Exception if the transition is not allowed
	 */
	public void isTransitionAllowed(Context context, String strId, String fromState, String toState) throws Exception {

		_log.trace("isTransitionAllowed Start  id: {}, fromState: {},  toState: {}", strId, fromState, toState);

		// Get info about the policy of this Id
		StringList listSelectables = new StringList();
		// Only the policy is needed at first. The resolving changes are read later and only in the
		// branches that need them.
		listSelectables.add(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);

		// The policy is read from a fresh BusinessObject built from strId, so the issue's stored
		// policy is used, not a cached value.
		String strIdPolicy = new BusinessObject(strId).select(context, listSelectables).getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
		_log.trace("idPolicy: {}", strIdPolicy);

		// Determine the state we are going to.
		MaturityGraph graph = ECMMaturityGraphServices.getGraphFromPolicy(context, strIdPolicy);

		// fromState and toState are placed on the issue's maturity graph. They are passed in, not
		// read from the object, so callers must supply the transition being attempted.
		int fromStateIndex = graph.getStateIndexOnPolicy(context, fromState);
		_log.trace("fromStateIndex: {}", fromStateIndex);

		int toStateIndex = graph.getStateIndexOnPolicy(context, toState);
		_log.trace("toStateIndex: {}", toStateIndex);

		// The Active and Review positions of the issue's policy mark the two boundaries the checks
		// below use.
		int inworkStateIndex = graph.getStateIndexOnPolicy(context, PropertyUtil.getSchemaProperty(context, "policy", strIdPolicy, "state_Active"));
		_log.trace("inWorkStateIndex: {}", inworkStateIndex);

		// If any of the four indexes is -1, the outer check fails and the method returns without
		// throwing, so the transition is allowed.
		int inApprovalStateIndex = graph.getStateIndexOnPolicy(context, PropertyUtil.getSchemaProperty(context, "policy", strIdPolicy, "state_Review"));
		_log.trace("inApprovalStateIndex: {}", inApprovalStateIndex);

		if (fromStateIndex != -1 && toStateIndex != -1 && inworkStateIndex != -1 && inApprovalStateIndex != -1) {

			//if the target maturity state is below In Work, then the action can be allowed only if all the resolving items are Cancelled or still before their In Work state.
			if (toStateIndex < fromStateIndex && toStateIndex < inworkStateIndex) {
				
				// here we do the required test for the resolving <stuff>
				StringBuffer changeTypePattern = new StringBuffer();
				// Demotion branch: it runs only when the move goes backwards to a state below
				// Active. It throws if any non-cancelled resolving change has already reached its
				// own in-work state.
				changeTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeAction(context));
				changeTypePattern.append(",");
				changeTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
				changeTypePattern.append(",");
				changeTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeRequest(context));
				_log.trace("isTransitionAllowed  resolvingItemsTypePattern: {}", changeTypePattern);
				
				// The resolving changes are read with physical id, current state and policy, which
				// the loop needs to name the offending change and find its state positions.
				StringList resolvingItemSelectables = new StringList();
				resolvingItemSelectables.add(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
				resolvingItemSelectables.add(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
				resolvingItemSelectables.add(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);

				// With no resolving changes, the loop does nothing and the demotion is allowed.
				List<BusinessObjectWithSelect> resolvingItems = getResolvingItems(context, strId, resolvingItemSelectables, changeTypePattern.toString());

				for (BusinessObjectWithSelect resolvingBWS : resolvingItems) {

					String resolvingItemPhysicalId = resolvingBWS.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
					_log.trace("resolvingItemPhysicalId  is : {}", resolvingItemPhysicalId);

					String resolvingItemCurrent = resolvingBWS.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
					_log.trace("resolvingItemCurrent  is : {}", resolvingItemCurrent);

					String resolvingItemPolicy = resolvingBWS.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
					_log.trace("resolvingItemPolicy  is : {}", resolvingItemPolicy);

					// Despite its name, this variable holds the Cancelled state name of the
					// resolving change's policy.
					String resolvingItemcurrentState = PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, "state_Cancelled");

					// Cancelled resolving changes do not block the demotion. This compare is
					// case-sensitive.
					if (resolvingItemCurrent != null && resolvingItemCurrent.equals(resolvingItemcurrentState)) {
						continue;
					}

					// Each resolving change is placed on the graph of its own policy.
					MaturityGraph resolvingItemCurrentMaturityGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, resolvingItemPolicy);


					// The in-work state name depends on the policy name: "Change Request" uses
					// state_InProcessCO, "Request For Change" uses state_Approved, and any other
					// policy uses state_InWork. The literal policy names are compared, so a policy
					// with another name gets the state_InWork mapping.
					String resolvingItemInWorkState = "";
					if (resolvingItemPolicy !=null && resolvingItemPolicy.equals("Change Request"))
						resolvingItemInWorkState = PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, "state_InProcessCO");
					else if (resolvingItemPolicy !=null && resolvingItemPolicy.equals("Request For Change"))
						resolvingItemInWorkState = PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, "state_Approved");
					else
						resolvingItemInWorkState = PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, "state_InWork");

					// Both indexes come from the resolving change's own graph, so the comparison
					// below is within that one policy.
					int resolvingItemInWorkStateIndex = resolvingItemCurrentMaturityGraph.getStateIndexOnPolicy(context, resolvingItemInWorkState);
					_log.trace("resolvingIteminWorkStateIndex  is : {}", resolvingItemInWorkStateIndex);

					int resolvingItemCurrentStateIndex = resolvingItemCurrentMaturityGraph.getStateIndexOnPolicy(context, resolvingItemCurrent);
					_log.trace("resolvingItemCurrentStateIndex  is : {}", resolvingItemCurrentStateIndex);

					// The first resolving change at or beyond its in-work state throws with that
					// change's physical id. For example, with in-work at index 2, a change at
					// index 2 or 3 blocks the demotion and one at index 1 does not.
					if (resolvingItemCurrentStateIndex >= resolvingItemInWorkStateIndex) {
						throw new ChangeCommonResolvingItemPassedInWork(resolvingItemPhysicalId);
					}
				}
			}

			// Promotion branch. The Review-and-above test comes before the Active-and-above test,
			// so a move straight to Review or beyond applies the stricter rule.
			if (toStateIndex > fromStateIndex) {
				//if the target maturity state is In Approval or above, then the action can be allowed only if all the resolving items are Complete or further, or Cancelled.
				if(toStateIndex >= inApprovalStateIndex)
				{
					// here we do the required test for the resolving <stuff>
					StringBuffer changeTypePattern = new StringBuffer();
					// Moving to Review or above needs every non-cancelled resolving change to be
					// Complete or beyond. The first change that fails throws
					// ChangeCommonResolvingItemNotClosed.
					changeTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeAction(context));
					changeTypePattern.append(",");
					changeTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
					changeTypePattern.append(",");
					changeTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeRequest(context));
					_log.trace("isTransitionAllowed  resolvingItemsTypePattern: {}", changeTypePattern);
					
					StringList resolvingItemSelectables = new StringList();
					resolvingItemSelectables.add(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
					resolvingItemSelectables.add(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
					resolvingItemSelectables.add(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);

					List<BusinessObjectWithSelect> resolvingItems = getResolvingItems(context, strId, resolvingItemSelectables, changeTypePattern.toString());

					for (BusinessObjectWithSelect resolvingBWS : resolvingItems) {

						String resolvingItemPhysicalId = resolvingBWS.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
						_log.trace("resolvingItemPhysicalId  is : {}", resolvingItemPhysicalId);

						String resolvingItemCurrent = resolvingBWS.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
						_log.trace("resolvingItemCurrent  is : {}", resolvingItemCurrent);

						String resolvingItemPolicy = resolvingBWS.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
						_log.trace("resolvingItemPolicy  is : {}", resolvingItemPolicy);

						// Cancelled and Complete are resolved through the resolving change's own
						// policy. The compare below is case-sensitive.
						String cancelledState = PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, "state_Cancelled");
						_log.trace("resolvingItemStateCancelled  is : {}", cancelledState);
						
						String completeState = PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, "state_Complete");
						_log.trace("resolvingItemStateComplete  is : {}", completeState);

						// Changes exactly in Cancelled or Complete are accepted without building a
						// graph.
						if (resolvingItemCurrent != null && (resolvingItemCurrent.equals(cancelledState) || resolvingItemCurrent.equals(completeState))) {
							continue;
						}

						MaturityGraph resolvingItemCurrentMaturityGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, resolvingItemPolicy);

						// Any other change is placed on its policy graph to test whether it is
						// past Complete.
						int resolvingItemCurrentStateIndex = resolvingItemCurrentMaturityGraph.getStateIndexOnPolicy(context, resolvingItemCurrent);
						_log.trace("resolvingItemCurrentStateIndex  is : {}", resolvingItemCurrentStateIndex);
						
						int resolvingItemcompleteStateIndex = resolvingItemCurrentMaturityGraph.getStateIndexOnPolicy(context, completeState);
						_log.trace("resolvingItemCompleteStateIndex  is : {}", resolvingItemcompleteStateIndex);

						// Only a state strictly beyond Complete passes. An unknown state or an
						// unknown Complete state (index -1) falls to the throw. For example, with
						// Complete at 3, a change at 4 passes and one at 2 throws.
						if (resolvingItemcompleteStateIndex != -1 && resolvingItemCurrentStateIndex != -1 && resolvingItemCurrentStateIndex > resolvingItemcompleteStateIndex) {
							continue;
						} 
						else
						{
							// The exception carries the physical id of the first change that
							// blocks the move.
							throw new ChangeCommonResolvingItemNotClosed(resolvingItemPhysicalId);
						}

					}



				}
				//if the target maturity state is In Work or above, then at least one of the resolving items must be In Work or further.
				else if(toStateIndex >= inworkStateIndex) {

					// here we do the required test for the resolving <stuff>
					StringBuffer changeTypePattern = new StringBuffer();
					// Moving to a state from Active up to just below Review needs at least one
					// non-cancelled resolving change at or beyond its in-work state.
					changeTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeAction(context));
					changeTypePattern.append(",");
					changeTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
					changeTypePattern.append(",");
					changeTypePattern.append(PLMJUnifiedChangeUtils.getType_ChangeRequest(context));
					_log.trace("isTransitionAllowed  resolvingItemsTypePattern: {}", changeTypePattern);
					
					StringList resolvingItemSelectables = new StringList();
					resolvingItemSelectables.add(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
					resolvingItemSelectables.add(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
					resolvingItemSelectables.add(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);

					// The same three types and selectables are used as in the other branches.
					List<BusinessObjectWithSelect> resolvingItems = getResolvingItems(context, strId, resolvingItemSelectables,changeTypePattern.toString());

					// resolvingItemsTestTrue records that a qualifying change was found.
					// resolvingItemChecked records that at least one non-cancelled change was
					// examined and failed.
					boolean resolvingItemsTestTrue = false;
					// Together the two flags decide the throw below. For example, two cancelled
					// changes leave both flags false and the move is allowed. One cancelled change
					// and one still before in-work set only resolvingItemChecked, and the move
					// throws.
					boolean resolvingItemChecked = false;

					// if there are no resolving items then there is no need to check the resolving items
					if (resolvingItems.isEmpty())
						return;

					// With no resolving changes the method has already returned, so this loop runs
					// only when at least one exists.
					for (BusinessObjectWithSelect resolvingBWS : resolvingItems) {

						String resolvingItemPhysicalId = resolvingBWS.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
						_log.trace("resolvingItemPhysicalId  is : {}", resolvingItemPhysicalId);

						String resolvingItemCurrent = resolvingBWS.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
						_log.trace("resolvingItemCurrent  is : {}", resolvingItemCurrent);

						String resolvingItemPolicy = resolvingBWS.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
						_log.trace("resolvingItemPolicy  is : {}", resolvingItemPolicy);

						// Cancelled resolving changes are skipped, so they neither satisfy nor
						// fail the at-least-one test.
						String resolvingItemcurrentState = PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, "state_Cancelled");

						if (resolvingItemCurrent != null && resolvingItemCurrent.equals(resolvingItemcurrentState)) {
							continue;
						}

						MaturityGraph resolvingItemCurrentMaturityGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, resolvingItemPolicy);



						// The in-work state is chosen by literal policy name, with the same
						// mapping as in the demotion branch.
						String resolvingItemInWorkState = "";
						if (resolvingItemPolicy !=null && resolvingItemPolicy.equals("Change Request"))
							resolvingItemInWorkState = PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, "state_InProcessCO");
						else if (resolvingItemPolicy !=null && resolvingItemPolicy.equals("Request For Change"))
							resolvingItemInWorkState = PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, "state_Approved");
						else
							resolvingItemInWorkState = PropertyUtil.getSchemaProperty(context, "policy", resolvingItemPolicy, "state_InWork");

						int resolvingItemInWorkStateIndex = resolvingItemCurrentMaturityGraph.getStateIndexOnPolicy(context, resolvingItemInWorkState);
						_log.trace("resolvingIteminWorkStateIndex  is : {}", resolvingItemInWorkStateIndex);

						int resolvingItemCurrentStateIndex = resolvingItemCurrentMaturityGraph.getStateIndexOnPolicy(context, resolvingItemCurrent);
						_log.trace("resolvingItemCurrentStateIndex  is : {}", resolvingItemCurrentStateIndex);

						// The first change at or beyond its in-work state satisfies the rule and
						// stops the scan.
						if (resolvingItemInWorkStateIndex != -1 && resolvingItemCurrentStateIndex != -1 && resolvingItemCurrentStateIndex >= resolvingItemInWorkStateIndex) {
							resolvingItemsTestTrue = true;
							break;
						}

						// Reached only by a non-cancelled change that did not qualify, which
						// records that something was checked and failed.
						resolvingItemChecked = true;
					}

					// Throws only when changes were examined and none qualified.
					if (!resolvingItemsTestTrue && resolvingItemChecked) {
						throw new ChangeCommonResolvingItemNotInWork("None of the resolving changes is In Work or beyond");
					}
				}
			}
			// This trace is reached only when all four indexes were found.
			_log.trace("isTransitionAllowed End");
		}
	}

	/**
	 * Sends the notifications to the owner, coordinators, assignees, contributors and followers of the Issue
	 * according to its maturity change (reopening, closure, promotion, demotion, assignment).
	 * 
	 * @param context
	 * @param strId
	 * @param previousState
	 * @param currentState
	 * 
	 * @throws Exception
	 */
	public void sendIssueMaturityNotification(Context context, String strId, String previousState, String currentState) throws Exception {

		_log.trace("sendIssueMaturityNotification Start  id: {}, previousState: {},  currentState: {}", strId, previousState, currentState);

		// Get info about the policy of this Id
		StringList listSelectables = new StringList();

		//coordinator
		StringBuffer coOwnersQuery = new StringBuffer();
		// Each select reads the names of persons linked to the issue by one relationship. The name
		// is taken from the "to" end of each from[...] link.
		coOwnersQuery.append("from[").append(PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(context)).append("].to.name");

		//assignee
		StringBuffer assigneeQuery = new StringBuffer();
		// Direct technical assignees. Group-based assignees are read by the next select.
		assigneeQuery.append("from[").append(PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)).append("].to.name");

		//assignee through groups
		StringBuffer assigneeThroughGroupsQuery = new StringBuffer();
		// Reaches persons through groups: from the assignee link to an object of the group-proxy
		// type, then through Group Member links to Person names. An issue assigned to a group
		// therefore notifies the group's members.
		assigneeThroughGroupsQuery.append("from[").append(PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)).append("].to[").
		append(PLMJUnifiedChangeUtils.getType_GroupProxy(context)).append("].from[Group Member]").
		append(".to[Person].name");

		// contributor
		StringBuffer conntributorQuery = new StringBuffer();
		// Direct contributors. The following select does the same through groups.
		conntributorQuery.append("from[").append(PLMJUnifiedChangeUtils.getRel_Contributor(context)).append("].to.name");

		// contributor through groups
		StringBuffer conntributorThroughGroupsQuery = new StringBuffer();
		conntributorThroughGroupsQuery.append("from[").append(PLMJUnifiedChangeUtils.getRel_Contributor(context)).append("].to[").
		append(PLMJUnifiedChangeUtils.getType_GroupProxy(context)).append("].from[Group Member]").
		append(".to[Person].name");

		//follower
		StringBuffer followersQuery = new StringBuffer();
		// Followers are read directly and through groups in the same way.
		followersQuery.append("from[").append(PLMJUnifiedChangeUtils.getRel_Follower(context)).append("].to.name");

		//follower through groups
		StringBuffer followersThroughGroupsQuery = new StringBuffer();
		followersThroughGroupsQuery.append("from[").append(PLMJUnifiedChangeUtils.getRel_Follower(context)).append("].to[").
		append(PLMJUnifiedChangeUtils.getType_GroupProxy(context)).append("].from[Group Member]").
		append(".to[Person].name");

		// Policy and owner are read in the same call as the seven person selects, so one database
		// round trip collects all recipients.
		listSelectables.add(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
		listSelectables.add(PLMJUnifiedChangeConstants.OWNER_SELECTABLE);
		listSelectables.add(coOwnersQuery.toString());
		listSelectables.add(assigneeQuery.toString());
		listSelectables.add(assigneeThroughGroupsQuery.toString());
		listSelectables.add(conntributorQuery.toString());
		listSelectables.add(conntributorThroughGroupsQuery.toString());

		listSelectables.add(followersQuery.toString());
		listSelectables.add(followersThroughGroupsQuery.toString());

		// Multi-valued selects are read below with getSelectDataList, because an issue can have
		// several coordinators, assignees, contributors or followers.
		BusinessObjectWithSelect bs = new BusinessObject(strId).select(context, listSelectables,false);

		String strIdPolicy = bs.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
		_log.trace("policy : {}", strIdPolicy);

		String strOwner = bs.getSelectData(PLMJUnifiedChangeConstants.OWNER_SELECTABLE);
		_log.trace("owner : {}", strOwner);

		StringList strCoowners = bs.getSelectDataList(coOwnersQuery.toString());
		_log.trace("coowners : {}", strCoowners);

		StringList strAssignees = bs.getSelectDataList(assigneeQuery.toString());
		_log.trace("assignees : {}", strAssignees);

		StringList strAssigneesThroughGroups = bs.getSelectDataList(assigneeThroughGroupsQuery.toString());
		_log.trace("assigneesThroughGroup : {}", strAssigneesThroughGroups);

		StringList strContributors = bs.getSelectDataList(conntributorQuery.toString());
		_log.trace("contributors : {}", strContributors);

		StringList strContributorsThroughGroups = bs.getSelectDataList(conntributorThroughGroupsQuery.toString());
		_log.trace("contributorsThroughGroup : {}", strContributorsThroughGroups);

		StringList strFollowers = bs.getSelectDataList(followersQuery.toString());
		_log.trace("followers : {}", strFollowers);

		StringList strFollowersThroughGroups = bs.getSelectDataList(followersThroughGroupsQuery.toString());
		_log.trace("followersThroughGroup : {}", strFollowersThroughGroups);

		// A set removes duplicates, so a person who is, say, both coordinator and follower
		// receives one notice.
		Set<String> notifyPersons = new HashSet<>();
		// The owner is added without the emptiness checks applied to the lists below.
		notifyPersons.add(strOwner);
		if(strCoowners!=null && !strCoowners.isEmpty())
			notifyPersons.addAll(strCoowners);
		if(strAssignees!=null && !strAssignees.isEmpty())
			notifyPersons.addAll(strAssignees);
		if(strAssigneesThroughGroups!=null && !strAssigneesThroughGroups.isEmpty())
			notifyPersons.addAll(strAssigneesThroughGroups);
		if(strContributors!=null && !strContributors.isEmpty())
			notifyPersons.addAll(strContributors);
		if(strContributorsThroughGroups!=null && !strContributorsThroughGroups.isEmpty())
			notifyPersons.addAll(strContributorsThroughGroups);
		if(strFollowers!=null && !strFollowers.isEmpty())
			notifyPersons.addAll(strFollowers);
		if(strFollowersThroughGroups!=null && !strFollowersThroughGroups.isEmpty())
			notifyPersons.addAll(strFollowersThroughGroups);

		// The five issue states are resolved from the issue's policy by symbolic name. They are
		// compared with currentState as plain strings below.
		String issueCreateState = PropertyUtil.getSchemaProperty(context, "policy", strIdPolicy, "state_Create");
		String issueAssignState = PropertyUtil.getSchemaProperty(context, "policy", strIdPolicy, "state_Assign");
		String issueActiveState = PropertyUtil.getSchemaProperty(context, "policy", strIdPolicy, "state_Active");
		String issueReviewState = PropertyUtil.getSchemaProperty(context, "policy", strIdPolicy, "state_Review");
		String issueClosedState = PropertyUtil.getSchemaProperty(context, "policy", strIdPolicy, "state_Closed");


		// ReopenIssue and CloseIssue are custom data values read from the context. They are
		// compared with "TRUE" ignoring case, and a missing value means false.
		String strReopenTrigger = context.getCustomData("ReopenIssue");
		String strCloseTrigger  = context.getCustomData("CloseIssue");

		// When both flags are set, the reopen branch runs first and returns, so no closure notice
		// is sent.
		boolean bReopenTrigger = false;
		if (strReopenTrigger!=null && strReopenTrigger.equalsIgnoreCase("TRUE"))
			bReopenTrigger = true;

		boolean bCloseTrigger = false;
		if (strCloseTrigger!=null && strCloseTrigger.equalsIgnoreCase("TRUE"))
			bCloseTrigger = true;

		// Reopen handling: a notice goes out only if the issue is now in its Create state. The
		// method returns either way, so no promote or demote notice follows a reopen.
		if(bReopenTrigger){
			// Both sides are null-checked before the compare, so an unresolved Create state sends
			// nothing.
			if(issueCreateState!=null && currentState!=null && issueCreateState.equals(currentState))
			{
				// The recipient set is copied into a new ArrayList for the notification call.
				Change3DNotificationServices.sendIssueReOpeningNotification(context, new BusinessObject(strId), new ArrayList<>(notifyPersons));
			}

			return;
		}

		// Closure handling works the same way: a notice goes out only when the issue is now
		// Closed, and the method then returns.
		if(bCloseTrigger){
			if(issueClosedState!=null && currentState!=null && issueClosedState.equals(currentState))
			{
				Change3DNotificationServices.sendIssueClosureNotification(context, new BusinessObject(strId), new ArrayList<>(notifyPersons));
			}

			return;
		}


		// Determine the state we are going to.
		MaturityGraph graph = ECMMaturityGraphServices.getGraphFromPolicy(context, strIdPolicy);

		// Without a reopen or close flag, the direction of the move is taken from the two states'
		// positions on the issue's graph.
		int currentStateIndex = graph.getStateIndexOnPolicy(context, currentState);
		_log.trace("currentStateIndex: {}", currentStateIndex);

		int previousStateIndex = graph.getStateIndexOnPolicy(context, previousState);
		_log.trace("previousStateIndex: {}", previousStateIndex);

		if (currentStateIndex != -1 && previousStateIndex != -1) {

			// ASSIGN is the fallback value when currentState matches none of the five resolved
			// states, so an unrecognized state is reported as ASSIGN.
			Change3DNotificationServices.IssueNotificationState issueCurrentState = Change3DNotificationServices.IssueNotificationState.ASSIGN;
			if(currentState.equals(issueCreateState))
				issueCurrentState = Change3DNotificationServices.IssueNotificationState.CREATE;
			else if (currentState.equals(issueAssignState))
				issueCurrentState = Change3DNotificationServices.IssueNotificationState.ASSIGN;
			else if (currentState.equals(issueActiveState))
				issueCurrentState = Change3DNotificationServices.IssueNotificationState.ACTIVE;
			else if (currentState.equals(issueReviewState))
				issueCurrentState = Change3DNotificationServices.IssueNotificationState.REVIEW;
			else if (currentState.equals(issueClosedState))
				issueCurrentState = Change3DNotificationServices.IssueNotificationState.CLOSED;
			// If either index is -1, no notice of any kind is sent.
			_log.trace("issueCurrentState: {}", issueCurrentState);


			// A higher index sends a promote notice and a lower one a demote notice. Equal indexes
			// send neither.
			if(currentStateIndex>previousStateIndex)
				Change3DNotificationServices.sendIssuePromoteNotification(context, new BusinessObject(strId), new ArrayList<>(notifyPersons), issueCurrentState);
			else if(currentStateIndex<previousStateIndex)
				Change3DNotificationServices.sendIssueDemoteNotification(context, new BusinessObject(strId), new ArrayList<>(notifyPersons), issueCurrentState );

			// A promotion into Assign also sends an assignment notice, addressed only to the
			// direct and group assignees and not to the full recipient set.
			if(currentState.equals(issueAssignState) && currentStateIndex>previousStateIndex)
			{
				// The assignee set merges direct and group-derived names without duplicates.
				Set<String> assigneesList = new HashSet<>();
				if(strAssignees!=null && !strAssignees.isEmpty())
					assigneesList.addAll(strAssignees);
				if(strAssigneesThroughGroups!=null && !strAssigneesThroughGroups.isEmpty())
					assigneesList.addAll(strAssigneesThroughGroups);

				// No assignment notice is sent when the issue has no assignees.
				if(!assigneesList.isEmpty())
					Change3DNotificationServices.sendIssueAssignmentNotification(context, new BusinessObject(strId), new ArrayList<>(assigneesList));
			}

		}

	}


	/**
	 * 
	 * Returns true if the given user has at least one of the requested roles in the given Organization and Project
	 * 
	 * @param pContext
	 * @param pUserName
	 * @param pOrgName
	 * @param pProjectName
	 * @param pAdmin
	 * @param pOwner
	 * @param pRestrictedOwner
	 * @param pLeader
	 * @param pRestrictedLeader
	 * @param pAuthor
	 * @param pRestrictedAuthor
	 * @param pContributor
	 * @param pRestrictedContributor
	 * @param pReader
	 * @param pRestrictedReader
	 * @return true if the user has at least one of the roles specified as true in input of the function
	 * @throws Exception
	 */
	public static boolean isUserLeveragingAtLeastOneMinimumRoleInOrgProject(Context pContext, String pUserName, String pOrgName, String pProjectName, boolean pAdmin, boolean pOwner,
			boolean pRestrictedOwner, boolean pLeader, boolean pRestrictedLeader, boolean pAuthor, boolean pRestrictedAuthor, boolean pContributor, boolean pRestrictedContributor, boolean pReader,
			boolean pRestrictedReader) throws Exception {

		_log.trace("user : {}, org: {}, project: {}, admin: {}, owner: {}, restrictedOwner: {}, leader: {}, restrictedLeader: {}, author: {}, restrictedAuthor: {}, contributor: {}, restrictedContributor: {}, reader: {}, restrictedReader: {}",
				pUserName, pOrgName, pProjectName, pAdmin, pOwner, pRestrictedOwner, pLeader, pRestrictedLeader, pAuthor, pRestrictedAuthor, pContributor, pRestrictedContributor, pReader,
				pRestrictedReader);

		// The user, organization and project must all be non-empty. Otherwise a plain Exception is
		// thrown before any query is made.
		if (pUserName == null || pUserName.isEmpty() || pOrgName == null || pOrgName.isEmpty() || pProjectName == null || pProjectName.isEmpty())
			throw new Exception("Invalid arguments");

		// At least one role flag must be true. A call with every flag false throws instead of
		// returning false.
		if (!pAdmin && !pOwner && !pRestrictedOwner && !pLeader && !pRestrictedLeader && !pAuthor && !pRestrictedAuthor && !pContributor && !pRestrictedContributor && !pReader
				&& !pRestrictedReader)
			throw new Exception("Invalid arguments");

		// print person $1 select $2 $3 dump $4
		List<String> lstArgs = new ArrayList<>();

		// The user name fills $1 of the print person command. The selects added below fill $2
		// onward.
		lstArgs.add(pUserName);

		// Admin is tested in any organization and any project (wildcards on both). Each role adds
		// two selects: one on assignment.roleassignment and one on assignment.
		if (pAdmin) {

			// Role names are resolved from symbolic names, so a renamed role is still found.
			String vPLMAdmin = PropertyUtil.getSchemaProperty(pContext, "role_VPLMAdmin");

			lstArgs.add("assignment.roleassignment[ctx::" + vPLMAdmin + ".*.*]");
			lstArgs.add("assignment[ctx::" + vPLMAdmin + ".*.*]");

		}

		// Owner is tested in the given project within any organization.
		if (pOwner) {

			String vPLMProjectAdministrator = PropertyUtil.getSchemaProperty(pContext, "role_VPLMProjectAdministrator");

			lstArgs.add("assignment.roleassignment[ctx::" + vPLMProjectAdministrator + ".*." + pProjectName + "]");

			lstArgs.add("assignment[ctx::" + vPLMProjectAdministrator + ".*." + pProjectName + "]");

		}

		// Restricted owner requires the exact organization and project pair.
		if (pRestrictedOwner) {

			String RestrictedOwner = PropertyUtil.getSchemaProperty(pContext, "role_3DSRestrictedOwner");

			lstArgs.add("assignment.roleassignment[ctx::" + RestrictedOwner + "." + pOrgName + "." + pProjectName + "]");

			lstArgs.add("assignment[ctx::" + RestrictedOwner + "." + pOrgName + "." + pProjectName + "]");

		}

		// Of the reader, contributor, author and leader flags, only the first true one in that
		// order adds selects. For example, passing both reader and leader tests only the reader
		// role.
		if (pReader) {

			String vPLMViewer = PropertyUtil.getSchemaProperty(pContext, "role_VPLMViewer");

			// role.ancestor[...] tests whether the role of any assignment in this organization and
			// project derives from the named role, so any role that inherits from it also
			// qualifies.
			lstArgs.add("assignment.roleassignment[ctx::*." + pOrgName + "." + pProjectName + "].role.ancestor[" + vPLMViewer + "]");
			lstArgs.add("assignment[ctx::*." + pOrgName + "." + pProjectName + "].role.ancestor[" + vPLMViewer + "]");

		} else if (pContributor) {

			String vPLMExperimenter = PropertyUtil.getSchemaProperty(pContext, "role_VPLMExperimenter");

			lstArgs.add("assignment.roleassignment[ctx::*." + pOrgName + "." + pProjectName + "].role.ancestor[" + vPLMExperimenter + "]");

			lstArgs.add("assignment[ctx::*." + pOrgName + "." + pProjectName + "].role.ancestor[" + vPLMExperimenter + "]");

		} else if (pAuthor) {

			String vPLMCreator = PropertyUtil.getSchemaProperty(pContext, "role_VPLMCreator");

			lstArgs.add("assignment.roleassignment[ctx::*." + pOrgName + "." + pProjectName + "].role.ancestor[" + vPLMCreator + "]");

			lstArgs.add("assignment[ctx::*." + pOrgName + "." + pProjectName + "].role.ancestor[" + vPLMCreator + "]");

		} else if (pLeader) {

			String vPLMProjectLeader = PropertyUtil.getSchemaProperty(pContext, "role_VPLMProjectLeader");

			lstArgs.add("assignment.roleassignment[ctx::*." + pOrgName + "." + pProjectName + "].role.ancestor[" + vPLMProjectLeader + "]");

			lstArgs.add("assignment[ctx::*." + pOrgName + "." + pProjectName + "].role.ancestor[" + vPLMProjectLeader + "]");

		}

		// The restricted roles form a second chain: reader, contributor, author, leader, where
		// only the first true one is tested. The chain is independent of the one above.
		if (pRestrictedReader) {

			String restrictedReader = PropertyUtil.getSchemaProperty(pContext, "role_3DSRestrictedReader");

			lstArgs.add("assignment.roleassignment[ctx::*." + pOrgName + "." + pProjectName + "].role.ancestor[" + restrictedReader + "]");

			lstArgs.add("assignment[ctx::*." + pOrgName + "." + pProjectName + "].role.ancestor[" + restrictedReader + "]");

		} else if (pRestrictedContributor) {

			String restrictedContributor = PropertyUtil.getSchemaProperty(pContext, "role_3DSRestrictedContributor");

			lstArgs.add("assignment.roleassignment[ctx::*." + pOrgName + "." + pProjectName + "].role.ancestor[" + restrictedContributor + "]");

			lstArgs.add("assignment[ctx::*." + pOrgName + "." + pProjectName + "].role.ancestor[" + restrictedContributor + "]");

		} else if (pRestrictedAuthor) {

			String restrictedAuthor = PropertyUtil.getSchemaProperty(pContext, "role_3DSRestrictedAuthor");

			lstArgs.add("assignment.roleassignment[ctx::*." + pOrgName + "." + pProjectName + "].role.ancestor[" + restrictedAuthor + "]");

			lstArgs.add("assignment[ctx::*." + pOrgName + "." + pProjectName + "].role.ancestor[" + restrictedAuthor + "]");

		} else if (pRestrictedLeader) {

			String restrictedLeader = PropertyUtil.getSchemaProperty(pContext, "role_3DSRestrictedLeader");

			lstArgs.add("assignment.roleassignment[ctx::*." + pOrgName + "." + pProjectName + "].role.ancestor[" + restrictedLeader + "]");

			lstArgs.add("assignment[ctx::*." + pOrgName + "." + pProjectName + "].role.ancestor[" + restrictedLeader + "]");

		}

		// The command gets one $n placeholder per collected argument. For example, admin plus
		// owner gives five arguments (user plus two pairs), producing "print person $1 select $2
		// $3 $4 $5 dump $6".
		String command = "print person $1 select";

		// The loop starts at 2 because $1 is the user name. It stops at the list size, since the
		// dump separator has not been added yet.
		for (int i = 2; i < lstArgs.size() + 1; i++) {
			command = command + " " + "$" + i;
		}

		// The separator placeholder takes the next free number, which the "," added below fills.
		command = command + " dump $" + (lstArgs.size() + 1);

		// add the separator
		lstArgs.add(",");

		_log.trace("selectablesList is : {}", lstArgs);
		_log.trace("command is : {}", command);

		// The arguments are passed as a list matching the $ placeholders, so role and project
		// names are not spliced into the command text.
		String result = MqlUtil.mqlCommand(pContext, command, true, lstArgs);
		_log.trace("output is : {}", result);

		// The selects are dumped comma-separated. Any one that evaluates to TRUE makes the method
		// return true. For example, "FALSE,TRUE,FALSE" returns true and "FALSE,FALSE" returns
		// false.
		if (result.indexOf("TRUE") != -1) {
			return true;
		}

		return false;

	}

	/**
	 * Returns true only when the context has a role and the SOLUTION property value on that role's
	 * project contains the text "Team". A context with no role returns false without running a
	 * query.
	 */
	public static boolean isOCDXContext(Context context) throws Exception {
		// The role's project property is read through an MQL print with $ parameters. A null or
		// empty output gives false.
		if (context.getRole() != null) {
			String OCDXContext = MqlUtil.mqlCommand(context, "print role $1 select $2 dump", new String[] { context.getRole(), "project.property[SOLUTION].value" });
			if (OCDXContext != null && !OCDXContext.isEmpty() && OCDXContext.contains("Team"))
				return true;
		}
		return false;
	}

	/**
	 * Notifies the owners and assignees of the non-cancelled Change Analyses of a Change Request when the Change Request is promoted to its In Work state
	 *
	 * @param context
	 * @param strId
	 * @param previousState
	 * @param currentState
	 * @throws Exception
	 */
	public void sendChangeRequestPromoteDemoteNotificationForChangeAnalysises(Context context, String strId, String previousState, String currentState) throws Exception {

		_log.trace("sendChangeRequestPromoteDemoteNotificationForChangeAnalysises start id: {}, previousState: {}, currentState: {}", strId, previousState, currentState);

		// Get Policy Info of ChangeRequest
		StringList selectables = new StringList();
		// Only the policy of the Change Request is read first. Analyses are looked up only when
		// the state test below passes.
		selectables.add(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);

		// The policy is needed to resolve the In Work state name that the move must end in.
		String policy = new BusinessObject(strId).select(context, selectables, false).getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
		_log.trace("policy : {}", policy);

		//CHA should be notified when only Change Request is promoted to In Work state
		String changeRequestInWorkState = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InWork");

		// Nothing is sent unless the Change Request has just arrived in its In Work state.
		if(currentState!=null && currentState.equals(changeRequestInWorkState))
		{
			// Determine the state we are going to.
			MaturityGraph graph = ECMMaturityGraphServices.getGraphFromPolicy(context, policy);

			// Both states are placed on the Change Request's graph to tell a promotion from a
			// demotion.
			int currentStateIndex = graph.getStateIndexOnPolicy(context, currentState);
			_log.trace("currentStateIndex: {}", currentStateIndex);

			int previousStateIndex = graph.getStateIndexOnPolicy(context, previousState);
			_log.trace("previousStateIndex: {}", previousStateIndex);

			// A demotion into In Work, or a move between states at the same position, sends
			// nothing. An unknown previous state (-1) counts as lower, so it passes.
			if(previousStateIndex>=currentStateIndex)
				return;

			// Only the physical id of each analysis is read during the expansion. Owners and
			// assignees are read in one batch afterwards.
			StringList selects = new StringList();
			selects.add(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);

			String rel = PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context);
			// The object where clause leaves out analyses under the Cancelled policy, so cancelled
			// analyses receive no notice.
			StringBuffer where = new StringBuffer();
			where.append("policy!='");
			where.append(PropertyUtil.getSchemaProperty(context, "policy_Cancelled"));
			where.append("'");
			_log.trace("whereClause : {}", where.toString());

			// The expansion walks the Change Analysis relationship from the Change Request side,
			// one level, any type, with no relationship filter, and prevents duplicates.
			ExpandParams params = ExpandParams.getParams();
			params.setRelPattern(rel);
			params.setTypePattern("*");
			params.setBusSelects(selects);
			params.setRelSelects(new StringList());
			// The "to" flag is cleared and the "from" flag set, so only analyses that the Change
			// Request points to are returned.
			params.setGetTo(false);
			params.setGetFrom(true);
			params.setRecurse((short) 1);
			params.setObjWhere(where.toString());
			params.setRelWhere("");
			params.setLimit((short) 0);
			params.setCheckHidden(false);
			params.setPreventDuplicates(true);
			params.setPageSize((short) 1024);

			// A set keeps each analysis once, even if it is reached through more than one link.
			Set<String> changeAnalysisIds = new HashSet<>();

			ExpansionIterator expItr = null;

			try {

				// the bus on which you want to expand
				BusinessObject sourceBus = new BusinessObject(strId);

				expItr = sourceBus.getExpansionIterator(context, params);

				while (expItr != null && expItr.hasNext()) {

					RelationshipWithSelect relWithSel = (RelationshipWithSelect) expItr.next();

					// The target's physical id is stored, and it serves later as the key of the
					// batch select.
					String changeAnalysisId = relWithSel.getTarget().getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
					_log.trace("changeAnalysisPhysicalId : {}", changeAnalysisId);
					changeAnalysisIds.add(changeAnalysisId);
				}

			} finally {
				if (expItr != null) {
					expItr.close();
				}
			}

			_log.trace("changeAnalysisPhysicalIds : {}", changeAnalysisIds);

			// Without any non-cancelled analysis, the method ends without a batch query.
			if(changeAnalysisIds.isEmpty())
				return;

			// Owner and assignee names are read for every analysis in one batch call.
			StringList selects1 = new StringList();
			selects1.add(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
			selects1.add(PLMJUnifiedChangeConstants.OWNER_SELECTABLE);

			//Get assignee (if any of the CHA)
			StringBuffer assigneeQuery = new StringBuffer();
			assigneeQuery.append("from[").append(PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)).append("].to.name");

			selects1.add(assigneeQuery.toString());

			// connected change analysises
			List<BusinessObjectWithSelect> analysisBWS = BusinessObject.getSelectBusinessObjectData(context, changeAnalysisIds.toArray(new String[changeAnalysisIds.size()]), selects1, false);

			// Each analysis gets its own notice, addressed to its owner and its direct technical
			// assignees.
			for(BusinessObjectWithSelect bs : analysisBWS)
			{
				String changeAnalysisId = bs.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
				_log.trace("physicalid : {}", changeAnalysisId);

				String changeAnalysisOwner = bs.getSelectData(PLMJUnifiedChangeConstants.OWNER_SELECTABLE);
				_log.trace("owner : {}", changeAnalysisOwner);

				StringList changeAnalysisAssignee = bs.getSelectDataList(assigneeQuery.toString());
				_log.trace("assignees : {}", changeAnalysisAssignee);

				// A set per analysis drops the owner's name when the owner is also an assignee.
				Set<String> notifyPersons = new HashSet<>();
				notifyPersons.add(changeAnalysisOwner);
				if(changeAnalysisAssignee!=null && !changeAnalysisAssignee.isEmpty())
					notifyPersons.addAll(changeAnalysisAssignee);


				// The notice is sent on the analysis object, not on the Change Request.
				ChangeRequest3DNotificationServices.sendCHAGoverningChangeRequestInWorkNotification(context, new BusinessObject(changeAnalysisId), new ArrayList<>(notifyPersons));
			}
		}
	}

	/**
	 * 
	 * This methods receives a change identifier (id or pid) of the change for which target implemented changes are evaluated.
	 * Returns a set of implemented changes.
	 * Implemented changes considered levels:
	 * - change requests (implemented by Change Order/Change Action and/or connected to Change Analysis issue)
	 * 
	 * @param context
	 * @param id
	 * @return set of implemented change requests
	 * @throws Exception
	 */
	public static Set<String> retrieveImplementedChangeRequests(Context context, String id) throws Exception {

		_log.trace("retrieveImplementedChangeRequests starts for id: {}", id);

		// The result set holds physical ids of Change Requests. It is empty when none are reached.
		Set<String> implementedChangeRequests = new HashSet<>();

		BusinessObject changeBusinessObject = new BusinessObject(id);

		// type.kindof[...] yields TRUE for the Change Request type and its subtypes, so derived
		// request types are also collected.
		StringBuffer kindOfChangeRequestExpression = new StringBuffer();
		kindOfChangeRequestExpression.append("type.kindof[");
		kindOfChangeRequestExpression.append(PLMJUnifiedChangeUtils.getType_ChangeRequest(context));
		kindOfChangeRequestExpression.append("]");

		// Policy and current state are read so that cancelled intermediate objects can be told
		// apart below.
		StringList changeBusinessObjectSelectables = new StringList();
		changeBusinessObjectSelectables.add(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		changeBusinessObjectSelectables.add(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
		changeBusinessObjectSelectables.add(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
		changeBusinessObjectSelectables.add(kindOfChangeRequestExpression.toString());

		// Both Change Implementation and Change Analysis links are followed, so requests are
		// reached directly or through an analysis.
		StringBuffer kindOfChangeRequestExpandPattern = new StringBuffer();
		kindOfChangeRequestExpandPattern.append(PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context));
		kindOfChangeRequestExpandPattern.append(",");
		kindOfChangeRequestExpandPattern.append(PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context));

		_log.trace("expandPattern : {}", kindOfChangeRequestExpandPattern);

		// Two levels with the "to" flag set: a change can reach a Change Request at level 1, or
		// through an intermediate object such as an analysis at level 2.
		ExpandParams params = ExpandParams.getParams();
		params.setRelPattern(kindOfChangeRequestExpandPattern.toString());
		params.setTypePattern("*");
		params.setBusSelects(changeBusinessObjectSelectables);
		params.setRelSelects(new StringList());
		// Only the "to" direction is walked, so the change's own outgoing links are not followed.
		params.setGetTo(true);
		params.setGetFrom(false);
		// Recursing two levels matches the at-most-one intermediate object this method handles.
		params.setRecurse((short) 2);
		params.setObjWhere("");
		params.setRelWhere("");
		params.setLimit((short) 0);
		params.setCheckHidden(false);
		params.setPreventDuplicates(true);
		params.setPageSize((short) 1024);
		params.setSubstitute(false);

		ExpansionIterator expItr = null;

		try {
			expItr = changeBusinessObject.getExpansionIterator(context, params);

			// The flag is shared across iterations. It is set by a cancelled level-1 object that
			// is not a Change Request, and cleared at the next level-1 entry.
			boolean filter = false;
			while (expItr != null && expItr.hasNext()) {

				// Every entry, level 1 or 2, is read as a relationship whose target carries the
				// bus selects.
				RelationshipWithSelect relWithSel = (RelationshipWithSelect) expItr.next();

				// Level 1 entries start a new branch and clear the skip flag. Deeper entries are
				// skipped while a cancelled ancestor set the flag. This relies on each branch's
				// children coming right after their parent in the expansion.
				if(relWithSel.getLevel() == 1) {
					filter = false;
				} else if (filter) {
					continue;
				}

				// Entries skipped by the filter never reach this point, so requests reached
				// through a cancelled object are not collected.
				BusinessObjectWithSelect changeRequestBusinessObjectSelect = relWithSel.getTarget();
				String changeRequestId = changeRequestBusinessObjectSelect.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
				_log.trace("physicalid : {}", changeRequestId);

				String changeRequestPolicy = changeRequestBusinessObjectSelect.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
				_log.trace("policy : {}", changeRequestPolicy);

				String changeRequestCurrent = changeRequestBusinessObjectSelect.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
				_log.trace("current : {}", changeRequestCurrent);

				String kindOfChangeRequest = changeRequestBusinessObjectSelect.getSelectData(kindOfChangeRequestExpression.toString());
				_log.trace("kindOfChangeRequest : {}", kindOfChangeRequest);


				// Change Requests are collected whatever their own state, including a cancelled
				// one at level 1. Only non-request objects in their Cancelled state switch the
				// filter on. For example, a cancelled analysis at level 1 hides the request under
				// it at level 2.
				if (kindOfChangeRequest != null && kindOfChangeRequest.equalsIgnoreCase("TRUE")) {
					implementedChangeRequests.add(changeRequestId);
				} else if(changeRequestCurrent != null && changeRequestCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", changeRequestPolicy, "state_Cancelled"))) {

					filter = true;
				}
			}

		} finally {
			if (expItr != null) {
				expItr.close();
			}
		}

		// The set gives distinct physical ids. A request reached twice is listed once.
		return implementedChangeRequests;
	}


	/**
	 * Walks from a Change Request to its implementing changes through implementation and analysis
	 * links, two levels deep in the "from" direction, and adds errors to the report for Change
	 * Orders and Change Actions that are not finished. Analyses in their Cancelled state hide the
	 * changes beneath them.
	 */
	public static void checkImplementingChangesCompleteOrCancelledCR(Context context, String implementedCRId, ECMReport report) throws Exception {

		_log.trace("checkImplementingChangesCompleteOrCancelledCR start, id: {}", implementedCRId);


		// implementedCRId is used as an object id for the expansion root.
		BusinessObject implementedChangeRequestBO = new BusinessObject(implementedCRId);
		StringBuffer kindOfChangeActionExpression = new StringBuffer();
		kindOfChangeActionExpression.append("type.kindof[");
		kindOfChangeActionExpression.append(PLMJUnifiedChangeUtils.getType_ChangeAction(context));
		kindOfChangeActionExpression.append("]");

		StringBuffer kindOfChangeOrderExpression = new StringBuffer();
		kindOfChangeOrderExpression.append("type.kindof[");
		kindOfChangeOrderExpression.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
		kindOfChangeOrderExpression.append("]");

		StringBuffer kindOfChangeAnalysisExpression = new StringBuffer();
		kindOfChangeAnalysisExpression.append("type.kindof[");
		kindOfChangeAnalysisExpression.append(PLMJUnifiedChangeUtils.getType_AbstractChangeAnalysis(context));
		kindOfChangeAnalysisExpression.append("]");

		// Physical id, state, policy and the three kind tests are read for every object on the
		// expansion, so the loop can dispatch without further queries.
		StringList selectables = new StringList();
		selectables.add(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		selectables.add(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
		selectables.add(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
		selectables.add(kindOfChangeActionExpression.toString());
		selectables.add(kindOfChangeOrderExpression.toString());
		selectables.add(kindOfChangeAnalysisExpression.toString());

		StringBuffer expandPattern = new StringBuffer();
		expandPattern.append(PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context));
		expandPattern.append(",");
		expandPattern.append(PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context));

		// The expansion goes two levels in the "from" direction, so changes under an analysis of
		// the request are checked too.
		ExpandParams params = ExpandParams.getParams();
		params.setRelPattern(expandPattern.toString());
		params.setTypePattern("*");
		params.setBusSelects(selectables);
		params.setRelSelects(new StringList());
		params.setGetTo(false);
		// This direction is the reverse of retrieveImplementedChangeRequests, which walks from a
		// change up to its requests.
		params.setGetFrom(true);
		params.setRecurse((short) 2);  
		params.setObjWhere("");
		params.setRelWhere("");
		params.setLimit((short) 0);
		params.setCheckHidden(false);
		params.setPreventDuplicates(true);
		params.setPageSize((short) 1024);

		ExpansionIterator expItr = null;

		try {
			expItr = implementedChangeRequestBO.getExpansionIterator(context, params);

			// The branch-skip flag works as in retrieveImplementedChangeRequests: a level-1 entry
			// resets it, and deeper entries are dropped while it is set.
			boolean filter = false;
			while (expItr != null && expItr.hasNext()) {

				RelationshipWithSelect relWithSel = (RelationshipWithSelect) expItr.next();

				int expansionLevel = relWithSel.getLevel();
				_log.trace("Processing new object, ignoreBranch:{}, level:{}", filter, expansionLevel);

				// This relies on the children of a level-1 object following it directly in the
				// expansion order.
				if(expansionLevel == 1) {
					filter = false;
				} else if (filter) {
					continue;
				}

				// The kind tests are read as TRUE or FALSE strings from the target object.
				BusinessObjectWithSelect implementingChangeBusinessObjectSelect = relWithSel.getTarget();
				String isKindOfCA = implementingChangeBusinessObjectSelect.getSelectData(kindOfChangeActionExpression.toString());
				_log.trace("kindOfChangeAction {}", isKindOfCA);

				String isKindOfCO = implementingChangeBusinessObjectSelect.getSelectData(kindOfChangeOrderExpression.toString());
				_log.trace("kindOfChangeOrder {}", isKindOfCO);

				String isKindOfCHA = implementingChangeBusinessObjectSelect.getSelectData(kindOfChangeAnalysisExpression.toString());
				_log.trace("kindOfChangeAnalysis {}", isKindOfCHA);


				// The kinds are tested in the order Change Order, Change Action, analysis. An
				// object matching more than one is handled by the first branch only.
				if (isKindOfCO != null && isKindOfCO.equalsIgnoreCase("TRUE")) { // check CO state
					checkCOStateCompleteOrCancelled(context, implementingChangeBusinessObjectSelect, report);
				} else if (isKindOfCA != null && isKindOfCA.equalsIgnoreCase("TRUE")) { // check CA state
					checkCAStateCompleteOrCancelled(context, implementingChangeBusinessObjectSelect, report);
				} else if (isKindOfCHA != null && isKindOfCHA.equalsIgnoreCase("TRUE")) {
					// skipping the state check of the CHA if is cancelled and skip the branch (filter)

					String strChaCurrent = implementingChangeBusinessObjectSelect.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
					_log.trace("current  is : {}", strChaCurrent);

					String strChaPolicy = implementingChangeBusinessObjectSelect.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
					_log.trace("policy  is : {}", strChaPolicy);				

					// Only a cancelled analysis sets the filter. An analysis in any other state
					// lets its level-2 children be checked.
					if(strChaCurrent != null && strChaPolicy != null && strChaCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", strChaPolicy, "state_Cancelled"))) {
						filter = true;
					}
				}
			}

		} finally {
			if (expItr != null) {
				expItr.close();
			}
		}

		_log.trace("checkImplementingChangesCompleteOrCancelledCR end, id: {}", implementedCRId);

	}

	/**
	 * Adds a report error for a Change Order that is neither Cancelled nor at or beyond its
	 * Complete state. The checks rely on the physical id, current state and policy already present
	 * in the passed row.
	 */
	public static void checkCOStateCompleteOrCancelled(Context context, BusinessObjectWithSelect implementingChangeBusinessObjectSelect, ECMReport report) throws Exception {

		_log.trace("checkCOStateCompleteOrCancelled start");

		//change order target
		String implementingChangeCOPid = implementingChangeBusinessObjectSelect.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		_log.trace("implementingChangeCOPid  is : {}", implementingChangeCOPid);

		String implementingChangeCOCurrent = implementingChangeBusinessObjectSelect.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
		_log.trace("implementingChangeCOCurrent  is : {}", implementingChangeCOCurrent);

		String implementingChangeCOPolicy = implementingChangeBusinessObjectSelect.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
		_log.trace("implementingChangeCOPolicy : {}", implementingChangeCOPolicy);

		// The Cancelled and Complete state names are resolved through the row's policy using the
		// shared state constants.
		String implementingChangeCOStateCancelled = PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.POLICY_SELECTABLE, implementingChangeCOPolicy, PLMJUnifiedChangeConstants.STATE_CANCELLED);
		_log.trace("implementingChangeCOStateCancelled is : {}", implementingChangeCOStateCancelled);

		String implementingChangeCOStateComplete = PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.POLICY_SELECTABLE, implementingChangeCOPolicy, PLMJUnifiedChangeConstants.STATE_COMPLETE);
		_log.trace("implementingChangeCOStateComplete is : {}", implementingChangeCOStateComplete);

		// nothing to report if cancelled
		if (implementingChangeCOCurrent.equals(implementingChangeCOStateCancelled)) {
			return;
		}

		// A cancelled order returns before any graph is built. Otherwise the order's position is
		// compared with Complete on its policy graph.
		MaturityGraph implementingChangeCOGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, implementingChangeCOPolicy);

		int implementingChangeCOStateIndex = implementingChangeCOGraph.getStateIndexOnPolicy(context, implementingChangeCOCurrent);
		_log.trace("currentIndex is : {}", implementingChangeCOStateIndex);

		int implementingChangeCOStateCompleteIndex = implementingChangeCOGraph.getStateIndexOnPolicy(context, implementingChangeCOStateComplete);
		_log.trace("completeIndex is : {}", implementingChangeCOStateCompleteIndex);

		// Only a position strictly below Complete produces an error. For example, with Complete at
		// 5, an order at 5 or 6 passes and one at 4 is reported.
		if (implementingChangeCOStateIndex < implementingChangeCOStateCompleteIndex) {
			// The notice text is built from the order's id, with its type, name and revision
			// filled in by getFormattedNoticeFromObjectId.
			String formattedNotice = getFormattedNoticeFromObjectId(context, implementingChangeCOPid, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.ChangeRequestService.Notice.ImplementingChangeNotCompleteOrCancelled");
			report.addError(formattedNotice);
		}

		_log.trace("checkCOStateCompleteOrCancelled end");
	}

	/**
	 * Adds a report error for a Change Action whose current state is neither exactly Cancelled nor
	 * exactly Complete. Unlike the Change Order check, this uses name equality, not graph
	 * positions, so any other state, including one after Complete, is reported.
	 */
	public static void checkCAStateCompleteOrCancelled(Context context, BusinessObjectWithSelect implementingChangeBusinessObjectSelect, ECMReport report) throws Exception {

		_log.trace("checkCAStateCompleteOrCancelled start");
		//change action target

		String implementingChangeCAPid = implementingChangeBusinessObjectSelect.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		_log.trace("implementingChangeCAPid  is : {}", implementingChangeCAPid);

		String implementingChangeCACurrent = implementingChangeBusinessObjectSelect.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
		_log.trace("implementingChangeCACurrent  is : {}", implementingChangeCACurrent);

		String implementingChangeCAPolicy = implementingChangeBusinessObjectSelect.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
		_log.trace("implementingChangeCAPolicy  is : {}", implementingChangeCAPolicy);

		// State names are resolved from the action's policy with the same constants as the order
		// check.
		String implementingChangeCAStateCancelled = PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.POLICY_SELECTABLE, implementingChangeCAPolicy, PLMJUnifiedChangeConstants.STATE_CANCELLED);
		_log.trace("implementingChangeCAStateCancelled is : {}", implementingChangeCAStateCancelled);

		String implementingChangeCAStateComplete = PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.POLICY_SELECTABLE, implementingChangeCAPolicy, PLMJUnifiedChangeConstants.STATE_COMPLETE);
		_log.trace("implementingChangeCAStateComplete is : {}", implementingChangeCAStateComplete);

		// nothing to report if cancelled or complete
		if (implementingChangeCACurrent.equals(implementingChangeCAStateCancelled) || implementingChangeCACurrent.equals(implementingChangeCAStateComplete)) {
			return;
		}

		// The error uses the same resource key as the Change Order check, so both kinds produce
		// the same message text.
		String formattedNotice = getFormattedNoticeFromObjectId(context, implementingChangeCAPid, "emxEnterpriseChangeMgtStringResource",
				"UnifiedChangeMgt.ChangeRequestService.Notice.ImplementingChangeNotCompleteOrCancelled");
		report.addError(formattedNotice);


		_log.trace("checkCAStateCompleteOrCancelled end");

	}

	/**
	 * 
	 * Reports an error for each Change Request implemented by the given change that is not yet Approved.
	 * 
	 * @param context
	 * @param physicalId
	 * @param ecmReport
	 * @throws Exception
	 */
	public static void checkImplementedChangeRequestApproved(Context context, String physicalId, ECMReport ecmReport) throws Exception {


		_log.trace("checkImplementedChangeRequestApproved start : {}", physicalId);


		// Finds every Change Request this change implements, directly or through an analysis.
		Set<String> implementedChangeRequests = retrieveImplementedChangeRequests(context, physicalId);

		// can transition if there are no implemented changes
		if(implementedChangeRequests == null || implementedChangeRequests.isEmpty()) {
			return;
		}

		// STATE_APPROVED is a symbolic name. checkChangeObjectBeforeMaturityState maps it to each
		// request's own policy.
		String approvedState = PLMJUnifiedChangeConstants.STATE_APPROVED;

		for(String changeRequestId: implementedChangeRequests) {

			// Each request still before its Approved state adds one error, so a change
			// implementing three unapproved requests gets three entries.
			if(checkChangeObjectBeforeMaturityState(context, changeRequestId, approvedState)) {
				String noticeMsg = getFormattedNoticeFromChangeObjectId(context, changeRequestId, "emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.ChangeCommon.Notice.ChangeRequestAfterApproved");
				_log.trace(noticeMsg);
				ecmReport.addError(noticeMsg);
			}
		}

		_log.trace("checkImplementedChangeRequestApproved end : {}", physicalId);
	}

	/**
	 * Compares the current maturity state of the object with the given target state of its policy
	 * 
	 * @param context
	 * @param id
	 * @param targetMaturityState
	 * @return true if the current maturity state is before the targeted one
	 * @throws Exception
	 */
	public static boolean checkChangeObjectBeforeMaturityState(Context context, String id, String targetMaturityState) throws Exception {

		_log.trace("checkChangeObjectBeforeMaturityState start : {}", id);

		String physicalIdSelectable = PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE;
		String policySelectable = PLMJUnifiedChangeConstants.POLICY_SELECTABLE;
		String currentSelectable = PLMJUnifiedChangeConstants.CURRENT_SELECTABLE;

		StringList selectables = new StringList();
		selectables.add(physicalIdSelectable);
		selectables.add(policySelectable);
		selectables.add(currentSelectable);

		// physicalid, policy and current state are read in one select on the object given by id.
		matrix.db.BusinessObjectWithSelect boSel = new BusinessObject(id).select(context, selectables, false);

		String objectPhysicalId = boSel.getSelectData(physicalIdSelectable);
		_log.trace("physicalId : {}", objectPhysicalId);

		String objectPolicy = boSel.getSelectData(policySelectable);
		_log.trace("policy : {}", objectPolicy);

		String objectCurrent = boSel.getSelectData(currentSelectable);
		_log.trace("current : {}", objectCurrent);

		// The target state is given symbolically and resolved through the object's policy before
		// it is looked up on the graph.
		MaturityGraph changeObjectGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, objectPolicy);
		// If the target state is not on the graph, its index is -1 and no current index can be
		// below it, so the method returns false.
		int targetMaturityIndex = changeObjectGraph.getStateIndexOnPolicy(context, PropertyUtil.getSchemaProperty(context, "policy", objectPolicy, targetMaturityState));
		_log.trace("targetStateIndex  is : {}", targetMaturityIndex);

		int objectCurrentIndex = changeObjectGraph.getStateIndexOnPolicy(context, objectCurrent);
		_log.trace("objectCurrentIndex  is : {}", objectCurrentIndex);

		_log.trace("checkChangeObjectBeforeMaturityState end : {}", id);

		// The test is strict. For example, with Approved at 3, an object at 2 returns true and one
		// at 3 returns false. An unknown current state (-1) counts as before any target that was
		// found.
		if (objectCurrentIndex < targetMaturityIndex) {
			return true;
		}

		return false;

	}

	/**
	 * Sends notification CR's CHANGE_COORDINATOR and OWNER users
	 * @param context
	 * @param physicalId
	 * @throws Exception
	 */
	public static void sendChangeRequestImplementedChangeNotification(Context context, String physicalId) throws Exception {

		_log.trace("sendChangeRequestImplementedChangeNotification start, id: {}", physicalId);

		BusinessObject changeRequestBO = new BusinessObject(physicalId);

		StringList selectables = new StringList();
		selectables.add(PLMJUnifiedChangeConstants.OWNER_SELECTABLE);
		selectables.add(PLMJUnifiedChangeConstants.CHANGE_COORDINATOR_SELECTABLE);

		// Owner and change coordinator are read in one select. The coordinator select is a single
		// value, so only one coordinator name is used.
		BusinessObjectWithSelect changeRequestWithSelect = changeRequestBO.select(context, selectables);

		String crOwner = changeRequestWithSelect.getSelectData(PLMJUnifiedChangeConstants.OWNER_SELECTABLE);
		_log.trace("crOwner {}", crOwner);

		String crCoordinator = changeRequestWithSelect.getSelectData(PLMJUnifiedChangeConstants.CHANGE_COORDINATOR_SELECTABLE);
		_log.trace("crCoordinator {}", crCoordinator);

		// The set collapses owner and coordinator into one recipient when they are the same
		// person.
		Set<String> notifyPersons = new HashSet<>();
		notifyPersons.add(crOwner);
		notifyPersons.add(crCoordinator);

		// The notice is sent on the Change Request object itself.
		ChangeRequest3DNotificationServices.sendCRChangeImplementationsCompletedNotification(context, changeRequestBO, new ArrayList<>(notifyPersons));

		_log.trace("sendChangeRequestImplementedChangeNotification end, id: {}", physicalId);

	}

	/**
	 * Returns a formatted notice for a targeted resource from objectId
	 * 
	 * 
	 * @param matrixContext
	 * @param objectId
	 * @param resourceStringFile
	 * @param keyValue
	 * @return
	 */
	public static String getFormattedNoticeFromObjectId(Context matrixContext, String objectId, String resourceStringFile, String keyValue) throws Exception {

		// Passes null keys and values, so the notice carries only the type, name and revision
		// slots.
		return getFormattedNoticeFromObjectId(matrixContext, objectId, resourceStringFile, keyValue, null, null);
	}

	/**
	 * Returns a formatted notice for a targeted resource from objectId a list of keys and values
	 * 
	 * 
	 * @param matrixContext
	 * @param objectId
	 * @param resourceStringFile
	 * @param keyValue
	 * @param keys
	 * @param values
	 * @return
	 */
	public static String getFormattedNoticeFromObjectId(Context matrixContext, String objectId, String resourceStringFile, String keyValue, List<String> keys, List<String> values)
			throws Exception {

		_log.trace("Starting getFormattedNoticeFromObjectId with input : {}, {}, {}, {}, {}", objectId, resourceStringFile, keyValue, keys, values);

		boolean isExternalExecution = false;

		if (isExternalExecution) {
			return MessageUtil.getMessage(matrixContext, objectId, keyValue,  null, null, matrixContext.getLocale(), resourceStringFile);
		}

		String[] stringResourceKeyValueList = null;
		String[] stringResourceKeyValueItemValues = null;

		// Extra key/value pairs are used only when both lists are present, the same size and not
		// empty. Otherwise they are ignored without error.
		if (keys != null && values != null && keys.size() == values.size() && !keys.isEmpty()) {

			// Slots 0 to 2 are reserved for type, name and revision, filled below. Caller pairs
			// start at index 3. For example, three keys produce six-slot arrays with the keys at
			// 3, 4 and 5.
			int defaultKeysLenght = 3;

			// allocate the arrays size with an extra 3 slots
			stringResourceKeyValueList = new String[defaultKeysLenght + keys.size()];
			// Both arrays get the same length, so keys and values stay aligned by index.
			stringResourceKeyValueItemValues = new String[defaultKeysLenght + values.size()];

			// i runs over the shifted slots, and the source index is i minus 3.
			for (int i = defaultKeysLenght; i < keys.size() + defaultKeysLenght; i++) {

				stringResourceKeyValueList[i] = keys.get(i - defaultKeysLenght);
				stringResourceKeyValueItemValues[i] = values.get(i - defaultKeysLenght);

			}

		} else {

			// allocate the arrays size
			stringResourceKeyValueList = new String[3];
			stringResourceKeyValueItemValues = new String[3];

		}

		// objectId is used as an object id, so a relationship id is not valid here.
		// getFormattedNoticeFromRelId handles relationships.
		BusinessObject boChange = new BusinessObject(objectId);

		StringList listSelectables = new StringList();

		// Several name sources are read so the best available display name can be chosen below.
		String SELECT_DOMAINCONSTANT_TITLE = "title";
		String SELECT_TYPE_ATTRIBUTE_TITLE = "attribute[Title]";
		String SELECT_PLMINSTANCE_ATTRIBUTE_VNAME = "attribute[PLMEntity.V_Name]";
		String SELECT_PLMINSTANCE_ATTRIBUTE_PLM_EXTERNALID = "attribute[PLMEntity.PLM_ExternalID]";
		String SELECT_DOMAINCONSTANT_TYPE = "type";
		String SELECT_DOMAINCONSTANT_NAME = "name";
		String SELECT_DOMAINCONSTANT_REVISION = "revision";


		listSelectables.add(SELECT_DOMAINCONSTANT_TYPE);
		listSelectables.add(SELECT_DOMAINCONSTANT_TITLE);
		listSelectables.add(SELECT_TYPE_ATTRIBUTE_TITLE);
		listSelectables.add(SELECT_PLMINSTANCE_ATTRIBUTE_VNAME);
		listSelectables.add(SELECT_PLMINSTANCE_ATTRIBUTE_PLM_EXTERNALID);
		listSelectables.add(SELECT_DOMAINCONSTANT_NAME);
		listSelectables.add(SELECT_DOMAINCONSTANT_REVISION);


		// For an object that does not exist, or that the context does not report as existing, the
		// three reserved slots are filled with "Denied". Any caller extras are still passed to the
		// message.
		if (!boChange.exists(matrixContext)) {

			// The reserved keys must be filled before the message call, because the message lookup
			// reads keys and values pairwise.
			stringResourceKeyValueList[0] = SELECT_DOMAINCONSTANT_TYPE;
			stringResourceKeyValueList[1] = SELECT_DOMAINCONSTANT_NAME;
			stringResourceKeyValueList[2] = SELECT_DOMAINCONSTANT_REVISION;

			stringResourceKeyValueItemValues[0] = "Denied";
			stringResourceKeyValueItemValues[1] = "Denied";
			stringResourceKeyValueItemValues[2] = "Denied";

			String formattedNotice = MessageUtil.getMessage(matrixContext, objectId, keyValue, stringResourceKeyValueList, stringResourceKeyValueItemValues, null,
					matrixContext.getLocale(), resourceStringFile);
			return formattedNotice;

		}

		// The existence check runs before this select.
		BusinessObjectWithSelect boSel = boChange.select(matrixContext, listSelectables);

		String objectType = boSel.getSelectData(SELECT_DOMAINCONSTANT_TYPE);
		_log.trace("type : {}", objectType);

		String objectName = boSel.getSelectData(SELECT_DOMAINCONSTANT_NAME);
		_log.trace("name : {}", objectName);

		String objectRevision = boSel.getSelectData(SELECT_DOMAINCONSTANT_REVISION);
		_log.trace("revision : {}", objectRevision);

		String attributeTitleTitle = boSel.getSelectData(SELECT_DOMAINCONSTANT_TITLE);
		_log.trace("title : {}", attributeTitleTitle);

		String titleAttributeName = boSel.getSelectData(SELECT_TYPE_ATTRIBUTE_TITLE);
		_log.trace("attributeTitle : {}", titleAttributeName);

		String attributeVName = boSel.getSelectData(SELECT_PLMINSTANCE_ATTRIBUTE_VNAME);
		_log.trace("attributeVName : {}", attributeVName);

		String attributePLMExternalId = boSel.getSelectData(SELECT_PLMINSTANCE_ATTRIBUTE_PLM_EXTERNALID);
		_log.trace("attributePLMExternalId : {}", attributePLMExternalId);

		// Each displayed value starts as "Denied" and is replaced only by a readable value.
		String typeValue = "Denied";
		String nameValue = "Denied";
		String revisionValue = "Denied";

		// The type is localized for the session language. If the translation is null, empty or
		// still contains "emxFramework" (an unresolved key), the raw type name is used instead.
		if (objectType != null && !objectType.equals("#DENIED!")) {
			String strTypeNLS = EnoviaResourceBundle.getTypeI18NString(matrixContext, objectType, matrixContext.getSession().getLanguage());
			if (strTypeNLS == null || strTypeNLS.isEmpty() || strTypeNLS.contains("emxFramework"))
				typeValue = objectType;
			else
				typeValue = strTypeNLS;
		}

		// The display name is taken from the first source that is non-null, non-empty and not
		// "#DENIED!", in this order: title, Title attribute, V_Name, PLM_ExternalID, then name.
		if (attributeTitleTitle != null && !attributeTitleTitle.isEmpty() && !attributeTitleTitle.equals("#DENIED!")) {
			nameValue = attributeTitleTitle;
		} else if (titleAttributeName != null && !titleAttributeName.isEmpty() && !titleAttributeName.equals("#DENIED!")) {
			nameValue = titleAttributeName;
		} else if (attributeVName != null && !attributeVName.isEmpty() && !attributeVName.equals("#DENIED!")) {
			nameValue = attributeVName;
		} else if (attributePLMExternalId != null && !attributePLMExternalId.isEmpty() && !attributePLMExternalId.equals("#DENIED!")) {
			nameValue = attributePLMExternalId;
		} else if (objectName != null && !objectName.isEmpty() && !objectName.equals("#DENIED!")) {
			nameValue = objectName;
		}

		// A revision is accepted when it is not "#DENIED!". An empty revision string is kept as
		// is.
		if (objectRevision != null && !objectRevision.equals("#DENIED!"))
			revisionValue = objectRevision;

		// The reserved keys are written last, after any caller pairs already in slots 3 and up.
		stringResourceKeyValueList[0] = SELECT_DOMAINCONSTANT_TYPE;
		stringResourceKeyValueList[1] = SELECT_DOMAINCONSTANT_NAME;
		stringResourceKeyValueList[2] = SELECT_DOMAINCONSTANT_REVISION;

		stringResourceKeyValueItemValues[0] = typeValue;
		stringResourceKeyValueItemValues[1] = nameValue;
		stringResourceKeyValueItemValues[2] = revisionValue;

		// The message is resolved from resourceStringFile for the context locale, with the
		// key/value arrays as substitutions.
		String formattedNotice = getFormattedNoticeFromKeyValues(matrixContext, objectId, resourceStringFile, keyValue, stringResourceKeyValueList, stringResourceKeyValueItemValues);

		_log.trace("ret : {}", formattedNotice);
		return formattedNotice;

	}

	/**
	 * Returns a formatted notice concatenating a list of keys and values
	 * 
	 * @param matrixContext
	 * @param objectId
	 * @param resourceStringFile
	 * @param keyValue
	 * @param stringResourceKeyValueList
	 * @param stringResourceKeyValueItemValues
	 * @return
	 * @throws Exception
	 */
	public static String getFormattedNoticeFromKeyValues(Context matrixContext, String objectId, String resourceStringFile, String keyValue, String[] stringResourceKeyValueList,
			String[] stringResourceKeyValueItemValues) throws Exception {

		// A thin wrapper over MessageUtil.getMessage that passes the context locale and a null for
		// the argument before it. Both arrays must have the same length and order.
		String formattedNotice = MessageUtil.getMessage(matrixContext, objectId, keyValue, stringResourceKeyValueList, stringResourceKeyValueItemValues, null, matrixContext.getLocale(),
				resourceStringFile);

		return formattedNotice;
	}

	/**
	 * Promotes the governing Change Order of the given Change Action or Break Down Item to its In Approval state
	 * when all its other governed changes are Approved or further (Cancelled and Postprocess ones being ignored).
	 * 
	 * @param context
	 * @param sourceCAOrChangeBOId
	 * 			  => ChangeAction or Break Down Item ID
	 * @throws Exception
	 */
	public static void promoteGoverningChangeIfCurrentIsLast(Context context, String sourceCAOrChangeBOId)throws Exception{

		_log.trace("promoteGoverningChangeIfCurrentIsLast starts for : {}", sourceCAOrChangeBOId);

		try{

			// A context is pushed here and popped in finally, so the queries and promotions below
			// run under the pushed user, not the caller. The pop still happens on the early
			// returns.
			ContextUtil.pushContext(context, null, null, null);

			// The kind tests yield TRUE or FALSE and tell whether the source is a Change Action or
			// a Change Order.
			StringBuffer isKindOfCAExpressionDB = new StringBuffer();
			isKindOfCAExpressionDB.append("type.kindof[");
			isKindOfCAExpressionDB.append(PLMJUnifiedChangeUtils.getType_ChangeAction(context));
			isKindOfCAExpressionDB.append("]");

			StringBuffer isKindOfCOExpressionDB = new StringBuffer();
			isKindOfCOExpressionDB.append("type.kindof[");
			isKindOfCOExpressionDB.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
			isKindOfCOExpressionDB.append("]");

			// The CA completion exception attribute holds "Postprocess" for changes in the
			// exception state, which the checks below look for.
			StringBuffer isOnExceptionStateExpressionDB = new StringBuffer();
			isOnExceptionStateExpressionDB.append("attribute[");
			isOnExceptionStateExpressionDB.append(PLMJUnifiedChangeUtils.getAttribute_CACompletionException(context));
			isOnExceptionStateExpressionDB.append("]");

			// first-level objects (connected with CA/BreakDown)
			StringBuffer fatherPerBreakDownPhysicalIdExpressionDB = new StringBuffer();
			// The father through a breakdown is the Change Order that points to the source through
			// the Change Order relationship. Its id, policy, state, type, name, revision and
			// description are read in the same select.
			fatherPerBreakDownPhysicalIdExpressionDB.append("to[");
			fatherPerBreakDownPhysicalIdExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ChangeOrder(context));
			fatherPerBreakDownPhysicalIdExpressionDB.append("].from[");
			fatherPerBreakDownPhysicalIdExpressionDB.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
			fatherPerBreakDownPhysicalIdExpressionDB.append("].physicalid");

			StringBuffer fatherPerBreakDownPolicyExpressionDB = new StringBuffer();
			fatherPerBreakDownPolicyExpressionDB.append("to[");
			fatherPerBreakDownPolicyExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ChangeOrder(context));
			fatherPerBreakDownPolicyExpressionDB.append("].from[");
			fatherPerBreakDownPolicyExpressionDB.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
			fatherPerBreakDownPolicyExpressionDB.append("].policy");

			StringBuffer fatherPerBreakDownCurrentExpressionDB = new StringBuffer();
			fatherPerBreakDownCurrentExpressionDB.append("to[");
			fatherPerBreakDownCurrentExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ChangeOrder(context));
			fatherPerBreakDownCurrentExpressionDB.append("].from[");
			fatherPerBreakDownCurrentExpressionDB.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
			fatherPerBreakDownCurrentExpressionDB.append("].current");

			StringBuffer fatherPerBreakDownTypeExpressionDB = new StringBuffer();
			fatherPerBreakDownTypeExpressionDB.append("to[");
			fatherPerBreakDownTypeExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ChangeOrder(context));
			fatherPerBreakDownTypeExpressionDB.append("].from[");
			fatherPerBreakDownTypeExpressionDB.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
			fatherPerBreakDownTypeExpressionDB.append("].type");

			StringBuffer fatherPerBreakDownNameExpressionDB = new StringBuffer();
			fatherPerBreakDownNameExpressionDB.append("to[");
			fatherPerBreakDownNameExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ChangeOrder(context));
			fatherPerBreakDownNameExpressionDB.append("].from[");
			fatherPerBreakDownNameExpressionDB.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
			fatherPerBreakDownNameExpressionDB.append("].name");

			StringBuffer fatherPerBreakDownRevisionExpressionDB = new StringBuffer();
			fatherPerBreakDownRevisionExpressionDB.append("to[");
			fatherPerBreakDownRevisionExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ChangeOrder(context));
			fatherPerBreakDownRevisionExpressionDB.append("].from[");
			fatherPerBreakDownRevisionExpressionDB.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
			fatherPerBreakDownRevisionExpressionDB.append("].revision");

			StringBuffer fatherPerBreakDownDescriptionExpressionDB = new StringBuffer();
			fatherPerBreakDownDescriptionExpressionDB.append("to[");
			fatherPerBreakDownDescriptionExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ChangeOrder(context));
			fatherPerBreakDownDescriptionExpressionDB.append("].from[");
			fatherPerBreakDownDescriptionExpressionDB.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
			fatherPerBreakDownDescriptionExpressionDB.append("].description");

			// The routes attached to that father through Object Route links are read as three
			// parallel lists: route policy, route state, and the base state stored on the link.
			StringBuffer fatherPerBreakDownRoutePolicyExpressionDB = new StringBuffer();
			fatherPerBreakDownRoutePolicyExpressionDB.append("to[");
			fatherPerBreakDownRoutePolicyExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ChangeOrder(context));
			fatherPerBreakDownRoutePolicyExpressionDB.append("].from[");
			fatherPerBreakDownRoutePolicyExpressionDB.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
			fatherPerBreakDownRoutePolicyExpressionDB.append("].from[");
			fatherPerBreakDownRoutePolicyExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ObjectRoute(context));
			fatherPerBreakDownRoutePolicyExpressionDB.append("].to[");
			fatherPerBreakDownRoutePolicyExpressionDB.append(PropertyUtil.getSchemaProperty(context, "type_Route"));
			fatherPerBreakDownRoutePolicyExpressionDB.append("].policy");

			StringBuffer fatherPerBreakDownRouteCurrentExpressionDB = new StringBuffer();
			fatherPerBreakDownRouteCurrentExpressionDB.append("to[");
			fatherPerBreakDownRouteCurrentExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ChangeOrder(context));
			fatherPerBreakDownRouteCurrentExpressionDB.append("].from[");
			fatherPerBreakDownRouteCurrentExpressionDB.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
			fatherPerBreakDownRouteCurrentExpressionDB.append("].from[");
			fatherPerBreakDownRouteCurrentExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ObjectRoute(context));
			fatherPerBreakDownRouteCurrentExpressionDB.append("].to[");
			fatherPerBreakDownRouteCurrentExpressionDB.append(PropertyUtil.getSchemaProperty(context, "type_Route"));
			fatherPerBreakDownRouteCurrentExpressionDB.append("].current");

			// The route base state is read from the Object Route link attribute. It holds a
			// symbolic state name of the father's policy.
			StringBuffer fatherPerBreakDownRouteBaseStateExpressionDB = new StringBuffer();
			fatherPerBreakDownRouteBaseStateExpressionDB.append("to[");
			fatherPerBreakDownRouteBaseStateExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ChangeOrder(context));
			fatherPerBreakDownRouteBaseStateExpressionDB.append("].from[");
			fatherPerBreakDownRouteBaseStateExpressionDB.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
			fatherPerBreakDownRouteBaseStateExpressionDB.append("].from[");
			fatherPerBreakDownRouteBaseStateExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ObjectRoute(context));
			fatherPerBreakDownRouteBaseStateExpressionDB.append("].attribute[");
			fatherPerBreakDownRouteBaseStateExpressionDB.append(PropertyUtil.getSchemaProperty(context, "attribute_RouteBaseState"));
			fatherPerBreakDownRouteBaseStateExpressionDB.append("]");

			// first-level objects
			StringBuffer fatherPerChangeActionPhysicalIdExpressionDB = new StringBuffer();
			// The father through a Change Action link is also a Change Order, reached through the
			// Change Action relationship, with the same set of values read.
			fatherPerChangeActionPhysicalIdExpressionDB.append("to[");
			fatherPerChangeActionPhysicalIdExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ChangeAction(context));
			fatherPerChangeActionPhysicalIdExpressionDB.append("].from[");
			fatherPerChangeActionPhysicalIdExpressionDB.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
			fatherPerChangeActionPhysicalIdExpressionDB.append("].physicalid");

			StringBuffer fatherPerChangeActionPolicyExpressionDB = new StringBuffer();
			fatherPerChangeActionPolicyExpressionDB.append("to[");
			fatherPerChangeActionPolicyExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ChangeAction(context));
			fatherPerChangeActionPolicyExpressionDB.append("].from[");
			fatherPerChangeActionPolicyExpressionDB.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
			fatherPerChangeActionPolicyExpressionDB.append("].policy");

			StringBuffer fatherPerChangeActionCurrentExpressionDB = new StringBuffer();
			fatherPerChangeActionCurrentExpressionDB.append("to[");
			fatherPerChangeActionCurrentExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ChangeAction(context));
			fatherPerChangeActionCurrentExpressionDB.append("].from[");
			fatherPerChangeActionCurrentExpressionDB.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
			fatherPerChangeActionCurrentExpressionDB.append("].current");

			StringBuffer fatherPerChangeActionTypeExpressionDB = new StringBuffer();
			fatherPerChangeActionTypeExpressionDB.append("to[");
			fatherPerChangeActionTypeExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ChangeAction(context));
			fatherPerChangeActionTypeExpressionDB.append("].from[");
			fatherPerChangeActionTypeExpressionDB.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
			fatherPerChangeActionTypeExpressionDB.append("].type");

			StringBuffer fatherPerChangeActionNameExpressionDB = new StringBuffer();
			fatherPerChangeActionNameExpressionDB.append("to[");
			fatherPerChangeActionNameExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ChangeAction(context));
			fatherPerChangeActionNameExpressionDB.append("].from[");
			fatherPerChangeActionNameExpressionDB.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
			fatherPerChangeActionNameExpressionDB.append("].name");

			StringBuffer fatherPerChangeActionRevisionExpressionDB = new StringBuffer();
			fatherPerChangeActionRevisionExpressionDB.append("to[");
			fatherPerChangeActionRevisionExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ChangeAction(context));
			fatherPerChangeActionRevisionExpressionDB.append("].from[");
			fatherPerChangeActionRevisionExpressionDB.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
			fatherPerChangeActionRevisionExpressionDB.append("].revision");

			StringBuffer fatherPerChangeActionDescriptionExpressionDB = new StringBuffer();
			fatherPerChangeActionDescriptionExpressionDB.append("to[");
			fatherPerChangeActionDescriptionExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ChangeAction(context));
			fatherPerChangeActionDescriptionExpressionDB.append("].from[");
			fatherPerChangeActionDescriptionExpressionDB.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
			fatherPerChangeActionDescriptionExpressionDB.append("].description");

			StringBuffer fatherPerChangeActionRoutePolicyExpressionDB = new StringBuffer();
			fatherPerChangeActionRoutePolicyExpressionDB.append("to[");
			fatherPerChangeActionRoutePolicyExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ChangeAction(context));
			fatherPerChangeActionRoutePolicyExpressionDB.append("].from[");
			fatherPerChangeActionRoutePolicyExpressionDB.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
			fatherPerChangeActionRoutePolicyExpressionDB.append("].from[");
			fatherPerChangeActionRoutePolicyExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ObjectRoute(context));
			fatherPerChangeActionRoutePolicyExpressionDB.append("].to[");
			fatherPerChangeActionRoutePolicyExpressionDB.append(PropertyUtil.getSchemaProperty(context, "type_Route"));
			fatherPerChangeActionRoutePolicyExpressionDB.append("].policy");

			StringBuffer fatherPerChangeActionRouteCurrentExpressionDB = new StringBuffer();
			fatherPerChangeActionRouteCurrentExpressionDB.append("to[");
			fatherPerChangeActionRouteCurrentExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ChangeAction(context));
			fatherPerChangeActionRouteCurrentExpressionDB.append("].from[");
			fatherPerChangeActionRouteCurrentExpressionDB.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
			fatherPerChangeActionRouteCurrentExpressionDB.append("].from[");
			fatherPerChangeActionRouteCurrentExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ObjectRoute(context));
			fatherPerChangeActionRouteCurrentExpressionDB.append("].to[");
			fatherPerChangeActionRouteCurrentExpressionDB.append(PropertyUtil.getSchemaProperty(context, "type_Route"));
			fatherPerChangeActionRouteCurrentExpressionDB.append("].current");

			StringBuffer fatherPerChangeActionRouteBaseStateExpressionDB = new StringBuffer();
			fatherPerChangeActionRouteBaseStateExpressionDB.append("to[");
			fatherPerChangeActionRouteBaseStateExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ChangeAction(context));
			fatherPerChangeActionRouteBaseStateExpressionDB.append("].from[");
			fatherPerChangeActionRouteBaseStateExpressionDB.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
			fatherPerChangeActionRouteBaseStateExpressionDB.append("].from[");
			fatherPerChangeActionRouteBaseStateExpressionDB.append(PLMJUnifiedChangeUtils.getRel_ObjectRoute(context));
			fatherPerChangeActionRouteBaseStateExpressionDB.append("].attribute[");
			fatherPerChangeActionRouteBaseStateExpressionDB.append(PropertyUtil.getSchemaProperty(context, "attribute_RouteBaseState"));
			fatherPerChangeActionRouteBaseStateExpressionDB.append("]");


			// All values for the source and both possible fathers go into one select list, so one
			// batch call reads everything about the source.
			StringList selectables = new StringList();

			selectables.add(isKindOfCAExpressionDB.toString());
			selectables.add(isKindOfCOExpressionDB.toString());
			selectables.add(isOnExceptionStateExpressionDB.toString());
			selectables.add(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
			selectables.add(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);

			selectables.add(fatherPerBreakDownPhysicalIdExpressionDB.toString());
			selectables.add(fatherPerBreakDownPolicyExpressionDB.toString());
			selectables.add(fatherPerBreakDownCurrentExpressionDB.toString());
			selectables.add(fatherPerBreakDownTypeExpressionDB.toString());
			selectables.add(fatherPerBreakDownNameExpressionDB.toString());
			selectables.add(fatherPerBreakDownRevisionExpressionDB.toString());
			selectables.add(fatherPerBreakDownDescriptionExpressionDB.toString());
			selectables.add(fatherPerBreakDownRoutePolicyExpressionDB.toString());
			selectables.add(fatherPerBreakDownRouteCurrentExpressionDB.toString());
			selectables.add(fatherPerBreakDownRouteBaseStateExpressionDB.toString());

			selectables.add(fatherPerChangeActionPhysicalIdExpressionDB.toString());
			selectables.add(fatherPerChangeActionPolicyExpressionDB.toString());
			selectables.add(fatherPerChangeActionCurrentExpressionDB.toString());
			selectables.add(fatherPerChangeActionTypeExpressionDB.toString());
			selectables.add(fatherPerChangeActionNameExpressionDB.toString());
			selectables.add(fatherPerChangeActionRevisionExpressionDB.toString());
			selectables.add(fatherPerChangeActionDescriptionExpressionDB.toString());
			selectables.add(fatherPerChangeActionRoutePolicyExpressionDB.toString());
			selectables.add(fatherPerChangeActionRouteCurrentExpressionDB.toString());
			selectables.add(fatherPerChangeActionRouteBaseStateExpressionDB.toString());

			// query the information for the current Change Object
			List<BusinessObjectWithSelect> changeActionsChangeOrderSelect = BusinessObject.getSelectBusinessObjectData(context, new String[] {sourceCAOrChangeBOId}, selectables, false);

			// the source change object
			BusinessObjectWithSelect changeActionChangeOrderPrepare = changeActionsChangeOrderSelect.get(0);

			// The single row read for the source is used here. Its kind, exception attribute,
			// policy and state come first.
			String isKindOfChangeAction = changeActionChangeOrderPrepare.getSelectData(isKindOfCAExpressionDB.toString());
			_log.trace("isKindOfChangeAction is {}", isKindOfChangeAction);

			String isKindOfChangeOrder = changeActionChangeOrderPrepare.getSelectData(isKindOfCOExpressionDB.toString());
			_log.trace("isKindOfChangeOrder is {}", isKindOfChangeOrder);

			// The exception attribute is null-checked before use.
			String isOnExceptionState = changeActionChangeOrderPrepare.getSelectData(isOnExceptionStateExpressionDB.toString());
			_log.trace("exceptionAttribute is {}", isOnExceptionState);

			String policy = changeActionChangeOrderPrepare.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
			_log.trace("policy is {}", policy);

			String currentState = changeActionChangeOrderPrepare.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
			_log.trace("current is {}", currentState);

			//Father per Breakdown
			String fatherPerBreakDownPid = changeActionChangeOrderPrepare.getSelectData(fatherPerBreakDownPhysicalIdExpressionDB.toString());
			// An empty father id below means that kind of parent link is absent.
			_log.trace("fatherPerBreakDownPhysicalId is {}", fatherPerBreakDownPid);

			String fatherPerBreakDownPolicy = changeActionChangeOrderPrepare.getSelectData(fatherPerBreakDownPolicyExpressionDB.toString());
			_log.trace("fatherPerBreakDownPolicy is {}", fatherPerBreakDownPolicy);

			String fatherPerBreakDownCurrent = changeActionChangeOrderPrepare.getSelectData(fatherPerBreakDownCurrentExpressionDB.toString());
			_log.trace("fatherPerBreakDownCurrent is {}", fatherPerBreakDownCurrent);

			String fatherPerBreakDownType = changeActionChangeOrderPrepare.getSelectData(fatherPerBreakDownTypeExpressionDB.toString());
			_log.trace("fatherPerBreakDownType is {}", fatherPerBreakDownType);

			String fatherPerBreakDownName = changeActionChangeOrderPrepare.getSelectData(fatherPerBreakDownNameExpressionDB.toString());
			_log.trace("fatherPerBreakDownName is {}", fatherPerBreakDownName);

			String fatherPerBreakDownRevision = changeActionChangeOrderPrepare.getSelectData(fatherPerBreakDownRevisionExpressionDB.toString());
			_log.trace("fatherPerBreakDownRevision is {}", fatherPerBreakDownRevision);

			String fatherPerBreakDownDescription = changeActionChangeOrderPrepare.getSelectData(fatherPerBreakDownDescriptionExpressionDB.toString());
			_log.trace("fatherPerBreakDownDescription is {}", fatherPerBreakDownDescription);

			// The three route lists are matched by index, so list i of each belongs to the same
			// route link.
			StringList routePolicies = changeActionChangeOrderPrepare.getSelectDataList(fatherPerBreakDownRoutePolicyExpressionDB.toString());
			_log.trace("fatherPerBreakDownRoutePolicies is {}", routePolicies);

			StringList routeCurrents = changeActionChangeOrderPrepare.getSelectDataList(fatherPerBreakDownRouteCurrentExpressionDB.toString());
			_log.trace("fatherPerBreakDownRouteCurrents is {}", routeCurrents);

			StringList baseStates = changeActionChangeOrderPrepare.getSelectDataList(fatherPerBreakDownRouteBaseStateExpressionDB.toString());
			_log.trace("fatherPerBreakDownRouteBaseStates is {}", baseStates);

			//Father per ChangeAction
			String fatherPerChangeActionPid = changeActionChangeOrderPrepare.getSelectData(fatherPerChangeActionPhysicalIdExpressionDB.toString());
			_log.trace("fatherPerChangeActionPhysicalId is {}", fatherPerChangeActionPid);

			String fatherPerChangeActionPolicy = changeActionChangeOrderPrepare.getSelectData(fatherPerChangeActionPolicyExpressionDB.toString());
			_log.trace("fatherPerChangeActionPolicy is {}", fatherPerChangeActionPolicy);

			String fatherPerChangeActionCurrent = changeActionChangeOrderPrepare.getSelectData(fatherPerChangeActionCurrentExpressionDB.toString());
			_log.trace("fatherPerChangeActionCurrent is {}", fatherPerChangeActionCurrent);

			String fatherPerChangeActionType = changeActionChangeOrderPrepare.getSelectData(fatherPerChangeActionTypeExpressionDB.toString());
			_log.trace("fatherPerChangeActionType is {}", fatherPerChangeActionType);

			String fatherPerChangeActionName = changeActionChangeOrderPrepare.getSelectData(fatherPerChangeActionNameExpressionDB.toString());
			_log.trace("fatherPerChangeActionName is {}", fatherPerChangeActionName);

			String fatherPerChangeActionRevision = changeActionChangeOrderPrepare.getSelectData(fatherPerChangeActionRevisionExpressionDB.toString());
			_log.trace("fatherPerChangeActionRevision is {}", fatherPerChangeActionRevision);

			String fatherPerChangeActionDescription = changeActionChangeOrderPrepare.getSelectData(fatherPerChangeActionDescriptionExpressionDB.toString());
			_log.trace("fatherPerChangeActionDescription is {}", fatherPerChangeActionDescription);

			StringList routePoliciesChangeAction = changeActionChangeOrderPrepare.getSelectDataList(fatherPerChangeActionRoutePolicyExpressionDB.toString());
			_log.trace("fatherPerChangeActionRoutePolicies is {}", routePoliciesChangeAction);

			StringList routeCurrentsChangeAction = changeActionChangeOrderPrepare.getSelectDataList(fatherPerChangeActionRouteCurrentExpressionDB.toString());
			_log.trace("fatherPerChangeActionRouteCurrents is {}", routeCurrentsChangeAction);

			StringList baseStatesChangeAction = changeActionChangeOrderPrepare.getSelectDataList(fatherPerChangeActionRouteBaseStateExpressionDB.toString());
			_log.trace("fatherPerChangeActionRouteBaseStates is {}", baseStatesChangeAction);


			// The route check runs only when all three lists are non-empty and the same length.
			// Lists of different lengths skip it without blocking.
			if(routePolicies!=null&& !routePolicies.isEmpty() && routeCurrents!=null&&!routeCurrents.isEmpty() && baseStates!=null && !baseStates.isEmpty() && (routePolicies.size()==routeCurrents.size()) && (routePolicies.size()==baseStates.size())){
				// Each route is checked against the father's current state. For example, a route
				// In Process whose base state resolves to the father's current state stops the
				// method.
				for(int ind=0;ind<routePolicies.size();ind++){
					String routePolicy = routePolicies.get(ind);
					String routeCurrent = routeCurrents.get(ind);
					String baseState = baseStates.get(ind);

					// Promotion is skipped when a route of the father is In Process and was
					// started on the father's current state.
					if(routePolicy!=null && routeCurrent != null && routeCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", routePolicy, "state_InProcess")) && fatherPerBreakDownCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", fatherPerBreakDownPolicy, baseState))){
						// Returning here leaves the father and its governed changes unchanged.
						_log.trace("Father per Breakdown owns an In Process Route on current state, automated promotion skipped");
						return;
					}
				}
			}

			// The same route check repeats for the father reached through a Change Action link,
			// with its own lists.
			if(routePoliciesChangeAction!=null&&!routePoliciesChangeAction.isEmpty() && routeCurrentsChangeAction!=null&&!routeCurrentsChangeAction.isEmpty() && baseStatesChangeAction!=null && !baseStatesChangeAction.isEmpty() && (routePoliciesChangeAction.size()==routeCurrentsChangeAction.size()) && (routePoliciesChangeAction.size()==baseStatesChangeAction.size())){
				for(int ind=0;ind<routePoliciesChangeAction.size();ind++){
					String routePolicy = routePoliciesChangeAction.get(ind);
					String routeCurrent = routeCurrentsChangeAction.get(ind);
					String baseState = baseStatesChangeAction.get(ind);

					// Here too the base state is compared with the father's current state.
					if(routePolicy!=null && routeCurrent != null && routeCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", routePolicy, "state_InProcess")) && fatherPerChangeActionCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", fatherPerChangeActionPolicy, baseState))){
						// Returning here also ends the method before any promotion.
						_log.trace("Father per ChangeAction owns an In Process Route on current state, automated promotion skipped");
						return;
					}
				}
			}

			//Cannot promote the CO when the CA is in Exception State, unless explicitly requested
			if(isKindOfChangeAction.equalsIgnoreCase("TRUE")&& isOnExceptionState!=null && isOnExceptionState.equalsIgnoreCase("Postprocess")) {

				// The custom data value ECM_SetPostProcessInterface, compared with "True" ignoring
				// case, lets a Change Action in the Postprocess exception state continue. Without
				// it the method returns.
				String skipFunnyStateMandatoryForMQLStep = context.getCustomData("ECM_SetPostProcessInterface");
				// Only the exact word True in any case counts. A missing or other value stops the
				// promotion.
				if(skipFunnyStateMandatoryForMQLStep!=null && skipFunnyStateMandatoryForMQLStep.equalsIgnoreCase("True")){
					// go on with the promotion
				}else
					return;
			}

			// Validate we have a Father Per Breakdown or Father per ChangeAction
			if((fatherPerBreakDownPid != null && !fatherPerBreakDownPid.isEmpty()) || (fatherPerChangeActionPid != null && !fatherPerChangeActionPid.isEmpty())){

				// the Father per ChangeAction takes precedence over the Father per Breakdown
				String parentPid = null;
				// The parent fields are filled from one father only: the Change Action father when
				// its id is non-empty, otherwise the breakdown father.
				String parentCurrent = null;
				String parentPolicy = null;
				String parentType = null;
				String parentName = null;
				String parentRevision = null;
				String parentDescription = null;

				// The Change Action father wins even when a breakdown father also exists.
				if(fatherPerChangeActionPid != null && !fatherPerChangeActionPid.isEmpty()){

					parentPid = fatherPerChangeActionPid;
					parentCurrent = fatherPerChangeActionCurrent;
					parentPolicy =  fatherPerChangeActionPolicy;
					parentType = fatherPerChangeActionType;
					parentName = fatherPerChangeActionName;
					parentRevision = fatherPerChangeActionRevision;
					parentDescription = fatherPerChangeActionDescription;
				}else{

					// Fallback to the breakdown father, which the enclosing check guarantees has a
					// non-empty id here.
					parentPid = fatherPerBreakDownPid;
					parentCurrent = fatherPerBreakDownCurrent;
					parentPolicy =  fatherPerBreakDownPolicy;
					parentType = fatherPerBreakDownType;
					parentName = fatherPerBreakDownName;
					parentRevision = fatherPerBreakDownRevision;
					parentDescription = fatherPerBreakDownDescription;
				}

				_log.trace("fatherId is {}", parentPid);
				_log.trace("fatherCurrent is {}", parentCurrent);
				_log.trace("fatherPolicy is {}", parentPolicy);
				_log.trace("fatherType is {}", parentType);
				_log.trace("fatherName is {}", parentName);
				_log.trace("fatherRevision is {}", parentRevision);
				_log.trace("fatherDescription is {}", parentDescription);

				// A father under the Cancelled policy is never promoted by this method.
				if(parentPolicy.equals(PropertyUtil.getSchemaProperty(context, "policy_Cancelled"))){
					return;
				}

				// Each governed change is read with its exception attribute, physical id, policy
				// and state.
				StringList parentSelectStatements = new StringList();
				StringBuffer isOnExceptionStateExpressionDBA = new StringBuffer();
				isOnExceptionStateExpressionDBA.append("attribute[");
				isOnExceptionStateExpressionDBA.append(PLMJUnifiedChangeUtils.getAttribute_CACompletionException(context));
				isOnExceptionStateExpressionDBA.append("]");

				parentSelectStatements.add(isOnExceptionStateExpressionDBA.toString());
				parentSelectStatements.add(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
				parentSelectStatements.add(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
				parentSelectStatements.add(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);


				// Governed changes are reached from the father through Change Action or Change
				// Order links, so both kinds count toward the decision.
				StringBuffer parentRelPattern= new StringBuffer();
				parentRelPattern.append(PLMJUnifiedChangeUtils.getRel_ChangeAction(context));
				parentRelPattern.append(",");
				parentRelPattern.append(PLMJUnifiedChangeUtils.getRel_ChangeOrder(context));


				// The expansion walks one level in the "from" direction with no filters, and so
				// includes the source change itself.
				ExpandParams params = ExpandParams.getParams();
				params.setRelPattern(parentRelPattern.toString());
				params.setTypePattern("*");
				params.setBusSelects(parentSelectStatements);
				params.setRelSelects(new StringList());
				params.setGetTo(false);
				params.setGetFrom(true);
				params.setRecurse((short) 1);
				params.setObjWhere("");
				params.setRelWhere("");
				params.setLimit((short) 0);
				params.setCheckHidden(false);
				params.setPreventDuplicates(true);
				params.setPageSize((short) 1024);

				// hasPendingChanges marks any counted change still before Approved.
				// hasNonPendingChanges marks any counted change at or beyond Approved.
				boolean hasPendingChanges = false;
				boolean hasNonPendingChanges = false;

				// then Get us all the Governed changes of the Father
				ExpansionIterator expItr = null;

				try {

					// parentPid is the physical id of the chosen father.
					BusinessObject parent = new BusinessObject(parentPid);

					// Each governed change returned here is classified in the loop below.
					expItr = parent.getExpansionIterator(context, params);

					while (expItr != null && expItr.hasNext()) {

						RelationshipWithSelect relWithSel = (RelationshipWithSelect) expItr.next();

						BusinessObjectWithSelect parentBusinessObjectWithSelect = relWithSel.getTarget();

						String governedIdBreakDownPid = parentBusinessObjectWithSelect.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
						_log.trace("governedChangePhysicalid is {}", governedIdBreakDownPid);

						String governedIdBreakDownPolicy = parentBusinessObjectWithSelect.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
						_log.trace("governedChangePolicy is {}", governedIdBreakDownPolicy);

						String governedIdBreakDownCurrent  = parentBusinessObjectWithSelect.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
						_log.trace("governedChangeCurrent is {}", governedIdBreakDownCurrent);

						String governedIdBreakDownIsOnExceptionState = parentBusinessObjectWithSelect.getSelectData(isOnExceptionStateExpressionDBA.toString());
						_log.trace("governedChangeExceptionAttribute is {}", governedIdBreakDownIsOnExceptionState);


						// Changes under the Cancelled policy or in the Postprocess exception state
						// are not counted either way.
						if(governedIdBreakDownPolicy.equals(PropertyUtil.getSchemaProperty(context, "policy_Cancelled")) || (governedIdBreakDownIsOnExceptionState!=null && governedIdBreakDownIsOnExceptionState.equalsIgnoreCase("Postprocess") )){
							// cancelled or in exception: ignored
						}else{

							// Each counted change is placed on the graph of its own policy.
							MaturityGraph governedChangeGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, governedIdBreakDownPolicy);

							// Approved is resolved per governed change, so different policies use
							// their own Approved state.
							String govererningChangeStateApproved = PropertyUtil.getSchemaProperty(context, "policy", governedIdBreakDownPolicy, "state_Approved");
							_log.trace("governedChangeStateApproved is {}", govererningChangeStateApproved);

							int currentIndex = governedChangeGraph.getStateIndexOnPolicy(context, governedIdBreakDownCurrent);
							_log.trace("indexForCurrent is {}", currentIndex);
							int approvedIndex = governedChangeGraph.getStateIndexOnPolicy(context, govererningChangeStateApproved);
							_log.trace("indexForApproved is {}", approvedIndex);

							// At or beyond Approved counts as done. For example, with Approved at
							// 3, a change at 3 or 4 is done and one at 2 is pending. A -1 current
							// index counts as pending.
							if(currentIndex >= approvedIndex){
								hasNonPendingChanges = true;
							}else{
								// One pending change is enough to block the father's promotion.
								hasPendingChanges = true;
							}
						}
					}

				} finally {
					// close the iterator
					if (expItr != null) {
						expItr.close();
					}
				}


				_log.trace("pendingChange : {}", hasPendingChanges);

				_log.trace("approvedChange : {}", hasNonPendingChanges);

				// The father is promoted only when at least one counted change is done and none is
				// pending. For example, one cancelled and two approved changes promote it. All
				// cancelled changes do not, because nothing is counted as done.
				if (hasNonPendingChanges && !hasPendingChanges) {

					// The father's target is its In Approval state, resolved through the father's
					// policy.
					@SuppressWarnings("deprecation")
					String fatherPerChangeActionStateInApproval = PropertyUtil.getSchemaProperty(context, "policy", parentPolicy, "state_InApproval");
					_log.trace("governingChangeStateInApproval is {}", fatherPerChangeActionStateInApproval);

					// The path starts from the father's state read earlier in this call.
					MaturityGraph fatherPerChangeActionGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, parentPolicy);

					// The empty avoid list lets the shortest path use any state.
					List<MaturityTransition> maturityPath = fatherPerChangeActionGraph.shortestPathFromToAvoidingInputs(parentCurrent, fatherPerChangeActionStateInApproval, new ArrayList<>());

					/*
					 * Follow the path from the current state to the In Approval state.
					 */

					BusinessObject targetBO = new BusinessObject(parentPid);

					// Transitions are followed in path order on the father object.
					for (MaturityTransition transition : maturityPath) {
						// A default transition gets the promotion checks and one promote.
						if (transition.getName().equals(ECMMaturityGraphServices.defaultTransitionName)) {
							LifeCycleUtil.checksToPromoteObject(context, new DomainObject(targetBO));
							targetBO.promote(context);
						}
						else {
							// Other transitions are named after a signature, which is approved on
							// the father through MQL with $ parameters.
							MqlUtil.mqlCommand(context, "approve businessobject $1 signature $2", new String[] { parentPid, transition.getName() });

							// When the transition's origin state has autopromote set, the approval
							// alone moves the father, so the explicit promote is skipped to avoid
							// a second step.
							if (!transition.getOrigin().getAutopromote()) {
								LifeCycleUtil.checksToPromoteObject(context, new DomainObject(targetBO));
								targetBO.promote(context);
							}
						}
					}
				}
			}

		} finally {
			// The pop in finally matches the push above and runs even after an early return or an
			// exception.
			ContextUtil.popContext(context);
		}

	}

	/**
	 * Builds a notice for a change object, filling type, name, revision, title and the localized
	 * labels of the common change and issue states as substitution values.
	 */
	public static String getFormattedNoticeFromChangeObjectId(Context matrixContext, String objectId, String resourceStringFile, String keyValue) throws Exception {

		_log.trace("Starting getFormattedNoticeFromObjectId with input : {}, {}, {}", objectId, resourceStringFile, keyValue);

		BusinessObject boChange = new BusinessObject(objectId);

		StringList listSelectables = new StringList();

		// Title and Synopsis attributes both feed the title value. The five kind tests pick the
		// state labels when the object is cancelled.
		listSelectables.add(PLMJUnifiedChangeConstants.TYPE_SELECTABLE);
		listSelectables.add(PLMJUnifiedChangeConstants.ATTRIBUTE_TITLE_SELECTABLE);
		listSelectables.add(PLMJUnifiedChangeConstants.ATTRIBUTE_SYNOPSIS_SELECTABLE);
		listSelectables.add(PLMJUnifiedChangeConstants.NAME_SELECTABLE);
		listSelectables.add(PLMJUnifiedChangeConstants.REVISION_SELECTABLE);
		listSelectables.add(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
		// Kind tests are built inline each time from the type names for the given context.
		listSelectables.add("type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(matrixContext) + "]");
		listSelectables.add("type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(matrixContext) + "]");
		listSelectables.add("type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeRequest(matrixContext) + "]");
		listSelectables.add("type.kindof[" + PLMJUnifiedChangeUtils.getType_AbstractChangeAnalysis(matrixContext) + "]");
		listSelectables.add("type.kindof[" + PLMJUnifiedChangeUtils.getType_Issue(matrixContext) + "]");

		// A missing object gets "Denied" for each of the twelve keys listed here, without reading
		// any data.
		if (!boChange.exists(matrixContext)) {

			return MessageUtil.getMessage(matrixContext, objectId, keyValue,new String[] {"type", "name", "revision",
					"attribute[Synopsis]", "synopsis", "title", "Prepare", "In Work", "In Approval", "Approved", "Complete", "Implemented"},
					new String[] {"Denied", "Denied", "Denied",
							"Denied", "Denied", "Denied", "Denied", "Denied", "Denied", "Denied", "Denied", "Denied"},
							null, matrixContext.getLocale(), resourceStringFile);
		}

		// The select runs only after the existence check.
		BusinessObjectWithSelect boSel = boChange.select(matrixContext, listSelectables);

		String objectType = boSel.getSelectData(PLMJUnifiedChangeConstants.TYPE_SELECTABLE);
		_log.trace("type : {}", objectType);

		String objectName = boSel.getSelectData(PLMJUnifiedChangeConstants.NAME_SELECTABLE);
		_log.trace("name : {}", objectName);

		String objectRevision = boSel.getSelectData(PLMJUnifiedChangeConstants.REVISION_SELECTABLE);
		_log.trace("revision : {}", objectRevision);

		String objectPolicy = boSel.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
		_log.trace("policy : {}", objectPolicy);

		String attributeTitleTitle = boSel.getSelectData(PLMJUnifiedChangeConstants.ATTRIBUTE_TITLE_SELECTABLE);
		_log.trace("title : {}", attributeTitleTitle);

		String attributeSynopsis = boSel.getSelectData(PLMJUnifiedChangeConstants.ATTRIBUTE_SYNOPSIS_SELECTABLE);
		_log.trace("synopsis : {}", attributeSynopsis);

		String kindOfCA = boSel.getSelectData("type.kindof["+PLMJUnifiedChangeUtils.getType_ChangeAction(matrixContext)+"]");
		_log.trace("kindOfCA : {}", kindOfCA);

		String kindOfCO = boSel.getSelectData("type.kindof["+PLMJUnifiedChangeUtils.getType_ChangeOrder(matrixContext)+"]");
		_log.trace("kindOfCO : {}", kindOfCO);

		String kindOfCR= boSel.getSelectData("type.kindof["+PLMJUnifiedChangeUtils.getType_ChangeRequest(matrixContext)+"]");
		_log.trace("kindOfCR : {}", kindOfCR);


		String kindOfCHA = boSel.getSelectData("type.kindof["+PLMJUnifiedChangeUtils.getType_AbstractChangeAnalysis(matrixContext)+"]");
		_log.trace("kindOfCHA : {}", kindOfCHA);

		String kindOfIssue = boSel.getSelectData("type.kindof["+PLMJUnifiedChangeUtils.getType_Issue(matrixContext)+"]");
		_log.trace("kindOfIssue : {}", kindOfIssue);


		// Each value starts as "Denied" and is replaced only when readable data is found.
		String typeValue = "Denied";
		String nameValue = "Denied";
		String revisionValue = "Denied";
		String titleValue = "Denied";
		String prepareState = "Denied";
		String inWorkState = "Denied";
		String inApprovalState = "Denied";
		String approvedState = "Denied";
		String completeState = "Denied";
		String implementedState = "Denied";
		String createState = "Denied";
		String assignState = "Denied";
		String activeState = "Denied";
		String reviewState = "Denied";
		String closedState = "Denied";

		// The type is localized as in getFormattedNoticeFromObjectId, falling back to the raw name
		// for unresolved translations.
		if (objectType != null && !objectType.equals("#DENIED!")) {
			String strTypeNLS = EnoviaResourceBundle.getTypeI18NString(matrixContext, objectType, matrixContext.getSession().getLanguage());
			if (strTypeNLS == null || strTypeNLS.isEmpty() || strTypeNLS.contains("emxFramework"))
				typeValue = objectType;
			else
				typeValue = strTypeNLS;
		}

		// Name and revision keep any value other than "#DENIED!", including an empty string.
		if (objectName != null && !objectName.equals("#DENIED!"))
			nameValue = objectName;

		if (objectRevision != null && !objectRevision.equals("#DENIED!"))
			revisionValue = objectRevision;

		// A non-empty Title wins. If it is "#DENIED!", the title stays "Denied" and Synopsis is
		// not tried. Synopsis is used only when Title is null or empty.
		if (attributeTitleTitle != null && !attributeTitleTitle.isEmpty()) {
			if(!attributeTitleTitle.equals("#DENIED!"))
				titleValue = attributeTitleTitle;
		} else if (attributeSynopsis != null && !attributeSynopsis.isEmpty() && !attributeSynopsis.equals("#DENIED!")) {
			titleValue = attributeSynopsis;
		}

		// State labels are resolved only when the policy is readable.
		if (objectPolicy != null && !objectPolicy.equals("#DENIED!")) {

			//In case the object is cancelled, get the State's translations based on the Object Type
			if("Cancelled".equals(objectPolicy)) {
				// A cancelled object takes the policy name of its kind, so its labels come from
				// that policy. For example, a cancelled Change Order uses the "Fast track Change"
				// labels. A kind matching none of these keeps "Cancelled".
				if(kindOfCA.equals("TRUE")) {
					objectPolicy = "Change Action";
				} else if(kindOfCO.equals("TRUE")) {
					objectPolicy = "Fast track Change";
				} else if (kindOfCR.equals("TRUE")) {
					objectPolicy = "Request For Change";
				}else if(kindOfCHA.equals("TRUE")) {
					objectPolicy = "Change Analysis";
				} else if(kindOfIssue.equals("TRUE")) {
					objectPolicy = "Issue";
				}
			}

			// Resource keys follow "emxFramework.State." plus the policy name with spaces turned
			// into underscores, plus the state. For example, policy "Change Action" and In Work
			// give emxFramework.State.Change_Action.In_Work.
			prepareState = EnoviaResourceBundle.getProperty(matrixContext, "emxFrameworkStringResource", matrixContext.getSession().getLocale(), "emxFramework.State."+objectPolicy.replaceAll(" ","_")+".Prepare");
			_log.trace("prepareState : {}", prepareState);

			inWorkState = EnoviaResourceBundle.getProperty(matrixContext, "emxFrameworkStringResource", matrixContext.getSession().getLocale(), "emxFramework.State."+objectPolicy.replaceAll(" ","_")+".In_Work");
			_log.trace("inWorkState : {}", inWorkState);

			inApprovalState = EnoviaResourceBundle.getProperty(matrixContext, "emxFrameworkStringResource", matrixContext.getSession().getLocale(), "emxFramework.State."+objectPolicy.replaceAll(" ","_")+".In_Approval");
			_log.trace("inApprovalState : {}", inApprovalState);

			approvedState = EnoviaResourceBundle.getProperty(matrixContext, "emxFrameworkStringResource", matrixContext.getSession().getLocale(), "emxFramework.State."+objectPolicy.replaceAll(" ","_")+".Approved");
			_log.trace("approvedState : {}", approvedState);

			completeState = EnoviaResourceBundle.getProperty(matrixContext, "emxFrameworkStringResource", matrixContext.getSession().getLocale(), "emxFramework.State."+objectPolicy.replaceAll(" ","_")+".Complete");
			_log.trace("completeState : {}", completeState);

			implementedState = EnoviaResourceBundle.getProperty(matrixContext, "emxFrameworkStringResource", matrixContext.getSession().getLocale(), "emxFramework.State."+objectPolicy.replaceAll(" ","_")+".Implemented");
			_log.trace("implementedState : {}", implementedState);	

			// The Create, Assign, Active, Review and Closed labels serve issue notices. They are
			// looked up for any policy.
			createState = EnoviaResourceBundle.getProperty(matrixContext, "emxFrameworkStringResource", matrixContext.getSession().getLocale(), "emxFramework.State."+objectPolicy.replaceAll(" ","_")+".Create");
			_log.trace("createState : {}", createState);

			assignState = EnoviaResourceBundle.getProperty(matrixContext, "emxFrameworkStringResource", matrixContext.getSession().getLocale(), "emxFramework.State."+objectPolicy.replaceAll(" ","_")+".Assign");
			_log.trace("assignState : {}", assignState);

			activeState = EnoviaResourceBundle.getProperty(matrixContext, "emxFrameworkStringResource", matrixContext.getSession().getLocale(), "emxFramework.State."+objectPolicy.replaceAll(" ","_")+".Active");
			_log.trace("activeState : {}", activeState);

			reviewState = EnoviaResourceBundle.getProperty(matrixContext, "emxFrameworkStringResource", matrixContext.getSession().getLocale(), "emxFramework.State."+objectPolicy.replaceAll(" ","_")+".Review");
			_log.trace("reviewState : {}", reviewState);

			closedState = EnoviaResourceBundle.getProperty(matrixContext, "emxFrameworkStringResource", matrixContext.getSession().getLocale(), "emxFramework.State."+objectPolicy.replaceAll(" ","_")+".Closed");
			_log.trace("closedState : {}", closedState);
		}

		// The title value fills the attribute[Synopsis], synopsis and title keys, so message
		// templates can use any of the three.
		String formattedNotice = MessageUtil.getMessage(matrixContext, objectId, keyValue, new String[] {"type", "name", "revision",
				"attribute[Synopsis]", "synopsis", "title", "Prepare", "In Work", "In Approval", "Approved", "Complete", "Implemented", "Create", "Assign", "Active", "Review", "Closed"},
				new String[] {typeValue, nameValue, revisionValue,
						titleValue, titleValue, titleValue, prepareState, inWorkState, inApprovalState, approvedState, completeState, implementedState, createState, assignState, activeState, reviewState, closedState},
						null, matrixContext.getLocale(), resourceStringFile);


		return formattedNotice;

	}

	/**
	 * Returns a formatted notice for a targeted resource from the id of a relationship object
	 * 
	 * 
	 * @param matrixContext
	 * @param relId
	 * @param resourceStringFile
	 * @param keyValue
	 * @return
	 */
	public static String getFormattedNoticeFromRelId(Context matrixContext, String relId, String resourceStringFile, String keyValue) throws Exception {

		_log.trace("Starting getFormattedNoticeFromRelId with input : {}, {}, {}", relId, resourceStringFile, keyValue);

		boolean isExternalExecution = false;

		if (isExternalExecution) {
			return MessageUtil.getMessage(matrixContext, relId, keyValue,  null, null, matrixContext.getLocale(), resourceStringFile);
		}

		// Selects on the relationship itself and on its "from" and "to" ends are read in one call.
		StringList selectables = new StringList();

		// The relationship's own name candidates use PLMInstance attributes. The ends use
		// PLMEntity attributes.
		String SELECT_PLMINSTANCE_ATTRIBUTE_VNAME = "attribute[PLMInstance.V_Name]";
		String SELECT_PLMINSTANCE_ATTRIBUTE_PLM_EXTERNALID = "attribute[PLMInstance.PLM_ExternalID]";
		String SELECT_FROM_TYPE_ATTRIBUTE_TITLE = "from.attribute[Title]";
		String SELECT_FROM_PLMINSTANCE_ATTRIBUTE_VNAME = "from.attribute[PLMEntity.V_Name]";
		String SELECT_FROM_PLMINSTANCE_ATTRIBUTE_PLM_EXTERNALID = "from.attribute[PLMEntity.PLM_ExternalID]";
		String SELECT_TO_TYPE_ATTRIBUTE_TITLE = "to.attribute[Title]";
		String SELECT_TO_PLMINSTANCE_ATTRIBUTE_VNAME = "to.attribute[PLMEntity.V_Name]";
		String SELECT_TO_PLMINSTANCE_ATTRIBUTE_PLM_EXTERNALID = "to.attribute[PLMEntity.PLM_ExternalID]";

		String SELECT_DOMAINCONSTANT_TYPE = "type";
		String SELECT_DOMAINCONSTANT_NAME = "name";
		String SELECT_FROM_DOMAINCONSTANT_TYPE = "from.type";
		String SELECT_FROM_DOMAINCONSTANT_NAME = "from.name";
		String SELECT_FROM_DOMAINCONSTANT_REVISION = "from.revision";
		String SELECT_FROM_DOMAINCONSTANT_TITLE = "from.title";
		String SELECT_TO_DOMAINCONSTANT_TYPE = "to.type";
		String SELECT_TO_DOMAINCONSTANT_NAME = "to.name";
		String SELECT_TO_DOMAINCONSTANT_REVISION = "to.revision";
		String SELECT_TO_DOMAINCONSTANT_TITLE = "to.title";

		// Seventeen selects feed the type, name and both end descriptions.
		selectables.add(SELECT_DOMAINCONSTANT_TYPE);
		selectables.add(SELECT_DOMAINCONSTANT_NAME);
		selectables.add(SELECT_PLMINSTANCE_ATTRIBUTE_VNAME);
		selectables.add(SELECT_PLMINSTANCE_ATTRIBUTE_PLM_EXTERNALID);
		selectables.add(SELECT_FROM_DOMAINCONSTANT_TYPE);
		selectables.add(SELECT_FROM_DOMAINCONSTANT_NAME);
		selectables.add(SELECT_FROM_DOMAINCONSTANT_REVISION);
		selectables.add(SELECT_FROM_DOMAINCONSTANT_TITLE);
		selectables.add(SELECT_FROM_TYPE_ATTRIBUTE_TITLE);
		selectables.add(SELECT_FROM_PLMINSTANCE_ATTRIBUTE_VNAME);
		selectables.add(SELECT_FROM_PLMINSTANCE_ATTRIBUTE_PLM_EXTERNALID);
		selectables.add(SELECT_TO_DOMAINCONSTANT_TYPE);
		selectables.add(SELECT_TO_DOMAINCONSTANT_NAME);
		selectables.add(SELECT_TO_DOMAINCONSTANT_REVISION);
		selectables.add(SELECT_TO_DOMAINCONSTANT_TITLE);
		selectables.add(SELECT_TO_TYPE_ATTRIBUTE_TITLE);
		selectables.add(SELECT_TO_PLMINSTANCE_ATTRIBUTE_VNAME);
		selectables.add(SELECT_TO_PLMINSTANCE_ATTRIBUTE_PLM_EXTERNALID);

		//a relationship
		RelationshipWithSelectList relSelectList = Relationship.getSelectRelationshipData(matrixContext, new String[]{relId}, selectables);

		//Make sure relationship exists
		if(relSelectList.isEmpty()||relSelectList.get(0)== null) {
			// A relationship that cannot be read gets "Denied" for all eight keys.
			return MessageUtil.getMessage(matrixContext, relId, keyValue,  new String[] {"type", "name", 
					"fromType", "fromName", "fromRevision", "toType", "toName", "toRevision"},
					new String[] {"Denied", "Denied", 
							"Denied", "Denied", "Denied", "Denied", "Denied", "Denied"},
							null, matrixContext.getLocale(), resourceStringFile);
		}

		// Only the first entry is used, since one id was passed.
		RelationshipWithSelect relSelect = (RelationshipWithSelect) relSelectList.get(0);

		String objectType = relSelect.getSelectData(SELECT_DOMAINCONSTANT_TYPE);
		String objectName = relSelect.getSelectData(SELECT_DOMAINCONSTANT_NAME);
		String attributeName = relSelect.getSelectData(SELECT_PLMINSTANCE_ATTRIBUTE_VNAME);
		String attributeExternalID = relSelect.getSelectData(SELECT_PLMINSTANCE_ATTRIBUTE_PLM_EXTERNALID);
		String fromObjectType = relSelect.getSelectData(SELECT_FROM_DOMAINCONSTANT_TYPE);
		String fromObjectName = relSelect.getSelectData(SELECT_FROM_DOMAINCONSTANT_NAME);
		String fromObjectRevision = relSelect.getSelectData(SELECT_FROM_DOMAINCONSTANT_REVISION);
		String fromObjectTitle = relSelect.getSelectData(SELECT_FROM_DOMAINCONSTANT_TITLE);
		String fromObjectTitleAttribute = relSelect.getSelectData(SELECT_FROM_TYPE_ATTRIBUTE_TITLE);
		String fromAttributeName = relSelect.getSelectData(SELECT_FROM_PLMINSTANCE_ATTRIBUTE_VNAME);
		String fromAttributeExternalID = relSelect.getSelectData(SELECT_FROM_PLMINSTANCE_ATTRIBUTE_PLM_EXTERNALID);
		String toObjectType = relSelect.getSelectData(SELECT_TO_DOMAINCONSTANT_TYPE);
		String toObjectName = relSelect.getSelectData(SELECT_TO_DOMAINCONSTANT_NAME);
		String toObjectRevision = relSelect.getSelectData(SELECT_TO_DOMAINCONSTANT_REVISION);
		String toObjectTitle = relSelect.getSelectData(SELECT_TO_DOMAINCONSTANT_TITLE);
		String toObjectTitleAttribute = relSelect.getSelectData(SELECT_TO_TYPE_ATTRIBUTE_TITLE);
		String toAttributeName = relSelect.getSelectData(SELECT_TO_PLMINSTANCE_ATTRIBUTE_VNAME);
		String toAttributeExternalID = relSelect.getSelectData(SELECT_TO_PLMINSTANCE_ATTRIBUTE_PLM_EXTERNALID);

		// Each value starts as "Denied" and is replaced only by readable data.
		String typeValue = "Denied";
		String nameValue = "Denied";
		String fromTypeValue = "Denied";
		String fromNameValue = "Denied";
		String fromRevisionValue = "Denied";
		String toTypeValue = "Denied";
		String toNameValue = "Denied";
		String toRevisionValue = "Denied";

		// The relationship type is localized like object types, with the raw name as fallback.
		if (objectType != null && !objectType.equals("#DENIED!")) {
			String strTypeNLS = EnoviaResourceBundle.getTypeI18NString(matrixContext, objectType, matrixContext.getSession().getLanguage());
			if (strTypeNLS == null || strTypeNLS.isEmpty() || strTypeNLS.contains("emxFramework"))
				typeValue = objectType;
			else
				typeValue = strTypeNLS;
		}

		// The relationship name is taken from V_Name, then PLM_ExternalID, then name. Unlike the
		// end names, these checks do not skip empty strings, so an empty V_Name is used as the
		// name.
		if (attributeName != null && !attributeName.equals("#DENIED!")) {
			nameValue = attributeName;
		} else if (attributeExternalID != null && !attributeExternalID.equals("#DENIED!")) {
			nameValue = attributeExternalID;
		} else if (objectName != null && !objectName.equals("#DENIED!")) {
			nameValue = objectName;
		}

		// The end types are localized the same way as the relationship type.
		if (fromObjectType != null && !fromObjectType.equals("#DENIED!")) {
			String strTypeNLS = EnoviaResourceBundle.getTypeI18NString(matrixContext, fromObjectType, matrixContext.getSession().getLanguage());
			if (strTypeNLS == null || strTypeNLS.isEmpty() || strTypeNLS.contains("emxFramework"))
				fromTypeValue = fromObjectType;
			else
				fromTypeValue = strTypeNLS;
		}

		if (toObjectType != null && !toObjectType.equals("#DENIED!")) {
			String strTypeNLS = EnoviaResourceBundle.getTypeI18NString(matrixContext, toObjectType, matrixContext.getSession().getLanguage());
			if (strTypeNLS == null || strTypeNLS.isEmpty() || strTypeNLS.contains("emxFramework"))
				toTypeValue = toObjectType;
			else
				toTypeValue = strTypeNLS;
		}

		// The "from" end name is taken from the first non-empty readable source among title, Title
		// attribute, V_Name, PLM_ExternalID and name.
		if (fromObjectTitle != null && !fromObjectTitle.isEmpty() && !fromObjectTitle.equals("#DENIED!")) {
			fromNameValue = fromObjectTitle;
		} else if (fromObjectTitleAttribute != null && !fromObjectTitleAttribute.isEmpty() && !fromObjectTitleAttribute.equals("#DENIED!")) {
			fromNameValue = fromObjectTitleAttribute;
		} else if (fromAttributeName != null && !fromAttributeName.isEmpty() && !fromAttributeName.equals("#DENIED!")) {
			fromNameValue = fromAttributeName;
		} else if (fromAttributeExternalID != null && !fromAttributeExternalID.isEmpty() && !fromAttributeExternalID.equals("#DENIED!")) {
			fromNameValue = fromAttributeExternalID;
		} else if (fromObjectName != null && !fromObjectName.isEmpty() && !fromObjectName.equals("#DENIED!")) {
			fromNameValue = fromObjectName;
		}

		// The "to" end name uses the same order of sources.
		if (toObjectTitle != null && !toObjectTitle.isEmpty() && !toObjectTitle.equals("#DENIED!")) {
			toNameValue = toObjectTitle;
		} else if (toObjectTitleAttribute != null && !toObjectTitleAttribute.isEmpty() && !toObjectTitleAttribute.equals("#DENIED!")) {
			toNameValue = toObjectTitleAttribute;
		} else if (toAttributeName != null && !toAttributeName.isEmpty() && !toAttributeName.equals("#DENIED!")) {
			toNameValue = toAttributeName;
		} else if (toAttributeExternalID != null && !toAttributeExternalID.isEmpty() && !toAttributeExternalID.equals("#DENIED!")) {
			toNameValue = toAttributeExternalID;
		} else if (toObjectName != null && !toObjectName.isEmpty() && !toObjectName.equals("#DENIED!")) {
			toNameValue = toObjectName;
		}

		// End revisions are kept unless they are "#DENIED!".
		if (fromObjectRevision != null && !fromObjectRevision.equals("#DENIED!")) {
			fromRevisionValue = fromObjectRevision;
		}

		if (toObjectRevision != null && !toObjectRevision.equals("#DENIED!")) {
			toRevisionValue = toObjectRevision;
		}

		// The eight substitution keys are passed in a fixed order, and their values follow the
		// same order.
		String formattedNotice = MessageUtil.getMessage(matrixContext, relId, keyValue,  new String[] {"type", "name", 
				"fromType", "fromName", "fromRevision", "toType", "toName", "toRevision"},
				new String[] {typeValue, nameValue, fromTypeValue, fromNameValue, fromRevisionValue, toTypeValue, toNameValue, toRevisionValue},
				null, matrixContext.getLocale(), resourceStringFile);

		return formattedNotice;

	}

	/**
	 * Returns the last transfer comment.
	 *
	 * @param matrixContext the Matrix Context object
	 * @param id
	 * 
	 * @return the comment of the most recent transfer
	 * @throws Exception
	 */
	public String getTransferComments(Context matrixContext, String id) throws Exception {

		_log.trace(" Enter getTransferComments {}",id);

		// Both start empty, so an object with no transfer history returns an empty comment.
		String transferComment = "";
		String dateStrLast = "";

		// The history list holds transfer history parts, each with a comment and a generic time
		// string.
		ArrayList lstHistory = ActivityApiService.getTransferAndChangeHistories(matrixContext, id);
		for (int j = 0; j < lstHistory.size(); j++) {
			// The new part created here is replaced at once by the list element. Only the cast
			// value is used.
			ActivityApiService.transferHistoryParts part = new ActivityApiService.transferHistoryParts();
			part = (ActivityApiService.transferHistoryParts) lstHistory.get(j);
			// Each entry's time is parsed with the shared genericDateFormat. A string in another
			// format throws and ends the method.
			String dateStr = part.transferHistory.timeGeneric;
			Date dApp  = genericDateFormat.parse(dateStr);
			_log.trace("  transferComment in transferHistory  {} ",part.transferComment);
			// The first entry seeds the latest date and comment. Later entries replace them only
			// when strictly newer, so with equal times the earlier entry in the list wins.
			if (dateStrLast.isEmpty()) {
				dateStrLast = dateStr;
				transferComment = part.transferComment;
			} else if ( ( genericDateFormat.parse(dateStrLast).compareTo(dApp) )  < 0) {
				transferComment = part.transferComment;
				dateStrLast = dateStr;
			}
		}


		_log.trace("exit getTransferComments {}",transferComment);
		// Returns the comment of the newest entry found by the scan.
		return transferComment;
	}


	/**
	 * Sends notifications related to change ownership
	 *
	 * @param context
	 * @param args[0] : objectId
	 * @throws Exception
	 */
	public void sendownershipChangeNotification(Context context, String[] args) throws Exception {

		_log.trace("Starting sendownershipChangeNotification with input : {} ", args[0]);

		// args[0] must hold the change id. A missing element throws ArrayIndexOutOfBoundsException
		// before anything is sent.
		String beId = args[0]; //change BE id

		// The newest transfer comment is placed in the notice.
		String comments = getTransferComments(context, beId);

		// The recipient list holds distinct person names from subscribers and the owner.
		StringList to = new StringList();

		/** Start -  Get Object Notifications */
		StringList chgSubscribers = SubscriptionUtil.getSubscribersList(context, beId, "APPObjectOwnerChangedEvent", true);
		_log.trace("chgSubscribers is {}", chgSubscribers.toString());
		// Subscriber entries for the owner-changed event may carry extra data after a "|". Only
		// the part before the first "|" is kept. For example, "personA|x" becomes "personA".
		for (Iterator iterator = chgSubscribers.iterator(); iterator.hasNext();) {
			String chgSubscriber = (String) iterator.next();
			String chgSubscriberName = null;
			// Entries without "|" are used whole.
			if (chgSubscriber.indexOf("|") != -1)
				chgSubscriberName = chgSubscriber.substring(0, chgSubscriber.indexOf("|"));
			else
				chgSubscriberName = chgSubscriber;

			_log.trace("chgSubscriberName : {}", chgSubscriberName);

			// Empty names are dropped and names already present are not added again.
			if (chgSubscriberName != null && !chgSubscriberName.isEmpty())
				if (!to.contains(chgSubscriberName))
					to.add(chgSubscriberName);
		}
		/** End -  Get Object Notifications */


		StringBuffer kindOfCAExpression = new StringBuffer();
		// The three kind tests decide which notification service is used.
		kindOfCAExpression.append("type.kindof[");
		kindOfCAExpression.append(PLMJUnifiedChangeUtils.getType_ChangeAction(context));
		kindOfCAExpression.append("]");

		StringBuffer kindOfCOExpression = new StringBuffer();
		kindOfCOExpression.append("type.kindof[");
		kindOfCOExpression.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
		kindOfCOExpression.append("]");

		StringBuffer kindOfCRExpression = new StringBuffer();
		kindOfCRExpression.append("type.kindof[");
		kindOfCRExpression.append(PLMJUnifiedChangeUtils.getType_ChangeRequest(context));
		kindOfCRExpression.append("]");

		StringList selectables = new StringList();
		selectables.add(PLMJUnifiedChangeConstants.OWNER_SELECTABLE);
		selectables.add(kindOfCAExpression.toString());
		selectables.add(kindOfCOExpression.toString());
		selectables.add(kindOfCRExpression.toString());

		BusinessObject beBo = new BusinessObject(beId);
		// Owner and kind tests are read in one select.
		BusinessObjectWithSelect beSele = beBo.select(context, selectables);

		/** Get Object Owner */
		String owner = beSele.getSelectData(PLMJUnifiedChangeConstants.OWNER_SELECTABLE);
		_log.trace("owner is {}", owner);
		// The owner is added when present and not already a subscriber.
		if(owner!=null && !owner.isEmpty())
			if(!to.contains(owner))
				to.add(owner);
		/** End -  Get Object Owner */


		_log.trace("toList is {}", to.toString());

		// The kind values are read as TRUE or FALSE strings.
		String isKindOfCA = beSele.getSelectData(kindOfCAExpression.toString());
		String isKindOfCO = beSele.getSelectData(kindOfCOExpression.toString());
		String isKindOfCR = beSele.getSelectData(kindOfCRExpression.toString());

		// Change Action, then Change Order, then Change Request is the order tried. Any other kind
		// gets no notice from this block.
		if(isKindOfCA != null && isKindOfCA.equalsIgnoreCase("TRUE")) {

			ChangeAction3DNotificationServices.sendCATransferOwnershipNotification(context, beBo, to, comments);

		}else if(isKindOfCO != null && isKindOfCO.equalsIgnoreCase("TRUE")) {

			ChangeOrder3DNotificationServices.sendCOTransferOwnershipNotification(context, beBo, to, comments);

		}else if(isKindOfCR != null && isKindOfCR.equalsIgnoreCase("TRUE")){

			ChangeRequest3DNotificationServices.sendCRTransferOwnershipNotification(context, beBo, to, comments);

		}

		// When deprecated notifications are enabled, a classic mail is sent in addition.
		if(PLMJUnifiedChangeUtils.getEnableDeprecatedNotifications(context))
		{
			sendDeprecatedOwnershipMail(context,beId);
		}


	}

	/**
	 * 
	 * This method is deprecated and should be used only for backwards compatibility
	 * 
	 * @param context
	 * @param objectId
	 * @throws Exception
	 */
	@Deprecated
	private void sendDeprecatedOwnershipMail(Context context, String objectId) throws Exception {

		// Message keys for the subject and body, resolved from the change-management string
		// resource.
		String messageName = "EnterpriseChangeMgt.Message.Subject.ChangeChangeOwner";
		String messageBodyName = "EnterpriseChangeMgt.Message.Body.ChangeChangeOwner";
		String bundle = "emxEnterpriseChangeMgtStringResource";

		// The transfer comment is read again here instead of being passed in from the caller.
		String comments = getTransferComments(context, objectId);

		StringList toList = new StringList();
		StringList ccList = new StringList();
		StringList bccList = new StringList();

		/** Start -  Get Object Notifications */
		StringList changeSubscribers = SubscriptionUtil.getSubscribersList(context, objectId, "APPObjectOwnerChangedEvent", true);
		_log.trace("chgSubscribers is {}", changeSubscribers.toString());
		// Subscriber names are collected as in sendownershipChangeNotification: the part before
		// "|", non-empty and without repeats.
		for (Iterator iterator = changeSubscribers.iterator(); iterator.hasNext();) {
			String chgSubscriber = (String) iterator.next();
			String chgSubscriberName = null;
			if (chgSubscriber.indexOf("|") != -1)
				chgSubscriberName = chgSubscriber.substring(0, chgSubscriber.indexOf("|"));
			else
				chgSubscriberName = chgSubscriber;

			_log.trace("chgSubscriberName : {}", chgSubscriberName);

			if (chgSubscriberName != null && !chgSubscriberName.isEmpty())
				if (!toList.contains(chgSubscriberName))
					toList.add(chgSubscriberName);
		}
		/** End -  Get Object Notifications */

		StringList changeSelectables = new StringList();
		changeSelectables.add(PLMJUnifiedChangeConstants.DESCRIPTION_SELECTABLE);
		changeSelectables.add(PLMJUnifiedChangeConstants.OWNER_SELECTABLE);

		BusinessObject changeBOId = new BusinessObject(objectId);
		// Description and owner fill the body substitutions.
		BusinessObjectWithSelect changeBOSel = changeBOId.select(context, changeSelectables);
		String owner = changeBOSel.getSelectData(PLMJUnifiedChangeConstants.OWNER_SELECTABLE);
		_log.trace("owner is {}", owner);

		String description = changeBOSel.getSelectData(PLMJUnifiedChangeConstants.DESCRIPTION_SELECTABLE);
		_log.trace("description is {}", description);


		// The owner joins the recipients if not already present.
		if(owner!=null && !owner.isEmpty())
			if(!toList.contains(owner))
				toList.add(owner);

		_log.trace("toList is {}", toList.toString());


		// The subject uses only the type, name and revision substitutions.
		String formattedNotice = getFormattedNoticeFromObjectId(context, objectId, bundle, messageName);

		_log.trace("subject is {}", formattedNotice);


		// The three extra keys go into slots 3 to 5 after type, name and revision, and their
		// values keep the same order.
		List<String> keys = new ArrayList<>();
		keys.add("transferComments");
		keys.add("description");
		keys.add("owner");

		List<String> values = new ArrayList<>();
		values.add(comments);
		values.add(description);
		values.add(owner);

		// The body is built with the extra pairs.
		String formattedNoticeTemplate = getFormattedNoticeFromObjectId(context, objectId, bundle , messageBodyName, keys, values);

		_log.trace("body is {}", formattedNoticeTemplate);

		// The mail is linked to the changed object through this id list.
		StringList EngItemIdList = new StringList();
		EngItemIdList.add(objectId);

		// Mail is sent only when someone is listed. The cc and bcc lists stay empty.
		if(toList !=null && !toList.isEmpty()){
			MailUtil.sendNotification(context,
					toList,
					ccList,
					bccList,
					formattedNotice,
					null,
					null,
					formattedNoticeTemplate,
					null,
					null,
					EngItemIdList,
					context.getRole(),
					bundle);
		}



	}

	/**
	 * Returns a double from a decimal in string
	 * 
	 * @param context
	 * @param decimalInString
	 * @return a double translated from string
	 * @throws Exception
	 */
	public static double getDoubleFromKernelString(Context context, String decimalInString) throws Exception {
		// The decimal symbol comes from the MX_DECIMAL_SYMBOL environment value of the context.
		// Only its first character is used by the overload below.
		String decimalSymbol = Environment.getValue(context, "MX_DECIMAL_SYMBOL");
		return getDoubleFromKernelString(decimalSymbol, decimalInString);
	}

	/**
	 * Format a decimal String on the Kernel
	 * 
	 * @param decimalSymbol
	 * @param decimalInString
	 * @return a double translated from string
	 * @throws Exception
	 */
	public static double getDoubleFromKernelString(String decimalSymbol, String decimalInString) throws Exception {
		// A null or empty input gives 0.0 without parsing.
		double result = 0.0;

		// A non-empty input is parsed. Text that cannot be parsed makes parse throw.
		if (decimalInString != null && !decimalInString.isEmpty()) {

			// A new formatter is built for each call.
			MxDecimalFormat mxDecimalFormat = new MxDecimalFormat();

			DecimalFormatSymbols decimalformatsymbol = mxDecimalFormat.getDecimalFormatSymbols();

			// decimalSymbol must be non-empty, because its first character is read without a
			// check.
			Character decimalCharacterSymbol = new Character(decimalSymbol.charAt(0));

			decimalformatsymbol.setDecimalSeparator(decimalCharacterSymbol);

			mxDecimalFormat.setDecimalFormatSymbols(decimalformatsymbol);

			// For example, with symbol "." the text "12.75" yields 12.75.
			result = (mxDecimalFormat.parse(decimalInString)).doubleValue();
		}

		return result;

	}


	/**
	 * Sends notifications to the owners of the given prerequisite objects, the change owner excluded
	 * 
	 * @param context
	 * @param objectId
	 * @param listSelectables
	 *            ids of the dependent objects
	 * @throws Exception
	 */
	public static void sendMailRelatedToPrerequisiteDependencies(Context context, String objectId, StringList listSelectables) throws Exception {

		// Physical id, owner and the two kind tests are read for the changed object.
		StringList selectables = new StringList();
		String selectPhysicalId = PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE;
		String selectOwner = PLMJUnifiedChangeConstants.OWNER_SELECTABLE;

		StringBuffer kindOfCAExpression = new StringBuffer();
		kindOfCAExpression.append("type.kindof[");
		kindOfCAExpression.append(PLMJUnifiedChangeUtils.getType_ChangeAction(context));
		kindOfCAExpression.append("]");

		StringBuffer kindOfCOExpression = new StringBuffer();
		kindOfCOExpression.append("type.kindof[");
		kindOfCOExpression.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
		kindOfCOExpression.append("]");

		selectables.add(selectPhysicalId);
		selectables.add(selectOwner);
		selectables.add(kindOfCAExpression.toString());
		selectables.add(kindOfCOExpression.toString());

		// The change is read once, and the four values are taken from that result.
		BusinessObjectWithSelect changeSelect = new BusinessObject(objectId).select(context, selectables, false);

		String physicalId = changeSelect.select(context, selectPhysicalId);
		_log.trace("physicalId : {}", physicalId);

		String owner = changeSelect.select(context, selectOwner);
		_log.trace("chgOwner : {}", owner);

		String isKindOfCA = changeSelect.select(context, kindOfCAExpression.toString());
		_log.trace("isKindOfCA : {}", isKindOfCA);

		String isKindOfCO = changeSelect.select(context, kindOfCOExpression.toString());
		_log.trace("isKindOfCO : {}", isKindOfCO);

		// Loop through the required objects
		Set<String> toList = retrieveObjectOwners(context, listSelectables);

		if (toList.contains(owner)) {

		}

		// The change owner is removed from the owners of the prerequisite objects, so the owner is
		// not told about their own change.
		toList.remove(owner);

		// A Change Action is tested first, then a Change Order. Other kinds get no 3D notice.
		if(isKindOfCA != null && isKindOfCA.equalsIgnoreCase("TRUE")) {
			ChangeAction3DNotificationServices.sendCAPrerequisiteDependencyDemoteNotification(context, new BusinessObject(objectId), new ArrayList<>(toList));
		}else if(isKindOfCO != null && isKindOfCO.equalsIgnoreCase("TRUE")) {
			ChangeOrder3DNotificationServices.sendCOPrerequisiteDependencyDemoteNotification(context, new BusinessObject(objectId), new ArrayList<>(toList));
		}

		// The classic mail is sent in addition when deprecated notifications are enabled.
		if(PLMJUnifiedChangeUtils.getEnableDeprecatedNotifications(context))
		{
			sendDeprecatedMailRelatedToPrerequisiteDependencies(context,objectId,listSelectables);
		}

	}


	/**
	 * Sends notifications to the owners of the given corequisite objects, the change owner excluded
	 * 
	 * @param context
	 * @param objectId
	 * @param listSelectables
	 *            ids of the dependent objects
	 * @throws Exception
	 */
	public static void sendMailRelatedToCorequisiteDependencies(Context context, String objectId, StringList listSelectables) throws Exception {

		// The corequisite path mirrors the prerequisite one: read the change, collect the owners
		// of the listed objects, and drop the change owner.
		StringList selectables = new StringList();
		String selectPhysicalId = PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE;
		String selectOwner = PLMJUnifiedChangeConstants.OWNER_SELECTABLE;

		StringBuffer kindOfCAExpression = new StringBuffer();
		kindOfCAExpression.append("type.kindof[");
		kindOfCAExpression.append(PLMJUnifiedChangeUtils.getType_ChangeAction(context));
		kindOfCAExpression.append("]");

		StringBuffer kindOfCOExpression = new StringBuffer();
		kindOfCOExpression.append("type.kindof[");
		kindOfCOExpression.append(PLMJUnifiedChangeUtils.getType_ChangeOrder(context));
		kindOfCOExpression.append("]");

		selectables.add(selectPhysicalId);
		selectables.add(selectOwner);
		selectables.add(kindOfCAExpression.toString());
		selectables.add(kindOfCOExpression.toString());

		// The select reads physical id, owner and the two kind tests.
		BusinessObjectWithSelect changeSelect = new BusinessObject(objectId).select(context, selectables, false);

		String physicalId = changeSelect.select(context, selectPhysicalId);
		_log.trace("physicalId : {}", physicalId);

		String chgOwner = changeSelect.select(context, selectOwner);
		_log.trace("chgOwner : {}", chgOwner);

		String isKindOfCA = changeSelect.select(context, kindOfCAExpression.toString());
		_log.trace("isKindOfCA : {}", isKindOfCA);

		String isKindOfCO = changeSelect.select(context, kindOfCOExpression.toString());
		_log.trace("isKindOfCO : {}", isKindOfCO);

		// owners of the corequired objects
		Set<String> toList = retrieveObjectOwners(context, listSelectables);	

		if (toList.contains(chgOwner)) {

		}

		// Removing the change owner keeps the sender out of the recipients.
		toList.remove(chgOwner);

		// The kind decides between the Change Action and Change Order notification services.
		if(isKindOfCA != null && isKindOfCA.equalsIgnoreCase("TRUE")) {

			ChangeAction3DNotificationServices.sendCACorequisiteDependencyDemoteNotification(context, new BusinessObject(objectId), new ArrayList<>(toList));

		}else if(isKindOfCO != null && isKindOfCO.equalsIgnoreCase("TRUE")) {

			ChangeOrder3DNotificationServices.sendCOCorequisiteDependencyDemoteNotification(context, new BusinessObject(objectId), new ArrayList<>(toList));
		}

		// The deprecated mail follows when enabled.
		if(PLMJUnifiedChangeUtils.getEnableDeprecatedNotifications(context))
		{
			sendDeprecatedMailRelatedToCorequisiteDependencies(context,objectId,listSelectables);
		}



	}

	/**
	 * Retrieves all the owner of the objects represented by the list of physical ids in input
	 * 
	 * @param context
	 * @param listSelectables
	 * @return The set of owners
	 * @throws MatrixException
	 */
	private static Set<String> retrieveObjectOwners(Context context, StringList listSelectables) throws MatrixException {

		// Only physical id and owner are read for each listed object.
		StringList selectables = new StringList();
		String selectPhysicalId = PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE;
		String selectOwner = PLMJUnifiedChangeConstants.OWNER_SELECTABLE;

		selectables.add(selectPhysicalId);
		selectables.add(selectOwner);

		// listSelectables holds ids here, not selectables. They are queried as one id list.
		QueryParams queryParams = QueryParams.getParams();
		queryParams.setIds(listSelectables);
		queryParams.setSelectStatements(selectables);
		queryParams.setSubstitute(false);

		Set<String> ownersList = new HashSet<>();

		// try-with-resources closes the query iterator even when reading a row throws.
		try (QueryIterator queryIterator = queryParams.exec(context)) {

			while (queryIterator.hasNext()) {

				BusinessObjectWithSelect elementToQueryBusinessObjectWithSelect = (BusinessObjectWithSelect) queryIterator.next();

				String elementToQueryPhysicalId = elementToQueryBusinessObjectWithSelect.getSelectData(selectPhysicalId);
				_log.trace("elementToQueryPhysicalId : {}", elementToQueryPhysicalId);

				String elementToQueryOwner = elementToQueryBusinessObjectWithSelect.getSelectData(selectOwner);
				_log.trace("elementToQueryOwner : {}", elementToQueryOwner);

				// The set holds each owner once, however many listed objects share that owner.
				ownersList.add(elementToQueryOwner);

			}

		}

		return ownersList;
	}

	/**
	 * 
	 * This method is deprecated and should be used only for backwards compatibility
	 *
	 * @param context
	 * @param objectId
	 * @param listSelectables
	 * @throws Exception
	 */
	@Deprecated
	private static void sendDeprecatedMailRelatedToPrerequisiteDependencies(Context context, String objectId, StringList listSelectables) throws Exception {

		// Identity, description and kind are read for the change, and the same list is reused for
		// the dependent objects.
		StringList selectables = new StringList();
		String selectPhysicalId = "physicalid";
		String selectOwner = "owner";
		String selectType  = "type";
		String selectName = "name";
		String selectRevision = "revision";
		String selectDescription = "description";
		// The kind test decides whether a synopsis is read for the mail.
		String isKindOfCA = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "]";
		String selectSynopsis = "attribute[Synopsis].value";

		selectables.add(selectPhysicalId);
		selectables.add(selectOwner);
		selectables.add(selectType);
		selectables.add(selectName);
		selectables.add(selectRevision);
		selectables.add(selectDescription);
		selectables.add(isKindOfCA);
		selectables.add(selectSynopsis);

		BusinessObjectWithSelect beSel = new BusinessObject(objectId).select(context, selectables);

		String physicalId = beSel.getSelectData(selectPhysicalId);
		_log.trace("physicalId : {}", physicalId);

		String owner = beSel.getSelectData(selectOwner);
		_log.trace("owner : {}", owner);

		String type = beSel.getSelectData(selectType);
		_log.trace("type : {}", type);

		String name = beSel.getSelectData(selectName);
		_log.trace("name : {}", name);

		String revision = beSel.getSelectData(selectRevision);
		_log.trace("revision : {}", revision);

		String description = beSel.getSelectData(selectDescription);
		_log.trace("description : {}", description);

		String isCA = beSel.getSelectData(isKindOfCA);
		_log.trace("kindOfChangeAction : {}", isCA);

		// The synopsis stays empty unless the change is a Change Action.
		String synopsis = "";
		if (isCA != null && isCA.equalsIgnoreCase("TRUE")){
			synopsis = beSel.getSelectData(selectSynopsis);
		}

		_log.trace("synopsis : {}", synopsis);

		// The dependent objects are read in one batch with the same selects.
		List<BusinessObjectWithSelect> listOfBOWSelectables = BusinessObject.getSelectBusinessObjectData(context, (String[]) listSelectables.toArray(new String[listSelectables.size()]),
				selectables);

		String elementToQueryPhysicalId;
		String elementToQueryOwner;

		// Recipients are collected in order without repeats. The cc and bcc lists stay empty.
		StringList toList = new StringList();
		StringList ccList = new StringList();
		StringList bccList = new StringList();

		// Loop through the required objects
		for (BusinessObjectWithSelect elementToQueryBusinessObjectWithSelect : listOfBOWSelectables) {

			elementToQueryPhysicalId = elementToQueryBusinessObjectWithSelect.getSelectData(selectPhysicalId);
			_log.trace("elementToQueryPhysicalId : {}", elementToQueryPhysicalId);

			elementToQueryOwner = elementToQueryBusinessObjectWithSelect.getSelectData(selectOwner);
			_log.trace("elementToQueryOwner : {}", elementToQueryOwner);

			// Owners equal to the change owner are left out, as are names already listed.
			if (!elementToQueryOwner.equals(owner) && !toList.contains(elementToQueryOwner))
				toList.add(elementToQueryOwner);
		}

		// No mail goes out when only the change owner owns the prerequisites.
		if (!toList.isEmpty()) {

			_log.trace("toList : {}", toList);

			// The mail refers to the change by its physical id.
			StringList parentEngItemIdList = new StringList();
			parentEngItemIdList.add(physicalId);

			// Subject and body text come from fixed resource keys for demoted prerequisite
			// elements.
			String subject = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.Message.Subject.prequiredElementDemoted");
			_log.trace("subject is {}", subject);


			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.Message.Description.prequiredElementDemoted");
			_log.trace("message is {}", message);

			// The type is replaced by its translation when one is found. Unlike the notice
			// builders, no check for "emxFramework" is made.
			if (type != null && !type.isEmpty()) {
				String strTypeNLS = EnoviaResourceBundle.getTypeI18NString(context, type, context.getSession().getLanguage());
				if (strTypeNLS != null && !strTypeNLS.isEmpty())
					type = strTypeNLS;
			}

			// The subject and the body receive the same five key/value pairs.
			_log.trace("type is {}", type);

			//@formatter:off
			MailUtil.sendNotification(	context,
										toList,
										ccList,
										bccList,
										subject,
										new String[] {"type",             "name",             "revision",             "description",             "synopsis"},
										new String[] {type,               name,               revision,               description,               synopsis},
										message,
										new String[] {"type",           "name",           "revision",           "description",           "synopsis"},
										new String[] {type,            name,           revision,           description,           synopsis},
										parentEngItemIdList,
										context.getRole(),
										"emxEnterpriseChangeMgtStringResource");
			//@formatter:on

		}

	}

	/**
	 * 
	 * This method is deprecated and should be used only for backwards compatibility
	 * 
	 * @param context
	 * @param objectId
	 * @param listSelectables
	 * @throws Exception
	 */
	@Deprecated
	private static void sendDeprecatedMailRelatedToCorequisiteDependencies(Context context, String objectId, StringList listSelectables) throws Exception {

		// Same selects as the prerequisite mail, but with the corequisite resource keys.
		StringList selectables = new StringList();
		String selectPhysicalId = "physicalid";
		String selectOwner = "owner";
		String selectType  = "type";
		String selectName = "name";
		String selectRevision = "revision";
		String selectDescription = "description";
		String isKindOfCA = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) + "]";
		String selectSynopsis = "attribute[Synopsis].value";

		selectables.add(selectPhysicalId);
		selectables.add(selectOwner);
		selectables.add(selectType);
		selectables.add(selectName);
		selectables.add(selectRevision);
		selectables.add(selectDescription);
		selectables.add(isKindOfCA);
		selectables.add(selectSynopsis);

		// The change is read once for its identity, owner and kind.
		BusinessObjectWithSelect beSel = new BusinessObject(objectId).select(context, selectables);

		String physicalId = beSel.getSelectData(selectPhysicalId);
		_log.trace("physicalId : {}", physicalId);

		String owner = beSel.getSelectData(selectOwner);
		_log.trace("owner : {}", owner);

		String type = beSel.getSelectData(selectType);
		_log.trace("type : {}", type);

		String name = beSel.getSelectData(selectName);
		_log.trace("name : {}", name);

		String revision = beSel.getSelectData(selectRevision);
		_log.trace("revision : {}", revision);

		String description = beSel.getSelectData(selectDescription);
		_log.trace("description : {}", description);

		String isCA = beSel.getSelectData(isKindOfCA);
		_log.trace("kindOfChangeAction : {}", isCA);

		String synopsis = "";
		if (isCA != null && isCA.equalsIgnoreCase("TRUE")){
			synopsis = beSel.getSelectData(selectSynopsis);
		}

		_log.trace("synopsis : {}", synopsis);

		// The dependent objects are read in one batch.
		List<BusinessObjectWithSelect> listOfBOWSelectables = BusinessObject.getSelectBusinessObjectData(context, (String[]) listSelectables.toArray(new String[listSelectables.size()]),
				selectables);

		String elementToQueryPhysicalId;
		String elementToQueryOwner;

		StringList toList = new StringList();
		StringList ccList = new StringList();
		StringList bccList = new StringList();

		// Loop through the required objects
		for (BusinessObjectWithSelect elementToQueryBusinessObjectWithSelect : listOfBOWSelectables) {

			elementToQueryPhysicalId = elementToQueryBusinessObjectWithSelect.getSelectData(selectPhysicalId);
			_log.trace("elementToQueryPhysicalId : {}", elementToQueryPhysicalId);

			elementToQueryOwner = elementToQueryBusinessObjectWithSelect.getSelectData(selectOwner);
			_log.trace("elementToQueryOwner : {}", elementToQueryOwner);

			if (!elementToQueryOwner.equals(owner) && !toList.contains(elementToQueryOwner))
				toList.add(elementToQueryOwner);
		}


		// Mail is sent only when at least one owner other than the change owner remains.
		if (!toList.isEmpty()) {

			_log.trace("toList : {}", toList);

			StringList parentEngItemIdList = new StringList();
			parentEngItemIdList.add(physicalId);

			String subject = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.Message.Subject.corequiredElementDemoted");
			_log.trace("subject is {}", subject);

			// The corequisite body key matches the corequisite subject key above.
			String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.Message.Description.corequiredElementDemoted");
			_log.trace("message is {}", message);

			if (type != null && !type.isEmpty()) {
				String strTypeNLS = EnoviaResourceBundle.getTypeI18NString(context, type, context.getSession().getLanguage());
				if (strTypeNLS != null && !strTypeNLS.isEmpty())
					type = strTypeNLS;
			}

			_log.trace("type is {}", type);

			//@formatter:off
			MailUtil.sendNotification(	context,
										toList,
										ccList,
										bccList,
										subject,
										new String[] {"type",             "name",             "revision",             "description",             "synopsis"},
										new String[] {type,               name,               revision,               description,               synopsis},
										message,
										new String[] {"type",           "name",           "revision",           "description",           "synopsis"},
										new String[] {type,            name,           revision,           description,           synopsis},
										parentEngItemIdList,
										context.getRole(),
										"emxEnterpriseChangeMgtStringResource");
			//@formatter:on
		}

	}

	/**
	 * Returns the distinct subscriber names for the given event on the change. Each name is the
	 * text before the first "|", and empty names are dropped.
	 */
	public static StringList getSubscribersList(Context context, String changePid, String event)throws Exception{

		_log.trace("Start getSubscribersList");
		_log.trace("changePid : {}", changePid);
		_log.trace("eventName : {}", event);

		// The order of first appearance is kept, and repeats are skipped.
		StringList to = new StringList();

		// Subscribers are read for the given event, not only for ownership changes.
		StringList chgSubscribers = SubscriptionUtil.getSubscribersList(context, changePid, event, true);
		_log.trace("chgSubscribers is {}", chgSubscribers.toString());
		for (Iterator iterator = chgSubscribers.iterator(); iterator.hasNext();) {
			String chgSubscriber = (String) iterator.next();
			String chgSubscriberName = null;
			// Entries without "|" are used whole.
			if (chgSubscriber.indexOf("|") != -1)
				chgSubscriberName = chgSubscriber.substring(0, chgSubscriber.indexOf("|"));
			else
				chgSubscriberName = chgSubscriber;

			_log.trace("chgSubscriberName : {}", chgSubscriberName);

			if (chgSubscriberName != null && !chgSubscriberName.isEmpty())
				if (!to.contains(chgSubscriberName))
					to.add(chgSubscriberName);
		}

		_log.trace("end getSubscribersList");

		// An object with no subscribers returns an empty list.
		return to;
	}


	/**
	 * 
	 * Returns the set of non-completed tasks of the route in input
	 * 
	 * @param context
	 * @param route
	 * @return the set of tasks that are supposed to be assessed or accepted on the route before completing it
	 * @throws Exception
	 */
	private static Set<String> retrieveTasksToAcceptOrAssessOnRoute(Context context, Route route) throws Exception {


		_log.trace("retrieveTasksToAcceptOrAssessOnRoute starts");

		// The set holds physical ids of route tasks that are not complete.
		Set<String> taskIdSet = new HashSet<>();

		// The route is addressed by its object id.
		String routeIdentifier = route.getObjectId();
		_log.trace("routeIdentifier : {}", routeIdentifier);


		StringList selectables = new StringList();
		selectables.add(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		selectables.add(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
		selectables.add(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);

		// The expansion follows Route Task links to Inbox Task objects, one level, with the "to"
		// flag set.
		ExpandParams params = ExpandParams.getParams();
		params.setRelPattern(PLMJUnifiedChangeUtils.getRel_RouteTask(context));
		params.setTypePattern(PLMJUnifiedChangeUtils.getType_InboxTask(context));
		params.setBusSelects(selectables);
		params.setRelSelects(new StringList());
		// Only the "to" direction is walked, so only tasks pointing to the route are found.
		params.setGetTo(true);
		params.setGetFrom(false);
		params.setRecurse((short) 1);
		params.setObjWhere("");
		params.setRelWhere("");
		params.setLimit((short) 0);
		params.setCheckHidden(false);
		params.setPreventDuplicates(true);
		params.setPageSize((short) 1024);
		params.setSubstitute(false);

		// Each expansion target is read with its physical id, state and policy.
		BusinessObject rlaBo = new BusinessObject(routeIdentifier);
		ExpansionIterator expItr = null;
		try {


			expItr = rlaBo.getExpansionIterator(context, params);

			while (expItr != null && expItr.hasNext()) {

				RelationshipWithSelect relWithSel = (RelationshipWithSelect) expItr.next();

				BusinessObjectWithSelect taskBusinessObjectWithSelect = relWithSel.getTarget();

				String taskPid = taskBusinessObjectWithSelect.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
				_log.trace("taskId : {}", taskPid);

				String taskCurrent  = taskBusinessObjectWithSelect.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
				_log.trace("taskCurrent : {}", taskCurrent);

				String taskPolicy  = taskBusinessObjectWithSelect.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
				_log.trace("taskPolicy : {}", taskPolicy);

				// completed tasks are skipped
				if (taskCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", taskPolicy, "state_Complete"))) {
					continue;
				}

				// Tasks in their Complete state were skipped above, so only open tasks are added.
				taskIdSet.add(taskPid);

			}

		} finally {
			if (expItr != null) {
				expItr.close();
			}
		}

		return taskIdSet;

	}

	/**
	 * Returns the full name of the person formatted with emxFramework.FullName.Format, or the short name if the person is not found
	 * 
	 * @param context
	 * @param personShortName
	 * @return
	 * @throws Exception
	 */
	public static String getPersonFullName(Context context, String personShortName) throws Exception {

		_log.trace("getPersonFullName starts for : {}", personShortName);

		// The query looks for one Person with the given short name, revision "-", and reads name,
		// first name and last name, joined by "#".
		String mqlCmd = "temp query bus $1 '$2' $3 limit 1 select $4 $5 $6 dump $7";
		// The values are passed as $ parameters, with the short name quoted.
		String result = MqlUtil.mqlCommand(context, mqlCmd, new String[] { PropertyUtil.getSchemaProperty(context, "type_Person"), personShortName, "-", "name", "attribute[First Name]", "attribute[Last Name]", "#"});
		_log.trace("res : {}", result);

		// An empty result means no person matched, and the short name is returned unchanged.
		if (result != null && !result.isEmpty()) {

			// The format string comes from emxFramework.FullName.Format and may hold the <First
			// Name>, <Last Name> and <User Name> placeholders.
			String fullnameFormat = EnoviaResourceBundle.getProperty(context, "emxFramework.FullName.Format");

			String first = "";
			String last = "";
			String userName = "";

			// The dump is split on "#", keeping empty trailing names. Fields 1, 4 and 5 fill the user
			// name, first name and last name placeholders of the format. If no person matches, the
			// short name is returned as is.
			String[] resultArr = result.split("#", -1);

			first = resultArr[4];
			last = resultArr[5];
			userName = resultArr[1];

			// Placeholders are replaced literally. For example, a format "<Last Name>, <First
			// Name>" would yield the last name, a comma and the first name.
			fullnameFormat = fullnameFormat.replace("<First Name>",first);
			fullnameFormat = fullnameFormat.replace("<Last Name>",last);

			return fullnameFormat.replace("<User Name>",userName);
		}

		// Reached only when the query returned nothing.
		return personShortName;

	}

	/**
	 * Deletes the route if none of its tasks has left the Assigned state, otherwise removes its dangling members,
	 * marks it as finished and rejected, completes its remaining tasks and the route itself
	 * 
	 * @param context
	 * @param route
	 * @param comments
	 * @throws Exception
	 */
	public static void completeRoute(Context context, Route route, String comments) throws Exception {

		_log.trace("completeRoute starts");

		try {

			// The context is pushed so route changes can be made beyond the caller's rights. It is
			// popped in finally.
			ContextUtil.pushContext(context);

			// test on task
			StringList selectStatements = new StringList();
			// Route Node links give the node ids of members. Route Task links give each task's
			// node id, policy and state.
			String selectRelMember = "from[Route Node].attribute[Route Node ID]";
			String selectRelTask = "to[Route Task].from.attribute[Route Node ID]";
			String selectPolicyTask = "to[Route Task].from.policy";
			String selectTaskState = "to[Route Task].from.current";
			selectStatements.add(selectRelMember);
			selectStatements.add(selectRelTask);
			selectStatements.add(selectPolicyTask);
			selectStatements.add(selectTaskState);

			// The route is read by object id, with the four multi-valued selects.
			BusinessObjectWithSelect boSel = new BusinessObject(route.getObjectId()).select(context, selectStatements, false);

			StringList routeNodeRelRouteNodeIds = boSel.getSelectDataList(selectRelMember);
			_log.trace("routeNodeRelRouteNodeIds: {}", routeNodeRelRouteNodeIds);

			StringList objectTaskRouteNodeIds = boSel.getSelectDataList(selectRelTask);
			_log.trace("taskRouteNodeIds: {}", objectTaskRouteNodeIds);

			StringList taskPolicies = boSel.getSelectDataList(selectPolicyTask);
			_log.trace("tasksPolicies: {}", taskPolicies);

			StringList taskPolicyStates = boSel.getSelectDataList(selectTaskState);	
			_log.trace("tasksCurrents: {}", taskPolicyStates);

			// The flag becomes true when some task has moved past its Assigned state.
			boolean taskNotAssigned = false;

			// taskPolicies and taskPolicyStates are matched by index, so entry i of both belongs
			// to the same task.
			for (int ind = 0; ind < taskPolicies.size(); ind++) {
				String taskPolicy = taskPolicies.get(ind);
				String taskCurrent = taskPolicyStates.get(ind);

				String policyAssignedState = PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.POLICY_SELECTABLE, taskPolicy, "state_Assigned");
				_log.trace("policyAssignedState: {}", policyAssignedState);

				// A task with an empty state, or whose Assigned state is unknown, does not count.
				// Any other task in a state other than Assigned sets the flag.
				if (taskCurrent != null && policyAssignedState != null && !taskCurrent.isEmpty() && !taskCurrent.equals(policyAssignedState)) {

					taskNotAssigned = true;
					break;
				}
			}

			// delete the route if no task has left the Assigned state
			if(!taskNotAssigned) {
				// The route is deleted instead of completed. The return still pops the context
				// through finally.
				route.deleteRoute(context, true);
				return;
			}

			// remove dangling node members if any
			if (routeNodeRelRouteNodeIds != null && !routeNodeRelRouteNodeIds.isEmpty()) {

				// Dangling node ids are route members with no task carrying the same node id. For
				// example, members {A, B, C} and tasks {A} remove B and C.
				Set<String> danglingRouteNodeIds = new HashSet<>();

				for (String routeNodeId : routeNodeRelRouteNodeIds) {

					if (objectTaskRouteNodeIds == null || objectTaskRouteNodeIds.isEmpty()) {

						danglingRouteNodeIds.add(routeNodeId);

					} else if (!objectTaskRouteNodeIds.contains(routeNodeId)) {

						danglingRouteNodeIds.add(routeNodeId);
					}
				}

				_log.trace("routeNodeIdToRemove: {}", danglingRouteNodeIds);

				// The dangling members are removed before the route is marked finished.
				route.RemoveMembers(context, danglingRouteNodeIds.toArray(new String[danglingRouteNodeIds.size()]));
			}

			// The route is marked finished and rejected, and its owner is notified on completion.
			Map<String, String> completeAttributes = new HashMap<>();
			// on route
			completeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteCompletionAction"), "Notify Route Owner");
			completeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteStatus"), "Finished");
			completeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteActivityState"), "Rejected");

			_log.trace("routeAttributes: {}", completeAttributes);

			route.setAttributeValues(context, completeAttributes);

			// Open tasks get no approval status, the given comments, and today's date as
			// completion date.
			Map<String, String> taskCompleteAttributes = new HashMap<>();
			taskCompleteAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_ApprovalStatus"), "None");
			taskCompleteAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_Comments"), comments);
			// The completion date is stored in the generic date format.
			taskCompleteAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_ActualCompletionDate"), DateFormatUtil.parseDateIntoGeneric(new Date()));

			_log.trace("taskAttributes: {}", taskCompleteAttributes);

			// Only tasks not yet complete are processed.
			Set<String> remainingTasks = retrieveTasksToAcceptOrAssessOnRoute(context, route);

			_log.trace("remainingTaskIds: {} before while loop", remainingTasks);

			// The open tasks are fetched again after each pass, so tasks still open or newly
			// linked are handled in the next pass.
			while (!remainingTasks.isEmpty()) {

				_log.trace("remainingTaskIds: {} in while loop", remainingTasks);

				Iterator<String> itr = remainingTasks.iterator();

				// Each open task is completed in turn.
				while (itr != null && itr.hasNext()) {

					String taskIdentifier = itr.next();
					InboxTask inboxTask = new InboxTask (taskIdentifier);

					// Ids that no longer exist are skipped.
					if (!inboxTask.exists(context))
						continue;

					_log.trace("set attributes on task with id: {}", taskIdentifier);

					// The task attributes are set before the state change.
					inboxTask.setAttributeValues(context, taskCompleteAttributes);

					_log.trace("set maturity on task with id: {}", taskIdentifier);
					// The state change runs with triggers off, and the finally block turns
					// triggers back on even if setState throws.
					try {
						// triggers are disabled while completing the task
						MqlUtil.mqlCommand(context, "trigger off;");
						inboxTask.setState(context, "Complete");
					}
					finally {
						// Triggers are switched back on here, whether the state change succeeded
						// or failed.
						MqlUtil.mqlCommand(context, "trigger on;");
					}

					_log.trace("Reseting attributes on the Route");

					//Reset attributes as this could have been altered by the inbox task Events
					route.setAttributeValues(context, completeAttributes);
				}

				_log.trace("Retrieve remaining tasks if any??");
				// Another pass runs when open tasks remain.
				remainingTasks = retrieveTasksToAcceptOrAssessOnRoute(context, route);
			}

			_log.trace("Set Route as complete");
			// The route is set to Complete only after no open tasks remain.
			route.setState(context, "Complete");

		}
		finally
		{
			// The pop matches the push at the start, including after the early return that deletes
			// the route.
			ContextUtil.popContext(context);
		}



		_log.trace("completeRoute ends");

	}

	/**
	 * Returns the approval enforcement setting as a string. A non-empty environment variable wins,
	 * then a non-empty expression value, otherwise an empty string.
	 */
	public String getIssueApprovalEnablement(Context context) throws Exception{

		// Get expression value
		String mqlOutput = MqlUtil.mqlCommand(context, "list expression $1 select value dump", new String[] { "ISS_ApprovalEnforcement" }).trim();
		_log.trace("ISS_ApprovalEnforcement expression is : "+mqlOutput);

		// Test if overwritten by system environment variable
		String testingVar = System.getenv("ISS_ApprovalEnforcement");
		_log.trace("testingVar is : "+testingVar);

		// An empty environment value is ignored in favor of the expression.
		if(testingVar != null && !"".equals(testingVar)){
			return testingVar;
		}
		else if(mqlOutput != null && !"".equals(mqlOutput)){
			return mqlOutput;
		}
		else{
			// Neither source set gives an empty string.
			return "";
		}	
	}

	// The issue settings and the applicability references below are read as the fuller copy,
	// changedata.ChangeCommonServices, reads them.
	public boolean getIssueGenericNewEnablement(Context context) throws Exception {
		// Each of these six getters returns the matching PLMJUnifiedChangeUtils setting from the
		// dictionary package unchanged.
		return com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils.getIssueGenericNewEnablement(context);
	}

	public boolean getIssueNewTemplateEnablement(Context context) throws Exception {
		return com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils.getIssueNewTemplateEnablement(context);
	}

	public boolean getIssueCancellationClosureEnablement(Context context) throws Exception {
		return com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils.getIssueCancellationClosureEnablement(context);
	}

	public boolean getIssueResolutionClosureEnablement(Context context) throws Exception {
		return com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils.getIssueResolutionClosureEnablement(context);
	}

	public boolean getIssueCancelledReopeningEnablement(Context context) throws Exception {
		return com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils.getIssueCancelledReopeningEnablement(context);
	}

	public boolean getIssueResolutionReopeningEnablement(Context context) throws Exception {
		return com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils.getIssueResolutionReopeningEnablement(context);
	}

	public List<String> getIdsOfReferenceObjectsForApplicability(Context context, String strRealId) throws Exception {
		// A new ChangeCommonServices instance from the changedata package is created on each call,
		// and its result is returned as is.
		return new com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices().getIdsOfReferenceObjectsForApplicability(context, strRealId);
	}

}
