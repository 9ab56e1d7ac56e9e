/*
 * Carries one versioning request that maps a policy and type between a code and its major/minor
 * orders, or from a name and path to a code, and converts such requests to and from JSON.
 * decodeRequestJson sorts a mixed array by the keys each entry holds and hands each group to a
 * per-kind decoder, while decodeCodeOrdersRequestJson reads one array named by its top-level key.
 * Each decoder builds one CodeOrdersRequest per entry, appends it to the caller's list and records
 * missing or mistyped keys on that request as errors. The buildJson methods later write the list
 * back out, each request serialising itself in writeJson according to its request type, with -1
 * meaning an order is not set.
 */
package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.interfaces.IRequestCodeOrders;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * One instance holds the inputs of a single request plus the slot its result is written into, and
 * the request type decides which fields are inputs and which are outputs.
 */
public class CodeOrdersRequest extends CommonVersionRequest implements IRequestCodeOrders {
	
	/**
	 * Inputs shared by every request kind; name and path are only set by the path constructor and
	 * stay null for the other two kinds.
	 */
	private String _iPolicy = null;
	private String _iTypeName = null;
    private String _iName = null;
    private String _iPath = null;

	/**
	 * Code and orders are either input or output depending on the request type; -1 marks an order
	 * that was not given or not yet computed, and writeJson omits any order still at -1.
	 */
	private String _ioCode = null;
	private int _ioMajorOrder = -1;
	private int _ioMinorOrder = -1;

	
	/**
	 * Set by whichever constructor is used and drives reset, writeJson, getRequestName and the
	 * array name chosen in buildJsonFromCodeOrdersRequest, so it must never be left null.
	 */
	private CodeOrderRequestType _requestType = null;
	
	/**
	 * Each constant pairs with one JSON array name on output: GET_ORDERS_FROM_CODE with
	 * getOrdersFromCodeRequests, GET_CODE_FROM_ORDERS with getCodeFromOrdersRequests and
	 * GET_CODE_FROM_PATH with codeOrdersPathRequests.
	 */
	public enum CodeOrderRequestType {
		GET_CODE_FROM_ORDERS,
		GET_ORDERS_FROM_CODE,
        GET_CODE_FROM_PATH
	}
	
	/**
	 * Constructor for the inputs of a request to get code orders from code
	 * @param policy
	 * @param type
	 * @param code
	 */
	public CodeOrdersRequest(String policy, String type, String code) {
		super();
		
		_iPolicy = policy;
		_iTypeName = type;
		_ioCode = code;
		
		// Orders stay at -1 here because they are the result to be filled in for this kind of
		// request.
		_requestType = CodeOrderRequestType.GET_ORDERS_FROM_CODE;
	}
	
	/**
	 * Constructor for the inputs of a request to get code from orders
	 * @param policy
	 * @param type
	 * @param majorOrder
	 * @param minorOrder
	 */
	public CodeOrdersRequest(String policy, String type, int majorOrder, int minorOrder) {
		super();
		
		_iPolicy = policy;
		_iTypeName = type;
		_ioMajorOrder = majorOrder;
		_ioMinorOrder = minorOrder;
		
		// Either order may arrive as -1 when the JSON gave only the other one; the code stays null
		// as the result slot.
		_requestType = CodeOrderRequestType.GET_CODE_FROM_ORDERS;
	}

	/**
	 * Constructor for the inputs of a request to get code from name and path
	 * @param policy
	 * @param typeName
	 * @param name
	 * @param path
	 */
	public CodeOrdersRequest(String policy, String typeName, String name, String path) {
		_iPolicy = policy;
		_iTypeName = typeName;
		_iName = name;
		_iPath = path;

		// Code stays null and is filled in as the result; orders stay -1 and are not written for
		// this kind.
		_requestType = CodeOrderRequestType.GET_CODE_FROM_PATH;
	}

	public String getPolicy() {
		return _iPolicy;
	}

	public String getTypeName() {
		return _iTypeName;
	}

	public String getCode() {
		return _ioCode;
	}
	public void setCode(String code) {
		_ioCode = code;
	}

	public String getPath(){ return _iPath; }

	public CodeOrderRequestType getRequestType() {
		return _requestType;
	}

	/**
	 * Returns the value just stored, which lets a caller assign and read in one step; the decoders
	 * call it even though the constructor already set the same type.
	 */
	public CodeOrderRequestType setRequestType(CodeOrderRequestType type) {
		_requestType = type;
		return _requestType;
	}

	public String getName(){ return _iName; }

	@Override
	public String getRequestName() {
		// Uses the enum constant name, so the request name is one of the three fixed strings and a
		// null request type would throw here.
		return _requestType.toString();
	}
	
