/*
 * Declares the service contract for change actions, with every call except getDataSchemaInterface
 * taking a Context and declaring a checked Exception. Calls come in families: creating or loading
 * an IChangeAction; mapping business objects or relationships to their change actions with
 * proposed or realized content; listing changes for a user under filters; getting, setting and
 * clearing change control by physical id; and binding a change to the context or transaction. Many
 * results are nested maps keyed by String, so callers walk two levels to reach an IChangeAction or
 * its values.
 */
package com.lanvebex.enovia.changeaction.interfaces;

import java.util.Date;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;

public interface IChangeActionServices {

	/**
	 * Pairs one IProposedChanges with its list of IProposedActivity; both public fields start null
	 * and stay so until assigned, so readers must check before use.
	 */
	static class Proposed {
		
		public IProposedChanges 			_change 	= null;
		public List<IProposedActivity> 		_activities = null;
	}
	
	// Services
	IChangeAction CreateChangeAction(Context context, String name, String type, Map<String, String> attributes) throws Exception;

	/**
	 * Differs from the overload above by an added policy and by argument order: there name comes
	 * before type, here type, policy, then name. All are Strings, so a swapped call still
	 * compiles.
	 */
	IChangeAction CreateChangeAction(Context context, String type, String policy, String name, Map<String, String> attributes) throws Exception;
	
	IChangeAction retrieveChangeActionFromDatabase(Context context, String physicalId) throws Exception;
	
	Map<String, Map<IChangeAction, Proposed>> getProposedAndCaFromListObject(Context context, List<BusinessObject> bos) throws Exception;
	
	/**
	 * Same result shape as getProposedAndCaFromListObject, but starts from relationships instead
	 * of business objects.
	 */
	Map<String, Map<IChangeAction, Proposed>> getProposedAndCaFromListRel(Context context, List<Relationship> rels) throws Exception;
	
	Map<String, Map<IChangeAction, List<IRealizedChange>>> getRealizedAndCaFromListObjects(Context context, List<BusinessObject> bos, boolean raws_are_importants, boolean rawsNotImpactedAreImportants, boolean ccd) throws Exception;
	/**
	 * Takes the same three positional boolean flags in the same order as the business-object form
	 * above; swapping two of them still compiles.
	 */
	Map<String, Map<IChangeAction, List<IRealizedChange>>> getRealizedAndCaFromListRels(Context context, List<Relationship> rels, boolean raws_are_importants, boolean rawsNotImpactedAreImportants, boolean ccd) throws Exception;

	boolean isBusAllowedForProposed(Context context, BusinessObject bus) throws Exception;
	
	Map<String, List<String>> getChangesForUser(Context context, String username) throws Exception;

	Map<String,List<String>> getChangesForUserWithFilter(Context context, String username, boolean error, boolean bImpactedRaw, boolean bConcerned, boolean bWorkingOn) throws Exception;

	/**
	 * Adds a minimum and maximum Date to the four boolean filters of getChangesForUserWithFilter.
	 */
	Map<String,List<String>> getChangesForUserWithFilterAndDate(Context context, String username, boolean error, boolean bImpactedRaw, boolean bConcerned, boolean bWorkingOn, Date minDate, Date maxDate) throws Exception;

	IChangeLogWriter CreateChangeLogWriter(Context context, String s) throws Exception;
	
	Map<String,Map<String,String>> getImpactsFromListObject(Context context, List<String> listeSelectedId) throws Exception;
	
	Map<String, Map<IChangeAction, List<IOperation>>> getProposedOperationAndChangeActionFromIdList(Context context, List<String> listIds) throws Exception;
	
	boolean isContextUserAllowedToCreateCA(Context context) throws Exception;
	
	Map<String, String> getChangeControlFromPidList(Context context, List<String> pidList) throws Exception;
	
	void setChangeControlFromPidList(Context context, List<String> pidList) throws Exception;
	
	void unsetChangeControlFromPidList(Context context, List<String> pidList) throws Exception;
	
	/**
	 * Returns an int rather than a boolean, so more than two outcomes can be reported to the
	 * caller.
	 */
	int canObjectBeSetAsChangeControl(Context context, String pid) throws Exception;
	
	int canObjectBeUnsetAsChangeControl(Context context, String pid) throws Exception;
	
	void workUnderChange(Context context, String changePid) throws Exception;

	String getActiveChangeOnContext(Context context) throws Exception;

	/**
	 * Takes the physical id to bind, while unsetChangeOnTransaction takes only the Context.
	 */
	void setChangeOnTransaction(Context context, String physicalId) throws Exception;
	
	void unsetChangeOnTransaction(Context context) throws Exception;

	Map<String, Map<String, Boolean>> getAllowedOperationFromPhysicalIds(Context context, List<String> listIdToMarketing) throws Exception;

	Map<String, Map<String, String>> getChangeActionsFromReferentialId(Context context, String refId) throws Exception;

	Map<String, Map<String, String>> getChangeActionsFromContextPid(Context context, String physicalId) throws Exception;

	/**
	 * The only call here without a Context parameter or a throws clause.
	 */
	IECMConfigurationDataSchema getDataSchemaInterface();
	
	/**
	 * The explicit public modifier changes nothing, as interface methods are public anyway.
	 */
	public void resetStrictChangeControlFromPid(Context context, String pid) throws Exception;

	void checkIfChangeObjectIsLastChildAndPromoteFatherIfAny(Context context, String parentChangePid, String childChangePid, String modifiedAttributeName, String modifiedValue) throws Exception;

	int automatizeCaList(Context context, List<String> listCa) throws Exception;

	void checkIfConfiguredOperationAllowedOnObjectForChange(Context context, BusinessObject bus) throws Exception;
	
	List<String> getIgnoredElementsForGivenStamp(Context context, String stamp) throws Exception;
}
