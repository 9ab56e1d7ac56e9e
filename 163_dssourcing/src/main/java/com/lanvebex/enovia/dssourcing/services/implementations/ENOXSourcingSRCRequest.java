package com.lanvebex.enovia.dssourcing.services.implementations;

import com.lanvebex.dssourcing.common.SourcingNotificationUtil;
import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.services.implementations.ENOXSourcingCommonBaseImpl;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.dssourcing.partrequest.interfaces.ENOXSourcingRequestInt;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.calnera.apps.domain.util.FrameworkException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The sourcing requests: their listing, details, creation, change and deletion, the items and documents connected
 * to them, and the steps of their lifecycle (close, clarification). Each request type may have its own
 * implementation (ENOXSourcing plus the type name, see ENOXSourcingRequestFactory) that names the type, policies
 * and relationships it uses; this one serves the general request type and all that the types share.
 */
public class ENOXSourcingSRCRequest extends ENOXSourcingCommonBaseImpl implements ENOXSourcingRequestInt {
	private static final XLogger _log = XLoggerFactory.getXLogger(ENOXSourcingSRCRequest.class);
	private static final String ID = "id";
	private static final String RELID = "relid";
	private static final String PHYSICALID = "physicalid";
	private static final String STATUS = "status";
	private static final String ATTRIBUTE_COMMENTS = "Comments";
	private static final String RELATIVE_PATH = "/v1/modeler/dssourcing/sourcingrequests/";
	/**
	 * The relationship map names each relationship "<name>Rel"; the payload gives the ids to connect through it,
	 * comma separated, under "<name>Id" (for example "requestTemplateRel" and "requestTemplateId").
	 */
	private static final String REL_SUFFIX = "Rel";
	private static final String ID_SUFFIX = "Id";

	private final ENOXSourcingSRCRequestTemplate requestTemplate = new ENOXSourcingSRCRequestTemplate();
	private final ENOXComponentRequestAccessHelper accessHelper = new ENOXComponentRequestAccessHelper();

	@Override
	public List<Dataobject> getAll(Context context, ServiceParameters serviceParameters) throws FoundationException {
		return getAll(context, serviceParameters, ENOComponentSourcingConstants.TYPE_SRCREQUEST,
				Arrays.asList(ENOComponentSourcingConstants.POLICY_SRC_REQUEST,
						ENOComponentSourcingConstants.POLICY_SRC_REQUEST_NEEDS_CLARIFICATION));
	}

	/**
	 * The requests of the type under one of the policies, paged and sorted by the $top, $skip and $sort arguments.
	 */
	public List<Dataobject> getAll(Context context, ServiceParameters serviceParameters, String type, List<String> policies)
			throws FoundationException {
		try {
			List<Selectable> selects = serviceParameters.getSelects();
			ArgMap args = serviceParameters.getServiceArgs();
			QueryData queryData = new QueryData();
			queryData.setTypePattern(getHelper().substituteMacro(type, args));
			StringBuilder whereExp = new StringBuilder();
			// The policies are joined with OR, for example "policy=='A' || policy=='B'"; an empty
			// list gives an empty where expression.
			for (String policy : policies) {
				if (whereExp.length() > 0) {
					whereExp.append(" || ");
				}
				whereExp.append("policy=='").append(policy).append("'");
			}
			queryData.setWhereExpression(whereExp.toString());

			List<Dataobject> requests = ObjectUtil.query(context, queryData, selects).getDataobjects();
			// Paging and sorting run on the full query result, so each call still reads every
			// matching request first.
			requests = getHelper().getFilteredData(requests, args.get("$top"), args.get("$skip"),
					args.get("$sort"));
			// Source and path are set only on the requests of the returned page.
			for (Dataobject request : requests) {
				setSourceAndPath(request);
			}
			Datacollection requestCollection = new Datacollection();
			requestCollection.getDataobjects().addAll(requests);
			getHelper().appendChildObjectDetails(context, requestCollection, selects);
			return requestCollection.getDataobjects();
		} catch (Exception e) {
			_log.catching(e);
			throw new FoundationException(getApiHelper().getMessage(context, "emxXSourcing.Error.Error_Retriving"));
		}
	}

