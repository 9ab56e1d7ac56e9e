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
import jakarta.json.JsonObject;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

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
			// other type no service is called.
			if (objectType.equals("dspfl:Model")){
				res = dspflFactory.getBacklogServices(context).getBacklogItems(context,modelId);
			}
			else if (objectType.equals("dspfl:ModelVersion")){
				res = dspflFactory.getBacklogServices(context).getPlannedItems(context,modelId);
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
		String parentID = null;
		String scoringModelID = null;
		Map<String,Map<String,String>> backlogItems = new HashMap<String,Map<String,String>>();

		try {
			JsonArray requestItems = request.getJsonArray("items");
			for(int itemCount = 0; itemCount < requestItems.size(); itemCount++) {
				JsonObject itemObj = requestItems.getJsonObject(itemCount);
				parentID = itemObj.getString("identifier");
				scoringModelID = itemObj.getString("scoringModel");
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
			}
			// parentID and scoringModelID hold only the last element of "items", yet backlogItems
			// collects the backlog entries of every item. With two items, P1 and P2, all their
			// entries are added under P2 and P2's scoring model.
			res = dspflFactory.getBacklogServices(context).addToPlanned(context,parentID,backlogItems,scoringModelID);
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
		Map<String,Map<String,String>> backlogItems  = new HashMap<String,Map<String,String>>();
		String parentName = null;
		String scoringModelName = "";

		try {
			JsonArray requestItems = request.getJsonArray("items");
			for(int itemCount = 0; itemCount < requestItems.size(); itemCount++) {
				JsonObject itemObj = requestItems.getJsonObject(itemCount);
				parentName = itemObj.getString("identifier");
				scoringModelName = itemObj.getString("scoringModel");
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
			}
			// As in addToPlanned, only the last item's identifier and scoring model are sent,
			// together with the backlog entries of all items.
			res = dspflFactory.getBacklogServices(context).addBacklog(context,parentName,backlogItems,scoringModelName);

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
		List<String> backlogNameList = new ArrayList<String>();
		String parentName = "";

		try {
			JsonArray requestItems = request.getJsonArray("items");
			for(int itemCount = 0; itemCount < requestItems.size(); itemCount++) {
				JsonObject itemObj = requestItems.getJsonObject(itemCount);
				parentName = itemObj.getString("identifier");
				JsonArray backlog = itemObj.getJsonArray("backlog");
				for(int backlogCount = 0; backlogCount < backlog.size(); backlogCount++) {
					JsonObject backlogItemObj = backlog.getJsonObject(backlogCount);
					String backlogID = backlogItemObj.getString("identifier");
					backlogNameList.add(backlogID);
				}
			}
			// The list keeps duplicates and request order. parentName is the identifier of the
			// last item only.
			res = dspflFactory.getBacklogServices(context).commitBacklog(context,parentName,backlogNameList);
			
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
		ArrayList<String> backlogNameList = new ArrayList<String>();
		String parentName = null;

		try {
			JsonArray requestItems = request.getJsonArray("items");
			for(int itemCount = 0; itemCount < requestItems.size(); itemCount++) {
				JsonObject itemObj = requestItems.getJsonObject(itemCount);
				parentName = itemObj.getString("identifier");
				JsonArray backlog = itemObj.getJsonArray("backlog");
				for(int backlogCount = 0; backlogCount < backlog.size(); backlogCount++) {
					JsonObject backlogItemObj = backlog.getJsonObject(backlogCount);
					String backlogID = backlogItemObj.getString("identifier");
					backlogNameList.add(backlogID);
				}
			}
			// The backlog list spans all items, but only the last item's identifier is passed as
			// the parent.
			res = dspflFactory.getBacklogServices(context).detachBacklog(context,parentName,backlogNameList);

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
		ArrayList<String> backlogNameList = new ArrayList<String>();
		String parentName = "";

		try {
			JsonArray requestItems = request.getJsonArray("items");
			for(int itemCount = 0; itemCount < requestItems.size(); itemCount++) {
				JsonObject itemObj = requestItems.getJsonObject(itemCount);
				parentName = itemObj.getString("identifier");
				JsonArray backlog = itemObj.getJsonArray("backlog");
				for(int backlogCount = 0; backlogCount < backlog.size(); backlogCount++) {
					JsonObject backlogItemObj = backlog.getJsonObject(backlogCount);
					String backlogID = backlogItemObj.getString("identifier");
					backlogNameList.add(backlogID);
				}
			}
			// The backlog list spans all items, but only the last item's identifier is passed as
			// the parent.
			res = dspflFactory.getBacklogServices(context).removeBacklog(context,parentName,backlogNameList);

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
		ArrayList<String> backlogList = new ArrayList<String>();
		String sourceList = "";
		String targetList = "";

		try {
			JsonArray requestItems = request.getJsonArray("items");
			for(int itemCount = 0; itemCount < requestItems.size(); itemCount++) {
				JsonObject itemObj = requestItems.getJsonObject(itemCount);
				JsonObject modelVersionObj = itemObj.getJsonObject("modelVersion");
				sourceList = modelVersionObj.getJsonObject("source").getString("identifier");
				targetList = modelVersionObj.getJsonObject("target").getString("identifier");
				JsonArray backlog = itemObj.getJsonArray("backlog");
				for(int backlogCount = 0; backlogCount < backlog.size(); backlogCount++) {
					JsonObject backlogItemObj = backlog.getJsonObject(backlogCount);
					String backlogID = backlogItemObj.getString("identifier");
					backlogList.add(backlogID);
				}
			}			
			// Source and target come from the last item's "modelVersion" only, while backlogList
			// gathers entries from every item. A missing "source" or "target" object throws on
			// getString and is reported as a 400.
			res = dspflFactory.getBacklogServices(context).changePlannedFor(context,sourceList,targetList,backlogList);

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
		String parentName = null;
		String scoringModelName = null;

		try {
			JsonArray requestItems = request.getJsonArray("items");
			for(int itemCount = 0; itemCount < requestItems.size(); itemCount++) {
				JsonObject itemObj = requestItems.getJsonObject(itemCount);
				parentName = itemObj.getString("identifier");
				scoringModelName = itemObj.getString("scoringModel");
			}
			// Only the last item's identifier and scoring model are sent. An empty "items" array
			// sends null for both.
			res = dspflFactory.getBacklogServices(context).updateScoringModel(context,parentName,scoringModelName);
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
		String parentName = "";
		Map<String, JsonObject> newOrder = new HashMap<String, JsonObject>();

		try {
			
			JsonArray requestItems = request.getJsonArray("items");
			for(int itemCount = 0; itemCount < requestItems.size(); itemCount++) {
				JsonObject itemObj = requestItems.getJsonObject(itemCount);
				parentName = itemObj.getString("identifier");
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
						// in the request, its later attributes replace the earlier ones.
						newOrder.put(backlogItemObj.getString("identifier"), itemAttributesObj);
					}
				}
			}
			
			// A single call for the whole request, with the identifier of the last item as parent.
			res = dspflFactory.getBacklogServices(context).reorderRoadmapItems(context,parentName,newOrder);
			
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
		Map<String, JsonObject> scoringValues  = new HashMap<String, JsonObject>();
		String parentName = "";

		try {
			JsonArray requestItems = request.getJsonArray("items");
			for(int itemCount = 0; itemCount < requestItems.size(); itemCount++) {
				JsonObject itemObj = requestItems.getJsonObject(itemCount);
				parentName = itemObj.getString("identifier");
				JsonArray backlogItems = itemObj.getJsonArray("backlog");
				for(int iCount = 0; iCount < backlogItems.size(); iCount++) {
					JsonObject backlogItemObj = backlogItems.getJsonObject(iCount);
					// If "attributes" is missing, getJsonObject returns null and null is stored
					// for that identifier. A repeated identifier keeps its last attributes.
					scoringValues.put(backlogItemObj.getString("identifier"), backlogItemObj.getJsonObject("attributes"));
				}
			}
			res = dspflFactory.getBacklogServices(context).setScoringValues(context,parentName,scoringValues);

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
				// is made and res stays null.
				res = dspflFactory.getBacklogServices(context).createAndAttachBacklog(context, requirements, scoringModelName, parentName);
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
				// returned. An empty "items" array leaves res null.
				res = dspflFactory.getBacklogServices(context).createAndAttachCommitment(context, requirements, scoringModelName, parentName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(Response.Status.BAD_REQUEST.getStatusCode(),dspflError.getErrorMessage(context, e));
		}
		return Response.status(Response.Status.OK.getStatusCode()).entity(res.toString()).build();
	}
}
