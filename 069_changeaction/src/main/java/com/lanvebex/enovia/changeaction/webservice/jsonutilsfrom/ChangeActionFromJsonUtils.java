package com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionFactoryForServices;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.ChangeActionToJsonUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;
import com.lanvebex.vplmintegration.unifiedchange.factory.VPLMJChangeCollaborationFactory;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Utility class for creating or modifying ChangeAction object in the database starting from the input in JSON.
 *
 */
public class ChangeActionFromJsonUtils {
    
    /**
     * The logger shares the ChangeAction category, so these trace messages are grouped with the
     * change action's own.
     */
    public static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
    
    /**
     * Create the ChangeAction in the database with attributes, people, applicability, referentials, context, proposed, template, changeorder
     *
     * @param context 	the user context
     * @param report 	the report of the operation done
     * @param root 		the JSON input for creating the ChangeAction
     * @param facets    the input of the webservice
     * @return the ChangeAction object created
     * @throws an exception in case of issues on ChangeAction creation
     */
    public static ChangeAction createChangeActionFromJson(Context context, ECMReport report, JsonObject root, ChangeActionToJsonUtils.ChangeActionFacets facets) throws Exception {
        
        _log.trace("createChangeActionFromJson start");
        JsonObject changeAction = ChangeJsonUtil.getObjectFromInputJsonObject(root, "changeaction");
        
        // The map starts empty rather than null, so the description can still be added when no
        // "attributes" array is sent.
        Map<String, String> attributesMap = new HashMap<String, String>();
 		JsonArray attributes = ChangeJsonUtil.getArrayFromInputJsonObject(changeAction, "attributes"); 		
 		if (attributes != null) {
     	    // The facets flags record which sections the request touched. They are only ever set
     	    // to true here, never reset.
     	    facets.attributes = true;
 	  		attributesMap = AttributeFromJsonUtils.getAttributesMapFromJson(context, attributes);
 		}
 		
  		String description = ChangeJsonUtil.getStringFromInputJsonObject(changeAction, "description");
        // The description is put after the attributes map is built, so it replaces any entry named
        // "description" from the attributes array.
        if (description != null && !description.isEmpty()) 	attributesMap.put("description", description);
        _log.trace("attribute description : {}", description);

  		String type = ChangeJsonUtil.getStringFromInputJsonObject(changeAction, "type");
        _log.trace("type : {}", type);
        
  		String policy = ChangeJsonUtil.getStringFromInputJsonObject(changeAction, "policy");
        _log.trace("policy : {}", policy);
        
  		String name = ChangeJsonUtil.getStringFromInputJsonObject(changeAction, "name");
        _log.trace("name : {}", name);
  		// An empty name is turned into null, so the creation call receives no name instead of an
  		// empty one.
  		if (name == null || name.isEmpty()) name = null;
  		
 		ChangeActionServices  services = ChangeActionFactoryForServices.getServices(context);

 		// Applicability and all the "add" sections need the created object, so they run only after
 		// creation succeeds.
 		ChangeAction ca = services.CreateChangeAction(context, type,  policy, name, attributesMap);
        
		JsonObject applicability = ChangeJsonUtil.getObjectFromInputJsonObject(changeAction, "applicability"); 		
 		if (applicability != null) {
     	    facets.applicability = true;
  			String applicabilityXml = ChangeJsonUtil.getStringFromInputJsonObject(applicability, "xml"); 		
		    _log.trace("applicabilityXML : {}", applicabilityXml);

            // The xml string is passed as read, even if the "xml" key is absent from the
            // applicability object.
            ca.setApplicabilityExpression(context, applicabilityXml);
 		}
 		
 		// The remaining sections of the creation input reuse the same handling as the "add" block
 		// of an update.
 		updateAddChangeActionFromJson(context, report, ca, facets, changeAction);
        _log.trace("createChangeActionFromJson end");
        return ca;
    }
    
