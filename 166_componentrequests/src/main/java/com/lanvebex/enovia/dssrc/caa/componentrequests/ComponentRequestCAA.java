/*
 * Handles the Component Request public API: querying and printing requests, validating and
 * creating them, updating, deleting, and reading or setting interface-based custom attributes.
 * Creation runs in a fixed order. The policy comes from the request template's category, and the
 * revision sequence comes from that policy. Only then is the object created, the template
 * connected, and the attributes set. Related objects are checked by validateRelatedData and turned
 * into proxy payloads on cloud tenants. Shared work goes to getHelper(), getApiHelper() and the
 * static caaHelper.
 */
package com.lanvebex.enovia.dssrc.caa.componentrequests;

import com.lanvebex.dssourcing.common.util.StringUtil;
import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.common.util.XSourcingResourceBundle;
import com.lanvebex.dssourcing.services.implementations.ENOXSourcingCommonBaseImpl;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.dssourcing.proxy.ProxyObject;
import com.lanvebex.enovia.dssrc.caa.componentrequests.util.ComponentRequestCAAHelper;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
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
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.StringReader;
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

public class ComponentRequestCAA extends ENOXSourcingCommonBaseImpl {

	/**
	 * A single static helper is shared by all instances; the static methods validateRelatedData
	 * and getProxyPayload need it because they cannot reach the instance helpers.
	 */
	private static ComponentRequestCAAHelper caaHelper = new ComponentRequestCAAHelper();
	/**
	 * These fragments build the select expressions in getRequestCategory and
	 * getRequestTemplateAssignee, such as attribute[...] and from[...].to.physicalid.
	 */
	private static final String TO_PHYSICALID = "to.physicalid";
	private static final String DOT = ".";

	private static final String FROM = "from";
	private static final String CLOSE_BRACE = "]";
	private static final String OPEN_BRACE = "[";
	private static final String ATTRIBUTE = "attribute";
	private static final String $SORT = "$sort";
	private static final String $SKIP = "$skip";
	private static final String $TOP = "$top";
	private static final String REQUEST_CATEGORY = "requestCategory";

	private static final XLogger _log = XLoggerFactory.getXLogger(ComponentRequestCAA.class);
	private static final String REQUESTASSIGNEE = "requestAssignee";

	/**
	 * Data element keys for proxy payloads; getProxyPayload fills only the id, tenant, service and
	 * URL keys.
	 */
	public static final String ATTRIBUTE_PROXY_ID = "ProxyItem.Proxy_Id";
	public static final String ATTRIBUTE_PROXY_TITLE = "ProxyItem.Proxy_Title";
	public static final String ATTRIBUTE_PROXY_SERVICE = "ProxyItem.Proxy_Service";
	public static final String ATTRIBUTE_PROXY_MODIFIED = "ProxyItem.Proxy_Modified";
	public static final String ATTRIBUTE_PROXY_STATE = "ProxyItem.Proxy_State";
	public static final String ATTRIBUTE_PROXY_TENANT = "ProxyItem.Proxy_Tenant";
	public static final String ATTRIBUTE_PROXY_URL = "ProxyItem.Proxy_URL";

	/**
	 * Returning Data collection with dataelement field values from DB.
	 * 
	 * @param context
	 * @param parameters
	 * @return Datacollection with dataelement field values from DB
	 * @throws FoundationException 
	 */
	public Datacollection getComponentRequestsInfo(Context context, ServiceParameters parameters)
			throws FoundationException {

		List selects = parameters.getSelects();
		ArgMap argMap = parameters.getServiceArgs();

		StringBuffer whereClause = new StringBuffer(400);

		// The where clause accepts exactly four request policies, joined by ||, so objects under
		// any other policy are not returned.
		whereClause.append("(policy=='" + ENOComponentSourcingConstants.POLICY_SRC_REQUEST + "' || policy=='"
				+ ENOComponentSourcingConstants.POLICY_SRC_REQUEST_NEEDS_CLARIFICATION + "' || policy=='"
				+ ENOComponentSourcingConstants.POLICY_SRC_NEW_OR_MODIFICATION_REQUEST_COMPONENT_REQUEST + "' || policy=='"
				+ ENOComponentSourcingConstants.POLICY_SRC_SOURCE_CHANGE_NOTIFICATION_COMPONENT_REQUEST + "')");

		QueryData queryData = new QueryData();
		// The type pattern comes from the request-type constant after macro substitution against
		// the service arguments.
		queryData.setTypePattern(getHelper().substituteMacro(ENOComponentSourcingConstants.TYPE_COMPONENT_REQUEST, argMap));
		queryData.setWhereExpression(whereClause.toString());
		// The paging and sort arguments are not put into the query; they are applied afterwards,
		// in memory, to the full query result.
		String top = argMap.get($TOP);
		String skip = argMap.get($SKIP);
		String sort = argMap.get($SORT);

		Datacollection datacollection = ObjectUtil.query(context, queryData, selects);
		Datacollection datacollectionFinal = new Datacollection();

		List<Dataobject> dataObjList = datacollection.getDataobjects();

		// The complete result list is handed to the helper with the raw $top, $skip and $sort
		// strings, and only its output reaches the returned collection.
		List<Dataobject> filteredDataObjList = getHelper().getFilteredData(dataObjList, top, skip, sort );

		// Setting it to Final Data Collection
		datacollectionFinal.getDataobjects()
		.addAll(filteredDataObjList);

		return datacollectionFinal;

	}

