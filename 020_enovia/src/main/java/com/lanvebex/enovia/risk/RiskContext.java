/*
 * Resolves which project (the "context") a risk belongs to, and keeps the risk's links to it
 * current. A project is either a native object or a foreign one; a foreign project is represented
 * locally by a "Risk Context Proxy" object whose ProxyItem.Proxy_Id attribute holds the foreign
 * id. getContextId and changeContext read the first "context" entry of a risk's related data, turn
 * a foreign entry into a proxy through createProxyContext, and then reconnect the risk and its
 * ownership to the resolved id. getProxyContext finds a proxy by foreign id, getContextInfo and
 * getContext return project data, and deleteProxyContext removes a proxy along with the risks
 * found for it. Several methods write a readAccess flag back into the caller's related data as a
 * side effect.
 */
package com.lanvebex.enovia.risk;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.dpm.ProjectSpace;
import com.lanvebex.enovia.e6wproxy.ProxyObject;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.risk.connector.EnterpriseProject;
import com.lanvebex.enovia.riskmanagement.RiskManagementConstants;
import com.lanvebex.enovia.riskmanagement.RiskManagementUtil;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.program.Risk;
import com.calnera.apps.program.RiskHolder;

import jakarta.servlet.http.HttpServletRequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * All methods are static and no mutable fields exist, so calls share no state; implementing
 * RiskManagementConstants only brings its constants into scope.
 */
public class RiskContext implements RiskManagementConstants {
	private static final String RISKLOGGER = "RiskContext";
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(RISKLOGGER);
	
	private static final String TYPE_ENTERPRISE_PROJECT = "dsplan:xProject";
	/**
	 * Type that a foreign context may report; getContextId refuses a foreign task as a risk
	 * context.
	 */
	private static final String TYPE_ENTERPRISE_TASK 	= "dsplan:Task";
	
	/**
	 * Returns "" when the risk has no usable "context" entry or that entry has no id. For a native
	 * entry it returns the trimmed id; for a foreign entry it returns the id of the proxy built by
	 * createProxyContext. It also validates native tasks on CREATE and MODIFY and sets readAccess
	 * to TRUE on the caller's context entry.
	 */
	public static String getContextId(Context context, HttpServletRequest request, Dataobject dataobject, UpdateActions action) throws FoundationException, FrameworkException {
		ServiceUtil.debug(RISKLOGGER, ">>> getContextId >>>");
		String contextId = "";
		
		RelateddataMap relateddatamap = dataobject.getRelateddata();
		Dataobject relatedDataObject_context = new Dataobject();
		
		String contextTitle = "";
		String serviceId = "";
		
		// Only the first element of the "context" list is read; any further entries are ignored.
		if (relateddatamap != null && !relateddatamap.isEmpty() && relateddatamap.get("context") != null && relateddatamap.get("context").size() > 0) {
			ServiceUtil.debug(RISKLOGGER, "Found Related Context");
			relatedDataObject_context = dataobject.getRelateddata().get("context").get(0);
			
			// Get the Context Id, then the Service Id and Title from the Data Element Map
			if (relatedDataObject_context.getId() != null) {
				contextId = relatedDataObject_context.getId();
				// The id is trimmed before it is used in comparisons or passed on to validation
				// and proxy creation.
				contextId = contextId.trim();
				ServiceUtil.debug(RISKLOGGER, "Context ID:  " + contextId);
			}
			
			// Defaults to native. If data elements exist but lack serviceId, serviceId becomes
			// null, and the null check below also treats that case as native.
			serviceId = "3dspace";
			contextTitle = "";
			if (relatedDataObject_context.getDataelements() != null) {
				serviceId = (String) relatedDataObject_context.getDataelements().get("serviceId");
				contextTitle = (String) relatedDataObject_context.getDataelements().get("title");
			}
			
			if ((ServiceUtil._isNotEmpty(contextId))) {
				// Example: serviceId "3dspace" (any case) or null takes the native branch; any
				// other non-null value is treated as foreign and gets a proxy.
				if ((serviceId != null) && (!(serviceId.equalsIgnoreCase("3dspace")))) {
					// Foreign Assignment/Association
					if (TYPE_ENTERPRISE_TASK.equalsIgnoreCase(relatedDataObject_context.getType())) {
						// The refusal message comes from the ProgramCentral string resources in
						// the session locale.
						String errorMessage = PropertyUtil.getTranslatedValue(context, "ProgramCentral", "emxProjectService.Error.WrongTypeForContext", context.getLocale());
						throw new FoundationUserException(errorMessage);
					}
					
					Dataobject dataobject_proxy = createProxyContext(context, request, relatedDataObject_context);
					// From here contextId is the local proxy's id, not the foreign id, so callers
					// connect the risk to a local object.
					contextId = dataobject_proxy.getId();
					
					// For a foreign context the readAccess flag is written only on CREATE. It is
					// written into the existing data element map of the caller's entry.
					if (ServiceUtil._isNotEmpty(contextId) && UpdateActions.CREATE.equals(action)) {
						// INJECT: Read ACCESS for Context on Create
						relateddatamap.get("context").get(0).getDataelements().put("readAccess", "TRUE");
					}
				} else {
					// Native Assignment/Association
					if (UpdateActions.CREATE.equals(action) || UpdateActions.MODIFY.equals(action)) {
						// Native validation runs only for CREATE and MODIFY; other actions return
						// the id without checking it.
						RiskService.validateTask(context, contextId);
						// INJECT: Read ACCESS for Native Project Space if connecting
						if (relateddatamap.get("context").get(0).getDataelements() == null) {
							// A new map is attached when the entry has none, so the readAccess
							// flag is kept on the caller's object.
							DataelementMap elementMap = new DataelementMap();
							elementMap.putIfAbsent("readAccess", "TRUE");
							relateddatamap.get("context").get(0).setDataelements(elementMap);
						} else {
							relateddatamap.get("context").get(0).getDataelements().put("readAccess", "TRUE");
						}
					}
				}
			}
		} 
		
		ServiceUtil.debug(RISKLOGGER, "<<< getContextId <<<");
		return contextId;
	}