	@Override
	public void reset() {
		Trace.methodInOut(this, "reset");
		super.reset();
		
		// Clears only the result side: orders for a code lookup, the code for the two lookups that
		// produce a code, so inputs survive a reset and the request can be run again.
		switch (_requestType) {
			case GET_ORDERS_FROM_CODE: {
				_ioMajorOrder = -1;
				_ioMinorOrder = -1;
				break;
			}
			case GET_CODE_FROM_ORDERS:
            	case GET_CODE_FROM_PATH:
		{
				_ioCode = null;
				break;
			}
		}
	}
	
	@Override
	public Status validate(Context context) {
		Trace.methodInOut(this, "validate");
		// Performs no checks of its own and returns the status held by the base class as it
		// stands.
		return _status;
	}

	public int getMajorOrder(){
		return _ioMajorOrder;
	}

	public void setMajorOrder(int majorOrder){
		_ioMajorOrder = majorOrder;
	}

	public int getMinorOrder(){
		return _ioMinorOrder;
	}


	/**
	 * Splits a mixed request array into groups keyed by the list name, testing keys in a fixed
	 * priority: code first, then any of order, majororder or minororder, then name and path
	 * together, and everything else as unrecognized. For example {"code":"A","majororder":1} is
	 * grouped as getOrdersFromCodeRequests because code is checked first, and {"path":"p"} without
	 * name is unrecognized. Only non-empty groups are put in the map, so an empty input array
	 * yields an empty map, and a non-object entry aborts the whole split with an exception.
	 */
	static public Map<String , List<JsonObject>> decodeRequestTypeJson(Context context, JsonArray ja) throws ENOVersioningException {
		Trace.methodIn(CodeOrdersRequest.class, "decodeRequestTypeJson({})", ja.toString());

		List<JsonObject> getOrdersFromCodeRequests = new ArrayList<>();
		List<JsonObject> getCodeFromOrdersRequests = new ArrayList<>();
		List<JsonObject> versionNumberRequests = new ArrayList<>();
		List<JsonObject> unrecognizedRequests = new ArrayList<>();

		Map<String, List<JsonObject>> orderedObjects = new HashMap<>();

		// Identify requests
		for (JsonValue jv : ja) {
			// All requests should be defined as json objects
			if (jv.getValueType()!= JsonValue.ValueType.OBJECT) {
				throw new ENOVersioningJsonException(context);
			}

			JsonObject jsonObj = (JsonObject)jv;
			if (jsonObj.containsKey("code")) {

				_log.trace(". getOrdersFromCodeRequests");
				getOrdersFromCodeRequests.add(jsonObj);

			}else if( jsonObj.containsKey("order") || jsonObj.containsKey("majororder") || jsonObj.containsKey("minororder")){

				_log.trace(". getCodeFromOrdersRequests");
				getCodeFromOrdersRequests.add(jsonObj);

			} else if( jsonObj.containsKey("path") && jsonObj.containsKey("name")) {

				_log.trace(". versionNumberRequests");
				versionNumberRequests.add(jsonObj);

			}else {

				_log.trace(". unrecognizedRequests");
				unrecognizedRequests.add(jsonObj);

			}
		}

		// Push the split based on request types
		if(!getOrdersFromCodeRequests.isEmpty()) orderedObjects.put("getOrdersFromCodeRequests", getOrdersFromCodeRequests);
		if(!getCodeFromOrdersRequests.isEmpty()) orderedObjects.put("getCodeFromOrdersRequests", getCodeFromOrdersRequests);
		if(!versionNumberRequests.isEmpty()) orderedObjects.put("versionNumberRequests", versionNumberRequests);
		if(!unrecognizedRequests.isEmpty()) orderedObjects.put("unrecognizedRequests", unrecognizedRequests);

		Trace.methodOut(CodeOrdersRequest.class, "decodeRequestTypeJson({})", orderedObjects.size());
		return orderedObjects;
	}

