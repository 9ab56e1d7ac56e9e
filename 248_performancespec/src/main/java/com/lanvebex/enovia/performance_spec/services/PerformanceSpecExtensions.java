/*
 * Serves the REST endpoints under /perfspec that list the available extensions, list the
 * extensions attached to one object, and add or remove extensions on an object. Each handler first
 * calls initContext and then validateCSRF, and answers 403 if either throws
 * PerformanceSpecException. It then parses the JSON body string with ResponseUtil, copies the keys
 * it recognises into plain maps or lists, and passes them to the IPerformanceSpec obtained from
 * PerformanceSpecFactory. Results are wrapped by buildSuccessResponse. The two read handlers also
 * print their elapsed nanoseconds to standard output.
 */
package com.lanvebex.enovia.performance_spec.services;

import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecException;
import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecInternalException;
import com.lanvebex.enovia.performance_spec.factory.PerformanceSpecFactory;
import com.lanvebex.enovia.performance_spec.itf.IPerformanceSpec;
import com.lanvebex.enovia.performance_spec.rest.PSRestService;
import com.lanvebex.enovia.performance_spec.services.util.ResponseUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Path("/perfspec")
public class PerformanceSpecExtensions extends PSRestService {

	/**
	 * Looked up from the factory on every call rather than held in a field, so this class keeps no
	 * state between requests.
	 */
	private IPerformanceSpec getInst() throws Exception {
		return PerformanceSpecFactory.getPerfSpecInstance();
	}

	/** This method is used to get extensions. */
	@POST
	@Path("/extensions")
	@Consumes("application/json")
	@Produces("application/json")
	public Response getExtensions(String jsonString) throws Exception {

		try {
			// Taken before context setup, so the printed time includes initContext and the CSRF
			// check as well as the lookup.
			long startTime = System.nanoTime();
			try {
				initContext();
				validateCSRF();
			} catch (PerformanceSpecException ex) {
				// Returns before the body is parsed, so a failed context or CSRF check does no
				// further work and gives no message.
				return ResponseUtil.buildErrorResponse(403, 0, "");
			}
			String expand = null;
			boolean isCloud = false;
			JsonObject jsonObject = ResponseUtil.toJsonObject(jsonString);


			if (jsonObject.containsKey("classes")) {
				String val = jsonObject.getString("classes");
				// An empty "classes" string is treated like a missing key; for example
				// {"classes":""} leaves expand null and the request ends with 400 below.
				expand = val.equals("") ? null : val;
			}
			if (jsonObject.containsKey("isCloud")) {
				// If "isCloud" is not a JSON boolean, getBoolean throws ClassCastException, which
				// neither catch below handles, so it leaves through the method's throws clause.
				isCloud = jsonObject.getBoolean("isCloud");
			}

			if (expand == null) {
				return ResponseUtil.buildErrorResponse(400, 0, "");
			}

			List json = getInst().getAllExtensions(expand, isCloud);
			long endTime = System.nanoTime();
			long responseTime = endTime - startTime;
			System.out.println("getExtensions rrr1 Service response time: " + responseTime + " nanoseconds");
			return ResponseUtil.buildSuccessResponse(json);
		} catch (PerformanceSpecException ex) {
			// Domain errors become 400 carrying the exception's localized message, while internal
			// ones give the generic internal error response.
			return ResponseUtil.buildErrorResponse(400, 0, ex.getLocalizedMessage());
		} catch (PerformanceSpecInternalException ex) {
			return ResponseUtil.buildIntErrorResponse();
		}
	}

	/** This method is used to get the extensions attached to an object. */
	@POST
	@Path("/object/extensions")
	@Consumes("application/json")
	@Produces("application/json")
	public Response getAttachedExtensions(String jsonString) throws Exception {
		try {
			long startTime = System.nanoTime();
			try {
				initContext();
				validateCSRF();
			} catch (PerformanceSpecException ex) {
				return ResponseUtil.buildErrorResponse(403, 0, "");
			}
			String physicalID = null;
			boolean isCloud = false;
			JsonObject jsonObject = ResponseUtil.toJsonObject(jsonString);
			if (jsonObject.containsKey("physicalid")) {
				physicalID = jsonObject.getString("physicalid");
			}
			// A missing or empty physicalid is rejected with 400 before "isCloud" is even read.
			if (physicalID == null || "".equals(physicalID)) {
				return ResponseUtil.buildErrorResponse(400, 0, "");
			}
			if (jsonObject.containsKey("isCloud")) {
				isCloud = jsonObject.getBoolean("isCloud");
			}

			Map<String, Map<String, List>> json = getInst().getAttachedExtensions(physicalID, isCloud);
			long endTime = System.nanoTime();
			long responseTime = endTime - startTime;
			System.out.println("getAttachedExtensions rrr1 Service response time: " + responseTime + " nanoseconds");
			return ResponseUtil.buildSuccessResponse(json);
		} catch (Exception ex) {
			// Catches every exception, including PerformanceSpecException, so unlike getExtensions
			// any failure after the CSRF step yields the generic internal error rather than 400.
			return ResponseUtil.buildIntErrorResponse();
		}
	}

