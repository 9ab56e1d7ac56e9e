package com.lanvebex.enovia.xapps.services.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXStreamFileData;
import com.lanvebex.enovia.xapps.registry.admin.ENORegistryConstants;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.xtools.ENOXPair;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Backend services that a CRS implementation provides to the framework: cache, security checks,
 * licensing, object queries and index search.
 */
public interface IENOXCRS {

	/**
	 * Interface fields are implicitly final, so this constant is always false; the per-instance
	 * flag goes through set/getMultivalueAsTable.
	 */
	public static boolean MultivalueAsTable = false;

	/**
	 * Get the XContext implementation class 
	 * 
	 * @return Current {@link ENOXContext} implementation class corresponding to CRS
	 */
	public Class<? extends ENOXContext> getXContextClass();
	
	/**
	 * Search a CE stamp for a business object
	 * @param context
	 * @param id is the object ID
	 * @return the CE stamp of the object
	 * @throws ENOXException error during System exception
	 */
	public String getCEStamp(ENOXContext context, String id) throws ENOXException;

	/**
	 * @param context (including the request, session and security related information)
	 * @param request
	 * @param response
	 * @throws ENOXException
	 */
	public void checkCSRF(ENOXContext context, HttpServletRequest request, HttpServletResponse response) throws ENOXException;
	
	/**
	 * @return a resource bundle for given bundle name and given locale
	 * 
	 * @param context (including the request, session and security related information)
	 * @param bundleName
	 * @param language
	 */
	public ResourceBundle getBundle(ENOXContext context, String bundleName, String language);
	
	/**
	 * @param context one of the supported contexts
	 * @param cacheImpact the key of the cached object
	 * @return the shared cache object : null if none
	 * @throws ENOXException
	 */
	public Object getCacheObject(ENOXContext context, String cacheImpact) throws ENOXException;

	/**
	 * @param context one of the supported contexts
	 * @param cacheImpact the key of the cached object
	 * @param value the object to put in cache
	 * @throws ENOXException
	 */
	public void setCacheObject(ENOXContext context, String cacheImpact, Object value) throws ENOXException;

	
	/**
	 * @param context (including the request, session and security related information)
	 * @param application array list including check for list exclusion or inclusion
	 * @return return true if the user has the selected license and false if not
	 * @throws ENOXException 
	 */
	public boolean checkLicenseOption(ENOXContext context, String... application) throws ENOXException;
	/**
	 * @param context (including the request, session and security related information)
	 * @param corpusName the name of corpus
	 * @param authorizeOption
	 * @return the license option to be checked
	 * @throws ENOXException 
	 */
	public String getLicenseOptionToBeChecked(ENOXContext context, String corpusName,ENORegistryConstants.AuthorizeOption authorizeOption) throws ENOXException;

	/**
	 * get requested objects and properties.
	 * 
	 * @param context (including the request, session and security related information)
	 * @param objectIds list of uid to fetch data for
	 * @param selectables list of keys to fetch
	 * @return a map where each entry contains for one objectId a map with the requested
	 * key and the returned data with the correct JSON format.
	 * Object should look like:
	 * <code>
	 * 	{
	 * 		 'objectid': {'states':[], 'id':'objectid', 'title':'set', 'type': 'Engineering Change Plan', .. }
	 *  }
	 * </code>
	 * 
	 * @throws ENOXException on exception
	 */
	public Map<String, Map<String, Object>> getObjectFromSelects(ENOXContext context, List<String> objectIds, 
			List<String> selectables) throws ENOXException;
	
	/**
	 * get the set of physical files for the given set of objectIds
	 * 
	 * @param context (including the request, session and security related information)
	 * @param objectIds the uids to get the associated files for
	 * @param formats
	 * @return for each object the list of associated files
	 * @throws ENOXException exception during processing 
	 */
	public Map<String, List<ENOXStreamFileData>> getFileData(ENOXContext context, List<String> objectIds, Set<String> formats)
			throws ENOXException;

	/**
	 * Returns the default mask for the given kind of metatype.
	 */
	public String getDefaultMask(ENOXContext context, ENOXCommonConstants.KindOfMetaType kindOfMetaType) throws ENOXException;
	
