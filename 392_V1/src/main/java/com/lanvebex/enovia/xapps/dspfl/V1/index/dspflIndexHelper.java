/*
 * Builds the request objects that the index services send to the expand, search and fetch engines.
 * For an expand, buildExpandPayload assembles one JSON batch from four private builders (root,
 * graph, filter and outputs), each chosen by the same type string. A "dspfl:" type walks
 * configuration relations under a product filter, while any other type walks by taxonomy with a
 * filter of "all" set to 1. Search and fetch parameters are objects from the federated search
 * library, and the search variant reads its selects from dspflMaskMetaInfo, so an initializing
 * constructor must run first. customPredicatesMap is static and is replaced on each
 * manufacturing-plan expand that asks for customer attributes.
 */
package com.lanvebex.enovia.xapps.dspfl.V1.index;

import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.federated_search.fetch_utils.FetchQueryParam;
import com.lanvebex.federated_search.search_utils.query.Order;
import com.lanvebex.federated_search.search_utils.query.SearchQueryParam;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dspflIndexHelper {
	
	public dspflIndexHelper() {}
	
	/**
	 * Runs the static mask initialization on dspflMaskMetaInfo for this mask, field set and type.
	 * getSearchQueryParam later reads getCVSelects from that same class, so this constructor is
	 * what prepares the selects for a search.
	 */
	public dspflIndexHelper(Context context, String searchMask, Set<String> contextFields, String type) throws Exception {
		dspflMaskMetaInfo.initializeMaskMetaInfo(context,searchMask,contextFields,type);
	}
	
	/**
	 * Initializes dspflMaskMetaInfo from a list of fetch IDs instead of a mask.
	 */
	public dspflIndexHelper(Context context, List<String> cvFetchIDs) throws Exception {

		dspflMaskMetaInfo.initializeMaskMetaInfo(context,cvFetchIDs);
	}
	
	/**
	 * Nested by outer key, then predicate name, then attribute such as "uri". createOutputsBuilder
	 * replaces it wholesale rather than merging into it, and it is public and static, so any
	 * reader sees the result of the most recent manufacturing-plan expand.
	 */
	public static Map<String, Map<String, Map<String, String>>> customPredicatesMap=new HashMap<String,Map<String,Map<String,String>>>();

	private static final XLogger _xLogger = XLoggerFactory.getXLogger("dspflIndexHelper");
	
	
	/**
	 * rootType decides every part of the payload: graph conditions, root id, filter and output
	 * columns. The label carries the current time in milliseconds, so each batch gets its own
	 * name. For example, with "dspfl:ParameterInstance" the root is the parent model rather than
	 * contextId.
	 */
	public static String buildExpandPayload(Context context,String contextId,String rootType, Set<String> contextFields) throws Exception {
		_xLogger.trace("buildExpandPayload() : contextId = " + contextId + " filter = " + rootType + " fields ="+ contextFields.toString());
		
    	
        JsonObject jsonObject = Json.createObjectBuilder()
			    .add("batch", Json.createObjectBuilder()
			        .add("expands", Json.createArrayBuilder()
			            .add(Json.createObjectBuilder()
			                .add("label", "modelDefExpand"+System.currentTimeMillis())
			                .add("root", createRootBuilder(context, contextId, rootType))
			                .add("graph", createGraphBuilder(rootType))
			                .add("filter", createFilterBuilder(context, contextId, rootType)))))
			    .add("outputs",createOutputsBuilder(context,rootType,contextFields))
				.build();
    	
    	String builderExpandString = jsonObject.toString();
        _xLogger.trace("builderExpandString = " + builderExpandString);
        _xLogger.trace("exit buildExpandPayload()");
        return  builderExpandString;
    	
	}
	
	   
    /**
     * The three known dspfl instance types get both an object and a relation condition. Any other
     * value becomes a single object condition "(taxonomies:<filter>)" with no relation condition,
     * so "X" yields only "(taxonomies:X)".
     */
    private static JsonObjectBuilder createGraphBuilder(String filter) {
    	String key = "uql";
    	String descendingCondObj = "descending_condition_object";
    	String descendingCondRel = "descending_condition_relation";
        JsonObjectBuilder graphBuilder=Json.createObjectBuilder();
    	if("dspfl:VariantInstance".equals(filter)){
    		graphBuilder.add(descendingCondObj,Json.createObjectBuilder().add(key, "(taxonomies:*Variant*) OR (taxonomies:*Variant Value*)")) 
    		.add(descendingCondRel,Json.createObjectBuilder().add(key, "(taxonomies:Configuration Features) OR (taxonomies:Variant Values)"));
    	}else if("dspfl:OptionGroupInstance".equals(filter)){
    		graphBuilder.add(descendingCondObj,Json.createObjectBuilder().add(key, "(taxonomies:*Variability Group*) OR (taxonomies:*Variability Option*)"))
    		.add(descendingCondRel,Json.createObjectBuilder().add(key, "(taxonomies:Configuration Features) OR (taxonomies:Grouped Variability Criteria)"));
    	}
    	else if("dspfl:ParameterInstance".equals(filter)){
    		graphBuilder.add(descendingCondObj,Json.createObjectBuilder().add(key, "(taxonomies:*Variant Parameter*)"))
    		.add(descendingCondRel,Json.createObjectBuilder().add(key, "(taxonomies:Configuration Features)"));
    	}
    	else {
    		graphBuilder.add(descendingCondObj,Json.createObjectBuilder().add(key, "(taxonomies:" + filter + ")"));
    	}
    	
       	// build() is called once here to log the graph. A new builder is created from the built
       	// object, because build() can leave the original builder empty.
       	JsonObject graph = graphBuilder.build();
       	_xLogger.trace("createGraphBuilder() : graphBuilder = " + graph.toString());               
        return Json.createObjectBuilder(graph);
    }
    
    /**
     * Parameter instances are expanded from the parent model that dspflUtils.getModelId returns
     * for contextId. Every other type starts at contextId itself, sent as the physical_id.
     */
    private static JsonObjectBuilder createRootBuilder(Context context,String contextId, String filter) throws Exception {
    	String key = "physical_id";
        JsonObjectBuilder rootBuilder;
    	if("dspfl:ParameterInstance".equals(filter)){
    		String parentModelId =  dspflUtils.getModelId(context,contextId);
    		rootBuilder = Json.createObjectBuilder().add(key, parentModelId);
    	}else {
    		rootBuilder = Json.createObjectBuilder().add(key, contextId);
    	}
        return rootBuilder;
    }
    
    /**
     * Only "dspfl:" types apply the configuration filter from getProductFilterBinary, and other
     * types send "all": 1. filter must be non-null, because startsWith is called on it.
     */
    private static JsonObjectBuilder createFilterBuilder(Context context, String contextId, String filter) throws Exception {
        JsonObjectBuilder filterBuilder;
        if(filter.startsWith("dspfl:")){
        	String configFilterBinary = dspflUtils.getProductFilterBinary(context, contextId);
        	String  key = "config_filter";
        	filterBuilder =Json.createObjectBuilder().add(key, configFilterBinary);
        	 
        }else {
        	filterBuilder = Json.createObjectBuilder().add("all", 1);	
        }
        return filterBuilder;
    }
    
    /**
     * contextId here receives the root type from buildExpandPayload, not an object id. "dspfl:"
     * types return both object and relation selects, and other types return only select_object.
     * For example, "dspfl:VariantInstance" gives four basic relation selects plus
     * ConfigurationSelectionCriteria and SequenceOrder, six in all, while
     * "dspfl:ParameterInstance" gives five.
     */
    private static JsonObjectBuilder createOutputsBuilder(Context context, String contextId, Set<String> contextFields) throws MatrixException {
    	JsonObjectBuilder outputsBuilder = Json.createObjectBuilder();
        String key="select_object";
        String keyrel="select_relation";
        if(contextId.startsWith("dspfl:")){
        	JsonArrayBuilder selectBo=Json.createArrayBuilder(); 
            JsonArrayBuilder selectRel=Json.createArrayBuilder();
            addBasicSelects(selectBo);
            addBasicSelects(selectRel);
            if(!"dspfl:ParameterInstance".equals(contextId)){ 
            	selectRel.add("config.ConfigurationSelectionCriteria");
            }
            selectRel.add("config.SequenceOrder");
            
            
            outputsBuilder.add(key, selectBo).add(keyrel, selectRel);

            _xLogger.trace("selectBo= " + selectBo.toString());               
            _xLogger.trace("selectRel= " + selectRel.toString());
        }
        else {
       	 JsonArrayBuilder selectBo = Json.createArrayBuilder();
         addDetailedSelects(selectBo);
        	// The manufacturing-plan type name is resolved through the schema property instead of
        	// being compared as a literal. Only that type adds MP_INTENT, and only when
        	// dsmveno:CustomerAttributes is requested does it also add one select per custom
        	// predicate URI.
        	if (PropertyUtil.getSchemaProperty(context, "type_ManufacturingPlan").equals(contextId)) {
        		selectBo.add("MP_INTENT");
        		if(contextFields.contains("dsmveno:CustomerAttributes")) {
        			HttpServletRequest request= ENOXContextManager.getContextManager().getXContext(context).getServletRequest();
        			List<String> interfaces = new ArrayList<String>();
        			// Interface names of the root type's class interfaces are passed to
        			// getPredicates, whose result replaces the shared customPredicatesMap.
        			List<IPLMDictionaryPublicInterfaceItf> allInterfaces = dspflUtils.getClassInterfaces(context, contextId,"class");
        			for (IPLMDictionaryPublicInterfaceItf sinterface : allInterfaces) {
        				interfaces.add(sinterface.getName());
        			}
        		customPredicatesMap = dspflUtils.getPredicates(context, request, null, interfaces);
        		// A null or empty result adds no selects, but the shared field still holds it
        		// afterwards.
        		if (!ENOXMiscTools.isObjectNullOrEmpty(customPredicatesMap)) {
        			for (String out : customPredicatesMap.keySet()) {
        	      	   Map<String, Map<String, String>> mapPredicate=customPredicatesMap.get(out);
        	      	   
        	      	   
        	      	   for (String predicateName : mapPredicate.keySet()) {
                      Map<String, String> predicateValues = mapPredicate.get(predicateName);
                      // Each predicate adds its "uri" value as a select column.
                      String predicateUri = predicateValues.get("uri");
                      selectBo.add(predicateUri);
                    }
        	       }
        	        	
        		}

        		}
        		
        	 }
       
       outputsBuilder.add(key, selectBo);
 	   _xLogger.trace("selectBo= " + selectBo.toString());               
 	     
        }
  	  // Same build-once-then-rebuild pattern as in createGraphBuilder.
  	  JsonObject outputs = outputsBuilder.build();
  	  _xLogger.trace("createOutputsBuilder() : outputsBuilder = " + outputs.toString());               
        return Json.createObjectBuilder(outputs);
    }
    /**
     * Shared by the object and relation lists of dspfl expands: four identifying columns.
     */
    private static void addBasicSelects(JsonArrayBuilder sl) {
        sl.add("ds6w:label");
        sl.add("physicalid");
        sl.add("name");
        sl.add("type");
    }
    
    /**
     * Column set for non-dspfl expands: twelve selects on each object.
     */
    private static void addDetailedSelects(JsonArrayBuilder sl) {
        sl.add("ds6w:label");
        sl.add("current");
        sl.add("physicalid");
        sl.add("originated");
        sl.add("modified");
        sl.add("revision");
        sl.add("name");
        sl.add("description");
        sl.add("type");
        sl.add("organization");
        sl.add("project");
        sl.add("ds6w:responsible");

        
    }
	
	/**
	 * Query text comes from dspflIndexUtil.getSearchQuery, and select predicates are copied from
	 * dspflMaskMetaInfo.getCVSelects, so a constructor must have initialized the mask first.
	 * Results come from the 3dspace source, sorted ascending by ds6w:identifier. For example,
	 * nResults 0 and resultsToSkip -5 give 50 results from start 0. The return type is Object, so
	 * callers cast it to SearchQueryParam.
	 */
	public  Object getSearchQueryParam(Context context ,int resultsToSkip, int nResults,String searchstr,String type,String asymetricIndicator)  throws Exception {
		  String tenant = "";
		  tenant = ENOXMiscTools.isNullOrEmpty(context.getTenant()) ? "OnPremise" : context.getTenant();
		  String local=context.getSession().getLanguage();
		  // The label combines the user name with the current millisecond.
		  String LABEL = "SearchServices-"+context.getUser()+"-"+System.currentTimeMillis();
		  int nt = 50;
		  List<String> sourceList = Collections.singletonList("3dspace");
		  SearchQueryParam searchQuery = new SearchQueryParam();
		  String query =  dspflIndexUtil.getSearchQuery(ENOXContextManager.getContextManager().getXContext(context), context, type, asymetricIndicator, searchstr) ;
		  ArrayList<String> SelectPredicateList = new ArrayList<String>(dspflMaskMetaInfo.getCVSelects());
		  searchQuery.setQuery(query);
		  searchQuery.setTenant(tenant);
		  searchQuery.setWithNLS(false);
		  searchQuery.setLocale(local);
		  searchQuery.setSelectPredicate(SelectPredicateList);
		  searchQuery.setSource(sourceList);
		  searchQuery.setLabel(LABEL);
		  searchQuery.setOrderField("ds6w:identifier");
		  searchQuery.setOrderBy(Order.asc);
		  searchQuery.setNresults(nResults>0?nResults:nt);  
		  searchQuery.setStart(resultsToSkip>0?resultsToSkip:0);
		  return searchQuery;
	  }
	/**
	 * Builds a fetch for the given resource IDs with the fixed selects from addFetchSelects and
	 * the label "cvFetch", and the tenant falls back to "OnPremise" as in search. Unlike search,
	 * it does not read dspflMaskMetaInfo.
	 */
	public Object getFetchQueryParam(Context context, List<String> listResource) throws Exception {
		
		FetchQueryParam fetchQuery = new FetchQueryParam();
		fetchQuery.setSelectPredicate(addFetchSelects());
		fetchQuery.setLabel("cvFetch");
		fetchQuery.setResourceID(listResource); 
		String tenant = "";
        tenant = ENOXMiscTools.isNullOrEmpty(context.getTenant()) ? "OnPremise" : context.getTenant();
        fetchQuery.setTenant(tenant);
        String local=context.getSession().getLanguage();
        fetchQuery.setLocale(local);
		return fetchQuery;
	}
	
	
	
	/**
	 * Returns a new list of fifteen fetch columns on each call.
	 */
	private List<String> addFetchSelects() {
		
		List<String> selectables = new ArrayList<>();
		selectables.add("ds6w:label");
		selectables.add("ORIGINATED");
		selectables.add("ds6w:description");
		selectables.add("resourceid");
		selectables.add("revision");
		selectables.add("current");
		selectables.add("physicalid");
		selectables.add("organization");
		selectables.add("ds6w:where/ds6w:context/ds6w:project");
		selectables.add("owner");
		selectables.add("ds6w:type");
		selectables.add("ds6w:project");
		selectables.add("MODIFIED");
		selectables.add("ds6w:identifier"); 
		selectables.add("ds6w:who/ds6w:responsible");
		return selectables;
	}

	
}