	/** This method is used to add extensions. */
	@POST
	@Path("/addextensions")
	@Consumes("application/json")
	@Produces("application/json")
	public Response addExtensions(String jsonString) throws Exception {
		try {
			try {
				initContext();
				validateCSRF();
			} catch (PerformanceSpecException ex) {
				return ResponseUtil.buildErrorResponse(403, 0, "");
			}
			// Request keys are renamed for the backend (physicalid to pid, specid to specPID), and
			// keys missing from the request are simply left out of the map.
			Map addExtensionMap = new HashMap<>();
			Map interfaceMap = null;
			JsonObject jsonObject = ResponseUtil.toJsonObject(jsonString);
			if (jsonObject.containsKey("physicalid")) {
				addExtensionMap.put("pid", jsonObject.getString("physicalid"));
			}
			if (jsonObject.containsKey("type")) {
				addExtensionMap.put("type", jsonObject.getString("type"));
			}
			if (jsonObject.containsKey("specid")) {
				addExtensionMap.put("specPID", jsonObject.getString("specid"));
			}
			if (jsonObject.containsKey("interfaces")) {
				// "interfaces" must be an object of objects whose attribute values are strings;
				// for example {"IfA":{"a1":"v"}} becomes a map IfA to {a1=v}. Any other shape
				// throws and ends as an internal error.
				JsonObject interfaces = jsonObject.getJsonObject("interfaces");
				Set interfacesKeys = interfaces.keySet();
				interfaceMap = new HashMap<>();
				Iterator interfaceKeyIter = interfacesKeys.iterator();
				while (interfaceKeyIter.hasNext()) {
					Map attribMap = new HashMap<>();
					String interfaceKey = (String) interfaceKeyIter.next();
					JsonObject interfaceObj = interfaces.getJsonObject(interfaceKey);
					Set attribKeysJSON = interfaceObj.keySet();
					Iterator attributeKeyIter = attribKeysJSON.iterator();
					while (attributeKeyIter.hasNext()) {
						String attribKey = (String) attributeKeyIter.next();
						attribMap.put(attribKey, interfaceObj.getString(attribKey));
					}
					interfaceMap.put(interfaceKey, attribMap);

				}
				// The interfaces entry is added only when the request had the key, so the backend
				// sees no "interfaces" key rather than a null value.
				addExtensionMap.put("interfaces", interfaceMap);
			}

			Map json = getInst().addExtensions(addExtensionMap);
			return ResponseUtil.buildSuccessResponse(json);
		} catch (Exception ex) {
			return ResponseUtil.buildIntErrorResponse();
		}
	}

	/**
	 * This method is used to remove the given extensions of one object.
	 */
	@POST
	@Path("/removeextensions")
	@Consumes("application/json")
	@Produces("application/json")
	public Response removeExtensions(String jsonString) throws Exception {
		try {
			try {
				initContext();
				validateCSRF();
			} catch (PerformanceSpecException ex) {
				return ResponseUtil.buildErrorResponse(403, 0, "");
			}
			Map removeExtensionMap = new HashMap<>();
			List interfacesList = null;
			JsonObject jsonObject = ResponseUtil.toJsonObject(jsonString);
			// The list is always created but is put into the map only when "interfaces" is
			// present.
			interfacesList = new ArrayList();
			if (jsonObject.containsKey("physicalid")) {
				removeExtensionMap.put("pid", jsonObject.getString("physicalid"));
			}
			if (jsonObject.containsKey("type")) {
				removeExtensionMap.put("type", jsonObject.getString("type"));
			}
			if (jsonObject.containsKey("specid")) {
				removeExtensionMap.put("specPID", jsonObject.getString("specid"));
			}
			if (jsonObject.containsKey("interfaces")) {
				// The value is serialised and reparsed as an array of strings; for example
				// ["IfA","IfB"] gives the list [IfA, IfB]. A non-array value or a non-string
				// element throws and becomes the internal error response.
				JsonArray interfaces = ResponseUtil.toJsonArray(jsonObject.get("interfaces").toString());
				for (int i = 0; i < interfaces.size(); i++) {
					interfacesList.add(interfaces.getString(i));
				}
				removeExtensionMap.put("interfaces", interfacesList);
			}

			Map json = getInst().removeExtensions(removeExtensionMap);
			return ResponseUtil.buildSuccessResponse(json);
		} catch (Exception ex) {
			return ResponseUtil.buildIntErrorResponse();
		}
	}

}