	/**
	 * return the modeler kind for the given object id.
	 * @param context
	 * @return
	 */
	public ENOXCommonConstants.KindOfMetaType getObjectKindOf(ENOXContext context, String objId) throws ENOXException;

	/**
	 * The return type is Object, so the formatted value need not be a String.
	 */
	public Object getFormattedValue(ENOXContext context, String value, String objId, String attrName) throws ENOXException;
	
	
	/**
	 * Returns the selectable key of the object UID
	 * @return Object Id Selable Key
	 * @throws ENOXException
	 */
	public String getObjectUIDSelectableKey() throws ENOXException;
	
	/**
	 * Returns the selectable key of the object type
	 * @return Object Type Selable Key
	 * @throws ENOXException
	 */
	public String getObjectTypeSelectableKey() throws ENOXException;

	/**
	 * Returns the Object type of a given ID
	 * @param context
	 * @param ID
	 * @return
	 * @throws ENOXException
	 */
	public String getTypeFromID(ENOXContext context,String ID) throws ENOXException;
	
	/**
	 * @deprecated use instead {@link #getContentFromRootID(ENOXContext, String, String, String, String, int, int)}
	 * @param context
	 * @param parentId
	 * @param relationshipPattern
	 * @param objectPattern
	 * @param whereClause
	 * @return
	 * @throws ENOXException
	 */
	@Deprecated
	public Set<String> getContentFromRootID(ENOXContext context, String parentId, String relationshipPattern, String objectPattern, String whereClause) throws ENOXException; 

	/**
	 * Get Content Id of a Root Id
	 * @param context
	 * @param parentId
	 * @param relationshipPattern
	 * @param objectPattern
	 * @param whereClause
	 * @param offsetIdx
	 * @param limitIdx
	 * @return
	 * @throws ENOXException
	 */
	public Set<String> getContentFromRootID(ENOXContext context, String parentId, String relationshipPattern, String objectPattern, String whereClause, int offsetIdx, int limitIdx) throws ENOXException; 

	/**
	 * @param context
	 * @param parentId
	 * @param relationshipPattern
	 * @param objectPattern
	 * @param direction
	 * @param whereClause
	 * @param offsetIdx
	 * @param limitIdx
	 * @return
	 * @throws ENOXException
	 */
	public Set<String> getContentFromRootContentIDs(ENOXContext context, String parentId, String[] relationshipPattern, String[] objectPattern, String[] direction, String[] whereClause, int offsetIdx, int limitIdx) throws ENOXException;

	/**
	 * 
	 * @param context
	 * @param ID
	 * @return
	 * @throws ENOXException
	 */
	public boolean isValidID(ENOXContext context,String ID) throws ENOXException;
	
	/**
	 * check if root has extension or not
	 * 
	 * @param context (including the request, session and security related information)
	 * @param rootId
	 * @param extensionName
	 * @return
	 * @throws ENOXException
	 */
	public boolean hasExtension(ENOXContext context, String rootId, String extensionName) throws ENOXException;

	/**
	 * Get the root ids of the given type matching the where clause.
	 * 
	 * @param context (including the request, session and security related information)
	 * @param type	the type in question
	 * @param offsetIdx offset number
	 * @param limitIdx limit number
	 * @param whereClause
	 * @return 
	 * @throws ENOXException
	 * 
	 */
	public Set<String> getRootsFromType(ENOXContext context, String type, int offsetIdx, int limitIdx, String whereClause) throws ENOXException;

	/**
	 * Retrieve attribute names for a kind and a set of attribute names. Optimization
	 * @param context
	 * @param type
	 * @param attrNames
	 * @return
	 * @throws ENOXException
	 */
	public Map<String, String> getCustomAttributesNamesMap(ENOXContext context, String type, Set<String> attrNames)throws ENOXException;

	/**
	 * @param context (including the request, session and security related information)
	 * @param whereClause where clause
	 * @param properties of IDs on whishch the where clause is applied to
	 * @return Verifies where clause for given IDs
	 * @throws ENOXException
	 */
	public boolean validateWhereClause(ENOXContext context, String whereClause, String... properties)throws ENOXException;