	/**
	 * Args unpack to ServiceParameters. The first data object's id, with "context/" removed, is
	 * the foreign id to look up. When no proxy exists, the input collection is returned unchanged.
	 * Otherwise every risk that getContextObjects returns for the proxy is deleted, then the proxy
	 * itself, and the input collection is returned.
	 */
	public static Datacollection deleteProxyContext(Context _context, String[] args) throws FoundationException {
		ServiceParameters params = (ServiceParameters) JPOUtil.unpackArgs(args);
		Datacollection dataCollectionResult = params.getDatacollection();
		HttpServletRequest _request = ServiceResource.toJakarta(params.getHttpRequest());
		Datacollection results = new Datacollection();
		Dataobject dataobjDel = dataCollectionResult.getDataobjects().get(0);
		// Example: an incoming id "context/ABC" becomes the lookup key "ABC".
		String proxyId = dataobjDel.getId().replace("context/", "");
		String nativeProxyId = null;
		boolean contextPushed = false;
		
		try {
			Dataobject proxyContext = getProxyContext(_context, _request, proxyId, null, false);
			nativeProxyId = proxyContext.getId();
			
			if (nativeProxyId == null) {
				// A null id means getProxyContext found no proxy, so there is nothing to delete.
				return dataCollectionResult;
			}
			
			// All deletions run between push and pop; contextPushed records the push so the catch
			// block pops only what was pushed.
			ContextUtil.pushContext(_context);
			contextPushed = true;
			results.getDataobjects().add(proxyContext);
			// The native id was already saved in nativeProxyId; the object placed in results now
			// carries the foreign id instead.
			proxyContext.setId(proxyId);
			Datacollection RisksCollections = RiskManagementUtil.getContextObjects(_context, params, results,nativeProxyId, "Risk");
	
			for (Dataobject object: RisksCollections.getDataobjects()) {
				// Risks are deleted before the proxy they hang from.
				ObjectEditUtil.delete(_context, object.getId());
			}
			
			// Finally delete the proxy object itself
			ObjectEditUtil.delete(_context, nativeProxyId);
			ContextUtil.popContext(_context);
			return dataCollectionResult;
		} catch (Exception e) {
			if (contextPushed) {
				ContextUtil.popContext(_context);
			}
			// Any failure, including from the pop, is rethrown as a FoundationUserException
			// carrying only the original message.
			throw new FoundationUserException(e.getMessage());
		}
	}