    /**
     * Modify the ChangeAction in the database with attributes, people, applicability, referentials, context, proposed, routeTemplate, changeorder
     *
     * @param context 	the user context
     * @param report 	the report of the operation done
     * @param ca 		the changeAction to be modified
     * @param json 		the JSON input for modifying the ChangeAction
     * @param facets    the input of the webservice

     * @throws an exception in case of issues on ChangeAction modify 
     */
    public static void updateChangeActionFromJson(Context context, ECMReport report, ChangeAction ca, String json, ChangeActionToJsonUtils.ChangeActionFacets facets) throws Exception {
        _log.trace("updateChangeActionFromJson start");
        
        // The whole request is parsed once. Its "changeaction" object may hold any of the
        // "delete", "modify" and "add" blocks.
        JsonObject root = FromJsonUtils.getJsonObjectFromInputString(json);
        final JsonObject jsonChangeAction = ChangeJsonUtil.getObjectFromInputJsonObject(root, "changeaction");

        JsonObject changeActionDeletion = ChangeJsonUtil.getObjectFromInputJsonObject(jsonChangeAction, "delete"); 		
        JsonObject changeActionAdd = ChangeJsonUtil.getObjectFromInputJsonObject(jsonChangeAction, "add"); 		
        JsonObject changeActionModification = ChangeJsonUtil.getObjectFromInputJsonObject(jsonChangeAction, "modify");
        
        // The blocks run in the order delete, modify, add. An item removed in the same request can
        // therefore be added back, and the add step sees the modified state.
        if (changeActionDeletion != null) updateDeleteChangeActionFromJson(context, ca, facets, changeActionDeletion);
        if (changeActionModification != null) updateModifyChangeActionFromJson(context, ca, facets, changeActionModification);
        if (changeActionAdd != null) updateAddChangeActionFromJson(context, report, ca, facets, changeActionAdd);
        
        _log.trace("updateChangeActionFromJson end");
    }
    
    /**
     * Private method for adding elements : context, people, referential, proposed
     * 
     * @param context 	the user context
     * @param report 	the report of the operation done
     * @param ca 	the changeAction to be modified
     * @param root 	the JSON input for updating the ChangeAction
     * @param facets the input of the webservice
     * @throws Exception
     */
    private static void updateAddChangeActionFromJson(Context context, ECMReport report, ChangeAction ca, ChangeActionToJsonUtils.ChangeActionFacets facets, JsonObject root) throws Exception {
         _log.trace("updateAddChangeActionFromJson start");

        // REFERENTIAL ADD
        JsonArray referential = ChangeJsonUtil.getArrayFromInputJsonObject(root, "referentials"); 		
 		if (referential != null) {
     	    facets.referentials = true;
     	    ReferentialFromJsonUtils.createReferentialFromJson(context, ca, referential);
 		}

        // PEOPLE ADD
        JsonArray people = ChangeJsonUtil.getArrayFromInputJsonObject(root, "people"); 		
 		if (people != null) {
     	    facets.people = true;
     	    PersonFromJsonUtils.addPeopleFromJson(context, ca, people);
 		}

        // APPROVAL TEMPLATE ADD
        JsonArray template = ChangeJsonUtil.getArrayFromInputJsonObject(root, "routeTemplates"); 		
 		if (template != null) {
     	    // Route templates set the people facet rather than a facet of their own.
     	    facets.people = true;
 			RouteFromJsonUtils.addApprovalRouteTemplatesFromJson(context, ca, template);
 		}

        // CONTEXT ADD
        JsonArray ctx = ChangeJsonUtil.getArrayFromInputJsonObject(root, "context"); 		
 		if (ctx != null) {
     	    facets.context = true;
 			ContextFromJsonUtils.addContextFromJson(context, report, ca, ctx);
 		}
 		
        // CHANGEORDER ADD	
        String pid = ChangeJsonUtil.getStringFromInputJsonObject(root, "changeorder"); 		
 		// Any non-null changeorder string triggers a connection. The pid is unmarshalled before
 		// use.
 		if (pid != null) {
     	    facets.changeOrder = true;
 			// Here the change action is connected without removing an existing change order,
 			// unlike the modify block.
 			ca.connectChangeActionToChangeOrder(context, FromJsonUtils.unmarshallPid(pid) );
 		}
 		
 	     // PROPOSED ACTION ADD
        JsonArray proposed = ChangeJsonUtil.getArrayFromInputJsonObject(root, "proposed"); 		
 		if (proposed != null) {
     	    facets.proposed = true;
 			ProposedChangeFromJsonUtils.createProposedChangeFromJson(context, report, ca, proposed);
 		}

        _log.trace("updateAddChangeActionFromJson end");
    }    
    