	/**
	 * Build code orders requests based on the Json
	 * @param inContext
	 * @param iWithErrors
	 * @param jsonBody
	 * @param iOptions
	 * @param iVersionRequests
	 * @return
	 * @throws ENOVersioningException 
	 */
	static public ENOVersioningGlobalStatus decodeRequestJson(Context inContext, boolean iWithErrors,
			String jsonBody,  ENOVersioningOptions iOptions, List<IRequestCodeOrders> iVersionRequests) throws ENOVersioningException {
		Trace.methodIn(CodeOrdersRequest.class, "decodeRequestJson({})", jsonBody);

		if (iVersionRequests == null) {
			throw new ENOVersioningCheckException(inContext, "NonLinearVersioning.Error.AddVersionRequestNull");
		}
		// Clearing here means a list reused across calls never carries requests from an earlier
		// body.
		iVersionRequests.clear();

		JsonArray ja = null;

		ENOVersioningGlobalStatus jsonStatus = null;

		Map<String, List<JsonObject>> orderedObjects = new HashMap<>();
		JsonObject jsonStruct;
		// Any failure inside this block, whether a parse error, a top-level value that is not an
		// object or the non-object check in decodeRequestTypeJson, is replaced by the generic JSON
		// exception below, so callers cannot tell those causes apart.
		try (JsonReader jsonReader = Json.createReader(new StringReader(jsonBody))) {
			jsonStruct = jsonReader.readObject();
			
			if (jsonStruct.containsKey("codeOrdersPathRequests")) {
				ja = jsonStruct.getJsonArray("codeOrdersPathRequests");
				// Call sub splitting method
				orderedObjects = CodeOrdersRequest.decodeRequestTypeJson(inContext, ja);
			}
		} catch (Exception e) {
			throw new ENOVersioningJsonException(inContext);
		}
		
		// Reached when the body parsed but lacked the codeOrdersPathRequests key, since ja is only
		// assigned when that key exists.
		if (ja == null){
			throw new ENOVersioningJsonException(inContext, "NonLinearVersioning.Error.JSONMissingKey", "codeOrdersPathRequests");
		}
		// An empty array is rejected before any request is built, so the caller's list stays empty
		// in both failure cases.
		if (ja.isEmpty()) {
			throw new ENOVersioningJsonException(inContext, "NonLinearVersioning.Error.JSONNoRequestDefined","codeOrdersPathRequests");
		}	

		// The global status is only decoded when errors are requested, so the method returns null
		// otherwise.
		if (iWithErrors) {
			jsonStatus = ENOVersioningGlobalStatus.decodeGlobalError(inContext, jsonStruct);
		}

		if (null != orderedObjects && !orderedObjects.isEmpty()) {

			// Each branch rebuilds a JsonArray from the grouped objects because the per-kind
			// decoders take a JsonArray rather than a list.
			for (Map.Entry<String, List<JsonObject>> entry : orderedObjects.entrySet()) {
				String requestType = entry.getKey();
				_log.trace(". requestType: {}", requestType);

				if (requestType.equals("getOrdersFromCodeRequests")) {
					List<JsonObject> requestList  = entry.getValue();
					if(null != requestList && !requestList.isEmpty()){
						_log.trace("{} getOrdersFromCodeRequests requests", requestList.size());
						JsonArrayBuilder jab_getOrdersFromCodeRequests = Json.createArrayBuilder();
						for (JsonObject jo : requestList) {
							jab_getOrdersFromCodeRequests.add(jo);
						}

						//Start to decode in a specific method
						CodeOrdersRequest.decodeGetOrdersFromCodeRequests(inContext, iWithErrors, iOptions, jab_getOrdersFromCodeRequests.build(), iVersionRequests);
					}

				} else if (requestType.equals("getCodeFromOrdersRequests")) {
					List<JsonObject> requestList  = entry.getValue();
					if(null != requestList && !requestList.isEmpty()){
						_log.trace("{} getCodeFromOrdersRequests requests", requestList.toString());
						JsonArrayBuilder jab_getCodeFromOrdersRequests = Json.createArrayBuilder();
						for (JsonObject jo : requestList) {
							jab_getCodeFromOrdersRequests.add(jo);
						}

						//Start to decode in a specific method
						CodeOrdersRequest.decodeGetCodeFromOrdersRequests(inContext, iWithErrors, iOptions, jab_getCodeFromOrdersRequests.build(), iVersionRequests);
					}

				} else if (requestType.equals("versionNumberRequests")) {
					List<JsonObject> requestList  = entry.getValue();
					if(null != requestList && !requestList.isEmpty()){
						_log.trace("{} versionNumberRequests requests", requestList.toString());
						JsonArrayBuilder jab_getCodeFromPathRequests = Json.createArrayBuilder();
						for (JsonObject jo : requestList) {
							jab_getCodeFromPathRequests.add(jo);
						}

						//Start to decode in a specific method
						CodeOrdersRequest.decodeGetCodeFromPathRequests(inContext, iWithErrors, iOptions, jab_getCodeFromPathRequests.build(), iVersionRequests);
					}

				} else if (requestType.equals("unrecognizedRequests")) {
					List<JsonObject> requestList  = entry.getValue();
					if(null != requestList && !requestList.isEmpty()){
						_log.trace("request with errors : {}", requestList.toString());
						JsonArrayBuilder jab_unrecognizedRequests = Json.createArrayBuilder();
						for (JsonObject jo : requestList) {
							jab_unrecognizedRequests.add(jo);
						}

						//Start to decode in a specific method
						decodeUnrecognizedRequests(inContext, iWithErrors, iOptions, jab_unrecognizedRequests.build(), iVersionRequests);
					}
				}
			}
		}

		Trace.methodOut(CodeOrdersRequest.class, "decodeRequestJson( {} requests )",ja.size());
		return jsonStatus;
	}

