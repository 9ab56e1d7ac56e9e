/*
 * Turns JSON request bodies into operations on a change order: creating one, patching it, and
 * cancelling, holding or resuming it. Each public entry point parses the request string and checks
 * the fields it needs. On the first rule that fails it throws a ChangeOrderJsonCAAException with a
 * localized message. A patch runs in a fixed sequence: scalar fields first, then the remove,
 * replace and add operation arrays. The private helpers record the facets they touched in a shared
 * EnumSet, which is returned to the caller. validateInputObject checks that a referenced object
 * exists and that the type, source and relative path given for it agree with the database.
 */
package com.lanvebex.enovia.changeorder.caawebservice.jsonutilsfrom;

import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeOrder;
import com.lanvebex.enovia.changeorder.caawebservice.modeler.ChangeOrderCAAFacets;
import com.lanvebex.enovia.changeorder.exceptions.ChangeOrderJsonCAAException;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.changeorder.servicesimpl.ChangeOrderServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.platform.restServices.DiscoveryServices;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MessageUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.EnumSet;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds only static methods; the logger below is its only state.
 */
public class ChangeOrderCAAFromJsonUtils {
	/**
	 * Logger shared by every method, used only at trace level to echo each input field as it is
	 * read.
	 */
	final static XLogger Input_Log = XLoggerFactory.getXLogger("ChangeOrder"); 
	
