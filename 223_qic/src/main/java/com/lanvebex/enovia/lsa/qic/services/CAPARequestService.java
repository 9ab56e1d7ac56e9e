package com.lanvebex.enovia.lsa.qic.services;

import com.lanvebex.enovia.lsa.componentframework.Service;
import com.lanvebex.enovia.lsa.qic.QICException;
import com.calnera.apps.domain.DomainObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * This interface contains all CAPA Request Services
 */
public interface CAPARequestService extends Service {

	/**
	 * Create new CAPA Request based on the passed Map of attributes and connect to passed objet
	 *
	 * @param context      User context
	 * @param attributes   Map containing CAPA Request attributes
	 * @param objProductId Id Of the object from which CAPA Request needs to be created
	 * @return New CAPA Request id
	 * @throws QICException if the operation fails
	 */
	DomainObject createCAPARequest(Context context, Map<String, String> attributes,
								   DomainObject objProductId) throws QICException;

	/**
	 * To Promote CAPA Request to pass state with passed Comments
	 *
	 * @param context        User context
	 * @param cState         passed state
	 * @param attributes     Map of attributes
	 * @param objProductList CAPA request Id
	 * @throws QICException if the operation fails
	 */
	void promoteCAPARequest(Context context, CAPARequestPolicyState cState,
							Map<String, String> attributes, String... objProductList) throws QICException;

	/**
	 * To get list of CAPA Request based on the input
	 *
	 * @param context       User context
	 * @param strFromObjSel String contains Types the need to populate as list of CAPA Request
	 * @return List of CAPA Requests
	 * @throws QICException if the operation fails
	 */
	List<Map<?, ?>> getCAPARequests(Context context, String strFromObjSel) throws QICException;

	/**
	 * To get List CAPA Request Based on the Filter
	 *
	 * @param context                 User context
	 * @param cCapaRequestFilterState Filter to be applied on CAPA Request
	 * @return Filtered list of Requests
	 * @throws QICException if the operation fails
	 */
	List<Map<?, ?>> getMyWorkQueueCAPARequests(Context context,
											   CAPARequestFilter cCapaRequestFilterState) throws QICException;

	/**
	 * To  Delete CAPA Requests
	 *
	 * @param context        User Context
	 * @param objProductList CAPA Request Ids
	 * @throws QICException if the operation fails
	 */
	void deleteCAPARequests(Context context, String... objProductList) throws QICException;

	/**
	 * To get CAPA Request Age from Set Due Date
	 *
	 * @param context        User Context
	 * @param objProductList CAPA Request Id
	 * @return Age for Set due date
	 * @throws QICException if the operation fails
	 */
	String getCAPARequestAge(Context context, DomainObject objProductList) throws QICException;

	/**
	 * To Duplicate CAPA REquests
	 *
	 * @param context          User context
	 * @param DuplicateRequest CAPA Request Ids that needs to be connected to CAPA Request
	 * @param objProductList   CAPA REquest Id
	 * @throws QICException if the operation fails
	 */
	void setDuplicateCAPARequests(Context context, DomainObject DuplicateRequest,
								  String... objProductList) throws QICException;

	/**
	 * To UnDuplicate CAPAs Requests
	 *
	 * @param context        User context
	 * @param objProductList CAPA Request Id to UnDuplicate
	 * @throws QICException if the operation fails
	 */
	void UnduplicateCAPARequests(Context context, String... objProductList) throws QICException;

	/**
	 * To get the List of Duplicated CAPA Requests
	 *
	 * @param context        User context
	 * @param objProductList CAPA Request Id
	 * @return List of Duplicated CAPA Requests
	 * @throws QICException if the operation fails
	 */
	List<Map<?, ?>> getDuplicateCAPARequests(Context context, DomainObject objProductList)
			throws QICException;

	/**
	 * To Promote CAPA Request to Accept State
	 *
	 * @param context         User context
	 * @param strCAPARequests CAPA Request Id to be promoted
	 * @throws QICException if the operation fails
	 */
	void acceptCAPARequests(Context context, String... strCAPARequests) throws QICException;

	/**
	 * To Promote CAPA Requests to Submit state and Create and connect to parent CAPA
	 *
	 * @param context            User context
	 * @param strService         Service Type
	 * @param objParentNewObject CAPA Id
	 * @param strCAPARequests    List of CAPA Requests
	 * @throws QICException if the operation fails
	 */
	void submitCAPARequests(Context context, DomainObject strService,
							DomainObject objParentNewObject, String... strCAPARequests) throws QICException;

	/**
	 * To set CAPA Requests State to More Information
	 *
	 * @param context         User context
	 * @param strComment      Comment to be updated
	 * @param strCAPARequests list of CAPA Request Ids
	 * @throws QICException if the operation fails
	 */
	void needsInfoForCAPARequests(Context context, String strComment, String... strCAPARequests)
			throws QICException;

	/**
	 * CAPA Request Policy state constants
	 */
	public enum CAPARequestPolicyState {
		/**
		 * Each constant carries a symbolic state name with the "state_" prefix rather than a
		 * display label. Callers such as promoteCAPARequest pass the constant, and toString() is
		 * what turns it back into that symbolic name. Renaming a constant is safe, but changing
		 * its string changes which policy state it stands for.
		 */
		PRELIMINARY("state_Preliminary"), REQUESTED("state_Requested"), REVIEW(
				"state_Review"), APPROVED("state_Approved"), NOTAPPROVED(
				"state_NotApproved"), COMMITTED("state_Committed"), FULFILLED(
				"state_Fulfilled");
		/**
		 * This is set once in the constructor and never changed, so every constant always maps to
		 * the same string for the life of the class.
		 */
		private final String strCAPARequestPolicyState;

		/**
		 * Enum constructors are implicitly private, so only the seven constants declared above can
		 * exist. No other state string can be passed through this type.
		 */
		CAPARequestPolicyState(String strCAPARequestPolicyState) {
			this.strCAPARequestPolicyState = strCAPARequestPolicyState;
		}

		/**
		 * Helper method to return CAPA Request Policy state
		 *
		 * @return String representation of CAPA Request Policy state
		 */
		public String toString() {
			// This overrides Enum.toString(), so string concatenation and String.valueOf yield the
			// "state_" name, not the constant name. Code that needs the constant name must call
			// name() instead.
			return this.strCAPARequestPolicyState;
		}
	}

	/**
	 * CAPA Request Filter Enum
	 */
	public enum CAPARequestFilter {
		/**
		 * Unlike the policy states, these values are plain words with no prefix. They are the
		 * filter values getMyWorkQueueCAPARequests receives through this type, and changing the
		 * text changes what is sent as the filter.
		 */
		ASSIGNED("Assigned"), UNASSIGNED("Unassigned"), OPENED("Opened"), CLOSED(
				"Closed");
		/**
		 * The filter text is fixed per constant. Nothing can alter it after the enum is loaded.
		 */
		private final String strCAPARequestFilter;

		CAPARequestFilter(String strCAPARequestFilter) {
			this.strCAPARequestFilter = strCAPARequestFilter;
		}

		/**
		 * Helper method to return CAPA Request Filter
		 *
		 * @return String representation of CAPA Request Filter
		 */
		public String toString() {
			// This returns the mixed-case word, for example "Assigned", not the upper-case
			// constant name "ASSIGNED". Use name() where the constant name is needed.
			return this.strCAPARequestFilter;
		}
	}

}