	/**
	 * Builds one GET_ORDERS_FROM_CODE request per entry from policy, type and code. A key that is
	 * absent is remembered in empty and one of the wrong JSON type in sJsonFormatIssue, each
	 * holding only the last key found at fault. The request is always added to the list, even when
	 * it carries an error, so every input entry gets a matching output entry.
	 */
	static private void decodeGetOrdersFromCodeRequests(Context inContext, boolean iWithErrors,
			ENOVersioningOptions iOptions, JsonArray ja, List<IRequestCodeOrders> iVersionRequests) throws ENOVersioningException {
		Trace.methodIn(CodeOrdersRequest.class, "decodeGetOrdersFromCodeRequests({} requests)", ja.size());
		
		for (JsonValue jv : ja) {
			if (jv.getValueType()!= JsonValue.ValueType.OBJECT) {
				throw new ENOVersioningJsonException(inContext);
			}
			
			JsonObject jsonObj = (JsonObject)jv;
			// Values left null here reach the constructor unchanged when a key is missing or
			// mistyped.
			String ipolicy_str = null;
			String itype_str = null;
			String code_str = null;
			String empty = null;
			String sJsonFormatIssue = null;
			if (jsonObj.containsKey("policy")) {
				if (jsonObj.get("policy").getValueType() != JsonValue.ValueType.STRING) {
					sJsonFormatIssue = "policy";
				}
				else {
					ipolicy_str = jsonObj.getString("policy"); 
				}
			}
			else {
				empty = "policy";
			}
	
			if (jsonObj.containsKey("type")) {
				if (jsonObj.get("type").getValueType() != JsonValue.ValueType.STRING) {
					sJsonFormatIssue = "type";
				}
				else {
					itype_str = jsonObj.getString("type"); 
				}
			}
			else {
				empty = "type";
			}
		
			if (jsonObj.containsKey("code")) {
				if (jsonObj.get("code").getValueType() != JsonValue.ValueType.STRING) {
					sJsonFormatIssue = "code";
				}
				else {
					code_str = jsonObj.getString("code"); 
				}
			}
			else {
				empty = "code";
			}
	
			// Initialize a version request
			CodeOrdersRequest versionRequest =  new CodeOrdersRequest(ipolicy_str, itype_str, code_str);
			versionRequest.setRequestType(CodeOrderRequestType.GET_ORDERS_FROM_CODE);
			iVersionRequests.add(versionRequest);
			// A missing key takes precedence over a format problem: with policy absent and type
			// given as a number, the error recorded is JSONMissingKey for policy and the type
			// problem is not reported.
			if (null != empty) {
				   versionRequest.setError(inContext, "NonLinearVersioning.Error.JSONMissingKey", empty);
			} else if (null != sJsonFormatIssue) {
				   versionRequest.setError(inContext, "NonLinearVersioning.Error.JSONFormatUnexpected", sJsonFormatIssue);
			}  
			
			// add the notifications & errors (if any) to the version request
			if (iWithErrors) {
				// Notifications and errors already present in the entry are read back only when
				// the caller asked for them, after any decoding error has been set.
				versionRequest.decodeNotificationsAndErrors(inContext, jsonObj);
			}	
		}	
		Trace.methodOut(CodeOrdersRequest.class, "decodeGetOrdersFromCodeRequests");
	}

	/**
	 * Builds one GET_CODE_FROM_ORDERS request per entry; at least one of majororder and minororder
	 * must be present and the other then stays at -1. Presence and type are checked the same way
	 * as in the code decoder, with missing keys reported ahead of format problems.
	 */
	static private void decodeGetCodeFromOrdersRequests(Context inContext, boolean iWithErrors,
			ENOVersioningOptions iOptions, JsonArray ja, List<IRequestCodeOrders> iVersionRequests) throws ENOVersioningException {
		Trace.methodIn(CodeOrdersRequest.class, "decodeGetCodeFromOrdersRequests({} requests)", ja.size());
		
		for (JsonValue jv : ja) {
			if (jv.getValueType()!= JsonValue.ValueType.OBJECT) {
				throw new ENOVersioningJsonException(inContext);
			}
			
			JsonObject jsonObj = (JsonObject)jv;
			String ipolicy_str = null;
			String itype_str = null;
			int majorOrder = -1;
			int minorOrder = -1;
			String empty = null;
			String sJsonFormatIssue = null;
			if (jsonObj.containsKey("policy")) {
				if (jsonObj.get("policy").getValueType() != JsonValue.ValueType.STRING) {
					sJsonFormatIssue = "policy";
				}
				else {
					ipolicy_str = jsonObj.getString("policy"); 
				}
			}
			else {
				empty = "policy";
			}

			if (jsonObj.containsKey("type")) {
				if (jsonObj.get("type").getValueType() != JsonValue.ValueType.STRING) {
					sJsonFormatIssue = "type";
				}
				else {
					itype_str = jsonObj.getString("type"); 
				}
			}
			else {
				empty = "type";
			}
		
			// Major is only reported missing when minor is also absent, so a single order is
			// accepted.
			if (jsonObj.containsKey("majororder")) {
				if (jsonObj.get("majororder").getValueType() != JsonValue.ValueType.NUMBER) {
					sJsonFormatIssue = "majororder";
				}
				else {
					// getInt on a JSON number returns its int value, so a value such as 2.7 is
					// read as 2 rather than being flagged as a format issue.
					majorOrder = jsonObj.getInt("majororder"); 
				}
			}
			else if(!jsonObj.containsKey("minororder")){
				// With both orders absent this marker is set first and then overwritten below, so
				// the reported key ends up as minororder. An entry routed here only because it
				// held order therefore reports minororder missing.
				empty = "majororder";
			}

			if (jsonObj.containsKey("minororder")) {
				if (jsonObj.get("minororder").getValueType() != JsonValue.ValueType.NUMBER) {
					sJsonFormatIssue = "minororder";
				}
				else {
					minorOrder = jsonObj.getInt("minororder");
				}
			}
			else {
				if(!jsonObj.containsKey("majororder")) {
					empty = "minororder";
				}
			}

	
			// Initialize a version request
			CodeOrdersRequest versionRequest =  new CodeOrdersRequest(ipolicy_str, itype_str, majorOrder, minorOrder);
			versionRequest.setRequestType(CodeOrderRequestType.GET_CODE_FROM_ORDERS);
			iVersionRequests.add(versionRequest);
			if (null != empty) {
				   versionRequest.setError(inContext, "NonLinearVersioning.Error.JSONMissingKey", empty);
			} else if (null != sJsonFormatIssue) {
				   versionRequest.setError(inContext, "NonLinearVersioning.Error.JSONFormatUnexpected", sJsonFormatIssue);
			}  
			
			// add the notifications & errors (if any) to the version request
			if (iWithErrors) {
				versionRequest.decodeNotificationsAndErrors(inContext, jsonObj);
			}	
		}	
		Trace.methodOut(CodeOrdersRequest.class, "decodeGetCodeFromOrdersRequests");
	}


