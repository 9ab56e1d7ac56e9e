package com.lanvebex.enovia.unifiedchange.services;

import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.utils.ECMMaturityGraphServices;
import com.lanvebex.enovia.unifiedchange.utils.ECMMaturityGraphServices.MaturityGraph;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Compares the maturity state of business objects against a target state by using the state order
 * of the object's policy. A lower index in the maturity graph means an earlier state.
 */
public class ChangeMaturityServices {
	/** logger */
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");
	   
	/**
	 * Names the five kinds of ordering between an object's current state and a target state. Each
	 * one matches one of the check methods below.
	 */
	public static enum MaturityComparator {
		BEFORE, BEFORE_OR_EQUAL, AFTER, AFTER_OR_EQUAL, EQUAL;
	}
	
	/**
	 * Get maturity related properties as selectables
	 * @param context
	 * @return physical id, policy and current state selectables
	 */
	public static StringList getMaturitySelectables(Context context) {
		// The order is physical id, policy, then current state. Callers that read the list by
		// position depend on it.
		StringList selects = new StringList();
		selects.add(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		selects.add(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
		selects.add(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);
		return selects;
	}
	
	/**
	 * Check that maturity state of objectToCheck is before item state
	 * 
	 * @param context
	 * @param objectToCheck
	 * @param objectStateString
	 * @return true if the current state is before the given state
	 * @throws Exception
	 */
	public static boolean checkObjectBeforeMaturityState(Context context, BusinessObjectWithSelect objectToCheck, String objectStateString)
			throws Exception {
		_log.trace("checkObjectBeforeMaturityState start");
		
		// The physical id is read only for tracing and plays no part in the result.
		String objectToCheckPhysicalid = objectToCheck.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		_log.trace("objectToCheckPhysicalid : {}", objectToCheckPhysicalid);
		
		String objectToCheckPolicy = objectToCheck.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
		_log.trace("objectToCheckPolicy : {}", objectToCheckPolicy);
		String objectToCheckCurrent = objectToCheck.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);			
		_log.trace("objectToCheckCurrent : {}", objectToCheckCurrent);
			
		// The graph comes from the object's own policy, so the target state name is resolved
		// against that same policy. A target state taken from a different policy is looked up by
		// name in this graph.
		MaturityGraph mg = ECMMaturityGraphServices.getGraphFromPolicy(context, objectToCheckPolicy);
		int sourceStateIdx = mg.getStateIndexOnPolicy(context, objectToCheckCurrent);
		int targetStateIdx = mg.getStateIndexOnPolicy(context, objectStateString);
		
		boolean res = false;
		// The check is strict: being in the same state returns false. Use
		// checkObjectBeforeOrEqualMaturityState when equality should pass.
		if (sourceStateIdx < targetStateIdx) {
			res = true;
		}
		
		_log.trace("checkObjectBeforeMaturityState end : {}", res);
		return res;	
	}
	
	/**
	 * Check that maturity state of objectToCheck is before or equals item state
	 * 
	 * @param context
	 * @param objectToCheck
	 * @param objectStateString
	 * @return true if the current state is before or equal to the given state
	 * @throws Exception
	 */
	public static boolean checkObjectBeforeOrEqualMaturityState(Context context, BusinessObjectWithSelect objectToCheck, String objectStateString)
			throws Exception {
		_log.trace("checkObjectBeforeOrEqualMaturityState start");
		
		String objectToCheckPhysicalid = objectToCheck.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		_log.trace("objectToCheckPhysicalid : {}", objectToCheckPhysicalid);
		
		String objectToCheckPolicy = objectToCheck.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
		_log.trace("objectToCheckPolicy : {}", objectToCheckPolicy);
		
		String objectToCheckCurrent = objectToCheck.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);			
		_log.trace("objectToCheckCurrent : {}", objectToCheckCurrent);
		
		_log.trace("targetState : {}", objectStateString);
			
		MaturityGraph mg = ECMMaturityGraphServices.getGraphFromPolicy(context, objectToCheckPolicy);
		// The current state and the target state are both turned into indexes on the same policy
		// graph, so the comparison is made on index order and not on the names.
		int sourceStateIdx = mg.getStateIndexOnPolicy(context, objectToCheckCurrent);
		int targetStateIdx = mg.getStateIndexOnPolicy(context, objectStateString);
		
		boolean res = false;
		// Equal indexes count as a match here, unlike checkObjectBeforeMaturityState.
		if (sourceStateIdx <= targetStateIdx) {
			res = true;
		}
		_log.trace("checkObjectBeforeOrEqualMaturityState end : {}", res);
		return res;	
	}
	
	/**
	 * Check that maturity state of objectToCheck is after item state
	 * 
	 * @param context
	 * @param objectToCheck
	 * @param objectStateString
	 * @return true if the current state is after the given state
	 * @throws Exception
	 */
	public static boolean checkObjectAfterMaturityState(Context context, BusinessObjectWithSelect objectToCheck, String objectStateString)
			throws Exception {
		_log.trace("checkObjectAfterMaturityState start");
		
		String objectToCheckPhysicalid = objectToCheck
				.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		_log.trace("objectToCheckPhysicalid : {}", objectToCheckPhysicalid);
		
		String objectToCheckPolicy = objectToCheck.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
		_log.trace("objectToCheckPolicy : {}", objectToCheckPolicy);
		
		String objectToCheckCurrent = objectToCheck.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);			
		_log.trace("objectToCheckCurrent : {}", objectToCheckCurrent);