	@Override
	public List<Dataobject> getInfo(Context context, ServiceParameters serviceParameters) throws FoundationException {
		List<Dataobject> requests = new ArrayList<>();
		try {
			String objectId = getObjectId(serviceParameters);
			List<Selectable> selects = serviceParameters.getSelects();
			Dataobject request = getHelper().print(context, objectId, selects);
			setSourceAndPath(request);
			// A print without data elements skips the owner's full name but still collects the
			// child objects.
			if (request.getDataelements() != null) {
				getHelper().updateOwnerWithFullName(context, request.getDataelements());
			}
			request.getChildren().addAll(getHelper().getChildObjectDetails(context, request, selects));
			requests.add(request);
		} catch (Exception e) {
			_log.catching(e);
			throw new FoundationException(getApiHelper().getMessage(context, "emxXSourcing.Error.Error_Retriving"));
		}
		return requests;
	}

	@Override
	public List<Dataobject> create(Context context, ServiceParameters serviceParameters, Map<String, String> createParameters)
			throws FoundationException, MatrixException {
		Map<String, String> symbolicRelMap = getRequestRelationships();
		symbolicRelMap.put(ENOComponentSourcingConstants.KEY_TYPE, ENOComponentSourcingConstants.TYPE_SRCREQUEST);
		return create(context, serviceParameters, symbolicRelMap, createParameters);
	}

	/**
	 * Creates the first request of the payload that is to be created and has no id yet (the caller sets the id of
	 * each one it created): of the type the map names, under the policy of its request template's category, with the
	 * attributes given, connected through the map's relationships to the ids of the payload, and assigned as the
	 * payload says or else as its request template is.
	 */
	public List<Dataobject> create(Context context, ServiceParameters serviceParameters, Map<String, String> symbolicRelMap,
			Map<String, String> createParameters) throws FoundationException, MatrixException {
		// Only the first object that is to be created and still has no id is taken; the payload's
		// other objects are left to the caller.
		Dataobject dataobject = null;
		for (Dataobject candidate : serviceParameters.getDatacollection().getDataobjects()) {
			if (UpdateActions.CREATE.equals(candidate.getUpdateAction()) && UIUtil.isNullOrEmpty(candidate.getId())) {
				dataobject = candidate;
				break;
			}
		}
		if (dataobject == null) {
			throw new FoundationException(getApiHelper().getMessage(context, "emxXSourcing.Error.Invalid.Payloadtype"));
		}
		String type = symbolicRelMap.get(ENOComponentSourcingConstants.KEY_TYPE);
		String requestTemplateId = DataelementMapAdapter.getDataelementValue(dataobject,
				ENOComponentSourcingConstants.KEY_REQUEST_TEMPLATE_ID);
		// An empty template id gives an empty category here, so the policy then comes from the
		// category mapping's handling of an empty value.
		String requestCategory = getSelectValue(context, requestTemplateId,
				"attribute[" + ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_CATEGORY + "]");
		String policy = getPolicyForSRCRequestByRequestCategory(requestCategory);
		// The revision sequence belongs to the policy, so the policy must be known before the
		// revision is asked for.
		String revision = getHelper().getRevisionSequence(context, policy);
		String name = DataelementMapAdapter.getDataelementValue(dataobject, ENOComponentSourcingConstants.KEY_NAME);
		if (UIUtil.isNullOrEmpty(name)) {
			name = getHelper().getAutoName(context, type, policy, context.getVault().getName());
		}
		String requestId = getHelper().createObject(context, type, policy, name, revision, createParameters);
		// The category's interface carries the attributes the category adds to its requests.
		if (UIUtil.isNotNullAndNotEmpty(requestCategory)) {
			getHelper().addInterface(context, requestId, requestCategory);
		}
		// The object is new and has nothing connected yet, so nothing is replaced here; the
		// payload's assignee, if any, is connected now.
		connectRelated(context, requestId, dataobject, symbolicRelMap, false);
		// The template's assignee is used only when the payload names none, so a payload assignee
		// is never overwritten.
		if (UIUtil.isNullOrEmpty(DataelementMapAdapter.getDataelementValue(dataobject, getApiHelper().getAssignee()))) {
			String templateAssigneeId = getSelectValue(context, requestTemplateId,
					"from[" + ENOComponentSourcingConstants.REL_SRC_REQUEST_ASSIGNEE + "].to.physicalid");
			if (UIUtil.isNotNullAndNotEmpty(templateAssigneeId)) {
				requestTemplate.updateAssignee(context, requestId, templateAssigneeId);
			}
		}
		// Only the new id is returned; the caller reads the details separately.
		List<Dataobject> created = new ArrayList<>();
		Dataobject request = new Dataobject();
		request.setId(requestId);
		created.add(request);
		return created;
	}