	/**
	 * Builds one GET_CODE_FROM_PATH request per entry from policy, type, name and path, all of
	 * which must be strings. When several keys are at fault, the last one checked (path) wins
	 * within each kind of error, and missing keys win over mistyped ones.
	 */
	static private void decodeGetCodeFromPathRequests(Context inContext, boolean iWithErrors,
			ENOVersioningOptions iOptions, JsonArray ja, List<IRequestCodeOrders> iVersionRequests) throws ENOVersioningException {
		Trace.methodIn(CodeOrdersRequest.class, "decodeGetCodeFromPathRequests({} requests)", ja.size());

		for (JsonValue jv : ja) {
			if (jv.getValueType()!= JsonValue.ValueType.OBJECT) {
				throw new ENOVersioningJsonException(inContext);
			}

			JsonObject jsonObj = (JsonObject)jv;
			String ipolicy_str = null;
			String itype_str = null;
			String iname_str = null;
			String ipath_str = null;
			String empty = null;
			String sJsonFormatIssue = null;
			if (jsonObj.containsKey("policy")) {
				if (jsonObj.get("policy").getValueType() != JsonValue.ValueType.STRING) {
					sJsonFormatIssue = "policy";
				}
				else {
					ipolicy_str = jsonObj.getString("policy");
				}
			}
			else {
				empty = "policy";
			}

			if (jsonObj.containsKey("type")) {
				if (jsonObj.get("type").getValueType() != JsonValue.ValueType.STRING) {
					sJsonFormatIssue = "type";
				}
				else {
					itype_str = jsonObj.getString("type");
				}
			}
			else {
				empty = "type";
			}

			if (jsonObj.containsKey("name")) {
				if (jsonObj.get("name").getValueType() != JsonValue.ValueType.STRING) {
					sJsonFormatIssue = "name";
				}
				else {
					iname_str = jsonObj.getString("name");
				}
			}
			else {
				empty = "name";
			}

			if (jsonObj.containsKey("path")) {
				if (jsonObj.get("path").getValueType() != JsonValue.ValueType.STRING) {
					sJsonFormatIssue = "path";
				}
				else {
					ipath_str = jsonObj.getString("path");
				}
			}
			else {
				empty = "path";
			}

			// Initialize a version request
			CodeOrdersRequest versionRequest =  new CodeOrdersRequest(ipolicy_str, itype_str, iname_str, ipath_str);
			versionRequest.setRequestType(CodeOrderRequestType.GET_CODE_FROM_PATH);
			iVersionRequests.add(versionRequest);
			if (null != empty) {
				versionRequest.setError(inContext, "NonLinearVersioning.Error.JSONMissingKey", empty);
			} else if (null != sJsonFormatIssue) {
				versionRequest.setError(inContext, "NonLinearVersioning.Error.JSONFormatUnexpected", sJsonFormatIssue);
			}

			// add the notifications & errors (if any) to the version request
			if (iWithErrors) {
				versionRequest.decodeNotificationsAndErrors(inContext, jsonObj);
			}
		}
		Trace.methodOut(CodeOrdersRequest.class, "decodeGetCodeFromPathRequests");
	}

