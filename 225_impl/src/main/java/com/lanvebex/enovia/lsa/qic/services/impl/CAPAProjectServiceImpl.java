/*
 * Creates, validates and links CAPA project objects and their CAPA requests, related CAPAs and
 * programs, as a stateless service whose methods share no fields and pass the caller's Context
 * through to the platform. The creation paths (plain, from a template, cloned from another CAPA)
 * all call validateDataForCAPACreation before opening a transaction, then create the object, set
 * its primary organization and connect the requests over Input Request. Write methods resolve
 * symbolic schema names with PropertyUtil, check their inputs, and then run the change inside a
 * transaction that is committed on success or aborted on failure. Errors of any kind come back
 * wrapped in QICException, and the read methods return lists of maps holding object and connection
 * ids.
 */
package com.lanvebex.enovia.lsa.qic.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.componentframework.ComponentException;
import com.lanvebex.enovia.lsa.componentframework.ComponentFactory;
import com.lanvebex.enovia.lsa.qic.QICException;
import com.lanvebex.enovia.lsa.qic.QICUtil;
import com.lanvebex.enovia.lsa.qic.services.CAPAProjectService;
import com.lanvebex.enovia.lsa.qic.services.CAPARequestService;
import com.lanvebex.enovia.lsa.qic.services.CAPAWrapper;
import com.lanvebex.enovia.lsa.services.PNOService;
import com.calnera.apps.common.ContentReplicateOptions;
import com.calnera.apps.common.Person;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * 
 * The implementation of the CAPAProjectService interface.
 *
 */
public class CAPAProjectServiceImpl extends AbstractService implements CAPAProjectService {

	/**
	 * Gets the corresponding CAPARequestService instance
	 * 
	 * @param context
	 *            the eMatrix {@code Context} object
	 * @return {@code CAPARequestService} instance
	 * @throws QICException
	 */
	private static CAPARequestService getCAPARequestService(final Context context) throws QICException {
		// The service is looked up from the "LSAQICCoreComponent" component on every call, because
		// this class caches nothing. A ComponentException is rewrapped so that callers only ever
		// handle QICException.
		try {
			return (CAPARequestService) ComponentFactory.getInstance(context, "LSAQICCoreComponent").getService(CAPARequestService.class);
		} catch (final ComponentException e) {
			throw new QICException(e);
		}
	}

