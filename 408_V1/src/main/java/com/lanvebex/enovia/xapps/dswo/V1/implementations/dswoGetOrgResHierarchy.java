/*
 * Fetches, for a set of physical ids, the ancestor and descendant organizational resources by
 * posting a navigation query to the /cvservlet/navigate service. execute builds the JSON body with
 * constructRequestBody, adds the role as SecurityContext, posts the body and hands the response
 * stream to getResult. getResult walks each result entry and calls processOutput once for Ancestor
 * and once for Descendant, gathering both into a dswoGetOrgResHierarchyResult keyed by input id.
 * Every method is static and no state is kept.
 */
package com.lanvebex.enovia.xapps.dswo.V1.implementations;

import com.lanvebex.delmia.crud.workorder.utils.CrossServiceLinkObjectInfo;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

public class dswoGetOrgResHierarchy {

	/**
	 * Builds the body as literal JSON text; withAnc and withDesc only choose the patterns block,
	 * and all other parts are fixed.
	 */
	private static StringBuilder constructRequestBody(Set<String> oids, boolean withAnc, boolean withDesc) {
		// Construct the request body
		StringBuilder requestBody = new StringBuilder();
		requestBody.append("{\"input_physical_ids\":[");
		int index = 0;
		// Ids are joined with commas in the set's iteration order, so a set of A and B gives
		// ["A","B"]; an empty set gives an empty array.
		for (String strId : oids) {
			if (index > 0)
				requestBody.append(",");
			requestBody.append("\"" + strId + "\"");
			index++;
		}
		requestBody.append("],");
		// Order 1 chains the two navigate_to_rel primitives and order 2 the two navigate_from_rel
		// primitives; the Descendant pattern uses order 1 and the Ancestor pattern order 2.
		requestBody.append(
				"\"primitives\" : [{\"navigate_to_rel\" : {\"id\" : 1,\"mode\" : \"stop_at_rel\"}},{\"navigate_to_rel\" : {\"id\" : 2,\"mode\" : \"stop_at_bo\"}},{\"navigate_from_rel\" : {\"id\" : 3,\"mode\" : \"stop_at_rel\"}},{\"navigate_from_rel\" : {\"id\" : 4,\"mode\" : \"stop_at_bo\"}}],");
		requestBody.append("\"orders\" : {\"1\"  : [{ \"id\" : 1},{ \"id\" : 2}],\"2\"  : [{ \"id\" : 3},{ \"id\" : 4}]},");
		if (withAnc && withDesc) {
			requestBody.append(
					"\"patterns\" : {\"Ancestor\" : [{\"orderid\" : 2,\"iter\" : -1}],\"Descendant\" : [{\"orderid\" : 1,\"iter\" : -1}]},");
		} else if (withDesc) {
			requestBody.append("\"patterns\" : {\"Descendant\" : [{\"orderid\" :1,\"iter\" : -1}]},");
		} else if (withAnc) {
			requestBody.append("\"patterns\" : {\"Ancestor\" : [{\"orderid\" : 2,\"iter\" : -1}]},");
		} else {
			// With neither flag the body still asks for Ancestor, but with iter 1 instead of -1.
			requestBody.append("\"patterns\" : {\"Ancestor\" : [{\"orderid\" : 2,\"iter\" : 1}]},");
		}
		// Only VPMReference is supported currently.
		requestBody.append(
				"\"patternTypeFilters\": {\"Ancestor\": {\"typesToReturn\": [\"VPMReference\"]},\"Descendant\": {\"typesToReturn\": [\"VPMReference\"]}},");
		requestBody.append(
				"\"patternFlags\": {\"Descendant\": {\"flags\": [\"returnPaths\"]},\"Ancestor\": {\"flags\": [\"returnPaths\"]}},");
		requestBody.append("\"version\" : 3.0,\"label\" : \"ZZZ\"}");
		return requestBody;
	}

