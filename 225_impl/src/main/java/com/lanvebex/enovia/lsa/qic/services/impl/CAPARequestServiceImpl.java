/*
 * Implements the CAPA request service: creating requests, promoting them along their policy
 * through a "Branch To" attribute, querying them and filtering a user's work queue, deleting them,
 * computing their age, marking and unmarking duplicates, and the accept, submit and
 * needs-information steps. Each public method first checks a QIC license (QIC or PGE for the age
 * and duplicate-list reads) and validates its input. Writes then run inside a transaction on the
 * context, which is committed on success and aborted on any exception, and every failure is
 * rethrown wrapped in QICException. The PNO service handles primary organization and assignment.
 * Accept and submit call promoteCAPARequest while their own transaction is open, so its
 * transaction calls run inside theirs, and promote shares the "FromCPRActions" custom-data flag on
 * the context.
 */
package com.lanvebex.enovia.lsa.qic.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.SecurityContextUtil;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.componentframework.ComponentException;
import com.lanvebex.enovia.lsa.componentframework.ComponentFactory;
import com.lanvebex.enovia.lsa.qic.QICException;
import com.lanvebex.enovia.lsa.qic.QICUtil;
import com.lanvebex.enovia.lsa.qic.services.CAPARequestService;
import com.lanvebex.enovia.lsa.services.PNOService;
import com.calnera.apps.common.Message;
import com.calnera.apps.common.Person;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PolicyUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Holds no fields of its own, so all per-call state is carried by the Context passed into each
 * method.
 */
