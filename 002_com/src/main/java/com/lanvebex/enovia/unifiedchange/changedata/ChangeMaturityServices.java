package com.lanvebex.enovia.unifiedchange.changedata;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Maturity checks compare state positions on the object's own policy graph, so both states must
 * belong to that policy.
 */
public class ChangeMaturityServices {

	protected static final XLogger 		_log 							= XLoggerFactory.getXLogger("ChangeCommon");

	public enum MaturityComparator {
		BEFORE,
		BEFORE_OR_EQUAL,
		AFTER,
		AFTER_OR_EQUAL,
		EQUAL
	}
	
	/**
	 * Callers must select these keys on the objects passed to the check methods; those methods
	 * read physicalid, policy and current.
	 */
	public static StringList getMaturitySelectables (Context context) {
		StringList sels = new StringList();
		sels.add("physicalid");
		sels.add("policy");
		sels.add("current");
		return sels;
	}
	
	/**
	 * Check if the object is before the target maturity state
	 * 
	 * @param context
	 * @param objectToCheck : object to check
	 * @param targetState 	: target state to check
	 * @return if the object to check in context is before targetState on its maturity state value
	 * @throws Exception
	 */
	public static boolean checkObjectBeforeMaturityState (Context context, 
			BusinessObjectWithSelect objectToCheck, String targetState) throws Exception {
		_log.trace("checkObjectBeforeMaturityState start");
		
		// Get selectables value of objectToCheck
		String objectToCheckPhysicalid = (String) objectToCheck.getSelectData("physicalid");
		_log.trace("objectToCheckPhysicalid : {}", objectToCheckPhysicalid);
		
		String objectToCheckPolicy = (String) objectToCheck.getSelectData("policy");
		_log.trace("objectToCheckPolicy : {}", objectToCheckPolicy);
		
		String objectToCheckCurrent = (String) objectToCheck.getSelectData("current");
		_log.trace("objectToCheckCurrent : {}", objectToCheckCurrent);
		
		// The graph is derived from the object's policy, not from targetState; a target state of
		// another policy gives an index that cannot be meaningfully compared.
		ECMMaturityGraphServices.MaturityGraph mGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, objectToCheckPolicy);
		int objectToCheckValue = mGraph.getStateIndexOnPolicy(context, objectToCheckCurrent);
		int targetStateValue   = mGraph.getStateIndexOnPolicy(context, targetState);
		
		boolean isBefore = false;
		// Strictly lower index means earlier in the lifecycle; equal states return false.
		if (objectToCheckValue < targetStateValue) {
			isBefore = true;
		}
		
