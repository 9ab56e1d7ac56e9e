/*
 * Implements the sourcing request template service: reading one or many templates, creating them
 * from a payload, updating attributes, classifications and assignee, linking workflow templates
 * per request state, deleting and revising. Reads go through getHelper().print or
 * ObjectUtil.query, and each result then gets a default source and a relativePath before its
 * children are attached. Writes first read what is already connected, gathered by the getConnected
 * methods into small maps of ID and RELID values. They then disconnect and reconnect only the
 * links that differ from the payload. The headers map passed into create and update carries
 * attribute values; validateRequestCategoryAndSourceType and ObjectEditUtil.modify read it, and
 * create also writes the resolved source into it.
 */
package com.lanvebex.enovia.dssourcing.services.implementations;

import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.common.util.XSourcingResourceBundle;
import com.lanvebex.dssourcing.services.implementations.ENOXSourcingCommonBaseImpl;
import com.lanvebex.dssourcing.services.type.TypeHierarchyImpl;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.dssourcing.proxy.ProxyServices;
import com.lanvebex.enovia.dssourcing.requesttemplate.interfaces.ENOXSourcingRequestTemplateInt;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.calnera.apps.domain.util.FrameworkUtil;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Database work is delegated to the getHelper() and getApiHelper() accessors of the base class, so
 * each method gets everything it needs through its parameters.
 */