public class CAPARequestServiceImpl extends AbstractService implements
		CAPARequestService {

	/**
	 * Resolves the CAPA request service registered with the "LSAQICCoreComponent" component.
	 * getMyWorkQueueCAPARequests routes its query through this lookup instead of calling its own
	 * getCAPARequests directly.
	 */
	private static CAPARequestService getCAPARequestService(
			final Context context) throws QICException {

		try {
			return (CAPARequestService) ComponentFactory.getInstance(context,
					"LSAQICCoreComponent").getService(CAPARequestService.class);
		} catch (final ComponentException e) {
			// A lookup failure surfaces as QICException, so callers only ever handle one checked
			// exception type.
			throw new QICException(e);
		}
	}

	/**
	 * Resolves the PNO service from the "LSACommonCoreComponent" component. Each call repeats the
	 * factory lookup, so a caller that uses the service in a loop keeps the reference in a local.
	 */
	private static PNOService getPNOService(final Context context)
			throws QICException {

		try {
			return (PNOService) ComponentFactory.getInstance(context,
					"LSACommonCoreComponent").getService(PNOService.class);
		} catch (final ComponentException e) {
			throw new QICException(e);
		}
	}

	/**
	 * Writes the given attributes as the super user by handing the object and map to
	 * Helper.runWithSuperUser. promoteCAPARequest uses it for both the Branch To write before
	 * promote and the reset after, so those writes do not depend on the caller's own access.
	 */
	private static void setAttributeValues(final Context context,
			final DomainObject domainObject,
			final Map<String, String> attributeMap) throws QICException {
		try {
			Helper.runWithSuperUser(context, new Helper.Callable() {

				public Object run(final Context context, final Object... args)
						throws QICException {
					// Parse Arguments
					final DomainObject domainObject = (DomainObject) args[0];
					// The arguments come back through the args array in the order they are packed
					// below: object first, then map. Reordering either side breaks these casts.
					@SuppressWarnings("unchecked")
					final Map<String, String> attributeMap = (Map<String, String>) args[1];
					try {
						// Set Attributes
						domainObject.setAttributeValues(context,
								attributeMap);
					} catch (final Exception e) {
						// Any setter failure becomes a QICException inside the callable, and the
						// outer catch then wraps it again.
						throw new QICException(e);
					}
					return null;
				}
			}, new Object[] { domainObject, attributeMap });
		} catch (final Exception e) {
			throw new QICException(e);
		}
	}

	/**
	 * Creates one CAPA request. It auto-names a new object of type_CAPARequest under
	 * policy_CAPARequest, writes the given attributes, makes owningOrganization its primary
	 * organization through the PNO service, and grants the current user Read and Show. The new
	 * object is returned only after the commit. owningOrganization is passed to the PNO service
	 * unchecked.
	 */
	public DomainObject createCAPARequest(final Context context,
			final Map<String, String> attributeMap,
			final DomainObject owningOrganization) throws QICException {

		// Check for QIC License
		QICUtil.checkQICLicense(context);

		// The parameter checks run before the transaction starts, so bad input fails without
		// opening one.
		try {
			// Check Parameters
			Helper.ensureNotNull(attributeMap,
					Helper.getI18NString(context, Helper.StringResource.QIC,
							"QIC.Common.NullAttributeMap"));

			// Only values are checked; keys are not. An empty map passes and the request is
			// created with no extra attributes.
			for (String value : attributeMap.values()) {
				Helper.ensureNotNull(value,
						Helper.getI18NString(context, Helper.StringResource.QIC,
								"QIC.Common.NullAttributeMapValueError"));
			}

			// Create CAPA Request

			// Get Access Mask
			final StringBuilder accessMask = new StringBuilder();
			// Builds the comma-separated mask "Read,Show" that grantAccess receives for the
			// current user.
			accessMask.append("Read");
			accessMask.append(",");
			accessMask.append("Show");
			// Start Transaction
			ContextUtil.startTransaction(context, true);

			// The inner catch aborts the transaction; the outer catch then wraps the resulting
			// QICException once more.
			try {
				// Create Domain Object and Set Attributes
				String capaRequestName = FrameworkUtil.autoName(context,
						"type_CAPARequest",
						"policy_CAPARequest");
				// The string returned by autoName is used as the object identifier here and again
				// for setPrimaryOrganization and grantAccess.
				DomainObject capaRequest = DomainObject.newInstance(context,
						capaRequestName);

				// Confirm that the New CAPA Request is Valid
				Helper.ensureNotNull(
						capaRequest,
						Helper.getI18NString(context, Helper.StringResource.QIC,
								"QIC.Common.NullCAPARequestError"));

				// Set Attribute Values
				capaRequest.setAttributeValues(context, attributeMap);

				// Set PNO Organization
				getPNOService(context).setPrimaryOrganization(context,
						owningOrganization, new String[] { capaRequestName });

				// Grant Access
				Helper.grantAccess(context, capaRequestName, context.getUser(), null,
						accessMask.toString());

				// Commit Transaction
				ContextUtil.commitTransaction(context);

				// Returned from inside the try, after commit, so a commit failure aborts the
				// transaction instead of returning.
				return capaRequest;
			} catch (Exception e) {
				// Abort Transaction
				ContextUtil.abortTransaction(context);
				throw new QICException(e);
			}

		} catch (Exception e) {
			throw new QICException(e);
		}
	}

	/**
	 * Promotes each listed request once. Every object receives the caller's attributes plus a
	 * Branch To value chosen from targetState, is promoted, and then has Branch To written back to
	 * "None". For example, REVIEW with an empty attributeMap writes {Branch To: "state_Review"},
	 * promotes, then writes {Branch To: "None"}. All objects share one transaction, so a failure
	 * on the third id also aborts the writes already made to the first two.
	 */
	public void promoteCAPARequest(final Context context,
			final CAPARequestService.CAPARequestPolicyState targetState,
			final Map<String, String> attributeMap, final String... oidArray)
			throws QICException {

		// Check for QIC License
		QICUtil.checkQICLicense(context);

		// Get Attribute Names
		//
		// Attribute: Branch To
		final String attributeBranchTo = PropertyUtil.getSchemaProperty(
				context, "attribute_BranchTo");
		//
		final Map<String, String> modifiedAttributeMap = new HashMap<String, String>();
		// Map written after each promote, so no request keeps a pending Branch To target once its
		// promote finishes.
		final Map<String, String> attributeMapToReset = new HashMap<String, String>();

		// Null targetState, a null, empty or blank oid entry, a null map or a null map value all
		// fail here, before any transaction starts.
		try {
			// Perform Preliminary Checks
			//
			// Check if the Target State has been Set
			Helper.ensureNotNull(
					targetState,
					Helper.getI18NString(context, Helper.StringResource.QIC,
							"QIC.CAPARequest.NullTargetStateError"));

			// Check if the oidArray is Null or Empty and its members are not
			// Blank
			Helper.ensureAllNotBlank(oidArray, Helper.getI18NString(context,
					Helper.StringResource.QIC, "QIC.Common.NullCAPARequestError"));

			// Check if the attributeMap is Null and its values are not Null
			Helper.ensureNotNull(attributeMap,
					Helper.getI18NString(context, Helper.StringResource.QIC,
							"QIC.Common.NullAttributeMap"));
			// Same null-value rule as createCAPARequest: keys are not checked and an empty map is
			// accepted.
			for (String value : attributeMap.values()) {
				Helper.ensureNotNull(value,
						Helper.getI18NString(context, Helper.StringResource.QIC,
								"QIC.Common.NullAttributeMapValueError"));
			}

			// Set the 'Branch To' target for the promote.
			modifiedAttributeMap.putAll(attributeMap);

			// The Branch To entry is put after putAll, so any Branch To value the caller supplied
			// is overwritten. APPROVED writes "None", the same value the reset step writes
			// afterwards.
			switch (targetState) {
			case REQUESTED:
				modifiedAttributeMap.put(attributeBranchTo,
						"state_Requested");
				break;
			case REVIEW:
				modifiedAttributeMap.put(attributeBranchTo,
						"state_Review");
				break;
			case APPROVED:
				modifiedAttributeMap.put(attributeBranchTo, "None");
				break;
			case NOTAPPROVED:
				modifiedAttributeMap.put(attributeBranchTo,
						"state_NotApproved");
				break;
			}

			//
			// Set 'Branch To' attribute code to the value of 'None' after
			// promote.
			attributeMapToReset.put(attributeBranchTo, "None");

			// The transaction starts only after all checks pass; the type check per object happens
			// inside it.
			ContextUtil.startTransaction(context, true);
			try {
				// Order per object: type check, attribute write, set the "FromCPRActions" flag,
				// promote, reset Branch To, clear the flag. Branch To has to be set before promote
				// runs, and the reset has to follow it.
				for (String oid : oidArray) {
					DomainObject capaRequest = DomainObject.newInstance(
							context, oid);
					// getTypeKindOf returns one Boolean per listed type. Here one type is listed,
					// so the object passes only when that single value is TRUE.
					Map<String, Boolean> kindOfArray = Helper
							.getTypeKindOf(
									context,
									capaRequest,
									new String[] { "type_CAPARequest" });

					// Check if the domain object representing the CAPA
					// Request is a valid type
					if (!kindOfArray
							.containsValue(Boolean.TRUE)) {
						// Thrown inside the inner try, so the transaction is aborted and the
						// custom-data flag is cleared as well.
						throw new QICException(
								Helper.getI18NString(
										context,
										Helper.StringResource.QIC,
										"QIC.CAPARequest.InvalidCAPARequestTypeError"));
					}

					// Set Attributes
					setAttributeValues(context, capaRequest,
							modifiedAttributeMap);

					// Override Visible Attribute Checking
					context.setCustomData("FromCPRActions", "True");

					// Promote
					capaRequest.promote(context);

					// Set Attributes
					setAttributeValues(context, capaRequest,
							attributeMapToReset);

					// Reset Custom Data
					context.setCustomData("FromCPRActions", "");

				}

				// Commit Transaction
				ContextUtil.commitTransaction(context);
			} catch (Exception e) {
				// Reset Custom Data
				context.setCustomData("FromCPRActions", "");
				// Abort Transaction
				ContextUtil.abortTransaction(context);
				// The flag is cleared before the abort, so a failure between setting it and
				// clearing it does not leave "True" on the shared context for later calls.
				throw new QICException(e);
			}

		} catch (Exception e) {
			// Errors from the preliminary checks, and the QICException from the inner catch, are
			// wrapped here.
			throw new QICException(e);
		}

	}

	/**
	 * Runs a type_CAPARequest query with the caller's where clause and returns one map per match.
	 * Each map carries id, name, owner, current, organization and the originator attribute. A null
	 * whereClause fails on toString and reaches the caller as QICException.
	 */
	@SuppressWarnings("unchecked")
	public List<Map<?, ?>> getCAPARequests(final Context context,
			final String whereClause) throws QICException {

		// Check for QIC License
		QICUtil.checkQICLicense(context);

		try {
			// getMyWorkQueueCAPARequests reads "id" and "current" from these rows by the same
			// keys, so renaming a select here changes what its filtering sees.
			final StringList objectSelects = Helper.stringList(new String[] {
					"id", "name", "owner", "current",
					"organization",
					DomainObject
							.getAttributeSelect(DomainConstants.ATTRIBUTE_ORIGINATOR) });

			return QueryUtil.findObjects(context,
					"type_CAPARequest", whereClause.toString(),
					objectSelects);

		} catch (Exception e) {
			throw new QICException(e);
		}
	}

	/**
	 * Builds a where clause for the chosen work-queue filter and runs it through the
	 * component-resolved service. For OPENED and CLOSED it then thins the Duplicate-state rows
	 * (see below). A null filter sends an empty where clause and returns the result unchanged.
	 */
	@SuppressWarnings("unchecked")
	public List<Map<?, ?>> getMyWorkQueueCAPARequests(final Context context,
			final CAPARequestService.CAPARequestFilter filter)
			throws QICException {
		// Check for QIC License
		QICUtil.checkQICLicense(context);

		// Get State Names
		final String statePreliminary = QICUtil.getActualStateName(context,
				"policy_CAPARequest",
				"state_Preliminary");
		// State names are resolved to their actual names in policy_CAPARequest, because the query
		// compares against the actual "current" value.
		final String stateRequested = QICUtil.getActualStateName(context,
				"policy_CAPARequest",
				"state_Requested");
		final String stateReview = QICUtil.getActualStateName(context,
				"policy_CAPARequest",
				"state_Review");
		final String stateApproved = QICUtil.getActualStateName(context,
				"policy_CAPARequest",
				"state_Approved");
		final String stateCommitted = QICUtil.getActualStateName(context,
				"policy_CAPARequest",
				"state_Committed");
		final String stateNotApproved = QICUtil.getActualStateName(context,
				"policy_CAPARequest",
				"state_NotApproved");
		final String stateFulfilled = QICUtil.getActualStateName(context,
				"policy_CAPARequest",
				"state_Fulfilled");
		// The Duplicate state is looked up in policy_DuplicateCAPARequest, the policy that
		// setDuplicateCAPARequests switches duplicates to.
		final String stateDuplicate = QICUtil.getActualStateName(context,
				"policy_DuplicateCAPARequest",
				"state_Duplicate");

		try {

			final StringBuilder queryBuilder = new StringBuilder();

			// Without a filter the builder stays empty, and the query below gets an empty string.
			if (null != filter) {

				switch (filter) {

				// ASSIGNED matches requests the current user owns in Preliminary, Review, Approved
				// or Committed. The result has the form owner == "<user>" && ( current ==
				// "<Preliminary>" || ... || current == "<Committed>" ).
				case ASSIGNED:

					queryBuilder.append("owner");
					queryBuilder.append(" == \"");
					queryBuilder.append(context.getUser());
					queryBuilder.append("\" && ");
					queryBuilder.append("( ");
					queryBuilder.append("current");
					queryBuilder.append(" == \"");
					queryBuilder.append(statePreliminary);
					queryBuilder.append("\" || ");
					queryBuilder.append("current");
					queryBuilder.append(" == \"");
					queryBuilder.append(stateReview);
					queryBuilder.append("\" || ");
					queryBuilder.append("current");
					queryBuilder.append(" == \"");
					queryBuilder.append(stateApproved);
					queryBuilder.append("\" || ");
					queryBuilder.append("current");
					queryBuilder.append(" == \"");
					queryBuilder.append(stateCommitted);
					queryBuilder.append("\"");
					queryBuilder.append(") ");

					break;

				// UNASSIGNED matches any request in Requested, whoever owns it.
				case UNASSIGNED:
					queryBuilder.append("current");
					queryBuilder.append(" == \"");
					queryBuilder.append(stateRequested);
					queryBuilder.append("\"");
					break;

				// OPENED matches requests whose originator attribute equals the current user, in
				// any state except Not Approved and Fulfilled, with the Duplicate state included.
				case OPENED:

					queryBuilder
							.append(DomainObject
									.getAttributeSelect(DomainConstants.ATTRIBUTE_ORIGINATOR));
					queryBuilder.append(" == \"");
					queryBuilder.append(context.getUser());
					queryBuilder.append("\" && ");
					queryBuilder.append("( ");
					queryBuilder.append("current");
					queryBuilder.append(" == \"");
					queryBuilder.append(statePreliminary);
					queryBuilder.append("\" || ");
					queryBuilder.append("current");
					queryBuilder.append(" == \"");
					queryBuilder.append(stateRequested);
					queryBuilder.append("\" || ");
					queryBuilder.append("current");
					queryBuilder.append(" == \"");
					queryBuilder.append(stateReview);
					queryBuilder.append("\" || ");
					queryBuilder.append("current");
					queryBuilder.append(" == \"");
					queryBuilder.append(stateApproved);
					queryBuilder.append("\" || ");
					queryBuilder.append("current");
					queryBuilder.append(" == \"");
					queryBuilder.append(stateCommitted);
					queryBuilder.append("\" || ");
					queryBuilder.append("current");
					queryBuilder.append(" == \"");
					queryBuilder.append(stateDuplicate);
					queryBuilder.append("\"");
					queryBuilder.append(") ");
					break;

				// CLOSED matches the user's originated requests in Not Approved, Fulfilled or
				// Duplicate.
				case CLOSED:
					queryBuilder
							.append(DomainObject
									.getAttributeSelect(DomainConstants.ATTRIBUTE_ORIGINATOR));
					queryBuilder.append(" == \"");
					queryBuilder.append(context.getUser());
					queryBuilder.append("\" && ");
					queryBuilder.append("( ");
					queryBuilder.append("current");
					queryBuilder.append(" == \"");
					queryBuilder.append(stateNotApproved);
					queryBuilder.append("\" || ");
					queryBuilder.append("current");
					queryBuilder.append(" == \"");
					queryBuilder.append(stateFulfilled);
					queryBuilder.append("\" || ");
					queryBuilder.append("current");
					queryBuilder.append(" == \"");
					queryBuilder.append(stateDuplicate);
					queryBuilder.append("\"");
					queryBuilder.append(") ");
					break;
				}

			}

			// The query goes through the service resolved from the component factory, so whichever
			// implementation is registered there runs it.
			List<Map<?, ?>> requestList = getCAPARequestService(context)
					.getCAPARequests(context, queryBuilder.toString());

			// With no filter there was no state restriction and nothing to reduce, so the raw list
			// is returned.
			if (null == filter) {
				return requestList;
			} else {
				// This second clause is never sent as a query; it filters the relationship count
				// used to decide which Duplicate rows to keep.
				StringBuilder whereClause = new StringBuilder();
				// Update Where Clause
				boolean updateWhereClause = false;
				// ASSIGNED and UNASSIGNED do not include the Duplicate state in their queries, so
				// their lists need no reduction.
				switch (filter) {
				case ASSIGNED:
					updateWhereClause = false;
					break;
				case UNASSIGNED:
					updateWhereClause = false;
					break;
				// For OPENED, a Duplicate row stays only when it has a matching Duplicate Request
				// connection whose connected object is in Approved or Committed.
				case OPENED:
					updateWhereClause = true;
					whereClause.append("( ");
					whereClause.append("current");
					whereClause.append(" == \"");
					whereClause.append(stateApproved);
					whereClause.append("\" || ");
					whereClause.append("current");
					whereClause.append(" == \"");
					whereClause.append(stateCommitted);
					whereClause.append("\"");
					whereClause.append(") ");
					break;
				// For CLOSED, the matching connected object must be in Not Approved or Fulfilled
				// instead.
				case CLOSED:
					updateWhereClause = true;
					whereClause.append("( ");
					whereClause.append("current");
					whereClause.append(" == \"");
					whereClause.append(stateNotApproved);
					whereClause.append("\" || ");
					whereClause.append("current");
					whereClause.append(" == \"");
					whereClause.append(stateFulfilled);
					whereClause.append("\"");
					whereClause.append(") ");
					break;
				}
				// Only OPENED and CLOSED reach the reduction loop; the other filters return the
				// queried list as is.
				if (updateWhereClause) {
					// Scan all requests and filter items based on states.
					List<Map<?, ?>> reducedRequestList = new ArrayList<Map<?, ?>>();
					for (Map<?, ?> capaRequest : requestList) {
						String strId = (String) capaRequest.get("id");
						String strState = (String) capaRequest
								.get("current");
						// Rows missing either id or current are dropped from the reduced list
						// entirely, whatever their state.
						if (!Helper.isNullOrEmpty(strState)
								&& !Helper.isNullOrEmpty(strId)) {
							// The state compare ignores case; any non-Duplicate row is kept
							// without further queries.
							if (!strState.equalsIgnoreCase(stateDuplicate)) {
								// Keep items whose state is not Duplicate
								reducedRequestList.add(capaRequest);
							} else {
								// Counts Duplicate Request connections on the "from" side of this
								// row's object that satisfy the state clause above; one or more
								// keeps the row.
								DomainObject duplicateRequest = DomainObject
										.newInstance(context, strId);
								// Reduce Items based on Relationship
								if (Helper.countConnectionsOnObject(context,
										duplicateRequest,
										"relationship_DuplicateRequest",
										"from", whereClause.toString()) > 0) {
									reducedRequestList.add(capaRequest);
								}
							}
						}
					}
					// Order of the surviving rows follows the order of the query result.
					return reducedRequestList;
				} else {
					return requestList;
				}

			}
		} catch (Exception e) {
			throw new QICException(e);
		}

	}

	/**
	 * Deletes the listed requests together. It checks that every id is non-blank and of CAPA
	 * request kind before opening the transaction, so a single bad id stops the call before
	 * anything is deleted.
	 */
	public void deleteCAPARequests(final Context context,
			final String... requestUidArray) throws QICException {

		// Check for QIC License
		QICUtil.checkQICLicense(context);

		try {
			// Check if the oidArray is Null or Empty
			Helper.ensureAllNotBlank(requestUidArray, Helper.getI18NString(
					context, Helper.StringResource.QIC,
					"QIC.Common.NullCAPARequestError"));

			// Confirm that all passed in objects are of the correct type
			Map<String, Map<String, Boolean>> validCAPARequestArray = Helper
					.getTypeKindOf(context, requestUidArray,
							new String[] { "type_CAPARequest" });
			// Each inner map holds the kind-of results for one object. Any object with no TRUE
			// value rejects the whole batch.
			for (Map<String, Boolean> innerMap : validCAPARequestArray.values()) {
				if (!innerMap.containsValue(Boolean.TRUE)) {
					throw new QICException(
							Helper.getI18NString(
									context,
									Helper.StringResource.QIC,
									"QIC.CAPARequest.InvalidCAPARequestTypeError"));
				}
			}

			// Start Transaction
			ContextUtil.startTransaction(context, true);

			try {

				// All ids go to one deleteObjects call, so a failure aborts the whole batch, not
				// just one object.
				DomainObject.deleteObjects(context, requestUidArray);

				// Commit Transaction
				ContextUtil.commitTransaction(context);

			} catch (Exception e) {
				// Abort Transaction
				ContextUtil.abortTransaction(context);
				throw new QICException(e);
			}

		} catch (Exception e) {
			throw new QICException(e);
		}

	}

	/**
	 * Returns a request's age as the day count QICUtil.daysBetween computes from the "originated"
	 * date to the actual date of the end state named by the property QIC.CAPARequest.AgeEndState.
	 * If that state has not been reached, today's date is used as the end. The result is the empty
	 * string when no originated date comes back.
	 */
	public String getCAPARequestAge(final Context context,
			final DomainObject capaRequest) throws QICException {

		// Check for QIC or PGE License
		QICUtil.checkQICOrPGELicense(context);

		try {
			// Check if the CAPA Request is Null and of the right type
			Helper.ensureNotNull(
					capaRequest,
					Helper.getI18NString(context, Helper.StringResource.QIC,
							"QIC.Common.NullCAPARequestError"));

			Map<String, Boolean> isValidCAPARequest = Helper.getTypeKindOf(
					context, capaRequest,
					new String[] { "type_CAPARequest" });

			// Check if the domain object representing the CAPA Request is a
			// valid type
			if (!isValidCAPARequest.containsValue(Boolean.TRUE)) {
				throw new QICException(Helper.getI18NString(context,
						Helper.StringResource.QIC,
						"QIC.CAPARequest.InvalidCAPARequestTypeError"));
			}

			// The property holds a symbolic state name, which is resolved against
			// policy_CAPARequest so it can be placed in a state select.
			String endState = Helper
					.getProperty(context, "QIC.CAPARequest.AgeEndState");
			String endStateActual = QICUtil.getActualStateName(context,
					"policy_CAPARequest", endState);

			// Builds a select of the form state[<actual name>].actual. The same string is used
			// below as the key for reading the value back.
			StringBuilder actualStateSelect = new StringBuilder();
			actualStateSelect.append("state[");
			actualStateSelect.append(endStateActual);
			actualStateSelect.append("].actual");
			// Perform Query
			List<Map<?, ?>> infoList = QueryUtil.getInfo(context,
					new String[] { capaRequest.getObjectId(context) },
					Helper.stringList(new String[] { "originated",
							actualStateSelect.toString() }));

			// Stays empty when no row has a usable originated date.
			String requestAge = new String();
			// Only one id is queried, so at most one row is expected; if several came back, the
			// last usable one would decide the age.
			for (Map<?, ?> innerMap : infoList) {
				String started = (String) innerMap.get("originated");
				String ended = (String) innerMap.get(actualStateSelect
						.toString());
				// An empty end date means the end state has not been reached yet, so the age
				// counts up to today.
				if (Helper.isNullOrEmpty(ended)) {
					// End state not reached yet. Get today's date.
					ended = QICUtil.getFormattedTodaysInputDate(context);
				}
				// Rows without an originated date are skipped rather than raising an error.
				if (Helper.isNullOrEmpty(started)
						|| Helper.isNullOrEmpty(ended)) {
					// Both started and ended parameters should have values
					// before trying daysBetween operation.
					continue;
				} else {
					// Get Age
					requestAge = QICUtil.daysBetween(started, ended);
				}
			}
			// The age is returned as the helper's string, not converted to a number.
			return requestAge;

		} catch (Exception e) {
			throw new QICException(e);
		}
	}

	/**
	 * Marks the listed requests as duplicates of masterRequest. After the pre-checks pass, it
	 * connects the master to every listed request with Duplicate Request, hands ownership back to
	 * each request's originator where it differs, and moves each request to
	 * policy_DuplicateCAPARequest. All of this happens in one transaction.
	 */
	@SuppressWarnings("unchecked")
	public void setDuplicateCAPARequests(final Context context,
			final DomainObject masterRequest, final String... requestUidArray)
			throws QICException {

		// Check for QIC License
		QICUtil.checkQICLicense(context);

		// Get Symbolic Names
		String policyDuplicateRequest = PropertyUtil.getSchemaProperty(context,
				"policy_DuplicateCAPARequest");

		// The relationship and policy are resolved to their actual names here, because connect and
		// setPolicy receive these values directly.
		String relationshipDuplicateRequest = PropertyUtil.getSchemaProperty(
				context, "relationship_DuplicateRequest");

		// All validation happens before the transaction, so a rejected batch changes nothing.
		try {
			// Check if the CAPA Requests are valid
			preChecksForDuplicateCAPARequests(context, masterRequest,
					requestUidArray);
			// Start Transaction
			ContextUtil.startTransaction(context, true);

			// One connect call links the master to all listed ids before the per-request loop
			// runs.
			try {
				// Connect Master Request to Duplicate Request(s)
				DomainRelationship.connect(context, masterRequest,
						relationshipDuplicateRequest, false, requestUidArray);

				// Owner is changed before the policy switch for each request.
				for (String requestUid : requestUidArray) {
					DomainObject capaRequest = DomainObject.newInstance(
							context, requestUid);

					// Queries owner and originator for this single request.
					List<Map<?, ?>> infoList = QueryUtil.getInfo(context,
							new String[] { requestUid }, Helper.stringList(
									new String[] { "owner",
											DomainObject
													.getAttributeSelect(DomainConstants.ATTRIBUTE_ORIGINATOR) }));

					// The double cast only lets the loop treat the query rows as String-keyed maps
					// of strings.
					for (Map<String, String> innerMap : (List<Map<String, String>>) (List<?>) infoList) {

						String owner = innerMap.get("owner");

						String originator = innerMap.get(DomainObject
								.getAttributeSelect(DomainConstants.ATTRIBUTE_ORIGINATOR));

						// Ownership changes only when an originator is present and differs from
						// the owner, ignoring case. For example, owner "r1" and originator "o1"
						// give setOwner("o1"), while "O1" against "o1" leaves the owner alone.
						if (!Helper.isNullOrEmpty(originator)
								&& !owner.equalsIgnoreCase(originator)) {
							capaRequest.setOwner(context, originator);
						}
					}

					// The policy switch goes through a fresh DomainObject built from the same id.
					DomainObject.newInstance(context, requestUid).setPolicy(
							context, policyDuplicateRequest);

				}
				// Commit Transaction
				ContextUtil.commitTransaction(context);
			} catch (Exception e) {
				// Abort Transaction
				ContextUtil.abortTransaction(context);
				throw new QICException(e);
			}

		} catch (Exception e) {
			throw new QICException(e);
		}
	}

	/**
	 * Rejects a duplicate request unless all of these hold: the master is non-null, of CAPA
	 * request kind and in Review, checked through PolicyUtil.checkState. Each listed request must
	 * be of CAPA request kind, must not already be the "to" end of a Duplicate Request connection,
	 * and must be in Review. All listed requests must share one CAPA Type, and it must equal the
	 * master's CAPA Type ignoring case.
	 */
	@SuppressWarnings("unchecked")
	private void preChecksForDuplicateCAPARequests(final Context context,
			DomainObject masterRequest, final String... requestUidArray)
			throws QICException {
		// Get Symbolic Names
		String policyCAPARequest = PropertyUtil.getSchemaProperty(context,
				"policy_CAPARequest");
		// The attribute's actual name is needed both for the select below and for reading the
		// value back from each row by that select key.
		String attributeCAPAType = PropertyUtil.getSchemaProperty(context,
				"attribute_CAPAType");

		// The Review state's actual name is used both for the master's checkState and for
		// comparing each request's current state.
		try {
			// Get Actual State Names
			String stateReview = FrameworkUtil.lookupStateName(context,
					policyCAPARequest, "state_Review");

			// Check if the Master CAPA Requests is not Null and of the correct
			// type
			Helper.ensureNotNull(
					masterRequest,
					Helper.getI18NString(context, Helper.StringResource.QIC,
							"QIC.Common.NullCAPARequestError"));

			// The master's kind is checked before the request ids, so a bad master is reported
			// first.
			Map<String, Boolean> isValidCAPARequest = Helper.getTypeKindOf(
					context, masterRequest,
					new String[] { "type_CAPARequest" });

			if (!isValidCAPARequest.containsValue(Boolean.TRUE)) {
				// Check if the domain object representing the CAPA Request is a
				// valid type
				throw new QICException(Helper.getI18NString(context,
						Helper.StringResource.QIC,
						"QIC.CAPARequest.InvalidCAPARequestTypeError"));
			}

			// Check if the Request UID Array is not Null
			Helper.ensureAllNotBlank(requestUidArray, Helper.getI18NString(
					context, Helper.StringResource.QIC,
					"QIC.Common.NullCAPARequestError"));
			// Check if the Master CAPA Requests is in the correct state
			if (!PolicyUtil.checkState(context,
					masterRequest.getObjectId(context), stateReview,
					1)) {
				// The master must be in Review before any listed request is queried.
				throw new QICException(
						Helper.getI18NString(
								context,
								Helper.StringResource.QIC,
								"QIC.CAPARequest.Duplicate.InvalidMasterCAPARequestStateError"));
			}
			// Query the selected objects
			List<Map<?, ?>> queryResult = QueryUtil.getInfo(context,
					requestUidArray,
					Helper.stringList(new String[] { "id", "current",
							DomainObject.getAttributeSelect(attributeCAPAType) }));

			// Collects distinct CAPA Types. A missing value goes in as a null element and counts
			// as a type of its own.
			Set<String> setCAPATypes = new HashSet<String>();

			// The first failing request stops the checks, and its error is the one reported.
			for (Map<?, ?> rowMap : queryResult) {
				DomainObject object = DomainObject.newInstance(context,
						(String) rowMap.get("id"));

				String currentState = (String) rowMap.get("current");

				// Collect CAPA Type
				setCAPATypes.add((String) rowMap.get((DomainObject
						.getAttributeSelect(attributeCAPAType))));

				// Check if the domain object representing the CAPA Request is a
				// valid type
				Map<String, Boolean> isValidDuplicateCAPARequest = Helper
						.getTypeKindOf(context, object,
								new String[] { "type_CAPARequest" });

				// Only a TRUE result for type_CAPARequest passes.
				if (!isValidDuplicateCAPARequest
						.containsValue(Boolean.TRUE)) {
					throw new QICException(Helper.getI18NString(context,
							Helper.StringResource.QIC,
							"QIC.CAPARequest.InvalidCAPARequestTypeError"));
				}

				// Check if CAPA Request is already a duplicate
				if (Helper.countConnectionsWithRel(context, object,
						"relationship_DuplicateRequest", "to") > 0) {
					// A count above zero on the "to" side means the request already has a master.
					throw new QICException(
							Helper.getI18NString(
									context,
									Helper.StringResource.QIC,
									"QIC.CAPARequest.Duplicate.AlreadyDuplicateCAPARequestError"));
				}

				// Check if CAPA Request is in the correct state. A duplicate
				// CAPA Request must be in the Review State
				if (!stateReview.equalsIgnoreCase(currentState)) {
					// The current state is compared to the actual Review name, ignoring case.
					throw new QICException(
							Helper.getI18NString(
									context,
									Helper.StringResource.QIC,
									"QIC.CAPARequest.Duplicate.InvalidCAPARequestStateError"));
				}

			}

			// Check if all CAPA Types are the same
			if (setCAPATypes.size() == 1) {

				// Check if the CAPA Type is also the same as the Master CAPA
				// Requests' CAPA Type
				String duplicateCAPAType = setCAPATypes.iterator().next();
				// The master's CAPA Type is read only once the listed requests agree on exactly
				// one value.
				String masterCAPAType = masterRequest.getInfo(context,
						DomainObject.getAttributeSelect(attributeCAPAType));
				// Compared ignoring case, so "A" and "a" match. A null duplicate type from the set
				// never matches.
				if (!masterCAPAType.equalsIgnoreCase(duplicateCAPAType)) {
					throw new QICException(Helper.getI18NString(context,
							Helper.StringResource.QIC,
							"QIC.CAPARequest.Duplicate.CAPATypeMismatchError"));
				}
			} else {
				// Reached when the requests carry two or more distinct types, and also when the
				// query returned no rows, leaving the set empty.
				throw new QICException(
						Helper.getI18NString(
								context,
								Helper.StringResource.QIC,
								"QIC.CAPARequest.Duplicate.DifferentCAPATypeError"));
			}

		} catch (Exception e) {
			// Every rejection above arrives at the caller as a QICException wrapping the specific
			// QICException.
			throw new QICException(e);
		}
	}

	/**
	 * Undoes duplicate marking for each listed request. It removes every Duplicate Request
	 * connection found from that request, then puts the request back under policy_CAPARequest if
	 * its policy is different. It does not require the request to be a duplicate: one with no such
	 * connections only has its policy checked.
	 */
	@SuppressWarnings("unchecked")
	public void UnduplicateCAPARequests(final Context context,
			final String... requestUidArray) throws QICException {
		// Check for QIC License
		QICUtil.checkQICLicense(context);

		// Get Symbolic Names
		String policyCAPARequest = PropertyUtil.getSchemaProperty(context,
				"policy_CAPARequest");

		// Only non-blank ids are checked up front; the type check runs per request inside the
		// transaction.
		try {
			// Check if the Request UID Array is not Null
			Helper.ensureAllNotBlank(requestUidArray, Helper.getI18NString(
					context, Helper.StringResource.QIC,
					"QIC.Common.NullCAPARequestError"));

			// Start Transaction
			ContextUtil.startTransaction(context, true);

			// A failure on any request aborts the disconnects and policy changes already made for
			// earlier ones.
			try {

				// Disconnect Duplicate Request(s)
				for (String requestUid : requestUidArray) {
					// Each request is handled in turn: type check, disconnect, then policy
					// restore.
					DomainObject capaRequest = DomainObject.newInstance(
							context, requestUid);

					// Check if the domain object representing the CAPA Request
					// is a
					// valid type
					Map<String, Boolean> isValidCAPARequest = Helper
							.getTypeKindOf(
									context,
									capaRequest,
									new String[] { "type_CAPARequest" });
					// Thrown inside the transaction, so the whole batch is rolled back.
					if (!isValidCAPARequest
							.containsValue(Boolean.TRUE)) {
						throw new QICException(
								Helper.getI18NString(
										context,
										Helper.StringResource.QIC,
										"QIC.CAPARequest.InvalidCAPARequestTypeError"));
					}

					// The two Boolean flags here are the reverse of those in
					// getDuplicateCAPARequests, so this reads connections from the duplicate's own
					// side, one level deep. The relationship id comes back under "id[connection]".
					List<Map<?, ?>> duplicateCAPARequests = QueryUtil
							.getRelatedObjects(context, capaRequest,
									"relationship_DuplicateRequest",
									"type_CAPARequest", Helper
											.stringList(new String[] { "id" }),
									Helper.stringList(new String[] { "id[connection]" }),
									Boolean.FALSE,
									Boolean.TRUE, (short) 1,
									null, null);

					// Every matching connection is removed, not only the first one.
					for (Map<?, ?> duplicateCAPARequest : duplicateCAPARequests) {
						String connectionId = (String) duplicateCAPARequest
								.get("id[connection]");
						// Rows without a connection id are skipped.
						if (!Helper.isNullOrEmpty(connectionId)) {
							DomainRelationship.disconnect(context, connectionId);
						}
					}

					// Revert back to CAPA Request Policy if it is not already
					// set
					String policy = capaRequest.getInfo(context, "policy");

					// An empty policy value is left alone; otherwise a mismatch, ignoring case,
					// resets the policy.
					if (!Helper.isNullOrEmpty(policy)
							&& !policyCAPARequest.equalsIgnoreCase(policy)) {
						capaRequest.setPolicy(context, policyCAPARequest);
					}
				}

				// Commit Transaction
				ContextUtil.commitTransaction(context);

			} catch (Exception e) {
				// Abort Transaction
				ContextUtil.abortTransaction(context);
				throw new QICException(e);
			}

		} catch (Exception e) {
			throw new QICException(e);
		}
	}

	/**
	 * Returns the CAPA requests one Duplicate Request hop from masterRequest, each with id, name
	 * and connection id, after checking the master is non-null and of CAPA request kind. It only
	 * reads, and it accepts a QIC or a PGE license.
	 */
	@SuppressWarnings("unchecked")
	public List<Map<?, ?>> getDuplicateCAPARequests(final Context context,
			final DomainObject masterRequest) throws QICException {
		// Check for QIC or PGE License
		QICUtil.checkQICOrPGELicense(context);
		try {

			// Check if the Master CAPA Requests is not Null and of the correct
			// type
			Helper.ensureNotNull(
					masterRequest,
					Helper.getI18NString(context, Helper.StringResource.QIC,
							"QIC.Common.NullCAPARequestError"));

			// Check if the domain object representing the CAPA Request is a
			// valid type
			Map<String, Boolean> isValidCAPARequest = Helper
					.getTypeKindOf(context, masterRequest,
							new String[] { "type_CAPARequest" });
			if (!isValidCAPARequest.containsValue(Boolean.TRUE)) {
				throw new QICException(Helper.getI18NString(context,
						Helper.StringResource.QIC,
						"QIC.CAPARequest.InvalidCAPARequestTypeError"));
			}

			// The Boolean flags are the reverse of UnduplicateCAPARequests, so this reads the
			// connections from the master's side.
			return QueryUtil
					.getRelatedObjects(context,
							masterRequest, "relationship_DuplicateRequest",
							"type_CAPARequest", Helper
									.stringList(new String[] { "id", "name" }),
							Helper.stringList(new String[] { "id[connection]" }),
							Boolean.TRUE,
							Boolean.FALSE, (short) 1, null, null);

		} catch (Exception e) {
			throw new QICException(e);
		}
	}

	/**
	 * Accepts requests that are waiting in Requested. It assigns them to the current user through
	 * the PNO service, sets their primary ownership to the project and company of the context's
	 * current role, and promotes them to Review. Every request must be in Requested or nothing is
	 * changed.
	 */
	@SuppressWarnings("unchecked")
	public void acceptCAPARequests(final Context context,
			final String... requestUidArray) throws QICException {

		// Check for QIC License
		QICUtil.checkQICLicense(context);

		// Get Actual State Names
		final String stateRequested = QICUtil.getActualStateName(context,
				"policy_CAPARequest",
				"state_Requested");

		try {
			// Check if the oidArray is Null or Empty
			Helper.ensureAllNotBlank(requestUidArray, Helper.getI18NString(
					context, Helper.StringResource.QIC,
					"QIC.Common.NullCAPARequestError"));

			// States are read in one query before any transaction starts.
			List<Map<?, ?>> infoList = QueryUtil.getInfo(
					context,
					requestUidArray,
					Helper.stringList(new String[] { "current" }));

			// Check if the CAPA Requests are in the correct state
			for (Map<?, ?> innerMap : infoList) {
				// A row without a current value fails the call; its error reaches the caller
				// wrapped in QICException.
				String currentState = (String) innerMap.get("current");
				// The state is compared to the actual Requested name, ignoring case.
				if (!currentState.equalsIgnoreCase(stateRequested)) {
					throw new QICException(
							Helper.getI18NString(
									context,
									Helper.StringResource.QIC,
									"QIC.CAPARequest.Accept.InvalidStateError"));
				}
			}
			// Set Assignment to be None
			Map<String, String> attributeMap = new HashMap<String, String>();

			// Start Transaction
			ContextUtil.startTransaction(context, true);
			// Assignment, ownership and promotion all fall within this transaction;
			// promoteCAPARequest opens and commits its own inside it.
			try {
			// Change Assignment
			getPNOService(context).changeAssignment(context,
					PersonUtil.getPersonObject(context), attributeMap,
					requestUidArray);
			// Change Requests Organization Context
			for (String oid : requestUidArray) {

				// The company and project both come from the context's current role, so every
				// request in the batch gets the same ownership.
				String contextId = context.getRole();
				String organizationName = SecurityContextUtil.getCompany(
						context, contextId);
				String projectName = SecurityContextUtil.getProject(context,
						contextId);
				// Primary ownership is set per request by project and organization name.
				DomainObject.newInstance(context, oid).setPrimaryOwnership(
						context, projectName, organizationName);
			}
			// Promote CAPA Requests
			promoteCAPARequest(context, CAPARequestPolicyState.REVIEW,
					attributeMap, requestUidArray);
				// Commit Transaction
				ContextUtil.commitTransaction(context);
			} catch (Exception e) {
				// Abort Transaction
				ContextUtil.abortTransaction(context);
				throw new QICException(e);
			}
		} catch (Exception e) {
			throw new QICException(e);
		}
	}

	/**
	 * Submits Preliminary requests. With an existing reviewer, each request is checked against the
	 * reviewer's organization and assigned to the reviewer, moved to the chosen organization if
	 * needed, and promoted to Review as the reviewer. Without a reviewer, each request is promoted
	 * to Requested and then moved to the organization. Every request also grants the current user
	 * Read and Show.
	 */
	@SuppressWarnings("unchecked")
	public void submitCAPARequests(final Context context,
			final DomainObject organization, DomainObject personReviewer,
			final String... requestUidArray) throws QICException {

		// Check for QIC License
		QICUtil.checkQICLicense(context);

		// The PNO service is fetched once and reused for every request.
		try {

			// Get Services
			final PNOService pnoService = getPNOService(context);

			// Get Actual State Names
			String statePreliminary = FrameworkUtil.lookupStateName(context,
					PropertyUtil.getSchemaProperty(context,
							"policy_CAPARequest"),
					"state_Preliminary");

			// Check if the Organization has been set
			Helper.ensureNotNull(
					organization,
					Helper.getI18NString(context, Helper.StringResource.QIC,
							"QIC.Common.NullOrganizationError"));

			// Check if the Organization is a valid type
			Map<String, Boolean> isValidOrganization = Helper.getTypeKindOf(
					context, organization,
					new String[] { "type_Organization" });
			// The organization must be of Organization kind before any request is looked at.
			if (!isValidOrganization
					.containsValue(Boolean.TRUE)) {
				throw new QICException(
						Helper.getI18NString(context, Helper.StringResource.QIC,
								"QIC.Common.InvalidOrganizationError"));
			}

			// Check if the oidArray is Null or Empty
			Helper.ensureAllNotBlank(requestUidArray, Helper.getI18NString(
					context, Helper.StringResource.QIC,
					"QIC.Common.NullCAPARequestError"));

			// Get Access Mask
			StringBuilder accessMask = new StringBuilder();
			// Same "Read,Show" mask as in createCAPARequest.
			accessMask.append("Read");
			accessMask.append(",");
			accessMask.append("Show");
			// Start Transaction
			ContextUtil.startTransaction(context, true);
			// Set per request before each promote call; its value is not read after the loop.
			CAPARequestPolicyState targetState = null;

			try {

				// This map stays empty, so the assignment and the promote write no caller
				// attributes; promote adds only Branch To.
				Map<String, String> reviewerAttributeMap = new HashMap<String, String>();

				// The organization name is read once and compared against each request's
				// "organization" value.
				String organizationName = organization.getInfo(context,
						"name");

				// Requests are handled one by one inside the single transaction, so a failing
				// request aborts the work done for the earlier ones.
				for (String oid : requestUidArray) {

					// Stays empty if the query returns no row. It then differs from any non-empty
					// organization name, which triggers the organization update.
					String requestOrganizationName = new String();

					DomainObject capaRequest = DomainObject.newInstance(
							context, oid);

					// Check if the CAPA Requests is a valid type
					Map<String, Boolean> isValidCAPARequest = Helper
							.getTypeKindOf(context, capaRequest,
									new String[] { "type_CAPARequest" });
					if (!isValidCAPARequest
							.containsValue(Boolean.TRUE)) {
						throw new QICException(
								Helper.getI18NString(
										context,
										Helper.StringResource.QIC,
										"QIC.CAPARequest.InvalidCAPARequestTypeError"));
					}

					// Access is granted before the state check, inside the transaction, so a later
					// rejection aborts this grant along with the rest.
					Helper.grantAccess(context, oid, context.getUser(), null,
							accessMask.toString());

					// Query the CAPA Request
					List<Map<?, ?>> infoList = QueryUtil.getInfo(context,
							new String[] { oid }, Helper.stringList(
									new String[] { "organization",
											"current" }));

					// The request must be in Preliminary, compared to the actual state name
					// ignoring case.
					for (Map<?, ?> innerMap : infoList) {

						// Get the CAPA Request's organization
						requestOrganizationName = (String) innerMap
								.get("organization");

						// Check if the CAPA Request is in the Preliminary
						// State
						String currentState = (String) innerMap
								.get("current");
						if (!currentState.equalsIgnoreCase(statePreliminary)) {
							throw new QICException(
									Helper.getI18NString(
											context,
											Helper.StringResource.QIC,
											"QIC.CAPARequest.Submit.NotInPreliminaryStateError"));
						}
					}

					// A null or nonexistent reviewer takes the Requested branch below.
					if (null != personReviewer
							&& personReviewer.exists(context)) {
						if (null != personReviewer
								&& personReviewer.exists(context)) {
							// Check if the selected person is a valid type
							Map<String, Boolean> isValidPerson = Helper
									.getTypeKindOf(
											context,
											personReviewer,
											new String[] { "type_Person" });
							// The reviewer must be of Person kind.
							if (!isValidPerson
									.containsValue(Boolean.TRUE)) {
								throw new QICException(
										Helper.getI18NString(
												context,
												Helper.StringResource.QIC,
												"QIC.CAPARequest.InvalidReviewewTypeError"));
							}

							// Check if the selected person's organization
							// matches
							// the organization selected by the user
							Map<?, ?> attrMap = QICUtil
									.getPersonOrganization(context, personReviewer
									.getInfo(context, "id"));
							// This compares the reviewer's organization name with exact case,
							// while the organization-change test below ignores case.
							if (!organizationName.equals((String) attrMap
									.get("name"))) {
								throw new QICException(
										Helper.getI18NString(
												context,
												Helper.StringResource.QIC,
												"QIC.CAPARequest.SubmitCheckForOrganizationNotSameError"));
							}
							// Set Reviewer Assignment
							pnoService.changeAssignment(context,
									personReviewer, reviewerAttributeMap,
									new String[] { oid });
							// Set Assignment
							targetState = CAPARequestService.CAPARequestPolicyState.REVIEW;
							// Set Organization
							if (!organizationName
									.equalsIgnoreCase(requestOrganizationName)) {
								// The request is moved to the chosen organization only when its
								// current organization name differs, ignoring case.
								pnoService.setPrimaryOrganization(context,
										organization, new String[] { oid });
							}
							// Promote CAPA Request to the Review State
							promoteCAPARequestWithOwnerContext(context,
									personReviewer, targetState,
									reviewerAttributeMap, oid);
						}

					} else {
						// Set Assignment
						targetState = CAPARequestService.CAPARequestPolicyState.REQUESTED;
						// Without a reviewer, the promote to Requested runs before the
						// organization change, the reverse of the reviewer branch.
						promoteCAPARequest(context, targetState,
								reviewerAttributeMap, oid);
						// Set Organization
						if (!organizationName
								.equalsIgnoreCase(requestOrganizationName)) {
							// Same case-insensitive organization test as the reviewer branch.
							pnoService.setPrimaryOrganization(context,
									organization, new String[] { oid });
						}
					}
				}
				// Commit Transaction
				ContextUtil.commitTransaction(context);
			} catch (Exception e) {
				// Abort Transaction
				ContextUtil.abortTransaction(context);
				throw new QICException(e);
			}
		} catch (Exception e) {
			throw new QICException(e);
		}
	}

	/**
	 * Sends Review-state requests back to their originators with a reason. Each request must be
	 * exactly of type CAPA Request, compared by name, and in Review. For each request with an
	 * originator, it writes the reason to Notes, adds it to a discussion, demotes the request
	 * through QICUtil, assigns it to the originator and moves it to the originator's company.
	 */
	@SuppressWarnings("unchecked")
	public void needsInfoForCAPARequests(final Context context,
			final String information, final String... requestUidArray)
			throws QICException {

		// Check for QIC License
		QICUtil.checkQICLicense(context);

		// Get Symbolic Names
		final String typeCAPARequest = PropertyUtil.getSchemaProperty(context,
				"type_CAPARequest");
		// The policy name is needed to look up the actual Review state name below.
		final String policyCAPARequest = PropertyUtil.getSchemaProperty(
				context, "policy_CAPARequest");
		// Notes receives the reason text unchanged.
		final String attributeNotes = PropertyUtil.getSchemaProperty(context,
				"attribute_Notes");

		try {

			// An empty or null reason is rejected before anything is queried.
			Helper.ensureNotEmpty(
					information,
					Helper.getI18NString(context, Helper.StringResource.QIC,
							"QIC.CAPARequest.NeedsInformation.ReasonCanNotBeNullError"));
			// Check if the oidArray is Null or Empty
			Helper.ensureAllNotBlank(requestUidArray, Helper.getI18NString(
					context, Helper.StringResource.QIC,
					"QIC.Common.NullCAPARequestError"));

			// Actual state name compared against each row's "current".
			String reviewState = FrameworkUtil.lookupStateName(context,
					policyCAPARequest, "state_Review");

			// Get Services
			PNOService pnoService = getPNOService(context);
			// Create a Map to Set Assignment to None through the PNO
			// Interface
			Map<String, String> attributeMap = new HashMap<String, String>();
			// The Notes map is built once and written to every qualifying request.
			Map<String, String> attributeNotesMap = new HashMap<String, String>();

			attributeNotesMap.put(attributeNotes, information);

			// Type, state and originator for all ids come from one query made before the
			// transaction opens.
			List<Map<?, ?>> infoList = QueryUtil.getInfo(
					context,
					requestUidArray,
					Helper.stringList(new String[] { "id", "type",
							"current", DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_ORIGINATOR) }));

			// Start Transaction
			ContextUtil.startTransaction(context, true);
			try {
			// Checks and writes run row by row, so a bad row after good ones aborts the writes
			// already made.
			for (Map<?, ?> innerMap : infoList) {
				String oid = (String) innerMap.get("id");
				String type = (String) innerMap.get("type");
				String currentState = (String) innerMap.get("current");
				String originator = (String) innerMap.get(DomainObject
						.getAttributeSelect(DomainConstants.ATTRIBUTE_ORIGINATOR));

				// Confirm that the CAPA Requests is a valid type
				if (!type.equalsIgnoreCase(typeCAPARequest)) {
					throw new QICException(
							Helper.getI18NString(
									context,
									Helper.StringResource.QIC,
									"QIC.CAPARequest.InvalidCAPARequestTypeError"));
				}

				// Confirm that the CAPA Request is in the correct state
				if (!currentState.equalsIgnoreCase(reviewState)) {
					throw new QICException(
							Helper.getI18NString(
									context,
									Helper.StringResource.QIC,
									"QIC.CAPARequest.NeedsInformation.NotInReviewStateError"));
				}

				// Check Originator for Null
				if (!Helper.isNullOrEmpty(originator)
						&& !Helper.isNullOrEmpty(oid)) {

					// Create DO
					DomainObject doCAPARequest = DomainObject.newInstance(
							context, oid);
					// Set Attribute with Information Properties
					doCAPARequest.setAttributeValues(context, attributeNotesMap);
					// createDiscussionsForCAPARequest
					createDiscussionsForCAPARequest(context, information,
							doCAPARequest);
					// Demote Request
					QICUtil.demoteCAPARequests(context, new String[] { oid });
					// Demote Request
					QICUtil.demoteCAPARequests(context, new String[] { oid });
					// Get Person Context Company
					DomainObject doOriginator = PersonUtil.getPersonObject(
							context, originator);
					// The originator's company id is taken from a Person built from the
					// originator's object id.
					Person originatorPerson = new Person(
							doOriginator.getId(context));
					// The company id is later used directly as the object id of the new primary
					// organization.
					String personContextId = originatorPerson
							.getCompanyId(context);

					// Change Assignment
					pnoService.changeAssignment(context,
							PersonUtil.getPersonObject(context, originator),
							attributeMap, new String[] { oid });
					// Set Company
					pnoService.setPrimaryOrganization(context,
							DomainObject.newInstance(context, personContextId),
							new String[] { oid });

				}

			}
				// Commit Transaction
				ContextUtil.commitTransaction(context);
			} catch (Exception e) {
				// Abort Transaction
				ContextUtil.abortTransaction(context);
				throw new QICException(e);
			}
		} catch (Exception e) {
			throw new QICException(e);
		}
	}

	/**
	 * Adds the reason to a request's discussion. It searches the request's messages for ones whose
	 * Subject attribute equals the localized discussion subject. If none exist, it creates a
	 * discussion on the request with that subject and the reason as body. Otherwise it creates a
	 * message under each match, using the reason as both subject and body.
	 */
	@SuppressWarnings("unchecked")
	private void createDiscussionsForCAPARequest(final Context context,
			final String discussionMessage, final DomainObject requestObject)
			throws QICException {
		try {
			// One Message instance is created from the message type and reused for every create
			// call below.
			Message m = (Message) DomainObject.newInstance(context,
					DomainConstants.TYPE_MESSAGE);

			// First, check if a discussion already exists with the same Subject

			List<Map<?, ?>> messageList = Message.getMessages(context,
					requestObject, Helper.stringList(new String[] { "id", "type",
							"current" }), "attribute["
							+ DomainConstants.ATTRIBUTE_SUBJECT + "]==\""
							+ Helper.getI18NString(context, Helper.StringResource.QIC,
									"QIC.CAPARequest.Discussion.Subject") + "\"", 0);

			// No match means this is the first request for information on the request, so a
			// discussion with the fixed subject is started.
			if (Helper.isNullOrEmpty(messageList)) {

				// If destination object's Discussion is empty, then create new
				// Discussion
				m.create(context, Helper.getI18NString(context, Helper.StringResource.QIC,
						"QIC.CAPARequest.Discussion.Subject"),
						discussionMessage, requestObject);

			} else {
				// Each matching message gets its own new message, so several matches give several
				// entries with the same text.
				for (Map<?, ?> innerMap : messageList) {
					m.create(context, discussionMessage, discussionMessage,
							DomainObject.newInstance(context,
									(String) (innerMap.get("id"))));

				}
			}

		} catch (Exception e) {
			throw new QICException(e);
		}
	}

	/**
	 * Promotes one request as the reviewer. It reads the reviewer object's name and runs
	 * promoteCAPARequest in that user's context through Helper.runWithUser. If the name query
	 * returns no row, nothing is promoted and no error is raised.
	 */
	@SuppressWarnings("unchecked")
	private void promoteCAPARequestWithOwnerContext(final Context context,
			final DomainObject reviewDomainObject,
			final CAPARequestPolicyState targetState,
			final Map<String, String> attributeMap, final String oid)
			throws QICException {
		// Run the promote operation as the reviewer.
		try {
			// The reviewer's object name is used as the user name to run as.
			List<Map<?, ?>> infoList = QueryUtil.getInfo(context,
					new String[] { reviewDomainObject.getObjectId(context) },
					Helper.stringList(new String[] { DomainObject.SELECT_NAME }));

			// With an empty result the method returns without promoting.
			if (infoList.size() > 0) {
				Map<?, ?> innerMap = infoList.get(0);
				String ownerName = (String) innerMap.get(DomainObject.SELECT_NAME);
				// Promote in the reviewer's user context
				Helper.runWithUser(context, ownerName, new Helper.Callable() {

					// The context passed here is the reviewer's, so the license check, the flag
					// and the promote inside promoteCAPARequest all run as the reviewer.
					public Object run(final Context context, final Object... args)
							throws QICException {

						// Parse Arguments
						CAPARequestPolicyState targetState = (CAPARequestPolicyState) args[0];
						// The args array is packed below as target state, attribute map, oid, and
						// these casts must follow that order.
						Map<String, String> attributeMap = (Map<String, String>) args[1];
						String oid = (String) args[2];
						try {
							// Promote CAPA Request
							promoteCAPARequest(context, targetState,
									attributeMap, oid);

						} catch (final Exception e) {
							// Promote failures come back wrapped once here and again by the outer
							// catch.
							throw new QICException(e);
						}

						return null;
					}
				}, new Object[] { targetState, attributeMap, oid });
			}
		} catch (Exception e) {
			throw new QICException(e);
		}

	}
}
