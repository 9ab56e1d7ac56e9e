/*
 * Creates log references, and optionally log instances under a parent, for a create-content
 * application adapter. createNew and insertNew follow the same path: register an ENOXERContext for
 * the session context, turn the proxy's create parameters into JSON with
 * createJSONInputFromBOProxy, then create one logical reference through
 * createReferenceItemsPLMNew. That method calls the corpus authoring services and then an optional
 * openness post-process. When a parent PID is given, insertNew goes on to replace an existing
 * instance or create a dslog:LogInstance, then reads the instance's external ID for the response.
 * getListofTypes and createProxyForUIinitialization serve the type picker and the creation form,
 * and register the context in the same way first.
 */
package com.lanvebex.enovia.xapps.dslog.V1.implementations;

import com.lanvebex.catia.xapps.dslog.util.db.FLDataAccess;
import com.lanvebex.createcontent.ENONewApplicationAdapter;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewAttribute;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.V1.implementations.subtype.SubTypeManagement;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.plmnew.IdsflLogicalReferenceCreatePLMNew;
import com.lanvebex.enovia.xapps.flp.openness.OpennessUtil;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.flp.util.db.RelMQL;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.fl.modeler.corpus.itf.FLReferenceInfo;
import com.lanvebex.fl.modeler.corpus.services.FLCorpusServicesProvider;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.calnera.apps.domain.util.MapList;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Overrides creation, insertion, type listing and proxy initialization of the adapter; every entry
 * point gets its Context from the inherited newContext field.
 */
public class dslogCreateReferenceImpl extends ENONewApplicationAdapter {
	/**
	 * Options key whose first value names an existing instance; when present, insertNew replaces
	 * that instance instead of creating a new one.
	 */
	private static final String SELECTED_IDS="selectedIDs";