public class ENOXSourcingSRCRequestTemplate extends ENOXSourcingCommonBaseImpl
		implements ENOXSourcingRequestTemplateInt {
	private static final XLogger _log = XLoggerFactory.getXLogger(ENOXSourcingSRCRequestTemplate.class);
	/**
	 * MQL template whose $1, $2 and $3 placeholders are filled from the args array in
	 * validateRequestCategoryAndSourceType, in order: interface name, select expression and dump
	 * separator.
	 */
	private static final String PRINT_INTERFACE_$1_SELECT_$2_DUMP_$3 = "print interface $1 select $2 dump $3";
	private static final String C_FIELD_SEP = "|";
	ProxyServices proxyServices = new ProxyServices();
	/**
	 * Keys shared by the maps built in the getConnected methods and read back in the connect and
	 * disconnect methods; ID and RELID are also the aliases of Selects whose expression is
	 * physicalid.
	 */
	private static final String RELID = "relid";
	private static final String ID = "id";
	private static final String PHYSICALID = "physicalid";

	@Override
	public List<Dataobject> getInfo(Context context, ServiceParameters serviceParameters) throws FoundationException {
		List<Dataobject> returnObject = new ArrayList<>();
		String objectId = null;
		try {
			// The id comes from the first payload object, and the id service argument is used when
			// that is null or empty. An empty data collection makes get(0) throw, which the catch
			// below turns into the generic retrieval error.
			objectId = serviceParameters.getDatacollection().getDataobjects().get(0).getId();
			if (UIUtil.isNullOrEmpty(objectId)) {
				objectId = (String) serviceParameters.getServiceArgs().get(ID);
			}
			List<Selectable> selectables = serviceParameters.getSelects();
			Dataobject requestTemplateInfo = getHelper().print(context, objectId, selectables);
			DataelementMap dataElementMap = requestTemplateInfo.getDataelements();
			// Results without data elements skip the source default and relativePath, but still
			// get their children attached below.
			if (dataElementMap != null) {
				if (UIUtil.isNullOrEmpty(
						(String) dataElementMap.get("source"))) {
					dataElementMap.put("source", getApiHelper().getServiceName());
				}
				// For example, an object with id abc gets relativePath
				// /v1/modeler/dssourcing/sourcingrequesttemplates/abc.
				dataElementMap.put("relativePath", "/v1/modeler/dssourcing/sourcingrequesttemplates/"
						+ requestTemplateInfo.getId());
				getHelper().updateOwnerWithFullName(context, dataElementMap);
			}
			List<Dataobject> childObject = getHelper().getChildObjectDetails(context, requestTemplateInfo, selectables);
			requestTemplateInfo.getChildren().addAll(childObject);
			returnObject.add(requestTemplateInfo);

		} catch (Exception e) {
			// Any failure, including a missing id or a print error, is logged and replaced by the
			// localized retrieval message, so the caller never sees the original exception type.
			_log.catching(e);
			throw new FoundationException(
					getApiHelper().getMessage(context, "emxXSourcing.Error.Error_Retriving"));
		}
		return returnObject;
	}

	@Override
	public List<Dataobject> getAll(Context context, ServiceParameters serviceParameters) throws FoundationException {

		// Narrows the general query to the request template type and its policy.
		return this.getAll(context, serviceParameters, ENOComponentSourcingConstants.TYPE_REQUEST_TEMPLATE, ENOComponentSourcingConstants.POLICY_REQUEST_TEMPLATE);
	}

	public List<Dataobject> getAll(Context context, ServiceParameters serviceParameters,
								   String typePattern, String policy) throws FoundationException {
		try {
			List<Selectable> Selects = serviceParameters.getSelects();
			ArgMap args = serviceParameters.getServiceArgs();

			QueryData queryData = new QueryData();
			// Macros in the type pattern are resolved against the service arguments before the
			// query runs.
			queryData.setTypePattern(getHelper().substituteMacro(typePattern, args));

			// Only objects whose policy equals the given name are returned; for a policy P the
			// expression is policy=='P'.
			String whereExp = "policy" + "=='" + policy + "'";
			queryData.setWhereExpression(whereExp);

			// Paging and sorting arguments may be null. They are not part of the database query;
			// getFilteredData applies them in memory to the full query result.
			String top = (String) args.get(new String("$top"));
			String skip = (String) args.get(new String("$skip"));
			String sort = (String) args.get(new String("$sort"));

			Datacollection requestTemplatesColletion = ObjectUtil.query(context, queryData, Selects);
			Datacollection RetuenRequestTemplatesColletion = null;
			RetuenRequestTemplatesColletion = new Datacollection();

			List<Dataobject> requestTemplateInfo = requestTemplatesColletion.getDataobjects();

			requestTemplateInfo = getHelper().getFilteredData(requestTemplateInfo, top, skip, sort);
			for (Dataobject dataobject : requestTemplateInfo) {
				DataelementMap deleMap = dataobject.getDataelements();
				if (deleMap != null) {
					if (UIUtil
							.isNullOrEmpty((String) deleMap.get("source"))) {
						deleMap.put("source", getApiHelper().getServiceName());
					}
					deleMap.put("relativePath",
							"/v1/modeler/dssourcing/sourcingrequesttemplates/"
									+ dataobject.getId());
				}
			}

			// The filtered list is copied into a new collection because appendChildObjectDetails
			// takes a Datacollection, and that collection's list is what is returned.
			RetuenRequestTemplatesColletion.getDataobjects().addAll(requestTemplateInfo);
			getHelper().appendChildObjectDetails(context, RetuenRequestTemplatesColletion, Selects);
			return RetuenRequestTemplatesColletion.getDataobjects();
		} catch (Exception e) {
			// As in getInfo, every failure is logged and surfaces only as the localized retrieval
			// message.
			_log.catching(e);
			throw new FoundationException(
					getApiHelper().getMessage(context, "emxXSourcing.Error.Error_Retriving"));
		}
	}

	@Override
	public List<Dataobject> create(Context context, ServiceParameters serviceParameters, Map<String, String> headers)
			throws FoundationException, MatrixException, UnsupportedEncodingException {
		// This three-argument create always throws; objects are created only through the overload
		// that takes the type, context id and payload.
		throw new FoundationUserException(
				getApiHelper().getMessage(context, "emxXSourcing.Error.MethodInvoke"));
	}

	/**
	 * Creates one object per payload entry under the same contextId, then links its classification
	 * and assignee. The loop stops at the first entry that has no assignee, whose type fails
	 * validatePayloadType, or that lacks a type or context id, and the size check after the loop
	 * then rejects the call. Example: with three entries where the second has no assignee, one
	 * output object is made, 3 > 1, and the exception is thrown.
	 */
	public List<Dataobject> create(Context context, ServiceParameters serviceParameters, String type,
								   String contextId, Datacollection payloadCollection, Map<String, String> headers)
			throws FoundationException, MatrixException, UnsupportedEncodingException {
		List<Dataobject> outputDataobjects = new ArrayList<>();
		String requestTemplateType = type;
		// A null payload is rejected with the same message as an empty or partly rejected one.
		if (payloadCollection == null) {
			throw new FoundationException(XSourcingResourceBundle.getProperty(context,
					"emxXSourcing.Error.Invalid.Payloadtype"));
		}
		for (Dataobject dataobject : payloadCollection.getDataobjects()) {
			Dataobject outputDataobject = new Dataobject();
			String name = (String) dataobject.getDataelements().get("name");
			// The source derived from the request category goes into the shared headers map that
			// createObject receives. An entry that yields no source leaves any value set by an
			// earlier entry in place.
			String source = this
					.getSourceBasedOnRequestCategory(context, dataobject);
			if (UIUtil.isNotNullAndNotEmpty(source)) {
				headers.put(ENOComponentSourcingConstants.ATTRIBUTE_SRC_SOURCE, source);
			}
			String payloadType = dataobject.getType();
			String assignee = (String) dataobject.getDataelements().get(getApiHelper().getAssignee());

			// An empty assignee ends the loop rather than skipping the entry, so no entry after it
			// is processed either.
			if (UIUtil.isNullOrEmpty(assignee)) {
				break;
			} else if (UIUtil.isNotNullAndNotEmpty(payloadType) && !validatePayloadType(context, payloadType)) {
				break;
			} else {
				String revision = getHelper().getRevisionSequence(context, contextId);
				// Without both a payload type and a context id no object is created, and the loop
				// stops here so the size check below rejects the payload.
				if (UIUtil.isNotNullAndNotEmpty(payloadType) && UIUtil.isNotNullAndNotEmpty(contextId)) {

					String objectId = getHelper().createObject(context, payloadType, contextId, name, revision,
							headers);

					// The classification value is a comma-separated id list from the payload; a
					// null or empty value connects nothing.
					updateClassificationId(context, serviceParameters, objectId, (String) dataobject.getDataelements()
							.get(getApiHelper().getClassificationIdkey()));
					// The assignee name is resolved to an object id before connecting;
					// getAssigneeId falls back to an MQL person lookup.
					updateAssignee(context, objectId, getAssigneeId(context, assignee));
					outputDataobject.setId(objectId);
				} else {
					break;
				}

			}

			outputDataobjects.add(outputDataobject);
		}
		// An empty payload is an error too, because the loop would otherwise return an empty list.
		if (payloadCollection.getDataobjects().size() == 0 || payloadCollection.getDataobjects().size() > outputDataobjects.size()) {
			throw new FoundationException(XSourcingResourceBundle.getProperty(context,
					"emxXSourcing.Error.Invalid.Payloadtype"));

		}

		return outputDataobjects;
	}

	/**
	 * Looks up the type definition of the request source type for the payload's request category
	 * and takes the type of its first child type. When several definitions come back, the last one
	 * wins; when none come back, the result is an empty string, which create treats as no source.
	 */
	public String getSourceBasedOnRequestCategory(Context context, Dataobject dataobject )
			throws FoundationException, MatrixException {
		String requestCategory = (String) dataobject.getDataelements()
				.get(ENOComponentSourcingConstants.KEY_REQUEST_CATEGORY);
		TypeHierarchyImpl componentImpl = new TypeHierarchyImpl();
		List<Dataobject> dataobjects = componentImpl.getTypeDefinition(context,
				ENOComponentSourcingConstants.TYPE_SRC_REQUEST_SOURCE, requestCategory);
		String source = "";
		for (Dataobject data : dataobjects) {
			List<Dataobject> childTypesList = (ArrayList<Dataobject>) data.getRelateddata().get("child-types");
			source = childTypesList.get(0).getType();
		}
		return source;
	}

	/**
	 * Connects only when a workflow template id is given. The map passed as headers is the one
	 * connectRouteTemplate fills with the request status attribute.
	 */
	private void updateRouteTemplateId(Context context, ServiceParameters serviceparameters,
			String workflowTemplateId, String requestTemplateId, Map headers) throws FoundationException {

		if (UIUtil.isNotNullAndNotEmpty(workflowTemplateId)) {
			getHelper().connect(context, requestTemplateId, workflowTemplateId,
					ENOComponentSourcingConstants.REL_SRC_WORKFLOW_TEMPLATE, headers);
		}
	}

	/**
	 * Connects the object to the assignee through the assignee relationship with no attributes. It
	 * leaves any existing assignee link in place; disconnectAndConnectAssignee is the method that
	 * removes it.
	 */
	public void updateAssignee(Context context, String partId, String assigneeID) throws FoundationException {
		ObjectEditUtil.connect(context, partId, ENOComponentSourcingConstants.REL_SRC_REQUEST_ASSIGNEE, assigneeID,
				null, false);
	}

	/**
	 * Each payload entry names a workflow template to connect or disconnect for one request state,
	 * and the request template is the parent of the first entry. Existing links are read once up
	 * front, keyed by their request status. Entries without requestState, or with a state outside
	 * CR_WORKFLOW_STATES, are ignored.
	 */
	public void updateRouteTemplates(Context context, ServiceParameters serviceParameters)
			throws FoundationException, MatrixException {
		Datacollection datacollection = serviceParameters.getDatacollection();
		String srcRequestTemplateId = serviceParameters.getDatacollection().getDataobjects().get(0).getParent()
				.getId();
		String requestCategory = getHelper().getInfo(context, srcRequestTemplateId,
				"attribute[" + ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_CATEGORY + "].value");
		String policy = getPolicyForSRCRequestByRequestCategory(requestCategory);
		Map<String, Map<String, String>> connectedRouteTemplates = getConnectedRouteTemplates(context,
				srcRequestTemplateId);
		for (Dataobject dataobject : datacollection.getDataobjects()) {
			UpdateActions operation = dataobject.getUpdateAction();
			DataelementMap dataElementMap = dataobject.getDataelements();
			if (dataElementMap.containsKey("requestState")) {
				String state = (String) dataElementMap.get("requestState");
				if (ENOComponentSourcingConstants.CR_WORKFLOW_STATES.contains(state)) {
					// The state is resolved first against the policy chosen from the request
					// category, then against three fixed policies in turn. A lookup counts only
					// when it returns a non-empty name that differs from the input; otherwise the
					// next policy is tried. If all of them fail, the last lookup's result is used
					// as it is.
					String immediateStateName = FrameworkUtil.lookupStateName(context, policy, state);
					if (UIUtil.isNullOrEmpty(immediateStateName) || state.equalsIgnoreCase(immediateStateName))
						immediateStateName = FrameworkUtil.lookupStateName(context,
								ENOComponentSourcingConstants.POLICY_SRC_NEW_OR_MODIFICATION_REQUEST_COMPONENT_REQUEST,
								state);
					if (UIUtil.isNullOrEmpty(immediateStateName) || state.equalsIgnoreCase(immediateStateName))
						immediateStateName = FrameworkUtil.lookupStateName(context,
								ENOComponentSourcingConstants.POLICY_SRC_SOURCE_CHANGE_NOTIFICATION_COMPONENT_REQUEST,
								state);
					if (UIUtil.isNullOrEmpty(immediateStateName) || state.equalsIgnoreCase(immediateStateName))
						immediateStateName = FrameworkUtil.lookupStateName(context,
								ENOComponentSourcingConstants.POLICY_SRC_REQUEST, state);
					// Actions other than CONNECT and DISCONNECT are ignored. The resolved state
					// name picks the template currently linked for that state, which may be null.
					if (UpdateActions.CONNECT.equals(operation)) {
						connectRouteTemplate(context, connectedRouteTemplates.get(immediateStateName),
								srcRequestTemplateId, dataobject.getId(), immediateStateName, serviceParameters);
					} else if (UpdateActions.DISCONNECT.equals(operation)) {
						disconnectRouteTemplate(context, connectedRouteTemplates.get(immediateStateName),
								srcRequestTemplateId, dataobject.getId(), immediateStateName, serviceParameters);
					}
				}
			}

		}

	}

	/**
	 * Parses a setting that holds a JSON object mapping request categories to policy names and
	 * returns the mapped policy, falling back to POLICY_SRC_REQUEST. For example, with the setting
	 * {"A": "P1"}, category A gives P1 and any other category gives the default.
	 */
	public String getPolicyForSRCRequestByRequestCategory(String requestCategory)
			throws FoundationException, MatrixException {
		String policy = ENOComponentSourcingConstants.POLICY_SRC_REQUEST;
		String policyMapping = XSourcingResourceBundle.getSetting("emxXSourcing.SRCRequest.PolicyMapping");
		JsonReader reader = Json.createReader(new StringReader(policyMapping));
		JsonObject object = (JsonObject) reader.read();
		if (object.containsKey(requestCategory))
			policy = object.getString(requestCategory);
		reader.close();
		return policy;
	}

	/**
	 * A null classification value leaves the links unchanged. An empty string removes every
	 * existing classification link, and a list is reconciled against the current links.
	 */
	public void updateClassificationId(Context context, ServiceParameters serviceparameters, String partId,
			Dataobject dataobject) throws FoundationException {
		String classificationId = (String) dataobject.getDataelements()
				.get(getApiHelper().getClassificationIdkey());
		Map<String, String> connectedClassificationInfo = getConnectedClassification(context, partId);
		if (classificationId != null) {
			disconnectAndConnectClassification(context, connectedClassificationInfo, partId, classificationId,
					serviceparameters);
		}
	}

	/**
	 * A missing or empty assignee name leaves the assignee link untouched. Otherwise the name is
	 * resolved, and the link is replaced only if it points to another object.
	 */
	public void updateAssignee(Context context, ServiceParameters serviceparameters, String partId, Dataobject partData)
			throws FoundationException {
		String assigneeName = (String) partData.getDataelements()
				.get(getApiHelper().getAssignee());
		if (UIUtil.isNotNullAndNotEmpty(assigneeName)) {
			String requestAssigneeId = getAssigneeId(context, assigneeName);
			Map<String, String> connectedAssignee = getConnectedAssignee(context, partId);
			disconnectAndConnectAssignee(context, connectedAssignee, partId, requestAssigneeId, serviceparameters);
		}
	}

	/**
	 * Makes the state's link point at routeTemplateId. An existing link to a different template is
	 * removed and a new one is made; a link to the same template is left alone; with no link, one
	 * is created. An empty routeTemplateId leaves an existing link as it is.
	 */
	public void connectRouteTemplate(Context context, Map connectedRouteTemplate, String srcRequestTemplateId,
			String routeTemplateId, String state, ServiceParameters serviceParameters) throws FoundationException {
		Map attributeMap = new HashMap();
		// The status attribute stores the resolved state name, and getConnectedRouteTemplates keys
		// on this value when it reads the links back.
		attributeMap.put(ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_STATUS, state);
		if (null != connectedRouteTemplate && !connectedRouteTemplate.isEmpty()) {
			if (UIUtil.isNotNullAndNotEmpty(routeTemplateId) && !routeTemplateId.equals(connectedRouteTemplate.get(ID))) {
				disconnectObject(context, (String) connectedRouteTemplate.get(RELID));
				updateRouteTemplateId(context, serviceParameters, routeTemplateId, srcRequestTemplateId, attributeMap);
			}
		} else {
			updateRouteTemplateId(context, serviceParameters, routeTemplateId, srcRequestTemplateId, attributeMap);
		}
	}

	/**
	 * Removes whatever template is linked for the state. routeTemplateId is not compared, so the
	 * link goes even when the payload names a different template.
	 */
	public void disconnectRouteTemplate(Context context, Map connectedRouteTemplate, String srcRequestTemplateId,
			String routeTemplateId, String state, ServiceParameters serviceParameters) throws FoundationException {
		if (null != connectedRouteTemplate && !connectedRouteTemplate.isEmpty()) {
			disconnectObject(context, (String) connectedRouteTemplate.get(RELID));
		}
	}

	/**
	 * connectedClassification holds comma-joined ids and relids in matching order, as built by
	 * getConnectedClassification, so index i of one list pairs with index i of the other. Example:
	 * connected A,B with relids r1,r2 and Category B,C removes r1 and connects C. Membership is
	 * tested with String.contains on the joined strings.
	 */
	public void disconnectAndConnectClassification(Context context, Map connectedClassification,
			String requestTemplateId, String Category, ServiceParameters serviceParameters) throws FoundationException {
		if (null != connectedClassification && !connectedClassification.isEmpty()) {
			String connectedClassificationIds = (String) connectedClassification.get(ID);
			String[] connectedClassificationReIds = ((String) connectedClassification.get(RELID)).split(",");
			String[] connectedClassificationIdsArray = connectedClassificationIds.split(",");
			String newClassificationIds = "";
			// An empty string means every existing classification link is removed.
			if ("".equals(Category)) {
				for (int i = 0; i < connectedClassificationReIds.length; i++) {
					disconnectObject(context, connectedClassificationReIds[i]);
				}
			} else {
				String[] newClassificationIdsArray = Category.split(",");

				for (int i = 0; i < connectedClassificationIdsArray.length; i++) {
					if (!Category.contains(connectedClassificationIdsArray[i])) {
						disconnectObject(context, connectedClassificationReIds[i]);
					}
				}

				// New ids that are not yet connected are gathered into one comma list and
				// connected in a single call to the private overload.
				for (int i = 0; i < newClassificationIdsArray.length; i++) {
					if (!connectedClassificationIds.contains(newClassificationIdsArray[i])) {
						newClassificationIds = newClassificationIds.isEmpty() ? newClassificationIdsArray[i]
								: newClassificationIds + "," + newClassificationIdsArray[i];
					}
				}

				if (!newClassificationIds.isEmpty()) {
					updateClassificationId(context, serviceParameters, requestTemplateId, newClassificationIds);
				}

			}
		} else {
			updateClassificationId(context, serviceParameters, requestTemplateId, Category);
		}
	}

	/**
	 * Replaces the assignee link only when the requested id differs from the connected one.
	 * assigneeId must not be null when a link exists, because equals is called on it.
	 */
	public void disconnectAndConnectAssignee(Context context, Map connectedAssignee,
			String sourcingRequestTemplateId, String assigneeId, ServiceParameters serviceParameters)
			throws FoundationException {
		if (null != connectedAssignee && !connectedAssignee.isEmpty()) {
			if (!assigneeId.equals(connectedAssignee.get(ID))) {
				disconnectObject(context, (String) connectedAssignee.get(RELID));
				updateAssignee(context, sourcingRequestTemplateId, assigneeId);
			}
		} else {
			updateAssignee(context, sourcingRequestTemplateId, assigneeId);
		}
	}

	public void disconnectObject(Context context, String relId) throws FoundationException {
		getHelper().disconnect(context, relId);
	}

	/**
	 * Returns workflow template links keyed by the request status attribute of each link; each
	 * value holds the template id and the relationship id. When two links share a status, only the
	 * last one read is kept. Any exception is logged and swallowed, so callers get an empty or
	 * partial map instead of an error.
	 */
	public Map getConnectedRouteTemplates(Context context, String sourcingRequestTemplateId)
			throws FoundationException {
		Map<String, Map<String, String>> routeTemplateInfo = new HashMap<>();
		try {
			String relationShipPattern = ENOComponentSourcingConstants.TYPE_ROUTE_TEMPLATE;
			String relName = ENOComponentSourcingConstants.REL_SRC_WORKFLOW_TEMPLATE;
			List<Selectable> selectables = new ArrayList<>(2);
			// Both ids are selected as physicalid, so the ids that connectRouteTemplate compares
			// are physical ids.
			Select busId = new Select(ID, PHYSICALID, ExpressionType.BUS, null, false);
			Select relId = new Select(RELID, PHYSICALID, ExpressionType.REL, null, false);
			Select relStatus = new Select("reqStatus", "attribute["
					+ ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_STATUS + "]", ExpressionType.REL, null, false);
			selectables.add(busId);
			selectables.add(relId);
			selectables.add(relStatus);
			Datacollection routeTemplateDatacollection = getHelper().getRelatedObjects(context,
					sourcingRequestTemplateId, relationShipPattern, relName, false, true, selectables);
			List<Dataobject> dataobjects = routeTemplateDatacollection.getDataobjects();
			for (Dataobject dataobject : dataobjects) {
				Map<String, String> tempMap = new HashMap<>();
				DataelementMap deleMap = dataobject.getDataelements();
				RelelementMap releleMap = dataobject.getRelelements();
				tempMap.put(ID, (String) deleMap.get(ID));
				tempMap.put(RELID, dataobject.getRelId());
				routeTemplateInfo.put((String) releleMap.get("reqStatus"), tempMap);
			}
		} catch (Exception e) {
			_log.catching(e);
		}
		return routeTemplateInfo;

	}

	/**
	 * Gathers every classification or classification proxy link into two comma-joined strings,
	 * with ids under ID and relids under RELID, appended in the same order. Example: links to A
	 * through r1 and to B through r2 give ID A,B and RELID r1,r2. Errors are logged and yield an
	 * empty or partial map.
	 */
	public Map<String, String> getConnectedClassification(Context context, String sourcingRequestTemplateId)
			throws FoundationException {
		Map<String, String> routeTemplateInfo = new HashMap<>();
		try {
			String relationShipPattern = ENOComponentSourcingConstants.TYPE_CLASSIFICATION + ","
					+ ENOComponentSourcingConstants.TYPE_CLASSIFICATION_PROXY;
			String relName = ENOComponentSourcingConstants.REL_SRCCOMPONENTCLASSIFICATION;
			List<Selectable> selectables = new ArrayList<>(2);
			Select busId = new Select(ID, PHYSICALID, ExpressionType.BUS, null, false);
			Select relId = new Select(RELID, PHYSICALID, ExpressionType.REL, null, false);
			selectables.add(busId);
			selectables.add(relId);
			Datacollection routeTemplateDatacollection = getHelper().getRelatedObjects(context,
					sourcingRequestTemplateId, relationShipPattern, relName, false, true, selectables);
			List<Dataobject> dataobjects = routeTemplateDatacollection.getDataobjects();
			for (Dataobject dataobject : dataobjects) {
				DataelementMap deleMap = dataobject.getDataelements();
				if (routeTemplateInfo.containsKey(ID)) {
					routeTemplateInfo.put(ID,
							routeTemplateInfo.get(ID) + "," + (String) deleMap.get(ID));
					routeTemplateInfo.put(RELID, routeTemplateInfo.get(RELID) + "," + dataobject.getRelId());

				} else {
					routeTemplateInfo.put(ID, (String) deleMap.get(ID));
					routeTemplateInfo.put(RELID, dataobject.getRelId());
				}
			}
		} catch (Exception e) {
			_log.catching(e);
		}
		return routeTemplateInfo;

	}

	/**
	 * Reads Person or Group Proxy objects linked as assignee, keeping only the last one read when
	 * several exist. Errors are logged, and an empty or partial map is returned.
	 */
	public Map<String, String> getConnectedAssignee(Context context, String sourcingRequestTemplateId)
			throws FoundationException {
		Map<String, String> requestAssignee = new HashMap<>();
		try {
			String relationShipPattern = "Person,Group Proxy";
			String relName = ENOComponentSourcingConstants.REL_SRC_REQUEST_ASSIGNEE;
			List<Selectable> selectables = new ArrayList<>(2);
			Select busId = new Select(ID, PHYSICALID, ExpressionType.BUS, null, false);
			Select relId = new Select(RELID, PHYSICALID, ExpressionType.REL, null, false);
			selectables.add(busId);
			selectables.add(relId);
			Datacollection requestAssigneeData = getHelper().getRelatedObjects(context,
					sourcingRequestTemplateId, relationShipPattern, relName, false, true, selectables);
			List<Dataobject> dataobjects = requestAssigneeData.getDataobjects();
			for (Dataobject dataobject : dataobjects) {
				DataelementMap deleMap = dataobject.getDataelements();
				requestAssignee.put(ID, (String) deleMap.get(ID));
				requestAssignee.put(RELID, dataobject.getRelId());
			}
		} catch (Exception e) {
			_log.catching(e);
		}
		return requestAssignee;

	}

	/**
	 * Connects each id in the comma-separated list. Null or empty input connects nothing, and
	 * existing links are neither checked nor removed.
	 */
	private void updateClassificationId(Context context, ServiceParameters serviceparameters, String id,
			String productCategoryIds) throws FoundationException {
		if (UIUtil.isNotNullAndNotEmpty(productCategoryIds)) {
			String ids[] = productCategoryIds.split(",");
			for (String productCategory : ids) {
				getHelper().connect(context, id, productCategory,
						ENOComponentSourcingConstants.REL_SRCCOMPONENTCLASSIFICATION, null);
			}
		}
	}

	/**
	 * Accepts the request template type by its name or its symbolic name, ignoring case. Otherwise
	 * it resolves the schema name and accepts any type whose parent types include the request
	 * template type.
	 */
	public boolean validatePayloadType(Context context, String payloadType) throws MatrixException {
		if ((payloadType.equalsIgnoreCase(getApiHelper().getRequestTemplateType()))
				|| (payloadType.equalsIgnoreCase(getApiHelper().getSymbolicRequestTemplateType()))) {
			return true;
		}
		String schema = PropertyUtil.getSchemaName(context, payloadType);
		StringList typeHierarchy = getHelper().getParentTypes(context, schema);
		if ((null != typeHierarchy) && (typeHierarchy.contains(getApiHelper().getRequestTemplateType()))) {
			return true;
		}
		return false;

	}

	/**
	 * The target id comes from the first payload object or from the id argument, and every payload
	 * entry is applied to it. For each entry, the assignee key, if present, must have a value; the
	 * headers are then validated and written as attributes, and the classification and assignee
	 * links are reconciled.
	 */
	@Override
	public Dataobject update(Context context, ServiceParameters serviceParameters, Map<String, String> headers)
			throws FoundationException {
		String objectId = serviceParameters.getDatacollection().getDataobjects().get(0).getId();
		if (UIUtil.isNullOrEmpty(objectId)) {
			objectId = (String) serviceParameters.getServiceArgs().get(ID);
		}

		if (UIUtil.isNullOrEmpty(objectId)) {
			throw new FoundationException(
					XSourcingResourceBundle.getProperty(context, "emxXSourcing.Error.Error_ContextId"));
		}
		try

		{
			for (Dataobject dataobject : serviceParameters.getDatacollection().getDataobjects()) {
				String assigneeName = (String) dataobject.getDataelements()
						.get(getApiHelper().getAssignee());
				if (dataobject.getDataelements().containsKey(getApiHelper().getAssignee())) {
					if (UIUtil.isNullOrEmpty(assigneeName)) {
						// A present but empty assignee is rejected, while a missing key leaves the
						// assignee unchanged.
						throw new FoundationException(500,
								XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource",
										"emxXSourcing.Error.RequestTemplate.Update_Assignee_Mandatory"));
					}

				}
				// Validation and modify run once per payload entry with the same headers.
				validateRequestCategoryAndSourceType(context, headers);
				ObjectEditUtil.modify(context, objectId, headers, false);
				updateClassificationId(context, serviceParameters, objectId, dataobject);
				updateAssignee(context, serviceParameters, objectId, dataobject);
			}
		} catch (Exception e) {
			// Every failure, including the user errors above, is rethrown with the original
			// message used as a resource key; only the message carries over, not the 500 status
			// set above.
			_log.catching(e);
			throw new FoundationException(XSourcingResourceBundle.getProperty(context, e.getMessage()));
		}
		Dataobject outputDataobject = new Dataobject();
		outputDataobject.setId(objectId);

		return outputDataobject;

	}

	/**
	 * Checks run only when a source header is present. The request category must then be present
	 * too, and the Source_Type property of the interface named by the category must match the
	 * source, ignoring case. With no source header the method does nothing.
	 */
	public void validateRequestCategoryAndSourceType(Context context, Map<String, String> headers)
			throws FoundationException, FoundationUserException {
		String requestCategory = "", source = "";
		if (headers.containsKey(ENOComponentSourcingConstants.ATTRIBUTE_SRC_SOURCE)) {
			if(!headers.containsKey(ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_CATEGORY)) {
				throw new FoundationUserException(getApiHelper().getMessage(context,"emxXSourcing.Error.RequestCategory.isMandatory"));
			}
			requestCategory = headers.get(ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_CATEGORY);
			source = headers.get(ENOComponentSourcingConstants.ATTRIBUTE_SRC_SOURCE);
		}

		String strSourceType = "";
		if (UIUtil.isNotNullAndNotEmpty(requestCategory)) {
			String args[]  = new String[3];
			args[0] = requestCategory;
			args[1] = "property[Source_Type].value";
			args[2] = "|";
			strSourceType = MqlUtil.mqlCommand(context,PRINT_INTERFACE_$1_SELECT_$2_DUMP_$3,args);
		}

		// The comparison is skipped when either the Source_Type property or the source is empty,
		// so a category interface without that property accepts any source.
		if (UIUtil.isNotNullAndNotEmpty(strSourceType) && UIUtil.isNotNullAndNotEmpty(source)
				&& (!source.equalsIgnoreCase(strSourceType))) {
			throw new FoundationUserException(getApiHelper().getMessage(context, "emxXSourcing.Error.RequestTemplate.Source_Not_Supported"));
		}
	}

	@Override
	public void delete(Context context, Dataobject dataobject) throws FoundationException, MatrixException {
		String objectId = dataobject.getId();
		// Deletion is delegated to the API helper together with the request template type.
		getApiHelper().deleteObject(context, objectId, ENOComponentSourcingConstants.TYPE_REQUEST_TEMPLATE);

	}

	/**
	 * Prints the object by the given value and returns its id. When no name comes back, the value
	 * is treated as a person name and its physical id is read with MQL; the raw MQL output is
	 * returned as the id.
	 */
	public String getAssigneeId(Context context, String assigneeName) throws FoundationException {
		List<Selectable> selects = new ArrayList<>(2);
		Select selectId = new Select(ID, ID, ExpressionType.BUS, null, false);
		Select selectName = new Select("name", "name", ExpressionType.BUS, null, false);
		selects.add(selectId);
		selects.add(selectName);
		Dataobject dataobject = getHelper().print(context, assigneeName, selects);
		String assigneeId = dataobject.getId();
		DataelementMap deleMap = dataobject.getDataelements();
		String updatedAssigneeName = (null != deleMap) ? (String) deleMap.get("name") : null;

		if (UIUtil.isNullOrEmpty(updatedAssigneeName)) {
			String args[] = new String[3];
			args[0] = assigneeName;
			args[1] = "-";
			args[2] = "|";
			assigneeId = MqlUtil.mqlCommand(context, "print bus Person $1 $2 select physicalid dump $3", args);
		}
		return assigneeId;
	}

	public Datacollection getRequestTemplateComponentCategory(Context context, String requestTemplateId,
			List<Selectable> attributes, String filterExpression) throws FoundationException, IOException {
		String classificationType = ENOComponentSourcingConstants.TYPE_CLASSIFICATION;
		// On cloud, the classification proxy type is related instead of the classification type.
		if (UIUtil.isCloud(context))
			classificationType = ENOComponentSourcingConstants.TYPE_CLASSIFICATION_PROXY;
		// filterExpression goes in the fourth argument, the slot that the other getRelatedObjects
		// calls here fill with a relationship name.
		Datacollection requestTemplateDataCol = getHelper().getRelatedObjects(context, requestTemplateId,
				classificationType, filterExpression, false, true, attributes);
		List<Dataobject> dObjects = requestTemplateDataCol.getDataobjects();
		getApiHelper().appendServiceInfo(context, classificationType, dObjects);
		return requestTemplateDataCol;
	}

	/**
	 * Revises only objects in the released or obsolete state, and only for users whose revise
	 * access reads TRUE; the state check comes first. A missing id is rejected with status 401.
	 * When print returns no data elements, the returned object has no id.
	 */
	public Dataobject revise(Context context, ServiceParameters serviceParameters, HttpServletRequest request)
			throws FoundationException {
		Dataobject outputDataobject = new Dataobject();
		String oid = "";
		String path = "";
		String objectId = serviceParameters.getDatacollection().getDataobjects().get(0).getId();

		List<Selectable> selects = new ArrayList<>(3);
		Select selectCurrent = new Select(ENOComponentSourcingConstants.SELECT_CURRENT, "current", ExpressionType.BUS, null, false);
		Select selectRevision = new Select(ENOComponentSourcingConstants.SELECT_REVISION, "revision", ExpressionType.BUS, null,
				false);
		Select selectRevAccess = new Select(ENOComponentSourcingConstants.KEY_REVISION_ACCESS, "current.access[revise]", ExpressionType.BUS, null,
				false);

		selects.add(selectCurrent);
		selects.add(selectRevAccess);
		selects.add(selectRevision);

		if (UIUtil.isNullOrEmpty(objectId)) {
			throw new FoundationException(401,
					getApiHelper().getMessage(context, "emxXSourcing.Error.Invalid.Payloadtype"));
		}

		Dataobject requestTemplateInfo = getHelper().print(context, objectId, selects);

		String currentState = "";
		String revInfo = "";
		DataelementMap deleMap = requestTemplateInfo.getDataelements();
		if (deleMap != null) {
			currentState = (String) deleMap.get(ENOComponentSourcingConstants.SELECT_CURRENT);
			revInfo = (String) deleMap.get(ENOComponentSourcingConstants.SELECT_REVISION);

			String userAccessToRevise = (String) deleMap.get(ENOComponentSourcingConstants.KEY_REVISION_ACCESS);
			String webFormURI = "";
			if (!(ENOComponentSourcingConstants.STATE_SRC_REQUEST_TEMPLATE_RELEASED.equalsIgnoreCase(currentState)) // Released
					&& !(ENOComponentSourcingConstants.STATE_SRC_REQUEST_TEMPLATE_OBSOLETE.equalsIgnoreCase(currentState))) { // Obsolete
				throw new FoundationException(getApiHelper().getMessage(context, "emxXSourcing.Error.Error_Revise_RequestTemplate_State_Criteria"));
			} else if (!"TRUE".equalsIgnoreCase(userAccessToRevise)) {
				throw new FoundationException(getApiHelper().getMessage(context, "emxXSourcing.Error.Error_NoAccess_To_Revise_RequestTemplate"));
			} else


			{
				try {
					if (revInfo.matches("^[0-9]+$")) { // All Numeric
						// Numeric revision: revise with revision info as NULL
						oid = getApiHelper().revise(context, objectId, null, true);
					} else {
						// Alphanumeric/alphabetic revision: revise with revision info as "1"
						oid = getApiHelper().revise(context, objectId, "1", true);
					}
					outputDataobject.setId(oid);
				} catch (Exception e) {
					_log.catching(e);
					throw new FoundationException(
							getApiHelper().getMessage(context, "emxXSourcing.Error.Error_Revise_Object_Failed"));
				}
			}
		}
		return outputDataobject;
	}
}
