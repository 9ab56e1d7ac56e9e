/*
 * Validates qualification payloads and maintains the relationships a qualification object holds:
 * target, context, context restrictions, prerequisites, reference documents and proofs.
 * Creation-time checks run validateQualificationPayload, then validatePayload, which maps the type
 * through validatePayloadType and applies per-type related-data, duplicate and same-object rules.
 * When isCloud reports a cloud context, payload ids name remote objects, so local proxy items are
 * created through ProxyObject.createProxy or found by their ProxyItem.Proxy_Id attribute;
 * otherwise the payload id is used directly. Static helpers build query where expressions, check
 * query limits and licenses, and rewrite the source, relative path and type of entities being
 * returned. getErrorMessage turns low-level exception text into resource messages, and the connect
 * methods' catch blocks use that text to choose which user error to throw.
 */
package com.lanvebex.enovia.dssrc.caa.qualifications.util;

import com.lanvebex.dssourcing.common.XSourcingConstants;
import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.common.util.XSourcingResourceBundle;
import com.lanvebex.dssourcing.services.helper.ClientRestRequestUtil;
import com.lanvebex.dssourcing.services.helper.CommonAPIHelper;
import com.lanvebex.dssourcing.services.helper.DBHelper;
import com.lanvebex.dssourcing.services.implementations.ENOXSourcingCommonBaseImpl;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.dssourcing.proxy.ProxyObject;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.calnera.apps.domain.util.FrameworkUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/*
 * This API class contains helper methods related to TP caa.qualifications
 */

public class QualificationHelper extends ENOXSourcingCommonBaseImpl {

	/**
	 * Shared logger; catch blocks record the caught exception here before rethrowing or
	 * translating it.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger(QualificationHelper.class);
	/**
	 * Placeholder in relative-path templates that is replaced with an object id, e.g.
	 * "/resources/v1/modeler/projects/{pid}" with id "abc" becomes
	 * "/resources/v1/modeler/projects/abc".
	 */
	private static final String PID = "{pid}";
	/**
	 * Suffix appended after "from[" plus a relationship name in getPrereqTarget, selecting the
	 * physical id of the object at the relationship's to end.
	 */
	private static final String SELECT_TO_PHYSICALID = "].to.physicalid";
	/**
	 * Text that connectProof looks for in a translated exception message to report the
	 * proof-source error instead of the generic update error.
	 */
	private static final String INVALID_PROOF_SOURCE_MESSAGE = "Related Data source/service not available";
	/**
	 * Prefix of the "to[...]" clause at the start of the proof-disconnect where expression in
	 * updateQualificationProofs.
	 */
	private static final String TO = "to[";