	@Override
	public Dataobject update(Context context, ServiceParameters serviceParameters, Map<String, String> updateParameters)
			throws FoundationException, MatrixException {
		return update(context, serviceParameters, getRequestRelationships(), updateParameters);
	}

	/**
	 * Changes the request the payload (or the "id" argument) names: its attributes, and the connections of the map's
	 * relationships and of the assignee that the payload gives anew. Only whom the access check lets through may.
	 */
	public Dataobject update(Context context, ServiceParameters serviceParameters, Map<String, String> symbolicRelMap,
			Map<String, String> updateParameters) throws FoundationException, MatrixException {
		String objectId = getObjectId(serviceParameters);
		if (UIUtil.isNullOrEmpty(objectId)) {
			throw new FoundationException(getApiHelper().getMessage(context, "emxXSourcing.Error.Error_ContextId"));
		}
		// Update passes an empty action to the access check, while delete passes "delete".
		checkAccess(context, objectId, "");
		ObjectEditUtil.modify(context, objectId, updateParameters, false);
		connectRelated(context, objectId, serviceParameters.getDatacollection().getDataobjects().get(0), symbolicRelMap, true);
		Dataobject request = new Dataobject();
		request.setId(objectId);
		return request;
	}

	/** Deletes the request, when the access check lets the user (only component requests pass it). */
	@Override
	public void delete(Context context, Dataobject data) throws FoundationException {
		checkAccess(context, data.getId(), "delete");
		getApiHelper().deleteObject(context, data.getId(), ENOComponentSourcingConstants.TYPE_COMPONENT_REQUEST);
	}

	/** The documents connected to the request through the relationships of the pattern. */
	public Datacollection getPartRequestDocs(Context context, String objectId, List<Selectable> selects, String relationshipPattern)
			throws FoundationException, IOException {
		Datacollection documents = getHelper().getRelatedObjects(context, objectId, "*", relationshipPattern, false, true, selects);
		getApiHelper().appendServiceInfo(context, getApiHelper().getDocumentType(), documents.getDataobjects());
		return documents;
	}

	/** Connects each document of the payload to its parent request as a reference document. */
	public Dataobject updatePartRequestDocuments(Context context, ServiceParameters serviceParameters)
			throws FoundationException, MatrixException {
		return connectItems(context, serviceParameters, getApiHelper().getRelReferenceDocument());
	}

	/** Disconnects each document of the payload from its parent request, as reference or specification document. */
	public Dataobject disconnectPartRequestDocuments(Context context, ServiceParameters serviceParameters)
			throws FoundationException, MatrixException {
		return disconnectItems(context, serviceParameters,
				ENOComponentSourcingConstants.REL_REFERENCE_DOCUMENT + "," + ENOComponentSourcingConstants.REL_SPECIFICATION_DOCUMENT);
	}

	/** The input items of the request, of whichever request type. */
	public Datacollection getInputItems(Context context, String objectId, List<Selectable> selects) throws FoundationException, IOException {
		return getHelper().getRelatedObjects(context, objectId, "*",
				ENOComponentSourcingConstants.REL_SRC_INPUT_ITEMS + "," + ENOComponentSourcingConstants.REL_SRC_CR_INPUT_ITEMS, false, true,
				selects);
	}

