package com.lanvebex.enovia.dssrc.caa.qualifications;

import com.lanvebex.dssourcing.common.util.StringUtil;
import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.common.util.XSourcingResourceBundle;
import com.lanvebex.dssourcing.services.helper.CommonAPIHelper;
import com.lanvebex.dssourcing.services.implementations.ENOXSourcingCommonBaseImpl;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.dssourcing.proxy.ProxyObject;
import com.lanvebex.enovia.dssrc.caa.qualifications.util.QualificationConstants;
import com.lanvebex.enovia.dssrc.caa.qualifications.util.QualificationHelper;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class QualificationCAA extends ENOXSourcingCommonBaseImpl {
	private static final XLogger _log = XLoggerFactory.getXLogger(QualificationCAA.class);

	/**
	 * Prints the given qualification objects with the requested selectables
	 *
	 * @param context context object
	 * @param payloadData qualification objects
	 * @param selectable attributes which need to be fetched
	 * @return Datacollection with the requested information
	 * @throws FoundationException
	 */
	public static Datacollection getQualificationInfo(Context context, Datacollection payloadData,
			List<Selectable> selectable) throws FoundationException {
		return ObjectUtil.print(context, payloadData, null, selectable, false);
	}

	/**
	 * Returns the qualifications of the user; currently always an empty collection
	 *
	 * @param context context object
	 * @param selectable attributes which need to be fetched
	 * @return empty Datacollection
	 * @throws FoundationException
	 */
	public static Datacollection getUserQualificationsInfo(Context context, List<Selectable> selectable)
			throws FoundationException {
		return new Datacollection();
	}

	/**
	 * Create API for Qualification object
	 *
	 * @param context: context object
	 * @param payloadData: payload
	 * @param userInput:  additional parameters
	 * @return the newly created object ID
	 * @throws FoundationException
	 */
	public String create(Context context, Dataobject payloadData, Map<String, String> userInput)
			throws FoundationException {
		String objectId = "";
		try {
			String name = (String) payloadData.getDataelements().get("name");
			String type = payloadData.getType();
			_log.info("CAA Qualification Create: type From UI :" + type);
			// The validated type replaces the type from the payload, and every branch below
			// compares against the validated value.
			type = getQualifHelper().validateQualificationPayload(context, type, payloadData);
			String policy = getHelper().getPolicy(context, type);
			String pattern = getHelper().getRevisionSequence(context, policy);
			_log.info("CAA Qualification Create: type From UI :" + type);
			_log.info("CAA Qualification Create:  policy :" + policy);
			// When the type or policy comes back empty nothing is created and the method returns
			// the empty string rather than throwing.
			if (UIUtil.isNotNullAndNotEmpty(type) && UIUtil.isNotNullAndNotEmpty(policy)) {
				RelateddataMap relatedData = payloadData.getRelateddata();
				// The type branches only put proxy IDs into the payload; the connections are made
				// after the object exists, which is why they must run before
				// ObjectEditUtil.create.
				if (type.equals(QualificationConstants.TYPE_SRCGENERALQUALIFICATION)) {
					updateTargetId(context, payloadData, relatedData);
					updateContextRestrictionsId(context, payloadData, relatedData);
				}
				if (type.equals(QualificationConstants.TYPE_SRCEQUIVALENTQUALIFICATION)) {
					updateTargetId(context, payloadData, relatedData);
					updateContextId(context, payloadData, relatedData);
					updateContextRestrictionsId(context, payloadData, relatedData);
					// The duplicate check needs Target_ID, Context_ID and ContextRestriction_ID
					// already filled in, so it has to follow the three update calls.
					checkEquivalentQualificationExists(context, payloadData, type);
				}
				if (type.equals(QualificationConstants.TYPE_SRCMEQQUALIFICATION)) {
					_log.info("CAA Qualification MQE Type ");
					updateTargetId(context, payloadData, relatedData);
					updateContextId(context, payloadData, relatedData);
					updateContextRestrictionsId(context, payloadData, relatedData);
					checkEquivalentQualificationExists(context, payloadData, type);
				}
				if (type.equals(QualificationConstants.TYPE_SRCUSAGEQUALIFICATION)) {
					_log.info("CAA Qualification type : " + type);
					updateTargetId(context, payloadData, relatedData);
					updateContextId(context, payloadData, relatedData);
					updatePreReqId(context, payloadData, relatedData);
				}
				objectId = ObjectEditUtil.create(context, type, name, pattern, policy, null, null, false, false, userInput);
				Map attributeMap = getApiHelper().getAttributeMap(context, payloadData, objectId);
				// Fill in the title when the attribute map has none
				if (!attributeMap.containsKey("Title")
						|| UIUtil.isNullOrEmpty((String) attributeMap.get("Title"))) {
					getApiHelper().updateAttributeMapWithTitle(context, attributeMap, objectId);
					getHelper().setAttributeValues(context, objectId, attributeMap);
				}
				// update the Target with the qualification
				if (UIUtil.isNotNullAndNotEmpty((String) payloadData.getDataelements().get("Target_ID"))) {
					getQualifHelper().connectTargetAndContext(context, objectId,
							(String) payloadData.getDataelements().get("Target_ID"), type, "target");
				}
				// Connect to Context : Equivalent objects
				if (payloadData.getDataelements().get("Context_ID") != null) {
					getQualifHelper().connectTargetAndContext(context, objectId,
							(List) payloadData.getDataelements().get("Context_ID"), type, "context");
				}
				// Connect context restrictions
				if (getApiHelper().isContextRestrictionAllowedType(type) && null != payloadData.getDataelements().get("ContextRestriction_ID")) {
					getQualifHelper().connectQualificationContextRestriction(context, payloadData, objectId, type);
				}
				// connect to pre-req : Usage
				if (UIUtil.isNotNullAndNotEmpty((String) payloadData.getDataelements().get(ENOComponentSourcingConstants.KEY_PRE_REQ_ID))) {
					getQualifHelper().connectTargetAndContext(context, objectId,
							(String) payloadData.getDataelements().get("PreReq_ID"), type, "prereq");
					// A usage qualification without an explicit target inherits the target of its
					// pre-requisite; the payload is updated too so that stampProjectAndOrg below
					// receives that target ID.
					if (UIUtil.isNullOrEmpty((String) payloadData.getDataelements().get("Target_ID"))) {
						String preReqTarget = getQualifHelper().getPrereqTarget(context,
								((String) payloadData.getDataelements().get(ENOComponentSourcingConstants.KEY_PRE_REQ_ID)));
						getQualifHelper().connectTargetAndContext(context, objectId, preReqTarget, type, "target");
						payloadData.getDataelements().put("Target_ID", preReqTarget);
					}
				}
				// Document connection
				if (relatedData.get("documents") != null) {
					List<Dataobject> documents = (List<Dataobject>) payloadData.getRelateddata().get("documents");
					if (documents != null && !documents.isEmpty()) {
						getQualifHelper().updateQualificationDocuments(context, objectId, documents);
					}
				//Proof might not be available always
				}if (relatedData.get("proof") != null) {
					List<Dataobject> proofDocs = (List<Dataobject>) payloadData.getRelateddata().get("proof");
					if (proofDocs != null && !proofDocs.isEmpty()) {
						getQualifHelper().updateQualificationProofs(context, objectId, proofDocs);
					}
				}
				// Project and organisation are stamped only on premise.
				if (!UIUtil.isCloud(context)) {
					getQualifHelper().stampProjectAndOrg(context, objectId,
							(String) payloadData.getDataelements().get("Target_ID"));
				}
			}
		} catch (FoundationUserException fE) {
			_log.catching(fE);
			throw fE;
		} catch (Exception exp) {
			_log.catching(exp);
			String erroMsg = getQualifHelper().getErrorMessage(context, exp);
			if (null != erroMsg) {
				throw new FoundationUserException(erroMsg);
			} else {
				throw new FoundationException(500, exp.getMessage());
			}
		}
		return objectId;
	}
	
	/**
	 * Checks if an Equivalent Qualification connection already exists between a Target and a Context. 
	 * If so then it throws an exception.
	 * 
	 * @param context
	 * @param payloadData
	 * @param type
	 * @throws FoundationException
	 * @throws FoundationUserException
	 */
	@SuppressWarnings("unchecked")
	private void checkEquivalentQualificationExists(Context context, Dataobject payloadData, String type)
			throws FoundationException, FoundationUserException {
		// Both checks read element 0 of Context_ID, so updateContextId must have run first and
		// produced at least one entry; an empty list throws IndexOutOfBoundsException.
		if(getQualifHelper().checkEquivalentQualificationExists(context,
				(String) payloadData.getDataelements().get("Target_ID"),
				(String) (((List) payloadData.getDataelements().get("Context_ID")).get(0)),
				(ArrayList) payloadData.getDataelements().get("ContextRestriction_ID"),
				type) && type.equals(QualificationConstants.TYPE_SRCEQUIVALENTQUALIFICATION)) {
			throw new FoundationUserException(
					XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
							"emxXSourcing.Error.Error_Equivalent_Connection_Exists"));
		}		
		// The helper is queried a second time with the same arguments; only the type test decides
		// which message is thrown, so equivalent and manufacturing equivalent duplicates report
		// different errors.
		if(getQualifHelper().checkEquivalentQualificationExists(context,
				(String) payloadData.getDataelements().get("Target_ID"),
				(String) (((List) payloadData.getDataelements().get("Context_ID")).get(0)),
				(ArrayList) payloadData.getDataelements().get("ContextRestriction_ID"),
				type) && type.equals(QualificationConstants.TYPE_SRCMEQQUALIFICATION)) {
			throw new FoundationUserException(
					XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
							"emxXSourcing.Error.Error_Manufacturing_Equivalent_Connection_Exists"));
		}
	}

	/***
	 * Updates Usage qualification object payload with pre-req connection data
	 *
	 * @param context
	 * @param payloadData:           updated payload with PreReq_ID
	 * @param relatedDataMap:
	 * @throws FoundationUserException
	 */
	@SuppressWarnings("rawtypes")
	private void updatePreReqId(Context context, Dataobject payloadData, RelateddataMap relatedDataMap)
			throws FoundationUserException {
		// Only the first pre-requisite is used; an equivalent qualification cannot be the
		// pre-requisite of a usage qualification.
		if (relatedDataMap.get("prereq") != null && ((ArrayList) relatedDataMap.get("prereq")).get(0) != null) {
			if(isEquivalentQualificationtype(((Dataobject) ((ArrayList) relatedDataMap.get("prereq")).get(0)).getType())) {
				throw new FoundationUserException(
				XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
						"emxXSourcing.Error.Error_UsageQual_Not_Supported_With_PreReq_EQ"));
		}
			String id = ((Dataobject) ((ArrayList) relatedDataMap.get("prereq")).get(0)).getId();
			// A pre-requisite without an ID leaves PreReq_ID as the empty string, which makes
			// create skip the pre-req connection.
			if (UIUtil.isNullOrEmpty(id)) {
				id = "";
			}
			payloadData.getDataelements().put("PreReq_ID", id);
		}
	}
	/**
	 * Creates ProxyObject connections for Context restrictions and update the payload
	 *
	 * @param context          context object
	 * @param payloadData       create payload with all data
	 * @param relatedDataMap:  related data of the payload(with context restriction)
	 * @throws FoundationException
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void updateContextRestrictionsId(Context context, Dataobject payloadData, RelateddataMap relatedDataMap)
			throws FoundationException {
		// Skipped when the list is absent or its first entry is null; each restriction becomes a
		// proxy ID, kept in the same order as the payload.
		if (relatedDataMap.get("context-restrictions") != null
				&& ((ArrayList) relatedDataMap.get("context-restrictions")).get(0) != null) {
			_log.info(" Update Context Ids : " + relatedDataMap.toString());
			List<Dataobject> contextRestrictions = (List<Dataobject>) relatedDataMap.get("context-restrictions");
			List<String> contextRestrictionsIds = new ArrayList<>(contextRestrictions.size());
			for (Dataobject obj : contextRestrictions) {
				String objId = getQualifHelper().createOrGetProxyObject(context, obj.getType(), obj);
				contextRestrictionsIds.add(objId);
			}
			payloadData.getDataelements().put("ContextRestriction_ID", contextRestrictionsIds);

		}
	}

	/**
	 * Create ProxyObject connections for Context(Manufacturer Equivalent Item),and update the payload
	 *
	 * @param context          context object
	 * @param payloadData       create payload with all data
	 * @param relatedDataMap:  related data of the payload(with context)
	 * @throws FoundationException
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void updateContextId(Context context, Dataobject payloadData, RelateddataMap relatedDataMap)
			throws FoundationException {
		_log.info(" Update Context Ids : " + relatedDataMap.toString());
		// Unlike the other updates there is no null guard; a payload without "context" fails here
		// with NullPointerException.
		List<Dataobject> contexts = (List<Dataobject>) relatedDataMap.get("context");
		List<String> contextIds = new ArrayList<>(contexts.size());
		for (Dataobject obj : contexts) {
			String objId = getQualifHelper().createOrGetProxyObject(context, obj.getType(), obj);
			contextIds.add(objId);
		}
		payloadData.getDataelements().put("Context_ID", contextIds);

	}

	/**
	 * Create ProxyObject connection for Target and update the payload
	 *
	 * @param context context object
	 * @param payloadData create payload with all data
	 * @param relatedDataMap related data of the payload(with target)
	 * @throws FoundationException
	 */
	@SuppressWarnings({ "rawtypes", "unused" })
	private void updateTargetId(Context context, Dataobject payloadData, RelateddataMap relatedDataMap)
			throws FoundationException {

		// Only the first entry of "target" is used; a missing list or an empty one fails here and
		// surfaces from create as a FoundationException, not a user error.
		Dataobject dataobject = (Dataobject) ((ArrayList) relatedDataMap.get("target")).get(0);
		String targetId = getQualifHelper().createOrGetProxyObject(context, dataobject.getType(), dataobject);
		// The target is resolved to its proxy before this check, so the MEI test runs against the
		// proxy ID; on cloud that means comparing its type with the manufacturer equivalent item
		// proxy type.
		if(isUsageQualificationtype(payloadData.getType()) && isQualificationTargetIsMEI(context, targetId)) {
			throw new FoundationUserException(
            XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
                    "emxXSourcing.Error.Error_UsageQual_Not_Supported_With_Target_MEI"));
		}
		payloadData.getDataelements().put("Target_ID", targetId);
	}


	/**
	 * Delete API for Qualification object. Validates the corners cases and deletes the object.
	 *
	 * @param context    context object
	 * @param objectId: qualification object id
	 * @throws FoundationException
	 */
	public void delete(Context context, String objectId) throws FoundationException, MatrixException {

		try {

			getApiHelper().deleteObject(context, objectId, ENOComponentSourcingConstants.TYPE_SRCQUALIFICATION);

		} catch (FoundationException fE) {
			_log.catching(fE);
			String errMsg = fE.getMessage();
			// A missing object is recognised only by text in the message, either the code
			// "1600035" or "Expected name"; any other failure is rethrown unchanged. A null
			// message would throw NullPointerException here.
			if (errMsg.indexOf("1600035") != -1 || errMsg.indexOf("Expected name") != -1) {
				String resMessage = XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
						"emxXSourcing.Error.ObjectDoesNotExist");
				throw new FoundationUserException(resMessage);
			} else {
				throw fE;
			}

		}
	}

	/**
	 * Update API for Qualification object
	 * Handles for following scenario: Effectivity dates, Documents, Context Restrictions and Proof(if available)
	 * @param context: context object
	 * @param payloadData: payload
	 * @param objectInformation: information of the qualification object for validation
	 * @param userInput: additional parameters. 
	 * @throws FoundationException
	 */
	public void update(Context context, Dataobject payloadData,Dataobject objectInformation, Map<String, String> userInput)
			throws FoundationException {
		try {
			String payLoadId = payloadData.getId();
			// Attributes are modified before any validation, so a failing effectivity date or
			// proof check afterwards happens after the modify call has run.
			ObjectEditUtil.modify(context, payLoadId, userInput, false);
			RelateddataMap relatedDataMap = payloadData.getRelateddata();
			// Effectivity Date Validation
			if ((null != payloadData.getDataelements())
					&& (UIUtil.isNotNullAndNotEmpty(
							(String) payloadData.getDataelements().get("Effectivity Start Date"))
							|| UIUtil.isNotNullAndNotEmpty(
									(String) payloadData.getDataelements().get("Effectivity End Date")))) {
				CommonAPIHelper apiHelper = new CommonAPIHelper();
				apiHelper.validateEffectivityDates(context,
						(String) payloadData.getDataelements().get("Effectivity Start Date"),(String) payloadData.getDataelements().get("Effectivity End Date"));
			}
			if (relatedDataMap != null) {
				// The type comes from the stored object rather than the payload and is copied into
				// the payload before the restrictions are updated.
				String type = (String) objectInformation.getDataelements().get("TYPE");
				List<Dataobject> documents = (List<Dataobject>) payloadData.getRelateddata().get("documents");
				if (documents != null && !documents.isEmpty()) {
					getQualifHelper().updateQualificationDocuments(context, payLoadId, documents);
				}
				if (getApiHelper().isContextRestrictionAllowedType(type)
						&& null != payloadData.getRelateddata().get("context-restrictions")
						&& !((List<Dataobject>) payloadData.getRelateddata().get("context-restrictions"))
								.isEmpty()) {
					payloadData.setType(type);
					getQualifHelper().updateQualificationContextRestriction(context, payloadData);
				}
				if (relatedDataMap.get("proof") != null) {
					List<Dataobject> payloadProofs = (List<Dataobject>) payloadData.getRelateddata().get("proof");
					// Proof Name validations
					getQualifHelper().validateQualificationProofsData(context,objectInformation, payloadProofs);
					if (payloadProofs != null && !payloadProofs.isEmpty()) {
						getQualifHelper().updateQualificationProofs(context, payLoadId, payloadProofs);
					}
				}
			}
		} catch (FoundationUserException fE) {
			_log.catching(fE);
			throw fE;
		} catch (Exception exp) {
			_log.catching(exp);
			throw new FoundationException(exp);
		}
	}

	/**
	 * Get Qualifications for given Target
	 *
	 * @param context context object
	 * @param payloadData Payload
	 * @param type type of the the records 
	 * @param relationshipName  relationshipName of the the records
	 * @param selectable will have information of attributes which needs to be fetched from expand/query
	 * @param objectWhere: where expression
	 * @return Datacollection:returns all qualifications received by query/expand call
	 * @throws FoundationException
	 */
	public Datacollection getQualificationForGivenTarget(Context context, Datacollection payloadData,
			String type, String relationshipName, List<Selectable> selectable, String objectWhere)
			throws FoundationException {

		return getRequiredQualifications(context, payloadData, type, relationshipName, selectable,
				ENOComponentSourcingConstants.TYPE_SRCGENERALQUALIFICATION, objectWhere);
	}

	/**
	 * Get Qualifications for given Context
	 *
	 * @param context context object
	 * @param payloadData payload
	 * @param type type of the the records 
	 * @param relationshipName  relationshipName of the the records
	 * @param selectable will have information of attributes which needs to be fetched from expand/query
	 * @param objectWhere: where expression
	 * @return Datacollection: returns all qualifications received by query/expand call
	 * @throws FoundationException
	 */
	public Datacollection getQualificationForGivenContext(Context context, Datacollection payloadData,
			String type, String relationshipName, List<Selectable> selectable, String objectWhere)
			throws FoundationException {

		return getRequiredQualifications(context, payloadData, type, relationshipName, selectable,
				ENOComponentSourcingConstants.TYPE_SRCEQUIVALENTQUALIFICATION, objectWhere);
	}

	/**
	 * Expand Request for Target object, used to fetch qualifications associated with the Target
	 *
	 * @param context context object
	 * @param payloadData payload
	 * @param type type of the the records 
	 * @param resultSelectable  will have information of attributes which needs to be fetched by expand request
	 * @return Datacollections; returns all qualification and their children records received by expand call.
	 * @throws FoundationException
	 */
	public Datacollections getQualificationForTarget(Context context, Datacollection payloadData, String type,
			List<Selectable> resultSelectable) throws FoundationException {

		String relationshipName = ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET; // relationshipName
		// Expand Parameters are created
		ExpandData expand = new ExpandData();
		// Qualifications point to their target, so the expand follows relationships arriving at
		// the given objects.
		expand.setGetTo(true);
		if (UIUtil.isNotNullAndNotEmpty(type)) {
			type = getQualifHelper().validatePayloadType(context, type, "emxXSourcing.Error.Query.InvalidType");
			expand.setTypePattern(type);
		}
		expand.setRelationshipPattern(relationshipName);

		// preparing the Datacollections
		Datacollections dcs = getQualifications(context, payloadData,  type, resultSelectable, expand);

		return dcs;
	}

	/**
	 * Expand Request for Context Object, used to fetch Qualifications associated with the Context
	 *
	 * @param context contex object 
	 * @param payloadData payload
	 * @param type  type of the the records 
	 * @param resultSelectable will have information of attributes which needs to be fetched by expand request
	 * @return Datacollections; returns all qualification and their children records received by expand call.
	 * @throws FoundationException
	 */
	public Datacollections getQualificationForContext(Context context, Datacollection payloadData, String type,
			List<Selectable> resultSelectable, String objectWhere) throws FoundationException {
		String relationshipName = ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONCONTEXT
				+ ","
				+ ENOComponentSourcingConstants.RELATIONSHIP_SRCUSAGEQUALIFICATIONCONTEXT; // relationshipName
		// Expand
		ExpandData expand = new ExpandData();

		expand.setGetTo(true);
		// Any non-empty objectWhere turns on the filter; its own text is not used, only the built
		// expression that excludes qualifications whose target is a manufacturer equivalent item,
		// by proxy type on cloud and by interface on premise.
		if (UIUtil.isNotNullAndNotEmpty(objectWhere)) {
			StringBuilder query = new StringBuilder();
			if (UIUtil.isCloud(context)) {
				query.append(" from[").append(ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET).append(']').append(".to.type != ").append('"')
					.append(QualificationConstants.TYPE_SRC_MANUFACTURER_EQ_ITEM_PROXY_ITEM).append('"');
			} else {
			query.append(" from[")
					.append(ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONTARGET)
					.append("]").append(".to.interface[")
					.append(ENOComponentSourcingConstants.INTERFACE_MANUFACTUREREQUIVALENTITEMEXTENSION).append("]==false");
			}
			expand.setObjectWhere(query.toString());
		}
		// Preparing Relationship and Type Pattern
		if (UIUtil.isNotNullAndNotEmpty(type)) {
			type = getQualifHelper().validatePayloadType(context, type, "emxXSourcing.Error.Query.InvalidType");
			relationshipName = ENOComponentSourcingConstants.RELATIONSHIP_SRCQUALIFICATIONCONTEXT;
			if (ENOComponentSourcingConstants.TYPE_SRCUSAGEQUALIFICATION.equalsIgnoreCase(type)) {
				relationshipName = ENOComponentSourcingConstants.RELATIONSHIP_SRCUSAGEQUALIFICATIONCONTEXT;
			}
		}
		expand.setRelationshipPattern(relationshipName);

		// preparing the Datacollections
		Datacollections dcs = getQualifications(context, payloadData,  type, resultSelectable, expand);

		return dcs;
	}
	

	/**
	 * Get Qualifications of the given type which are connected to the Target or Context
	 *
	 * @param context
	 * @param payloadData
	 * @param type     Type of the Qualification
	 * @param relationshipName   relationshipName of the Qualification with Context or Target
	 * @param selectable  Will hold the information of the attributes which needs to be fetched by query call
	 * @param objectWhere  where expression
	 * @param qualificationType   type of Qualification ( General or Equivalent)
	 * @return
	 * @throws FoundationException
	 */
	private Datacollection getRequiredQualifications(Context context, Datacollection payloadData, String type,
			String relationshipName, List<Selectable> selectable, String qualificationType, String objectWhere)
			throws FoundationException {

		// Query parameters
		String queryType = type;
		// Datacollections objects
		List<Dataobject> dataobjects = payloadData.getDataobjects();

		// When the request exceeds the query limit an empty collection is returned instead of an
		// error.
		if (!getQualifHelper().validateQueryLimit(context, dataobjects)) {
			return new Datacollection();
		}
		String matchList = getQualifHelper().getMatchList(dataobjects);
		// Default to the given qualification type when no type is passed
		if (UIUtil.isNullOrEmpty(queryType))
			queryType = qualificationType;
		else
			queryType = getQualifHelper().validatePayloadType(context, queryType,
					"emxXSourcing.Error.Query.InvalidType");

		String locateWhereExpression = getQualifHelper().getLocateWhereExpression(context, matchList,
				queryType, relationshipName, objectWhere);
		return getApiHelper().query(context, queryType, locateWhereExpression, selectable);
	}

	/**
	 * Get the Records connected(TO) with the Given object
	 *
	 * @param context
	 * @param payloadData          objects to expand from
	 * @param essRelType           type requested by the caller
	 * @param resultSelectable     attributes which needs to be fetched by expand
	 * @param expandParameters     expand parameters
	 * @return
	 * @throws FoundationException
	 */
	private Datacollections getQualifications(Context context, Datacollection payloadData,
			String essRelType, List<Selectable> resultSelectable, ExpandData expandParameters)
			throws FoundationException {
		Datacollection userDataCollection = new Datacollection();
		// The new collection is thrown away at once; off cloud the caller's collection is expanded
		// as given.
		userDataCollection = payloadData;
		if(UIUtil.isCloud(context)){
			userDataCollection = updateDatacollectionOncloud(context, payloadData);
		}
		List<Dataobject> dataobjects = userDataCollection.getDataobjects();

		// The limit is checked after the cloud mapping, so objects without a proxy item do not
		// count.
		if (!getQualifHelper().validateQueryLimit(context, dataobjects)) {
			return new Datacollections();
		}
		Datacollections results = ObjectUtil.expand(context, userDataCollection, expandParameters, resultSelectable);
		
		return (results);
	}

	/**
	 * Replaces the ids of the given objects with the ids of their proxy items in case of Matrix Cloud.
	 * Objects without a proxy item are left out.
	 * 
	 * @param context
	 * @param dc
	 * @return
	 * @throws FoundationException
	 */
	private Datacollection updateDatacollectionOncloud(Context context, Datacollection dc) throws FoundationException {
		Datacollection newDC = new Datacollection();
		Dataobject obj = null;
		for (Iterator iterator = dc.getDataobjects().iterator(); iterator.hasNext();) {
			obj = (Dataobject) iterator.next();
			List<Selectable> selectable = new ArrayList<>(1);
			selectable.add(new Select("ID", "physicalid", ExpressionType.BUS, null, false));
			// The object's ID is replaced in the caller's own Dataobject, so the payload passed in
			// is changed as well.
			Dataobject dataobj = ProxyObject.getProxy(context, obj.getId(), "ProxyItem", selectable);
			if (null != dataobj) {
				obj.setId(dataobj.getId());
				newDC.getDataobjects().add(obj);
			}
		}
		return newDC;
	}

	/**
	 * This method returns the interface details of the given object,
	 * based on the list of qualification interfaces of that object. 
	 * 
	 * @param context
	 * @param objId object id
	 * @return list of connected interfaces and their attributes
	 * @throws FoundationException
	 */
	public Datacollection getInterfaceDetails(Context context, String objId) throws FoundationException {
			try {
				String qualInterfaceExt = getApiHelper().getInterfaceDetails(context, objId);
				Dataobject dataobj = new Dataobject();
				dataobj.setId(objId);
				DataelementMap dataelements = new DataelementMap();
				dataelements.put("isPublic", true);
				dataobj.setDataelements(dataelements);
				// The helper returns the interface names as one "|" separated string, which is
				// split here into a list.
				StringList interfaceList = StringUtil.split(qualInterfaceExt, "|");
				List<Dataobject> listingRequirementList = getHelper().getInterfaceDetails(context, dataobj,
						interfaceList);
				Datacollection dataCol = new Datacollection();
				dataCol.getDataobjects().addAll(listingRequirementList);
				return dataCol;
				
			} catch (Exception exp) {
				_log.catching(exp);
				throw new FoundationException(exp);
			}
	}
	//Getter/setter
	public synchronized QualificationHelper getQualifHelper() {
		if (qualifHelper == null)
			qualifHelper = new QualificationHelper();
		return qualifHelper;
	}

	public void setQualifHelper(QualificationHelper qualifHelper) {
		this.qualifHelper = qualifHelper;
	}
	private QualificationHelper qualifHelper;
	/**
	 * checks if the qualification object type is Equivalent type.
	 * @param type
	 * @return
	 */
	private Boolean isEquivalentQualificationtype(String type) {
		// Besides the configured type name, the fixed alias and the symbolic name are accepted,
		// all compared without regard to case.
		if( getApiHelper().getEquivalentQualificationType().equalsIgnoreCase(type) 
				|| "equivalentQualification".equalsIgnoreCase(type) || QualificationConstants.SYMBOLIC_TYPE_SRCEQUIVALENTQUALIFICATION.equalsIgnoreCase(type)) {
			return true;
		}
		return false;
		
	}
	/**
	 * checks if the qualification object type is usage qualification
	 * @param type
	 * @return
	 */
	private Boolean isUsageQualificationtype(String type) {
		if(getApiHelper().getUsageQualificationType().equalsIgnoreCase(type) 
				|| "contextQualification".equalsIgnoreCase(type) || QualificationConstants.SYMBOLIC_TYPE_SRCUSAGEQUALIFICATION.equalsIgnoreCase(type)) {
			return true;
		}
		return false;
	}
	
	/**
	 * The parameter receives the target proxy ID, not a qualification ID. On cloud a missing TYPE
	 * value throws NullPointerException.
	 */
	private Boolean isQualificationTargetIsMEI(Context context, String qualificationID) throws FoundationException {
		List<Selectable> selects = new ArrayList<>(1);
		Boolean isCloud = UIUtil.isCloud(context);
		if(isCloud) {
		selects.add(new Select("TYPE", "type", ExpressionType.BUS, null, false));
		}
		else {
			selects.add(new Select("interface", "interface", ExpressionType.BUS, null, true));

		}
		Dataobject dataObj = ObjectUtil.print(context, qualificationID, null, selects);
		if(isCloud) {
			
			if(((String) dataObj.getDataelements().get("TYPE")).equalsIgnoreCase(QualificationConstants.TYPE_SRC_MANUFACTURER_EQ_ITEM_PROXY_ITEM)) {
				return true;
			}	
		}
		else {	
			if(((List) dataObj.getDataelements().get("interface")).contains(QualificationConstants.INTERFACE_MANUFACTUREREQUIVALENTITEMEXTENSION)) {
				return true;
			}	
		}
		return false;
	}
}