	/**
	 * Reads policy, type, description, name and xmlApplicability from the request, checks them,
	 * and creates the change order through ChangeOrderServices. A field absent from the JSON comes
	 * back as null and is an error only where a check below says so.
	 */
	public static ChangeOrder createChangeOrderFromJson(Context context, String request) throws Exception{
		Input_Log.trace("createChangeOrderFromJson start");
		JsonObject inputJSON = FromJsonUtils.getJsonObjectFromInputString(request);
		
		String policy = ChangeJsonUtil.getStringFromInputJsonObject(inputJSON, "policy");
		Input_Log.trace("policy : {}", policy);
		
		String type = ChangeJsonUtil.getStringFromInputJsonObject(inputJSON, "type");
		Input_Log.trace("type : {}", type);
		
		String description = ChangeJsonUtil.getStringFromInputJsonObject(inputJSON, "description");
		Input_Log.trace("description : {}", description);

		String name = ChangeJsonUtil.getStringFromInputJsonObject(inputJSON, "name");
		Input_Log.trace("name : {}", name);
		
		String xmlApplicability = ChangeJsonUtil.getStringFromInputJsonObject(inputJSON, "xmlApplicability");
		Input_Log.trace("xmlApplicability : {}", xmlApplicability);
		
		// Type is optional; when given and non-empty it must be a kind of change order, otherwise
		// creation is refused before anything is written.
		if(type != null && !type.isEmpty() && !PLMJUnifiedChangeUtils.isKindOf_ChangeOrder(context, type)){
			throw new ChangeOrderJsonCAAException(EnoviaResourceBundle.getProperty (context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),"UnifiedChangeMgt.NoticeCAA.TypeNotAllowed"));
		}
		// Policy is optional too, but a given value must equal one of the two literal policy names
		// exactly; the comparison is case-sensitive, and an empty string is rejected because it
		// matches neither.
		if(policy != null && !policy.equals("Formal Change") && !policy.equals("Fast track Change")){
			throw new ChangeOrderJsonCAAException(EnoviaResourceBundle.getProperty (context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),"UnifiedChangeMgt.NoticeCAA.PolicyNotAllowed"));
		}
		// Description is the one mandatory field here: null and empty both fail.
		if(description == null || description.isEmpty()){
			throw new ChangeOrderJsonCAAException(EnoviaResourceBundle.getProperty (context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),"UnifiedChangeMgt.NoticeCAA.TitleAndDescriptionManadatory"));
		}
		// Basic attributes are gathered before creation so they go to the service in the same
		// call.
		AttributeList attributeList = AttributesCAAFromJsonUtils.getBasicAttributesFromJson(context, inputJSON);
		// An empty name is turned into null, so only a non-empty name or null reaches the service.
		if(name != null && name.isEmpty()){
			name = null;
		}
		
		ChangeOrderServices changeOrderServices = new ChangeOrderServices();
		ChangeOrder changeOrder = changeOrderServices.createChangeOrder(context, type, policy, name, description, attributeList);		
		
		// Applicability is set on the created object afterwards, and only when the string is
		// non-empty.
		if(xmlApplicability != null && !xmlApplicability.isEmpty()){
			changeOrder.setApplicabilityExpression(context, xmlApplicability);
		}
		
		Input_Log.trace("createChangeOrderFromJson end");
		return changeOrder;
	}
	
	/**
	 * Applies a partial update and returns the facets touched by the remove, replace and add
	 * arrays, so the caller knows which parts changed. Description, attribute and applicability
	 * updates add no facet.
	 */
	public static EnumSet<ChangeOrderCAAFacets> patchChangeOrderFromJson(Context context, String request, ChangeOrder changeOrder) throws Exception{
		
		Input_Log.trace("patchChangeOrderFromJson start");
		// Starts empty; EnumSet ignores repeated adds, so three dependency arrays still yield a
		// single DEPENDENCIES entry.
		EnumSet<ChangeOrderCAAFacets> facetsToSend = EnumSet.noneOf(ChangeOrderCAAFacets.class) ;
		JsonObject inputJSON = FromJsonUtils.getJsonObjectFromInputString(request);
		
		String ceStamp = ChangeJsonUtil.getStringFromInputJsonObject(inputJSON, "cestamp");
		Input_Log.trace("ceStamp : {}", ceStamp);

		String description = ChangeJsonUtil.getStringFromInputJsonObject(inputJSON, "description");
		Input_Log.trace("description : {}", description);
		
		String xmlApplicability = ChangeJsonUtil.getStringFromInputJsonObject(inputJSON, "xmlApplicability");
		Input_Log.trace("xmlApplicability : {}", xmlApplicability);
		
		// The request must carry the object's current cestamp; a missing or different stamp aborts
		// before any write is made.
		if(ceStamp == null || !ceStamp.equals(changeOrder.getceStamp())){
			throw new ChangeOrderJsonCAAException(EnoviaResourceBundle.getProperty (context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),"UnifiedChangeMgt.NoticeCAA.InvalidCeStamp"));
		}
		
		// Unlike creation, a missing description means leave it unchanged; only an explicit empty
		// string is rejected.
		if(description != null && description.isEmpty()){
			throw new ChangeOrderJsonCAAException(EnoviaResourceBundle.getProperty (context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),"UnifiedChangeMgt.NoticeCAA.TitleAndDescriptionManadatory"));
		}
		
		// Patch variant of the attribute reader; a null or empty list means no basic attribute
		// changes.
		AttributeList attributeList = AttributesCAAFromJsonUtils.getBasicAttributesPatchFromJson(context, inputJSON);
		
		if(description != null){
			changeOrder.setDescription(context, description);
		}
		
		if(attributeList != null && !attributeList.isEmpty()){
			changeOrder.setAttributes(context, attributeList, true);
		}
		
		// An empty applicability string is treated like an absent one and does not clear the
		// existing expression.
		if(xmlApplicability != null && !xmlApplicability.isEmpty()){
			changeOrder.setApplicabilityExpression(context, xmlApplicability);
		}
		
		// Operation arrays run in the fixed order remove, replace, add, so an item listed in both
		// remove and add has its removal called first and its addition afterwards.
		JsonArray removeArray = ChangeJsonUtil.getArrayFromInputJsonObject(inputJSON, "remove");
		if(removeArray != null){
			// Helpers receive facetsToSend itself and add to it in place.
			patchChangeOrderRemoveFromJson(context, changeOrder, removeArray, facetsToSend);
		}
		
		JsonArray replaceArray = ChangeJsonUtil.getArrayFromInputJsonObject(inputJSON, "replace");
		if(replaceArray != null){
			patchChangeOrderReplaceFromJson(context, changeOrder, replaceArray, facetsToSend);
		}
		
		JsonArray addArray = ChangeJsonUtil.getArrayFromInputJsonObject(inputJSON, "add");
		if(addArray != null){
			patchChangeOrderAddFromJson(context, changeOrder, addArray, facetsToSend);
		}
		
		Input_Log.trace("patchChangeOrderFromJson end");
		return facetsToSend;
	}
	
	
	/**
	 * Each element of removeArray is an operation object that may hold any mix of members,
	 * customerAttributes, orchestratedChanges and the three dependency arrays. Each key present is
	 * processed and flags its facet; absent keys are skipped.
	 */
	private static void patchChangeOrderRemoveFromJson(Context context, IPublicChangeOrder changeOrder, JsonArray removeArray, EnumSet<ChangeOrderCAAFacets> facetsToSend) throws Exception{
		for(int i=0; i<removeArray.size(); i++){
			JsonObject operationObject = removeArray.getJsonObject(i);

			JsonArray membersArray = operationObject.getJsonArray("members");
			if(membersArray != null){
				
				for(int j=0; j<membersArray.size(); j++){
					JsonObject memberObject = membersArray.getJsonObject(j);
					
					// People removal runs for every member object; its listed route templates are
					// then detached from the change order's approval templates.
					PersonCAAFromJsonUtils.deletePeopleFromJson(context, changeOrder, memberObject);
					JsonArray routeTemplateArray = memberObject.getJsonArray("routeTemplates");
					if(routeTemplateArray != null){
						deleteRouteTemplates(context, changeOrder, routeTemplateArray);
					}
				}
				// MEMBERS is flagged whenever the members key is present, even for an empty array.
				facetsToSend.add(ChangeOrderCAAFacets.MEMBERS);
			}

			// In remove, customerAttributes is an array, while replace and add read an object
			// under the same key.
			JsonArray customerAttributes = operationObject.getJsonArray("customerAttributes");
			if( customerAttributes != null){
				AttributesCAAFromJsonUtils.deleteAttributesFromJson(context, changeOrder, customerAttributes);
				facetsToSend.add(ChangeOrderCAAFacets.CUSTOMER_ATTRIBUTES);
			}

			JsonArray orchestratedChanges = operationObject.getJsonArray("orchestratedChanges");
			if(orchestratedChanges != null){
				deleteOrchestratedChange(context, changeOrder, orchestratedChanges);
				facetsToSend.add(ChangeOrderCAAFacets.ORCHESTRATED_CHANGES);
			}
			
			JsonArray prerequiringDependenciesArray = operationObject.getJsonArray("prerequiringDependencies");
			if(prerequiringDependenciesArray != null){
				DependenciesCAAFromJsonUtils.deletePrerequiringDependencies(context, changeOrder, prerequiringDependenciesArray);
				facetsToSend.add(ChangeOrderCAAFacets.DEPENDENCIES);
			}
			
			JsonArray prerequiredDependenciesArray = operationObject.getJsonArray("prerequiredDependencies");
			if(prerequiredDependenciesArray != null){
				DependenciesCAAFromJsonUtils.deletePrerequiredDependencies(context, changeOrder, prerequiredDependenciesArray);
				facetsToSend.add(ChangeOrderCAAFacets.DEPENDENCIES);
			}
			
			JsonArray corequiringDependenciesArray = operationObject.getJsonArray("corequiringDependencies");
			if(corequiringDependenciesArray != null){
				DependenciesCAAFromJsonUtils.deleteCorequiringDependencies(context, changeOrder, corequiringDependenciesArray);
				facetsToSend.add(ChangeOrderCAAFacets.DEPENDENCIES);
			}
		}
	}

	/**
	 * Only customerAttributes is honoured in replace operations; any other key in the operation
	 * object is ignored.
	 */
	private static void patchChangeOrderReplaceFromJson(Context context, IPublicChangeOrder changeOrder, JsonArray replaceArray, EnumSet<ChangeOrderCAAFacets> facetsToSend) throws Exception{	
		for(int i=0; i<replaceArray.size(); i++){
			JsonObject operationObject = replaceArray.getJsonObject(i);
			
			JsonObject attributesObject = operationObject.getJsonObject("customerAttributes");
			if(attributesObject != null){
				AttributesCAAFromJsonUtils.replaceCustomerAttributesFromJson(context, changeOrder, attributesObject);
				facetsToSend.add(ChangeOrderCAAFacets.CUSTOMER_ATTRIBUTES);				
			}
		}
	}
	
	
	/**
	 * Mirrors the remove handler with add calls, except that customerAttributes is read as an
	 * object here.
	 */
	private static void patchChangeOrderAddFromJson(Context context, IPublicChangeOrder changeOrder, JsonArray addArray, EnumSet<ChangeOrderCAAFacets> facetsToSend) throws Exception{		
		for(int i=0; i<addArray.size(); i++){
			JsonObject operationObject = addArray.getJsonObject(i);
			
			JsonArray membersArray = operationObject.getJsonArray("members");
			if(membersArray != null){
				
				for(int j=0; j<membersArray.size(); j++){
					JsonObject memberObject = membersArray.getJsonObject(j);
					
					PersonCAAFromJsonUtils.addPeopleFromJson(context, changeOrder, memberObject);
					JsonArray routeTemplateArray = memberObject.getJsonArray("routeTemplates");
					if(routeTemplateArray != null){
						addRouteTemplates(context, changeOrder, routeTemplateArray);
					}
				}
				facetsToSend.add(ChangeOrderCAAFacets.MEMBERS);
			}
			

			JsonObject attributesObject = operationObject.getJsonObject("customerAttributes");
			if(attributesObject != null){
				AttributesCAAFromJsonUtils.addCustomizedAttributesFromJson(context, changeOrder, attributesObject);				
				facetsToSend.add(ChangeOrderCAAFacets.CUSTOMER_ATTRIBUTES);
			}
			
			JsonArray orchestratedChanges = operationObject.getJsonArray("orchestratedChanges");
			if(orchestratedChanges != null){
				addOrchestratedChange(context, changeOrder, orchestratedChanges);
				facetsToSend.add(ChangeOrderCAAFacets.ORCHESTRATED_CHANGES);
			}
			
			JsonArray prerequiringDependenciesArray = operationObject.getJsonArray("prerequiringDependencies");
			if(prerequiringDependenciesArray != null){
				DependenciesCAAFromJsonUtils.addPrerequiringDependencies(context, changeOrder, prerequiringDependenciesArray);
				facetsToSend.add(ChangeOrderCAAFacets.DEPENDENCIES);
			}
			
			JsonArray prerequiredDependenciesArray = operationObject.getJsonArray("prerequiredDependencies");
			if(prerequiredDependenciesArray != null){
				DependenciesCAAFromJsonUtils.addPrerequiredDependencies(context, changeOrder, prerequiredDependenciesArray);
				facetsToSend.add(ChangeOrderCAAFacets.DEPENDENCIES);
			}
			
			JsonArray corequiringDependenciesArray = operationObject.getJsonArray("corequiringDependencies");
			if(corequiringDependenciesArray != null){
				DependenciesCAAFromJsonUtils.addCorequiringDependencies(context, changeOrder, corequiringDependenciesArray);
				facetsToSend.add(ChangeOrderCAAFacets.DEPENDENCIES);
			}
		}
	}
	
	/**
	 * Each template entry is validated against the database before its identifier is attached as
	 * an approval route template. The first invalid entry throws after the calls for earlier
	 * entries have already run.
	 */
	static private void addRouteTemplates(Context context, IPublicChangeOrder changeOrder, JsonArray routeTemplateArray) throws Exception{
		Input_Log.trace("addRouteTemplates start");
		for (int i = 0; i < routeTemplateArray.size(); i++) {
			JsonObject routeTemplateObject = routeTemplateArray.getJsonObject(i);
			validateInputObject(context, routeTemplateObject);
			
			// JsonObject.getString throws when the key is absent or not a string, so each entry
			// needs both identifier and type keys.
			String identifier =	routeTemplateObject.getString("identifier");
			Input_Log.trace("id : {}", identifier);
			
			String type =	routeTemplateObject.getString("type");
			Input_Log.trace("type : {}", type);
			
			changeOrder.addApprovalRouteTemplate(context, identifier);
		}
		Input_Log.trace("addRouteTemplates end");
	}
	
	/**
	 * Same validation and key rules as addRouteTemplates, detaching each identifier instead of
	 * attaching it.
	 */
	static private void deleteRouteTemplates(Context context, IPublicChangeOrder changeOrder, JsonArray routeTemplateArray) throws Exception{
		Input_Log.trace("deleteRouteTemplates start");
		for (int i = 0; i < routeTemplateArray.size(); i++) {
			JsonObject routeTemplateObject = routeTemplateArray.getJsonObject(i);
			validateInputObject(context, routeTemplateObject);
			
			String identifier =	routeTemplateObject.getString("identifier");
			Input_Log.trace("id : {}", identifier);
			
			String type =	routeTemplateObject.getString("type");
			Input_Log.trace("type : {}", type);
			
			
			changeOrder.removeApprovalRouteTemplate(context, identifier);
		}
		Input_Log.trace("deleteRouteTemplates end");
	}
	
	/**
	 * Entries are not validated here; each is routed by its type to the change-action or
	 * change-order link, and an entry whose type is neither kind is skipped without error.
	 */
	static private void addOrchestratedChange(Context context, IPublicChangeOrder changeOrder, JsonArray orchestratedChangesArray) throws Exception{
		Input_Log.trace("addOrchestratedChange start");
		for (int i = 0; i < orchestratedChangesArray.size(); i++) {
			JsonObject orObject = orchestratedChangesArray.getJsonObject(i);
			
			// As above, getString makes both identifier and type keys mandatory for every entry.
			String identifier =	orObject.getString("identifier");
			Input_Log.trace("id : {}", identifier);
			
			String type =	orObject.getString("type");
			Input_Log.trace("type : {}", type);
			
			if(PLMJUnifiedChangeUtils.isKindOf_ChangeAction(context, type)){
				changeOrder.addChangeAction(context, identifier);
			}
			else if(PLMJUnifiedChangeUtils.isKindOf_ChangeOrder(context, type)){
				changeOrder.addChangeOrder(context, identifier);
			}
		}
		Input_Log.trace("addOrchestratedChange end");
	}
	
	/**
	 * Removal counterpart of addOrchestratedChange, with the same type routing and the same silent
	 * skip for other types.
	 */
	static private void deleteOrchestratedChange(Context context, IPublicChangeOrder changeOrder, JsonArray orchestratedChangesArray) throws Exception{
		Input_Log.trace("deleteOrchestratedChange start");
		for (int i = 0; i < orchestratedChangesArray.size(); i++) {
			JsonObject orObject = orchestratedChangesArray.getJsonObject(i);
			
			String identifier =	orObject.getString("identifier");
			Input_Log.trace("id : {}", identifier);
			
			String type =	orObject.getString("type");
			Input_Log.trace("type : {}", type);
			
			if(PLMJUnifiedChangeUtils.isKindOf_ChangeAction(context, type)){
				changeOrder.removeChangeAction(context, identifier);
			}
			else if(PLMJUnifiedChangeUtils.isKindOf_ChangeOrder(context, type)){
				changeOrder.removeChangeOrder(context, identifier);
			}		
   		}
       	Input_Log.trace("deleteOrchestratedChange end");	
	}
	
	/**
	 * Cancels the change order after the same cestamp check as patching; an absent comment is
	 * passed on as null.
	 */
	public static void cancelChangeOrder(Context context, String request, ChangeOrder changeOrder) throws Exception{
		JsonObject inputJSON = FromJsonUtils.getJsonObjectFromInputString(request);
		
		String ceStamp = ChangeJsonUtil.getStringFromInputJsonObject(inputJSON, "cestamp");
		String comment = ChangeJsonUtil.getStringFromInputJsonObject(inputJSON, "comment");
		
		if(ceStamp == null || !ceStamp.equals(changeOrder.getceStamp())){
			throw new ChangeOrderJsonCAAException(EnoviaResourceBundle.getProperty (context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),"UnifiedChangeMgt.NoticeCAA.InvalidCeStamp"));
		}
		
		changeOrder.cancel(context, comment);
	}
	
	/**
	 * Puts the change order on hold under the same cestamp rule and comment handling as cancel.
	 */
	public static void holdChangeOrder(Context context, String request, ChangeOrder changeOrder) throws Exception{
		JsonObject inputJSON = FromJsonUtils.getJsonObjectFromInputString(request);
		
		String ceStamp = ChangeJsonUtil.getStringFromInputJsonObject(inputJSON, "cestamp");
		String comment = ChangeJsonUtil.getStringFromInputJsonObject(inputJSON, "comment");
		
		if(ceStamp == null || !ceStamp.equals(changeOrder.getceStamp())){
			throw new ChangeOrderJsonCAAException(EnoviaResourceBundle.getProperty (context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),"UnifiedChangeMgt.NoticeCAA.InvalidCeStamp"));
		}
		
		changeOrder.setOnHold(context, comment);
	}
	
	/**
	 * Resumes the change order; request format and stamp check match cancel and hold.
	 */
	public static void resumeChangeOrder(Context context, String request, ChangeOrder changeOrder) throws Exception{
		JsonObject inputJSON = FromJsonUtils.getJsonObjectFromInputString(request);
		
		String ceStamp = ChangeJsonUtil.getStringFromInputJsonObject(inputJSON, "cestamp");
		String comment = ChangeJsonUtil.getStringFromInputJsonObject(inputJSON, "comment");
		
		if(ceStamp == null || !ceStamp.equals(changeOrder.getceStamp())){
			throw new ChangeOrderJsonCAAException(EnoviaResourceBundle.getProperty (context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),"UnifiedChangeMgt.NoticeCAA.InvalidCeStamp"));
		}
		
		changeOrder.resume(context, comment);
	}
	
	/**
	 * Walks from the named type up through its parents until it reaches one flagged as OOTB, and
	 * returns that class's public resource URI. If the chain ends without such a class, or the
	 * type is unknown, null is returned. So a custom subtype of a standard type resolves to the
	 * standard type's URI.
	 */
	private static String getPublicresourceURIForType(Context context, String type) throws Exception{
		String resourceURI = null;
		IPLMDictionaryPublicEntityItf dicoType = new IPLMDictionaryPublicFactory().getDictionary().getClass(context, type);
		while(dicoType != null && !dicoType.isOOTB(context)){
			dicoType = dicoType.getParent(context);	
		}
		Input_Log.trace("dicoType name : {}", dicoType != null ? dicoType.getName() : null);
		if(dicoType != null) {
			resourceURI = dicoType.getPublicResourceURI(context); 
		}
		return resourceURI;
	}
	
	/**
	 * Checks a reference object carrying source, type, identifier and relativePath. Identifier is
	 * mandatory, and source must match this server's public URL when both are known. The object
	 * must exist, and type and relativePath must agree with the stored object.
	 */
	public static void validateInputObject(Context context, JsonObject inputObject) throws Exception{
		Input_Log.trace("validateInputObject starts" );		
		
		String source = ChangeJsonUtil.getStringFromInputJsonObject(inputObject, "source");
		Input_Log.trace("source : {}", source);
		String type = ChangeJsonUtil.getStringFromInputJsonObject(inputObject, "type");
		Input_Log.trace("type : {}", type);
		String identifier = ChangeJsonUtil.getStringFromInputJsonObject(inputObject, "identifier");
		Input_Log.trace("identifier : {}", identifier);
		String relativePath = ChangeJsonUtil.getStringFromInputJsonObject(inputObject, "relativePath");
		Input_Log.trace("relativePath : {}", relativePath);
		
		if(identifier == null || identifier.isEmpty()){
			throw new ChangeOrderJsonCAAException(EnoviaResourceBundle.getProperty (context, "emxEnterpriseChangeMgtStringResource", context.getLocale(),"UnifiedChangeMgt.NoticeCAA.IdentifierMustBeDefined"));
		}
		if(source != null && !source.isEmpty()){
			// Manage source only if defined
			String currentSource = DiscoveryServices.getPublicURL(context);
			Input_Log.trace("currentSource : {}", currentSource);
			// The comparison ignores case, and a server that reports no public URL skips the
			// source check entirely.
			if(currentSource != null  && !currentSource.isEmpty() && !currentSource.equalsIgnoreCase(source)){
				String keys[] = {"source", "identifier"};
				String values[] = {source, identifier};
				if(identifier == null  || identifier.isEmpty()){
					values[1] = "";
				}
				throw new ChangeOrderJsonCAAException(MessageUtil.getMessage(context, "UnifiedChangeMgt.NoticeCAA.InvalidSource", keys, values, null, context.getLocale(), "emxEnterpriseChangeMgtStringResource"));
			}
		}
		
		// The identifier is used directly as the object id; an id that does not exist gets a
		// not-found message naming it.
		BusinessObject busObj = new BusinessObject(identifier);
		if(!busObj.exists(context)){
			String keys[] = {"identifier"};
			String values[] = {identifier};
			throw new ChangeOrderJsonCAAException(MessageUtil.getMessage(context, "UnifiedChangeMgt.NoticeCAA.InputObjectNotFound", keys, values, null, context.getLocale(), "emxEnterpriseChangeMgtStringResource"));
		}
		// Only the stored type is selected, to compare with the type given in the request.
		StringList slSelect = new StringList();
		slSelect.add("type");
		BusinessObjectWithSelect busObjWithSelect = busObj.select(context, slSelect);
		String dbType = busObjWithSelect.getSelectData("type");
		Input_Log.trace("dbType : {}", dbType);
		// Whether this URI is present decides which of the two rule sets below applies.
		String publicURIForType = getPublicresourceURIForType(context, dbType);
		Input_Log.trace("publicURIForType : {}", publicURIForType);
		
		// Types without a public resource URI only need a type match when the request supplies
		// one; relativePath is not checked for them.
		if(publicURIForType == null || publicURIForType.isEmpty()) {
			if(type != null && !type.equals(dbType)) {
				String keys[] = {"type", "identifier"};
				String values[] = {type, identifier};
				throw new ChangeOrderJsonCAAException(MessageUtil.getMessage(context, "UnifiedChangeMgt.NoticeCAA.InputObjectNotCompliantWithTypeSpecified", keys, values, null, context.getLocale(), "emxEnterpriseChangeMgtStringResource"));
			}
		}
		else{
			// With a public URI, type becomes mandatory and must equal the stored type exactly,
			// including case.
			if(type == null || type.isEmpty() || !type.equals(dbType)) {
				String keys[] = {"type", "identifier"};
				String values[] = {type, identifier};
				throw new ChangeOrderJsonCAAException(MessageUtil.getMessage(context, "UnifiedChangeMgt.NoticeCAA.InputObjectNotCompliantWithTypeSpecified", keys, values, null, context.getLocale(), "emxEnterpriseChangeMgtStringResource"));
			}
			
			// Substitute the trailing {placeholder} segment with the object identifier
			String publicURIForObject = publicURIForType.replaceAll("\\{[^\\/]+\\}$", identifier);
			Input_Log.trace("publicURIForObject : {}", publicURIForObject);
			
			// For example, a type URI ending in /{id} with identifier ABC gives a URI ending in
			// /ABC, and relativePath must equal that whole string exactly. The pattern replaces
			// only a final brace group with no slash inside, so a URI without one is compared
			// unchanged.
			if(relativePath == null || relativePath.isEmpty() || !publicURIForObject.equals(relativePath)){
				String keys[] = {"relativePath", "identifier"};
				String values[] = {relativePath, identifier};
				throw new ChangeOrderJsonCAAException(MessageUtil.getMessage(context, "UnifiedChangeMgt.NoticeCAA.InputObjectNotCompliantWithRelativePathSpecified", keys, values, null, context.getLocale(), "emxEnterpriseChangeMgtStringResource"));
			}
		}
	}
}