	public Dataobject updateInputItems(Context context, ServiceParameters serviceParameters) throws FoundationException {
		return updateInputItems(context, serviceParameters, ENOComponentSourcingConstants.REL_SRC_INPUT_ITEMS);
	}

	public Dataobject updateInputItems(Context context, ServiceParameters serviceParameters, String relationship) throws FoundationException {
		return connectItems(context, serviceParameters, relationship);
	}

	public Dataobject disconnectInputItems(Context context, ServiceParameters serviceParameters) throws FoundationException {
		return disconnectInputItems(context, serviceParameters, ENOComponentSourcingConstants.REL_SRC_INPUT_ITEMS);
	}

	public Dataobject disconnectInputItems(Context context, ServiceParameters serviceParameters, String relationship)
			throws FoundationException {
		return disconnectItems(context, serviceParameters, relationship);
	}

	/** The answer items of the request, of whichever request type. */
	public Datacollection getAnswerItems(Context context, String objectId, List<Selectable> selects) throws FoundationException, IOException {
		return getHelper().getRelatedObjects(context, objectId, "*",
				ENOComponentSourcingConstants.REL_SRC_ANSWER_ITEMS + "," + ENOComponentSourcingConstants.REL_SRC_CR_ANSWER_ITEMS, false, true,
				selects);
	}

	public Dataobject updateAnswerItems(Context context, ServiceParameters serviceParameters) throws FoundationException {
		return updateAnswerItems(context, serviceParameters, ENOComponentSourcingConstants.REL_SRC_ANSWER_ITEMS);
	}

	public Dataobject updateAnswerItems(Context context, ServiceParameters serviceParameters, String relationship) throws FoundationException {
		return connectItems(context, serviceParameters, relationship);
	}

	public Dataobject disconnectAnswerItems(Context context, ServiceParameters serviceParameters) throws FoundationException {
		return disconnectAnswerItems(context, serviceParameters, ENOComponentSourcingConstants.REL_SRC_ANSWER_ITEMS);
	}

	public Dataobject disconnectAnswerItems(Context context, ServiceParameters serviceParameters, String relationship)
			throws FoundationException {
		return disconnectItems(context, serviceParameters, relationship);
	}

	/** The in-process items of the request, of whichever request type. */
	public Datacollection getInProcessItems(Context context, String objectId, List<Selectable> selects)
			throws FoundationException, IOException {
		return getHelper().getRelatedObjects(context, objectId, "*",
				ENOComponentSourcingConstants.REL_SRC_IN_PROCESS_ITEMS + "," + ENOComponentSourcingConstants.REL_SRC_CR_INPROCESSITEMS, false,
				true, selects);
	}

	public Dataobject updateInProcessItems(Context context, ServiceParameters serviceParameters) throws FoundationException {
		return updateInProcessItems(context, serviceParameters, ENOComponentSourcingConstants.REL_SRC_IN_PROCESS_ITEMS);
	}

	public Dataobject updateInProcessItems(Context context, ServiceParameters serviceParameters, String relationship)
			throws FoundationException {
		return connectItems(context, serviceParameters, relationship);
	}

	public Dataobject disconnectInProcessItems(Context context, ServiceParameters serviceParameters) throws FoundationException {
		return disconnectInProcessItems(context, serviceParameters, ENOComponentSourcingConstants.REL_SRC_IN_PROCESS_ITEMS);
	}

	public Dataobject disconnectInProcessItems(Context context, ServiceParameters serviceParameters, String relationship)
			throws FoundationException {
		return disconnectItems(context, serviceParameters, relationship);
	}