	/**
	 * Returns the first "context" related entry when one exists, otherwise the object passed in
	 * (possibly null). The new Dataobject created first is always replaced.
	 */
	private static Dataobject getContextRelated(Context _context, Dataobject dataobjectContext) {
		Dataobject dataobjectProject = new Dataobject();
		dataobjectProject = dataobjectContext;
		
		if ((dataobjectContext != null) && (dataobjectContext.getRelateddata() != null) && (dataobjectContext.getRelateddata().size() > 0)) {
			if (dataobjectContext.getRelateddata().containsKey("context")) {
				dataobjectProject = dataobjectContext.getRelateddata().get("context").get(0);
			}
		}
		
		return dataobjectProject;
	}
	
	/**
	 * Builds a one-object collection describing the project of the first input object. For a
	 * foreign id it fetches full details through EnterpriseProject. For a native id it prints the
	 * object with the caller's selects and tags its serviceId.
	 */
	public static Datacollection getContextInfo(Context _context, ServiceParameters _params) throws FoundationException, Exception {
		// Setup Service Parameters
		ArgMap serviceArgs = _params.getServiceArgs();
		// Disables index-based images in the shared service arguments before any lookup runs.
		serviceArgs.put("$indexBasedImages", "FALSE");

		Datacollection dataCollectionContext = _params.getDatacollection();
    	List<Selectable> _selects = _params.getSelects();
		HttpServletRequest _request = ServiceResource.toJakarta(_params.getHttpRequest());
		
    	Dataobject dataobjectContext = new Dataobject();
		dataobjectContext = dataCollectionContext.getDataobjects().get(0);
		
		Dataobject dataobjectProject = getContextRelated(_context, dataobjectContext);
    	String objectid = dataobjectProject.getId();
    	String objecttype = dataobjectProject.getType();
    	
    	ServiceUtil.debug(RISKLOGGER, "getContextInfo  ID: " + objectid);
    	ServiceUtil.debug(RISKLOGGER, "getContextInfo  Type: " + objecttype);
    	
    	// The resolved id and type are stored in the service arguments, so they are carried with
    	// the request alongside the returned data.
    	serviceArgs.put("RiskContextInfoId", objectid);
    	serviceArgs.put("RiskContextInfoType", objecttype);
    	
    	Dataobject dataobjectNative = new Dataobject();
    	
    	// Foreign path: when a proxy already exists, its native id is given to EnterpriseProject
    	// before the full retrieval; the project and thumbnail values from EnterpriseProject are
    	// then added as data elements.
    	if (ServiceUtil.isForeignId(_context, objectid)) {
    		Dataobject proxyObject = getProxyContext(_context, _request, objectid, null, false);
    		EnterpriseProject ea = new EnterpriseProject(_context, _request, objectid);
    		
    		if ((proxyObject != null) && (proxyObject.getId() != null)) {
    			ea.setNativeId(proxyObject.getId());
    		}
    		dataobjectNative = ea.retrieveXProjectAllInfo(_context, _request);
    		DataelementMapAdapter.setDataelementValue(dataobjectNative, "project", ea.getProxyCS());
    		DataelementMapAdapter.setDataelementValue(dataobjectNative, "thumbnail", ea.getProxyThumbnail()); 
    		
    		ServiceUtil.debug(RISKLOGGER, "ContextInfo Proxy Object: " + objectid);
    	} else {
    		ServiceUtil.debug(RISKLOGGER, "ContextInfo Native Object: " + objectid);
    		// Native path: a missing service is reported as "3dspace", matching the default used
    		// in getContextId.
    		dataobjectNative = ObjectUtil.print(_context, dataobjectProject, null, _selects, false);
			String serviceId = dataobjectNative.getService();
			
			if (serviceId == null) { 
				serviceId = "3dspace"; 
			}
			
			DataelementMapAdapter.setDataelementValue(dataobjectNative, "serviceId", serviceId);
    	}
    	
    	ServiceUtil.dumpObjectToString(_context, "CTX3", dataobjectNative, "getContextInfo Proxy Object");

    	ServiceUtil.debug(RISKLOGGER, "getContextInfo Id: " + dataobjectNative.getId());

    	// Add the Context/Native Object data to the Datacollection
    	Datacollection datacollectionNative = new Datacollection();
    	// The result always holds exactly one object, the native or the foreign project data.
    	datacollectionNative.getDataobjects().add(dataobjectNative);
    	
		return datacollectionNative;
	}
	