	/**
	 * Check/Validate input payload data currently during create. Validates the
	 * type, the related data, the orderable value of a General Qualification and
	 * the effectivity dates.
	 * 
	 * @param context
	 * @param type
	 * @param payloadDataObj
	 * @return
	 * @throws FoundationUserException
	 */
	public String validateQualificationPayload(Context context, String type, Dataobject payloadDataObj)
			throws FoundationUserException {
		// Holds the mapped qualification type from validatePayload; it is what the method returns
		// and what the orderable check compares against.
		String finalType = null;
		try {
			RelateddataMap relatedData = payloadDataObj.getRelateddata();

			// A payload without related data is rejected before the type is examined. Because this
			// is a plain FoundationException, the generic catch below catches it and rethrows a
			// FoundationUserException with the same message key.
			if (relatedData == null || relatedData.isEmpty()) {
				throw new FoundationException(HttpServletResponse.SC_BAD_REQUEST,
						XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
								"emxXSourcing.Error.Invalid.Payload"));
			}

			// Throws for an unsupported type or missing or invalid related data; otherwise returns
			// the mapped type name used in every later check.
			finalType = validatePayload(context, type, relatedData);
			// The orderable value is checked only for General Qualifications whose payload has at
			// least one data element. If the "orderable" key is absent, null reaches
			// validateOrderableValue.
			if (UIUtil.isNotNullAndNotEmpty(finalType)
					&& finalType.equals(QualificationConstants.TYPE_SRCGENERALQUALIFICATION)
					&& payloadDataObj.getDataelements().size() > 0) {
				// validating orderable attribute value
				validateOrderableValue(context, (String) payloadDataObj.getDataelements().get("orderable"));
			}

			// Effectivity dates go to CommonAPIHelper only when at least one of them is non-empty,
			// and both values are always passed together, so an empty end date is checked
			// alongside a filled start date.
			if (null != payloadDataObj.getDataelements()) {
				if (UIUtil.isNotNullAndNotEmpty((String) payloadDataObj.getDataelements().get("Effectivity Start Date"))
						|| UIUtil.isNotNullAndNotEmpty(
								(String) payloadDataObj.getDataelements().get("Effectivity End Date"))) {
					CommonAPIHelper apiHelper = new CommonAPIHelper(); //validating string date format
					apiHelper.validateEffectivityDates(context,
							(String) payloadDataObj.getDataelements().get("Effectivity Start Date"),
							(String) payloadDataObj.getDataelements().get("Effectivity End Date"));
				}
			}

			return finalType;
		} catch (FoundationUserException e) {
			// User exceptions pass through unchanged so their specific message reaches the caller.
			_log.catching(e);
			throw e;
		} catch (Exception e) {
			// Every other failure, including the FoundationException above and runtime errors such
			// as a failed cast, is turned into the generic invalid-payload user error.
			_log.catching(e);
			throw new FoundationUserException(XSourcingResourceBundle.getProperty(context,
					"emxXSourcingStringResource", "emxXSourcing.Error.Invalid.Payload"));
		}
	}

	/**
	 * Validates that the qualification is in a state that allows proofs and that
	 * every proof has an allowed type.
	 * 
	 * @param context
	 * @param payLoadDataObj
	 * @param proofs
	 * @throws FoundationException
	 */
	public void validateQualificationProofsData(Context context, Dataobject payLoadDataObj, List<Dataobject> proofs)
			throws FoundationException {
		// The qualification's current state, taken from the "CURRENT" data element of the payload.
		String currentState = (String) payLoadDataObj.getDataelements().get("CURRENT");
		String allowedCurrentState = XSourcingResourceBundle
				.getSetting("emxXSourcing.qualification.proof.allowedstate");
		String allowedProofTypes = XSourcingResourceBundle
				.getSetting("emxXSourcing.qualification.proof.allowedtypes");
		// This is substring containment on the raw setting text, not list membership. With a
		// setting of "A,B", the state "A" passes, and so does any other fragment of that text.
		if (!allowedCurrentState.contains(currentState)) {
			throw new FoundationUserException(HttpServletResponse.SC_BAD_REQUEST,
					XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
							"emxXSourcing.Error.Qualification.proof.allowedstate"));
		}
		// Each proof type is checked with the same substring rule. The first disallowed type
		// throws, and MessageFormat puts that type into the message. An empty proof list passes
		// once the state check has passed.
		for (Dataobject proof : proofs) {
			String proofType = proof.getType();
			if (!allowedProofTypes.contains(proofType)) {
				throw new FoundationUserException(HttpServletResponse.SC_BAD_REQUEST,
						MessageFormat.format(
								XSourcingResourceBundle.findProperty(context,
										"emxXSourcing.Qualification.Error.InvalidTypeProof"),
								proofType));
			}

		}
	}

	/**
	 * Validate the Orderable attribute value and throw an error in case the
	 * value is not one of the allowed values.
	 * 
	 * @param orderableValue
	 * @throws FoundationUserException
	 */
	private void validateOrderableValue(Context context, String orderableValue) throws FoundationUserException {
		// Membership test against QUALIFICATION_ORDERABLE_ALLOWED_VALUES; any value outside it is
		// a user error.
		if (!QualificationConstants.QUALIFICATION_ORDERABLE_ALLOWED_VALUES.contains(orderableValue)) {
			String errorMessage = XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
					"emxXSourcing.Error.Invalid.Range.Value");
			// The resource text carries $1 and $2 placeholders. A value "x" produces a message
			// naming "x" as the rejected value and "orderable" as the attribute.
			errorMessage = errorMessage.replace("$1", orderableValue);
			errorMessage = errorMessage.replace("$2", "orderable");

			throw new FoundationUserException(errorMessage);
		}
	}

	/**
	 * validate input payload
	 * 
	 * @param context
	 * @param type
	 * @param relatedData
	 * @return the mapped qualification type
	 * @throws FoundationException
	 */
	private String validatePayload(Context context, String type, RelateddataMap relatedData)
			throws FoundationException {
		// validatePayloadType throws for a missing or unsupported type. Every branch below
		// compares the mapped name, not the raw payload type.
		String finalType = this.validatePayloadType(context, type, "emxXSourcing.Qualification.Error.InvalidType"); // validate type

		// General Qualification: target is required and no qualification of this
		// type may already target it
		if (finalType.equals(QualificationConstants.TYPE_SRCGENERALQUALIFICATION)) {
			// Ensures the target list is non-empty and that its first entry has an id, source and
			// type, so the get(0).getId() on the next line has a value.
			validateRequiredData(context, relatedData, "target",
					"emxXSourcing.Qualification.Error.InvalidRelatedData");
			// The mapped type is passed as the policy argument, so the duplicate search only looks
			// for General Qualifications already targeting this item.
			validateConnection(context, finalType, relatedData.get("target").get(0).getId());
		}

		// Equivalent Qualification: target and context are required and must not be
		// the same object
		if (finalType.equals(QualificationConstants.TYPE_SRCEQUIVALENTQUALIFICATION)) {
			// The Equivalent, MEI and Usage branches apply the same three checks: target required,
			// context required, then first target and first context must differ.
			validateRequiredData(context, relatedData, "target",
					"emxXSourcing.Qualification.Error.InvalidRelatedData");
			validateRequiredData(context, relatedData, "context",
					"emxXSourcing.Qualification.Error.InvalidRelatedData");
			validateTargetAndContext(context, (String) finalType, relatedData, "target",
					"context", "emxXSourcing.Error.Same_Target_Context");
		}

		// MEI Qualification: target and context are required and must not be the
		// same object
		if (finalType.equals(QualificationConstants.TYPE_SRCMEQQUALIFICATION)) {
			validateRequiredData(context, relatedData, "target",
					"emxXSourcing.Qualification.Error.InvalidRelatedData");
			validateRequiredData(context, relatedData, "context",
					"emxXSourcing.Qualification.Error.InvalidRelatedData");
			validateTargetAndContext(context, (String) finalType, relatedData, "target",
					"context", "emxXSourcing.Error.Same_Target_Context");
		}

		// Usage Qualification: target and context are required and must not be the
		// same object
		if (finalType.equals(QualificationConstants.TYPE_SRCUSAGEQUALIFICATION)) {
			validateRequiredData(context, relatedData, "target",
					"emxXSourcing.Qualification.Error.InvalidRelatedData");
			validateRequiredData(context, relatedData, "context",
					"emxXSourcing.Qualification.Error.InvalidRelatedData");
			validateTargetAndContext(context, (String) finalType, relatedData, "target",
					"context", "emxXSourcing.Error.Same_Target_Context");
		}
		// The four branches test equality with distinct constants, so at most one runs. A mapped
		// type matching none of them gets only the type check.
		return finalType;
	}

	
	/**
	 * Throws an error if the payload provides the same object as target and
	 * context.
	 */
	private void validateTargetAndContext(Context context, String type, RelateddataMap relatedData,
			String targetKey, String contextKey, String error) throws FoundationException {

		// Compares only the first entry of each list, ignoring case. If either list is missing or
		// empty the check does nothing, which validateRequiredData normally rules out beforehand.
		if (relatedData.get(targetKey) != null && relatedData.get(targetKey).size() != 0
				&& relatedData.get(contextKey) != null && relatedData.get(contextKey).size() != 0
				&& (relatedData.get(targetKey).get(0).getId())
						.equalsIgnoreCase(relatedData.get(contextKey).get(0).getId())) {
			throw new FoundationUserException(XSourcingResourceBundle.getProperty(context,
					"emxXSourcingStringResource", error));

		}
	}

	/**
	 * method for validating the target/context presence and its relDataObject
	 * information
	 * 
	 * @param context
	 * @param relatedData
	 * @param relName
	 * @param message
	 * @throws FoundationUserException
	 */
	private void validateRequiredData(Context context, RelateddataMap relatedData, String relName, String message)
			throws FoundationUserException {
		// Throw Error message if input Related data does not have the information
		if (relatedData.get(relName) == null || relatedData.get(relName).size() == 0) {
			// Missing or empty entries for relName fail with the caller's message key. Only the
			// first entry is then checked for complete fields.
			throw new FoundationUserException(
					XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource", message));
		}
		// Validate relData information
		this.validateRelateddataRequiredInfo(context, relatedData.get(relName).get(0));
	}

	/**
	 * Validate Relateddata inputs are valid
	 * 
	 * @param context
	 * @param relData
	 * @throws FoundationUserException
	 */
	private void validateRelateddataRequiredInfo(Context context, Dataobject relData) throws FoundationUserException {

		// A null entry, or one lacking any of id, source or type, fails with the
		// invalid-related-data message.
		if (relData == null || UIUtil.isNullOrEmpty(relData.getId()) || UIUtil.isNullOrEmpty(relData.getSource())
				|| UIUtil.isNullOrEmpty(relData.getType())) {
			throw new FoundationUserException(XSourcingResourceBundle.getProperty(context,
					"emxXSourcingStringResource", "emxXSourcing.Qualification.Error.InvalidRelatedData"));
		}
	}

	/**
	 * Throws an error if a qualification of the given type already targets the
	 * item, to prevent creating a duplicate.
	 * 
	 * @param context
	 * @param policy
	 * @param targetId
	 * @throws FoundationException
	 */
	private void validateConnection(Context context, String policy, String targetId) throws FoundationException {
		// Determine if ME Item is Proxy or not
		String PID = targetId;
		// The select requests only the physical id. It serves both the proxy lookup and the
		// related-object query.
		List<Selectable> selects = new ArrayList<>();
		selects.add(new Select(XSourcingConstants.SELECT_PHYSICAl_ID, XSourcingConstants.SELECT_PHYSICAl_ID,
				ExpressionType.BUS, null, false));
		// On cloud the payload target id is a remote id, so PID is first cleared and then set to
		// the physical id of the first local proxy whose ProxyItem.Proxy_Id matches. If no proxy
		// exists, PID stays empty and the duplicate check below is skipped.
		if (getApiHelper().isCloud(context)) {
			PID = "";
			Datacollection targetProxy = this.getTargetProxy(context, targetId, selects);
			if (targetProxy.getDataobjects().size() > 0) {
				PID = targetProxy.getDataobjects().get(0).getId();
			}
		}

		// Queries objects of the given type that the qualification-target relationship links to
		// PID. Any result means such a qualification already exists, and creation is refused.
		if (UIUtil.isNotNullAndNotEmpty(PID)) {
			// Query for the source MEI object to get connected qualifications.
			@SuppressWarnings("deprecation")
			Datacollection out = getHelper().getRelatedObjects(context, PID,
					policy, getApiHelper().RELATIONSHIP_SRCQUALIFICATIONTARGET(), true, false, selects);

			// Throw Error: Trying duplicate TP creation
			if (out != null && (out).getDataobjects().size() > 0) {
				throw new FoundationUserException(XSourcingResourceBundle.getProperty(context,
						"emxXSourcingStringResource",
						"emxXSourcing.Error.Error_General_Qualfication_Create_Duplicate_MEI"));
			}
		}
	}

	/**
	 * method to get the Document Proxy from 3DSpace
	 * 
	 * @param context
	 * @param id
	 * @return
	 * @throws FoundationException
	 */
	private Datacollection getDocumentProxy(Context context, String id) throws FoundationException {

		// Finds document proxy objects whose ProxyItem.Proxy_Id equals the given remote id. The id
		// is placed inside single quotes in the condition.
		List<Selectable> selects = this.getProxyObjectSelects();
		String proxyIdCondition = "attribute[ProxyItem.Proxy_Id]=='" + id + "'";
		Datacollection proxyDataCol = (Datacollection) getHelper().findElements(context,
				ENOComponentSourcingConstants.TYPE_DOCUMENT_PROXY, null, proxyIdCondition, selects);

		return proxyDataCol;
	}

	/**
	 * method to get the Target Proxy from 3DSpace
	 * 
	 * @param context
	 * @param id
	 * @return
	 * @throws FoundationException
	 */
	private Datacollection getTargetProxy(Context context, String id, List<Selectable> selects)
			throws FoundationException {
		// Same proxy lookup as getDocumentProxy, but for the manufacturer equivalent item proxy
		// type and with the caller's selects.
		String proxyIdCondition = "attribute[ProxyItem.Proxy_Id]=='" + id + "'";
		Datacollection proxyDataCol = (Datacollection) getHelper().findElements(context,
				ENOComponentSourcingConstants.TYPE_SRC_MANUFACTURER_EQ_ITEM_PROXY_ITEM, null, proxyIdCondition,
				selects);

		return proxyDataCol;
	}

	/**
	 * new method to return list of selects for Proxy Item.
	 *
	 *
	 * @return List<Selectable>
	 */
	private List<Selectable> getProxyObjectSelects() {
		// A single physical-id select, so each proxy found carries its own physical id.
		List<Selectable> selects = new ArrayList<>();
		selects.add(new Select(XSourcingConstants.SELECT_PHYSICAl_ID, XSourcingConstants.SELECT_PHYSICAl_ID,
				ExpressionType.BUS, null, false));

		return selects;
	}

	/**
	 * Validate input payload type against the allowed qualification types and
	 * return the mapped type.
	 * 
	 * @param context
	 * @param type
	 * @param error
	 * @throws FoundationUserException
	 */
	public String validatePayloadType(Context context, String type, String error) throws FoundationException {
		// Shared by payload and query validation; the caller supplies the message key for a
		// rejected type.
		String finalType;

		// Input Dataobject contains a type the service doesn't support
		StringList allowedTypes = QualificationConstants.QUALIFICATION_ALLOWED_TYPE;
		// A null, empty or unlisted type fails before any mapping. Accepted types are translated
		// through QUALIFICATION_TYPES_MAPPING, and the method returns whatever that map holds for
		// the type.
		if (UIUtil.isNullOrEmpty(type) || !allowedTypes.contains(type)) {
			throw new FoundationUserException(
					XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource", error));
		} else {
			finalType = QualificationConstants.QUALIFICATION_TYPES_MAPPING.get(type);
		}
		return finalType;
	}

	/**
	 * Connect each of the given ids to the qualification
	 *
	 * @param context
	 * @param qualification
	 * @param ids
	 * @param type
	 * @param relationship
	 * @return
	 * @throws FoundationException
	 */

	public Boolean connectTargetAndContext(Context context, String qualification, List<String> ids, String type,
			String relationship) throws FoundationException {
		// Connects the ids in list order. The first failure throws and stops the loop, while
		// earlier connections stay in place. An empty list returns true without connecting
		// anything.
		for (String id : ids) {
			this.connectTargetAndContext(context, qualification, id, type, relationship);
		}

		return true;
	}

	/**
	 * update EQ's Target and Context connections.
	 *
	 * @param context
	 * @param qualification
	 * @param id
	 * @param type
	 * @param relationship
	 * @return
	 * @throws FoundationException
	 */
	public Boolean connectTargetAndContext(Context context, String qualification, String id, String type,
			String relationship) throws FoundationException {

		try {
			String symbolicRel = "";
			// The keyword, compared ignoring case, picks the relationship. "target" gives the
			// qualification target. "context" gives the usage-qualification context for Usage
			// Qualifications and the general context otherwise. "context-restrictions" gives the
			// restriction relationship. Any other value falls through to the prerequisite
			// relationship.
			if ("target".equalsIgnoreCase(relationship)) {
				symbolicRel = getApiHelper().RELATIONSHIP_SRCQUALIFICATIONTARGET();
			} else if ("context".equalsIgnoreCase(relationship)) {
				if (QualificationConstants.TYPE_SRCUSAGEQUALIFICATION.equalsIgnoreCase(type)) {
					symbolicRel = ENOComponentSourcingConstants.RELATIONSHIP_SRCUSAGEQUALIFICATIONCONTEXT;
				} else {
					symbolicRel = ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONCONTEXT;
				}
			} else if ("context-restrictions".equalsIgnoreCase(relationship)) {
				symbolicRel = ENOComponentSourcingConstants.RELATIONSHIP_SRCCONTEXTRESTRICTION;
			} else {
				symbolicRel = getApiHelper().RELATIONSHIP_SRCQUALIFICATIONPREREQ();
			}
			// The qualification is the from end and id the to end, with no extra attributes.
			this.getHelper().connect(context, qualification, id,
					symbolicRel, // relName
					null); // ExtAttr
		} catch (Exception err) {
			_log.catching(err);
			// getErrorMessage returns translated text for recognised failures and null otherwise.
			// Recognised text is looked up again in the string resource and thrown as a user
			// error; unrecognised failures become a bad-request connect error.
			String errorMessage = getErrorMessage(context, err);
			if (errorMessage != null) {

				throw new FoundationUserException(XSourcingResourceBundle.getProperty(context,
						"emxXSourcingStringResource", errorMessage));
			}
			throw new FoundationException(HttpServletResponse.SC_BAD_REQUEST,
					XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
							"emxXSourcing.Error.Error_Qualfication_Create_Connect"));

		}

		return true;
	}

	public void updateQualificationContextRestriction(Context context, Dataobject payload)
			throws FoundationException, MatrixException {
		String id = "";
		String targetId = "";
		List<String> contextIds = new ArrayList<>();

		List<String> CompanyNames = new ArrayList<>();
		Dataobject currentContextRestrictions = new Dataobject();
		Map<String, String> dataElements = new HashMap<>();
		currentContextRestrictions.setId(payload.getId());
		List<String> currentConnectedIds = new ArrayList<>();
		List<Selectable> selects = getUpdateContextRestrictionSelects();
		DBHelper dbHelper = new DBHelper();
		// A single print of the qualification returns its type, target physical id, context ids
		// and current restriction ids, using the selects from getUpdateContextRestrictionSelects.
		Dataobject connectedIds = dbHelper.print(context, payload.getId(), selects);

		targetId = (String) connectedIds.getDataelements().get(ENOComponentSourcingConstants.KEY_TARGET_ID);
		contextIds = (ArrayList<String>) connectedIds.getDataelements().get(ENOComponentSourcingConstants.KEY_CONTEXT_ID);
		// Each entry under "context-restrictions" carries an id and an "action" data element,
		// either connect or disconnect.
		List<Dataobject> restrictioList = (List<Dataobject>) payload.getRelateddata().get("context-restrictions");
		// maps each payload id to the id to connect (proxy id on cloud)
		Map<String, String> createOrGetProxyObject = createOrGetProxyObject(context, restrictioList);
		// For Equivalent and Manufacturing Equivalent types, the restriction set that would result
		// from these actions is checked first. On a match it throws, before any connection has
		// changed.
		if (getApiHelper().getEquivalentQualificationType().equalsIgnoreCase((String) connectedIds.getDataelements().get(ENOComponentSourcingConstants.KEY_TYPE))
				|| getApiHelper().getManufacturingEquivalentQualificationType().equalsIgnoreCase((String) connectedIds.getDataelements().get(ENOComponentSourcingConstants.KEY_TYPE))) {

			this.checkEQExistsWithCurrentConnections(context, payload, connectedIds, createOrGetProxyObject);
		}

		// Each entry's id is replaced through the proxy map, and the existing restriction
		// relationship, if any, is looked up. CommonAPIHelper then decides from context ids,
		// target, action and that relationship whether the action applies; only then is
		// updateContextRestriction called.
		for (Dataobject inputRestrictionId : restrictioList) {
			String importType = (String) inputRestrictionId.getDataelements().get("action");
			String ctxRestrictionId = createOrGetProxyObject.get(inputRestrictionId.getId());
			String contextRestrictionRel = ObjectEditUtil.checkRelationshipExistence(context, payload.getId(),
					ENOComponentSourcingConstants.RELATIONSHIP_SRCCONTEXTRESTRICTION, ctxRestrictionId, true, true);

			if (new CommonAPIHelper().isContextRestrictionPayloadValid(context, contextIds, targetId, ctxRestrictionId, importType, contextRestrictionRel)) {
				updateContextRestriction(context, payload.getId(), payload.getType(), ctxRestrictionId, importType);
			}

		}
	}


	public void connectQualificationContextRestriction(Context context, Dataobject payload, String qualificationId,
			String relationship) throws FoundationException, MatrixException {

		@SuppressWarnings("unchecked")
		List<String> ids = (ArrayList<String>) payload.getDataelements().get("ContextRestriction_ID");
		String targetId = (String) payload.getDataelements().get(getApiHelper().KEY_TARGET_ID());
		List<String> ctxRestriction = new ArrayList<>();
		// The context id may be a single string or a list. It is normalised to a list because the
		// validity check expects one.
		if (payload.getDataelements().get(getApiHelper().KEY_CONTEXT_ID()) instanceof String) {
			ctxRestriction.add((String) payload.getDataelements().get(getApiHelper().KEY_CONTEXT_ID()));
		} else {
			ctxRestriction = (ArrayList<String>) payload.getDataelements().get(getApiHelper().KEY_CONTEXT_ID());
		}

		// Every id is treated as a connect. No existing relationship id is passed, so validity
		// depends only on the context, target and restriction ids.
		for (int k = 0; k < ids.size(); k++) {
			String importType = "connect";
			String ctxRestrictionId = ids.get(k);
			if (getApiHelper().isContextRestrictionPayloadValid(context, ctxRestriction, targetId, ctxRestrictionId,
					importType, null)) {
				updateContextRestriction(context, qualificationId, relationship, ctxRestrictionId, importType);
			}
		}

	}

	public void updateContextRestriction(Context context, String qualificationId, String relationship,
			String contextId, String importType) throws FoundationException {
		// For connect, the KEY_CONTEXT_RESTRICTIONS constant is passed to connectTargetAndContext
		// as its relationship keyword, and this method's relationship argument fills that method's
		// type parameter.
		String symbolicRel = ENOComponentSourcingConstants.KEY_CONTEXT_RESTRICTIONS;
		if ("connect".equals(importType)) {
			this.connectTargetAndContext(context, qualificationId, contextId, relationship, symbolicRel);
		} else if ("disconnect".equals(importType)) {
			// Disconnect names the restriction relationship directly. Any action other than
			// connect or disconnect does nothing.
			symbolicRel = ENOComponentSourcingConstants.RELATIONSHIP_SRCCONTEXTRESTRICTION;
			this.getHelper().disconnect(context, qualificationId, contextId, symbolicRel);
		}
	}

	public Boolean checkEquivalentQualificationExists(Context context, String targetId, String contextId,
			List<String> contextRestrictions, String policy) throws FoundationException {

		Boolean exists = false;

		List<Selectable> selects = new ArrayList<>();
		// CommonAPIHelper supplies both the selects and the where condition built from target,
		// context and restrictions. The search below uses the policy as its type filter and "*" as
		// the vault pattern.
		selects = getApiHelper().getEEQExistsCheckSelects();
		String restrictionwhereExpression = getApiHelper().getEEQExistsCheckWhereCondition(context, targetId, contextId,
				contextRestrictions);
		List<Dataobject> objects = this.getHelper()
				.findElements(context, policy, "*", restrictionwhereExpression, selects).getDataobjects();

		// No candidates means no equivalent qualification exists.
		if (objects.isEmpty()) {
			return false;
		} else {
			for (Dataobject eeq : objects) {
				List<String> connectedCtxRestrictions = new ArrayList<>();
				connectedCtxRestrictions = (ArrayList<String>) eeq.getDataelements()
						.get("contextRestrictionsIds");
				String connectedCtxId = (String) eeq.getDataelements().get("Context_ID");
				String connectedTargetId = (String) eeq.getDataelements().get("Target_ID");
				// Candidates count only when both target and context ids are given; otherwise the
				// loop matches nothing and false is returned.
				if (UIUtil.isNotNullAndNotEmpty(targetId) && UIUtil.isNotNullAndNotEmpty(contextId)) {
					if (null != contextRestrictions && !contextRestrictions.isEmpty()) {
						// With requested restrictions, a match needs the same count, full
						// containment and equal target and context ids. For duplicate-free lists,
						// [A,B] requested matches [B,A] connected. The flag is reset on each
						// mismatch, but the loop stops at the first match.
						if (connectedCtxRestrictions.size() == contextRestrictions.size()
								&& connectedCtxRestrictions.containsAll(contextRestrictions)
								&& connectedTargetId.equals(targetId) && connectedCtxId.equals(contextId)) {
							exists = true;
							break;
						} else {
							exists = false;
						}
					} else {
						// Without requested restrictions, a candidate with no connected
						// restrictions counts as existing. Target and context are then matched
						// only through the where condition.
						if (null == connectedCtxRestrictions || connectedCtxRestrictions.isEmpty()) {
							exists = true;
							break;
						}
					}
				}
			}
		}
		return exists;
	}

	/**
	 * Method to get TP Target
	 *
	 * @param context
	 * @param qualification
	 * @return
	 * @throws FoundationException
	 */
	public String getPrereqTarget(Context context, String qualification) throws FoundationException {

		List<Selectable> outselects = new ArrayList<>(1);
		// Builds the select "from[<target relationship>].to.physicalid" under the key "Target_ID".
		// The qualification's target physical id is then read from that key.
		outselects.add(new Select("Target_ID",
				"from[" + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET
						+ QualificationHelper.SELECT_TO_PHYSICALID,
				ExpressionType.BUS, null, false));

		Dataobject sourceData = getHelper().getElement(context, qualification, outselects);

		return (String) sourceData.getDataelements().get("Target_ID");
	}

	/**
	 * connect and disconnect the Qualification Document
	 *
	 * @param context
	 * @param qualificationId
	 * @param payloadList
	 * @throws FoundationException
	 */

	public void updateQualificationDocuments(Context context, String qualificationId, List<Dataobject> payloadList)
			throws FoundationException {

		// Entries are processed in order. "connect" links a reference document, "disconnect"
		// unlinks one, and any other or missing action is skipped. A failure stops the remaining
		// entries.
		for (Dataobject payload : payloadList) {
			String importType = (String) payload.getDataelements().get("action");
			if ("connect".equals(importType)) {
				this.connectDocument(context, qualificationId, payload,
						ENOComponentSourcingConstants.REL_REFERENCE_DOCUMENT);
			} else if ("disconnect".equals(importType)) {
				this.disconnectDocument(context, qualificationId, payload);
			}
		}
	}
	
	/** 
	 * Method to connect and disconnect Qualification Proofs.
	 * @param context, Qualification Id, payloadList.
	 * @throws FoundationException. 
	 */
	public void updateQualificationProofs(Context context, String qualificationId, List<Dataobject> payloadList)
			throws FoundationException {
		for (Dataobject payload : payloadList) {
			String importType = (String) payload.getDataelements().get("action"); 
			if ("connect".equals(importType)) {
				String relationship = "SRCQUALIFICATIONPROOF";
				this.connectProof(context, qualificationId, payload, relationship);
			} else if ("disconnect".equals(importType)) {
				// Disconnect ids containing a single or double quote are rejected before being
				// placed inside the quoted where expression below.
				if (payload.getId() != null && (payload.getId().indexOf('\'') != -1 || payload.getId().indexOf('"') != -1)) {
					throw new FoundationUserException(HttpServletResponse.SC_BAD_REQUEST,
							XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
									"emxXSourcing.Error.Invalid.Payload"));
				}
				// Matches proof objects linked from this qualification through
				// SRCQUALIFICATIONPROOF. On premise, qualification Q and proof P give
				// "to[SRCQUALIFICATIONPROOF].from.physicalid == 'Q' && physicalid == 'P'". On
				// cloud, the remote id is matched against ProxyItem.Proxy_Id instead.
				String whereExpression = (TO + "SRCQUALIFICATIONPROOF].from.physicalid == '" + qualificationId + "'");
			       if(getApiHelper().isCloud(context)) {
					  whereExpression += " && attribute[ProxyItem.Proxy_Id] == '" + payload.getId() + "'";
				} else {
					  whereExpression += " && physicalid == '" + payload.getId() + "'";
				}
			       
			        // The search type is the proxy type determined for "QualificationProof" on
			        // both cloud and premise, and getProxyType throws if none can be determined.
			        String type = getProxyType(context, "QualificationProof");
			        String vaultPattern = null;
					List<Selectable> selects = new ArrayList<>();
					// Each result carries its proof relationship id as "REL_id", and every such
					// relationship is disconnected. No match disconnects nothing and raises no
					// error.
					selects.add(new Select("REL_id", "to[SRCQUALIFICATIONPROOF].physicalid", ExpressionType.BUS, null, false));
				
					Datacollection datacol =  this.getHelper().findElements(context, type, vaultPattern, whereExpression, selects);
					if (datacol != null && datacol.getDataobjects() != null && !datacol.getDataobjects().isEmpty()) {
				      for (Dataobject proof : datacol.getDataobjects()) {
						  String relId = (String) proof.getDataelements().get("REL_id");
					      ObjectEditUtil.disconnect(context,relId);
				        }
				    } 		
			}
		}
	}

	
	protected void connectProof(Context context, String qualificationId, Dataobject payload, String relationship)
			throws FoundationException {
		try {
			// On premise the payload id is connected directly. On cloud a proxy is created from
			// the payload and its returned id is connected instead.
			String twinId = payload.getId();
			// assign a proxy object on Cloud
			if (getApiHelper().isCloud(context)) {
				twinId = ProxyObject.createProxy(context, getProxyPayload(context, "QualificationProof", payload));
			}

			// The overload refuses to connect if the same proof relationship already exists.
			this.connectProof(context, qualificationId, twinId, new HashMap<String, String>(), false, relationship);
			
		} catch (Exception err) {
			_log.catching(err);
			String errorMessage = getErrorMessage(context, err);
			// Failures are mapped in order: an unavailable proof source gives the proof-source
			// error; the duplicate-proof text, which getErrorMessage passes through unchanged, is
			// rethrown with that same message; anything else gives the generic proof-update error.
			if (errorMessage != null && errorMessage.indexOf(INVALID_PROOF_SOURCE_MESSAGE) != -1) {
				throw new FoundationUserException(HttpServletResponse.SC_BAD_REQUEST, XSourcingResourceBundle
						.getProperty(context, "emxXSourcingStringResource", "emxXSourcing.Error.ProofSource"));
			}
			if(errorMessage != null && errorMessage.indexOf(XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
					"emxXSourcing.Error.1500306.proof")) != -1) {
				throw new FoundationUserException(500, XSourcingResourceBundle
						.getProperty(context, "emxXSourcingStringResource", "emxXSourcing.Error.1500306.proof"));
			}
			
			throw new FoundationUserException(HttpServletResponse.SC_BAD_REQUEST,
					XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
							"emxXSourcing.Qualification.Error.UpdateQualificationProof"));
		}
	}

	
	protected void connectDocument(Context context, String qualificationId, Dataobject payload, String relationship)
			throws FoundationException {
		try {
			// Same flow as connectProof, but the proxy type is derived from the payload's own type
			// rather than a fixed one.
			String twinId = payload.getId();

			// assign a proxy object on Cloud
			if (getApiHelper().isCloud(context)) {
				twinId = ProxyObject.createProxy(context, getProxyPayload(context, payload.getType(), payload));
			}

			this.connectDocument(context, qualificationId, twinId, new HashMap<String, String>(), false, relationship);

		}

		catch (Exception err) {
			_log.catching(err);
                     String errorMessage = getErrorMessage(context, err);
			// A "does not exist" failure becomes the document-not-found error; all other failures
			// become the generic document-update error, both with bad-request status.
			if (errorMessage != null && errorMessage.indexOf("does not exist") != -1) {
				throw new FoundationException(HttpServletResponse.SC_BAD_REQUEST,
						XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
								"emxXSourcing.Error.DocumentDoesNotExist"));
			}
			throw new FoundationException(HttpServletResponse.SC_BAD_REQUEST,
					XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
							"emxXSourcing.Qualification.Error.UpdateDocument"));
		}

	}

	protected void connectDocument(Context context, String qualificationId, String twinId, Map<String, String> attr,
			boolean hasFrom, String relationship) throws FoundationException {

		// Attributes pass through as given. Unlike connectProof, nothing checks beforehand whether
		// the document is already connected.
		ObjectEditUtil.connect(context, qualificationId, relationship, twinId, attr, false);

	}

	protected void connectProof(Context context, String qualificationId, String twinId, Map<String, String> attr,
			boolean hasFrom, String relationship) throws FoundationException {
		// checkRelationshipExistence yields the existing relationship id or an empty value. Only
		// an empty value allows the connect; otherwise the duplicate-proof message is thrown,
		// which connectProof(payload) then recognises.
		String relId = ObjectEditUtil.checkRelationshipExistence(context, qualificationId , relationship, twinId, true, true);
		if(UIUtil.isNullOrEmpty(relId)) {
		  ObjectEditUtil.connect(context, qualificationId, relationship, twinId, attr, false);
		}else {
			// Throw error
			throw new FoundationUserException(500, XSourcingResourceBundle
					.getProperty(context, "emxXSourcingStringResource", "emxXSourcing.Error.1500306.proof"));
		}
	}


	protected void disconnectDocument(Context context, String qualificationId, Dataobject payload)
			throws FoundationException {

		try {
			// On cloud the remote document id is replaced with the physical id of the first
			// matching document proxy. If no proxy exists, the remote id is kept for the lookup.
			String documentId = payload.getId();

			// On Cloud, use Proxy Item Object
			if (UIUtil.isCloud(context)) {
				Datacollection documentProxy = this.getDocumentProxy(context, documentId);
				if (documentProxy.getDataobjects().size() > 0) {
					documentId = documentProxy.getDataobjects().get(0).getId();
				}
			}

			// An empty result throws DocumentDoesNotExist. That exception is caught by the handler
			// below and re-mapped from its message text, like any other failure.
			Datacollection findDoc = getConnectedDocuments(context, qualificationId, documentId);
			// if return is empty then nothing to be disconnected
			if (findDoc.getDataobjects().isEmpty()) {
				throw new FoundationException(HttpServletResponse.SC_BAD_REQUEST,
						XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
								"emxXSourcing.Error.DocumentDoesNotExist"));
			} else {
				// Every matching relationship is disconnected, so repeated connections to the same
				// document are all removed.
				for (Dataobject doc : (List<Dataobject>) findDoc.getDataobjects()) {
					ObjectEditUtil.disconnect(context, doc.getRelId());
				}
			}
		} catch (Exception err) {
			_log.catching(err);
			String errorMessage = getErrorMessage(context, err);
			if (errorMessage != null && errorMessage.indexOf("does not exist") != -1) {
				throw new FoundationException(HttpServletResponse.SC_BAD_REQUEST,
						XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
								"emxXSourcing.Error.DocumentDoesNotExist"));
			}
			throw new FoundationException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
							"emxXSourcing.Qualification.Error.UpdateDocument"));
		}

	}

	private Datacollection getConnectedDocuments(Context context, String id, String pid) throws FoundationException {

		Datacollection dc = new Datacollection();
		String symbolicRelName = ENOComponentSourcingConstants.REL_REFERENCE_DOCUMENT;// Reference Document
		try {

			String symbolicTypeName = ENOComponentSourcingConstants.TYPE_DOCUMENT;
			// On cloud, proxies of documents are connected as well as documents, so both types are
			// searched.
			if (UIUtil.isCloud(context)) {
				symbolicTypeName = symbolicTypeName + "," + ENOComponentSourcingConstants.TYPE_DOCUMENT_PROXY;
			}
			// Two selects named "physicalid", one on the business object and one on the
			// relationship.
			List<Selectable> selects = new ArrayList<>(2);
			selects.add(new Select("physicalid", "physicalid", ExpressionType.BUS, null, false));
			selects.add(new Select("physicalid", "physicalid", ExpressionType.REL, null, false));

			String typeWhereExp = "";
			// The physicalid filter is added only when pid is given; an empty pid returns every
			// connected reference document.
			if (UIUtil.isNotNullAndNotEmpty(pid)) {
				typeWhereExp = "physicalid == " + pid;
			}
			// Query for the documents connected to the Qualification
			dc = this.getHelper().getRelatedObjects(context, id, symbolicTypeName, symbolicRelName, false, true,
					typeWhereExp, selects);

		} catch (Exception err) {
			_log.catching(err);
		}

		return dc;
	}

	/**
	 * This method can be used to return the ID of the Proxy object to be used for
	 * connect.
	 *
	 * @param context
	 * @param type
	 * @param payload
	 * @return
	 * @throws FoundationException
	 */
	public String createOrGetProxyObject(Context context, String type, Dataobject payload) throws FoundationException {

		try {
			// On cloud a proxy is created and its id returned. A FoundationException is rethrown
			// as is, and other exceptions are wrapped. On premise the payload id is returned
			// unchanged.
			if (getApiHelper().isCloud(context)) {
				return ProxyObject.createProxy(context, getProxyPayload(context, type, payload));
			}
		} catch (FoundationException err) {
			_log.catching(err);
			throw err;
		} catch (Exception err) {
			_log.catching(err);
			throw new FoundationException(err);
		}

		return payload.getId();
	}

	/**
	 * Method to retrieve either the proxy object or the actual object's id.
	 *
	 * @param context
	 * @param objects
	 * @return
	 * @throws FoundationException
	 */
	public Map<String, String> createOrGetProxyObject(Context context, List<Dataobject> objects)
			throws FoundationException {
		// The map is keyed by payload id and holds the proxy id on cloud or the same id on
		// premise. If two payload entries share an id, the later one overwrites the earlier.
		Map<String, String> outputList = new HashMap<>();
		for (Dataobject dataobject : objects) {
			if (getApiHelper().isCloud(context)) {

				String objectIdProxy = this.createOrGetProxyObject(context, dataobject.getType(), dataobject);
				outputList.put(dataobject.getId(), objectIdProxy);
			} else {
				outputList.put(dataobject.getId(), dataobject.getId());
			}
		}
		return outputList;
	}

	/**
	 * Used to prepare Dataobject Payload for Proxy Creation
	 *
	 * @param context
	 * @param type
	 * @param payload
	 * @return
	 * @throws FoundationUserException
	 */
	public Dataobject getProxyPayload(Context context, String type, Dataobject payload) throws FoundationUserException {
		// The proxy keeps the payload id and takes the proxy type mapped from the given type.
		// getProxyType throws if no proxy type exists.
		Dataobject newPayload = new Dataobject();
		// update Id and type
		newPayload.setId(payload.getId());
		newPayload.setType(getProxyType(context, type));

		// Set DataElementMap Information to Proxy Information
		DataelementMap dataElements = new DataelementMap();
		// Records the remote object: its id, the context tenant, its source service, its relative
		// path and its original type.
		dataElements.put("ProxyItem.Proxy_Id", payload.getId());
		dataElements.put("ProxyItem.Proxy_Tenant", context.getTenant());
		dataElements.put("ProxyItem.Proxy_Service", payload.getSource());
		dataElements.put("ProxyItem.Proxy_URL", payload.getRelativePath());
		dataElements.put("ProxyItem.Proxy_Type", payload.getType());
		newPayload.setDataelements(dataElements);

		return newPayload;
	}

	/**
	 * Determines the proxy type for the given actual type; throws if none is
	 * available.
	 *
	 * @param context
	 * @param type
	 * @return
	 * @throws FoundationUserException
	 */
	protected String getProxyType(Context context, String type) throws FoundationUserException {
		// An empty result, or a result equal to the input type, means no proxy type is defined.
		// The message's $1 is then filled with the emxXSourcing.ActualToProxy.AllowedType setting.
		String proxyType = getApiHelper().determineProxyType(type);
		_log.info("Actual Type >> " + type + ": Proxy Type Determined >> " + proxyType);
		if (UIUtil.isNullOrEmpty(proxyType) || proxyType.equals(type)) {
			String errorMessage = XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
					"emxXSourcing.Error.Proxy.DetermineProxyType");
			errorMessage = errorMessage.replace("$1", XSourcingResourceBundle
					.getSetting("emxXSourcing.ActualToProxy.AllowedType"));
			throw new FoundationUserException(errorMessage);
		}
		return proxyType;
	}

	/**
	 * Converts a list of objects into a quoted, comma separated list of ids
	 *
	 * @param objects
	 * @return
	 */
	public static String getMatchList(List<Dataobject> objects) {

		// The first id is preceded by a quote and later ids by commas, then a closing quote is
		// added. Ids A, B and C give "'A,B,C'". An empty list gives just "'".
		final StringBuilder idlists = new StringBuilder();
		for (Dataobject obj : objects) {
			if (UIUtil.isNullOrEmpty(idlists.toString())) {
				idlists.append('\'');
			} else {
				idlists.append(',');
			}
			idlists.append(obj.getId());
		}
		idlists.append('\'');
		return idlists.toString();
	}

	/**
	 * method to validate the limit of query records
	 *
	 * @param objects
	 * @return
	 */
	public static Boolean validateQueryLimit(Context context, List<Dataobject> objects) throws FoundationException {
		// The limit is read from the ENOXSourcingRestInfraRegistry bundle and parsed as an int.
		// More objects than that is a user error.
		if (objects.size() > Integer.parseInt(XSourcingResourceBundle.getProperty(context,
				"ENOXSourcingRestInfraRegistry", "500"))) {
			throw new FoundationUserException(XSourcingResourceBundle.getProperty(context,
					"emxXSourcingStringResource", "emxXSourcing.Error.QueryLimit"));
		} else if (objects.isEmpty() || UIUtil.isNullOrEmpty(objects.get(0).getId())) {
			// An empty list, or one whose first id is empty, returns false; only the first id is
			// inspected.
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Generate the corresponding WHERE expression based on the input parameter
	 * values
	 *
	 * @param qualificationIds
	 * @param type
	 * @param locate
	 * @param currentUser
	 * @return
	 */
	public static String getLocateWhereExpression(Context context, String qualificationIds, String type, String locate,
			String currentUser) throws FoundationException {

		int initialSize = qualificationIds.length() + 200;
		StringBuilder whereExpression = new StringBuilder(initialSize);
		// The "myQualificationContext" value, compared ignoring case, adds a condition that leaves
		// out manufacturer-equivalent targets. On cloud, targets of the proxy item type are
		// excluded; on premise, targets carrying the extension interface are excluded. The id
		// match and this condition are grouped in parentheses.
		if(UIUtil.isNotNullAndNotEmpty(currentUser) && "myQualificationContext".equalsIgnoreCase(currentUser)) {
		  StringBuilder contextAttribute = new StringBuilder();
			contextAttribute.append(" from[").append(ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET)
					.append(']').append(".to.type != ").append('\"')
					.append(QualificationConstants.TYPE_SRC_MANUFACTURER_EQ_ITEM_PROXY_ITEM).append('\"');

			StringBuilder temp = new StringBuilder();
			temp.append(" !(from[").append(ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET)
					.append(']').append(".to.interface matchlist ")
					.append(QualificationConstants.INTERFACE_MANUFACTUREREQUIVALENTITEMEXTENSION)
					.append(" \",\")");

			whereExpression.append(" (").append(" from[")
					.append(getWhereRelName(locate, type))
					.append(']')
					.append(UIUtil.isCloud(context) ? ".to.attribute[ProxyItem.Proxy_Id] matchlist "
							: ".to.physicalid matchlist ")
					.append(qualificationIds).append(" ',' && ")
					.append(UIUtil.isCloud(context) ? contextAttribute : temp)
					.append(" ) ")
					.append( " && policy=='" + ENOComponentSourcingConstants.POLICY_SRCQUALIFICATION + "'");
		} else{
		  // Without that value the expression is, for example, "from[R].to.physicalid matchlist
		  // 'A,B' ',' && policy=='P'". The ids come from getMatchList and are split on commas.
		  whereExpression.append("from[").append(getWhereRelName(locate, type)).append(']')
				.append(UIUtil.isCloud(context) ? ".to.attribute[ProxyItem.Proxy_Id] matchlist "
						: ".to.physicalid matchlist ")
				.append(qualificationIds).append(" ','").append( " && policy=='" + ENOComponentSourcingConstants.POLICY_SRCQUALIFICATION + "'");
		}

		return whereExpression.toString();

	}

	private static String getWhereRelName(String locate, String type) {
		// The target locate uses the target relationship. The context locate uses the
		// qualification context for Equivalent Qualifications and the usage context otherwise. Any
		// other locate value yields an empty relationship name.
		switch (locate) {
		case "dssdc.qualificationTargetLocate2":
			return ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET;
		case "dssdc.qualificationContextLocate2":
			return (ENOComponentSourcingConstants.TYPE_SRCEQUIVALENTQUALIFICATION.equalsIgnoreCase(type))
					? ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONCONTEXT
					: ENOComponentSourcingConstants.RELATIONSHIP_SRCUSAGEQUALIFICATIONCONTEXT;
		}

		return "";
	}

	/**
	 * validate query type is supported
	 *
	 * @param type
	 * @return
	 * @throws FoundationException
	 */
	public String validateQueryType(Context context, String type) throws FoundationException {
		// Same type rule as payload validation, reported with the query-specific message key.
		return this.validatePayloadType(context, type, "emxXSourcing.Error.Query.InvalidType");
	}

	/**
	 * Based on the service host prepare source and relative path in each entity
	 *
	 * @param context
	 * @param obj
	 * @param params
	 * @throws FoundationException
	 */
	public static void populateSourceData(Context context, Dataobject obj, ServiceParameters params) throws FoundationException {
		
		DataelementMap dataElements = obj.getDataelements();
		String type = obj.getType();
		
		// Values prepared by the query selects: the original remote id, type and source for
		// proxies, plus path templates and the MEI extension flag.
		String originalId = (String) dataElements.get("original_id");
		String originalType = (String) dataElements.get("original_type");
		String originalSource = (String) dataElements.get("original_source");
		String proxyRelPath = (String) dataElements.get("proxy_relPath");
		String qualificationRealtivePath = (String) dataElements.get("qualificationRelativePath");
		String isMEIExtension = (String) dataElements.get("MEI_Extension");

		// Update source
		if (UIUtil.isCloud(context) && getSourcingObjectTypes().contains(type)) {
			dataElements.put("source", params.getHttpBaseUrl());
			dataElements.put("relativePath", qualificationRealtivePath.replace(QualificationHelper.PID, (String) dataElements.get("id")));
		} else if (!UIUtil.isCloud(context) && getSourcingObjectTypes().contains(type)) {
			dataElements.put("source", params.getHttpBaseUrl());
			dataElements.put("relativePath", qualificationRealtivePath.replace(QualificationHelper.PID, (String) dataElements.get("id")));
		} else if (UIUtil.isCloud(context) && !getSourcingObjectTypes().contains(type)) {
			dataElements.put("source", computeSource(context, originalSource));
			dataElements.put("id", originalId); // Twin Id
			dataElements.put("relativePath", computeRelativePath(type, proxyRelPath, originalId));
			dataElements.put("type", computeType(context, (String) originalType, type));
		} else {
			// On premise, an object flagged as MEI extension gets the ManufacturerEquivalentItems
			// path with its own id; every such object gets the base URL as source.
			if(UIUtil.isNotNullAndNotEmpty(isMEIExtension) &&  "TRUE".equalsIgnoreCase(isMEIExtension)) {
				obj.setRelativePath("/resources/v1/modeler/dssrc/dssrc:ManufacturerEquivalentItems/{pid}".replace(QualificationHelper.PID, (obj.getId())));
				
			}
			
			dataElements.put("source", params.getHttpBaseUrl());
		}

		// remove the tenant information. This will be resolved during API invocation
		obj.setTenant(null);
		// remove payload specific RelId
		obj.setRelId(null);
	}

	/**
	 * method to determine the source name for entity
	 *
	 * @param context
	 * @param originalSource
	 * @return
	 */
	public static String computeSource(Context context, String originalSource) {
		try {
			// Resolves the service URL for the source name; if that fails, the original source
			// value is returned instead.
			return ClientRestRequestUtil.get3DExpServiceURL(context, null, originalSource);
		} catch (FoundationException err) {
			return originalSource;
		}
	}

	/**
	 * Returns the sourcing qualification types
	 *
	 * @return
	 */
	public static List<String> getSourcingObjectTypes() {
		// Builds a new list on each call, holding the four qualification types treated as sourcing
		// objects.
		List<String> types = new ArrayList<>();
		types.add(QualificationConstants.TYPE_SRCGENERALQUALIFICATION);
		types.add(QualificationConstants.TYPE_SRCEQUIVALENTQUALIFICATION);
		types.add(QualificationConstants.TYPE_SRCUSAGEQUALIFICATION);
		types.add(QualificationConstants.TYPE_SRCMEQQUALIFICATION);
		return types;
	}

	/**
	 * Determines the relative path of a proxied entity from its proxy type
	 *
	 * @param type
	 * @param proxyRelPath
	 * @param originalId
	 * @return
	 */
	private static String computeRelativePath(String type, String proxyRelPath, String originalId) {
		// Precedence: the manufacturer equivalent proxy always gets its fixed template; next, a
		// non-empty proxy_relPath has {pid} replaced; then the project, engineering item and
		// document proxy templates apply. For a document proxy with no proxy_relPath and id D, the
		// result is "/resources/v1/modeler/documents/D".
		if (type.equals(ENOComponentSourcingConstants.TYPE_SRC_MANUFACTURER_EQ_ITEM_PROXY_ITEM)) {
			return "/resources/v1/modeler/dssrc/dssrc:ManufacturerEquivalentItems/{pid}".replace(QualificationHelper.PID, originalId);
		}
		if (UIUtil.isNotNullAndNotEmpty(proxyRelPath)) {
			return proxyRelPath.replace(QualificationHelper.PID, originalId);
		}
		if (type.equals(QualificationConstants.TYPE_PROJECT_SPACE) || type.equals("Project Space")) {
			return "/resources/v1/modeler/projects/{pid}".replace(QualificationHelper.PID, originalId);
		}
		if (type.equals(ENOComponentSourcingConstants.TYPE_SRC_ENGINEERING_ITEM_PROXY_ITEM)) {
			return "/resources/v1/modeler/dseng/dseng:EngItem/{pid}".replace(QualificationHelper.PID, originalId);
		}
		if (type.equals(ENOComponentSourcingConstants.TYPE_DOCUMENT_PROXY)) {
			return "/resources/v1/modeler/documents/{pid}".replace(QualificationHelper.PID, originalId);
		}
		// Any other type gets proxyRelPath unchanged, which is null or empty at this point.
		return proxyRelPath;
	}

	private static String computeType(Context context, String originalType, String type) {
		try {
			// Spaces become underscores, e.g. "Project Space" gives
			// "emxXSourcing.TypeMap.Project_Space".
			String resourceKey = "emxXSourcing.TypeMap." + type.replace(" ", "_");
			String newType = XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
					resourceKey);
			// A lookup result equal to the key text counts as no mapping, and the original type is
			// returned. If the lookup fails, the proxy type itself is returned.
			if (!newType.equals(resourceKey)) {
				return newType;
			}
			return originalType;
		} catch (Exception err) {
			_log.catching(err);
			return type;
		}
	}

	/**
	 * A generic handler to convert exceptions to proper text messages
	 *
	 * @param originalErr
	 * @return
	 */
	public String getErrorMessage(Context context, Exception originalErr) {
		String err = originalErr.getMessage();

		// The phrase and the space on each side are cut out, and the friendly text is inserted
		// between the remaining parts. "X violates range for attribute Y" becomes "X <friendly
		// text> Y".
		if (err.indexOf("violates range for attribute") != -1) {
			final String originalMessage = "violates range for attribute";
			String prefix = err.substring(0, err.indexOf(originalMessage) - 1);

			String suffix = err.substring(err.indexOf(originalMessage) + originalMessage.length() + 1);

			String friendlyMessage = XSourcingResourceBundle.getProperty(context,
					"emxXSourcingStringResource", "emxXSourcing.Error.Violates.Range.Value");

			err = prefix + " " + friendlyMessage + " " + suffix;

			return err;
		} else if (err.indexOf("does not exist") != -1) {
			err = XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
					"emxXSourcing.Error.ObjectDoesNotExist");

			return err;
		} else if (err.indexOf("\'to\' relationship does not") != -1) {
			err = XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
					"emxXSourcing.Error.Error_Context_Connection_Exists");

			return err;
		} else if(err.contains(XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
				"emxXSourcing.Error.1500306.proof"))) {
			return err;
		}
		// Unrecognised messages yield null, and callers then fall back to their generic errors.
		return null;
	}

	/**
	 * Check that the license "ENXSPIS_TP" is available for the current user.
	 * @param context
	 * @throws FoundationException
	 */
	public static void checkLicenseSPIS(Context context, javax.servlet.http.HttpServletRequest req) throws FoundationException {
		// Delegates entirely to LicenseUtil.checkLicenseReserved with this license key and the
		// request; any failure comes from that call.
		final String LICENSE_CHECK_SPI_SUPPLY = "ENXSPIS_TP";
		LicenseUtil.checkLicenseReserved(context,
				LICENSE_CHECK_SPI_SUPPLY, req);
	}

	/**
	 * Check if the SPI Qualification (feature) is available for the current user
	 * via "ENXSPIQ_TP".
	 * @param context
	 * @throws FoundationException
	 */

	public static void checkLicenseSPIQ(Context context, javax.servlet.http.HttpServletRequest req) throws FoundationException {
		// Same delegation as checkLicenseSPIS, with the quality license key.
		final String LICENSE_CHECK_SPI_QUALITY = "ENXSPIQ_TP";
		LicenseUtil.checkLicenseReserved(context,
				LICENSE_CHECK_SPI_QUALITY, req);
	}

    /**
     * Copies the project and organization of the source object (proxy) onto the object (id)
     *
     * @param context
     * @param id
     * @param proxy
     * @throws FoundationException
     */
    public void stampProjectAndOrg(Context context, String id, String proxy) throws FoundationException {

        try {
            // Positional $1..$5 parameters fill the MQL command. With dump "|", the output is
            // "vault|organization|project", so "V|O|P" splits to index 1 = O and index 2 = P.
            String cmd = "print bus $1_id select $2_vault $3_org $4_proj dump $5_sep";
            String strOrg, strProj;
            String sBusObj2org, sbusObj2proj;
            String stringResponse = MqlUtil.mqlCommand(context, cmd,
                    new String[] { proxy, "vault", "organization", "project", "|" });
            StringList busInfo2 = FrameworkUtil.split(stringResponse, "|");
                sBusObj2org = (String) busInfo2.get(1);
                sbusObj2proj = (String) busInfo2.get(2);
            strOrg = sBusObj2org;
            strProj = sbusObj2proj;
            // Writes the proxy's project and organization onto the object given by id.
            String modCmd = "mod bus $1  project $2 organization $3";
            MqlUtil.mqlCommand(context, modCmd, new String[] { id, strProj, strOrg });

        } catch (Exception e) {
        	// Any failure, including a response with fewer fields than expected, is wrapped in a
        	// FoundationException.
        	_log.catching(e);
			throw new FoundationException(e);
        }
    }
    
    /**
	 * Returns the list of selects for type, target, contexts and context restrictions
	 * 
	 */
	private List<Selectable> getUpdateContextRestrictionSelects() {
		List<Selectable> selectsEEQ = new ArrayList<Selectable>();
		// Each relationship select joins the from-prefix constant, the relationship name and the
		// to-physicalid suffix constant. The context and restriction selects pass true as their
		// last flag, and their results are read back as lists.
		Select select1 = new Select(ENOComponentSourcingConstants.KEY_TARGET_ID,
				ENOComponentSourcingConstants.KEY_FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET
				+ ENOComponentSourcingConstants.KEY_TO_PHYSICALID, ExpressionType.BUS, null, false);
		Select select2 = new Select(ENOComponentSourcingConstants.KEY_CONTEXT_ID,
				ENOComponentSourcingConstants.KEY_FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONCONTEXT
				+ ENOComponentSourcingConstants.KEY_TO_PHYSICALID, ExpressionType.BUS, null, true);
		Select select3 = new Select(ENOComponentSourcingConstants.KEY_CONTEXT_RESTRICTIONSIDS,
				ENOComponentSourcingConstants.KEY_FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCCONTEXTRESTRICTION
				+ ENOComponentSourcingConstants.KEY_TO_PHYSICALID, ExpressionType.BUS, null, true);
		// The key names here are the ones updateQualificationContextRestriction and
		// checkEQExistsWithCurrentConnections read from the print result.
		selectsEEQ.add(new Select(ENOComponentSourcingConstants.KEY_TYPE, "type", ExpressionType.BUS, null, false));
		selectsEEQ.add(select1);
		selectsEEQ.add(select2);
		selectsEEQ.add(select3);

		return selectsEEQ;

	}

	private Boolean checkEQExistsWithCurrentConnections(Context context, Dataobject payload, Dataobject connectedIds, Map<String, String> proxyIds)
			throws FoundationException {
		Boolean exists = false;
		List<String> connectedCntxRestrictionsIds = new ArrayList<>();
		List<String> connectIds = new ArrayList<>();
		List<String> disconnectIds = new ArrayList<>();
		List<Dataobject> contextRestrictions = new ArrayList<Dataobject>();
		List<String> ContextId = new ArrayList<String>();
		List<Selectable> selects1 = new ArrayList<>();
		ContextId = (ArrayList<String>) connectedIds.getDataelements().get(ENOComponentSourcingConstants.KEY_CONTEXT_ID);
		connectedCntxRestrictionsIds = (ArrayList<String>) connectedIds.getDataelements()
				.get(ENOComponentSourcingConstants.KEY_CONTEXT_RESTRICTIONSIDS);
		contextRestrictions = (List<Dataobject>) payload.getRelateddata().get("context-restrictions");
		// Splits the payload entries into connect and disconnect id lists, after mapping each id
		// through the proxy map.
		for (Dataobject inputRestrictionId : contextRestrictions) {
			String importType = (String) inputRestrictionId.getDataelements().get("action");
			String ctxRestrictionId = proxyIds.get(inputRestrictionId.getId());

			if ("connect".equals(importType)) {
				connectIds.add(ctxRestrictionId);
			} else if ("disconnect".equals(importType)) {
				disconnectIds.add(ctxRestrictionId);
			}
		}
		// Projects the restriction set after the update. With current [A,B], connect C and
		// disconnect A, the result is [B,C]; removeAll drops every occurrence of a disconnected
		// id.
		connectedCntxRestrictionsIds.addAll(connectIds);
		connectedCntxRestrictionsIds.removeAll(disconnectIds);
		// The where condition uses the target, only the first context id, and the projected
		// restrictions.
		String eeqExistsWhereExp = getApiHelper().getEEQExistsCheckWhereCondition(context, (String) connectedIds.getDataelements().get(ENOComponentSourcingConstants.KEY_TARGET_ID), ContextId.get(0), connectedCntxRestrictionsIds);
		selects1.add(new Select(ENOComponentSourcingConstants.KEY_CONTEXT_RESTRICTIONSIDS,
				ENOComponentSourcingConstants.KEY_FROM + ENOComponentSourcingConstants.RELATIONSHIP_SRCCONTEXTRESTRICTION
				+ ENOComponentSourcingConstants.KEY_TO_PHYSICALID, ExpressionType.BUS, null, true));
		// Searches qualifications of the same type and reads their restriction ids for an exact
		// comparison.
		Datacollection eqDataObjectList = this.getHelper().findElements(context, (String) connectedIds.getDataelements().get(ENOComponentSourcingConstants.KEY_TYPE), "*", eeqExistsWhereExp, selects1);
		if (!eqDataObjectList.getDataobjects().isEmpty()) {
			exists = true;
			for (Dataobject eq : eqDataObjectList.getDataobjects()) {
				List<String> connectedCntxIds = new ArrayList<>();
				connectedCntxIds = (ArrayList<String>) eq.getDataelements().get(ENOComponentSourcingConstants.KEY_CONTEXT_RESTRICTIONSIDS);
				// A candidate matches when its restriction list has the same size and contains
				// every projected id. The flag is reset on each mismatch, but the loop stops at
				// the first match.
				if (null != connectedCntxIds && connectedCntxIds.size() == connectedCntxRestrictionsIds.size()
						&& connectedCntxIds.containsAll(connectedCntxRestrictionsIds)) {
					exists = true;
					break;
				} else {
					exists = false;
				}
			}
		}
		// A match throws the type-specific duplicate error. The only caller ignores the return
		// value and relies on this throw.
		if (exists) {
			if (((String) connectedIds.getDataelements().get(ENOComponentSourcingConstants.KEY_TYPE)).equals(getApiHelper().getEquivalentQualificationType())) {
				throw new FoundationUserException(HttpServletResponse.SC_BAD_REQUEST, XSourcingResourceBundle
						.getProperty(context, "emxXSourcingStringResource", "emxXSourcing.Error.Error_Equivalent_Connection_Exists"));
			} else if (((String) connectedIds.getDataelements().get(ENOComponentSourcingConstants.KEY_TYPE)).equals(getApiHelper().getManufacturingEquivalentQualificationType())) {
				throw new FoundationUserException(HttpServletResponse.SC_BAD_REQUEST, XSourcingResourceBundle.getProperty(context,
						"emxXSourcingStringResource", "emxXSourcing.Error.Error_Manufacturing_Equivalent_Connection_Exists"));
			}
		}
		return exists;
	}

    
}