	/**
	 * The request with the attributes of its interfaces as children, but those of the interfaces the exclude list
	 * (comma separated) names.
	 */
	public Datacollection getInterfaceDetails(Context context, String objectId, List<Selectable> selects, String exclude)
			throws FoundationException, MatrixException {
		StringList excluded = UIUtil.split(exclude, ",");
		StringList interfaces = new StringList();
		// The interfaces are dumped as one string separated by "|", for example "A|B|C"; with an
		// exclude list of "B" this keeps A and C.
		String interfaceNames = MqlUtil.mqlCommand(context, "print bus $1 select interface dump $2", objectId, "|");
		for (String interfaceName : UIUtil.split(interfaceNames, "|")) {
			// The exclude match is exact, and empty names from the dump are skipped.
			if (UIUtil.isNotNullAndNotEmpty(interfaceName) && !excluded.contains(interfaceName)) {
				interfaces.add(interfaceName);
			}
		}
		Dataobject request = getHelper().print(context, objectId, selects);
		Datacollection interfaceDetails = new Datacollection();
		interfaceDetails.getDataobjects().addAll(getHelper().getInterfaceDetails(context, request, interfaces));
		return interfaceDetails;
	}

	/**
	 * Closes the request with the status of the payload (approved, rejected, cancelled): the status and the state
	 * it was taken in are kept on the request, which goes on to its next state; the requester and assignee are told.
	 */
	public Dataobject closeComponentRequest(Context context, ServiceParameters serviceParameters)
			throws FoundationException, FrameworkException {
		String requestId = getObjectId(serviceParameters);
		String status = DataelementMapAdapter.getDataelementValue(serviceParameters.getDatacollection().getDataobjects().get(0), STATUS);
		// A request id or status that is missing is refused as a user error before anything
		// changes.
		if (UIUtil.isNullOrEmpty(requestId) || UIUtil.isNullOrEmpty(status)) {
			throw new FoundationUserException(getApiHelper().getMessage(context, "emxXSourcing.Error.Invalid.Payloadtype"));
		}
		// The state is read before the promotion, so both the stored previous state and the
		// notification refer to the state the request was closed in.
		String currentState = getCurrentState(context, requestId);
		Map<String, String> attributes = new HashMap<>();
		attributes.put(ENOComponentSourcingConstants.ATTRIBUTE_REQUEST_COMPLETION_STATUS, status);
		attributes.put(ENOComponentSourcingConstants.ATTRIBUTE_REQUEST_COMPLETION_PREVIOUS_STATE, currentState);
		// The attributes are written before the promotion, so whatever runs on the promotion
		// already sees the completion status.
		getHelper().setAttributeValues(context, requestId, attributes);
		getApiHelper().executePromote(context, false, requestId);
		SourcingNotificationUtil.notifyOnStatusChange(context, requestId, status, currentState, true);
		Dataobject request = new Dataobject();
		request.setId(requestId);
		return request;
	}

	/**
	 * Returns the request to its requester for clarification, with the comments: it goes under the needs
	 * clarification policy, and keeps the state it was in, to go back there once the clarification is submitted.
	 */
	public void returnRequestForClarification(Context context, String requestId, String comments)
			throws FoundationException, FrameworkException {
		// The state is read before the policy changes, because the state is stored here and
		// submitRequestClarification moves the request back to it.
		String currentState = getCurrentState(context, requestId);
		Map<String, String> attributes = new HashMap<>();
		attributes.put(ENOComponentSourcingConstants.ATTRIBUTE_REQUEST_COMPLETION_STATUS,
				ENOComponentSourcingConstants.COMPONENET_REQUEST_STATUS_PENDING_CLARIFICATION);
		attributes.put(ENOComponentSourcingConstants.ATTRIBUTE_REQUEST_COMPLETION_PREVIOUS_STATE, currentState);
		// A missing comment is written as an empty value, so comments from an earlier return do
		// not remain.
		attributes.put(ATTRIBUTE_COMMENTS, UIUtil.isNullOrEmpty(comments) ? "" : comments);
		getHelper().setAttributeValues(context, requestId, attributes);
		// The requester is told only after the policy change has succeeded; if it fails, the
		// attributes have been written but no one is notified.
		MqlUtil.mqlCommand(context, "modify bus $1 policy $2", requestId,
				ENOComponentSourcingConstants.POLICY_SRC_REQUEST_NEEDS_CLARIFICATION);
		SourcingNotificationUtil.notifyRequester(context, requestId,
				ENOComponentSourcingConstants.POLICY_STATE_REQUEST_NEEDS_CLARIFICATION, true, false);
	}

