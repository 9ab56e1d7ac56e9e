/*
 * Builds full-text index queries for a business or relationship type, runs them through the
 * CVSearch service and turns each hit into a JSON member. getERSearch resolves the symbolic type
 * name and the default mask, getSearchQuery then picks the public or the non-public query builder
 * from what the corpus registry reports, and fetchWithIndexSearch_Internal runs the query. That
 * method builds the select template, sets paging, locale and tenant on a SearchQueryParam, runs
 * the search and parses the hits. The instance flag _UseLegacyFormat is read both when the
 * template is built and when hits are parsed, so it must be set before a fetch. NLS labels for the
 * mask and fields are attached only when requested.
 */
package com.lanvebex.enovia.xapps.services.ER.implementations;

import com.lanvebex.cv.query.search.CVSearch;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.maskinfra.ENOXNLSLabel;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.ER.util.ENOXERIndexResultParser;
import com.lanvebex.enovia.xapps.services.ER.util.ENOXERIndexResultTemplate;
import com.lanvebex.enovia.xapps.services.ER.util.ENOXERSearchUtil;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.federated_search.exceptions.FederatedSearchException;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;
import com.lanvebex.federated_search.search_utils.query.Order;
import com.lanvebex.federated_search.search_utils.query.SearchQueryParam;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.json.JsonObject;
import javax.json.JsonValue;
import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Instances hold only the legacy-format flag; every other field is static and shared.
 */
public class ENOXERInfraIndexManager {

	// Get the XLogger...
	protected static final XLogger _log = XLoggerFactory.getXLogger(ENOXERInfraIndexManager.class);
	/**
	 * The only index source searched; it is wrapped once in INDEX_SOURCE_LIST below.
	 */
	private static final String INDEX_SOURCE = "3dspace";
	public static final String CLASSPREDICATES ="classPredicates";
	public static final String CLASSNAME ="className";
	public static final String VOCABULARYPREDICATEINFO ="vocabularyPredicateInfo";
	public static final String NAME ="name";
	public static final String URI ="uri";
	public static final String INFOS="infos";
	public static final String HITS="hits";
	public static final String NHITS="nhits";
	public static final String KIND="kind";
	public static final String LINEAGE="lineage";
	public static final String DIMENSION="dimension";
	public static final String MANIPULATIONUNIT="manipulationUnit";
	public static final String PREDICATES="resources/6WVocab/access/Predicates";
	public static final String   FEDERATEDSEARCH = "cvservlet/search";
	public static final String   DSLOGINTICKET = "x-3dslogin-ticket";
	public static final String   HOSTNAME = "hostname";
	public static final String   ROOTURI = "rootURI";
	public static final String   EDITATTRIBUTES = "resources/v1/collabServices/attributes/op/update";
	public static final String   SECURITYCONTEXT = "securitycontext";
	public static final String   POST = "POST";
	public static final String   PUT = "PUT";
	public static final String   RESULTS = "results";
	public static final String   URL = "url";
	public static final String   ORGANIZATION = "organization";
	public static final String   PROJECT = "project";
	public static final String   RC = "rc";
	public static final String   HTTPS = "https://";
	public static final String   SLASH = "/";
	public static final String   COOKIE = "cookie";
	public static final String   CUSTOMER_FIELD = "dsmveno:CustomerAttributes";
	
	private static String DEFAULT_MASK = ""; //Default value is chosen per call in the calling function based on if its a Relationship or Business type.
	/**
	 * Used whenever the caller passes a top of zero or less.
	 */
	private static int DEFAULT_TOP = 50; //Default page size at 50 rows 
    /**
     * When true, the template gets default fields and the result parser produces the legacy
     * layout; the setter at the end changes it for later fetches on this instance.
     */
    private boolean _UseLegacyFormat = true;

    static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();
	
	/**
	 * Immutable single-element list, handed to every SearchQueryParam this class builds.
	 */
	private static List<String> INDEX_SOURCE_LIST = Collections.singletonList(INDEX_SOURCE);

