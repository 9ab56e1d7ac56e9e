/*
 * Imports documents from an exchange payload by creating business objects and then handing the
 * document data, with a file receipt, to the documents.importReceipts service.
 * prepareImportOperations builds one business object proxy per document, keyed by its tempId and
 * then by the payload's cadmaster type. doImportOperations creates an object from each CREATE
 * document's proxy through createBOfromBOProxy, rewrites that document as a MODIFY of the new id,
 * and saves all documents in one service call. doModelerTransform saves the payload through the
 * same service without creating objects first, and both save paths return exchangeId, objectType
 * and physicalId records.
 */
package com.lanvebex.enovia.document.importImpl;

import com.lanvebex.enoenterpriseintegrationitf.IExchangeImportService;
import com.lanvebex.enovia.document.Document;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson2;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ExtensionUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.i3dx.kwe.I3DXBOProxy;
import com.lanvebex.i3dx.kwe.I3DXProxyBuilder;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.util.StringList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Document_ImportServiceImpl implements IExchangeImportService {

	private static final Logger _log = LoggerFactory.getLogger( Document_ImportServiceImpl.class );

	private static final String SERVICE_NAME = "documents.importReceipts";

	private static final String RECEIPT = "receipt";
	private static final String FILES = "files";
	private static final String DATA = "data";

	/* Output corresponding keys */
	private static final String EXCHANGEID = "exchangeId";
	private static final String OBJECTTYPE = "objectType";
	private static final String PHYSICALID = "physicalId";
	private static final String STATUS = "status";
	private static final String SUCCESS = "success";
	private static final String OBJECTS = "objects";
	private static final String DOCUMENTS = "documents";
	private static final String TEMPID = "tempId";
	private static final String TYPE = "type";
	private static final String SELECT_INTERFACE = "interface";

	/**
	 * physicalId and exchangeID are overwritten per document during a call; type starts as
	 * Document, is replaced by the cadmaster value in prepareImportOperations, and is then used by
	 * doImportOperations as the second key into the proxy map.
	 */
	public String physicalId = null;
	public String type = "Document";
	public String exchangeID = null;

	/*
	 * This method is used to add receipt to the data json object.
	 * Used to pass the receipt number to the PLM Documents POST Interface
	 */
	private static Servicedata addReceiptToData(JsonObject json) {
		// Only the first files entry supplies the receipt, and every non-null data entry gets a
		// receipt data element with it; files [{receipt:R1},{receipt:R2}] puts R1 on each data
		// object, and an empty files array or a missing files or data key throws.
		String receipt = json.getJsonArray(FILES).getJsonObject(0).getString(RECEIPT);
		Servicedata sd = new Servicedata();
		for (JsonObject sdJson : json.getJsonArray(DATA).getValuesAs(JsonObject.class)) {
			if (sdJson != null) {
				Dataobject dataObject = ServiceJson2.readDataobjectfromJson(sdJson.toString());
				DataelementMapAdapter.setDataelementValue(dataObject, RECEIPT, receipt);
				sd.getData().add(dataObject);
			}
		}
		return sd;
	}

	/*
	 * This method is used to set the physical Id and tempId to the Document JSON object
	 * @ param json, docData object which needs to be added with ID and TempID
	 * @ param String physicalId to be added in json object to pass to the PLM Documents POST Interface
	 */
	private static JsonObjectBuilder addPhysicalIdToJson(JsonObject json, String physicalId) throws Exception {
		try {
			// Builds the MODIFY form of a newly created document: id is the new physical id;
			// tempId, title and files are copied and required; description is copied only if
			// present; any other input keys are dropped.
			JsonObjectBuilder jsonArrayItem = Json.createObjectBuilder();
			jsonArrayItem.add("id", physicalId);
			jsonArrayItem.add("tempId", json.getString(TEMPID));
			// MODIFY because the object already exists by the time the service call runs.
			jsonArrayItem.add("updateAction", "MODIFY");
			if (json.containsKey("description")) {
				jsonArrayItem.add("description", json.getString("description"));
			}
			jsonArrayItem.add("title", json.getString("title"));
			jsonArrayItem.add("files", json.getJsonArray(FILES));
			_log.info("documents: {}", jsonArrayItem.toString()); 
			return jsonArrayItem;

		} catch (Exception ex) {
			// Any failure is rethrown as a new Exception that carries only the original message.
			throw new Exception(" addReceiptAndIDToData failed: " + ex.getMessage());
		}
	}

	@Override
	public Map<String, Map<String, List<I3DXBOProxy>>> prepareImportOperations(Context context, JsonObject transformJson) throws Exception {
		try {
			_log.info("Input: {}", transformJson);
			Map<String, Map<String,List<I3DXBOProxy>>> resultMap = new HashMap<>(); 
			// Either argument being null stops preparation; every exception in this method is
			// rewrapped with only its message.
			if (null == context || null == transformJson) {
				throw new Exception("ENODocumentImportUsingExchange::prepareImportOperations(): One of the arguments is null");
			}

			JsonArray dataJsonArray = transformJson.getJsonArray(DATA);
			// cadmaster is read before the data check and must be present as a string.
			String cadmasterType = transformJson.getString("cadmaster");
			if (null == dataJsonArray) {
				throw new Exception("dataJsonArray has no objects or dataJsonArray node is not present");
			}
			for (int i = 0; i < dataJsonArray.size(); i++) {
				// Each data entry must hold a documents array, and every document in it gets its
				// own proxy.
				JsonArray jsonObj = dataJsonArray.getJsonObject(i).getJsonArray(DOCUMENTS);
				for(int j=0; j<jsonObj.size(); j++) {
					JsonObject json = jsonObj.getJsonObject(j);	
					// The tempId is the key doImportOperations later uses to find this document's
					// proxy; a repeated tempId replaces the earlier entry.
					exchangeID = json.getString(TEMPID);
					type = cadmasterType;
					// create proxy without attachment
					I3DXProxyBuilder proxyBuilder1 = new I3DXProxyBuilder();
					I3DXBOProxy boProxy = null;
					try {
						boProxy = proxyBuilder1.buildBusinesssObjectProxy(context, type, null);
					} catch (Exception ex) {
						throw new Exception(" buildBusinesssObjectProxy failed: " + ex.getMessage());
					}
					// Each tempId maps to a one-entry map from type to a single proxy, e.g. tempId
					// T1 with cadmaster Document gives {T1: {Document: [proxy]}}.
					Map<String, List<I3DXBOProxy>> typeToBOProxyMap = new HashMap<>(1);
					typeToBOProxyMap.put(type, Arrays.asList(boProxy));
					resultMap.put(exchangeID, typeToBOProxyMap);
					_log.info("resultMap: {}", resultMap.toString()); 
				}
			}

			return resultMap;

		} catch (Exception e) {
			throw new Exception(" buildBusinesssObjectProxy failed: " + e.getMessage());
		}

	}

	@Override
	public JsonObject doImportOperations(Context context, JsonObject transformObject, Map<String, Map<String, List<I3DXBOProxy>>> importObject)
			throws Exception {
		try {
			JsonArray dataJsonArray = transformObject.getJsonArray(DATA);
			JsonArray filesJsonArray = transformObject.getJsonArray(FILES);
			JsonObjectBuilder dataJsonObjectBuilder = Json.createObjectBuilder();
			JsonArrayBuilder docJsonObjectBuilder = Json.createArrayBuilder();
			JsonArrayBuilder dataArrayBuilder = Json.createArrayBuilder();
			// Documents are handled in payload order; only CREATE and MODIFY documents reach the
			// service, other updateAction values are dropped, and a missing updateAction makes
			// getString throw.
			for (int i = 0; i < dataJsonArray.size(); i++) {
				JsonArray jsonObj = dataJsonArray.getJsonObject(i).getJsonArray(DOCUMENTS);
				for(int j=0; j<jsonObj.size(); j++) {
					JsonObject json = jsonObj.getJsonObject(j);	
					String updateAction = json.getString("updateAction");
					exchangeID = json.getString(TEMPID);

					// If Action is CREATE 
					if("CREATE".equals(updateAction)) { 
						// The proxy is looked up with the type field, which matches the prepared
						// keys when prepareImportOperations set it on this instance; otherwise
						// type is Document.
						physicalId = createBOfromBOProxy(context, transformObject, importObject,exchangeID,type );	
						docJsonObjectBuilder.add(addPhysicalIdToJson(json,physicalId));
					}
					// If Action is MODIFY
					else if("MODIFY".equals(updateAction)) {
						// MODIFY documents go to the service unchanged.
						docJsonObjectBuilder.add(json);
					}
				}
			}
			// Documents from every data entry are merged into one data object's documents array,
			// e.g. two data entries with one document each become one entry holding two.
			dataJsonObjectBuilder.add(DOCUMENTS, docJsonObjectBuilder);
			dataArrayBuilder.add(dataJsonObjectBuilder);

			// The receipt from the first of the payload's files is then attached to that merged
			// data object.
			Servicedata sd = addReceiptToData(Json.createObjectBuilder()
					.add(DATA, dataArrayBuilder)
					.add(FILES, filesJsonArray)
					.build());
			_log.info("serviceInput: {}", sd); 
			ServiceParameters parameters = new ServiceParameters();
			// These are the same parameters doModelerTransform uses, so both paths save through
			// the service in the same way.
			parameters.setDefaultUpdateAction(UpdateActions.CREATE);
			parameters.setServiceName(SERVICE_NAME);           
			ArgMap sArgs= new ArgMap();
			sArgs.put("$include", "none");
			sArgs.put("$fields", "none,name,title");
			parameters.setServiceArgs(sArgs);
			Servicedata result = ServiceBase.saveData(context, sd, parameters, FoundationUtil.startDebug(parameters));
			_log.info("serviceResult" + result.toString());
			

			JsonObjectBuilder childJsonObjectBuilder = Json.createObjectBuilder();
			JsonArrayBuilder parentJsonObjectBuilder = Json.createArrayBuilder();

			List<Dataobject> resultDataList = result.getData();
			// A null or empty result is only logged; the get(0) below then throws, and the catch
			// logs and rethrows that exception.
			if (null == resultDataList || resultDataList.size() <= 0) {
				_log.error("Response Json: {}", result);
			}
			// Records come from the documents related data of the first returned data object,
			// mapping tempId to exchangeId, type to objectType and id to physicalId.
			List<Dataobject> documens = RelateddataMapAdapter
					.getRelatedData(resultDataList.get(0), DOCUMENTS);			
			for (Dataobject relatedDataObject : documens) {
				childJsonObjectBuilder.add(EXCHANGEID, relatedDataObject.getTempId());
				childJsonObjectBuilder.add(OBJECTTYPE, relatedDataObject.getType());
				childJsonObjectBuilder.add(PHYSICALID, relatedDataObject.getId());
				parentJsonObjectBuilder.add(childJsonObjectBuilder);
			}
			JsonObject transformJsonOutput = Json.createObjectBuilder()
					.add(STATUS, SUCCESS)
					.add(OBJECTS, parentJsonObjectBuilder)
					.build();
			_log.info("Output: {}", transformJsonOutput);
			return transformJsonOutput;
		} catch (Exception e) {
			_log.error("Failed in doImportOperations ", e);
			throw e;
		}

	}

	private static String createBOfromBOProxy(Context context, JsonObject transformJson,
			Map<String, Map<String, List<I3DXBOProxy>>> bOfromBOProxyMap, String exchangeID, String businessObjectType) throws Exception {
		// Returns the new object's physical id, or null when createObject.get() gives no object or
		// that object already exists.
		BusinessObject businessObject = null;
		String physicalID = null;
		try {
			Map<String, List<I3DXBOProxy>> map = new HashMap<>(1);
			// Throws NullPointerException if no proxy is stored under this exchangeID and
			// businessObjectType.
			I3DXBOProxy i3dxBusinessObject = bOfromBOProxyMap.get(exchangeID).get(businessObjectType).get(0);
			_log.info("boProxy" + i3dxBusinessObject.toString());
			CreateParameters createObject = (CreateParameters) i3dxBusinessObject.get();
			String businessObjectType1 = createObject.getType();
			// The interface list is cleared before creation; the type's automatic interfaces are
			// added after creation instead.
			createObject.setInterfaceList(new BusinessInterfaceList());
			String name = createObject.getName();
			// A missing name is generated from the type and policy aliases in the context's vault;
			// if autoname throws FrameworkException, DOC- followed by a random UUID is used.
			if (name == null || name.isEmpty()) {
				try {
					name = FrameworkUtil.autoName(context, FrameworkUtil.getAliasForAdmin(context, "type",
							createObject.getType(), true), null,
							FrameworkUtil.getAliasForAdmin(context, "policy",
									createObject.getPolicy(), true),
							context.getVault().getName(), null, true, false);
				} catch (FrameworkException e) {
					e.printStackTrace();
					name = "DOC-" + UUID.randomUUID();
				}

				createObject.setName(name);
			}

			businessObject = createObject.get();
			if (businessObject != null && !businessObject.exists(context)) {
				// Triggers are turned off only around createOrGet. If it throws, they are still
				// turned back on by the finally block.
				ContextUtil.setTtriggersMode(context, false);
				try {
					businessObject = createObject.createOrGet(context);
				} finally {
					ContextUtil.setTtriggersMode(context, true);
				}
				// The physical id is read once triggers are back on; it is both the return value
				// and the key for the state change below.
				physicalID = businessObject.getPhysicalId(context);

				// The state is IN_WORK when documents are set to start in work on creation and
				// PRIVATE otherwise; the originator becomes the current user.
				Document.setState(context, physicalID,
						CommonDocument.isDocumentStateInWorkOnCreation(context)?"IN_WORK" :"PRIVATE");
				businessObject.setAttributeValue(context, Document.ATTRIBUTE_ORIGINATOR, context.getUser());

				//reset the context if there is collabspace
				String tenant = ContextUtil.getContextCollabSpace(context);
				// The context is reset only when it has a non-empty collaborative space.
				if (tenant != null && !tenant.isEmpty()) {
					ContextUtil.resetContext(context, null, tenant);
				}		

				Map typeToInterfacesMap = ExtensionUtil.getAutomaticInterfacesByType(context,
						businessObjectType1);
				// Only interfaces listed under the exact created type are added, joined by commas
				// into one MQL modify; with no list, nothing is added.
				StringList interfacesList = (StringList) typeToInterfacesMap.get(businessObjectType1);
				if (interfacesList != null) {
					String objectInterfaces = interfacesList.join(",");
					MqlUtil.mqlCommand(context, false, "modify bus $1 add interface $2", true,
							new String[] {businessObject.getObjectId(), objectInterfaces});
				}
			}
		} catch (Exception e) {

			_log.error("Failed in createBOfromBOProxy ", e);
			throw e;
		}
		return physicalID;
	}

	@Override
	public JsonObject doModelerTransform(Context context, JsonObject transformJson) throws Exception {
		try {
			_log.info("Input: {}", transformJson);
			// Unlike doImportOperations, this saves the payload's data as given, with the receipt
			// attached, and creates no objects from proxies first; the service's default update
			// action is CREATE.
			Servicedata sd = addReceiptToData(transformJson);
			String sdJSONString = ServiceJson2.generateJsonStringfromJAXB(sd);
			_log.info("serviceDataJson: {}", sdJSONString); 
			ServiceParameters parameters = new ServiceParameters();
			parameters.setDefaultUpdateAction(UpdateActions.CREATE);
			parameters.setServiceName(SERVICE_NAME);           
			ArgMap sArgs= new ArgMap();
			sArgs.put("$include", "none");
			sArgs.put("$fields", "none,name,title");
			parameters.setServiceArgs(sArgs);
			Servicedata result = ServiceBase.saveData(context, sd, parameters, FoundationUtil.startDebug(parameters));

			JsonObjectBuilder childJsonObjectBuilder = Json.createObjectBuilder();
			JsonArrayBuilder parentJsonObjectBuilder = Json.createArrayBuilder();

			List<Dataobject> resultDataList = result.getData();
			// The result is handled the same way as in doImportOperations, so a null or empty
			// result ends in an exception from the get(0) below.
			if (null == resultDataList || resultDataList.size() <= 0) {
				_log.error("Response Json: {}", result);
			}
			List<Dataobject> documens = RelateddataMapAdapter
					.getRelatedData(resultDataList.get(0), DOCUMENTS);			
			for (Dataobject relatedDataObject : documens) {
				childJsonObjectBuilder.add(EXCHANGEID, relatedDataObject.getTempId());
				childJsonObjectBuilder.add(OBJECTTYPE, relatedDataObject.getType());
				childJsonObjectBuilder.add(PHYSICALID, relatedDataObject.getId());
				parentJsonObjectBuilder.add(childJsonObjectBuilder);
			}
			
			JsonObject transformJsonOutput = Json.createObjectBuilder()
					.add(STATUS, SUCCESS)
					.add(OBJECTS, parentJsonObjectBuilder)
					.build();
			_log.info("Output: {}", transformJsonOutput);
			return transformJsonOutput;
		} catch (Exception e) {
			_log.error("Failed in runImportTransform ", e);
			throw e;
		}

	}

}