    /**
     * Private method for modifying attributes, description, applicability, changeorder, people, realized.
     * @param context 	the user context
     * @param ca 	the changeAction to be modified
     * @param facets the input of the webservice
     * @param root 	the JSON input for updating the ChangeAction
     * @throws Exception
     */
    private static void updateModifyChangeActionFromJson(Context context, ChangeAction ca, ChangeActionToJsonUtils.ChangeActionFacets facets, JsonObject root) throws Exception {
        _log.trace("updateModifyChangeActionFromJson start");

        // ATTRIBUTES
        JsonArray attributes = ChangeJsonUtil.getArrayFromInputJsonObject(root, "attributes"); 		
 		if (attributes != null) {
     	    facets.attributes = true;
 			AttributeFromJsonUtils.modifyAttributesFromJson(context, ca, attributes);
 		}
 		
        // DESCRIPTION
 		String description = ChangeJsonUtil.getStringFromInputJsonObject(root, "description"); 		
 		// Only null is skipped here, so an empty string is passed on to setDescription. Creation
 		// ignores empty descriptions instead.
 		if (description != null) {
 			ca.setDescription(context, description);
 		}
 		
        // PEOPLE
        JsonArray people = ChangeJsonUtil.getArrayFromInputJsonObject(root, "people"); 		
 		if (people != null) {
     	    facets.people = true;
 			PersonFromJsonUtils.modifyPeopleFromJson(context, ca, people);
 		}
 		
        // APPLICABILITY
        JsonObject app = ChangeJsonUtil.getObjectFromInputJsonObject(root, "applicability"); 		
 		if (app != null) {
     	    facets.applicability = true;
 			String applicabilityXML = ChangeJsonUtil.getStringFromInputJsonObject(app, "xml");
            ca.setApplicabilityExpression(context, applicabilityXML);
 		}
 		
        // CHANGEORDER MODIFICATIONS	
        String pid = ChangeJsonUtil.getStringFromInputJsonObject(root, "changeorder"); 		
 		if (pid != null) {
     	    facets.changeOrder = true;
 			// The current change order is disconnected first, so after this step the action is
 			// linked only to the one given in the input.
 			BusinessObject changeOrder = ca.getConnectedChangeOrder(context);
 			if (changeOrder != null) {
 				ca.disconnectChangeActionFromChangeOrder(context, changeOrder.getObjectId());
 			}

 			ca.connectChangeActionToChangeOrder(context, FromJsonUtils.unmarshallPid(pid) );
 		}
 		
 	     // PROPOSED ACTION MODIFICATION
        JsonArray proposed = ChangeJsonUtil.getArrayFromInputJsonObject(root, "proposed"); 		
 		if (proposed != null) {
     	    facets.proposed = true;
 			ProposedChangeFromJsonUtils.modifyProposedFromJson(context, ca, proposed);
 		}

 		//REALIZED MODIFICATION
         JsonArray realized = ChangeJsonUtil.getArrayFromInputJsonObject(root, "realized"); 		
  		if (realized != null) {
      	    // Realized items set the realizedDefault facet.
      	    facets.realizedDefault = true;
  			RealizedFromJsonUtils.modifyRealizedFromJson(context, ca, realized);
  		}

        _log.trace("updateModifyChangeActionFromJson end");
    }   
    /**
     * Private method for deleting elements people, person, proposed, context, routeTemplate, changeorder
     * @param context 	the user context
     * @param ca 	the changeAction to be modified
     * @param facets    the parameter of the input
     * @param root 	the JSON input for updating the ChangeAction
     * @throws Exception
     */
    private static void updateDeleteChangeActionFromJson(Context context, ChangeAction ca, ChangeActionToJsonUtils.ChangeActionFacets facets, JsonObject root) throws Exception {
        _log.trace("updateDeleteChangeActionFromJson start");

        // REFERENTIAL DELETION
        JsonArray referential = ChangeJsonUtil.getArrayFromInputJsonObject(root, "referentials"); 		
 		if (referential != null) {
     	    facets.referentials = true;
     	    ReferentialFromJsonUtils.deleteReferentialFromJson(context, ca, referential);
 		}

        // PEOPLE DELETION
        JsonArray people = ChangeJsonUtil.getArrayFromInputJsonObject(root, "people"); 		
 		if (people != null) {
     	    facets.people = true;
 			PersonFromJsonUtils.deletePeopleFromJson(context, ca, people);
 		}

        // ROUTE TEMPLATE DELETION	
        JsonArray template = ChangeJsonUtil.getArrayFromInputJsonObject(root, "routeTemplates"); 		
 		if (template != null) {
     	    // As in the add block, route template deletion sets the people facet.
     	    facets.people = true;
 			RouteFromJsonUtils.deleteApprovalRouteTemplatesFromJson(context, ca, template);
 		}
 		
        // CONTEXT DELETION	
        JsonArray ctxs = ChangeJsonUtil.getArrayFromInputJsonObject(root, "context"); 		
 		if (ctxs != null) {
     	    facets.context = true;
 			ContextFromJsonUtils.deleteContextFromJson(context, ca, ctxs);
 		}
 		
        // CHANGEORDER DELETION	
        String pid = ChangeJsonUtil.getStringFromInputJsonObject(root, "changeorder"); 		
 		if (pid != null) {
     	    facets.changeOrder = true;
 			// Deletion disconnects the specific change order named by the pid, not whichever one
 			// is currently connected.
 			ca.disconnectChangeActionFromChangeOrder(context, FromJsonUtils.unmarshallPid(pid) );
 		}
 		
 		 // PROPOSED ACTION DELETION
         JsonArray proposed = ChangeJsonUtil.getArrayFromInputJsonObject(root, "proposed"); 		
  		if (proposed != null) {
      	    facets.proposed = true;
  			ProposedChangeFromJsonUtils.deleteProposedChangeFromJson(context, ca, proposed);
  		}

        _log.trace("updateDeleteChangeActionFromJson end");
    }
    
    
    /**
     * @param context 	the user context
     * @param objectId the id of the change action to synchronize
     * @return the JSON with the result of the synchronization
     * @throws an exception in case of issues on synchronization of change action
     */
	public static String synchronizeChangeAction(Context context, String objectId) throws Exception {
		_log.trace("start synchronizeChangeAction");
		// The raw report table from synchronize is converted into JSON by the collaboration
		// abstraction before being returned as text.
		Hashtable report = ChangeActionServices.getChangeAction(context, objectId).synchronize(context);
		JsonObject jsonOutput = VPLMJChangeCollaborationFactory.getChangeCollaborationAbstraction().transformCollaborationReportToJSON(context, report);
		_log.trace("end synchronizeChangeAction");
		return jsonOutput.toString();
	}
	