	/**
	 * Collects the resources of one output kind, Ancestor or Descendant, into a single path object
	 * shared by all entries of that kind; a missing key gives an empty object. Each entry must be
	 * a JSON object or the cast throws ClassCastException.
	 */
	private static dswoGetOrgResHierarchyOutputPath processOutput(String inputId, JsonObject output, String type) {
		dswoGetOrgResHierarchyOutputPath orgPath = new dswoGetOrgResHierarchyOutputPath();
		if (output.containsKey(type)) {
			JsonArray paths = output.getJsonArray(type);
			Iterator<JsonValue> it = paths.iterator();
			while (it.hasNext()) {
				JsonValue value = it.next();
				JsonObject path = (JsonObject) value;
				if (path.containsKey("physicalid")) {
					String orgResourceId = path.getString("physicalid");
					orgPath.addOrgResource(orgResourceId);
					List<String> orgResources = new ArrayList<String>();
					orgResources.add(orgResourceId);
					if (path.containsKey("paths")) {
						// Only the first path of an entry is read, walked from its last element to
						// its first. Example: entry R with path [X, Y, R], all VPMReference, X
						// being the input: Y is added to R's set and becomes a resource {Y}; X is
						// then added to both, giving R {R, Y, X} and Y {Y, X}, while X is not
						// registered because it is the input.
						JsonArray pathElementsArray = path.getJsonArray("paths").getJsonArray(0);
						int i = pathElementsArray.size();
						while (i-- > 0) {
							JsonObject pathElement = pathElementsArray.getJsonObject(i);
							if (pathElement.containsKey("ds6w:type")) {
								String elemType = pathElement.getString("ds6w:type");
								if (pathElement.containsKey("physicalid")) {
									String elemPhysicalId = pathElement.getString("physicalid");
									// The element goes into the sets of every resource met so far
									// on this path before it may be registered itself.
									orgPath.addPath(orgResources, elemPhysicalId);
									if (elemType.equals("VPMReference") && !elemPhysicalId.equals(orgResourceId)
											&& !elemPhysicalId.equals(inputId)) {
										orgPath.addOrgResource(elemPhysicalId);
										orgResources.add(elemPhysicalId);
									}
								}
							}
						}
					}
				}
			}
		}
		return orgPath;
	}

	/**
	 * Parses the response body; without a result array the returned result is empty.
	 */
	private static dswoGetOrgResHierarchyResult getResult(InputStream istream, Set<String> inputs) throws Exception {
		JsonReader jsonReader = Json.createReader(istream);
		JsonObject object = jsonReader.readObject();
		System.out.println("XXXXX");
		System.out.println(object.toString());
		dswoGetOrgResHierarchyResult result = new dswoGetOrgResHierarchyResult();
		if (object.containsKey("result")) {
			JsonArray arr = object.getJsonArray("result");
			// Fewer result entries than input ids is reported as a bad request; more entries are
			// accepted.
			if (arr.size() < inputs.size()) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						"Invalid identifier of organizational resource.");
			}
			Iterator<JsonValue> it = arr.iterator();
			while (it.hasNext()) {
				JsonValue value = it.next();
				JsonObject o = (JsonObject) value;
				// Entries lacking input_object, its physicalid or outputs are skipped; an input id
				// seen twice keeps the later entry, since the result map is keyed by id.
				if (o.containsKey("input_object")) {
					JsonObject inputObject = o.getJsonObject("input_object");
					if (inputObject.containsKey("physicalid")) {
						String inputId = inputObject.getString("physicalid");
						if (o.containsKey("outputs")) {
							JsonObject outputs = o.getJsonObject("outputs");
							dswoGetOrgResHierarchyOutputPath ancestors = processOutput(inputId, outputs, "Ancestor");
							dswoGetOrgResHierarchyOutputPath descendants = processOutput(inputId, outputs, "Descendant");
							result.add(inputId, ancestors, descendants);
						}
					}
				}
			}
		}
		return result;
	}

	public static dswoGetOrgResHierarchyResult execute(Context context, Set<String> ids, boolean withAnc,
			boolean withDesc) throws Exception {

		HttpSession session = dswoUtility.getHttpSessionFromContext(context);
		
		//Prepare the request body
		StringBuilder body = constructRequestBody(ids, withAnc, withDesc);
		String strBody = body.toString();
		System.out.println("----------------------------");
		System.out.println(strBody);

		//Construct the http query parameters
		
		String securityContext = context.getRole();
        // A role such as ctx::A.B C becomes A.B C, which URLEncoder turns into A.B+C in the query.
        if(securityContext != null && securityContext.startsWith("ctx::")) 
        	securityContext = securityContext.substring("ctx::".length());
		String resource = "/cvservlet/navigate?SecurityContext="+URLEncoder.encode(securityContext, "UTF-8");
		String content = "3DSpace";

		// Try-with-resources closes the response stream once getResult has parsed it; errors from
		// the post or the parse propagate to the caller.
		try (InputStream istream = CrossServiceLinkObjectInfo.postWebService(context, session, content, resource, strBody)) {
			dswoGetOrgResHierarchyResult result = getResult(istream, ids);
			return result;
		}
	}
}