	/**
	 * Handles entries that matched none of the known key sets. The key test sets the missing
	 * marker unless the entry holds all six of code, order, majororder, minororder, name and path.
	 * Whenever a marker is set, the request is added with its error and an exception is then
	 * thrown, so later entries in the group are neither decoded nor added.
	 */
	static private void decodeUnrecognizedRequests(Context inContext, boolean iWithErrors,
			ENOVersioningOptions iOptions, JsonArray ja, List<IRequestCodeOrders> iVersionRequests) throws ENOVersioningException {
		Trace.methodIn(CodeOrdersRequest.class, "decodeUnrecognizedRequests({})", ja);

		for (JsonValue jv : ja) {
			if (jv.getValueType()!= JsonValue.ValueType.OBJECT) {
				throw new ENOVersioningJsonException(inContext);
			}

			JsonObject jsonObj = (JsonObject)jv;
			String ipolicy_str = null;
			String itype_str = null;
			String ipath_str = null;
			String iname_str = null;
			String empty = null;
			String sJsonFormatIssue = null;
			if (jsonObj.containsKey("policy")) {
				if (jsonObj.get("policy").getValueType() != JsonValue.ValueType.STRING) {
					sJsonFormatIssue = "policy";
				}
				else {
					ipolicy_str = jsonObj.getString("policy");
				}
			}
			else {
				empty =  "policy";
			}

			if (jsonObj.containsKey("type")) {
				if (jsonObj.get("type").getValueType() != JsonValue.ValueType.STRING) {
					sJsonFormatIssue = "type";
				}
				else {
					itype_str = jsonObj.getString("type");
				}
			}
			else {
				empty = "type";
			}
			if(!jsonObj.containsKey("code") || !jsonObj.containsKey("order")
					|| !jsonObj.containsKey("majororder") || !jsonObj.containsKey("minororder")
					|| !jsonObj.containsKey("name") || !jsonObj.containsKey("path")){
				empty = "Code, Order or Name & Path";
			}

			// Initialize a version request
			CodeOrdersRequest versionRequest =  new CodeOrdersRequest(ipolicy_str, itype_str, iname_str, ipath_str);
			iVersionRequests.add(versionRequest);
			if (null != empty) {
				versionRequest.setError(inContext, "NonLinearVersioning.Error.JSONMissingKey", empty);
				// The error is recorded on the request before throwing so the request already in
				// the caller's list reports the same cause as the exception.
				throw new ENOVersioningCheckException(inContext, "NonLinearVersioning.Error.JSONMissingKey", new String[]{empty});
			}else if(null != sJsonFormatIssue){
				versionRequest.setError(inContext, "NonLinearVersioning.Error.JSONFormatUnexpected", sJsonFormatIssue);
				throw new ENOVersioningCheckException(inContext, "NonLinearVersioning.Error.JSONFormatUnexpected", new String[]{sJsonFormatIssue});
			}

			// add the notifications & errors (if any) to the version request
			if (iWithErrors) {
				versionRequest.decodeNotificationsAndErrors(inContext, jsonObj);
			}
		}
		Trace.methodOut(CodeOrdersRequest.class, "decodeFaultyRequests");
	}