	/**
	 * Expands each input object one level to the objects connected by the Risk and Risk Profile
	 * relationships, or by a caller-supplied pattern. Proxy results are gathered and their foreign
	 * projects fetched in a single batch. Native results get serviceId and readAccess tags, and
	 * the collections are then passed through harmonizeProxyCollectionData.
	 */
	public static Datacollections getContext(Context _context,
			ServiceParameters _params) throws FoundationException {
		ServiceUtil.debug(RISKLOGGER, ">>> getContext >>>");

		Datacollection results = _params.getDatacollection();
		List<Selectable> userSelectables = _params.getSelects();
		ArgMap serviceArgs = _params.getServiceArgs();
		serviceArgs.put("$indexBasedImages", "FALSE");
		HttpServletRequest _request = ServiceResource.toJakarta(_params.getHttpRequest());

		// Prepare the Selectables Collection
		List<Selectable> selectables = new ArrayList<Selectable>(20);
		List<Selectable> proxySelects = ServiceUtil.getProxySelects(_context);
		List<Selectable> nativeSelects = ServiceUtil.getNativeSelects(_context);

		// Selects are combined in this order: caller, native, then proxy, so one expand returns
		// the fields needed by both kinds of object.
		selectables.addAll(userSelectables);
		selectables.addAll(nativeSelects);
		selectables.addAll(proxySelects);
		
		String selectablestoDump = ServiceUtil.dumpSelectablesToString(_context, RISKLOGGER,	selectables, "getContextSelectables".equals("") ? "" : "getContext Selectables");
		ServiceUtil.debug(RISKLOGGER, selectablestoDump);

		//object structure details.
		ExpandData expand = new ExpandData();
		
		String relationshipType = _params.getJpoArgs().get("relationshiptype");
		if (ServiceUtil._isEmpty(relationshipType)) {
			// Default pattern when the JPO args give no relationshiptype: "Risk,Risk Profile".
			relationshipType = String.format("%s,%s", "Risk", "Risk Profile");
		}
		
		// With getTo set and getFrom cleared, only relationships that arrive at each input object
		// are followed, one level deep.
		expand.setGetTo(true);
        expand.setGetFrom(false);
        expand.setRelationshipPattern(relationshipType);   
        expand.setRecurseLevels("1");
        
        Datacollections projExpanCollections = ObjectUtil.expand(_context, results, expand, selectables);
        
        Map<String, Dataobject> dataObjectMap = new HashMap<String, Dataobject>();
        List<EnterpriseProject> enterpriseProjectList = new ArrayList<EnterpriseProject>();
        StringList proxyIDList = new StringList();
        
		for (Datacollection datacollectionCTX : projExpanCollections.getDatacollections()) {
			for (Dataobject dataobjectCTX : datacollectionCTX.getDataobjects()) {
				String objectType = dataobjectCTX.getType();
				ServiceUtil.debug(RISKLOGGER, "Evaluating: " + objectType + " ("
						+ dataobjectCTX.getId() + ")");
								
				ServiceUtil.dumpObjectToString(_context, "CTX2", dataobjectCTX, "Context Input Object");
				
				// Retrieve Critical Information for Enterprise Proxy Contexts
				if ("Risk Context Proxy".equalsIgnoreCase(objectType)) {
					String proxyId = (String) dataobjectCTX.getDataelements().get("proxyId");
					Map<String,String> serviceArgsEnterprise = new HashMap<String,String>();
					
					EnterpriseProject eP = new EnterpriseProject(_context, _request, serviceArgsEnterprise, proxyId, dataobjectCTX);
					enterpriseProjectList.add(eP);
					proxyIDList.add(proxyId);
				} else {
					// Add Service tag for NATIVE objects
					String serviceId = dataobjectCTX.getService();
					
					// A serviceId is added only when the object has no service. readAccess is set
					// to TRUE for every native result.
					if (serviceId == null) {
						DataelementMapAdapter.setDataelementValue(dataobjectCTX, "serviceId", "3dspace");
					}
					
					DataelementMapAdapter.setDataelementValue(dataobjectCTX, "readAccess", "TRUE");
				}
			} // All members inside the current Context Collection

		} // Collections (Map/Expand) from input Collection

		// Retrieve all Enterprise Projects in one call
		if (!enterpriseProjectList.isEmpty()) {
			long timeMark = System.currentTimeMillis();
			ServiceUtil.debug(RISKLOGGER, "Retrieving EnterpriseProjects: " + String.valueOf(enterpriseProjectList.size()));
			EnterpriseProject eXP = new EnterpriseProject(_context, _request, null);
			eXP.retrieveXProjectBasicInfo(_context, _request, proxyIDList, enterpriseProjectList);

			for (int i = 0; i < enterpriseProjectList.size(); i++) {
				// Each EnterpriseProject builds its own Dataobject, which is then mapped by proxy
				// id.
				enterpriseProjectList.get(i).toDataobject(_context);
				dataObjectMap.put(enterpriseProjectList.get(i).getProxyId(),enterpriseProjectList.get(i).getDataobject());	
			}
			
			ServiceUtil.debug(RISKLOGGER, "Context Items One Call TIME (ms): " + String.valueOf(System.currentTimeMillis() - timeMark) + "  Items: "+ String.valueOf(enterpriseProjectList.size()));
		}
		
		// Update Collections to include any Proxy data
		Datacollections resultsUpdated = ServiceUtil.harmonizeProxyCollectionData(_context, projExpanCollections, "Context Object");

		ServiceUtil.debug(RISKLOGGER, "<<< getContext <<<");
		return resultsUpdated;
	}
	

