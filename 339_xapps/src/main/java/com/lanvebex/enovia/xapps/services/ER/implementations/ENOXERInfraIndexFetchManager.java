/*
 * Fetches index records for a list of resource IDs that belong to one meta type, and reports which
 * IDs are not members of it. The constructor maps the meta type to its business type once.
 * getFetchResult first filters the IDs with a CVSearch query built from the registry's index-class
 * condition. It then sends the IDs that pass to a CVFetch, whose selectables come from a result
 * template built from the mask and fields. When the registry gives no index-class condition, the
 * search step is skipped and the fetch loop decides membership by checking each hit's ds6w:type
 * against the allowed types. The _isIDsValidated flag tells the fetch step which of these two
 * paths ran, so the search step must run first.
 */
package com.lanvebex.enovia.xapps.services.ER.implementations;

import com.lanvebex.cv.query.fetch.CVFetch;
import com.lanvebex.cv.query.search.CVSearch;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.ER.util.ENOXERIndexResultParser;
import com.lanvebex.enovia.xapps.services.ER.util.ENOXERIndexResultTemplate;
import com.lanvebex.enovia.xapps.services.ER.util.ENOXERSearchUtil;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXPair;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;
import com.lanvebex.federated_search.fetch_utils.FetchQueryParam;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;
import com.lanvebex.federated_search.search_utils.query.SearchQueryParam;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOXERInfraIndexFetchManager {

	protected static final XLogger			_log					= XLoggerFactory.getXLogger(ENOXERInfraIndexFetchManager.class);
	private static final String	INDEX_SEARCH_DS6W_TYPE	= "ds6w:type";

	private static ENOInternalResourceHandler					_internalResourceBundle							= new ENOInternalResourceHandler();

	private static IPLMDictionaryPublicItf						_dictionaryPublic								= new IPLMDictionaryPublicFactory().getDictionary();

	/** ENOXContext instance. */
	ENOXContext _i_xContext;

	/** Matrix context. */
	Context _Context;

	/**
	 * _MetaType is the registry key passed in. _ActualBEType is the business type it maps to, with
	 * symbolic names resolved to schema names and the virtual_ prefix removed. _BETypePrefix
	 * records which of type_, relationship_ or virtual_ matched, and stays null if none did.
	 */
	String _MetaType;
	String _ActualBEType;
	String _BETypePrefix;
	
	/**
	 * Set to true by whichever step decided membership. getResponseFromCVFetch reads it to choose
	 * between fetching only validIDs and filtering by type itself. Nothing in this class sets it
	 * back to false after the constructor.
	 */
	Boolean _isIDsValidated;

	public ENOXERInfraIndexFetchManager(final ENOXContext ac_i_xContext, final String as_MetaType) throws ENOXException {
		_log.entry(as_MetaType);

		this._i_xContext = ac_i_xContext;
		this._Context = (Context) this._i_xContext.getContext();

		this._MetaType = as_MetaType;
		
		_isIDsValidated = false;

		try {
			this._ActualBEType = ENOCorpusRegistryManager.getRegistryManager().getBETypeFromMetaType(this._i_xContext, this._MetaType);
			_log.debug(this._ActualBEType);

			// The checks use indexOf, so the marker may appear anywhere in the name. type_ and
			// relationship_ values are symbolic and are looked up as schema properties, while a
			// value such as virtual_Foo simply becomes Foo.
			if(this._ActualBEType.indexOf("type_")>-1) {
				this._ActualBEType = PropertyUtil.getSchemaProperty(this._Context, this._ActualBEType);
				this._BETypePrefix = "type_";
			} else if (this._ActualBEType.indexOf("relationship_")>-1){
				this._ActualBEType = PropertyUtil.getSchemaProperty(this._Context, this._ActualBEType);
				this._BETypePrefix = "relationship_";
			} else if (this._ActualBEType.indexOf("virtual_")>-1){
				this._ActualBEType = this._ActualBEType.replace("virtual_", "");
				this._BETypePrefix = "virtual_";
			} 

		} catch (final Exception e) {
			_log.catching(e);
			// Any failure, including one from the registry, is rethrown as a 500 with a translated
			// message and the original message appended.
			throw new ENOXException(500,
					_internalResourceBundle.getTranslation(this._i_xContext, "CRS.common.InternalError", new String[0]),

					new StringBuilder("Fetch Failed due to error").append(": ").append(e.getMessage()).toString(), e);

		}

		_log.exit(this._ActualBEType);
	}

	public ENOXPair<Integer, ENOXJsonObjectBuilder> getFetchResult(String as_Mask, Set<String> as_Fields, List<String> idList) throws ENOXException {

		_log.entry(idList);

		Integer responseCode = 200;
		ENOXJsonObjectBuilder jsonObj = new ENOXJsonObjectBuilder();
		try{
			// Null or empty input returns an empty result with code 200 and never queries the
			// index.
			if(idList == null || idList.isEmpty()){
				jsonObj.add("totalItems", 0);
				jsonObj.add("member", new ENOXJsonArrayBuilder());
				return new ENOXPair<Integer, ENOXJsonObjectBuilder>(responseCode, jsonObj);
			}

			List<String> validIDs = new ArrayList<>();
			List<String> nonMemberIDs = new ArrayList<>();
			
			//validate ids using CVSearch
			validateIDsUsingCVSearch(idList, validIDs, nonMemberIDs);

			//get a valid fetch response using cvfetch 
			ENOXJsonArrayBuilder jsonArray = getResponseFromCVFetch(as_Mask, as_Fields, idList, validIDs, nonMemberIDs);

			//proceed to build and return the final json with validIDs and nonMemberIDs
			jsonObj = new ENOXJsonObjectBuilder();
			// totalItems counts the IDs confirmed as members, not the IDs requested. For IDs A, B
			// and C where only A is found with an allowed type, totalItems is 1, member holds A's
			// record, nonmembers lists B and C, and the code becomes 207.
			jsonObj.add("totalItems",validIDs.size());
			jsonObj.add("member", jsonArray);

			// Enforce 207 for partial success (i.e., if some IDs are non members)
			if(nonMemberIDs.size() > 0) {
				jsonObj.add("totalNonmembers",nonMemberIDs.size());
				jsonObj.add("nonmembers",new ENOXJsonArrayBuilder(nonMemberIDs));
				responseCode = 207;
			}
			//add NLS labels when a mask or fields are requested
			if (!ENOXMiscTools.isNullOrEmpty(as_Mask) || (!ENOXMiscTools.isObjectNullOrEmpty(as_Fields))) {
				final jakarta.json.JsonObject nlsArray = ENOXERInfraIndexManager.nlsLabels(_i_xContext, as_Mask, as_Fields);
				jsonObj.add("nlsLabel", nlsArray);
			}

		}catch(Exception e){
			_log.catching(e);
			// ENOXExceptions thrown by the helpers are also caught here and wrapped again as a
			// 500.
			throw new ENOXException(500,
					this._internalResourceBundle.getTranslation(this._i_xContext, "CRS.common.InternalError", new String[0]),
					new StringBuilder("Fetch Failed due to error").append(": ").append(e.getMessage()).toString(), e);
		}
		_log.exit(responseCode);
		return new ENOXPair<Integer, ENOXJsonObjectBuilder>(responseCode, jsonObj);
	}



	private void validateIDsUsingCVSearch(List<String> ids,List<String> validIDs, List<String> nonMemberIDs) throws Exception {
		_log.entry(ids);
		
		ENOCorpusRegistryManager reg = ENOCorpusRegistryManager.getRegistryManager();
		String indexClassesWhere = reg.getIndexClassesWhere(_i_xContext, this._MetaType);
		
		// With no index-class condition the method returns without touching validIDs, nonMemberIDs
		// or the flag, so the fetch step does the type-based check instead.
		if (indexClassesWhere == null || indexClassesWhere.isEmpty())
			return;
		
		//build the search query
		String query = getSearchQuery(null, ids);
		
		CVSearch search = new CVSearch(this._Context);
		SearchQueryParam param = new SearchQueryParam();

        final String language = this._Context.getSession().getLanguage();

		// Tenant falls back to OnPremise when the context has none, and the label tags the run
		// with the user and the current time.
		final String tenant = ENOXMiscTools.isNullOrEmpty(this._Context.getTenant()) ? "OnPremise" : this._Context.getTenant();
        final String label = "ENOXRestInfra"+ "-" + this._Context.getUser()+ "-"+ System.currentTimeMillis();
        param.setQuery(query);
        param.setTenant(tenant);
        param.setLocale(language);
        final List<String> l = Arrays.asList("resourceid");
        param.setSelectPredicate(l);
        param.setLabel(label);
        // Only resourceid is selected and at most 1000 hits are requested. Any requested ID that
        // does not come back in the hits stays in nonIDs and is reported as a non-member.
        param.setNresults(1000);
        
        JSONAnswer answer = search.run(param);
        //collect the non members
        Set<String> nonIDs = new HashSet(ids);
    	for (JSONHit result : answer.results) {
    		if (result == null)
    			continue;
    		for (JSONHit.HitAttribute a : result.attributes) {
    			_log.debug(a.getName());
    			// Each hit with a non-empty resourceid adds that value to validIDs and removes it
    			// from the pending set.
    			if (a.getName().equals("resourceid") &&  !ENOXMiscTools.isNullOrEmpty(a.getValue())) {
    				//got one valid OID
    				validIDs.add(a.getValue());
    				nonIDs.remove(a.getValue());
    			}					
    		}
    	}
		
		// Setting the flag tells getResponseFromCVFetch to fetch only validIDs and to skip its own
		// type filter.
		nonMemberIDs.addAll(nonIDs);
		_isIDsValidated = true;
		_log.exit(_isIDsValidated);
	}

	private ENOXJsonArrayBuilder getResponseFromCVFetch(String as_Mask, Set<String> as_Fields, List<String> idList, List<String> validIDs, List<String> nonMemberIDs) throws Exception {

		_log.entry(idList);

		//Create result template
		ENOXERIndexResultTemplate resTemplate = new ENOXERIndexResultTemplate(this._i_xContext, this._ActualBEType);

		// will be used to maintain valid types for ids
		Set<String> ValidTypes= null;
		Set<String> nonMemberIDs1= null;

		//final templateStructure: output template.
		List<String> selectables;
		final String locale = this._Context.getSession().getLanguage();
		final String tenant = ENOXMiscTools.isNullOrEmpty(this._Context.getTenant()) ? "OnPremise" : this._Context.getTenant();
		final String label = "ENOXRestInfra"+ "-" + this._Context.getUser()+ "-"+ System.currentTimeMillis();

		// The mask and fields extend the template, and the cestamp is added when the registry
		// enables it for this meta type. buildStructuredTemplate then turns all of these into the
		// selectables list sent to CVFetch.
		if (!ENOXMiscTools.isNullOrEmpty(as_Mask)) resTemplate.addMask(as_Mask);
		if (!ENOXMiscTools.isObjectNullOrEmpty(as_Fields)) resTemplate.addFields(as_Fields);

		ENOCorpusRegistryManager reg = ENOCorpusRegistryManager.getRegistryManager();

		if (reg.isCEstampActivated(this._i_xContext, this._MetaType)) resTemplate.addcestamp();

		//build structured template:
		resTemplate.buildStructuredTemplate();

		selectables = resTemplate.getSelectables();

		// Without prior validation, every requested ID starts as a non-member and the allowed
		// types are computed from the registry.
		if(!_isIDsValidated) {
			ValidTypes = getSearchQueryTypes();
			nonMemberIDs1  =  new HashSet(idList);
		}
		
		//Properties or info required to fetch.
		FetchQueryParam queryParam = new FetchQueryParam();
		CVFetch  fetchRest = new CVFetch(this._Context);

		queryParam.setTenant(tenant);
		queryParam.setLocale(locale);
		queryParam.setSelectPredicate(selectables);
		queryParam.setLabel(label);
		// Validated requests fetch only the confirmed members. Otherwise all requested IDs are
		// fetched and filtered in the loop below.
		queryParam.setResourceID(!_isIDsValidated ? idList: validIDs );

		// Run Fetch
		JSONAnswer answer = fetchRest.run(queryParam);
			
		//Will be used for output strucutre.
		ENOXJsonArrayBuilder jsonArray = new ENOXJsonArrayBuilder();
		// The parser receives the answer's facets together with the template.
		ENOXERIndexResultParser resultParser = new ENOXERIndexResultParser(this._i_xContext, resTemplate, answer.facets);
		for (JSONHit result : answer.results) {
			//validate AEF OID- suppose to get exactly one or none for the given OID (Ids)
			if(!_isIDsValidated) {
				List<JSONHit.HitAttribute> typeList  = result.attributes.stream().filter(a -> a.getName().equals("ds6w:type")).collect(Collectors.toList());
				List<JSONHit.HitAttribute> resourceId  = result.attributes.stream().filter(a -> a.getName().equals("resourceid")).collect(Collectors.toList());
				// A hit is dropped only when it has both a ds6w:type and a resourceid, the allowed
				// set is non-empty, and its type is outside that set. A hit without a ds6w:type
				// attribute is accepted, and so is any hit when the allowed set is empty. For
				// example, with allowed types {Part}, a hit typed Document is skipped and its ID
				// stays a non-member.
				if(!ENOXMiscTools.isObjectNullOrEmpty(typeList) && !ENOXMiscTools.isObjectNullOrEmpty(resourceId)
						&& !ENOXMiscTools.isObjectNullOrEmpty(ValidTypes) 
						&& !ValidTypes.contains(typeList.get(0).getValue())) continue;
				else {
					validIDs.add(resourceId.get(0).getValue());
					nonMemberIDs1.remove(resourceId.get(0).getValue());
				}
			}
			jsonArray.add(resultParser.getJsonResponse(result.attributes));
		}
		
		if(!_isIDsValidated) {
			// IDs that were never matched become non-members, and the flag is set so later calls
			// on this instance take the validated path.
			if(!ENOXMiscTools.isObjectNullOrEmpty(nonMemberIDs1)) nonMemberIDs.addAll(nonMemberIDs1);
			_isIDsValidated = true;
		}
		_log.exit(jsonArray);
		return  jsonArray;
	}

	
	//part of query build logic
	private String getSearchQuery(String as_Mask, List<String> idList) throws ENOXException {
		_log.entry(idList);

		// Public and non-public meta types use different query builders on
		// ENOXERInfraIndexManager, and the validation step passes a null mask.
		ENOXERInfraIndexManager _ENOXERInfraIndexManager = new ENOXERInfraIndexManager(this._i_xContext, this._MetaType );
		if(ENOCorpusRegistryManager.getRegistryManager().isPublic(this._i_xContext, this._MetaType)) {
			return _ENOXERInfraIndexManager.getSearchQueryPublic(as_Mask,idList);
		}

		return _ENOXERInfraIndexManager.getSearchQueryNonPublic(as_Mask,idList);
	}

	//Part of Query Build
	private Set<String> getSearchQueryTypes() throws ENOXException {
		_log.entry();
		ENOCorpusRegistryManager reg = ENOCorpusRegistryManager.getRegistryManager();
		//exclude public metatypes whose business type is virtual
		if ((reg.isPublic(this._i_xContext, this._MetaType) && !"virtual_".equals(_BETypePrefix))) {
			//get the type.
			ENOXERSearchUtil searchUtil = new ENOXERSearchUtil();
			return searchUtil.getSearchQueryTypesPUBLIC(this._i_xContext, this._MetaType);
		}
		boolean isRel = false;
		Set<String>  typesQuery= new HashSet();
		try {
			// If the dictionary finds a relation class, the business type is treated as a
			// relationship, and this is passed to getDerivatives. A lookup failure is only logged
			// and leaves isRel false.
			if(_dictionaryPublic.getRelationClass(_Context, this._ActualBEType)!=null) {
				isRel = true;
			}
		}
		catch(Exception e) { _log.catching(e);}
		
		String typesName = reg.getClassesTypes(this._i_xContext, this._MetaType);
	
		// When the registry lists no class types, the derivatives of the business type itself form
		// the allowed set.
		if(ENOXMiscTools.isObjectNullOrEmpty(typesName) ){
			typesQuery.addAll( ENOXERKernelTools.getDerivatives(this._Context, this._ActualBEType, true, isRel));
			return typesQuery;
		}
				
		// The list is split on commas with surrounding whitespace dropped, so "type_A , Part"
		// gives type_A and Part. Empty entries are skipped, symbolic names are resolved through
		// the schema, and the derivatives of each entry are merged into one set, which removes
		// duplicates.
		String[] _typeNameArray = typesName.split("\\s*,\\s*");

		for (int j = 0; j < _typeNameArray.length; j++) {
			if(ENOXMiscTools.isNullOrEmpty(_typeNameArray[j])) continue;
		
			String appModeledType = _typeNameArray[j];
			//resolve symbolic type_ and relationship_ names
			if(appModeledType.startsWith("type_") || appModeledType.startsWith("relationship_") ) appModeledType = PropertyUtil.getSchemaProperty(this._Context,appModeledType);
			typesQuery.addAll( ENOXERKernelTools.getDerivatives(this._Context, appModeledType, true, isRel));
		}
		
		_log.exit(typesQuery);

		return typesQuery;
	}
}