	/**
	 * The requester submits the clarification: the request goes back under the policy of its category, in the state
	 * it was returned from, and its assignee is told.
	 */
	public void submitRequestClarification(Context context, String requestId)
			throws FoundationException, FrameworkException, MatrixException {
		List<Selectable> selects = new ArrayList<>(2);
		selects.add(new Select(ENOComponentSourcingConstants.KEY_REQUEST_CATEGORY,
				"attribute[" + ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_CATEGORY + "]", ExpressionType.BUS, null, false));
		// The previous state is read under the STATUS label, which is only a key within this
		// print.
		selects.add(new Select(STATUS, "attribute[" + ENOComponentSourcingConstants.ATTRIBUTE_REQUEST_COMPLETION_PREVIOUS_STATE + "]",
				ExpressionType.BUS, null, false));
		Dataobject request = getHelper().print(context, requestId, selects);
		String policy = getPolicyForSRCRequestByRequestCategory(
				DataelementMapAdapter.getDataelementValue(request, ENOComponentSourcingConstants.KEY_REQUEST_CATEGORY));
		String previousState = DataelementMapAdapter.getDataelementValue(request, STATUS);
		// The policy goes back first, because the state set next has to be one of that policy's
		// states.
		MqlUtil.mqlCommand(context, "modify bus $1 policy $2", requestId, policy);
		// Without a stored previous state, the request stays in whatever state the policy change
		// leaves it.
		if (UIUtil.isNotNullAndNotEmpty(previousState)) {
			MqlUtil.mqlCommand(context, "modify bus $1 current $2", requestId, previousState);
		}
		Map<String, String> attributes = new HashMap<>();
		// The pending clarification status is cleared so the request no longer counts as waiting
		// on its requester.
		attributes.put(ENOComponentSourcingConstants.ATTRIBUTE_REQUEST_COMPLETION_STATUS, "");
		getHelper().setAttributeValues(context, requestId, attributes);
		SourcingNotificationUtil.notifyAsignee(context, requestId, false);
	}

	/** Whether the request's assignee is the context user. */
	public boolean isCtxUserRequestAssignee(Context context, String assignee) throws FoundationException {
		// The assignee is compared with the context user's name, ignoring case; an empty assignee
		// is never the user.
		return UIUtil.isNotNullAndNotEmpty(assignee) && assignee.equalsIgnoreCase(context.getUser());
	}

	/** The route template that the request's template names for the request's current state ("" for none). */
	public String getRouteTemplateId(Context context, String requestId) throws FoundationException {
		String requestTemplateId = getSelectValue(context, requestId,
				"from[" + ENOComponentSourcingConstants.REL_SRC_REQUEST_TEMPLATE + "].to.physicalid");
		if (UIUtil.isNullOrEmpty(requestTemplateId)) {
			return "";
		}
		Map<String, Map<String, String>> routeTemplates = requestTemplate.getConnectedRouteTemplates(context, requestTemplateId);
		// The template's route templates are keyed by state name, so a state with no route
		// template gives "".
		Map<String, String> routeTemplate = routeTemplates.get(getCurrentState(context, requestId));
		return routeTemplate == null ? "" : routeTemplate.get(ID);
	}

	/** The policy of the requests of the category (the setting's mapping; the request policy where it names none). */
	public String getPolicyForSRCRequestByRequestCategory(String requestCategory) throws FoundationException {
		try {
			return requestTemplate.getPolicyForSRCRequestByRequestCategory(requestCategory);
		} catch (MatrixException e) {
			// Only the message of the database error is kept.
			throw new FoundationException(e.getMessage());
		}
	}