		_log.trace("checkObjectBeforeMaturityState end : {}", isBefore);
		return isBefore;
	}
	
	/**
	 * Check if the object is before or equal to the target maturity state
	 * 
	 * @param context
	 * @param objectToCheck : object to check
	 * @param targetState 	: target state to check
	 * @return if the object to check in context is before or equal targetState on its maturity state value
	 * @throws Exception
	 */
	public static boolean checkObjectBeforeOrEqualMaturityState (Context context,
			BusinessObjectWithSelect objectToCheck, String targetState) throws Exception {
		_log.trace("checkObjectBeforeOrEqualMaturityState start");
		
		// Get selectables value of objectToCheck
		String objectToCheckPhysicalid = (String) objectToCheck.getSelectData("physicalid");
		_log.trace("objectToCheckPhysicalid : {}", objectToCheckPhysicalid);
		
		String objectToCheckPolicy = (String) objectToCheck.getSelectData("policy");
		_log.trace("objectToCheckPolicy : {}", objectToCheckPolicy);
		
		String objectToCheckCurrent = (String) objectToCheck.getSelectData("current");
		_log.trace("objectToCheckCurrent : {}", objectToCheckCurrent);

		_log.trace("targetState : {}", targetState);
		
		ECMMaturityGraphServices.MaturityGraph mGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, objectToCheckPolicy);
		int objectToCheckValue = mGraph.getStateIndexOnPolicy(context, objectToCheckCurrent);
		int targetStateValue   = mGraph.getStateIndexOnPolicy(context, targetState);
		
		boolean isBeforeOrEqual = false;
		// Equal index counts as true here, unlike checkObjectBeforeMaturityState.
		if (objectToCheckValue <= targetStateValue) {
			isBeforeOrEqual = true;
		}
		_log.trace("checkObjectBeforeOrEqualMaturityState end : {}", isBeforeOrEqual);
		return isBeforeOrEqual;
	}
	
	/**
	 * 
	 * Check if the object is after targetState
	 * 
	 * @param context
	 * @param objectToCheck	: object to check
	 * @param targetState	: target state to check
	 * @return true if the object to check state is after the target state 
	 * @throws Exception 
	 */
	public static boolean checkObjectAfterMaturityState (Context context,
			BusinessObjectWithSelect objectToCheck, String targetState) throws Exception {
		_log.trace("checkObjectAfterMaturityState start");
		
		// Get selectables value of objectToCheck
		String objectToCheckPhysicalid = (String) objectToCheck.getSelectData("physicalid");
		_log.trace("objectToCheckPhysicalid : {}", objectToCheckPhysicalid);

		String objectToCheckPolicy = (String) objectToCheck.getSelectData("policy");
		_log.trace("objectToCheckPolicy : {}", objectToCheckPolicy);
		
		String objectToCheckCurrent = (String) objectToCheck.getSelectData("current");
		_log.trace("objectToCheckCurrent : {}", objectToCheckCurrent);

		ECMMaturityGraphServices.MaturityGraph mGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, objectToCheckPolicy);

		_log.trace("targetState  : {}", targetState);
		
		int objectToCheckValue = mGraph.getStateIndexOnPolicy(context, objectToCheckCurrent);
		int targetStateValue   = mGraph.getStateIndexOnPolicy(context, targetState);
		
		boolean isAfter = false;
		// Strictly higher index means later; equal states return false.
		if (objectToCheckValue > targetStateValue) {
			isAfter = true;
		}
		
		_log.trace("checkObjectAfterMaturityState end : {}", isAfter);
		return isAfter;
	}
	
	/**
	 * Check if the object is after or equal targetState
	 * 
	 * @param context
	 * @param objectToCheck	: object to check
	 * @param targetState	: target state to check
	 * @return true if the object to check state is after or equal to the target state 
	 * @throws Exception 
	 */
	public static boolean checkObjectAfterOrEqualMaturityState (Context context,
			BusinessObjectWithSelect objectToCheck, String targetState) throws Exception {
		_log.trace("checkObjectAfterOrEqualMaturityState start");
		
		// Get selectables value of objectToCheck
		String objectToCheckPhysicalid = (String) objectToCheck.getSelectData("physicalid");
		_log.trace("objectToCheckPhysicalid : {}", objectToCheckPhysicalid);
		
		String objectToCheckPolicy = (String) objectToCheck.getSelectData("policy");
		_log.trace("objectToCheckPolicy : {}", objectToCheckPolicy);
		
		String objectToCheckCurrent = (String) objectToCheck.getSelectData("current");
		_log.trace("objectToCheckCurrent : {}", objectToCheckCurrent);
		
		ECMMaturityGraphServices.MaturityGraph mGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, objectToCheckPolicy);
		int objectToCheckValue = mGraph.getStateIndexOnPolicy(context, objectToCheckCurrent);
		int targetStateValue   = mGraph.getStateIndexOnPolicy(context, targetState);
		
		boolean isAfterOrEqual = false;
		// Equal index counts as true here, unlike checkObjectAfterMaturityState.
		if (objectToCheckValue >= targetStateValue) {
			isAfterOrEqual = true;
		}
		_log.trace("checkObjectAfterOrEqualMaturityState end : {}", isAfterOrEqual);
		return isAfterOrEqual;
	}
	
	/**
	 * Check is the object state is equal to the target state
	 * 
	 * @param context
	 * @param objectToCheck : object to check
	 * @param targetState 	: target state to ckeck
	 * @return if the object to check in context equal than targetState on its maturity state value
	 * @throws Exception
	 */
	public static boolean checkObjectEqualMaturityState (Context context,
			BusinessObjectWithSelect objectToCheck, String targetState) throws Exception {
		_log.trace("checkObjectEqualMaturityState start");
		
		// Get selectables value of objectToCheck
		String objectToCheckPhysicalid = (String) objectToCheck.getSelectData("physicalid");
		_log.trace("objectToCheckPhysicalid : {}", objectToCheckPhysicalid);
		
		String objectToCheckPolicy = (String) objectToCheck.getSelectData("policy");
		_log.trace("objectToCheckPolicy : {}", objectToCheckPolicy);
		
		String objectToCheckCurrent = (String) objectToCheck.getSelectData("current");
		_log.trace("objectToCheckCurrent : {}", objectToCheckCurrent);
		
		_log.trace("targetState : {}", targetState);
		
		// Compares state names directly without loading the policy graph; a null current state
		// throws NullPointerException.
		boolean isEqual = false;
		if (objectToCheckCurrent.equals(targetState)) {
			isEqual = true;
		}
		_log.trace("checkObjectEqualMaturityState end : {}", isEqual);
		return isEqual;
	}
	
	/**
	 * Compare 2 state value on the policy
	 * 
	 * @param context
	 * @param policy	: name of the policy
	 * @param state1 	: name of the state1
	 * @param state2 	: name of the state2
	 * @return the index of state2 minus the index of state1 on the policy
	 * @throws Exception
	 */
	public static int compareState (Context context, String policy, String state1, String state2) throws Exception {
		_log.trace("compareState start: policy: {}, state1: {}, state2: {}", policy, state1, state2);
		ECMMaturityGraphServices.MaturityGraph mGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, policy);
		
		int state1Value = mGraph.getStateIndexOnPolicy(context, state1);
		_log.trace("stateIndex1: {}", state1Value);
		
		int state2Value = mGraph.getStateIndexOnPolicy(context, state2);
		_log.trace("stateIndex2: {}", state2Value);
		return state2Value-state1Value;
	}
}