	/**
	 * Search the Index and build the result just in time
	 */
	public ENOXJsonObjectBuilder getERSearch(ENOXContext xcontext, HttpServletRequest request, String type, String symName, int skip,  int top, String mask,
			Set<String> fields, String where) throws ENOXException {
		
		// Overwritten in both branches below, so the raw type is kept only when it carries no
		// symbolic prefix.
		String resolvedType = type;
		Context context = (Context)xcontext.getContext();
		// Placeholder; the real query comes from getSearchQuery before the fetch.
		String query = "";
		String defaultMask;
		
			//Assuming that if the typename is NOT specified it wont contain "type_" otherwise it contains "type_"
			//If its a relationship all relationships are prefixed with "relationship_"
			if(type.indexOf("relationship_")>-1){
				// The test uses indexOf, so "relationship_" anywhere in the name selects the
				// relationship default mask.
				defaultMask = "dsmveno:DefaultRelMask";
				// Inside this branch the condition is always true, so the schema property lookup
				// always runs.
				resolvedType = type.indexOf("relationship_")>-1? (PropertyUtil.getSchemaProperty(context,type)): type;
			}else{
				defaultMask = "dsmveno:DefaultBusMask";
				// A plain name such as "Part" is used as given, while "type_Part" is resolved
				// through the schema property.
				resolvedType = type.indexOf("type_")>-1? (PropertyUtil.getSchemaProperty(context,type)): type;
			}		
			//End of identifying default mask based on Relationship or Business type
			
			//Beginning to identify default mask in case Mask is a null value or "dskern:Mask.Default"
			
			mask = ENOXMiscTools.isNullOrEmpty(mask) ? defaultMask : "dskern:Mask.Default".equalsIgnoreCase(mask)? defaultMask: mask;
			//End of identifying default mask in case Mask is a null value or "dskern:Mask.Default"

			query = getSearchQuery(xcontext, context, resolvedType, symName, where); 
			// NLS is always requested here, so the output carries nlsLabel whenever the resolved
			// mask is non-empty.
			return fetchWithIndexSearch_Internal(xcontext, resolvedType, symName, skip, top, mask, fields,  query, true);
		
		
	}