	/**
	 * Build code orders requests based on the Json
	 * 
	 * @param inContext
	 * @param iWithErrors
	 * @param jsonBody
	 * @param iOptions
	 * @param iVersionRequests
	 * @return
	 * @throws ENOVersioningException
	 */
	static public ENOVersioningGlobalStatus decodeCodeOrdersRequestJson(Context inContext, boolean iWithErrors,
													   String jsonBody, ENOVersioningOptions iOptions,
													   List<IRequestCodeOrders> iVersionRequests) throws ENOVersioningException {
		Trace.methodIn(CodeOrdersRequest.class, "decodeCodeOrdersRequestJson({})", jsonBody);

		if (iVersionRequests == null) {
			throw new ENOVersioningCheckException(inContext, "NonLinearVersioning.Error.AddVersionRequestNull");
		}
		iVersionRequests.clear();

		JsonArray ja = null;

		ENOVersioningGlobalStatus jsonStatus = null;

		JsonObject jsonStruct;
		// Stays null when neither known key is present, and that null is what the lookup below and
		// the error messages receive.
		String codeOrdersKey = null;
		try (JsonReader jsonReader = Json.createReader(new StringReader(jsonBody))) {
			jsonStruct = jsonReader.readObject();

			if (jsonStruct.containsKey("getOrdersFromCodeRequests")) {
				codeOrdersKey = "getOrdersFromCodeRequests";
			}
			else if (jsonStruct.containsKey("getCodeFromOrdersRequests")) {
				codeOrdersKey = "getCodeFromOrdersRequests";
			}
			Trace.print("Requests to handle: {}", codeOrdersKey); 
			// getJsonArray throws ClassCastException when the value is not an array, which the
			// catch turns into the generic JSON exception.
			ja = jsonStruct.getJsonArray(codeOrdersKey);
		} catch (Exception e) {
			throw new ENOVersioningJsonException(inContext);
		}
			
		if (ja == null){
			throw new ENOVersioningJsonException(inContext, "NonLinearVersioning.Error.JSONMissingKey", codeOrdersKey);
		}
		if (ja.isEmpty()) {
			throw new ENOVersioningJsonException(inContext, "NonLinearVersioning.Error.JSONNoRequestDefined", codeOrdersKey);
		}	

		if (iWithErrors) {
			jsonStatus = ENOVersioningGlobalStatus.decodeGlobalError(inContext, jsonStruct);
		}

		// Requests before a faulty entry have already been added to the list when an exception is
		// thrown for that entry.
		for (JsonValue jv : ja) {
			if (jv.getValueType() != JsonValue.ValueType.OBJECT) {
				throw new ENOVersioningJsonException(inContext);
			}

			JsonObject o = (JsonObject) jv;
			
			if (!o.containsKey("policy")) {
				throw new ENOVersioningJsonException(inContext, "NonLinearVersioning.Error.JSONMissingKey", "policy");
			}

			if (!o.containsKey("type")) {
				throw new ENOVersioningJsonException(inContext, "NonLinearVersioning.Error.JSONMissingKey", "type");
			}

			if ("getCodeFromOrdersRequests".equals(codeOrdersKey)) {
				// Either order alone is enough; only when both are missing is majororder reported.
				if (!o.containsKey("majororder") && !o.containsKey("minororder")) {
					throw new ENOVersioningJsonException(inContext, "NonLinearVersioning.Error.JSONMissingKey", "majororder");
				}
			} else {
				if (!o.containsKey("code")) {
					throw new ENOVersioningJsonException(inContext, "NonLinearVersioning.Error.JSONMissingKey", "code");
				}
			}

			CodeOrdersRequest versionRequest = null;
			// getString throws ClassCastException for a non-string value, and since it runs
			// outside the try block that exception is not converted to the JSON exception.
			String policy = o.getString("policy"); 
			String type = o.getString("type");
			if ("getCodeFromOrdersRequests".equals(codeOrdersKey)) {
				// An absent order defaults to -1, matching the not-set marker used by writeJson.
				int majorOrder = o.containsKey("majororder") ? o.getInt("majororder") : -1;
				int minorOrder = o.containsKey("minororder") ? o.getInt("minororder") : -1;
				versionRequest = new CodeOrdersRequest(policy, type, majorOrder, minorOrder);
			} else {
				String code = o.getString("code");
				versionRequest = new CodeOrdersRequest(policy, type, code);

			}
			iVersionRequests.add(versionRequest);
			
			if (iWithErrors) {
				versionRequest.decodeNotificationsAndErrors(inContext, o);
			}
		}	

		Trace.methodOut(CodeOrdersRequest.class, "decodeCodeOrdersRequestJson( {} requests )",iVersionRequests.size());
		return jsonStatus;
	}
	
	/**
	 * Build the response Json based on the code orders requests previously processed
	 * @param inContext
	 * @param jsonStatus
	 * @param iCodeOrdersRequests
	 * @param iCache
	 * @param brief
	 * @return the json 
	 */
	static public String buildJsonFromCodeOrdersRequest(Context inContext, ENOVersioningGlobalStatus jsonStatus, List<IRequestCodeOrders> iCodeOrdersRequests, ENOVersioningCache iCache, boolean brief) {
		Trace.methodIn(CodeOrdersRequest.class, "buildJsonFromCodeOrdersRequest({})", iCodeOrdersRequests.size());

		JsonWriter jsonObj = new JsonWriter();

		if (jsonStatus != null) {
			// The global result is written before the array so it appears at the top level of the
			// response object.
			jsonStatus.addGlobalServiceResultJson(jsonObj);
		}

		CodeOrderRequestType requestType = null;
		if(!iCodeOrdersRequests.isEmpty()){
			Iterator iterator = iCodeOrdersRequests.iterator();
			while(iterator.hasNext()){
				IRequestCodeOrders requestObject = (IRequestCodeOrders) iterator.next();
				requestType = ((CodeOrdersRequest)requestObject).getRequestType();
				if (requestType == CodeOrderRequestType.GET_CODE_FROM_PATH) break;
			}
		} else requestType = CodeOrderRequestType.GET_ORDERS_FROM_CODE;

		switch (requestType){
			case GET_ORDERS_FROM_CODE: jsonObj.openArray("getOrdersFromCodeRequests");
				break;
			case GET_CODE_FROM_ORDERS: jsonObj.openArray("getCodeFromOrdersRequests");
				break;
			case GET_CODE_FROM_PATH: jsonObj.openArray("codeOrdersPathRequests");
				break;
		}

		for (IRequestCodeOrders codeOrdersRequest : iCodeOrdersRequests) {
			((CodeOrdersRequest)codeOrdersRequest).writeJson(inContext, jsonObj, null, iCache, brief);
		}
		// Closes the array opened in the switch; every case of the switch opens one, so opens and
		// closes stay paired.
		jsonObj.closeArray();
		
		jsonObj.complete();
		Trace.methodOut(CodeOrdersRequest.class, "buildJsonFromCodeOrdersRequest({})", jsonObj.toString());
		return jsonObj.toString();
	}