	public Datacollection getComponentRequestInfo(Context context, Datacollection objectIdList, List<Selectable> selectStmts)
			throws FoundationException {
		// Prints the selected fields for the given object ids through ObjectUtil.print, passing
		// null and false for the two remaining arguments.
		return ObjectUtil.print(context, objectIdList, null, selectStmts, false);
	}

	/**
	 * Validates Create Request
	 * 
	 * @param context
	 * @param dataobject
	 * @return errorsStringList
	 * @throws FoundationException
	 */
	public List<String> validateCreateRequest(Context context, Dataobject dataobject) throws FoundationException {

		// Errors are collected rather than thrown, so the caller gets every problem at once, and
		// an empty list means the request passed.
		List<String> errorsStringList = new ArrayList<String>();

		String objectType = dataobject.getType();
		// A type of "Component Request", in any letter case, is replaced by the part-request type,
		// and this is written back into the data object, so later steps such as create see the
		// normalized type.
		if (objectType != null && "Component Request".equalsIgnoreCase(objectType)) {
			objectType = getApiHelper().getPartRequestType();
			dataobject.setType(objectType);
		}

		// When the type is null, the type check is skipped. Otherwise it must match the
		// part-request type or its symbolic form, ignoring case.
		if (objectType != null && (!getApiHelper().getPartRequestType().equalsIgnoreCase(objectType) && !getApiHelper().getSymbolicTypePartRequest().equalsIgnoreCase(objectType))) {
			errorsStringList.add("invalid type");
		}

		// Part Request Title Validation
		String title = DataelementMapAdapter.getDataelementValue(dataobject, ENOComponentSourcingConstants.KEY_TITLE);
		if (UIUtil.isNullOrEmpty(title)) {
			errorsStringList.add(XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource", "emxXSourcing.Error.Error_Part_Request_Create_Title"));
		}

		// Required request-template relationship
		String templateID = getRequestTemplateID(context, dataobject);
		if (UIUtil.isNullOrEmpty(templateID)) {
			errorsStringList.add(XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource", "emxXSourcing.Error.Error_Part_Request_Create"));
		} else {
			// The template exists, so its current state is printed and compared; anything other
			// than the released state adds an error.
			List<Select> selects = new ArrayList<Select>(1);
			selects.add(new Select(ENOComponentSourcingConstants.SELECT_CURRENT, ENOComponentSourcingConstants.SELECT_CURRENT, ExpressionType.BUS, null, false));

			Dataobject dataobjectWithCurrent = getHelper().print(context, templateID, selects);
			String currentState = (String) dataobjectWithCurrent.getDataelements().get(ENOComponentSourcingConstants.SELECT_CURRENT);
			if (!ENOComponentSourcingConstants.STATE_SRC_REQUESTTEMPLATE_RELEASED.equalsIgnoreCase(currentState)) {
				errorsStringList.add(XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource", "emxXSourcing.Error.ComponentRequest.RequestTemplate_Released"));
			}
		}

		return errorsStringList;
	}

	private String getRequestTemplateID(Context context, Dataobject dataobject) throws FoundationUserException {
		String templateID = "";
		RelateddataMap relatedDataMap = dataobject.getRelateddata();
		// Only the first object under the "request-template" related data is used. If the key is
		// absent, the empty string is returned, which callers treat as no template.
		if (relatedDataMap != null && relatedDataMap.containsKey("request-template")) {
			ArrayList<Dataobject> relatedDataArrayList = relatedDataMap.get("request-template");
			templateID = relatedDataArrayList.get(0)
					.getId();
		}
		return templateID;
	}

	/**
	 * Used to validate related data information
	 * 
	 * @param context
	 * @param objectCollection
	 * @param relationName
	 * @throws FoundationException
	 */
	public static void validateRelatedData(Context context, Datacollection objectCollection, String relationName) throws FoundationException {
		for (Dataobject dataobject : objectCollection.getDataobjects()) {
			UpdateActions updateAction = dataobject.getUpdateAction();
			String dataObjectId = dataobject.getId();
			// This runs before the generic id/type check so that a create, connect or disconnect
			// action without an id gets the message naming the relation, not the generic
			// invalid-data message.
			if ((UpdateActions.CREATE.equals(updateAction) || UpdateActions.CONNECT.equals(updateAction) || UpdateActions.DISCONNECT.equals(updateAction))
					&& UIUtil.isNullOrEmpty(dataObjectId)) {
				throw new FoundationException(MessageFormat.format(
						XSourcingResourceBundle.findProperty(context, "emxXSourcing.component_request_publicapi.id.missing"), relationName));
			}
			// Every related object, whatever its action, needs both an id and a type.
			if (UIUtil.isNullOrEmpty(dataobject.getId()) || UIUtil.isNullOrEmpty(dataobject.getType())) {
				throw new FoundationUserException(XSourcingResourceBundle.findProperty(context, "emxXSourcing.Qualification.Error.InvalidRelatedData"));
			}
			// Relative path and source are used to build proxies. Only the
			// component-classification, context-plant and context-product relations may leave them
			// empty.
			if (!"component-classification".equals(relationName) && !"context-plant".equals(relationName) && !"context-product".equals(relationName)
					&& (UIUtil.isNullOrEmpty(dataobject.getRelativePath()) || UIUtil.isNullOrEmpty(dataobject.getSource()))) {
				throw new FoundationUserException(XSourcingResourceBundle.findProperty(context, "emxXSourcing.Qualification.Error.InvalidRelatedData"));
			}
		}
	}

	/**
	 * Used to get related data object details
	 *
	 * @param context - eMatrix <code>Context</code> the Context object.
	 * @param dataobject
	 * @return returns a string
	 * @throws FoundationException
	 */
	public static String createOrGetProxyObject(Context context, Dataobject dataobject) throws FoundationException {
		try {
			// On cloud tenants, a proxy is created from the payload and whatever createProxy
			// returns is used; otherwise the related object's own id is returned unchanged.
			if (UIUtil.isCloud(context)) {
				return ProxyObject.createProxy(context, getProxyPayload(context, dataobject.getType(), dataobject));
			} else {
				return dataobject.getId();
			}
		} catch (Exception e) {
			_log.catching(e);
			throw new FoundationException(e);
		}
	}

	/**
	 * Used to get related data object details
	 *
	 * @param context - eMatrix <code>Context</code> the Context object.
	 * @param objectType
	 * @param dataobject
	 * @throws FoundationUserException
	 */
	public static Dataobject getProxyPayload(Context context, String objectType, Dataobject dataobject) throws FoundationUserException {
		Dataobject proxyDataobject = new Dataobject();
		proxyDataobject.setId(dataobject.getId());
		// The related type is mapped to a proxy type; a type with no mapping (null) is rejected
		// with a user error before anything is built.
		String type = caaHelper.getProxyType(objectType);
		if (type == null) {
			throw new FoundationUserException(XSourcingResourceBundle.findProperty(context, "emxXSourcing.Component.Request.Error.NotValidRelatedDataType"));
		}
		proxyDataobject.setType(type);
		DataelementMap proxyDataelementMap = new DataelementMap();
		proxyDataelementMap.put(ATTRIBUTE_PROXY_ID, dataobject.getId());
		proxyDataelementMap.put(ATTRIBUTE_PROXY_TENANT, context.getTenant());
		// The related object's source becomes the proxy service, and its relative path becomes the
		// proxy URL.
		proxyDataelementMap.put(ATTRIBUTE_PROXY_SERVICE, dataobject.getSource());
		proxyDataelementMap.put(ATTRIBUTE_PROXY_URL, dataobject.getRelativePath());
		proxyDataobject.setDataelements(proxyDataelementMap);
		return proxyDataobject;
	}

	/**
	 * To validate component request objects
	 * 
	 * @param context
	 * @param objectCollection
	 * @throws FoundationException
	 * @throws MatrixException
	 */
	public void validateComponentRequestObjects(Context context, Datacollection objectCollection) throws FoundationException, MatrixException {
		// Each id is checked against the component-request type in turn, so the first failing
		// object stops the loop with that helper's exception.
		for (Dataobject dataobject : objectCollection.getDataobjects()) {
			getApiHelper().validateGivenObjectType(context, dataobject.getId(), ENOComponentSourcingConstants.TYPE_COMPONENT_REQUEST);
		}
	}

	/**
	 * Creates the ComponentRequest
	 * 
	 * @param context
	 *            The ematrix context of the request.
	 * @param dataobject
	 *            The dataobject object.
	 * @return String - The id of the created Component Request
	 * @throws MatrixException 
	 * @throws FoundationException 
	 */
	public String create(Context context, Dataobject dataobject, Map<String, String> resultIDRelIDMap) throws MatrixException, FoundationException {
		String type = dataobject.getType();
		// A missing or empty type falls back to the component-request type.
		if (UIUtil.isNullOrEmpty(type)) {
			type = ENOComponentSourcingConstants.TYPE_COMPONENT_REQUEST;
		}
		String name = DataelementMapAdapter.getDataelementValue(dataobject, "name");
		// The policy must be resolved before the revision sequence, because the sequence is looked
		// up for that policy.
		String policy = getPolicyForSRCRequest(context, dataobject);
		String revisionString = getHelper().getRevisionSequence(context, policy);

		String createdCompRequestId = ObjectEditUtil.create(context, type, name, revisionString, policy, null, null, false, false, resultIDRelIDMap);

		// The template is connected only after creation, since it needs the new object's id;
		// attribute updates come last, after the category interface has been added.
		connectTemplate(context, createdCompRequestId, dataobject);

		updateAttributes(context, createdCompRequestId, dataobject);

		return createdCompRequestId;

	}

	public String getPolicyForSRCRequest(Context context, Dataobject dataObject) throws FoundationException, MatrixException {

		String policyName = ENOComponentSourcingConstants.POLICY_SRC_REQUEST;
		String mappingJson = "";
		DataelementMap dataelements = dataObject.getDataelements();
		// The template id for the policy is read from the related data "request-template", as in
		// connectTemplate. The data elements are used only when no related template is given.
		String requestTemplateId = getRequestTemplateID(context, dataObject);
		if (UIUtil.isNullOrEmpty(requestTemplateId) && dataelements != null) {
			requestTemplateId = (String) dataelements.get(ENOComponentSourcingConstants.KEY_REQUEST_TEMPLATE_ID);
		}
		// The category read from the template is mapped to a policy. With no template id,
		// getRequestCategory returns an empty category without reading the database.
		String requestCategory = getRequestCategory(context, requestTemplateId);
		policyName = getPolicyForSRCRequestByRequestCategory(requestCategory);
		return policyName;
	}

	public String getPolicyForSRCRequestByRequestCategory(String requestCategory)
			throws FoundationException, MatrixException {
		String policyName = ENOComponentSourcingConstants.POLICY_SRC_REQUEST;
		String mappingJson = "";
		// The setting holds a JSON object that maps category names to policy names. For example,
		// if it maps category "A" to policy "P", category "A" gives "P", and any category not in
		// it keeps POLICY_SRC_REQUEST.
		mappingJson=XSourcingResourceBundle.getSetting("emxXSourcing.SRCRequest.PolicyMapping");
		JsonReader jsonReader = Json.createReader(new StringReader(mappingJson));
		JsonObject jObject = (JsonObject) jsonReader.read();
		if (jObject.containsKey(requestCategory)) {
			policyName = jObject.getString(requestCategory);
		}

		// The reader is closed only on the normal path; an exception from read or getString leaves
		// it open.
		jsonReader.close();
		return policyName;
	}


	public void connectTemplate(Context context, String createdCompRequestId, Dataobject dataobject) throws FoundationException {
		String requestTemplateId = getRequestTemplateID(context, dataobject);

		// The created request is connected to its template through the symbolic request-template
		// relationship.
		getHelper().connect(context, createdCompRequestId, requestTemplateId, ENOComponentSourcingConstants.SYMBOLIC_RELATIONSHIP_SRCREQUESTTEMPLATE, null);

		String requestCategory = getRequestCategory(context, requestTemplateId);
		// The category, when present, is added to the new request as an interface with that name,
		// which is where custom attributes come from.
		if (UIUtil.isNotNullAndNotEmpty(requestCategory)) {
			getHelper().addInterface(context, createdCompRequestId, requestCategory);
		}

		// The assignee is the physical id at the far end of the template's assignee relationship;
		// when one is found, the same relationship is created from the new request to it.
		String requestTemplateAssignee = getRequestTemplateAssignee(context, requestTemplateId);
		if (UIUtil.isNotNullAndNotEmpty(requestTemplateAssignee)) {


			ObjectEditUtil.connect(context, createdCompRequestId, ENOComponentSourcingConstants.REL_SRC_REQUEST_ASSIGNEE, requestTemplateAssignee, null,
					false);
		}
	}

	private void updateAttributes(Context context, String createdCompRequestId, Dataobject dataobject)
			throws FoundationException, MatrixException {

		// The description is set separately from the other data elements, and only when it is
		// non-empty.
		String description = DataelementMapAdapter.getDataelementValue(dataobject, "description");

		if (UIUtil.isNotNullAndNotEmpty(description)) {
			getHelper().setDescription(context, createdCompRequestId, description);
		}

		Map<String, String> attrValueMap = null;


		// Attributes are mapped and written only when data elements are present. A request with no
		// data elements keeps only its description update.
		if (dataobject.getDataelements() != null) {
			attrValueMap = getApiHelper().getAttributeMap(context, dataobject, createdCompRequestId);

			getHelper().setAttributeValues(context, createdCompRequestId, attrValueMap);
		}

	}

	private String getRequestCategory(Context context, String requestTemplateId) throws FoundationException {

		String requestCategory = "";

		// No template means no category, and no database read is done.
		if (UIUtil.isNullOrEmpty(requestTemplateId))
			return requestCategory;

		final List<Select> selectStmts = new ArrayList<>(2);

		//Request Category
		StringBuffer categorySATB = new StringBuffer(100);

		// Builds the select expression attribute[<category attribute>] under the key
		// "requestCategory", which is the key read back from the printed data elements.
		categorySATB.append(ATTRIBUTE)
		.append(OPEN_BRACE)
		.append(ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_CATEGORY)
		.append(CLOSE_BRACE);

		Select selectRequestCategory = new Select(REQUEST_CATEGORY, categorySATB.toString(), ExpressionType.BUS, null, false);

		String categorySelectKey = REQUEST_CATEGORY;

		selectStmts.add(selectRequestCategory);

		Dataobject dataobject = getHelper().print(context, requestTemplateId, selectStmts);

		DataelementMap dataelementsMap = dataobject.getDataelements();
		requestCategory = (String) dataelementsMap.get(categorySelectKey);
		return  requestCategory;
	}


	private String getRequestTemplateAssignee(Context context, String requestTemplateId) throws FoundationException {

		String requestTemplateAssignee = "";

		// Without a template id, the empty string is returned, so connectTemplate skips the
		// assignee connection.
		if (UIUtil.isNullOrEmpty(requestTemplateId))
			return requestTemplateAssignee;

		final List<Select> selectGeneralDataStmts = new ArrayList<>(2);

		//Template Assignee
		StringBuffer template_AssigneeSATB = new StringBuffer(100);

		// Builds the select expression from[<assignee relationship>].to.physicalid, which reads
		// the assignee's physical id from the template.
		template_AssigneeSATB.append(FROM)
		.append(OPEN_BRACE)
		.append(ENOComponentSourcingConstants.REL_SRC_REQUEST_ASSIGNEE).append(CLOSE_BRACE)
		.append(DOT)
		.append(TO_PHYSICALID);

		Select selectRequestTemplateAssignee = new Select(REQUESTASSIGNEE, template_AssigneeSATB.toString(), ExpressionType.BUS, null, false);

		String requestTemplateAssigneeSelectKey = REQUESTASSIGNEE;
		
		selectGeneralDataStmts.add(selectRequestTemplateAssignee);

		Dataobject dataObject = getHelper().print(context, requestTemplateId, selectGeneralDataStmts);

		DataelementMap dataelementMap = dataObject.getDataelements();
		requestTemplateAssignee = (String) dataelementMap.get(requestTemplateAssigneeSelectKey);

		return requestTemplateAssignee;



	}

	public void update(Context context, String objectId, Dataobject dataobject, Map<String, String> resultIDRelIDMap) throws FoundationException, MatrixException {
		// The basic object edit runs first; the description and data-element attributes are then
		// written on top of it, as in create.
		ObjectEditUtil.modify(context, objectId, resultIDRelIDMap, false);
		updateAttributes(context, objectId, dataobject);
	}


	/**
	 * Deletes the Component Request object
	 * 
	 * @param context
	 *            the eMatrix <code>Context</code> object
	 * @param objectId
	 *            the id of the Component Request to delete
	 * @throws MatrixException
	 * @throws FoundationException
	 *             if the operation fails
	 */
	public void delete(Context context, String objectId) throws MatrixException, FoundationException {
		try {
			getApiHelper().deleteObject(context, objectId, ENOComponentSourcingConstants.TYPE_COMPONENT_REQUEST);
		} catch (FoundationException fe) {
			_log.error(fe.getMessage());
			String foundationMessage = fe.getMessage();
			// A failure whose message contains either marker is turned into a user error saying
			// the object does not exist; any other failure is rethrown unchanged.
			if (foundationMessage.indexOf("1600035") != -1 || foundationMessage.indexOf("Expected name") != -1) {
				String message = XSourcingResourceBundle.getProperty(context, "emxXSourcingStringResource", "emxXSourcing.Error.ObjectDoesNotExist");
				throw new FoundationUserException(message);
			} else {
				throw fe;
			}
		}
	}

	/**
	 * Method to check interface details for Component Request.
	 * 
	 * @param context
	 * @param objectId
	 * @return Data Collection
	 * @throws FoundationException
	 */

	public Datacollection getInterfaceDetails(Context context, String objectId) throws FoundationException {
		Datacollection interfaceInfoDC;
		try {
			String interfaceNames = getApiHelper().getInterfaceDetails(context, objectId);

			Dataobject dataobject = new Dataobject();
			dataobject.setId(objectId);

			DataelementMap map = new DataelementMap();
			// isPublic is set to true on the request data object passed to the helper, which
			// builds one entry per interface name.
			map.put("isPublic", true);
			dataobject.setDataelements(map);

			// Interface names arrive joined by "|"; for example, "A|B" splits into ["A", "B"].
			StringList strList = StringUtil.split(interfaceNames, "|");
			List<Dataobject> data = getHelper().getInterfaceDetails(context, dataobject, strList);

			interfaceInfoDC = new Datacollection();
			interfaceInfoDC.getDataobjects()
			.addAll(data);
		} catch (Exception e) {
			_log.catching(e);
			throw new FoundationException(e);
		}
		return interfaceInfoDC;
	}


	/**
	 * To modify custom attribute details to the Component Request.
	 * 
	 * @param context
	 * @param objectId
	 * @param dataobject
	 * @throws FoundationException
	 */
	public void updateCustomAttributes(Context context, String objectId, Dataobject dataobject) throws FoundationException {

		try {

			// Interface id from dataobject
			String dataName = dataobject.getId();
			String interfaceNames = getApiHelper().getInterfaceDetails(context, objectId);

			List<String> definedInterfaceUidList = StringUtil.split(interfaceNames, "|");

			if (!definedInterfaceUidList.contains(dataName)) {
				throw new FoundationUserException(XSourcingResourceBundle.findProperty(context, "emxXSourcing.Component.Request.Error.InvalidCustomAttributesData"));
			}

			List<Dataobject> children = dataobject.getChildren();
			Map<String, String> attributeValueMap = new HashMap<String, String>();
			// Each child gives one displayName-to-value pair. If two children share a displayName,
			// the later one's value is kept.
			for (Dataobject child : children) {
				attributeValueMap.put(DataelementMapAdapter.getDataelementValue(child, "displayName"),
						DataelementMapAdapter.getDataelementValue(child, "value"));
			}
			getHelper().setAttributeValues(context, objectId, attributeValueMap);
		} catch (Exception e) {
			_log.catching(e);
			throw new FoundationException(e);
		}
	}

}