    /**
     * Returns {"physicalid": <first created referent>}. Any exception, including one from context
     * registration, is turned into a LEADING_APP_CREATE exception with no detail attached.
     */
    public JsonObject createNew(ENONewType targetType, ENONewBOProxy defaultAttributeProxy, ENONewOptions options) throws ENONewAppException {
    	Context context = newContext.getContext() ;
    	List<String> pid_result=null;
    	try {
    	    // Add context to ENOX context manager for runtime use
    		ENOXERContext enoxContext = new ENOXERContext(context, 1);
    		ENOXContextManager.getContextManager().addContext(context, enoxContext);
    		
    		// build pid_result payload from proxy , only one on input/output
    		JsonObject propMap = createJSONInputFromBOProxy(defaultAttributeProxy);
    		pid_result = createReferenceItemsPLMNew(context, null, targetType.getType(), propMap, defaultAttributeProxy.getVolatileAttributesList());
    	} catch ( Exception e){
    		throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE,null,null,null);
    	}
    	// Covers creation calls that return without throwing but produce no PID.
    	if ((pid_result==null) || (pid_result.isEmpty())) {
    		throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE,null,null,null);
    	}
    	// Only one reference is requested, so only the first PID is reported.
    	return generateCreateNewResponse(pid_result.get(0));
    }

	@Override
	public JsonObject insertNew(ENONewType targetType, ENONewBOProxy defaultAttributeProxy, ENONewOptions options)
			throws ENONewAppException {
		String parentPid=null;
		// Only the first parent PID is used; an absent or empty list means no instance is created
		// and the response matches createNew.
		List<String> parentPIDs = (List<String>) options.getParamValue("parentPIDs");
		if ( (parentPIDs!=null) && (!parentPIDs.isEmpty())) {
			parentPid = parentPIDs.get(0);
		}
		
		String selectedID = null;
		boolean sourceInstanceFromExistingIts = false;
		// A non-empty selectedIDs list switches instantiation to the replace path below, using
		// only its first entry.
		List<String> selectedIds = (List<String>) options.getParamValue(SELECTED_IDS);
		if ( (selectedIds!=null) && (!selectedIds.isEmpty())) {
			selectedID = selectedIds.get(0);
			sourceInstanceFromExistingIts = true;
		}
		Context context = newContext.getContext() ;
    	List<String> pid_result=null;
    	String pid_referent=null, pid_instance=null;
    	MapList relInfos = null;

    	try {
    	    // Add context to ENOX context manager for runtime use
    		ENOXERContext enoxContext = new ENOXERContext(context, 1);
    		ENOXContextManager.getContextManager().addContext(context, enoxContext);
						
    		JsonObject propMap = createJSONInputFromBOProxy(defaultAttributeProxy);
    		pid_result = createReferenceItemsPLMNew(context,null,targetType.getType(),propMap,defaultAttributeProxy.getVolatileAttributesList());
    		
    		// pid_result is null, return the error
    		if ((pid_result==null) || (pid_result.isEmpty())) {
    			// Thrown inside the try, so the catch below replaces it with a LEADING_APP_CREATE
    			// exception that carries no message.
    			throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE,null,null,"Reference creation failed");
    		}
    		
    		pid_referent = pid_result.get(0);
    		
    		// no parentPid is empty, return create only response
    		if ((parentPid==null) || (parentPid.isEmpty())) {
    			return generateCreateNewResponse(pid_referent);
    		}
    		
    		// has parentPid, create instance from referent
    		if ( sourceInstanceFromExistingIts ) {
        		// Instattiate / Replace with existing ITS
        		pid_instance = FLCorpusServicesProvider.getAuthoringServices().replaceLogicalInstance(context, pid_referent, selectedID);
    		} else {
        		// Instantiate / Create ITS
        		JsonObject payloadInstantiation = generateInstanceCreationPayload(ENOXMiscTools.isNullOrEmpty(targetType.getType())?"dslog:LogItem":targetType.getType());
    			// Creates a dslog:LogInstance under parentPid that points at the new referent.
    			pid_instance = FLDataAccess.createInstance(context, "dslog:LogInstance", parentPid, pid_referent, payloadInstantiation);
    		}
    		// Reads the instance's PLM_ExternalID so the response can carry it as instanceName.
    		relInfos = RelMQL.getDomainRelationshipInfo(context, new String[]{pid_instance}, StringList.asList("attribute[PLMInstance.PLM_ExternalID]"));
    	} catch ( Exception e){
    		throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE,null,null,null);
    	}
    	// no instance created, return create only response
    	if (pid_instance==null) {
    		return generateCreateNewResponse(pid_referent);
    	}
		String clientInstanceIdValue=null;
    	if ((relInfos!=null) && (!relInfos.isEmpty())){
    		 // The same select string is used as the map key; only the first row is read, since
    		 // one instance ID was queried.
    		 clientInstanceIdValue = ((Map<String,String> )relInfos.get(0)).get("attribute[PLMInstance.PLM_ExternalID]");
	    }    	
		return generateInsertNewResponse(parentPid, pid_referent, pid_instance, clientInstanceIdValue);
	}

	/**
	 * Creates a logical reference of the given type (dslog:LogItem by default)
	 * and runs the openness post-process on the created referent.
	 */
    public List<String> createReferenceItemsPLMNew(Context context, String i_string, String type, JsonObject i_json_input, List<ENONewAttribute> attributes) throws ENOXException, ENONewAppException {
    	// A null or empty type falls back to dslog:LogItem.
    	String pType = ENOXMiscTools.isNullOrEmpty(type)?"dslog:LogItem":type;
    	try {
    		List<FLReferenceInfo> refInfos = new ArrayList<FLReferenceInfo>(1);
    		FLReferenceInfo refInfo = new FLReferenceInfo(pType);
    		
    		Map<String, String> attributesMap = null;
    		// Without an "attributes" key the reference info gets a null map;
    		// createJSONInputFromBOProxy omits that key when the proxy has no create parameters or
    		// no attribute list.
    		if ( i_json_input.containsKey("attributes")) {
        		attributesMap = JsonUtil.convertToMap(i_json_input.getJsonObject("attributes"));			
			}
    		refInfo .setAttributes(attributesMap);
    		
    		refInfos.add(refInfo);
    		// One reference info is passed, so the list normally holds one PID. If it is empty,
    		// get(0) below throws and the exception is wrapped as HTTP 500.
    		List<String> referents = FLCorpusServicesProvider.getAuthoringServices().createLogicalReferences(context, refInfos);

    		// Post-process the first created referent
    		IdsflLogicalReferenceCreatePLMNew implementation = OpennessUtil.getInstance(context, IdsflLogicalReferenceCreatePLMNew.class, true);
    		if (implementation!=null) {
    			// The post-process receives the proxy's volatile attributes, not the JSON
    			// attribute map used for creation.
    			implementation.createLogicalReferencePostProcess(context, referents.get(0), attributes);
    		}
			return referents;
    	} catch (ENOXException e1 ){
    		throw e1;
    	} catch ( Exception e ){
    		throw new ENOXException(HttpURLConnection.HTTP_INTERNAL_ERROR, e.getMessage(), e);
    	}
	}
 
	/**
	 * Builds {"type":…, "interfaces":[…], "attributes":{name:value}}. A null proxy or null create
	 * parameters give {}, and a null attribute list gives the object without "attributes".
	 */
	private JsonObject createJSONInputFromBOProxy(ENONewBOProxy defaultAttributeProxy) {
		JsonObjectBuilder objectBuilder = Json.createObjectBuilder();
		if (defaultAttributeProxy==null) {
			return objectBuilder.build();
		}
		if (defaultAttributeProxy.getCreateParameters()==null) {
			return objectBuilder.build();
		}
		
		CreateParameters createParameters = defaultAttributeProxy.getCreateParameters();
		objectBuilder.add("type", createParameters.getType());
		
		JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
		String[] interfaces = createParameters.getInterfaces();
		for (String fItf : interfaces) {
			arrayBuilder.add(fItf);
		}
		objectBuilder.add("interfaces", arrayBuilder);
		JsonObjectBuilder attributesObjectBuilder = Json.createObjectBuilder();		
    	
		AttributeList attributes = createParameters.getAttributeList();
		if (attributes==null) {
			return objectBuilder.build();
		}
		
		for (Object object : attributes) {
			Attribute attribute = (Attribute)object;
			
			// Does not take care of discipline
			if (attribute.getName().equals("PLMEntity.V_discipline")) {
				continue;
			}
			// If an attribute name repeats, the JSON builder keeps the last value.
			attributesObjectBuilder.add(attribute.getName(), attribute.getValue());
		}
		objectBuilder.add("attributes", attributesObjectBuilder);
		return objectBuilder.build();	
	}

	/**
	 * Reference-only response: {"physicalid": i_referent}.
	 */
	private JsonObject generateCreateNewResponse (String i_referent) {
        	ENOXJsonObjectBuilder responseBuilder = new ENOXJsonObjectBuilder();
			responseBuilder.add("physicalid", i_referent);
			return ENOXMiscTools.getJsonObject(responseBuilder);
	}

	private JsonObject generateInsertNewResponse (String parentPid, String referentPid, String instancePid, String clientInstanceIdValue) {
    	// build Instance payload
    	ENOXJsonObjectBuilder responseObject = new ENOXJsonObjectBuilder();
    	responseObject.add("physicalid", referentPid);
    	ENOXJsonArrayBuilder relationsArray = new ENOXJsonArrayBuilder();
            	ENOXJsonObjectBuilder relationObject = new ENOXJsonObjectBuilder();
            	relationObject.add("fromId", parentPid);
            	relationObject.add("toId", referentPid);
            	relationObject.add("relationshipID", instancePid);
            	// instanceName is omitted when the external ID could not be read.
            	if (clientInstanceIdValue!=null) {
            		relationObject.add("instanceName", clientInstanceIdValue);
            	}
            	relationsArray.add(relationObject);
            	responseObject.add("relations", relationsArray);
	    return ENOXMiscTools.getJsonObject(responseObject);
	}
	
	private JsonObject generateInstanceCreationPayload (String pType) {
		
		//{"referencedItem": {"type": "dslog:LogItem","attributes": {} },"attributes": {}}
		ENOXJsonObjectBuilder instanceCreationPayload = new ENOXJsonObjectBuilder();
		// Both the instance and its referenced item get empty attribute objects; only the
		// referenced type varies.
		instanceCreationPayload.add("attributes", new ENOXJsonObjectBuilder());
		ENOXJsonObjectBuilder referencedItem = new ENOXJsonObjectBuilder();
		referencedItem.add("type", pType);
		referencedItem.add("attributes", new ENOXJsonObjectBuilder());	
		instanceCreationPayload.add("referencedItem", referencedItem);
		return ENOXMiscTools.getJsonObject(instanceCreationPayload);
	}

	public List<ENONewType> getListofTypes(String typePattern, boolean bWithSupertypes) {
    	Context context = newContext.getContext() ;
    	List<ENONewType> result = new ArrayList<ENONewType>();
    	
    	// A null pattern yields an empty list; otherwise the list comes from getSubTypes called
    	// with an empty string.
    	if (typePattern==null) {
    		return result;
    	}
    	
    	try {
    	    // Add context to ENOX context manager for runtime use
    		ENOXERContext enoxContext = new ENOXERContext(context, 1);
    		ENOXContextManager.getContextManager().addContext(context, enoxContext);
    		
    		// collect the available sub types
    		ENOXJsonObjectBuilder response = SubTypeManagement.getSubTypes(context, "");
    		if (response==null) {
    			return result;
    		}   		
    		
    		JsonObject jsonObject = ENOXMiscTools.getJsonObject(response);
    		if (jsonObject==null) {
    			return result;
    		}
			IPLMDictionaryPublicItf dictionary = (new IPLMDictionaryPublicFactory()).getDictionary();
			
			Set<String> keyset = jsonObject.keySet();
			// Each key of the subtype response is taken as a class name and resolved in the PLM
			// dictionary to build an ENONewType: name, NLS label, empty third field and package
			// name.
			for (String fClassName : keyset) {
				IPLMDictionaryPublicClassItf iPLMClassItf = dictionary.getClass(context, fClassName);
				result.add(new ENONewType(iPLMClassItf.getName(), iPLMClassItf.getNLSValue(context), "", iPLMClassItf.getPackageName(context)));
			}    		
		} catch (MatrixException | ENOXException e) {
			// Types added before the failure stay in the returned list.
			e.printStackTrace();
		}
        return result;
	}

	@Override
	public ENONewBOProxy createProxyForUIinitialization(ENONewType targetType, ENONewOptions options) throws ENONewAppException {
    	// The parent adapter builds the proxy; the openness pre-process below may then adjust it
    	// before it is returned.
    	ENONewBOProxy boProxy = super.createProxyForUIinitialization(targetType, options);
		Context context = newContext.getContext() ;
    	
    	try {
    	    // Add context to ENOX context manager for runtime use
    		ENOXERContext enoxContext = new ENOXERContext(context, 1);
    		ENOXContextManager.getContextManager().addContext(context, enoxContext);
    		
    		// let the openness implementation pre-process the proxy
    		IdsflLogicalReferenceCreatePLMNew implementation = OpennessUtil.getInstance(context, IdsflLogicalReferenceCreatePLMNew.class, true);
    		if (implementation!=null) {
    			implementation.createLogicalReferencePreProcess(boProxy);
    		}
    		return boProxy;
    	} catch ( ENOXException e ){
    		// ENOX failures during registration or openness lookup surface as LEADING_APP_INIT.
    		throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT,null,null,null);
    	}
    }

}
