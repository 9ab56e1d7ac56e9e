package com.lanvebex.enovia.xapps.dspfl.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.defaultParam.ParamTemplate;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflError;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.dspfl.interfaces.dspflFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

import matrix.db.Context;

/**
 * Each operation parses the request JSON, calls the backlog services from dspflFactory and returns
 * the result as a 200 response. Every failure inside the try block, including malformed input, is
 * logged and rethrown as an ENOXException with status 400, carrying the message from dspflError.
 */
public class dspflBacklog {
	
	@cobot(operation="dspfl:getBacklogItems" )
	@defaultParam(ParamTemplate.DEFAULT)
	public Response getBacklogItems(Context context, JsonObject request) throws ENOXException {
		JsonObject res = null;

		try {
			// getString throws when "identifier" or "type" is missing or is not a string. That
			// exception is reported below as a 400.
			String modelId = request.getString("identifier");
			String objectType = request.getString("type");
			
			// The type string must match exactly. "dspfl:Model" reads the whole backlog of the
			// model, and "dspfl:ModelVersion" reads the items planned for that version. For any
			// other type no service is called and the request is reported as a 400.
			if (objectType.equals("dspfl:Model")){
				res = dspflFactory.getBacklogServices(context).getBacklogItems(context,modelId);
			}
			else if (objectType.equals("dspfl:ModelVersion")){
				res = dspflFactory.getBacklogServices(context).getPlannedItems(context,modelId);
			}
			else {
				throw new IllegalArgumentException("Unsupported type: " + objectType);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Every exception is mapped to 400, whether it comes from bad input or from a service
			// failure.
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(),dspflError.getErrorMessage(context, e));
		}

		return Response.status(Response.Status.OK.getStatusCode()).entity(res.toString()).build();
	}
	
	@cobot(operation="dspfl:getAllPlannedItems" )
	@defaultParam(ParamTemplate.DEFAULT)
	public Response getAllPlannedItems(Context context, JsonObject request) throws ENOXException {
		JsonObject res = null;

		try {
			String modelVersionID = request.getString("identifier");
			// The identifier is passed to the service unchanged. Its type is not checked, unlike
			// in getBacklogItems.
			res = dspflFactory.getBacklogServices(context).getAllPlannedItems(context,modelVersionID);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(),dspflError.getErrorMessage(context, e));
		}