	/**
	 * @param context (including the request, session and security related information)
	 * @param uid
	 * @param kindOfMetaType
	 * @param attributes
	 * @param relatedAttributes
	 * @throws ENOXException
	 */
	public void setAttributes (ENOXContext context, String uid, String kindOfMetaType, Map<String,Object> attributes, Map<String, Map<String, Object>> relatedAttributes) throws ENOXException;

	/**
	 * method used to check attributes restriction on an attribute protected by the CRS
	 * Example: Cannot change the type of a single instance object.
	 * @param context (including the request, session and security related information)
	 * @param objectType
	 * @param attributes
	 * @throws ENOXException
	 */
	public void checkAttributesProtection(ENOXContext context, String objectType, Set<String> attributes) throws ENOXException;

	/**
	 * Back-end check of the called URI with its verb, query parameters, headers and body
	 * @param context (including the request, session and security related information)
	 * @param verb
	 * @param selectedKind
	 * @param queryParams
	 * @param method
	 * @param path
	 * @param headers
	 * @param body
	 * @throws ENOXException
	 */
	public void checkURI(ENOXContext context, ENOXCommonConstants.Verb verb, String selectedKind, List<ENOXPair<String, String>> queryParams, String method, String path, Map<String, String[]> headers, Object body) throws ENOXException;
	
	/**
	 * Back-end check the contraints on the subkind provided by the caller: can, can not, which objects, which mask, which actions, etc...
	 * NB: in some cases the subkind can accept empty values, be null or empty
	 * 
	 * @param context (including the request, session and security related information)
	 * 
	 * @throws ENOXException
	 */
	public void checkSubType(ENOXContext context, String selectedKind, List<ENOXPair<String, String>> queryParams, String subkind) throws ENOXException;

	
	/**
	 * Back-end check that none of the IDs fetched match an internal behavior "tag"
	 * 
	 * @param context
	 * @param listOfIdsAndKinds
	 * @throws ENOXException
	 */
	public void checkIDs(ENOXContext context, Map<String, String> listOfIdsAndKinds) throws ENOXException;
	
	/**
	 * Business logic function add a new entry in the change log system for business level action. (e.g. object created)
	 * 
	 * @param action a text to describe the action. (e.g. createObject)
	 * @param status true means that the business action is what applications does expect and can continue
	 * @throws ENOXException
	 */
	public void addChangeLogEntry(ENOXContext context, String action, boolean status) throws ENOXException;

	/**
	 * do an index search with the given filter parameters
	 * 
	 * @param request (including the session and security related information)
	 * @param inputQuery search query
	 * @param timeout
	 * @param offset
	 * @param sort sort order for search
	 * @param result given set of strings with elements that should be returned from index
	 * @param engine
	 * @throws ENOXException
	 */
	public ENOXJsonObjectBuilder getIndexSearch(ENOXContext context, HttpServletRequest request, String inputQuery, int timeout, int offset, String sort,
			Set<String> result, String engine) throws ENOXException;

	/**
	 * fetch the given index content.
	 * 
	 * @param context (including the language, session and security related information)
	 * @param indexContent
	 * @param indexName
	 * @param resultFilter
	 * @param enoDataArray
	 * @return pair of return code and result
	 * @throws ENOXException
	 */
	public ENOXPair<Integer, ENOXJsonObjectBuilder> getIndexFetch(ENOXContext context, String indexContent, String indexName, Set<String> resultFilter, List<String> enoDataArray) throws ENOXException;

	/**
	 * change multi-value representation from table into given format.
	 *
	 * @param flag true if table representation is used
	 */
	public void setMultivalueAsTable (boolean flag);
	
	/**
	 * return multi-value format flag.
	 * 
	 * @return true if table representation is used
	 */
	public boolean getMultivalueAsTable ();
	
	/**
	 * returns the list of elements that are invalid with apropriate exception.
	 * if types are given, the corresponding element has to be from correct type.
	 * 
	 * @param context
	 * @param uids object uids
	 * @param types object types
	 * @return map of invalid object uid, exception
	 * @throws ENOXException 
	 */
	default public Map<String, ENOXException> getInvalidIDs(ENOXContext context, List<String> uids, List<String> types) throws ENOXException {
		// The default returns null, not an empty map, so callers must handle null when an
		// implementation does not override it.
		return null;
	}	

}
