package com.lanvebex.enovia.changeaction.webservice.services;

import com.lanvebex.enovia.changeaction.factory.FlowdownFactory;
import com.lanvebex.enovia.changeaction.factory.RealizedTransferFactory;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionJsonUtil;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionFactoryForServices;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.vplmintegration.unifiedchange.factory.VPLMJChangeCollaborationFactory;
import com.calnera.apps.domain.util.PropertyUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import javax.json.JsonArray;
import javax.json.JsonObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.util.DateFormatUtil;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionJsonUtilities {

	private static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * Selects which parts of a ChangeAction are written to JSON. Every facet starts false, so
	 * callers switch on only the ones they need.
	 */
	public static class ChangeActionFacets {

		public boolean attributes;

		public boolean referentials;

		public boolean applicability;

		public boolean people;

		public boolean proposed;

		public boolean realized;

		public boolean changeOrder;

		public boolean context;

		public boolean editability;

		public boolean reasonForCancel;

		public boolean reasonForTransfer;

		public boolean reasonForOnHoldResume;

		public boolean lastApprovalRoute;

		public boolean allApprovalRoutes;


		public ChangeActionFacets() {
			attributes = false;
			referentials = false;
			applicability = false;
			people = false;
			proposed = false;
			realized = false;
			changeOrder = false;
			context = false;
			editability = false;
			reasonForCancel = false;
			reasonForTransfer = false;
			reasonForOnHoldResume = false;
			lastApprovalRoute = false;
			allApprovalRoutes = false;
		}
	}


	/**
	 * Synchronizes a unique ChangeAction
	 *
	 * @param context
	 *            user context
	 * @param stringId
	 *            changeAction identifier
	 * @return JSON response
	 * @throws Exception
	 */
	public static String synchronizeChangeAction(Context context, String stringId) throws Exception {
		_log.trace("start synchronizeChangeAction");

		ChangeAction ca = ChangeActionServices.getChangeAction(context, stringId);

		// The raw synchronization report is turned into JSON by the change collaboration layer, so
		// the response shape is set there rather than in this class.
		Hashtable results = ca.synchronize(context);

		JsonObject returnValue = VPLMJChangeCollaborationFactory.getChangeCollaborationAbstraction().transformCollaborationReportToJSON(context,
				results);

		_log.trace("end synchronizeChangeAction");
		return returnValue.toString();
	}


	/**
	 * Synchronizes several ChangeActions
	 *
	 * @param context
	 *            user context
	 * @param jsonInput
	 *            contains a list of ChangeAction identifiers
	 * @return JSON response
	 * @throws Exception
	 */
	public static String synchronizeListOfChanges(Context context, String jsonInput) throws Exception {
		_log.trace("start synchronizeListOfChanges");

		JsonObject rootObject = getJsonObjectFromInputString(jsonInput);

		// The key is "changeToSynchronize", in the singular, even though it holds a list of ids.
		JsonArray changesToSync = ChangeActionJsonUtil.getArrayFromInputJsonObject(rootObject, "changeToSynchronize");
		List<String> changesToSynchronize = new ArrayList<>();

		// Unlike transfer and flowdown, a missing array here is rejected. An empty array, though,
		// passes and synchronizes nothing.
		if (changesToSync != null) {
			for (int i = 0; i < changesToSync.size(); i++) {
				// Each entry is a marshalled id and must be unmarshalled before use; getString
				// throws if an entry is not a JSON string.
				changesToSynchronize.add(unmarshallPid(changesToSync.getString(i)));
			}


			ChangeActionServices service = new ChangeActionServices();

			Hashtable results = service.synchronizeChanges(context, changesToSynchronize);

			JsonObject returnValue = VPLMJChangeCollaborationFactory.getChangeCollaborationAbstraction().transformCollaborationReportToJSON(context,
					results);

			_log.trace("end synchronizeListOfChanges");
			return returnValue.toString();
		} else {
			throw new Exception("object list is empty");
		}
	}

	/**
	 * Transfers a list of RealizedChanges from a source ChangeAction to a target ChangeAction
	 *
	 * @param context
	 *            user context
	 * @param jsonInputData
	 *            contains source ChangeAction id, target ChangeAction id, list of realized changes to transfer, a comment and a transfer purpose
	 * @return JSON response
	 * @throws Exception
	 */
	public static String transfer(Context context, String jsonInputData) throws Exception {
		_log.trace("start transfer");

		JsonObject rootObject = getJsonObjectFromInputString(jsonInputData);
		String stringId = ChangeActionJsonUtil.getStringFromInputJsonObject(rootObject, "originChangeActionId");
		stringId = unmarshallPid(stringId);
		_log.trace("originChangeActionId : {}", stringId);

		ChangeAction originChangeAction = ChangeActionServices.getChangeAction(context, stringId);

		ChangeAction receivingChangeAction;
		stringId = ChangeActionJsonUtil.getStringFromInputJsonObject(rootObject, "receivingChangeActionId");
		_log.trace("marshalledId : {}", stringId);

		// A non-empty receiving id takes precedence; the "receivingChangeAction" creation block is
		// read only when the id is missing or empty.
		if (stringId != null && !stringId.isEmpty()) {
			stringId = unmarshallPid(stringId);
			receivingChangeAction = ChangeActionServices.getChangeAction(context, stringId);
		} else {
			JsonObject receivingChangeActionCreate = ChangeActionJsonUtil.getObjectFromInputJsonObject(rootObject, "receivingChangeAction");

			if (receivingChangeActionCreate == null) {
				throw new Exception("Invalid input");
			}

			String caType = ChangeActionJsonUtil.getStringFromInputJsonObject(receivingChangeActionCreate, "type");
			// An absent or empty type falls back to the default ChangeAction type, whereas
			// synopsis and description are mandatory and throw when missing.
			if (caType == null || caType.isEmpty()) {
				caType = ChangeActionUtil.getType_CA(context);
			}

			String title;
			title = ChangeActionJsonUtil.getStringFromInputJsonObject(receivingChangeActionCreate, "synopsis");
			if (title == null || title.isEmpty()) {
				throw new Exception("Invalid input, title is requested");
			}

			String description;
			description = ChangeActionJsonUtil.getStringFromInputJsonObject(receivingChangeActionCreate, "description");
			if (description == null || description.isEmpty()) {
				throw new Exception("Invalid input, description is requested");
			}

			String severity = ChangeActionJsonUtil.getStringFromInputJsonObject(receivingChangeActionCreate, "severity");
			String strCompletionDate = ChangeActionJsonUtil.getStringFromInputJsonObject(receivingChangeActionCreate, "scheduledCompletionDate");

			Map<String, String> inputList = new HashMap<>();


			inputList.put(PropertyUtil.getSchemaProperty(context, "attribute_Synopsis"), title);
			inputList.put("description", description);

			if (severity != null && !severity.isEmpty()) {
				inputList.put(PropertyUtil.getSchemaProperty(context, "attribute_Severity"), severity);

			}

			if (strCompletionDate != null && !strCompletionDate.isEmpty()) {

				// The scheduled completion date must arrive as "yyyy-MM-dd", for example
				// "2030-06-15"; any other layout makes parse throw and the transfer is aborted
				// before anything is created. The parsed date is then reformatted for the context,
				// because the attribute is stored in that format rather than in the input form.
				Date completionDate = new SimpleDateFormat("yyyy-MM-dd").parse(strCompletionDate);
				String strcompletionDateConvertedWRTLocale = DateFormatUtil.formatDate(context, completionDate);
				inputList.put(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedCompletionDate"), strcompletionDateConvertedWRTLocale);
			}

			// The receiving ChangeAction is created only when no receivingChangeActionId is given.
			// Creation happens before the transfer, so a transfer that fails afterwards leaves the
			// new ChangeAction in place.
			receivingChangeAction = (ChangeAction) ChangeActionFactoryForServices.getServices(context).CreateChangeAction(context, caType, null, null,
					inputList);
		}


		String transferPurpose = null;
		boolean isEarlyCompletion = false;
		boolean isLateCompletion = false;

		transferPurpose = ChangeActionJsonUtil.getStringFromInputJsonObject(rootObject, "transferPurpose");
		// Only the exact, case-sensitive values "early" and "late" set a flag; any other value, or
		// none, leaves both false. The two flags are never both true.
		if (transferPurpose != null) {
			if (transferPurpose.equals("early")) {
				isEarlyCompletion = true;
			}
			if (transferPurpose.equals("late")) {
				isLateCompletion = true;
			}
		}
		_log.trace("isEarlyCompletion : {}", isEarlyCompletion);
		_log.trace("isLateCompletion : {}", isLateCompletion);


		String strTransferComment = ChangeActionJsonUtil.getStringFromInputJsonObject(rootObject, "transferComment");
		// A missing comment is sent as an empty string, so the transfer service never receives
		// null.
		if (strTransferComment == null) {
			strTransferComment = "";
		}
		_log.trace("transferComment : {}", strTransferComment);

		JsonArray pidsArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(rootObject, "idsToTransfer");
		List<String> objectsToTransfer = new ArrayList<>();

		// A missing idsToTransfer array is not an error; the transfer runs with an empty list.
		if (pidsArray != null) {
			for (int i = 0; i < pidsArray.size(); i++) {
				String anObjectToTransfer = unmarshallPid(pidsArray.getString(i));
				_log.trace("anObjectToTransfer : {}", anObjectToTransfer);
				objectsToTransfer.add(anObjectToTransfer);
			}
		}

		RealizedTransferFactory.getChangeTransferServices().transferRealizedChanges(context, objectsToTransfer, originChangeAction, receivingChangeAction,
				isEarlyCompletion, isLateCompletion, strTransferComment);

		ChangeActionJsonObject returnValue = new ChangeActionJsonObject();
		returnValue.add("status", "success");

		// The response describes the receiving ChangeAction with only its attributes and realized
		// facets, which are the parts the transfer changes.
		ChangeActionFacets refFacets = new ChangeActionFacets();
		refFacets.realized = true;
		refFacets.attributes = true;


		returnValue.addStringAsObject("receivingChangeAction", changeActionToJson(context, receivingChangeAction, refFacets));
		_log.trace("end transfer");

		return returnValue.toString();
	}

	/**
	 * Flowdowns a list of ProposedChanges from a source ChangeAction to a target ChangeAction
	 *
	 * @param context
	 *            user context
	 * @param jsonInputData
	 *            contains source ChangeAction id, target ChangeAction id and list of proposed changes to flowdown
	 * @return JSON response
	 * @throws Exception
	 */
	public static String flowdown(Context context, String jsonInputData) throws Exception {
		_log.trace("start flowdown");
		JsonObject rootObject = getJsonObjectFromInputString(jsonInputData);
		String stringId = ChangeActionJsonUtil.getStringFromInputJsonObject(rootObject, "originChangeActionId");
		stringId = unmarshallPid(stringId);
		_log.trace("originChangeActionId : {}", stringId);

		ChangeAction originChangeAction = ChangeActionServices.getChangeAction(context, stringId);
		ChangeAction receivingChangeAction;
		stringId = ChangeActionJsonUtil.getStringFromInputJsonObject(rootObject, "receivingChangeActionId");
		_log.trace("marshalledId : {}", stringId);

		if (stringId != null && !stringId.isEmpty()) {
			stringId = unmarshallPid(stringId);
			receivingChangeAction = ChangeActionServices.getChangeAction(context, stringId);
		} else {
			JsonObject receivingChangeActionCreate = ChangeActionJsonUtil.getObjectFromInputJsonObject(rootObject, "receivingChangeAction");
			if (receivingChangeActionCreate == null) {
				throw new Exception("Invalid input");

			}
			String caType = ChangeActionJsonUtil.getStringFromInputJsonObject(receivingChangeActionCreate, "type");
			if (caType == null || caType.isEmpty()) {
				caType = ChangeActionUtil.getType_CA(context);
			}
			String title;
			title = ChangeActionJsonUtil.getStringFromInputJsonObject(receivingChangeActionCreate, "synopsis");
			if (title == null || title.isEmpty()) {
				throw new Exception("Invalid input, title is requested");
			}

			String description;
			description = ChangeActionJsonUtil.getStringFromInputJsonObject(receivingChangeActionCreate, "description");
			if (description == null || description.isEmpty()) {
				throw new Exception("Invalid input, description is requested");
			}

			String severity = ChangeActionJsonUtil.getStringFromInputJsonObject(receivingChangeActionCreate, "severity");
			String strCompletionDate = ChangeActionJsonUtil.getStringFromInputJsonObject(receivingChangeActionCreate, "scheduledCompletionDate");
			Map<String, String> inputList = new HashMap<>();
			inputList.put(PropertyUtil.getSchemaProperty(context, "attribute_Synopsis"), title);
			inputList.put("description", description);
			if (severity != null && !severity.isEmpty()) {
				inputList.put(PropertyUtil.getSchemaProperty(context, "attribute_Severity"), severity);

			}
			if (strCompletionDate != null && !strCompletionDate.isEmpty()) {
				Date completionDate = new SimpleDateFormat("yyyy-MM-dd").parse(strCompletionDate);
				String strcompletionDateConvertedWRTLocale = DateFormatUtil.formatDate(context, completionDate);
				inputList.put(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedCompletionDate"), strcompletionDateConvertedWRTLocale);
			}
			receivingChangeAction = (ChangeAction) ChangeActionFactoryForServices.getServices(context).CreateChangeAction(context, caType, null, null,
					inputList);
		}


		JsonArray pidsArray = ChangeActionJsonUtil.getArrayFromInputJsonObject(rootObject, "idsToFlowdown");
		List<String> objectsToFlowdown = new ArrayList<>();

		// A missing idsToFlowdown array runs the flowdown with an empty list instead of failing.
		if (pidsArray != null) {
			for (int i = 0; i < pidsArray.size(); i++) {
				String anObjectToFlowdown = unmarshallPid(pidsArray.getString(i));
				_log.trace("anObjectToFlowdown : {}", anObjectToFlowdown);
				objectsToFlowdown.add(anObjectToFlowdown);
			}
		}
		// The comment argument is always empty for flowdown; the input carries no comment field.
		FlowdownFactory.getChangeFlowdownServices().performFlowdown(context, objectsToFlowdown, originChangeAction, receivingChangeAction, "");

		ChangeActionJsonObject returnValue = new ChangeActionJsonObject();
		returnValue.add("status", "success");

		// Only the attributes and proposed facets are rendered, matching what the flowdown
		// changes.
		ChangeActionFacets refFacets = new ChangeActionFacets();
		refFacets.proposed = true;
		refFacets.attributes = true;


		returnValue.addStringAsObject("receivingChangeAction", changeActionToJson(context, receivingChangeAction, refFacets));

		_log.trace("end flowdown");

		return returnValue.toString();
	}

	/**
	 * Retrieves status for each element qualified from origin ChangeAction to target ChangeAciton
	 *
	 * @param context
	 *            user context
	 * @param jsonInputData
	 *            contains source ChangeAction id and target ChangeAction id
	 * @return JSON response
	 * @throws Exception
	 */
	public static String getFlowdownStatus(Context context, String jsonInputData) throws Exception {
		_log.trace("start getFlowdownStatus");

		JsonObject rootObject = getJsonObjectFromInputString(jsonInputData);
		String stringId = ChangeActionJsonUtil.getStringFromInputJsonObject(rootObject, "originChangeActionId");
		stringId = unmarshallPid(stringId);

		_log.trace("originChangeActionId : {}", stringId);

		ChangeAction originChangeAction = ChangeActionServices.getChangeAction(context, stringId);

		stringId = ChangeActionJsonUtil.getStringFromInputJsonObject(rootObject, "receivingChangeActionId");
		// Here the receiving id is required; there is no fallback that creates a ChangeAction,
		// unlike transfer and flowdown.
		stringId = unmarshallPid(stringId);

		_log.trace("receivingChangeActionId : {}", stringId);

		ChangeAction receivingChangeAction = ChangeActionServices.getChangeAction(context, stringId);

		Map<IBusinessObjectOrRelationshipObject, String> result = FlowdownFactory.getChangeFlowdownServices().getFlowdownStatuses(context,
				originChangeAction, receivingChangeAction);


		List<String> objectList = new ArrayList<>();
		List<String> relsList = new ArrayList<>();
		Map<String, IBusinessObjectOrRelationshipObject> candidates = new HashMap<>();

		for (Map.Entry<IBusinessObjectOrRelationshipObject, String> entry : result.entrySet()) {
			IBusinessObjectOrRelationshipObject obj = entry.getKey();
			// Only business objects and relationships are collected; a key with neither argument
			// is skipped here but still gets a result entry below, with only its status and no
			// candidate. The relationship branch checks objectList, not relsList, so a
			// relationship id repeated across keys is added to relsList again, while candidates
			// keeps one entry per id.
			if (obj.getArgumentAsBusinessObject() != null && !objectList.contains(obj.getId())) {
				objectList.add(obj.getId());
				candidates.put(obj.getId(), obj);
			} else if (obj.getArgumentAsRelationship() != null && !objectList.contains(obj.getId())) {
				relsList.add(obj.getId());
				candidates.put(obj.getId(), obj);
			}
		}

		// Relationship data is fetched before business object data because objectList is passed
		// along and may be extended with the relationship ends, so the object lookup on the next
		// line also covers them.
		Map<String, RelationshipWithSelect> relsData = retrieveRelationshipsData(context, relsList, objectList);

		Map<String, BusinessObjectWithSelect> objectsData = retrieveBusinessObjectsData(context, objectList);
		ChangeActionJsonObject returnValue = new ChangeActionJsonObject();

		ChangeActionJsonArray resultAsJsonArray = new ChangeActionJsonArray();

		// The map is walked a second time so each original entry, status included, yields exactly
		// one array element, even where its id was already seen in the first pass.
		for (Map.Entry<IBusinessObjectOrRelationshipObject, String> entry : result.entrySet()) {
			ChangeActionJsonObject candidate = new ChangeActionJsonObject();
			IBusinessObjectOrRelationshipObject obj = entry.getKey();
			if (obj.getArgumentAsBusinessObject() != null) {
				ChangeActionJsonObject symbolicObject = buildJsonFromBusinessObject(context, obj.getId(), objectsData, candidates);
				candidate.add("candidate", symbolicObject);
			} else if (obj.getArgumentAsRelationship() != null) {
				ChangeActionJsonObject symbolicObject = buildJsonFromRelationship(context, obj.getId(), relsData, objectsData, candidates);
				candidate.add("candidate", symbolicObject);
			}
			// Every entry reports a status, whether or not a candidate description was built for
			// it.
			candidate.add("candidatestatus", entry.getValue());

			resultAsJsonArray.add(candidate);
		}

		returnValue.add("flowdownCandidatesAndStatuses", resultAsJsonArray);
		_log.trace("end getFlowdownStatus");

		return returnValue.toString();
	}
}