	/**
	 * Queries at most one "Risk Context Proxy" with revision "-" whose Proxy_Id equals contextId.
	 * If none is found and isCreate is true with an object supplied, a proxy is created instead.
	 * With no match and no creation, an empty Dataobject with a null id is returned, which is why
	 * callers test getId() for null.
	 */
	public static Dataobject getProxyContext(Context context, HttpServletRequest _request, String contextId, Dataobject dataObject, boolean isCreate) throws FoundationException {
		ServiceUtil.debug(RISKLOGGER, ">>> getProxyContext >>>");
		Dataobject nativeObject = new Dataobject();
		Dataobject dataObjectCopy = dataObject;
		// The id is placed inside single quotes in the where expression, so a quote in it would
		// end the literal early; such ids are rejected with a user error.
		if (contextId != null && contextId.indexOf('\'') >= 0) {
			throw new FoundationUserException("Invalid context id: " + contextId);
		}
		// Example: contextId X1 gives attribute[ProxyItem.Proxy_Id]=='X1'.
		String where = "attribute[ProxyItem.Proxy_Id]" + "==" + "'" + contextId + "'";
		List<Selectable> proxySelects = ServiceUtil.getProxySelects(context);

		QueryData condition1 = new QueryData();
        // Set the TYPE to search for
        condition1.setTypePattern("Risk Context Proxy");
        // Set the REVISION to search for
        condition1.setRevPattern("-");
        // Set the WHERE clause
        condition1.setWhereExpression(where);
        // The limit of one means that if several proxies share an id, only the first returned is
        // used.
        condition1.setLimit(BigInteger.ONE);
        
		Datacollection qryCollection = ObjectUtil.query(context, condition1, proxySelects);

		if (qryCollection != null && qryCollection.getDataobjects() != null	&& qryCollection.getDataobjects().size() > 0) {
			nativeObject = qryCollection.getDataobjects().get(0);
			ServiceUtil.dumpObjectToString(context, "CTX4", nativeObject, "getProxyContext Proxy Object");
			// The returned type is replaced by the "type" data element read through the proxy
			// selects.
			nativeObject.setType((String) nativeObject.getDataelements().get("type"));
		} else if (isCreate && (dataObjectCopy != null)) {
			ServiceUtil.debug(RISKLOGGER, "Project Object CREATE Requested");
			ServiceUtil.dumpObjectToString(context, "CTX4-A", dataObjectCopy, "(pre createProxyContext) Passed in Proxy Object (s/b ForeignID)");
			ServiceUtil.dumpObjectToString(context, "CTXA-B", nativeObject, "(pre createProxyContext) Found Proxy Object (s/b NULL");
			nativeObject = createProxyContext(context, _request, dataObjectCopy);
		} 
		
		// nativeId is used only for the debug line below.
		String nativeId = ""; 
		if (nativeObject != null) {
			nativeId = nativeObject.getId();
		} 
		
		ServiceUtil.debug(RISKLOGGER, "getProxyContext (ID) - Native: " + nativeId);
		ServiceUtil.debug(RISKLOGGER, "<<< getProxyContext <<<");
		return nativeObject;
	}
	