	/** The relationships a request has, by their names in the payload. */
	private Map<String, String> getRequestRelationships() {
		Map<String, String> symbolicRelMap = new LinkedHashMap<>();
		symbolicRelMap.put("requestTemplateRel", ENOComponentSourcingConstants.SYMBOLIC_RELATIONSHIP_SRCREQUESTTEMPLATE);
		symbolicRelMap.put("inputItemsRel", ENOComponentSourcingConstants.REL_SRC_INPUT_ITEMS);
		symbolicRelMap.put("answerItemsRel", ENOComponentSourcingConstants.REL_SRC_ANSWER_ITEMS);
		symbolicRelMap.put("inProcessItemsRel", ENOComponentSourcingConstants.REL_SRC_IN_PROCESS_ITEMS);
		symbolicRelMap.put("projectContextRel", ENOComponentSourcingConstants.REL_SRC_PROJECT_CONTEXT);
		symbolicRelMap.put("productContextRel", ENOComponentSourcingConstants.REL_SRC_PRODUCT_CONTEXT);
		symbolicRelMap.put("plantContextRel", ENOComponentSourcingConstants.REL_SRC_PLANT_CONTEXT);
		symbolicRelMap.put("componentClassificationRel", ENOComponentSourcingConstants.REL_SRCCOMPONENTCLASSIFICATION);
		return symbolicRelMap;
	}

	/**
	 * Connects the request to the ids the payload gives for each relationship of the map, and to the assignee it
	 * names; when replacing, what was connected through a relationship the payload names goes first.
	 */
	private void connectRelated(Context context, String requestId, Dataobject dataobject, Map<String, String> symbolicRelMap,
			boolean replace) throws FoundationException {
		DataelementMap dataelements = dataobject.getDataelements();
		if (dataelements == null) {
			return;
		}
		for (Map.Entry<String, String> relationship : symbolicRelMap.entrySet()) {
			String relKey = relationship.getKey();
			// Keys without the suffix, such as the type that create adds to the same map, are not
			// relationships and are passed over.
			if (!relKey.endsWith(REL_SUFFIX)) {
				continue;
			}
			// The id key is the relationship key with its suffix swapped, for example
			// "inputItemsRel" gives "inputItemsId".
			String idKey = relKey.substring(0, relKey.length() - REL_SUFFIX.length()) + ID_SUFFIX;
			// A relationship the payload does not mention is left as it is; this is what keeps an
			// update from clearing it.
			if (!dataelements.containsKey(idKey)) {
				continue;
			}
			// When replacing, everything connected through the relationship is removed first, so a
			// present but empty id list clears the relationship.
			if (replace) {
				for (Dataobject connected : getConnected(context, requestId, relationship.getValue()).getDataobjects()) {
					getHelper().disconnect(context, connected.getRelId());
				}
			}
			// The ids are comma separated and trimmed, so "a, b" connects "a" and "b"; empty
			// pieces, such as those from a trailing comma, are skipped.
			for (String id : UIUtil.split((String) dataelements.get(idKey), ",")) {
				if (UIUtil.isNotNullAndNotEmpty(id)) {
					getHelper().connect(context, requestId, id.trim(), relationship.getValue(), null);
				}
			}
		}
		String assignee = (String) dataelements.get(getApiHelper().getAssignee());
		if (UIUtil.isNotNullAndNotEmpty(assignee)) {
			String assigneeId = requestTemplate.getAssigneeId(context, assignee);
			// On update the connected assignee is swapped for the new one; on create, where none
			// is connected yet, the assignee is added.
			if (replace) {
				requestTemplate.disconnectAndConnectAssignee(context, requestTemplate.getConnectedAssignee(context, requestId), requestId,
						assigneeId, null);
			} else {
				requestTemplate.updateAssignee(context, requestId, assigneeId);
			}
		}
	}

	/** Connects each object of the payload to its parent request through the relationship, unless it is already. */
	private Dataobject connectItems(Context context, ServiceParameters serviceParameters, String relationship) throws FoundationException {
		Dataobject request = new Dataobject();
		for (Dataobject item : serviceParameters.getDatacollection().getDataobjects()) {
			String requestId = item.getParent().getId();
			boolean connected = false;
			// The connections are read again for every item, so an id that appears twice in the
			// payload is still connected only once.
			for (Dataobject related : getConnected(context, requestId, relationship).getDataobjects()) {
				connected |= item.getId().equals(related.getId());
			}
			if (!connected) {
				getHelper().connect(context, requestId, item.getId(), relationship, null);
			}
			// The returned object carries the parent id of the last item; an empty payload gives
			// an object without an id.
			request.setId(requestId);
		}
		return request;
	}