		MaturityGraph mg = ECMMaturityGraphServices.getGraphFromPolicy(context, objectToCheckPolicy);
		
		
		_log.trace("targetState  : {}", objectStateString);
		
		// Indexes are taken from the object's own policy graph, so the result reflects that
		// policy's state order.
		int sourceStateIdx = mg.getStateIndexOnPolicy(context, objectToCheckCurrent);
		int targetStateIdx = mg.getStateIndexOnPolicy(context, objectStateString);
		
		boolean res = false;
		// The check is strict: being in the same state returns false.
		if (sourceStateIdx > targetStateIdx) {
			res = true;
		}
		_log.trace("checkObjectAfterMaturityState end : {}", res);
		return res;	
	}
	
	/**
	 * Check that maturity state of objectToCheck is after or equals item state
	 * 
	 * @param context
	 * @param objectToCheck
	 * @param objectStateString
	 * @return true if the current state is after or equal to the given state
	 * @throws Exception
	 */
	public static boolean checkObjectAfterOrEqualMaturityState(Context context, BusinessObjectWithSelect objectToCheck, String objectStateString)
			throws Exception {
		_log.trace("checkObjectAfterOrEqualMaturityState start");
		
		String objectToCheckPhysicalid = objectToCheck
				.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		_log.trace("objectToCheckPhysicalid : {}", objectToCheckPhysicalid);
		
		String objectToCheckPolicy = objectToCheck.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
		_log.trace("objectToCheckPolicy : {}", objectToCheckPolicy);
		
		String objectToCheckCurrent = objectToCheck.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);			
		_log.trace("objectToCheckCurrent : {}", objectToCheckCurrent);
		
		MaturityGraph mg = ECMMaturityGraphServices.getGraphFromPolicy(context, objectToCheckPolicy);
		// The comparison is made on the indexes of the object's policy graph, not on the state
		// names.
		int sourceStateIdx = mg.getStateIndexOnPolicy(context, objectToCheckCurrent);
		int targetStateIdx = mg.getStateIndexOnPolicy(context, objectStateString);
		
		boolean res = false;
		// Equal indexes count as a match, so an object already in the target state passes.
		if (sourceStateIdx >= targetStateIdx) {
			res = true;
		}
		_log.trace("checkObjectAfterOrEqualMaturityState end : {}", res);
		return res;	
	}
	
	/**
	 * Check that maturity state of objectToCheck is eq of item state
	 * 
	 * @param context
	 * @param objectToCheck
	 * @param objectStateString
	 * @return true if the current state equals the given state
	 * @throws Exception
	 */
	public static boolean checkObjectEqualMaturityState(Context context, BusinessObjectWithSelect objectToCheck, String objectStateString)
			throws Exception {
		_log.trace("checkObjectEqualMaturityState start");
		
		String objectToCheckPhysicalid = objectToCheck
				.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		_log.trace("objectToCheckPhysicalid : {}", objectToCheckPhysicalid);
		
		String objectToCheckPolicy = objectToCheck.getSelectData(PLMJUnifiedChangeConstants.POLICY_SELECTABLE);
		_log.trace("objectToCheckPolicy : {}", objectToCheckPolicy);
			
		String objectToCheckCurrent = objectToCheck.getSelectData(PLMJUnifiedChangeConstants.CURRENT_SELECTABLE);			
		_log.trace("objectToCheckCurrent : {}", objectToCheckCurrent);

		_log.trace("targetState : {}", objectStateString);
		
		boolean res = false;
		// Unlike the other checks, this compares the state names as plain strings and never loads
		// the maturity graph, so the policy is not used. A null current state throws a
		// NullPointerException here.
		if (objectToCheckCurrent.equals(objectStateString)) {
			res = true;
		}
		_log.trace("checkObjectEqualMaturityState end : {}", res);
		return res;	
	}
	
	/**
	 * Returns the index of state2 minus the index of state1 on the policy:
	 * 0 if states match, positive if state1 is before state2,
	 * negative if state1 is after state2
	 * @param context
	 * @param contextPolicy
	 * @param state1
	 * @param state2
	 * @return index difference between state2 and state1
	 * @throws Exception
	 */
	public static int compareState(Context context, String contextPolicy, String state1, String state2)
			throws Exception {		
		int res = 0;
		_log.trace("compareState start: policy: {}, state1: {}, state2: {}", contextPolicy, state1, state2);
		// Both states are looked up in the graph of the given policy. The result only makes sense
		// when both states belong to that policy.
		MaturityGraph mg = ECMMaturityGraphServices.getGraphFromPolicy(context, contextPolicy);
		int stateIdx1 = mg.getStateIndexOnPolicy(context, state1);
		_log.trace("stateIndex1: {}", stateIdx1);
		int stateIdx2 = mg.getStateIndexOnPolicy(context, state2);
		_log.trace("stateIndex2: {}", stateIdx2);
		// Positive when state1 comes before state2 on the policy. With state1 at index 1 and
		// state2 at index 3 this gives 2, and swapping them gives -2. Only the sign and zero are
		// meaningful, not the size.
		res = stateIdx2 - stateIdx1;
		return res;
	}
}
