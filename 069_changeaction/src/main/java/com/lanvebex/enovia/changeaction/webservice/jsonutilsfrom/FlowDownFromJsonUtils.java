/*
 * Moves affected items from an origin Change Action to a receiving one, based on a JSON request,
 * and applies discard and resolution choices to the receiving one. flowdown parses the body once
 * and resolves both Change Actions. It turns the toFlowdown, toIgnore and toDiscard arrays into
 * prefix-stripped id lists and resolutionManagement into XResolutionInput objects, then calls
 * ChangeActionFlowdownServices. The receiving Change Action is looked up by id when one is given
 * and is otherwise created from an embedded description. Apart from the returned Change Action,
 * results reach the caller through fields of the passed ChangeActionFacets.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.service.XResolutionInput;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionFactoryForServices;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionFlowdownServices;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.ChangeActionToJsonUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class FlowDownFromJsonUtils {
	public static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	/**
	 * Flowdown items from the source to the destination Change Action
	 * 
	 * @param context
	 * @param refItem
	 * @param json
	 * @return
	 * @throws Exception
	 */
	
	public static ChangeAction flowdown(Context context, ChangeActionToJsonUtils.ChangeActionFacets refItem, String json) throws Exception {
		_log.trace("flowdown json start");
		
		JsonObject jsonObj = FromJsonUtils.getJsonObjectFromInputString(json);
		
		// Both lookups happen before any id list is parsed, so when receivingChangeActionId is
		// missing or empty, the next line creates a new Change Action at this point.
		ChangeAction originCAObject = retrieveOriginChangeAction(context, jsonObj);
		
		ChangeAction receivingCAObject = retrieveReceivingChangeAction(context, jsonObj);
		JsonArray jsonAmoIdsToFlowDown = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObj,"toFlowdown");
		List<String> amoIdsToFlowDown = FromJsonUtils.getPidListFromJson(jsonAmoIdsToFlowDown);
		_log.trace("amoIdsToFlowDown : {}", amoIdsToFlowDown);
		
		JsonArray jsonAmoIdsToIgnore = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObj, "toIgnore");
		List<String> amoIdsToIgnore = FromJsonUtils.getPidListFromJson(jsonAmoIdsToIgnore);
		_log.trace("amoIdsToIgnore : {}", amoIdsToIgnore);

		JsonArray jsonAmoIdsToDiscard = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObj, "toDiscard");
		List<String> amoIdsToDiscard = FromJsonUtils.getPidListFromJson(jsonAmoIdsToDiscard);
		_log.trace("amoIdsToDiscard : {}", amoIdsToDiscard);

		JsonArray jsonResolutionManagement = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObj, "resolutionManagement");
		List<XResolutionInput> resolutionInputList = getResolutionInputFromJson(refItem,jsonResolutionManagement);
		
		ChangeActionFlowdownServices changeActionFlowdownServices = new ChangeActionFlowdownServices();
		
		// allMarked is true only when the request names no items in toFlowdown, toIgnore,
		// toDiscard or resolutionManagement. For example, a body holding just the two Change
		// Action ids gives four empty lists and allMarked true, which flowDownInternal receives as
		// its last argument.
		boolean allMarked =  false;
		if (amoIdsToFlowDown.isEmpty() && amoIdsToIgnore.isEmpty() && amoIdsToDiscard.isEmpty() && resolutionInputList.isEmpty())
			allMarked = true;
		
		// The flow-down step needs both ends. The origin is null whenever no originChangeActionId
		// string is found, and then only the discard and resolution steps below can run.
		if(originCAObject!=null && receivingCAObject!=null)
			changeActionFlowdownServices.flowDownInternal(context, amoIdsToFlowDown,amoIdsToIgnore,originCAObject,receivingCAObject,allMarked);
		
		// Discard and resolution are skipped when their lists are empty; when present they run
		// after the flow-down step, in this order.
		if(!amoIdsToDiscard.isEmpty()) {
			changeActionFlowdownServices.discardFlowDownInternal(context, receivingCAObject,amoIdsToDiscard);
		}

		if(!resolutionInputList.isEmpty()) {
			changeActionFlowdownServices.resolveFlowDown(context,receivingCAObject,resolutionInputList);
		}
		
		// Sets proposed as soon as one resolution entry carries at least one proposed id; entries
		// with only direct ids leave it unchanged.
		for(XResolutionInput input: resolutionInputList) {
			if(input._proposedResolutionsToAddPhysicalIds.size()>0) {
				refItem.proposed=true;
				break;
			}
		}

		// flowdown is set to 2 only when every step above returned without throwing.
		refItem.flowdown=2;
		return receivingCAObject;
	}
	
	/**
	 * Builds one XResolutionInput per element of resolutionManagement, and each element must be a
	 * JSON object. A null array gives an empty list, which flowdown treats as nothing to resolve.
	 */
	private static List<XResolutionInput> getResolutionInputFromJson(ChangeActionToJsonUtils.ChangeActionFacets refItem,JsonArray jsonResolutionManagement) throws Exception {
		_log.trace("getResolutionInputFromJson start");
		List<XResolutionInput> resolutionInputList = new ArrayList<>();
		if(jsonResolutionManagement==null)
			return resolutionInputList;
		
		for(int cnt=0;cnt<jsonResolutionManagement.size();cnt++) {
			JsonObject jsonObj = jsonResolutionManagement.getJsonObject(cnt);
			XResolutionInput resolutionInput = new XResolutionInput();
			
			// getString throws when the element has no "id" member, and unmarshallPid throws when
			// the id has no colon, so one malformed entry aborts the whole request.
			String amoPhysicalId = jsonObj.getString("id");	
			resolutionInput._amoPhysicalId = FromJsonUtils.unmarshallPid(amoPhysicalId);
			_log.trace("_amoPhysicalId : {}",resolutionInput._amoPhysicalId);
			
			// The "add" object is optional. Its "direct" and "proposed" arrays go to separate
			// lists, and only the proposed list affects refItem.proposed in flowdown.
			JsonObject jsonObjProposedResolution = ChangeJsonUtil.getObjectFromInputJsonObject(jsonObj, "add");
			if(jsonObjProposedResolution!=null) {
				JsonArray directPids = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObjProposedResolution, "direct");  
				resolutionInput._directResolutionsToAddPhysicalIds.addAll(FromJsonUtils.getPidListFromJson(directPids));
				_log.trace("_directResolutionsToAddPhysicalIds : {}",resolutionInput._directResolutionsToAddPhysicalIds);
				
				JsonArray proposedPids = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObjProposedResolution, "proposed");  
				resolutionInput._proposedResolutionsToAddPhysicalIds.addAll(FromJsonUtils.getPidListFromJson(proposedPids));
				_log.trace("_proposedResolutionsToAddPhysicalIds : {}",resolutionInput._proposedResolutionsToAddPhysicalIds);
			}
			
			// An array that comes back null adds nothing, because getPidListFromJson returns an
			// empty list for null.
			JsonArray pidsToRemove = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObj, "remove");  
			resolutionInput._resolutionsToRemovePhysicalIds.addAll(FromJsonUtils.getPidListFromJson(pidsToRemove));
			_log.trace("_resolutionsToRemovePhysicalIds : {}",resolutionInput._resolutionsToRemovePhysicalIds);
			
			JsonArray pidsToAccept = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObj, "accept");  
			resolutionInput._resolutionsToAcceptPhysicalIds.addAll(FromJsonUtils.getPidListFromJson(pidsToAccept));
			_log.trace("_resolutionsToAcceptPhysicalIds : {}",resolutionInput._resolutionsToAcceptPhysicalIds);
			
			JsonArray pidsToReject = ChangeJsonUtil.getArrayFromInputJsonObject(jsonObj, "reject");
			resolutionInput._resolutionsToRejectPhysicalIds.addAll(FromJsonUtils.getPidListFromJson(pidsToReject));
			_log.trace("_resolutionsToRejectPhysicalIds : {}",resolutionInput._resolutionsToRejectPhysicalIds);
			
			String status = ChangeJsonUtil.getStringFromInputJsonObject(jsonObj, "status");
			resolutionInput._resolutionsStatus = status;
			_log.trace("_resolutionsStatus : {}",resolutionInput._resolutionsStatus);
			
			resolutionInputList.add(resolutionInput);
		}
		_log.trace("getResolutionInputFromJson end");
		return resolutionInputList;
	}
	
	/**
	 * Returns null when the request carries no originChangeActionId string, which makes flowdown
	 * skip the flow-down step. Otherwise the id is stripped of its prefix and loaded through
	 * ChangeActionServices.
	 */
	public static ChangeAction retrieveOriginChangeAction(Context context, JsonObject jsonObj) throws Exception {
		ChangeAction OriginCAObject = null;
		String originCAMarshalledId = ChangeJsonUtil.getStringFromInputJsonObject(jsonObj, "originChangeActionId");
		ChangeActionFromJsonUtils._log.trace("originCAId : {}", originCAMarshalledId);
		if(originCAMarshalledId!=null) {
			String originCAPid = FromJsonUtils.unmarshallPid(originCAMarshalledId);
			OriginCAObject = ChangeActionServices.getChangeAction(context, originCAPid);
		}
		return OriginCAObject;
	}
	
	public static ChangeAction retrieveReceivingChangeAction(Context context, JsonObject jsonObj) throws Exception {
		ChangeActionFromJsonUtils._log.trace("retrieveReceivingChangeAction start");
		String marshalledId = ChangeJsonUtil.getStringFromInputJsonObject(jsonObj, "receivingChangeActionId");
		ChangeActionFromJsonUtils._log.trace("marshalledId : {}", marshalledId);
		if(marshalledId==null || marshalledId.isEmpty()) {
			// No receiving id given: create a new Change Action from the embedded description
			JsonObject ca = ChangeJsonUtil.getObjectFromInputJsonObject(jsonObj, "receivingChangeAction");
			if(ca==null) {
				// The request must hold either a receiving id or a receivingChangeAction object;
				// with neither, the call fails here.
				throw new Exception("Invalid input");
			}
			// A missing or empty type falls back to the default Change Action type from
			// ChangeActionUtil, and the attributes map is built from the same embedded object.
			String type = ChangeJsonUtil.getStringFromInputJsonObject(ca,"type");
			if(type==null || type.isEmpty()) {
				type = ChangeActionUtil.getType_CA(context);
			}
			Map<String, String> caAttrMap = AttributeFromJsonUtils.getBasicAttributesMapFromJson(context, ca);
			ChangeActionServices changeActionFactory = ChangeActionFactoryForServices.getServices(context);
			ChangeAction receivingCAObject =	changeActionFactory.CreateChangeAction(context, type, null, null, caAttrMap);
			return receivingCAObject;
		} else {
			// When an id is given, no embedded description is read, even if one is present.
			String caPid = FromJsonUtils.unmarshallPid(marshalledId);
			return ChangeActionServices.getChangeAction(context, caPid);
		}
	}
}