	/**
	 * Registry checks use symName, not the resolved type, and null physical ids are passed, so no
	 * id filter is added on this path.
	 */
	private String getSearchQuery(ENOXContext xcontext, Context context, String resolvedType, String symName, String where) throws ENOXException {
		String query;
		ENOCorpusRegistryManager registryManager = ENOCorpusRegistryManager.getRegistryManager();
		// The public builder is used only when the type is both of root kind and public; every
		// other combination falls through to the non-public builder.
		if (ENOXCommonConstants.KindOfMetaType.root.equals(registryManager.getKindOfType(xcontext, symName))
				&& registryManager.isPublic(xcontext, symName)) {
			// symName is passed as the type and the where clause as the query string.
			query = getSearchQueryPublic(xcontext, context, symName, where, null);
		} else {
			query = getSearchQueryNonPublic(xcontext, context, resolvedType, symName, where, null);
		}
		return query;
	}

	
	/**
	 * @param xcontext ENOXContext
	 * @param context Context
	 * @param type String
	 * @param query String
	 * @throws ENOXException
	 */
	public String getSearchQueryPublic(ENOXContext xcontext, Context context, String type, String query, List<String> physicalIds) throws ENOXException {
		// Any failure while building, including a registry lookup failure, is rethrown as
		// ENOXExceptionER.
		try {
			Set<String> queryTypes = new ENOXERSearchUtil().getSearchQueryTypesPUBLIC(xcontext,type);
			List<String >indexTypes = new ArrayList<String>();
			for (String typ : queryTypes) {
				// Types A and B become type:"A" and type:"B", which are joined into (type:"A" OR
				// type:"B").
				indexTypes.add("type:\"" + typ + "\"");
			}
			StringBuilder sb = new StringBuilder("(");
			sb.append(FrameworkUtil.join(StringList.asList(indexTypes), " OR "));
			sb.append(")");
			String indexClassesWhere = ENOCorpusRegistryManager.getRegistryManager().getIndexClassesWhere(xcontext, type);
			// A registry filter that is blank after trimming is skipped, so no empty AND group is
			// emitted.
			if (indexClassesWhere != null && !"".equals(indexClassesWhere.trim())) {
				sb.append(" AND (" + indexClassesWhere.trim() + ")");
			}
			// An empty query or "*" adds no extra clause, so it matches everything allowed by the
			// type group.
			if (!ENOXMiscTools.isNullOrEmpty(query) && !query.equalsIgnoreCase("*"))
				sb.append(" AND ("+ query + ")");
			// Each id becomes physicalid:"<id>", ORed together into one ANDed group.
			if (!ENOXMiscTools.isObjectNullOrEmpty(physicalIds)) {
				List<String> physicalListQuery = new ArrayList<String>();
				for (String pId : physicalIds) {
					physicalListQuery.add("physicalid:\"" + pId + "\"");
				}
				sb.append(" AND (");
				sb.append(FrameworkUtil.join(StringList.asList(physicalListQuery), " OR "));
				sb.append(")");
			}
			// Example result: (type:"A") AND (<classes where>) AND (name:x) AND (physicalid:"1" OR
			// physicalid:"2").
			query = sb.toString();
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
		return query;
	}

	/**
	 * @param xcontext ENOXContext
	 * @param context Context 
	 * @param type String
	 * @param query String
	 * @throws ENOXException
	 */
	public String getSearchQueryNonPublic(ENOXContext xcontext, Context context, String type,
			String symName, String query, List<String> physicalIds) throws ENOXException {
		
		

		// The group opens with the main type's taxonomy path, for example
		// (flattenedtaxonomies:"types/Part".
		StringBuilder sb = new StringBuilder("(flattenedtaxonomies:\"types/" + type + "\"");

		/*
		 * for Non-public type, query against configured classes as well
		 */
		ENOCorpusRegistryManager registryManager = ENOCorpusRegistryManager.getRegistryManager();
		// Comma-separated list of additional types configured for this symbolic name; null means
		// only the main type is searched.
		String classesTypes = registryManager.getClassesTypes(xcontext, symName);
		if (classesTypes != null) {
			String[] cTypes = classesTypes.split(",");
			for (int i = 0; i < cTypes.length; ++i) {
				String cType = cTypes[i].trim();

				// Blank entries and entries equal to the main type are skipped, and names with a
				// type_ or relationship_ prefix are resolved before they are appended.
				if (!"".equals(cType) && !cType.equals(type)) {
					String resolveCType = cType.startsWith("type_") || cType.startsWith("relationship_") ? (PropertyUtil.getSchemaProperty(context, cType))
							: cType;
					sb.append(" OR flattenedtaxonomies:\"types/" + resolveCType + "\"");
				}
			}
		}
		// Closing the OR group here makes each later AND clause apply to all the listed types
		// together.
		sb.append(")");

		// Unlike the public builder, this method has no try/catch, so registry exceptions
		// propagate unchanged.
		String indexClassesWhere = registryManager.getIndexClassesWhere(xcontext, symName);
		if (indexClassesWhere != null && !"".equals(indexClassesWhere.trim())) {
			sb.append(" AND (" + indexClassesWhere.trim() + ")");
		}

		// As in the public builder, an empty query or "*" adds no clause.
		if (!ENOXMiscTools.isNullOrEmpty(query) && !query.equalsIgnoreCase("*"))
			sb.append(" AND ("+ query + ")");

		/*
		 * add physical id filter
		 */
		if (!ENOXMiscTools.isObjectNullOrEmpty(physicalIds)) {
			List<String> physicalListQuery = new ArrayList<String>();
			for (String pId : physicalIds) {
				physicalListQuery.add("physicalid:\"" + pId + "\"");
			}
			sb.append(" AND (");
			sb.append(FrameworkUtil.join(StringList.asList(physicalListQuery), " OR "));
			sb.append(")");
		}
		// The query parameter is reused to return the assembled string; the caller's value is not
		// modified.
		query = sb.toString();
		return query;
	}

	
	/**
	 * Kept for older callers; the request argument is ignored.
	 */
	@Deprecated
	public ENOXJsonObjectBuilder fetchWithIndexSearch(ENOXContext xcontext, HttpServletRequest request, String resolvedType, String symName, 
			int skip, int top, String mask, Set<String> fields, String query, boolean withNLS)  throws ENOXException {
		
		return fetchWithIndexSearch_Internal(xcontext,  resolvedType,  symName, skip,  top, mask, fields,   query, withNLS);
		
	}

	/**
	 * Search the Index and build the result just in time
	 */
	public ENOXJsonObjectBuilder fetchWithIndexSearch(ENOXContext xcontext, String symName, int skip,  int top, String mask, Set<String> fields, String query, boolean withNLS)  throws ENOXException {
		
		// symName serves as both the resolved type and the symbolic name, so the template is built
		// from symName.
		return fetchWithIndexSearch_Internal(xcontext,  symName,  symName, skip,  top, mask, fields,   query, withNLS);
		
	}
	/**
	 * Search the Index and build the result just in time
	 */
	private ENOXJsonObjectBuilder fetchWithIndexSearch_Internal(ENOXContext xcontext,String resolvedType, String symName, int skip,  int top, String mask, Set<String> fields, String query, boolean withNLS)  throws ENOXException {
		// The same builder is filled and returned on success; any error discards it.
		ENOXJsonObjectBuilder jsonOutputObj = new ENOXJsonObjectBuilder();
		try {
			Context context = (Context)xcontext.getContext();

			// The projection template decides which index predicates are selected and how hits are
			// mapped back to fields.
			ENOXERIndexResultTemplate listTemplateProjection = new ENOXERIndexResultTemplate(xcontext,resolvedType);
			SearchQueryParam sqp = new SearchQueryParam();
			CVSearch searchMgr = new CVSearch((Context)xcontext.getContext());
            		//legacy mode support default fields
			if (_UseLegacyFormat) {
            			// Default fields are added first, only in legacy mode, before the mask and
            			// explicit fields.
            			listTemplateProjection.addDefaultFields();
            		}
			// The mask and the explicit fields are both added, so their selectables are merged.
			listTemplateProjection.addMask(mask);
			listTemplateProjection.addFields(fields);
			
           		/*should only consider cestamp field for type cestamp is enabled only*/
			if (ENOCorpusRegistryManager.getRegistryManager().isCEstampActivated(xcontext, symName)) {
				// The cestamp field is selected only when the registry reports it activated for
				// symName.
				listTemplateProjection.addcestamp();
			}			
			// Must run after every add call, because getSelectables reads the built template.
			listTemplateProjection.buildStructuredTemplate();
			List<String> lstSelect = listTemplateProjection.getSelectables();
			_log.trace(lstSelect.toString());

			String lang = context.getSession().getLanguage();
			// A context with no tenant is searched as "OnPremise".
			String tenant = ENOXMiscTools.isNullOrEmpty(((Context)xcontext.getContext()).getTenant())?"OnPremise":((Context)xcontext.getContext()).getTenant();
			  // get current user
		    String user = context.getUser();

		    // create session label
		    String label = "ENOXRestInfra-" + user + "-" + System.currentTimeMillis();

			// The search session label is built from the user and the current time, so each call
			// gets a distinct label.
			sqp.setQuery(query);
			sqp.setTenant(tenant);
			sqp.setWithNLS(withNLS);
			sqp.setLocale(lang);
			sqp.setSelectPredicate(lstSelect);
			sqp.setSource(INDEX_SOURCE_LIST);
			sqp.setLabel(label);

			// Fixed ascending order on the identifier keeps skip and top paging consistent from
			// call to call.
			sqp.setOrderField("ds6w:identifier"); 
			sqp.setOrderBy(Order.asc);

			// Set the query result size
			sqp.setNresults((top > 0)?top:DEFAULT_TOP);

			//Set the page start
			sqp.setStart((skip > 0)?skip:0);
			// Runs the federated search synchronously; any failure is caught below.
			JSONAnswer answer = searchMgr.run(sqp);

			ENOXJsonArrayBuilder listJsObj = new ENOXJsonArrayBuilder();
			// The parser gets the answer facets and the legacy flag, so the member layout follows
			// the same mode as the template.
			ENOXERIndexResultParser listresultParser = new ENOXERIndexResultParser(xcontext,listTemplateProjection,answer.facets,_UseLegacyFormat);
			// Raw cast of the answer results; each hit's attributes are mapped to one JSON object
			// in order.
			for (JSONHit searchHit: (List<JSONHit>) (List) answer.results) {
				JsonObject jsObj = listresultParser.getJsonResponse(searchHit.attributes);
				listJsObj.add(jsObj);
			}
			// totalItems is the number of hits returned in this page, so it never exceeds the page
			// size.
			jsonOutputObj.add("totalItems", answer.results.size());
			jsonOutputObj.add("member", listJsObj);

			// Labels are fetched only when NLS was requested and a mask is present.
			if( withNLS && ENOXMiscTools.isNullOrEmpty(mask) == false )
			{
				jsonOutputObj.add("nlsLabel",nlsLabels(xcontext,mask,fields));
			}
			return jsonOutputObj;
		} catch (FederatedSearchException e) {
			// Every failure, search or otherwise, becomes a 500 with the same message, and the
			// original exception is kept as the cause.
			throw new ENOXException(500, "The Search service returned an error", e);
		} catch (IOException e) {
			throw new ENOXException(500, "The Search service returned an error", e);
		} catch (Exception e) {
			throw new ENOXException(500, "The Search service returned an error", e);
		}
	}

	/**
	 * Collects label entries from the mask dictionary and from the fields dictionary, then turns
	 * them into one NLS label object through ENOXMask and ENOXNLSLabel.
	 */
	public JsonObject nlsLabels(ENOXContext context,String mask,Set<String> fields) throws ENOXException
	{
		JsonObject jsonNLS = null;
		try
		{
			ENOXJsonArrayBuilder jsonMaskLabel = new ENOXJsonArrayBuilder();
			
			// With no mask, only the field labels are collected.
			if( ENOXMiscTools.isNullOrEmpty(mask) == false ) {
				// get mask dictionary to get nls label for mask
				Iterable<?> retLabels = ENOCorpusRegistryManager.getRegistryManager().getMaskDictionary(context, mask);
			
				for(Object tmpLabel : retLabels) {
					jsonMaskLabel.add((JsonValue) tmpLabel);
				}
			}
			
			// With null or empty fields, the fields dictionary is not queried.
			if( ENOXMiscTools.isObjectNullOrEmpty(fields) == false ) {
				Map<String, ?> retFLabels = ENOCorpusRegistryManager.getRegistryManager().getFieldsDictionary(context, fields);
				
				Set<String> keys = retFLabels.keySet();
				for(String key : keys) {
					// Only dictionary entries for requested field names are kept.
					if( fields.contains(key) ) {
						jsonMaskLabel.add((JsonObject) retFLabels.get(key));
					}
				}									
			}
			
			ENOXJsonObjectBuilder outputJsonObj = new ENOXJsonObjectBuilder();
			// The collected labels and the mask name are wrapped in one ENOXMask for the label
			// lookup.
			ENOXMask xmask = new ENOXMask(context,ENOXMiscTools.getJsonArray(jsonMaskLabel),mask);
			jsonNLS = ENOXMiscTools.getJsonObject(ENOXNLSLabel.getNLSLabel(context,xmask,outputJsonObj));
		}			
		catch(Exception e)
		{
			// Any failure is rethrown with the underlying database context.
			throw new ENOXExceptionER((Context)context.getContext(),e);
		}		
		
		return jsonNLS;
	}

	/**
	 * Reports the current format mode for this instance.
	 */
	public boolean getUseLegacyFormat() {
		return _UseLegacyFormat;
	}

	/**
	 * Takes effect on the next fetch; it does not change results already built.
	 */
	public void setUseLegacyFormat(boolean useLegacyFormat) {
		_UseLegacyFormat = useLegacyFormat;
	}
	
}