	/** Disconnects each object of the payload from its parent request, through whichever relationship of the pattern joins them. */
	private Dataobject disconnectItems(Context context, ServiceParameters serviceParameters, String relationshipPattern)
			throws FoundationException {
		Dataobject request = new Dataobject();
		for (Dataobject item : serviceParameters.getDatacollection().getDataobjects()) {
			String requestId = item.getParent().getId();
			// Every connection to the item through any relationship of the pattern is removed, so
			// a document joined both as reference and as specification loses both.
			for (Dataobject related : getConnected(context, requestId, relationshipPattern).getDataobjects()) {
				if (item.getId().equals(related.getId())) {
					getHelper().disconnect(context, related.getRelId());
				}
			}
			request.setId(requestId);
		}
		return request;
	}

	/** The objects the request connects to through the relationships of the pattern, with their connection ids. */
	private Datacollection getConnected(Context context, String requestId, String relationshipPattern) throws FoundationException {
		List<Selectable> selects = new ArrayList<>(2);
		// Both selects read physicalid, one on the object and one on the connection, so each
		// result carries the object's id and the id of the connection to disconnect.
		selects.add(new Select(ID, PHYSICALID, ExpressionType.BUS, null, false));
		selects.add(new Select(RELID, PHYSICALID, ExpressionType.REL, null, false));
		return getHelper().getRelatedObjects(context, requestId, "*", relationshipPattern, false, true, selects);
	}

	/** Refuses the action when the access check of the requests does. */
	private void checkAccess(Context context, String requestId, String action) throws FoundationException {
		String refusal = accessHelper.validateAccess(context, requestId, action);
		if (UIUtil.isNotNullAndNotEmpty(refusal)) {
			throw new FoundationUserException(refusal);
		}
	}

	private String getCurrentState(Context context, String requestId) throws FoundationException {
		List<Selectable> selects = new ArrayList<>(1);
		selects.add(new Select(ENOComponentSourcingConstants.SELECT_CURRENT, "current", ExpressionType.BUS, null, false));
		return DataelementMapAdapter.getDataelementValue(getHelper().print(context, requestId, selects),
				ENOComponentSourcingConstants.SELECT_CURRENT);
	}

	/** The value of the select on the object ("" without an object). */
	private String getSelectValue(Context context, String objectId, String expression) throws FoundationException {
		if (UIUtil.isNullOrEmpty(objectId)) {
			return "";
		}
		List<Selectable> selects = new ArrayList<>(1);
		selects.add(new Select("value", expression, ExpressionType.BUS, null, false));
		String value = DataelementMapAdapter.getDataelementValue(getHelper().print(context, objectId, selects), "value");
		// A select that yields nothing gives "" instead of null, as an empty object id does, so
		// callers only need to check for empty.
		return value == null ? "" : value;
	}

	/** The id of the payload's first object, else the "id" argument. */
	private String getObjectId(ServiceParameters serviceParameters) {
		List<Dataobject> dataobjects = serviceParameters.getDatacollection().getDataobjects();
		// An empty payload or a payload object without an id falls back to the "id" argument,
		// which may also be absent and give null.
		String objectId = dataobjects.isEmpty() ? null : dataobjects.get(0).getId();
		if (UIUtil.isNullOrEmpty(objectId)) {
			objectId = serviceParameters.getServiceArgs().get(ID);
		}
		return objectId;
	}

	/** The service the request comes from, where it names none, and its path in this service. */
	private void setSourceAndPath(Dataobject request) throws IOException {
		DataelementMap dataelements = request.getDataelements();
		if (dataelements != null) {
			// A source the request already names is kept; only a missing one is filled in with
			// this service.
			if (UIUtil.isNullOrEmpty((String) dataelements.get("source"))) {
				dataelements.put("source", getApiHelper().getServiceName());
			}
			// The path is the service path followed by the request id, for example RELATIVE_PATH +
			// "1234" for id "1234".
			dataelements.put("relativePath", RELATIVE_PATH + request.getId());
		}
	}
}