		return Response.status(Response.Status.OK.getStatusCode()).entity(res.toString()).build();
	}
	

	@cobot(operation="dspfl:addToPlanned" )
	@defaultParam(ParamTemplate.DEFAULT)
	public Response addToPlanned(Context context, JsonObject request) throws ENOXException {
		JsonObject res = null;
		List<Callable<JsonObject>> calls = new ArrayList<Callable<JsonObject>>();

		try {
			JsonArray requestItems = request.getJsonArray("items");
			for(int itemCount = 0; itemCount < requestItems.size(); itemCount++) {
				JsonObject itemObj = requestItems.getJsonObject(itemCount);
				String parentID = itemObj.getString("identifier");
				String scoringModelID = itemObj.getString("scoringModel");
				Map<String,Map<String,String>> backlogItems = new HashMap<String,Map<String,String>>();
				JsonArray backlog = itemObj.getJsonArray("backlog");
				for(int backlogCount = 0; backlogCount < backlog.size(); backlogCount++) {
					JsonObject backlogItemObj = backlog.getJsonObject(backlogCount);
					String backlogID = backlogItemObj.getString("identifier");
					Map<String,String> backlogAttributeMap = new HashMap<String,String>();
					// Default rank used when a backlog entry has no "rank" key. Rank is stored as
					// a string, so it must be sent as a JSON string. A JSON number such as 2.5
					// makes getString throw, and that ends as a 400.
					String rankValue = "1.0";
					if(backlogItemObj.containsKey("rank")) {
						rankValue = backlogItemObj.getString("rank");
					}
					backlogAttributeMap.put("rank", rankValue);
					// Keyed by backlog identifier, so a repeated identifier keeps only the rank
					// seen last.
					backlogItems.put(backlogID, backlogAttributeMap);
				}
				calls.add(() -> dspflFactory.getBacklogServices(context).addToPlanned(context,parentID,backlogItems,scoringModelID));
			}
			// Each item is sent only after all items are read, so a malformed item rejects the
			// request before anything is saved. Each call gets the item's own identifier, scoring
			// model and backlog entries, and the answer holds the members of all calls.
			res = callAndMerge(calls);
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(),dspflError.getErrorMessage(context, e));
		}

		return Response.status(Response.Status.OK.getStatusCode()).entity(res.toString()).build();
	}

	@cobot(operation="dspfl:addToBacklog" )
	@defaultParam(ParamTemplate.DEFAULT)
	public Response addToBacklog(Context context, JsonObject request) throws ENOXException {
		JsonObject res = null;
		List<Callable<JsonObject>> calls = new ArrayList<Callable<JsonObject>>();

		try {
			JsonArray requestItems = request.getJsonArray("items");
			for(int itemCount = 0; itemCount < requestItems.size(); itemCount++) {
				JsonObject itemObj = requestItems.getJsonObject(itemCount);
				String parentName = itemObj.getString("identifier");
				String scoringModelName = itemObj.getString("scoringModel");
				Map<String,Map<String,String>> backlogItems  = new HashMap<String,Map<String,String>>();
				JsonArray backlog = itemObj.getJsonArray("backlog");
				for(int backlogCount = 0; backlogCount < backlog.size(); backlogCount++) {
					JsonObject backlogItemObj = backlog.getJsonObject(backlogCount);
					String backlogID = backlogItemObj.getString("identifier");
					Map<String,String> backlogAttributeMap = new HashMap<String,String>();
					String rankValue = "1.0";
					if(backlogItemObj.containsKey("rank")) {
						rankValue = backlogItemObj.getString("rank");
					}
					backlogAttributeMap.put("rank", rankValue);
					// A repeated backlog identifier overwrites the earlier entry, so each
					// identifier is added once with its last rank.
					backlogItems.put(backlogID, backlogAttributeMap);
				}
				calls.add(() -> dspflFactory.getBacklogServices(context).addBacklog(context,parentName,backlogItems,scoringModelName));
			}
			// As in addToPlanned, each item is sent after all are read, with its own identifier,
			// scoring model and backlog entries, and the answer holds the members of all calls.
			res = callAndMerge(calls);

		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(),dspflError.getErrorMessage(context, e));
		}

		return Response.status(Response.Status.OK.getStatusCode()).entity(res.toString()).build();
	}

	@cobot(operation="dspfl:moveToCommitted" )
	@defaultParam(ParamTemplate.DEFAULT)
	public Response moveToCommitted(Context context, JsonObject request) throws ENOXException {
		JsonObject res = null;
		List<Callable<JsonObject>> calls = new ArrayList<Callable<JsonObject>>();

		try {
			JsonArray requestItems = request.getJsonArray("items");
			for(int itemCount = 0; itemCount < requestItems.size(); itemCount++) {
				JsonObject itemObj = requestItems.getJsonObject(itemCount);
				String parentName = itemObj.getString("identifier");
				List<String> backlogNameList = new ArrayList<String>();
				JsonArray backlog = itemObj.getJsonArray("backlog");
				for(int backlogCount = 0; backlogCount < backlog.size(); backlogCount++) {
					JsonObject backlogItemObj = backlog.getJsonObject(backlogCount);
					String backlogID = backlogItemObj.getString("identifier");
					backlogNameList.add(backlogID);
				}
				calls.add(() -> dspflFactory.getBacklogServices(context).commitBacklog(context,parentName,backlogNameList));
			}
			// Each list keeps duplicates and request order. Once all items are read, each item's
			// entries are committed under its own identifier.
			res = callAndMerge(calls);
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(),dspflError.getErrorMessage(context, e));
		}

		return Response.status(Response.Status.OK.getStatusCode()).entity(res.toString()).build();
	}

	@cobot(operation="dspfl:removeFromCommitted" )
	@defaultParam(ParamTemplate.DEFAULT)
	public Response removeFromCommitted(Context context, JsonObject request) throws ENOXException {
		JsonObject res = null;
		List<Callable<JsonObject>> calls = new ArrayList<Callable<JsonObject>>();

		try {
			JsonArray requestItems = request.getJsonArray("items");
			for(int itemCount = 0; itemCount < requestItems.size(); itemCount++) {
				JsonObject itemObj = requestItems.getJsonObject(itemCount);
				String parentName = itemObj.getString("identifier");
				List<String> backlogNameList = new ArrayList<String>();
				JsonArray backlog = itemObj.getJsonArray("backlog");
				for(int backlogCount = 0; backlogCount < backlog.size(); backlogCount++) {
					JsonObject backlogItemObj = backlog.getJsonObject(backlogCount);
					String backlogID = backlogItemObj.getString("identifier");
					backlogNameList.add(backlogID);
				}
				calls.add(() -> dspflFactory.getBacklogServices(context).detachBacklog(context,parentName,backlogNameList));
			}
			// Once all items are read, each item's entries are detached with its own identifier
			// as the parent.
			res = callAndMerge(calls);

		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(),dspflError.getErrorMessage(context, e));
		}

		return Response.status(Response.Status.OK.getStatusCode()).entity(res.toString()).build();
	}

	@cobot(operation="dspfl:removeFromBacklog" )
	@defaultParam(ParamTemplate.DEFAULT)
	public Response removeFromBacklog(Context context, JsonObject request) throws ENOXException {
		JsonObject res = null;
		List<Callable<JsonObject>> calls = new ArrayList<Callable<JsonObject>>();

		try {
			JsonArray requestItems = request.getJsonArray("items");
			for(int itemCount = 0; itemCount < requestItems.size(); itemCount++) {
				JsonObject itemObj = requestItems.getJsonObject(itemCount);
				String parentName = itemObj.getString("identifier");
				List<String> backlogNameList = new ArrayList<String>();
				JsonArray backlog = itemObj.getJsonArray("backlog");
				for(int backlogCount = 0; backlogCount < backlog.size(); backlogCount++) {
					JsonObject backlogItemObj = backlog.getJsonObject(backlogCount);
					String backlogID = backlogItemObj.getString("identifier");
					backlogNameList.add(backlogID);
				}
				calls.add(() -> dspflFactory.getBacklogServices(context).removeBacklog(context,parentName,backlogNameList));
			}
			// Once all items are read, each item's entries are removed with its own identifier
			// as the parent.
			res = callAndMerge(calls);

		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(),dspflError.getErrorMessage(context, e));
		}

		return Response.status(Response.Status.OK.getStatusCode()).entity(res.toString()).build();
	}

	@cobot(operation="dspfl:changeCommitment" )
	@defaultParam(ParamTemplate.DEFAULT)
	public Response changeCommitment(Context context, JsonObject request) throws ENOXException {
		JsonObject res = null;
		List<Callable<JsonObject>> calls = new ArrayList<Callable<JsonObject>>();

		try {
			JsonArray requestItems = request.getJsonArray("items");
			for(int itemCount = 0; itemCount < requestItems.size(); itemCount++) {
				JsonObject itemObj = requestItems.getJsonObject(itemCount);
				JsonObject modelVersionObj = itemObj.getJsonObject("modelVersion");
				String sourceModelVersionId = modelVersionObj.getJsonObject("source").getString("identifier");
				String targetModelVersionId = modelVersionObj.getJsonObject("target").getString("identifier");
				List<String> backlogList = new ArrayList<String>();
				JsonArray backlog = itemObj.getJsonArray("backlog");
				for(int backlogCount = 0; backlogCount < backlog.size(); backlogCount++) {
					JsonObject backlogItemObj = backlog.getJsonObject(backlogCount);
					String backlogID = backlogItemObj.getString("identifier");
					backlogList.add(backlogID);
				}
				calls.add(() -> dspflFactory.getBacklogServices(context).changePlannedFor(context,sourceModelVersionId,targetModelVersionId,backlogList));
			}			
			// Once all items are read, each item's entries are moved with the source and target of
			// its own "modelVersion". A missing "source" or "target" object throws on getString
			// while reading, so it is reported as a 400 before any item is moved.
			res = callAndMerge(calls);

		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(),dspflError.getErrorMessage(context, e));
		}

		return Response.status(Response.Status.OK.getStatusCode()).entity(res.toString()).build();
	}

	@cobot(operation="dspfl:getScoringModel" )
	@defaultParam(ParamTemplate.DEFAULT)
	public Response getScoringModel(Context context, JsonObject request) throws ENOXException {
		JsonObject res = null;
		try {
			String modelVersionId = request.getString("identifier");
			// A missing or non-string "identifier" throws here and ends as a 400.
			res = dspflFactory.getBacklogServices(context).getScoringModel(context,modelVersionId);

		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(), dspflError.getErrorMessage(context, e));
		}

		return Response.status(Response.Status.OK.getStatusCode()).entity(res.toString()).build();
	}

	@cobot(operation="dspfl:updateScoringModel" )
	@defaultParam(ParamTemplate.DEFAULT)
	public Response updateScoringModel(Context context, JsonObject request) throws ENOXException {
		JsonObject res = null;
		List<Callable<JsonObject>> calls = new ArrayList<Callable<JsonObject>>();

		try {
			JsonArray requestItems = request.getJsonArray("items");
			for(int itemCount = 0; itemCount < requestItems.size(); itemCount++) {
				JsonObject itemObj = requestItems.getJsonObject(itemCount);
				String parentName = itemObj.getString("identifier");
				String scoringModelName = itemObj.getString("scoringModel");
				calls.add(() -> dspflFactory.getBacklogServices(context).updateScoringModel(context,parentName,scoringModelName));
			}
			// Once all items are read, each item's identifier is sent with its own scoring model.
			// The service answers only a "message", so the answer is the last call's message.
			res = callAndMerge(calls);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(), dspflError.getErrorMessage(context, e));
		}

		return Response.status(Response.Status.OK.getStatusCode()).entity(res.toString()).build();
	}

	@cobot(operation="dspfl:reorderRoadmapItems" )
	@defaultParam(ParamTemplate.DEFAULT)
	public Response reorderRoadmapItems(Context context, JsonObject request) throws ENOXException {
		JsonObject res = null;
		List<Callable<JsonObject>> calls = new ArrayList<Callable<JsonObject>>();

		try {
			
			JsonArray requestItems = request.getJsonArray("items");
			for(int itemCount = 0; itemCount < requestItems.size(); itemCount++) {
				JsonObject itemObj = requestItems.getJsonObject(itemCount);
				String parentName = itemObj.getString("identifier");
				Map<String, JsonObject> newOrder = new HashMap<String, JsonObject>();
				JsonArray backlogItems = itemObj.getJsonArray("backlog");
				for(int iCount = 0; iCount < backlogItems.size(); iCount++) {
					JsonObject backlogItemObj = backlogItems.getJsonObject(iCount);
					JsonObject itemAttributesObj = backlogItemObj.getJsonObject("attributes");
					// Items with no "attributes" object, or with attributes but no "rank" key, are
					// skipped silently. They never reach newOrder, so the service sees only the
					// items that carry a rank.
					if(Objects.nonNull(itemAttributesObj) && itemAttributesObj.containsKey("rank") ) {
						String rankValue = itemAttributesObj.getString("rank");
						// Only the literal strings "null" and "NaN" are rejected here. Any other
						// string, such as "abc", is passed on to the service unchecked. The
						// ENOXException thrown here is caught by the handler below and rethrown as
						// a new 400 built from dspflError.
						if(Objects.isNull(rankValue) || "null".equals(rankValue) || "NaN".equals(rankValue)) {
							throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(), dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.ReorderBacklog.InvalidRank", new String[] {}));
						}
						
						// newOrder is keyed by backlog identifier. If one identifier appears twice
						// in an item, its later attributes replace the earlier ones.
						newOrder.put(backlogItemObj.getString("identifier"), itemAttributesObj);
					}
				}
				calls.add(() -> dspflFactory.getBacklogServices(context).reorderRoadmapItems(context,parentName,newOrder));
			}
			
			// Once all items are read, so that an invalid rank rejects the request before any
			// item is reordered, each item is sent as parent with its own entries. The answer
			// holds the identifier and rank pairs of all calls.
			res = callAndMerge(calls);
			
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(), dspflError.getErrorMessage(context, e));
		}

		return Response.status(Response.Status.OK.getStatusCode()).entity(res.toString()).build();
	}

	@cobot(operation="dspfl:setScoringValues" )
	@defaultParam(ParamTemplate.DEFAULT)
	public Response setScoringValues(Context context, JsonObject request) throws ENOXException {
		JsonObject res = null;
		List<Callable<JsonObject>> calls = new ArrayList<Callable<JsonObject>>();

		try {
			JsonArray requestItems = request.getJsonArray("items");
			for(int itemCount = 0; itemCount < requestItems.size(); itemCount++) {
				JsonObject itemObj = requestItems.getJsonObject(itemCount);
				String parentName = itemObj.getString("identifier");
				Map<String, JsonObject> scoringValues  = new HashMap<String, JsonObject>();
				JsonArray backlogItems = itemObj.getJsonArray("backlog");
				for(int iCount = 0; iCount < backlogItems.size(); iCount++) {
					JsonObject backlogItemObj = backlogItems.getJsonObject(iCount);
					// If "attributes" is missing, getJsonObject returns null and null is stored
					// for that identifier. A repeated identifier keeps its last attributes.
					scoringValues.put(backlogItemObj.getString("identifier"), backlogItemObj.getJsonObject("attributes"));
				}
				calls.add(() -> dspflFactory.getBacklogServices(context).setScoringValues(context,parentName,scoringValues));
			}
			// Once all items are read, each item is sent with its own entries. The service answers
			// an object keyed by backlog identifier, and the answer holds the pairs of all calls.
			res = callAndMerge(calls);

		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode() , dspflError.getErrorMessage(context, e));
		}

		return Response.status(Response.Status.OK.getStatusCode()).entity(res.toString()).build();
	}

	@cobot(operation="dspfl:getScoringValues" )
	@defaultParam(ParamTemplate.DEFAULT)
	public Response getScoringValues(Context context, JsonObject request) throws ENOXException {
		JsonObject res = null;
		List<String> dispObjectList = new ArrayList<String>();
		String modelName = null;
		String scoringModelName = null;

		try {
			JsonArray requestItems = request.getJsonArray("items");
			for(int itemCount = 0; itemCount < requestItems.size(); itemCount++) {
				JsonObject itemObj = requestItems.getJsonObject(itemCount);
				modelName = itemObj.getString("identifier");
				scoringModelName = itemObj.getString("scoringModel");
				JsonArray backlogItems = itemObj.getJsonArray("backlog");
				for(int iCount = 0; iCount < backlogItems.size(); iCount++) {
					JsonObject backlogItemObj = backlogItems.getJsonObject(iCount);
					String backlogId = backlogItemObj.getString("identifier");
					dispObjectList.add(backlogId);
				}
			}
			// modelName and scoringModelName come from the last item. The identifier list gathers
			// entries from all items.
			res = dspflFactory.getBacklogServices(context).getScoringValues(context,modelName,dispObjectList,scoringModelName);

		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(),dspflError.getErrorMessage(context, e));
		}

		return Response.status(Response.Status.OK.getStatusCode()).entity(res.toString()).build();
	}

	/* Answers only true or false, depending on whether requirements are enabled
	 */
	@cobot(operation="dspfl:isRequirementEnabled" )
	@defaultParam(ParamTemplate.ALL)
	public ENOXJsonObjectBuilder isRequirementEnabled(@context Context context) throws Exception {

		ENOXJsonObjectBuilder jsonBuilder = new ENOXJsonObjectBuilder();
		try {
			// The service answer is trimmed before parsing. Boolean.parseBoolean yields true only
			// for "true" in any letter case. Any other text, including "yes", yields false.
			boolean parsedResponse = Boolean.parseBoolean(dspflFactory.getBacklogServices(context).isRequirementEnabled(context).trim());
			jsonBuilder.add("status", parsedResponse);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(),dspflError.getErrorMessage(context, e));
		}
		return jsonBuilder;
	}

	@cobot(operation="dspfl:enableRequirement" )
	@defaultParam(ParamTemplate.ALL)
	public ENOXJsonObjectBuilder enableRequirement(@context Context context, JsonObject request) throws Exception {
		ENOXJsonObjectBuilder jsonBuilder = new ENOXJsonObjectBuilder();
		// Read outside the try block. A missing "mode" key makes getString throw, and that
		// exception leaves the method unwrapped instead of being converted to a 400.
		String mode = request.getString("mode");
		try {
			String returnVal = dspflFactory.getBacklogServices(context).enableRequirement(context, mode);
			jsonBuilder.add("message", returnVal);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(),dspflError.getErrorMessage(context, e));
		}
		return jsonBuilder;
	}
	@cobot(operation="dspfl:createAndAttachBacklog" )
	@defaultParam(ParamTemplate.ALL)
	public Response createAndAttachBacklog(@context Context context, JsonObject request) throws Exception {
		JsonObject res = null;

		try {
			String parentName = request.getString("identifier");
			String scoringModelName = request.getString("scoringModel");
			JsonArray requestItems = request.getJsonArray("items");
			Map<String,String> requirements = null;
			for(int items = 0; items < requestItems.size(); items++) {
				requirements = new HashMap<String, String>();
				JsonObject jRequirements = requestItems.getJsonObject(items).getJsonObject("attributes");
				// Every attribute value is read with getString, so it must be a JSON string. Any
				// other JSON type throws and is reported as a 400.
				for(String requirementName: jRequirements.keySet()) {
					requirements.put(requirementName, jRequirements.getString(requirementName));
				}
				// The service is called once per element of "items", and each call gets a fresh
				// map. Only the result of the last call is returned. If "items" is empty, no call
				// is made and the request is rejected.
				res = dspflFactory.getBacklogServices(context).createAndAttachBacklog(context, requirements, scoringModelName, parentName);
			}
			if(res == null) {
				throw new IllegalArgumentException("No items given");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(),dspflError.getErrorMessage(context, e));
		}
		return Response.status(Response.Status.OK.getStatusCode()).entity(res.toString()).build();
	}

	@cobot(operation="dspfl:createAndAttachCommitment" )
	@defaultParam(ParamTemplate.ALL)
	public Response createAndAttachCommitment(@context Context context, JsonObject request) throws Exception {
		JsonObject res = null;

		try {
			String parentName = request.getString("identifier");
			String scoringModelName = request.getString("scoringModel");
			JsonArray requestItems = request.getJsonArray("items");
			Map<String,String> requirements = null;
			for(int items = 0; items < requestItems.size(); items++) {
				requirements = new HashMap<String, String>();
				JsonObject jRequirements = requestItems.getJsonObject(items).getJsonObject("attributes");
				// Attribute values must be JSON strings, because getString throws on any other
				// type.
				for(String requirementName: jRequirements.keySet()) {
					requirements.put(requirementName, jRequirements.getString(requirementName));
				}
				// The service is called once per element of "items", and only the last result is
				// returned. An empty "items" array is rejected.
				res = dspflFactory.getBacklogServices(context).createAndAttachCommitment(context, requirements, scoringModelName, parentName);
			}
			if(res == null) {
				throw new IllegalArgumentException("No items given");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(),dspflError.getErrorMessage(context, e));
		}
		return Response.status(Response.Status.OK.getStatusCode()).entity(res.toString()).build();
	}

	/**
	 * Makes the given service calls, one per request item, in request order, and answers one
	 * object for all of them. The "member" entries of every answer go into one "member" array,
	 * with "totalItems" set to their count; these two keys are added only if an answer has a
	 * "member". Every other key is copied as the answers give it, and a later answer replaces
	 * an earlier value of the same key, so answers keyed by identifier keep the pairs of all
	 * calls. An empty list makes no call and is rejected.
	 */
	private static JsonObject callAndMerge(List<Callable<JsonObject>> calls) throws Exception {
		if(calls.isEmpty()) {
			throw new IllegalArgumentException("No items given");
		}
		JsonObjectBuilder merged = dspflUtils.jsonFactory.createObjectBuilder();
		JsonArrayBuilder members = dspflUtils.jsonFactory.createArrayBuilder();
		boolean hasMembers = false;
		for(Callable<JsonObject> call : calls) {
			JsonObject answer = call.call();
			for(String key : answer.keySet()) {
				if("member".equals(key)) {
					hasMembers = true;
					for(JsonValue member : answer.getJsonArray(key)) {
						members.add(member);
					}
				}
				else if(!"totalItems".equals(key)) {
					merged.add(key, answer.get(key));
				}
			}
		}
		if(hasMembers) {
			JsonArray memberArray = members.build();
			merged.add("totalItems", memberArray.size());
			merged.add("member", memberArray);
		}
		return merged.build();
	}
}