	/**
	 * Creates a proxy whose attributes hold the foreign id, an empty state, the service, the
	 * session tenant and the caller's title. It then re-reads the proxy by foreign id; if the
	 * re-read proxy has no stored type, it writes description and project attributes and sets the
	 * caller's type on the returned object. If there is no id, or creation returns no id, the
	 * input object is returned.
	 */
	private static Dataobject createProxyContext(Context context, HttpServletRequest _request, Dataobject dataObjectContext) throws FoundationException {
		ServiceUtil.debug(RISKLOGGER, ">>> createProxyContext >>>");
		Dataobject dataObjectNative = new Dataobject();
		String contextId = dataObjectContext.getId();
		
		// An entry without an id is returned untouched, so callers receive their own object back.
		if ((dataObjectContext == null) || (!ServiceUtil._isNotEmpty(contextId))) {
			ServiceUtil.debug(RISKLOGGER, "createProxyContext BYPASSED - No contextId: " + contextId);
			ServiceUtil.debug(RISKLOGGER, "<<< createProxyContext <<<");
			return dataObjectContext;
		} else {
			contextId = contextId.trim();
			dataObjectNative = dataObjectContext;
		}
		
		// contextState is never assigned afterward, so Proxy_State is always stored as an empty
		// string.
		String contextState = "";
		String contextService = "";
		String contextTitle = "";
		String contextType = "";
		String projectGetter = "";

		ServiceUtil.debug(RISKLOGGER, "createProxyContext contextId: " + contextId);
		ServiceUtil.dumpObjectToString(context, "CTX1.0", dataObjectNative, "Create Proxy Object");
		
		// The caller's "project" value is kept for the attribute update made after creation.
		projectGetter = DataelementMapAdapter.getDataelementValue(dataObjectNative, "project");
		contextService = (String) dataObjectContext.getDataelements().get("serviceId");
		// The tenant comes from the session context, not from the incoming data.
		String contextTenant = context.getTenant();
		contextType = dataObjectContext.getType();
		
		if (dataObjectContext.getDataelements() != null && (!dataObjectContext.getDataelements().isEmpty())) {
			// Get what the caller called the project
			contextTitle = (String) dataObjectContext.getDataelements().get("title");
		}

		Map<String, String> proxyParams = new HashMap<String, String>(4);
		proxyParams.put("ProxyItem.Proxy_Id", contextId);
		proxyParams.put("ProxyItem.Proxy_State", contextState);
		proxyParams.put("ProxyItem.Proxy_Service", contextService);
		proxyParams.put("ProxyItem.Proxy_Tenant", contextTenant);
		proxyParams.put("ProxyItem.Proxy_Title", contextTitle);
		
		ServiceUtil.debug(RISKLOGGER, String.format("contextId: \t%s\nstate: \t%s\nservice: \t%s\ntitle: \t%s\ntype: \t%s\n\n", 
				contextId, contextState, contextService, contextTitle, contextType));
	
		// Create Proxy Object without associating Relationships.
		String objectId = ProxyObject.createProxy(context, "Risk Context Proxy", proxyParams, contextService);
		
		// Everything after creation depends on a non-empty object id.
		if (ServiceUtil._isNotEmpty(objectId)) {
			ServiceUtil.debug(RISKLOGGER, "Created Proxy Object: " + objectId);
			
			// This map is written only when the re-read proxy reports an empty type.
			Map<String, String> attributeMap = new HashMap<String, String>(4);
			attributeMap.put("description", contextType);
			attributeMap.put("project", projectGetter);
			attributeMap.put("project", projectGetter);
			attributeMap.put("project", projectGetter);
			
			// Re-read the newly created proxy object
			dataObjectNative = getProxyContext(context, _request, contextId, null, false);
			ServiceUtil.dumpObjectToString(context, "CTX1.1", dataObjectNative, "Initial Proxy Object");
			if ((dataObjectNative != null) && (dataObjectNative.getId() != null) && (dataObjectNative.getDataelements() != null)) {
				String originalType = (String) dataObjectNative.getDataelements().get("type");
				ServiceUtil.debug(RISKLOGGER, "Project Type: " + originalType);
				// Only an empty type triggers the update; the caller's type is then set on the
				// returned object so later code sees the project type.
				if (ServiceUtil._isEmpty(originalType)) {
					ObjectEditUtil.modify(context, objectId, attributeMap, true);
					ServiceUtil.debug(RISKLOGGER, "Modified Proxy Object: " + objectId);
					// Finally re-push the project type into the Dataobject we'll use going forward
					dataObjectNative.setType(contextType); 
				}
			}
		}

		ServiceUtil.debug(RISKLOGGER, "<<< createProxyContext <<<");
		return dataObjectNative;
	}
	