	/**
	 * Gets the corresponding PNOService instance
	 * 
	 * @param context
	 *            the eMatrix {@code Context} object
	 * @return {@code PNOService} instance
	 * @throws QICException
	 */
	private static PNOService getPNOService(final Context context) throws QICException {
		// This works like getCAPARequestService, but it asks the "LSACommonCoreComponent"
		// component for the PNO service.
		try {
			return (PNOService) ComponentFactory.getInstance(context, "LSACommonCoreComponent").getService(PNOService.class);
		} catch (final ComponentException e) {
			throw new QICException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.lsa.qic.services.
	 * CAPAProjectService#createCAPA(matrix.db.Context, java.util.Map,
	 * java.lang.String[])
	 */
	@Override
	public DomainObject createCAPA(final Context context, final Map<String, String> attributes, final String... capaRequestIds)
			throws QICException {
		// The license check runs before any schema lookup or validation, so an unlicensed caller
		// fails before anything is read.
		QICUtil.checkQICLicense(context);
		// Symbolic schema names are mapped to the actual relationship, type and policy names used
		// by the create and connect calls below.
		String inputRequestRel = PropertyUtil.getSchemaProperty(context, "relationship_InputRequest");
		String typeCAPA = PropertyUtil.getSchemaProperty(context, "type_CAPAProject");
		String policyProjectSpace = PropertyUtil.getSchemaProperty(context, "policy_ProjectSpace");
		DomainObject capaObj = null;
		try {
			// Validation runs before the transaction starts, so a rejected request set leaves
			// nothing to roll back.
			validateDataForCAPACreation(context, attributes, capaRequestIds);
            ContextUtil.startTransaction(context, Boolean.TRUE);
			try {
				// The CAPA is created in the vault of the caller's context, with the caller's
				// attribute map applied at creation.
				capaObj = CAPAWrapper.create(context, typeCAPA, policyProjectSpace, context.getVault().getName(), attributes);
				// Only the new CAPA's id is passed to the PNO service. Because this runs inside
				// the open transaction, an abort later in the block also undoes this step.
				getPNOService(context).setPrimaryOrganization(context, null, new String[] { capaObj.getId(context) });
				// Every request id is connected over Input Request with the CAPA as the from end.
				// Validation and the getAssociatedCAPARequest query both rely on that direction.
				DomainRelationship.connect(context, capaObj, inputRequestRel, Boolean.TRUE, capaRequestIds);
                ContextUtil.commitTransaction(context);
				return capaObj;
			} catch (Exception e) {
				// Any failure after the start, including one from the PNO service or from connect,
				// rolls back the created object and its connections together.
				ContextUtil.abortTransaction(context);
				throw new QICException(e);
			}
		} catch (Exception e) {
			// A QICException thrown by the inner block is wrapped again here, so callers can
			// receive a QICException nested inside another one.
			throw new QICException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.lanvebex.enovia.lsa.qic.services.CAPAProjectService#
	 * createCAPAFromTemplate(matrix.db.Context, java.lang.String,
	 * java.util.Map, java.util.HashMap, java.lang.String[])
	 */
	public DomainObject createCAPAFromTemplate(final Context context, final String capaTemplateId, final Map<String, String> capaAttrMap,
			final HashMap answerListMap, final String... capaRequestIds) throws QICException {
		QICUtil.checkQICLicense(context);
		String inputRequestRel = PropertyUtil.getSchemaProperty(context, "relationship_InputRequest");
		String policyProjectSpace = PropertyUtil.getSchemaProperty(context, "policy_ProjectSpace");
		String typeCAPA = PropertyUtil.getSchemaProperty(context, "type_CAPAProject");

		DomainObject capaObj = null;
		try {
			// Ensuring all preconditions are met.
			Helper.ensureNotNull(capaTemplateId, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullTemplateId"));
			// The answer list map must not be null, but it may be empty. It is passed unchanged to
			// the template creation.
			Helper.ensureNotNull(answerListMap, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullAnswerListMap"));
			// The same request checks used by createCAPA apply here: the requests are approved,
			// owned by the caller, of one CAPA type and not yet linked to a CAPA.
			validateDataForCAPACreation(context, capaAttrMap, capaRequestIds);
            ContextUtil.startTransaction(context, Boolean.TRUE);
			try {
				// The template id selects the source template. The new object gets the CAPA
				// project type and the Project Space policy no matter what the template has.
				capaObj = CAPAWrapper.createFromTemplate(context, typeCAPA, policyProjectSpace, context.getVault().getName(), answerListMap,
						null, false, capaTemplateId);
				Helper.ensureNotNull(capaObj, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.CAPANullError"));
				// The caller's attributes are written after creation, so they are applied on top
				// of whatever values the template creation set.
				capaObj.setAttributeValues(context, capaAttrMap);
				getPNOService(context).setPrimaryOrganization(context, null, new String[] { capaObj.getId(context) });
				DomainRelationship.connect(context, capaObj, inputRequestRel, Boolean.TRUE, capaRequestIds);
                ContextUtil.commitTransaction(context);
				return capaObj;
			} catch (Exception e) {
				ContextUtil.abortTransaction(context);
				throw new QICException(e);
			}
		} catch (Exception e) {
			throw new QICException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.lanvebex.enovia.lsa.qic.services.CAPAProjectService#
	 * clone(matrix.db.Context, java.lang.String,
	 * com.calnera.apps.common.ContentReplicateOptions,
	 * com.calnera.apps.common.ContentReplicateOptions,
	 * com.calnera.apps.common.ContentReplicateOptions, boolean,
	 * java.util.Map, java.lang.String[])
	 */
	public DomainObject clone(final Context context, final String sourceCAPAId, final ContentReplicateOptions forFolderContents,
			final ContentReplicateOptions forTasks, final ContentReplicateOptions forTaskDeliverables, final boolean forRelated,
			final Map<String, String> capaAttrMap, final String... capaRequestIds) throws QICException {
		QICUtil.checkQICLicense(context);
		String inputRequestRel = PropertyUtil.getSchemaProperty(context, "relationship_InputRequest");
		String typeCAPA = PropertyUtil.getSchemaProperty(context, "type_CAPAProject");
		String policyProjectSpace = PropertyUtil.getSchemaProperty(context, "policy_ProjectSpace");

		DomainObject capaObj = null;
		try {
			// Ensuring all preconditions are met.
			Helper.ensureNotNull(sourceCAPAId, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.CAPAIdNullorEmptyError"));
			// The three replicate options are required, and their parameter names serve as the
			// error text if they are missing.
			Helper.ensureNotNull(forFolderContents, "forFolderContents");
			Helper.ensureNotNull(forTasks, "forTasks");
			Helper.ensureNotNull(forTaskDeliverables, "forTaskDeliverables");
			validateDataForCAPACreation(context, capaAttrMap, capaRequestIds);
            ContextUtil.startTransaction(context, Boolean.TRUE);
			try {
				// The clone gets a name drawn from the autoname series of the CAPA project type,
				// not the source CAPA's name.
				capaObj = CAPAWrapper.clone(context, typeCAPA, DomainObject.getAutoGeneratedName(context,
						"type_CAPAProject", ""), policyProjectSpace, context.getVault().getName(), null, null, false,
						forFolderContents, forTasks, forTaskDeliverables, sourceCAPAId);
				getPNOService(context).setPrimaryOrganization(context, null, new String[] { capaObj.getId(context) });
				Helper.ensureNotNull(capaObj, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.CAPANullError"));
				capaObj.setAttributeValues(context, capaAttrMap);
				// This goes through the public addRelatedCAPA, so its license check and CAPA type
				// checks run again for the new CAPA and the source id. A non-CAPA source id fails
				// the whole clone.
				if (forRelated) {
					// Adding source CAPA to related projects.
					addRelatedCAPA(context, capaObj, sourceCAPAId);
				}
				// Connecting the current CAPA to requests.
				DomainRelationship.connect(context, capaObj, inputRequestRel, Boolean.TRUE, capaRequestIds);
				// Promoting the corresponding CAPA Requests to Committed state.
				getCAPARequestService(context).promoteCAPARequest(context, CAPARequestService.CAPARequestPolicyState.COMMITTED,
						new HashMap<>(), capaRequestIds);
                ContextUtil.commitTransaction(context);
				return capaObj;
			} catch (Exception e) {
				ContextUtil.abortTransaction(context);
				throw new QICException(e);
			}
		} catch (Exception e) {
			throw new QICException(e);
		}

	}

	/**
	 *
	 * Helper function to validate the data required for CAPA Creation.
	 * 
	 * @param context
	 *            the eMatrix {@code Context} object.
	 * 
	 * @param attributeMap
	 *            {@code Map<String, String>}
	 * 
	 * @param capaRequestIds
	 *            array of CAPA Request ids.
	 * 
	 * 
	 */
	@SuppressWarnings("unchecked")
	private void validateDataForCAPACreation(final Context context, final Map<String, String> attributeMap, final String... capaRequestIds)
			throws QICException {
		// Checks every request id against all creation rules before any write. The first failing
		// rule throws its localized message.
		String inputRequestRel = PropertyUtil.getSchemaProperty(context, "relationship_InputRequest");
		String typeCAPA = PropertyUtil.getSchemaProperty(context, "type_CAPAProject");
		String capaTypeAttribute = PropertyUtil.getSchemaProperty(context, "attribute_CAPAType");
		// The Approved state name is resolved from the CAPA Request policy, so the comparison
		// below uses the real state name.
		String policyState_Approved = PropertyUtil.getSchemaProperty(context, "policy",
				PropertyUtil.getSchemaProperty(context, "policy_CAPARequest"), "state_Approved");
		Map<?, ?> mapIdToTypeConnectionStatuses = null;
		List<Map<String, String>> capaRequestDetails = null;
		String requestStatus = null;
		String capaTypeAttrValue = "";
		String repeatedCAPAType = "";
		String currentUser = null;
		String owner = null;

		try {

			// Each request id must be non-blank, so an empty or missing id list is rejected here
			// first.
			Helper.ensureAllNotBlank(capaRequestIds,
					Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.CAPARequestIdNullOrEmptyError"));
			// Ensuring all preconditions are met.
			Helper.ensureNotNull(attributeMap, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullAttributeMap"));

			// Null values are rejected, but an empty attribute map passes this loop.
			for (String attributeValue : attributeMap.values()) {
				Helper.ensureNotNull(attributeValue,
						Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullAttributeMapValueError"));
			}

			// Validating CAPA Requests' Ids.
			mapIdToTypeConnectionStatuses = Helper.getTypeKindOf(context, capaRequestIds, "type_CAPARequest");
			Map<String, Boolean> typeToConnectionStatus;
			for (Object typeConnectionStatusKey : mapIdToTypeConnectionStatuses.values()) {
				typeToConnectionStatus = (Map<String, Boolean>) typeConnectionStatusKey;
				// Verifying if an id can be connected to CAPA Request.
				if (!typeToConnectionStatus.containsValue(Boolean.TRUE)) {
					throw new QICException(Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.InvalidCAPARequestIdError"));
				}
			}

			currentUser = context.getUser();
			StringList selects = Helper.stringList("current", "id");
			// Current state and id are read for all requests in one call. The loop below then
			// opens each request to read its owner and attributes.
			capaRequestDetails = (List<Map<String, String>>) (List<?>) DomainObject.getInfo(context, capaRequestIds, selects);
			DomainObject capaRequestObj = null;
			Map<?, ?> capaRequestAttributes = null;
			for (Map<String, String> capaRequestDetail : capaRequestDetails) {
				String actualId = capaRequestDetail.get("id");
				requestStatus = capaRequestDetail.get("current");
				capaRequestObj = DomainObject.newInstance(context, actualId);
				capaRequestAttributes = capaRequestObj.getAttributeMap(context);
				// Checking if all of the objects are in Approved state.
				if (!policyState_Approved.equalsIgnoreCase(requestStatus)) {
					throw new QICException(Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.AllCAPAReqNotApprovedStateError"));
				}

				// Checking if current user is the owner of the CAPA Request
				owner = capaRequestObj.getOwner(context).getName();
				// The CAPA can only be created by the user who owns every request. The owner name
				// and the context user are compared without regard to case.
				if (!currentUser.equalsIgnoreCase(owner)) {
					throw new QICException(Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.CurrentUserIsNotOwnerOfAllCAPAReq"));
				}

				// Checking if all the selected CAPA Requests are of same
				// type.
				if (Helper.isNullOrEmpty(repeatedCAPAType)) {
					capaTypeAttrValue = (String) capaRequestAttributes.get(capaTypeAttribute);
					repeatedCAPAType = capaTypeAttrValue;
				} else if (!repeatedCAPAType.equalsIgnoreCase((String) capaRequestAttributes.get(capaTypeAttribute))) {
					throw new QICException(Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.AllCAPAReqNotSameTypeError"));
				}

				// Checking if all of them are not already associated with
				// any pre-existing CAPAs
				List<Map<String, String>> capas = (List<Map<String, String>>) (List<?>) QueryUtil.getRelatedObjects(context, capaRequestObj,
						inputRequestRel, typeCAPA, Helper.stringList("id"),
						Helper.stringList("id"), true, false, (short) 0, null, null);
				// A request that already feeds any CAPA blocks the creation.
				if (!Helper.isNullOrEmpty(capas)) {
					throw new QICException(Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.AllCAPAReqShouldNotHaveCAPAError"));
				}
			}

		} catch (final Exception e) {
			// Localized QICExceptions thrown above are wrapped again here, along with any platform
			// error.
			throw new QICException(e);
		}

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.lanvebex.enovia.lsa.qic.services.CAPAProjectService#getCAPA
	 * (matrix.db.Context, java.lang.String)
	 */
	public List<Map<?, ?>> getCAPA(final Context context, final String whereExpr) throws QICException {
		QICUtil.checkQICLicense(context);
		String typeCAPA = PropertyUtil.getSchemaProperty(context, "type_CAPAProject");
		String relationshipMember = PropertyUtil.getSchemaProperty(context, "relationship_Member");
		try {
			StringList busSelects = Helper.stringList("id", "name", "current",
					"owner", "organization");
			// Only CAPAs connected to the context user's Person over Member are returned, filtered
			// by the caller's where expression. Each map carries id, name, current state, owner,
			// organization and the Member connection id.
			List<Map<?, ?>> capas = QueryUtil.getRelatedObjects(context, Person.getPerson(context), relationshipMember, typeCAPA, busSelects,
					Helper.stringList("id[connection]"), true, false, (short) 0, whereExpr, null);
			return capas;
		} catch (Exception e) {
			throw new QICException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.lanvebex.enovia.lsa.qic.services.CAPAProjectService#removeDataSources
	 * (matrix.db.Context, com.calnera.apps.domain.DomainObject,
	 * java.lang.String[])
	 */
	public void removeDataSources(Context context, DomainObject capaObj, String... dataSourceRelIds) throws QICException {
		QICUtil.checkQICLicense(context);

		try {
			// Every data source relationship id must be non-blank before anything is checked on
			// the CAPA.
			Helper.ensureAllNotBlank(dataSourceRelIds,
					Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.DataSourceRelationshipIdEmptyError"));
			Helper.ensureNotNull(capaObj, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.CAPANullError"));
			// The CAPA must be a kind of CAPA project, which here means at least one TRUE value in
			// the returned map.
			Map<?, ?> mapIdToTypeConnectionStatus = Helper.getTypeKindOf(context, capaObj, "type_CAPAProject");
			// Verifying if the id is of type CAPA.
			if (!mapIdToTypeConnectionStatus.containsValue(Boolean.TRUE)) {
				throw new QICException(Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.InvalidCAPAError"));
			}

            ContextUtil.startTransaction(context, Boolean.TRUE);
			try {
				// The given relationship ids are disconnected as passed. capaObj is used only for
				// the type check above.
				DomainRelationship.disconnect(context, dataSourceRelIds);
                ContextUtil.commitTransaction(context);
			} catch (Exception e) {
				throw new QICException(e);
			}
		} catch (Exception e) {
			// Here the abort sits in the outer handler rather than the inner one, so a failed
			// disconnect is rolled back after it has been wrapped once.
			ContextUtil.abortTransaction(context);
			throw new QICException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.lanvebex.enovia.lsa.qic.services.CAPAProjectService#getRelatedCAPA
	 * (matrix.db.Context, com.calnera.apps.domain.DomainObject)
	 */
	@Override
	public List<Map<?, ?>> getRelatedCAPA(final Context context, final DomainObject capaObj) throws QICException {
		// This read accepts either the QIC or the PGE license. The write methods in this class
		// require QIC.
		QICUtil.checkQICOrPGELicense(context);
		String relRelatedProject = PropertyUtil.getSchemaProperty(context, "relationship_RelatedProjects");
		String typeCAPA = PropertyUtil.getSchemaProperty(context, "type_CAPAProject");
		Map<?, ?> mapIdToTypeConnectionStatus = null;

		try {
			// Ensuring all preconditions are met.
			Helper.ensureNotNull(capaObj, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.CAPANullError"));

			mapIdToTypeConnectionStatus = Helper.getTypeKindOf(context, capaObj, "type_CAPAProject");
			// Verifying if the id is of type CAPA.
			if (!mapIdToTypeConnectionStatus.containsValue(Boolean.TRUE)) {
				throw new QICException(Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.InvalidCAPAError"));
			}
			// Relationships are followed in both directions but only one level deep, so the method
			// returns CAPAs directly related either way, with their Related Projects connection
			// ids.
			return QueryUtil.getRelatedObjects(context, capaObj, relRelatedProject, typeCAPA, Helper.stringList("id"),
					Helper.stringList("id[connection]"), true, true, (short) 1, null, null);
		} catch (Exception e) {
			throw new QICException(e);
		}

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.lanvebex.enovia.lsa.qic.services.CAPAProjectService#
	 * addRelatedCAPA(matrix.db.Context,
	 * com.calnera.apps.domain.DomainObject, java.lang.String[])
	 */
	@Override
	public void addRelatedCAPA(final Context context, final DomainObject capaObj, final String... capaIds) throws QICException {
		QICUtil.checkQICLicense(context);
		String relRelatedProject = PropertyUtil.getSchemaProperty(context, "relationship_RelatedProjects");
		Map<?, ?> mapIdToTypeConnectionStatuses = null;
        try {
			// Ensuring all preconditions are met.
			Helper.ensureNotEmpty(capaIds,
					Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.CAPAIdNullorEmptyError"));
			Helper.ensureNotNull(capaObj, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.CAPANullError"));
			mapIdToTypeConnectionStatuses = Helper.getTypeKindOf(context, capaObj, "type_CAPAProject");
			// Verifying if the id is of type CAPA.
			if (!mapIdToTypeConnectionStatuses.containsValue(Boolean.TRUE)) {
				throw new QICException(Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.InvalidCAPAError"));
			}
			// Every target id must also be a kind of CAPA project, or the method fails before any
			// connection is made.
			mapIdToTypeConnectionStatuses = Helper.getTypeKindOf(context, capaIds, "type_CAPAProject");
			Map<String, Boolean> mapTypeToConnectionStatus = null;
			for (Object mapIdToTypeConnectionStatus : mapIdToTypeConnectionStatuses.values()) {
				mapTypeToConnectionStatus = (Map<String, Boolean>) mapIdToTypeConnectionStatus;
				// Verifying if the id is of type CAPA.
				if (!mapTypeToConnectionStatus.containsValue(Boolean.TRUE)) {
					throw new QICException(Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.InvalidProgramIdError"));
				}
			}
            ContextUtil.startTransaction(context, Boolean.TRUE);
			try {
				// Each given CAPA id is connected with capaObj as the from end of Related
				// Projects.
				DomainRelationship.connect(context, capaObj, relRelatedProject, Boolean.TRUE, capaIds);
                ContextUtil.commitTransaction(context);
			} catch (Exception e) {
				ContextUtil.abortTransaction(context);
				throw new QICException(e);
			}
		} catch (Exception e) {
			throw new QICException(e);
		}

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.lanvebex.enovia.lsa.qic.services.CAPAProjectService#
	 * removeRelatedCAPA(matrix.db.Context, java.lang.String[])
	 */
	@Override
	public void removeRelatedCAPA(Context context, String... relatedCAPARelIds) throws QICException {
		QICUtil.checkQICLicense(context);
		// Ensuring all preconditions are met.
        try {
			// Only emptiness is checked. The relationship ids are neither type-checked nor tied to
			// a particular CAPA before they are disconnected.
			Helper.ensureNotEmpty(relatedCAPARelIds,
					Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.RelatedCAPARelIdNullorEmptyError"));
            ContextUtil.startTransaction(context, Boolean.TRUE);
			try {
				DomainRelationship.disconnect(context, relatedCAPARelIds);
                ContextUtil.commitTransaction(context);
			} catch (Exception e) {
				ContextUtil.abortTransaction(context);
				throw new QICException(e);
			}
		} catch (Exception e) {
			throw new QICException(e);
		}

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.lanvebex.enovia.lsa.qic.services.CAPAProjectService#
	 * getAssociatedCAPARequest
	 * (matrix.db.Context, com.calnera.apps.domain.DomainObject)
	 */
	@Override
	public List<Map<?, ?>> getAssociatedCAPARequest(Context context, DomainObject capaObj) throws QICException {
		QICUtil.checkQICOrPGELicense(context);

		String relInputRequest = PropertyUtil.getSchemaProperty(context, "relationship_InputRequest");
		String typeCAPARequest = PropertyUtil.getSchemaProperty(context, "type_CAPARequest");
		List<Map<?, ?>> associatedDataSources = null;
		Map<?, ?> mapIdToTypeConnectionStatus = null;
		try {
			// Ensuring all preconditions are met.
			Helper.ensureNotNull(capaObj, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.CAPANullError"));
			mapIdToTypeConnectionStatus = Helper.getTypeKindOf(context, capaObj, "type_CAPAProject");
			// Verifying if the id is of type CAPA.
			if (!mapIdToTypeConnectionStatus.containsValue(Boolean.TRUE)) {
				throw new QICException(Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.InvalidCAPAError"));
			}
			// Follows Input Request from the CAPA's from end to CAPA Requests. The returned
			// connection ids are the ones removeAssociateCAPARequest expects.
			associatedDataSources = QueryUtil.getRelatedObjects(context, capaObj, relInputRequest, typeCAPARequest,
					Helper.stringList("id"), Helper.stringList("id[connection]"), false, true,
					(short) 0, null, null);
			return associatedDataSources;
		} catch (Exception e) {
			throw new QICException(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.lanvebex.enovia.lsa.qic.services.CAPAProjectService#
	 * associateCAPARequest
	 * (matrix.db.Context, com.calnera.apps.domain.DomainObject, java.lang.String[])
	 */
	@Override
	public void associateCAPARequest(Context context, DomainObject capaObj, String... capaRequestIDs) throws QICException {
		QICUtil.checkQICLicense(context);
		String relInputRequest = PropertyUtil.getSchemaProperty(context, "relationship_InputRequest");
		String capaTypeAttribute = PropertyUtil.getSchemaProperty(context, "attribute_CAPAType");
		String typeCAPARequest = PropertyUtil.getSchemaProperty(context, "type_CAPARequest");
		String policyState_Approved = PropertyUtil.getSchemaProperty(context, "policy",
				PropertyUtil.getSchemaProperty(context, "policy_CAPARequest"), "state_Approved");
		// The state names are resolved from the Project Space policy. Create, Assign, Active and
		// Review are the only states in which requests may be added.
		String state_Create = QICUtil.getActualStateName(context, "policy_ProjectSpace",
				"state_Create");
		String state_Assign = QICUtil.getActualStateName(context, "policy_ProjectSpace",
				"state_Assign");
		String state_Active = QICUtil.getActualStateName(context, "policy_ProjectSpace",
				"state_Active");
		String state_Review = QICUtil.getActualStateName(context, "policy_ProjectSpace",
				"state_Review");
		Map<?, ?> mapIdToTypeConnectionStatus;

		// Ensuring all preconditions are met.
		try {
			Helper.ensureNotEmpty(capaRequestIDs,
					Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.CAPARequestIdNullOrEmptyError"));
			Helper.ensureNotNull(capaObj, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.CAPANullError"));
			mapIdToTypeConnectionStatus = Helper.getTypeKindOf(context, capaObj, "type_CAPAProject");
			// Verifying if the id is of type CAPA.
			if (!mapIdToTypeConnectionStatus.containsValue(Boolean.TRUE)) {
				throw new QICException(Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.InvalidCAPAError"));
			}

			// Checking for the current state.
			List<Map<String, String>> capaDetails = (List<Map<String, String>>) (List<?>) QueryUtil.getInfo(context,
					new String[] { capaObj.getObjectId(context) }, Helper.stringList("current"));
			for (Map<String, String> capaDetail : capaDetails) {
				String currentState = capaDetail.get("current");
				if (Helper.isNullOrEmpty(currentState)
						|| !(currentState.equalsIgnoreCase(state_Create) || currentState.equalsIgnoreCase(state_Assign)
								|| currentState.equalsIgnoreCase(state_Active) || currentState.equalsIgnoreCase(state_Review))) {
					throw new QICException(Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.CAPANotInValidStateToAssociateCAPARequestError"));
				}
			}
			// Every id must be a kind of CAPA Request, whether or not the CAPA already has
			// requests.
			mapIdToTypeConnectionStatus = Helper.getTypeKindOf(context, capaRequestIDs, "type_CAPARequest");
			Map<String, Boolean> mapTypeToConnectionStatus = null;
			for (Object mapIdToTypeConnectionStatusObj : mapIdToTypeConnectionStatus.values()) {
				mapTypeToConnectionStatus = (Map<String, Boolean>) mapIdToTypeConnectionStatusObj;
				// Verifying if the id is of type CAPARequest.
				if (!mapTypeToConnectionStatus.containsValue(Boolean.TRUE)) {
					throw new QICException(Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.InvalidCAPARequestIdError"));
				}
			}

			List<Map<String, String>> existingCAPARequests = (List<Map<String, String>>) (List<?>) QueryUtil.getRelatedObjects(context, capaObj,
					relInputRequest, typeCAPARequest, Helper.stringList("id"),
					Helper.stringList("id[connection]"), false, true, (short) 0, null, null);
			// Additional check to ensure that the CAPA Request type should match
			// it's existing connected request type.
			if (!Helper.isNullOrEmpty(existingCAPARequests)) {
				// The CAPA type of the first existing request is the reference that every new
				// request must match.
				DomainObject existingCAPARequest = DomainObject.newInstance(context, existingCAPARequests.get(0).get("id"));
				Map<?, ?> attributeMap = existingCAPARequest.getAttributeMap(context);
				String existingRequestType = (String) attributeMap.get(capaTypeAttribute);
				String status = null;
				String requestedCAPARequestType = "";
				String requestedCAPARequestId = null;

				StringList selects = Helper.stringList("current", "id");
				List<Map<String, String>> capaRequestDetails = (List<Map<String, String>>) (List<?>) DomainObject.getInfo(context,
						capaRequestIDs, selects);
				for (Map<String, String> capaRequestDetail : capaRequestDetails) {
					requestedCAPARequestId = capaRequestDetail.get("id");
					status = capaRequestDetail.get("current");

					DomainObject requestedCAPARequest = DomainObject.newInstance(context, requestedCAPARequestId);
					Map<?, ?> reqCAPARequestAttrMap = requestedCAPARequest.getAttributeMap(context);
					
					requestedCAPARequestType = (String) reqCAPARequestAttrMap.get(capaTypeAttribute);
					// Checking if all the selected CAPA Requests are of same
					// type.
					if (!existingRequestType.equals(requestedCAPARequestType)) {
						throw new QICException(Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.AllCAPAReqNotSameTypeError"));
					}
					// Checking if all of them are not already associated with
					// any pre-existing CAPAs
					if (!(Helper.countConnectionsWithRel(context, DomainObject.newInstance(context, requestedCAPARequestId),
							"relationship_InputRequest", "to") == 0)) {
						throw new QICException(Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.AllCAPAReqShouldNotHaveCAPAError"));
					}

					// Checking if all of them are in Approved state.
					if (!policyState_Approved.equals(status)) {
						throw new QICException(Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.AllCAPAReqNotApprovedStateError"));
					}

				}
			}
            ContextUtil.startTransaction(context, Boolean.TRUE);
			try {
				// Each request is connected with the CAPA as the from end, the same direction the
				// create methods use.
				DomainRelationship.connect(context, capaObj, relInputRequest, true, capaRequestIDs);
                ContextUtil.commitTransaction(context);
			} catch (Exception e) {
				ContextUtil.abortTransaction(context);
				throw new QICException(e);
			}
		} catch (Exception e) {
			throw new QICException(e);
		}

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.lanvebex.enovia.lsa.qic.services.CAPAProjectService#
	 * removeAssociateCAPARequest
	 * (matrix.db.Context, com.calnera.apps.domain.DomainObject, java.lang.String[])
	 */
	@Override
	public void removeAssociateCAPARequest(Context context, DomainObject capaObj, String... inputRequestRelationId) throws QICException {
		QICUtil.checkQICLicense(context);
		try {
			// The Cancel state comes from the hold/cancel policy, so a cancelled CAPA is
			// recognized by its real state name.
			String cancelPolicy = PropertyUtil.getSchemaProperty(context, "policy_ProjectSpaceHoldCancel");
			String stateCancel = PropertyUtil.getSchemaProperty(context, "policy", cancelPolicy,
					"state_Cancel");
			// Ensuring all preconditions are met.
			Helper.ensureNotEmpty(inputRequestRelationId,
					Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.InputRequestRelIdNullOrEmptyError"));
			Helper.ensureNotNull(capaObj, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.CAPANullError"));
			// Counts the CAPA's outgoing Input Request connections, which is its number of linked
			// requests.
			int totalCapaRequests = Helper.countConnectionsWithRel(context, capaObj, "relationship_InputRequest",
					"from");
			// Removal is allowed when the CAPA is cancelled, or when some requests would remain.
			// For example, with 3 linked, removing 2 passes (3 > 2), but removing all 3 is refused
			// unless the CAPA is in Cancel.
			if (capaObj.getInfo(context, "current").equals(stateCancel)
					|| totalCapaRequests > inputRequestRelationId.length) {
                ContextUtil.startTransaction(context, Boolean.TRUE);
				try {
					DomainRelationship.getInfo(context, inputRequestRelationId,
							Helper.stringList("to.id[connection]"));
					// The given Input Request connection ids are removed in one call inside the
					// transaction.
					DomainRelationship.disconnect(context, inputRequestRelationId);
                    ContextUtil.commitTransaction(context);
				} catch (Exception e) {
					ContextUtil.abortTransaction(context);
					throw new QICException(e);
				}
			} else {
				// An active CAPA cannot lose all of its requests, so this path throws without
				// starting a transaction.
				throw new QICException(Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.AllCAPARequestsCanNotBeRemoved"));
			}

		} catch (Exception e) {
			throw new QICException(e);
		}

	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.lanvebex.enovia.lsa.qic.services.CAPAProjectService#cloneTemplate(
	 * matrix.db.Context, com.calnera.apps.domain.DomainObject,
	 * com.calnera.apps.common.ContentReplicateOptions,
	 * com.calnera.apps.common.ContentReplicateOptions,
	 * com.calnera.apps.common.ContentReplicateOptions)
	 */
	@Override
	public DomainObject cloneTemplate(Context context, DomainObject capaObj, ContentReplicateOptions forFolderContents,
			ContentReplicateOptions forTasks, ContentReplicateOptions forTaskDeliverables) throws QICException {
		String newCAPATemplateName = null;
		DomainObject templateClone = null;
		try {
			// Ensuring all preconditions are met.
			Helper.ensureNotNull(capaObj, "capaObj");
			Helper.ensureNotNull(forFolderContents, "forFolderContents");
			Helper.ensureNotNull(forTasks, "forTasks");
			Helper.ensureNotNull(forTaskDeliverables, "forTaskDeliverables");
            // The transaction opens before the schema lookups, so a failure in the inner block
            // aborts it.
            ContextUtil.startTransaction(context, true);
			String typeCorrectiveActionTemplate = PropertyUtil.getSchemaProperty(context, "type_CorrectiveActionTemplate");
			PropertyUtil.getSchemaProperty(context, "type_PreventiveActionTemplate");
			String policyProjectTemplate = PropertyUtil.getSchemaProperty(context, "policy_ProjectTemplate");
			try {
				// The new name is the localized copy prefix, a space and the source name. For a
				// source named "CAPA-7", that gives the prefix followed by " CAPA-7".
				newCAPATemplateName = Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.CopyOf");
				newCAPATemplateName += " " + capaObj.getInfo(context, "name");
				// A new empty answer list is passed, so the clone receives no answers from the
				// caller.
				Map<?, ?> answerListMap = new HashMap<>();
				// The clone always gets the Corrective Action Template type and the Project
				// Template policy, whatever kind of template the source is.
				templateClone = CAPAWrapper.cloneTemplate(context, typeCorrectiveActionTemplate, newCAPATemplateName, policyProjectTemplate,
						context.getVault().getName(), (HashMap<?, ?>) answerListMap, false, forFolderContents, forTasks, forTaskDeliverables,
						capaObj);
                ContextUtil.commitTransaction(context);
				return templateClone;
			} catch (Exception e) {
				ContextUtil.abortTransaction(context);
				throw new QICException(e);
			}
		} catch (Exception e) {
			throw new QICException(e);
		}

	}

	/**
	 * Returns the members of one CAPA through CAPAWrapper, with each map holding the member's id
	 * and the connection id. This read needs no license check and no transaction, and a null
	 * capaId is rejected with the CAPA null message.
	 */
	@Override
	public MapList getMembers(Context context, String capaId) throws QICException {
		final StringList busSelect = Helper.stringList("id");
		final StringList relSelect = Helper.stringList("id[connection]");
		// The true value is passed to the wrapper as its direction flag for the member query.
		final boolean getTo = true;
		final MapList members;

		try {
			Helper.ensureNotNull(capaId, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.CAPANullError"));
			members = CAPAWrapper.getMembers(context, busSelect, relSelect, null, null, getTo, capaId);
		} catch (final Exception e) {
			throw new QICException(e);
		}

		return members;
	}

	/**
	 * Returns the current phase for the given CAPA ids as computed by CAPAWrapper. The ids are not
	 * validated here, and any failure from the wrapper is wrapped in QICException.
	 */
	@Override
	public String getCAPACurrentPhase(final Context context, final String[] capaIds) throws QICException {
		final String phase;

		try {
			phase = CAPAWrapper.getCAPACurrentPhase(context, capaIds);
		} catch (final Exception e) {
			throw new QICException(e);
		}

		return phase;
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * com.lanvebex.enovia.lsa.qic.services.CAPAProjectService#addProgram
	 * (matrix.db.Context, com.calnera.apps.domain.DomainObject,
	 * java.lang.String[])
	 */
	@Override
	public void addProgram(Context context, DomainObject capaObj, String... programIds) throws QICException {
		QICUtil.checkQICLicense(context);
		String relProgramProject = PropertyUtil.getSchemaProperty(context, "relationship_ProgramProject");

		Map<?, ?> mapIdToTypeConnectionStatuses = null;
        try {
			// Ensuring all preconditions are met.
			Helper.ensureNotEmpty(programIds,
					Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.ProgramIdNullorEmptyError"));
			Helper.ensureNotNull(capaObj, Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.CAPANullError"));
			mapIdToTypeConnectionStatuses = Helper.getTypeKindOf(context, capaObj, "type_CAPAProject");
			// Verifying if the id is of type CAPA.
			if (!mapIdToTypeConnectionStatuses.containsValue(Boolean.TRUE)) {
				throw new QICException(Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.InvalidCAPAError"));
			}
			// Every id must be a kind of Program. The first one that is not stops the method
			// before the transaction begins.
			mapIdToTypeConnectionStatuses = Helper.getTypeKindOf(context, programIds, "type_Program");
			Map<String, Boolean> mapTypeToConnectionStatus = null;
			for (Object mapIdToTypeConnectionStatus : mapIdToTypeConnectionStatuses.values()) {
				mapTypeToConnectionStatus = (Map<String, Boolean>) mapIdToTypeConnectionStatus;
				// Verifying if the id is of type Program.
				if (!mapTypeToConnectionStatus.containsValue(Boolean.TRUE)) {
					throw new QICException(Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.InvalidProgramIdError"));
				}
			}
            ContextUtil.startTransaction(context, Boolean.TRUE);
			try {
				// Unlike the other connects in this class, FALSE puts capaObj on the to end, so
				// each program is the from end of Program Project.
				DomainRelationship.connect(context, capaObj, relProgramProject, Boolean.FALSE, programIds);
                ContextUtil.commitTransaction(context);
			} catch (Exception e) {
				ContextUtil.abortTransaction(context);
				throw new QICException(e);
			}
		} catch (Exception e) {
			throw new QICException(e);
		}

	}
}