	/**
	 * Build the response Json based on the code orders path requests previously processed
	 * @param inContext
	 * @param jsonStatus
	 * @param iCodeOrdersRequests
	 * @param iCache
	 * @param brief
	 * @return the json
	 */
	static public String buildJsonFromCodeOrdersPathRequest(Context inContext, ENOVersioningGlobalStatus jsonStatus, List<IRequestCodeOrders> iCodeOrdersRequests, ENOVersioningCache iCache, boolean brief) {
		Trace.methodIn(CodeOrdersRequest.class, "buildJsonFromCodeOrdersPathRequest({})", iCodeOrdersRequests.size());

		JsonWriter jsonObj = new JsonWriter();

		if (jsonStatus != null) {
			jsonStatus.addGlobalServiceResultJson(jsonObj);
		}

		if(null != iCodeOrdersRequests) jsonObj.openArray("codeOrdersPathRequests");

		// size() is already called on the list on entry, so it must not be null when this runs.
		for (IRequestCodeOrders codeOrdersRequest : iCodeOrdersRequests) {
			((CodeOrdersRequest)codeOrdersRequest).writeJson(inContext, jsonObj, null, iCache, brief);
		}
		jsonObj.closeArray();

		jsonObj.complete();
		Trace.methodOut(CodeOrdersRequest.class, "buildJsonFromCodeOrdersPathRequest({})", jsonObj.toString());
		return jsonObj.toString();
	}
	
	@Override
	public void writeJson(Context inContext, JsonWriter jsonObj, ENOVersioningOptions options, ENOVersioningCache iCache, boolean brief) {
		Trace.methodIn(this, "writeJson(For input: {} )", brief);
		
		jsonObj.openObject();
		if (!brief) {
			jsonObj.addVal("policy", _iPolicy);
			jsonObj.addVal("type", _iTypeName);

			switch (_requestType){
				case GET_ORDERS_FROM_CODE: {
					jsonObj.addVal("code", _ioCode);

					// Orders appear only once computed; a code-to-orders request that failed
					// before lookup writes just its code.
					if(_ioMajorOrder != -1) jsonObj.addVal("majororder", _ioMajorOrder);
					if(_ioMinorOrder != -1) jsonObj.addVal("minororder", _ioMinorOrder);
					break;
				}
				case GET_CODE_FROM_ORDERS: {
					if(_ioMajorOrder != -1) jsonObj.addVal("majororder", _ioMajorOrder);
					if(_ioMinorOrder != -1) jsonObj.addVal("minororder", _ioMinorOrder);

					// The code is the result here, so it is left out until it has been filled in.
					if(_ioCode != null) jsonObj.addVal("code", _ioCode);
					break;
				}
				case GET_CODE_FROM_PATH: {
					jsonObj.addVal("name", _iName);
					jsonObj.addVal("path", _iPath);
					// Always true here because the whole block is already inside the non-brief
					// branch, so the code is written even while still null.
					if (!brief) {
						jsonObj.addVal("code", _ioCode);
					}
					break;
				}
			}

			// Notifications and errors are only written in full mode, inside the same object as
			// the request fields.
			appendNotificationsAndErrors(inContext, jsonObj);
		}
		jsonObj.closeObject();
		Trace.print("[DEBUG] Policy: {} | Type : {} | Code : {} | Majororder : {} | Minororder : {} | Path : {} | Name : {} | Request : {} ",
				this._iPolicy, this._iTypeName, this._ioCode, this._ioMajorOrder, this._ioMinorOrder, this._iPath, this._iName, this._requestType);
		Trace.methodOut(this, "writeJson()");
	}

	@Override
	public String toString() {
		// Lists every field whatever the request type, so unset values show as null or -1,
		// followed by the notifications and errors appended by the base class.
		StringBuilder sb = new StringBuilder(200);
		sb.append("Get Code Orders Request-> for: ")
			.append(" / Policy : ").append(_iPolicy)
			.append(" / Object Type : ").append(_iTypeName)
			.append(" / Type : ").append(_oType)
			.append(" / Code : ").append(_ioCode)
			.append(" * Major order: ").append(_ioMajorOrder)
			.append(" * Minor order: ").append(_ioMinorOrder)
			.append(" * Path: ").append(_iPath)
			.append(" * Name: ").append(_iName)
			.append(" * Request: ").append(_requestType.toString())
		    .append(System.lineSeparator());
		
		_addNotificationsAndErrors(sb);
		return sb.toString();
	}
}