	/**
	 * Acts only when the first context entry's update action is CONNECT. It resolves the new
	 * project id through getContextId, checks the enterprise licence for proxies, and reads the
	 * risk's current Risk and Project Access Key links. The risk is then either moved from an old
	 * project or attached to the new one, and ownership is created for the new project.
	 */
	public static void changeContext(Context context, HttpServletRequest _request, Dataobject dataObject) throws Exception {
		ServiceUtil.debug(RISKLOGGER, ">>> changeContext >>>");
		String projectId = "";
		RelateddataMap relateddatamap = dataObject.getRelateddata();
		UpdateActions contextAction = null;
		
		if ((relateddatamap != null) && (!relateddatamap.isEmpty()) && (relateddatamap.get("context") != null) && (relateddatamap.get("context").size() > 0)) {
			// Does the Context Action Exist?
			contextAction = (relateddatamap.get("context").get(0).getUpdateAction());
			
			if (UpdateActions.CONNECT.equals(contextAction)) {
				// Pass in the Risk (not the Task) and its update Action
				projectId = getContextId(context, _request, dataObject, (dataObject.getUpdateAction()));
				
				ServiceUtil.debug(RISKLOGGER, " New Context ID: " + projectId);
				// The type of the resolved object decides whether the licence check applies; a
				// proxy id reports "Risk Context Proxy".
				String contextType = DomainObject.newInstance(context,projectId).getInfo(context, "type");
				ServiceUtil.debug(RISKLOGGER, " New Context Type: " + contextType);
				//check enterprise edition license 
				if ("Risk Context Proxy".equalsIgnoreCase(contextType)) {
					RiskManagementUtil.checkLicenseXProject(context,_request);
				}
				
				// RELATIONSHIP Management
				Risk risk = null;
				StringList objectSubSelects = null;
				Map<?, ?> riskInfoMap = null;
				String oldProjectId = null;
				String oldRiskObjectId = null;
				String oldProjectConnId = null;
				String oldPALConnId = null;
				Object oldOwnership = null;
				String oldOwnershipContext = null;
				String riskConnId   = null;
				
				if (ServiceUtil._isNotEmpty(projectId)) {
					ProjectSpace ps = new ProjectSpace(projectId);
					risk = new Risk(dataObject.getId());
					objectSubSelects = new StringList();
					// These selects read the current project's physical and object ids, the Risk
					// and Project Access Key relationship ids, and the risk's own physical id.
					objectSubSelects.add("to[Risk].from.physicalid");
					objectSubSelects.add("to[Risk].physicalid");
					objectSubSelects.add("to[Project Access Key].physicalid");
					objectSubSelects.add("physicalid");
					objectSubSelects.add("to[Risk].from.id");
					riskInfoMap = risk.getInfo(context, objectSubSelects);
					oldProjectId = (String) riskInfoMap.get("to[Risk].from.physicalid");
					oldRiskObjectId = (String) riskInfoMap.get("to[Risk].from.id");
					oldProjectConnId = (String) riskInfoMap.get("to[Risk].physicalid");
					oldPALConnId = (String) riskInfoMap.get("to[Project Access Key].physicalid");
					riskConnId = (String) riskInfoMap.get("physicalid");
										
					ServiceUtil.debug(RISKLOGGER, String.format("%s\t%s\n%s\t%s\n%s\t%s\n", " Old Context ID: ",
							oldProjectId, " Old Context conn id: ",	oldProjectConnId, " Old PAL conn id: ",	oldPALConnId));
					
					// On COPY the old project is ignored, so no existing relationship is
					// disconnected and the reattach branch runs.
					if (UpdateActions.COPY.equals(dataObject.getUpdateAction())) {
						oldProjectId = null;
					}
					
					// When the new project does not match the old project, disconnect and re-connect and also manage ownership.
					if (ServiceUtil._isNotEmpty(oldProjectId) && !oldProjectId.equalsIgnoreCase(projectId)) {
						if (oldProjectConnId != null && !oldProjectConnId.isEmpty()) {
							ObjectEditUtil.disconnect(context, oldProjectConnId);
						}
						
						if (oldPALConnId != null && !oldPALConnId.isEmpty()) {
							ObjectEditUtil.disconnect(context, oldPALConnId);
						} 
						DomainAccess.deleteObjectOwnership(context,riskConnId,oldRiskObjectId,""); 
						risk.connect(context, (RiskHolder) (Object) ps);
						ObjectEditUtil.createObjectOwnership(context, dataObject.getId(), projectId, ""); 
						ServiceUtil.debug(RISKLOGGER, "New Context connected: " + (RiskHolder) (Object) ps);
					} else if (ServiceUtil._isNotEmpty(projectId)) {
						int ownershipFound = 0;
						// The MQL select returns the project physical id linked to the risk by its
						// physical id; a match skips the connect, so a second Risk relationship is
						// not created.
						oldOwnership = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", new String[] {riskConnId, "to[Risk].from.physicalid" });
						oldOwnershipContext = (ServiceUtil._isNotEmpty((String) oldOwnership)) ? ((String) oldOwnership) : null;
						
						if (ServiceUtil._isNotEmpty(oldOwnershipContext) && projectId.equalsIgnoreCase(oldOwnershipContext)) {
							ownershipFound = 1;
						}
						
						if (ownershipFound == 0) {
							risk.connect(context, (RiskHolder) (Object) ps);
						}
						relateddatamap = dataObject.getRelateddata();
						if (relateddatamap != null && relateddatamap.size() > 0) {
							// This branch clears the context entry's update action to NONE; the
							// move branch leaves it unchanged.
							relateddatamap.get("context").get(0).setUpdateAction(UpdateActions.NONE);
						}						
						// Ownership for the new project is created in both branches, even when no
						// new connection was made.
						ObjectEditUtil.createObjectOwnership(context, dataObject.getId(), projectId, "");
						ServiceUtil.debug(RISKLOGGER, "New Context connected: " + (RiskHolder) (Object) ps);
					}
				}
			}
		} 
		
		ServiceUtil.debug(RISKLOGGER, "<<< changeContext <<<");
	}
}
