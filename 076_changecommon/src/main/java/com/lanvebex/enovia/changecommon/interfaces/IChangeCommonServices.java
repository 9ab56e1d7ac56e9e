package com.lanvebex.enovia.changecommon.interfaces;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Prototype of the Service providing common processing on the change application, for example functional enablement. 
 */
public interface IChangeCommonServices {
	
/**
 * Constants representing the "standard" selectables which could be used to quickly get description: 
 */	
	public enum ChangeIdCardENUM {
		/**
		 * Each constant wraps a selectable expression, and toString returns that expression. Code
		 * that builds select lists from these constants relies on toString, not on name().
		 */
		NAMESELECTABLE("name"),
		TYPESELECTABLE("type"),
		CURRENTSELECTABLE("current"),
		OWNERSELECTABLE("owner"),
		POLICYSELECTABLE("policy"),
		DESCRIPTIONSELECTABLE("description"),
		/**
		 * The ".generic" suffix selects the date in generic form rather than the display form.
		 */
		ORIGINATEDSELECTABLE("originated.generic"),
		ORGANIZATIONSELECTABLE("organization"),
		PROJECTSELECTABLE("project"),
		MODIFIEDSELECTABLE("modified.generic"),
		COTITLESELECTABLE("attribute[Title].value"),
		CATITLESELECTABLE("attribute[Synopsis].value"),
		ORIGINATORSELECTABLE("attribute[Originator].value"),
		SEVERITYSELECTABLE("attribute[Severity].value"),
		DUEDATESELECTABLE("attribute[Estimated Completion Date].generic"),
		/**
		 * Selects whether the Change On Hold interface is present on the object.
		 */
		ONHOLDSELECTABLE("interface[Change On Hold]"),
		/**
		 * The kindof selectables test the type hierarchy, so subtypes of Change Order, Change
		 * Action and Change Request also match.
		 */
		ISTYPECHANGEORDERSELECTABLE("type.kindof[Change Order]"),
		ISTYPECHANGEACTIONSELECTABLE("type.kindof[Change Action]"),
		ISTYPECHANGEREQUESTSELECTABLE("type.kindof[Change Request]"),
		/**
		 * Follows the Change Coordinator relationship to the Person and returns that person's
		 * name; this may yield several values.
		 */
		CHANGECOORDINATORPERSONSELECTABLE("from[Change Coordinator].to[Person].name");
		
		/**
		 * Immutable after construction; the empty default is always overwritten by the
		 * constructor.
		 */
		private String name = "";
		
		ChangeIdCardENUM(String name){
			this.name = name;
		}
		public String toString(){
			return name;
		}
	};
	
	/**
	 * Method returning the ID Card description of a set of Changes
	 * @param context : User Context
	 * @param lstChangeId Change List where we extract idCardDescription 
	 * @param lstSelectable view {@link ChangeIdCardENUM} to see the default selectable if null, we return the same object as ChangeIdCardENUM 
	 */
	Map<String , BusinessObjectWithSelect> getChangeIdCard(Context context, List<String> lstChangeId, EnumSet<ChangeIdCardENUM> lstSelectable) throws Exception;


	

	/**
	 * Method returning the trigger status for Issue Approval (if on/off from CFG preference)
	 * @param context : User Context
	 * @return A string that represents the state 
	 */	
	String getIssueApprovalEnablement(Context context) throws Exception;
	
	
	/**
	 * Method returning the status for Issue Generic New (can create on generic form)
	 * @param context : User Context
	 * @return A boolean that represents the state of the functionality
	 */
	
	boolean getIssueGenericNewEnablement(Context context) throws Exception;

	

	/**
	 * Method returning the status for Issue New (can create from template form)
	 * @param context : User Context
	 * @return A boolean that represents the state of the functionality
	 */
	
	boolean getIssueNewTemplateEnablement(Context context) throws Exception;
	
	/**
	 * Method returning the status for enabling the cancellation and the closure of the issues
	 * @param context : User Context
	 * @return A boolean that represents the state of the functionality
	 */
	
	boolean getIssueCancellationClosureEnablement(Context context) throws Exception;
	
	/**
	 * Method returning the status for enabling the resolution and the closure of the issues
	 * @param context : User Context
	 * @return A boolean that represents the state of the functionality
	 */
	
	boolean getIssueResolutionClosureEnablement(Context context) throws Exception;
	
	/**
	 * Method returning the status for enabling the re-opening of issue to the "Cancelled" state
	 * @param context : User Context
	 * @return A boolean that represents the state of the functionality
	 */
	
	boolean getIssueCancelledReopeningEnablement(Context context) throws Exception;
	
	/**
	 * Method returning the status for enabling the re-opening of issue to the "Resolution" state
	 * @param context : User Context
	 * @return A boolean that represents the state of the functionality
	 */
	
	boolean getIssueResolutionReopeningEnablement(Context context) throws Exception;
	
	/**
	 * Method returning the IDs of the objects used as reference for applicability (side effect: applicability rest call is updating)
	 * @param context : User Context
	 * @param ids : ids on which we want to compute
	 * @return A list of ID
	 */
	
	List<String> getIdsOfReferenceObjectsForApplicability(Context context, String ids) throws Exception;

	/**
	 * The objects (of the type where clause) that the change resolves, with the selects asked.
	 */
	List<BusinessObjectWithSelect> getResolvedItems(Context context, String strRealId, StringList listSelect, String strTypeWhereClause) throws Exception;

	/**
	 * The changes (of the type where clause) that resolve the object, with the selects asked.
	 */
	List<BusinessObjectWithSelect> getResolvingItems(Context context, String strRealId, StringList listSelect, String strTypeWhereClause) throws Exception;

	void promoteResolvedItemsToInWorkIfConditionsAreMet(Context context, String strRealId) throws Exception;

	void promoteResolveItemsToInApprovalIfConditionsAreMet(Context context, String strRealId) throws Exception;

	/**
	 * Throws when the change may not move from the source state to the destination state.
	 */
	void isTransitionAllowed(Context context, String strRealId, String sourceState, String destinationState) throws Exception;

	void sendChangeRequestPromoteDemoteNotificationForChangeAnalysises(Context context, String strRealId, String sourceState, String destinationState) throws Exception;

}