    /**
     * @param context 	the user context
     * @param jsonGlobal the JSON string containing the list of changes to synchronize
     * @return the JSON with the result of the synchronization
     * @throws an exception in case of issues on synchronization of the list of changes
     */
	@SuppressWarnings("unchecked")
	public static String synchronizeListOfChanges(Context context, String jsonGlobal) throws Exception {
		_log.trace("synchronizeListOfChanges start");
		JsonObject root = FromJsonUtils.getJsonObjectFromInputString(jsonGlobal);
		JsonArray ja = ChangeJsonUtil.getArrayFromInputJsonObject(root, "changeToSynchronize");
		List<String> pids = FromJsonUtils.getPidListFromJson(ja);
		// An empty pid list is rejected before any synchronization service is created.
		if (pids.isEmpty()) {
			throw new Exception("object list is empty");
		}
		ChangeActionServices  services = new ChangeActionServices();
		// All listed changes are synchronized in one call, which yields a single report table for
		// the JSON output.
		Hashtable report = services.synchronizeChanges(context, pids); 
		JsonObject jsonOutput = VPLMJChangeCollaborationFactory.getChangeCollaborationAbstraction().transformCollaborationReportToJSON(context, report);
		_log.trace("synchronizeListOfChanges end");
		return jsonOutput.toString();
	}
}
