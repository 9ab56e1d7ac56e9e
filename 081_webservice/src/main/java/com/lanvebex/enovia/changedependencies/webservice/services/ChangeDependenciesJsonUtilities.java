/*
 * Converts change-dependency data between the web service's JSON and the change dependencies
 * services, with object ids crossing that boundary as "pid:" followed by a 32-character physical
 * id. unmarshallPid checks and strips that prefix on the way in, and marshallPid adds it back on
 * the way out. graphWithDepthFromIdToJson fetches a graph, reads a fixed set of selectables for
 * all its nodes in one bulk query, and emits each readable node with its link arrays.
 * createLinkFromJson parses a request, creates one link and answers with the depth-1 graph of its
 * "from" object, reusing that serializer. The remaining methods serialize link deletion, stacking
 * results, a levelized graph and edit permissions; all are static and share only the logger.
 */
package com.lanvebex.enovia.changedependencies.webservice.services;

import com.lanvebex.enovia.changedependencies.factory.ChangeDependenciesFactory;
import com.lanvebex.enovia.changedependencies.impl.ChangeDependenciesGraph;
import com.lanvebex.enovia.changedependencies.impl.ChangeDependenciesServices;
import com.lanvebex.enovia.changedependencies.impl.ChangeDependenciesUtil;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesGraph;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesGraphNode;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesServices;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.calnera.apps.domain.util.i18nNow;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeDependenciesJsonUtilities {
	
	/**
	 * Messages from this class go to the logger category of ChangeDependenciesGraph, so trace
	 * settings for that category control every trace line below.
	 */
	private static final XLogger _log = XLoggerFactory
			.getXLogger(ChangeDependenciesGraph.class);
	
	/**
	 * Per-node holder filled from the bulk select. Every display field starts as "Access denied"
	 * and is overwritten only when the select returns a value that is neither null nor "#DENIED!",
	 * so unreadable fields reach the JSON as that text.
	 */
	public static class ChangeObjectAttributes{
		public String physicalId = "Access denied";
		public String type = "Access denied";
		public String nlsType = "Access denied";
		public String name ="Access denied";
		public String current = "Access denied";
		public String nlsCurrent = "Access denied";
		public String owner = "Access denied";
		public String title = "Access denied";
		public String dueDate = "Access denied";
		/**
		 * Set to true only when the bulk select returned a non-empty physicalid for the node;
		 * nodes left false are dropped from the output, and so are links pointing at them.
		 */
		public boolean exists = false;
	}

	/**
	 * This function returns the PID, given the marshalled input
	 * @param iMarshalledInput : marshalled PID in the form "pid:" followed by the 32 characters Physical ID
	 * @return String : pid of the object received in input.
	 * @throws Exception
	 */
	public static String unmarshallPid(String iMarshalledInput) throws Exception {
		// "pid:" may appear anywhere in the string for this test; the position of the prefix is
		// enforced by the length checks that follow.
		if (!iMarshalledInput.contains("pid:"))
			throw new Exception("Invalid input " + iMarshalledInput);
		
		// 36 is the 4 characters of "pid:" plus the 32-character physical id.
		if (iMarshalledInput.length() != 36)
			throw new Exception("Invalid input " + iMarshalledInput);	
		
		// Takes everything after the first colon; for "pid:" plus 32 characters the colon is at
		// index 3 and the remainder has 32 characters.
		String lUnmrshalledObjectPid = iMarshalledInput.substring(iMarshalledInput.indexOf(':') + 1);
		

		
		// For a 36-character input the remainder has 32 characters only when the first colon sits
		// at index 3, so an input such as "xpid:" followed by 31 characters is rejected here.
		if (lUnmrshalledObjectPid.length() != 32)
			throw new Exception("Invalid input " + iMarshalledInput);	

		return lUnmrshalledObjectPid;
	}
	
	/**
	 * This function marshalls the PID adding "pid:" before the Physical ID.
	 * @param iPid : pid of the object to marshall
	 * @return the marshalled PID
	 */
	public static String marshallPid(String iPid) {		
		// No validation is done here; for a 32-character id this gives back exactly the form
		// unmarshallPid accepts.
		return "pid:" + iPid;
	}	
	
	/**
	 * This function trasforms the graph received with retrieveGraphWithDepthFromId function
	 * in a dump in JSON format given the depth.
	 * @param context : User context
	 * @param objectId : marshalled PID of the orgin object
	 * @param depth : Depth of the graph to return
	 * @return String : Dump in JSON format.
	 * @throws Exception
	 */
	public static String graphWithDepthFromIdToJson(final Context context, final String objectId, int depth) throws Exception {

		// unmarshallPid runs while building the trace arguments, so a malformed id throws here,
		// before any service call.
		_log.trace("Starting graphWithDepthFromIdToJson id : {} , depth : {}",unmarshallPid(objectId),depth);
		
		// The depth is passed unchanged to the service; the graph returned supplies both the node
		// id list and, per node, its link maps.
		IChangeDependenciesGraph nodesAndLinks = ChangeDependenciesFactory.getChangeDependenciesServices().retrieveGraphWithDepthFromId(context,unmarshallPid(objectId), depth);
		
		// This list drives the bulk query, the keys of objectsMap and the order of the "elements"
		// array.
		List<String> nodeIds = nodesAndLinks.getAllNodesPhysicalIds();

		_log.trace("nodeIds are : {}", nodeIds);

		
		// Each selectable added here is read back below with getSelectData using the same string,
		// which is why the built attribute and kindof selects are kept in locals.
		StringList objectSelects = new StringList();

		objectSelects.add("exists");
		objectSelects.add("physicalid");
		objectSelects.add("type");
		objectSelects.add("name");
		objectSelects.add("current");
		objectSelects.add("owner");
		objectSelects.add("policy");
		// Attribute names are resolved through ChangeDependenciesUtil with the context before
		// being wrapped in the attribute[...] select syntax.
		String synopsisSelect = "attribute["+ChangeDependenciesUtil.getAttribute_Synopsis(context)+"]";
		objectSelects.add(synopsisSelect);
		String titleSelect = "attribute["+ChangeDependenciesUtil.getAttribute_Title(context)+"]";
		objectSelects.add(titleSelect);
		String estimatedCompletionDateSelect = "attribute[Estimated Completion Date]";
		objectSelects.add(estimatedCompletionDateSelect);

		
		
		// The two kindof selects are compared below against "TRUE", case-insensitively, to decide
		// where a node's title comes from.
		String typeCOSelect = "type.kindof["+ChangeDependenciesUtil.getType_CO(context)+"]";
		objectSelects.add(typeCOSelect);
		String typeCASelect = "type.kindof["+ChangeDependenciesUtil.getType_CA(context)+"]";
		objectSelects.add(typeCASelect);
		

		// Pre-filling with defaults for every node id means a node missing from the query result
		// still has an entry, with exists left false.
		Map<String,ChangeObjectAttributes> objectsMap = new HashMap<>();
		for(String objectPhysicalId : nodeIds) {
			ChangeObjectAttributes newAttributes = new ChangeObjectAttributes();
			newAttributes.physicalId = objectPhysicalId;
			objectsMap.put(objectPhysicalId,newAttributes);
		}
		// A single bulk query for all node ids, not one query per object.
		List<BusinessObjectWithSelect> objectsAttributes = (BusinessObject.getSelectBusinessObjectData(context, nodeIds.toArray(new String[nodeIds.size()]), objectSelects));
		// The dictionary is used only to turn a type name into its NLS label.
		IPLMDictionaryPublicItf dicoItf = new IPLMDictionaryPublicFactory().getDictionary();

		for(BusinessObjectWithSelect objectAttributes : objectsAttributes) {
			String physicalId = objectAttributes.getSelectData("physicalid");
			_log.trace("physicalid is : {}", physicalId);
			String type = objectAttributes.getSelectData("type");
			_log.trace("type is : {}", type);
			String name = objectAttributes.getSelectData("name");
			_log.trace("name is : {}", name);
			String current = objectAttributes.getSelectData("current");
			_log.trace("current is : {}", current);
			String owner = objectAttributes.getSelectData("owner");
			_log.trace("owner is : {}", owner);
			String policy = objectAttributes.getSelectData("policy");
			_log.trace("policy is : {}", policy);
			String synopsis = objectAttributes.getSelectData(synopsisSelect);
			_log.trace("synopsis is : {}", synopsis);
			String title = objectAttributes.getSelectData(titleSelect);
			_log.trace("title is : {}", title);
			String estimatedCompletionDate = objectAttributes.getSelectData(estimatedCompletionDateSelect);
			_log.trace("estimatedCompletionDate is : {}", estimatedCompletionDate);
			String typeCO = objectAttributes.getSelectData(typeCOSelect);
			_log.trace("kindOfCO is : {}", typeCO);
			String typeCA = objectAttributes.getSelectData(typeCASelect);
			_log.trace("kindOfCA is : {}", typeCA);


			// Rows with no physicalid are ignored, so the matching node keeps exists false and is
			// skipped in the output.
			if(physicalId != null && !physicalId.isEmpty()) {
				// The returned physicalid is used as the key into objectsMap, which was built from
				// nodeIds.
				ChangeObjectAttributes thisObjectAttributes = objectsMap.get(physicalId);
				thisObjectAttributes.exists = true;
				// "#DENIED!" marks a value the user may not read; the field then keeps its "Access
				// denied" default.
				if(type != null && !type.equals("#DENIED!")) {
					thisObjectAttributes.type = type;
					// If the dictionary has no class for the type, nlsType stays "Access denied"
					// even though type itself was readable.
					IPLMDictionaryPublicClassItf aClass = dicoItf.getClass(context,type);
					if(aClass != null) {
						thisObjectAttributes.nlsType = aClass.getNLSValue(context);
					}
				}
				if(name != null && !name.equals("#DENIED!")) {
					thisObjectAttributes.name = name;
					// For nodes of the kind returned by getType_CO, the name is a provisional
					// title, overwritten below when the title attribute is readable.
					if(typeCO != null && !typeCO.isEmpty() && !typeCO.equals("#DENIED!") &&  typeCO.equalsIgnoreCase("TRUE")) {
						thisObjectAttributes.title = name;
					}
				}
				if(current != null && !current.equals("#DENIED!")) {
					thisObjectAttributes.current = current;
					if(policy != null && !policy.isEmpty() && !policy.equals("#DENIED!")) {
						// Builds the resource key; for example policy "Formal Change" and state
						// "In Work" give "emxFramework.State.Formal_Change.In_Work" after the
						// spaces are replaced.
						String nlsCurrentStr = "emxFramework.State."+policy+"."+current;
						nlsCurrentStr = nlsCurrentStr.replace(" ", "_");
						thisObjectAttributes.nlsCurrent = i18nNow.getI18nString(nlsCurrentStr, "emxFrameworkStringResource",context.getSession().getLanguage());

						// A lookup that returns the key itself is taken as "no translation", so
						// the raw state name is shown instead. Without a readable policy
						// nlsCurrent stays "Access denied".
						if(thisObjectAttributes.nlsCurrent.equals(nlsCurrentStr)) {
							thisObjectAttributes.nlsCurrent = current;
						}
					}
				}
				if(owner != null && !owner.equals("#DENIED!")) {
					thisObjectAttributes.owner = owner;
				}
				// Title precedence: the CO-kind title attribute overrides the name set above, and
				// the CA-kind check runs after it, so a node of both kinds ends up with its
				// synopsis.
				if(typeCO != null && !typeCO.equals("#DENIED!") &&  typeCO.equalsIgnoreCase("TRUE")) {
					if(title != null && !title.equals("#DENIED!")) {
						thisObjectAttributes.title = title;
					}					
				}
				if(typeCA != null && !typeCA.equals("#DENIED!") &&  typeCA.equalsIgnoreCase("TRUE")) {
					if(synopsis != null && !synopsis.equals("#DENIED!")) {
						thisObjectAttributes.title = synopsis;
					}					
				}
				// The date string is copied exactly as the select returns it, with no formatting.
				if(estimatedCompletionDate != null && !estimatedCompletionDate.equals("#DENIED!")) {
					thisObjectAttributes.dueDate = estimatedCompletionDate;
				}
			}
		}
		
		// The output has "version", "originid" and "elements"; originid echoes the marshalled id
		// exactly as received.
		ChangeDependenciesJsonObject jsonObj = new ChangeDependenciesJsonObject();
		jsonObj.add("version", "0.0.0");
		jsonObj.add("originid", objectId);

		ChangeDependenciesJsonArray jsonArray = new ChangeDependenciesJsonArray();
		// Walking nodeIds rather than the query result keeps the element order aligned with the
		// graph's id list.
		for(String physicalId : nodeIds) {
			ChangeObjectAttributes myObject = objectsMap.get(physicalId);
			if(!myObject.exists) {
				continue;
			}

			ChangeDependenciesJsonObject myObjectJson = new ChangeDependenciesJsonObject();

			myObjectJson.add("id", marshallPid(physicalId));
			myObjectJson.add("type", myObject.type);
			myObjectJson.add("typeNLS", myObject.nlsType);
			myObjectJson.add("name", myObject.name);
			myObjectJson.add("current", myObject.current);
			myObjectJson.add("currentNLS", myObject.nlsCurrent);
			myObjectJson.add("owner", myObject.owner);
			myObjectJson.add("title", myObject.title);
			myObjectJson.add("duedate", myObject.dueDate);

			// One array per link kind; each is written even when empty, so clients always get all
			// seven keys.
			ChangeDependenciesJsonArray stackingLinksnArray = new ChangeDependenciesJsonArray();
			ChangeDependenciesJsonArray prerequisiteLinksArray = new ChangeDependenciesJsonArray();
			ChangeDependenciesJsonArray corequisiteLinksArray = new ChangeDependenciesJsonArray();
			ChangeDependenciesJsonArray independencyLinksArray = new ChangeDependenciesJsonArray();
			ChangeDependenciesJsonArray decompositionLinksArray = new ChangeDependenciesJsonArray();
			ChangeDependenciesJsonArray flowdownLinksArray = new ChangeDependenciesJsonArray();
			ChangeDependenciesJsonArray groupLinksArray = new ChangeDependenciesJsonArray();
			// The node's links come from the graph object, while its attributes come from
			// objectsMap; both are keyed by the same physical id.
			IChangeDependenciesGraphNode myChgNode = nodesAndLinks.getNodes().get(physicalId);
			
			// Stacking links are emitted only on their source node, so each one appears once, with
			// toId naming its target; a link to a non-existing target is dropped.
			for (Map.Entry<String, IChangeDependencyLink> entry : myChgNode.getChgStackingLinks().entrySet()) {
				IChangeDependencyLink aLink = entry.getValue();

				if(aLink.getLinkFromId().equals(physicalId)) {
					ChangeObjectAttributes myChgPointedObject = objectsMap.get(aLink.getLinkToId());
					_log.trace("myChgPointedObject exists: {}", myChgPointedObject.exists);

					if(myChgPointedObject.exists) {

						ChangeDependenciesJsonObject aLinkJson = new ChangeDependenciesJsonObject();
						aLinkJson.add("id", aLink.getLinkId());
						aLinkJson.add("userDefine", aLink.isLinkAUserIntent());
						aLinkJson.add("consumed", aLink.isLinkConsumed());
						aLinkJson.add("toId", marshallPid(aLink.getLinkToId()));
						stackingLinksnArray.add(aLinkJson);
					}
				}
			}

			// Prerequisite links follow the same source-only rule as stacking links.
			for (Map.Entry<String, IChangeDependencyLink> entry : myChgNode.getChgPrerequisiteLinks().entrySet()) {
				IChangeDependencyLink aLink = entry.getValue();

				if(aLink.getLinkFromId().equals(physicalId)) {
					ChangeObjectAttributes myChgPointedObject = objectsMap.get(aLink.getLinkToId());
					_log.trace("myChgPointedObject exists: {}", myChgPointedObject.exists);

					if(myChgPointedObject.exists) {
						ChangeDependenciesJsonObject aLinkJson = new ChangeDependenciesJsonObject();
						aLinkJson.add("id", aLink.getLinkId());
						aLinkJson.add("userDefine", aLink.isLinkAUserIntent());
						aLinkJson.add("consumed", aLink.isLinkConsumed());
						aLinkJson.add("toId", marshallPid(aLink.getLinkToId()));
						prerequisiteLinksArray.add(aLinkJson);
					}
				}
			}
			
			// Decomposition links also appear only on their source node.
			for (Map.Entry<String, IChangeDependencyLink> entry : myChgNode.getChgDecompositionLinks().entrySet()) {
				IChangeDependencyLink aLink = entry.getValue();

				if(aLink.getLinkFromId().equals(physicalId)) {
					ChangeObjectAttributes myChgPointedObject = objectsMap.get(aLink.getLinkToId());
					_log.trace("myChgPointedObject exists: {}", myChgPointedObject.exists);

					if(myChgPointedObject.exists) {
						ChangeDependenciesJsonObject aLinkJson = new ChangeDependenciesJsonObject();
						aLinkJson.add("id", aLink.getLinkId());
						aLinkJson.add("userDefine", aLink.isLinkAUserIntent());
						aLinkJson.add("consumed", aLink.isLinkConsumed());
						aLinkJson.add("toId", marshallPid(aLink.getLinkToId()));
						decompositionLinksArray.add(aLinkJson);
					}
					
				}
			}
			
			// Flowdown links also appear only on their source node, and are written under the
			// "flowdownFrom" key.
			for (Map.Entry<String, IChangeDependencyLink> entry : myChgNode.getChgFlowdownLinks().entrySet()) {
				IChangeDependencyLink aLink = entry.getValue();

				if(aLink.getLinkFromId().equals(physicalId)) {
					ChangeObjectAttributes myChgPointedObject = objectsMap.get(aLink.getLinkToId());
					_log.trace("myChgPointedObject exists: {}", myChgPointedObject.exists);

					if(myChgPointedObject.exists) {
						ChangeDependenciesJsonObject aLinkJson = new ChangeDependenciesJsonObject();
						aLinkJson.add("id", aLink.getLinkId());
						aLinkJson.add("userDefine", aLink.isLinkAUserIntent());
						aLinkJson.add("consumed", aLink.isLinkConsumed());
						aLinkJson.add("toId", marshallPid(aLink.getLinkToId()));
						flowdownLinksArray.add(aLinkJson);
					}
					
				}
			}

			
			// Corequisite links are emitted on both ends. A link from A to B appears under A with
			// toId B and under B with toId A, so toId always names the other end.
			for (Map.Entry<String, IChangeDependencyLink> entry : myChgNode.getChgCorequisiteLinks().entrySet()) {
				IChangeDependencyLink aLink = entry.getValue();

				if(aLink.getLinkFromId().equals(physicalId)) {
					ChangeObjectAttributes myChgPointedObject = objectsMap.get(aLink.getLinkToId());
					_log.trace("myChgPointedObject exists: {}", myChgPointedObject.exists);

					if(myChgPointedObject.exists) {
						ChangeDependenciesJsonObject aLinkJson = new ChangeDependenciesJsonObject();
						aLinkJson.add("id", aLink.getLinkId());
						aLinkJson.add("userDefine", aLink.isLinkAUserIntent());
						aLinkJson.add("consumed", aLink.isLinkConsumed());
						aLinkJson.add("toId", marshallPid(aLink.getLinkToId()));
						corequisiteLinksArray.add(aLinkJson);
					}
				}else if(aLink.getLinkToId().equals(physicalId)) {
					ChangeObjectAttributes myCheckedObject = objectsMap.get(aLink.getLinkFromId());

					_log.trace("myChgPointedObject exists: {}", myCheckedObject.exists);				
					if(myCheckedObject.exists) {
						ChangeDependenciesJsonObject aLinkJson = new ChangeDependenciesJsonObject();
						aLinkJson.add("id", aLink.getLinkId());
						aLinkJson.add("userDefine", aLink.isLinkAUserIntent());
						aLinkJson.add("consumed", aLink.isLinkConsumed());
						aLinkJson.add("toId", marshallPid(aLink.getLinkFromId()));
						corequisiteLinksArray.add(aLinkJson);
					}
				}	
			}

			// Independency links use the same both-ends rule as corequisite links.
			for (Map.Entry<String, IChangeDependencyLink> entry : myChgNode.getChgIndependencyLinks().entrySet()) {
				IChangeDependencyLink aLink = entry.getValue();
				if(aLink.getLinkFromId().equals(physicalId)) {
					ChangeObjectAttributes myChgPointedObject = objectsMap.get(aLink.getLinkToId());

					_log.trace("myChgPointedObject exists: {}", myChgPointedObject.exists);				
					if(myChgPointedObject.exists) {
						ChangeDependenciesJsonObject aLinkJson = new ChangeDependenciesJsonObject();
						aLinkJson.add("id", aLink.getLinkId());
						aLinkJson.add("userDefine", aLink.isLinkAUserIntent());
						aLinkJson.add("consumed", aLink.isLinkConsumed());
						aLinkJson.add("toId", marshallPid(aLink.getLinkToId()));
						independencyLinksArray.add(aLinkJson);
					}
				}else if(aLink.getLinkToId().equals(physicalId)) {
					ChangeObjectAttributes myCheckedObject = objectsMap.get(aLink.getLinkFromId());

					_log.trace("myChgPointedObject exists: {}", myCheckedObject.exists);				

					if(myCheckedObject.exists) {
						ChangeDependenciesJsonObject aLinkJson = new ChangeDependenciesJsonObject();
						aLinkJson.add("id", aLink.getLinkId());
						aLinkJson.add("userDefine", aLink.isLinkAUserIntent());
						aLinkJson.add("consumed", aLink.isLinkConsumed());
						aLinkJson.add("toId", marshallPid(aLink.getLinkFromId()));	
						independencyLinksArray.add(aLinkJson);
					}
				}	
			}

			// Grouping links come as a collection rather than a map, but follow the same both-ends
			// rule.
			for (IChangeDependencyLink aLink : myChgNode.getChgGroupingLinks()) {
				
				if(aLink.getLinkFromId().equals(physicalId)) {
					ChangeObjectAttributes myChgPointedObject = objectsMap.get(aLink.getLinkToId());

					_log.trace("myChgPointedObject exists: {}", myChgPointedObject.exists);				
					if(myChgPointedObject.exists) {
						ChangeDependenciesJsonObject aLinkJson = new ChangeDependenciesJsonObject();
						aLinkJson.add("id", aLink.getLinkId());
						aLinkJson.add("userDefine", aLink.isLinkAUserIntent());
						aLinkJson.add("consumed", aLink.isLinkConsumed());
						aLinkJson.add("toId", marshallPid(aLink.getLinkToId()));
						groupLinksArray.add(aLinkJson);
					}
				}else if(aLink.getLinkToId().equals(physicalId)) {
					ChangeObjectAttributes myCheckedObject = objectsMap.get(aLink.getLinkFromId());

					_log.trace("myChgPointedObject exists: {}", myCheckedObject.exists);				

					if(myCheckedObject.exists) {
						ChangeDependenciesJsonObject aLinkJson = new ChangeDependenciesJsonObject();
						aLinkJson.add("id", aLink.getLinkId());
						aLinkJson.add("userDefine", aLink.isLinkAUserIntent());
						aLinkJson.add("consumed", aLink.isLinkConsumed());
						aLinkJson.add("toId", marshallPid(aLink.getLinkFromId()));	
						groupLinksArray.add(aLinkJson);
					}
				}	
			}
			
			// These key names are what clients read; note "chgdecomposition" and "flowdownFrom"
			// for decomposition and flowdown links.
			myObjectJson.add("stacking", stackingLinksnArray);
			myObjectJson.add("prereq", prerequisiteLinksArray);
			myObjectJson.add("coreq", corequisiteLinksArray);
			myObjectJson.add("indep", independencyLinksArray);
			myObjectJson.add("chgdecomposition", decompositionLinksArray);
			myObjectJson.add("flowdownFrom", flowdownLinksArray);
			myObjectJson.add("group", groupLinksArray);

			jsonArray.add(myObjectJson);
		}

		jsonObj.add("elements", jsonArray);
		
		return jsonObj.toString();
	}
	
	/**
	 * This function creates a link described in JSON and returns the graph of its "from" object with depth 1
	 * @param context : user's context
	 * @param idOfTheLink : JSON input with the "type", "from", "to" and "userDefine" of the link to create
	 * @return JSON dump of the graph of the "from" object.
	 * @throws Exception
	 */
	public static String createLinkFromJson(final Context context, final String idOfTheLink) throws Exception {
		String requestedType = null;
		String requestedFrom = null;
		String requestedTo = null;
		String requestedUserDefine = null;

		// The input is a JSON object carrying "type", "from", "to" and an optional "userDefine".
		StringReader reader = new StringReader(idOfTheLink);
		Map<String, Object> configJohnzon = new HashMap<>();
		// Setting the Johnzon max string length to the whole input length lets any single string
		// value be as long as the request itself.
		configJohnzon.put("org.apache.johnzon.max-string-length", idOfTheLink.length());

		JsonReader json_reader = Json.createReaderFactory(configJohnzon).createReader(reader);
		JsonObject jsonInputObject = json_reader.readObject();

		// Each field is read through ChangeJsonUtil; a missing required field is caught by the
		// check below.
		requestedType = ChangeJsonUtil.getStringFromInputJsonObject(jsonInputObject, "type");
		_log.trace("requestedType is : {}",requestedType);
		requestedFrom = ChangeJsonUtil.getStringFromInputJsonObject(jsonInputObject, "from");
		_log.trace("requestedFrom is : {}",requestedFrom);
		requestedTo = ChangeJsonUtil.getStringFromInputJsonObject(jsonInputObject, "to");
		_log.trace("requestedTo is : {}",requestedTo);
		requestedUserDefine = ChangeJsonUtil.getStringFromInputJsonObject(jsonInputObject, "userDefine");
		_log.trace("requestedUserDefine is : {}",requestedUserDefine);

		
		// userDefine is not required; its absence is resolved per link type in the switch.
		if(requestedType == null || requestedType.isEmpty() || requestedFrom == null || requestedFrom.isEmpty() || requestedTo == null || requestedTo.isEmpty() ) {
			throw new Exception("Invalid Input");
		}


		// "from" and "to" must be marshalled ids; unmarshallPid throws on any other form before
		// any link is created.
		requestedFrom = unmarshallPid(requestedFrom);
		requestedTo = unmarshallPid(requestedTo);


		IChangeDependenciesServices services = ChangeDependenciesFactory.getChangeDependenciesServices();

		// The userDefine default differs by type: for prerequisite and corequisite anything but
		// exactly "false", including absence, means true, while for independency only exactly
		// "true" means true. With userDefine absent, a prerequisite link is user-defined and an
		// independency link is not.
		switch(requestedType) {
		case "prerequisite" :
			if(requestedUserDefine != null && requestedUserDefine.equals("false")) {
				services.createPrerequisiteLink(context,requestedFrom,requestedTo,false);
			}else {
				services.createPrerequisiteLink(context,requestedFrom,requestedTo,true);
			}
			break;
		case "corequisite" :
			if(requestedUserDefine != null && requestedUserDefine.equals("false")) {
				services.createCorequisiteLink(context,requestedFrom,requestedTo,false);				
			}else {
				services.createCorequisiteLink(context,requestedFrom,requestedTo,true);	
			}
			break;
		case "independency" :
			if(requestedUserDefine != null && requestedUserDefine.equals("true")) {
				services.createIndependencyLink(context, requestedFrom, requestedTo, true);
			}else {
				services.createIndependencyLink(context, requestedFrom, requestedTo, false);
			}
			
			break;
		default :
			// Any other type, including stacking or flowdown, throws before the services are
			// called, so nothing is created.
			throw new Exception("Creation of this type of link is not supported");
		}

		// The answer is the depth-1 graph of the "from" object, built by the same serializer as a
		// graph request.
		return graphWithDepthFromIdToJson(context,marshallPid(requestedFrom) ,1);
		
	}
	
	/**
	 * This function removes the Link received in param.
	 * @param context : User context
	 * @param idOfTheLink : ID of the link to remove
	 * @throws Exception
	 */
	public static void removeLinkFromJson(final Context context, final String idOfTheLink) throws Exception {
		// The link id is passed to the service exactly as received; unlike object ids it is not
		// unmarshalled.
		_log.trace("idOfTheLink is : {}",idOfTheLink);

		IChangeDependenciesServices services = ChangeDependenciesFactory.getChangeDependenciesServices();

		IChangeDependencyLink lLink = services.retrieveLinkFromId(context, idOfTheLink);

		// The four accepted types all delete the same way; any other type throws without deleting.
		// Flowdown links can be deleted here though createLinkFromJson cannot create them.
		switch(lLink.getLinkType()) {
		case "prerequisite" :
			lLink.deleteLink(context);
			break;
		case "corequisite" :
			lLink.deleteLink(context);
			break;
		case "flowdownFrom" :
			lLink.deleteLink(context);
			break;
		case "independency" :
			lLink.deleteLink(context);
			break;
		default :
			throw new Exception("Deletion of this type of link is not supported");
		}
	}
	
	/**
	 * This function creates the needed elements for stacking and commit and dumps them in JSON format
	 * @param context : user's context
	 * @param fromObjectId : marshalled id of the "from" object
	 * @param toObjectId : marshalled id of the "to" object
	 * @return A string containing all the infos needed to create a stacking relationship and to commit.
	 * @throws Exception
	 */
	public static String getNeededElementsForStackingAndCommit(Context context,String fromObjectId, String toObjectId) throws Exception {
		
		// The empty checks run before unmarshalling, so null or empty ids give "Invalid Input"
		// rather than a parse error.
		if(fromObjectId == null || fromObjectId.isEmpty() || toObjectId == null || toObjectId.isEmpty()) {
			throw new Exception("Invalid Input");
		}
		
		fromObjectId = unmarshallPid(fromObjectId);
		_log.trace("fromId is : {}",fromObjectId);
		toObjectId = unmarshallPid(toObjectId);
		_log.trace("toId is : {}",toObjectId);

		
		// This call goes through a directly constructed ChangeDependenciesServices rather than the
		// factory used by the other methods, and its result type is the nested impactedLinks.
		ChangeDependenciesServices changeDependenciesServices = new ChangeDependenciesServices();
		ChangeDependenciesServices.impactedLinks valuesToReturn = changeDependenciesServices.createNeededElementForStacking(context,fromObjectId,toObjectId) ;
		
		ChangeDependenciesJsonObject LinkToJSON = new ChangeDependenciesJsonObject();
		LinkToJSON.add("version", "0.0.0");

		// The "linksCreated" key is written only when at least one link was created, so clients
		// must handle its absence.
		if(valuesToReturn._linksCreated.size()>0) {
			ChangeDependenciesJsonArray jsonArray = new ChangeDependenciesJsonArray();

			for (IChangeDependencyLink aLink : valuesToReturn._linksCreated) {
				ChangeDependenciesJsonObject aLinkToJson = new ChangeDependenciesJsonObject();
				aLinkToJson.add("id", aLink.getLinkId());
				_log.trace("aLink.getLinkId() is : {}",aLink.getLinkId());
				aLinkToJson.add("type", aLink.getLinkType());
				_log.trace("aLink.getLinkType() is : {}",aLink.getLinkType());
				aLinkToJson.add("from", marshallPid(aLink.getLinkFromId()));
				_log.trace("(aLink.getLinkFromId() is : {}",aLink.getLinkFromId());
				aLinkToJson.add("to", marshallPid(aLink.getLinkToId()));
				_log.trace("aLink.getLinkToId() is : {}",aLink.getLinkToId());
				aLinkToJson.add("consumed", aLink.isLinkConsumed());
				_log.trace("aLink.isLinkConsumed() is : {}",aLink.isLinkConsumed());
				aLinkToJson.add("userDefine", aLink.isLinkAUserIntent());
				_log.trace("aLink.isLinkAUserIntent() is : {}",aLink.isLinkAUserIntent());	
				_log.trace("aLink.getTwinId() is : {}",aLink.getTwinId());	
				// A null twin id is written as an empty string, so "twinId" is present on every
				// link object.
				if(aLink.getTwinId() == null) {
					aLinkToJson.add("twinId", "");	
				}else {
					aLinkToJson.add("twinId", aLink.getTwinId());	
				}
				jsonArray.add(aLinkToJson);						
			}
			LinkToJSON.add("linksCreated", jsonArray);	
		}
		// Consumed links get the same per-link fields as created links; "linksConsumed" is
		// likewise omitted when empty.
		if(valuesToReturn._linksConsumed.size()>0) {
			ChangeDependenciesJsonArray jsonArray = new ChangeDependenciesJsonArray();

			for (IChangeDependencyLink aLink : valuesToReturn._linksConsumed) {
				ChangeDependenciesJsonObject aLinkToJson = new ChangeDependenciesJsonObject();
				aLinkToJson.add("id", aLink.getLinkId());
				_log.trace("aLink.getLinkId() is : {}",aLink.getLinkId());
				aLinkToJson.add("type", aLink.getLinkType());
				_log.trace("aLink.getLinkType() is : {}",aLink.getLinkType());
				aLinkToJson.add("from", marshallPid(aLink.getLinkFromId()));
				_log.trace("(aLink.getLinkFromId() is : {}",aLink.getLinkFromId());
				aLinkToJson.add("to", marshallPid(aLink.getLinkToId()));
				_log.trace("aLink.getLinkToId() is : {}",aLink.getLinkToId());
				aLinkToJson.add("consumed", aLink.isLinkConsumed());
				_log.trace("aLink.isLinkConsumed() is : {}",aLink.isLinkConsumed());
				aLinkToJson.add("userDefine", aLink.isLinkAUserIntent());
				_log.trace("aLink.isLinkAUserIntent() is : {}",aLink.isLinkAUserIntent());	
				_log.trace("aLink.getTwinId() is : {}",aLink.getTwinId());	
				if(aLink.getTwinId() == null) {
					aLinkToJson.add("twinId", "");	
				}else {
					aLinkToJson.add("twinId", aLink.getTwinId());	
				}
				jsonArray.add(aLinkToJson);						
			}
			LinkToJSON.add("linksConsumed", jsonArray);	
		}
		
		// "dependencyUsed" is always present, holding an empty string when the id is null or
		// empty.
		if(valuesToReturn._dependencyConsumedId != null && !valuesToReturn._dependencyConsumedId.isEmpty()) {
			LinkToJSON.add("dependencyUsed", valuesToReturn._dependencyConsumedId);				
		}else {
			LinkToJSON.add("dependencyUsed", "");	
		}
		
		// "stackingUsed" follows the same rule and is always present.
		if(valuesToReturn._stackingUsedId != null && !valuesToReturn._stackingUsedId.isEmpty()) {
			LinkToJSON.add("stackingUsed", valuesToReturn._stackingUsedId);				
		}else {
			LinkToJSON.add("stackingUsed", "");	
		}

		return LinkToJSON.toString();				

	}
	
	/**
	 * This function retrieves the levelized graph and formats it in JSON format
	 * @param context : user's context
	 * @param objectId : id of the object from wich we want to get the levelized graph.
	 * @return JSON format of the graph
	 * @throws Exception
	 */
	public static String getLevelizedGraph(Context context,String objectId) throws Exception {

		_log.trace("Starting getLevelizedGraph id : {}",unmarshallPid(objectId));

		// The graph is retrieved with depth 0 and then levelized from the origin in both
		// directions.
		IChangeDependenciesGraph nodesAndLinks = ChangeDependenciesFactory.getChangeDependenciesServices().retrieveGraphWithDepthFromId(context,unmarshallPid(objectId),0);
		// Both maps are keyed by level number, with the ids at each level as values.
		Map<Integer,List<String>>  firstMap = nodesAndLinks.getFormattedVersionAndLevelizedFromId(unmarshallPid(objectId),false);
		Map<Integer,List<String>>  secondMap = nodesAndLinks.getFormattedVersionAndLevelizedToId(unmarshallPid(objectId),false);

		ChangeDependenciesJsonObject jsonOutputObject = new ChangeDependenciesJsonObject();
		ChangeDependenciesJsonArray jsonArray = new ChangeDependenciesJsonArray();
		ChangeDependenciesJsonArray jsonArrayMap = new ChangeDependenciesJsonArray();

		for (Map.Entry<Integer, List<String>> entry : firstMap.entrySet()) {
			Integer aKey = entry.getKey();
			_log.trace("key : {}",aKey);
			List<String> aValue = entry.getValue();
			_log.trace("value : {}",aValue);
			// From the first map, level 0 goes to "elementsInCompletionScope" and every other
			// level is flattened into one array. Level boundaries are lost, and the order follows
			// the map's iteration order.
			if(aKey == 0) {
				for(String physicalId : aValue) {
					jsonArray.add(marshallPid(physicalId));
				}
			}else {
				for(String physicalId : aValue) {
					jsonArrayMap.add(marshallPid(physicalId));
				}
			}

		}

		ChangeDependenciesJsonArray jsonArrayMap2 = new ChangeDependenciesJsonArray();

		for (Map.Entry<Integer, List<String>> entry : secondMap.entrySet()) {
			Integer aKey = entry.getKey();
			_log.trace("key : {}",aKey);
			List<String> aValue = entry.getValue();
			_log.trace("value : {}",aValue);
			// From the second map only non-zero levels are kept; its level 0 is not written
			// anywhere.
			if(aKey != 0) {
				for(String physicalId : aValue) {
					jsonArrayMap2.add(marshallPid(physicalId));
				}
			}

		}

		// All ids in the three arrays are marshalled with the "pid:" prefix.
		jsonOutputObject.add("elementsInCompletionScope", jsonArray);
		jsonOutputObject.add("elementsToCompleteBefore", jsonArrayMap);
		jsonOutputObject.add("elementsToCompleteAfter", jsonArrayMap2);


		return jsonOutputObject.toString();				
	}
	
	/**
	 * This function retrieves the needed information to know what the user can access. 
	 * @param context : User's context
	 * @param objectId : id of the object from wich we want to get all informations.
	 * @return JSOn format of all the needed informations
	 * @throws Exception
	 */
	public static String accessToJson(Context context,String objectId) throws Exception {
		
		ChangeDependenciesJsonObject jsonOutputObject = new ChangeDependenciesJsonObject();

		IChangeDependenciesServices services = ChangeDependenciesFactory.getChangeDependenciesServices();
		
		// The service answers with a map from permission name to a flag for the given object; its
		// keys become the JSON keys unchanged.
		Map<String,Boolean> myMap = services.isEditGraphAllowedOnObject(context,unmarshallPid(objectId));
		
		for (Map.Entry<String, Boolean> entry : myMap.entrySet()) {
			String myKey = entry.getKey();
			boolean myValue = entry.getValue();
			
			// Flags are written as the strings "true" and "false", not as JSON booleans.
			if(myValue) {
				jsonOutputObject.add(myKey, "true");
			}else {
				jsonOutputObject.add(myKey, "false");
			}
			
		}
		return jsonOutputObject.toString();
	}
	

}
