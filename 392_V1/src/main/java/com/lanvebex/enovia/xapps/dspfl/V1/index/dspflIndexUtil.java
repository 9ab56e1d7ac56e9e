/*
 * Builds full-text index search queries for a meta type and formats indexed attribute values for
 * display. getSearchQuery picks one of two query shapes. For a public root type,
 * getSearchQueryTypesPUBLIC gathers the non-abstract type and those derivatives whose public
 * resource URI is accepted against the root's URI, and ORs them as type clauses. Otherwise the
 * meta type and its class types are ORed as flattenedtaxonomies clauses. Both shapes then AND in
 * the registry's index-classes filter and the caller's where clause. The public path keeps the
 * registry, dictionary and cache service in static fields, and stores URI verdicts and symbolic
 * names in the xCRS cache across calls. getFormattedValue converts raw attribute strings by
 * declared kind, and getFormattedDate tries three date layouts before returning the raw text.
 */
package com.lanvebex.enovia.xapps.dspfl.V1.index;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.maskinfra.ENOXNLSLabel;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import matrix.db.Context;
import matrix.util.StringList;

public class dspflIndexUtil {
	
	
	/**
	 * Shared handles that getSearchQueryTypesPUBLIC assigns on every call; the private helpers
	 * getClassesTypesPUBLIC, getTypeAndSymbolicNameCache and both getPublicResourceURI overloads
	 * read them, so they only work after that method has run.
	 */
	private static ENOCorpusRegistryManager corpusRegistry = null ;
	private static IPLMDictionaryPublicItf dictionaryPublic=null;
	private static IENOXCRS xCRS = null;
	/**
	 * Keys under which xCRS.getCacheObject/setCacheObject keep the symbolic-name map, the URI map
	 * and the four verdict lists between calls.
	 */
	private static final String TYPE_AND_SYMBOLIC_NAME_CACHE = "TYPE_AND_SYMBOLIC_NAME_CACHE";
	private static final String TYPE_AND_URI_CACHE = "TYPE_AND_URI_CACHE";
	private static final String SAME_URI_CACHE = "SAME_URI_CACHE";
	private static final String NO_URI_CACHE = "NO_URI_CACHE";
	private static final String DIFFERENT_URI_OK_CACHE = "DIFFERENT_URI_OK_CACHE";
	private static final String DIFFERENT_URI_KO_CACHE = "DIFFERENT_URI_KO_CACHE";
	/**
	 * 
	 * @param level
	 * @param context
	 * @param metaType
	 * @param type : Full type name
	 * @param whereClause
	 * @return the index search query
	 * @throws ENOXException
	 */
	public static String getSearchQuery(ENOXContext level, Context context, String metaType, String type, String whereClause) throws ENOXException {
		// A local registry handle that shadows the static field, so this path works even before
		// getSearchQueryTypesPUBLIC has initialized the statics.
		ENOCorpusRegistryManager corpusRegistry = ENOCorpusRegistryManager.getRegistryManager() ;
		// public root types are searched on the type itself, not on all its class types
		if (ENOXCommonConstants.KindOfMetaType.root.equals(corpusRegistry.getKindOfType(level, type)) && corpusRegistry.isPublic(level,type)) {
			return getSearchQueryPublic(level,context, type, whereClause);
		}
		return getSearchQueryNonPublic(level,context, metaType, type, whereClause);
	}
	
	private static String getSearchQueryPublic(ENOXContext level,Context context, String metaType, String whereClause) throws ENOXException {

		try {
			StringBuilder query = new StringBuilder() ;
			
			// The type names here come from the public dictionary walk; each becomes one quoted
			// clause, e.g. {T1, T2} gives (type:"T1" OR type:"T2").
			Set searchQueryTypesPUBLIC = getSearchQueryTypesPUBLIC(level, metaType);
			
			List searchList = new ArrayList() ;	
			for (Iterator it = searchQueryTypesPUBLIC.iterator(); it.hasNext();) {
				String type = (String) it.next();
				searchList.add("type:\"" + type + "\"") ;
			}
			query.append("(") ;
			query.append(FrameworkUtil.join(StringList.asList(searchList), " OR ")) ;
			query.append(")") ;
			
			ENOCorpusRegistryManager corpusRegistryManager = ENOCorpusRegistryManager.getRegistryManager();
			String indexClassesWhere = corpusRegistryManager.getIndexClassesWhere(level, metaType);
			// A blank or whitespace-only registry filter is skipped so the query never ends with
			// an empty AND ().
			if (indexClassesWhere != null && ! "".equals(indexClassesWhere.trim())) {
				query.append(" AND (" +indexClassesWhere.trim()+ ")");
			}

			// A where clause of "*" in any case means no extra restriction and is not appended.
			if (!ENOXMiscTools.isNullOrEmpty(whereClause) && !whereClause.equalsIgnoreCase("*")) {
				query.append(" AND (" +whereClause+ ")");	
			}
			
			
			return query.toString() ;
		}catch(Exception ex) {
			// Any failure in type collection or registry lookup surfaces as ENOXExceptionER built
			// on the matrix context.
			throw new ENOXExceptionER(context,ex);
		}
	}
	
	private static String getSearchQueryNonPublic(ENOXContext level, Context context, String metaType, String type, String whereClause) throws ENOXException {
		StringBuilder query = new StringBuilder() ;
		// Opens the OR group with the meta type itself; class types are appended inside it before
		// it is closed below.
		query.append("(flattenedtaxonomies:\"types/").append(metaType).append("\"");
		ENOCorpusRegistryManager corpusRegistry = ENOCorpusRegistryManager.getRegistryManager() ;
		String classesToIndexList =  corpusRegistry.getClassesTypes(level, type);
		if (classesToIndexList != null) {
			// Example: metaType "M" with class list "M, C," yields (flattenedtaxonomies:"types/M"
			// OR flattenedtaxonomies:"types/C"); blank entries from stray commas and the meta type
			// itself are skipped.
			String[] classes = classesToIndexList.split(",");
			for (int nc=0; nc < classes.length; nc ++) {
				String classMetaType = classes[nc].trim();
				if (! "".equals(classMetaType) && ! classMetaType.equals(metaType)){
					// Entries prefixed type_ or relationship_ are symbolic and are resolved to
					// schema names through PropertyUtil.getSchemaProperty; other entries are used
					// as they stand.
					String classAlias = (classMetaType.startsWith("type_") || classMetaType.startsWith("relationship_")) 
							? PropertyUtil.getSchemaProperty(context, classMetaType) : classMetaType;
					query.append(" OR flattenedtaxonomies:\"types/").append(classAlias).append("\"");
				}
			}
		}
		query.append(")");
		
		String indexClassesWhere = corpusRegistry.getIndexClassesWhere(level, type);
		if (indexClassesWhere != null && ! "".equals(indexClassesWhere.trim())) {
			query.append(" AND (" +indexClassesWhere.trim()+ ")");
			
		}
		if (!ENOXMiscTools.isNullOrEmpty(whereClause) && !whereClause.equalsIgnoreCase("*")) {
			query.append(" AND (" +whereClause+ ")");	
		}
		
		return query.toString();
	}
	
	public static String getSearchString(HttpServletRequest request) {
		String searchString = "";

		// A null request yields "", a request without $searchStr also yields "", and a value
		// spelled null in any case yields a real null, so callers must handle both empty and null.
		if (!ENOXMiscTools.isObjectNullOrEmpty(request)) {
			Map params = request.getParameterMap();
			if (params.containsKey("$searchStr"))
				searchString = ((String[]) params.get("$searchStr"))[0];
	        searchString = searchString.equalsIgnoreCase("null") ? null : searchString;
		}
		return searchString;
	}
	
	public static JsonObject getNlsLabel(Context context, String maskName) throws ENOXException {

		// The mask is read through the ENOX context built from the matrix context, and failures
		// are rethrown with that context's matrix context.
		ENOXContext level = ENOXContextManager.getContextManager().getXContext(context);

		JsonObject jsonMask = null;

		try {

			ENOXMask xMask = new ENOXMask(level, maskName); // get mask structure
			// The NLS labels are gathered into a fresh builder and converted to a JsonObject for
			// the caller.
			ENOXJsonObjectBuilder nlsLabel = ENOXNLSLabel.getNLSLabel(level, xMask, new ENOXJsonObjectBuilder());
			jsonMask = ENOXMiscTools.getJsonObject(nlsLabel);

		} catch (Exception ex) {
			throw new ENOXExceptionER((Context) level.getContext(),ex);
		}

		return jsonMask;
	}
	
	/**
	 * 
	 * @param level
	 * @param metatype
	 * @return the public types to search for
	 * @throws ENOXException
	 */
	public static synchronized Set<String> getSearchQueryTypesPUBLIC(ENOXContext level, String metatype) throws ENOXException {
		
		try {
			
			// Synchronized on the class, so concurrent callers don't interleave the reassignment
			// of the static handles or the read-modify-write of the shared cache lists below.
			matrix.db.Context context = (matrix.db.Context)level.getContext();
			corpusRegistry = ENOCorpusRegistryManager.getRegistryManager();
			dictionaryPublic = (new IPLMDictionaryPublicFactory()).getDictionary();

			xCRS = ENOXCRSFactory.getXCRS() ;
			 
			Set<String> searchQueryTypesPUBLIC = new HashSet <String>();
				
			boolean isRelationship = false ;
			String dsPlatformURI ;
			
			// The registry maps the meta type to a business type; symbolic type_ and relationship_
			// names are resolved to schema names, and a relationship also switches the derivative
			// lookup to relationship derivatives.
			String metatypeSchema = corpusRegistry.getBETypeFromMetaType(level, metatype);
			if(metatypeSchema.indexOf("type_")>-1){
				metatypeSchema = PropertyUtil.getSchemaProperty(context, metatypeSchema);
			}
			
			if(metatypeSchema.indexOf("relationship_")>-1){
				metatypeSchema = PropertyUtil.getSchemaProperty(context, metatypeSchema);
				isRelationship = true ;
			}
			
			// no schema type: use the meta type instead
			if (ENOXMiscTools.isNullOrEmpty(metatypeSchema)){
				metatypeSchema = metatype;
			}
			// dsPlatformURI is the root's URI, from the registry, the dictionary or a built
			// default, so it is never null here; schemaURI is the dictionary URI of the schema
			// type alone, with null mapped to "".
			dsPlatformURI = getPublicResourceURI(level, context, metatypeSchema, metatype);
			String schemaPlatformURI = getPublicResourceURI(context, metatypeSchema);
			String schemaURI = ENOXMiscTools.isNullOrEmpty(schemaPlatformURI) ? "" : schemaPlatformURI;

			// Class types are added only when their URI equals the root's, so they join the search
			// alongside the root schema type.
			List<String> classesTypes = getClassesTypesPUBLIC(level,context,metatype, dsPlatformURI);
			
			List<String> types = new ArrayList<String>();
			// virtual types are not searched by themselves
			if (!metatypeSchema.contains("virtual_")) {
				types.add(metatypeSchema);
			}
			types.addAll(classesTypes);
			
			//cache for type checks
			Map<String, String> typeAndSymbolicNameCache;
			// Each cache may be absent on first use; missing ones start empty and all five are
			// written back after the loop.
			Map typeAndUriCache = (Map) xCRS.getCacheObject(level,TYPE_AND_URI_CACHE);
			List sameUriCache = (List) xCRS.getCacheObject(level,SAME_URI_CACHE);
			List noUriCache = (List) xCRS.getCacheObject(level,NO_URI_CACHE);
			List differentUriOkCache = (List) xCRS.getCacheObject(level,DIFFERENT_URI_OK_CACHE);
			List differentUriKoCache = (List) xCRS.getCacheObject(level,DIFFERENT_URI_KO_CACHE);
			if (typeAndUriCache==null) typeAndUriCache = new HashMap<String, String>();
			if (sameUriCache==null) sameUriCache = new ArrayList<String>();
			if (noUriCache==null) noUriCache = new ArrayList<String>();
			if (differentUriOkCache==null) differentUriOkCache = new ArrayList<String>();
			if (differentUriKoCache==null) differentUriKoCache = new ArrayList<String>();
			StringList derivatives;
			// Derivatives are fetched once per type up front, and their symbolic names are
			// resolved in bulk before the loop needs them.
			Map<String, StringList> typeAndSubTypesList = getTypeAndSubTypesList(level,context, types, isRelationship);
			typeAndSymbolicNameCache = getTypeAndSymbolicNameCache(level,context, typeAndSubTypesList);
			for (Iterator iterator = types.iterator(); iterator.hasNext();) {
				String type = (String) iterator.next();
				
				// The type itself is searched only if the public dictionary knows it and it is not
				// abstract; its derivatives are checked either way.
				IPLMDictionaryPublicEntityItf publicTypeInt = dictionaryPublic.getClass(context, type);
				if (publicTypeInt !=null && !publicTypeInt.isAbstract(context)){
					searchQueryTypesPUBLIC.add(type) ;
				}
				
				derivatives = typeAndSubTypesList.get(type);
				
				for (Iterator iterator2 = derivatives.iterator(); iterator2.hasNext();) {
					String dspublicTypeSchema = (String) iterator2.next();
					String properURI;
					// Each derivative is classified only the first time it is seen for this root's URIs.
					String verdictKey = dsPlatformURI + "|" + schemaURI + "|" + dspublicTypeSchema;
					if (!typeAndUriCache.containsKey(verdictKey)) {
						//Get URI for a specific type
						properURI = getPublicResourceURI(context, dspublicTypeSchema);
						typeAndUriCache.put(verdictKey, properURI);
						if (ENOXMiscTools.isNullOrEmpty(properURI)) {
							noUriCache.add(verdictKey);
						} else if (dsPlatformURI.equals(properURI) || (!dsPlatformURI.equals(schemaURI) && schemaURI.equals(properURI))){
							sameUriCache.add(verdictKey);
						// the type derives from a type of another namespace
						} else { // use symbolic name
							// A derivative from another namespace is accepted only if one of its
							// registry meta types has a parent meta type whose name appears inside
							// the root URI; when the registry has no meta types for its symbolic
							// name it is rejected.
							String dspublicTypeSchemaName = typeAndSymbolicNameCache.get(dspublicTypeSchema);
							Set metaTypesFromBEType = corpusRegistry.getMetaTypesFromBEType(level, dspublicTypeSchemaName);
					        if (metaTypesFromBEType==null) {
					        	differentUriKoCache.add(verdictKey);
					        } else {
								for (Iterator iterator5 = metaTypesFromBEType.iterator(); iterator5.hasNext();) {
									String dspublicMetaType = (String) iterator5.next();
									String dspublicMetaParentType = corpusRegistry.getMetaParentType(level,dspublicMetaType);
									// accepted when the public uri contains the parent kind
									if (!ENOXMiscTools.isNullOrEmpty(dspublicMetaParentType)) {
										if (dsPlatformURI.indexOf(dspublicMetaParentType)!= -1) {
											differentUriOkCache.add(verdictKey);
											// The continue skips the KO entry for this meta type
											// only, so one key can land in both lists; acceptance
											// below checks the OK list, so a single match is
											// enough.
											continue;
										}
									}
									differentUriKoCache.add(verdictKey);
								}
					        }
						}
					} 
					// add the type when its uri was accepted
					if (sameUriCache.contains(verdictKey) || differentUriOkCache.contains(verdictKey)){
						searchQueryTypesPUBLIC.add(dspublicTypeSchema) ;
					}
				}
			}
			xCRS.setCacheObject(level,TYPE_AND_URI_CACHE,typeAndUriCache);
			xCRS.setCacheObject(level,SAME_URI_CACHE,sameUriCache);
			xCRS.setCacheObject(level,NO_URI_CACHE,noUriCache);
			xCRS.setCacheObject(level,DIFFERENT_URI_OK_CACHE,differentUriOkCache);
			xCRS.setCacheObject(level,DIFFERENT_URI_KO_CACHE,differentUriKoCache);	
			
			return searchQueryTypesPUBLIC;
		}catch(Exception ex) {
			// All failures, including ENOX ones, are rewrapped as a 500 ENOXException carrying the
			// original message.
			throw new ENOXException(500,ex.getMessage(),ex);
		}
	}
	
	/**
	 * 
	 * @param level
	 * @param context
	 * @param metaType
	 * @param dsPlatformURI
	 * @return the class types sharing the given public resource URI
	 * @throws ENOXException 
	 */
	private static List<String> getClassesTypesPUBLIC(ENOXContext level,Context context,String metaType, String dsPlatformURI) throws ENOXException{
		
		List<String> addtionalTypes = new ArrayList <String>();
		// Unlike the non-public query, the meta type's own entry is not skipped here; a class
		// whose URI is null or differs from dsPlatformURI is dropped.
		String classesToIndexList =  corpusRegistry.getClassesTypes(level, metaType);
		
		if (classesToIndexList!=null){
			String[] classes = classesToIndexList.split(",");
			for (int nc=0; nc < classes.length; nc ++) {
				String classMetaType = classes[nc].trim();
				if (! "".equals(classMetaType)){
					String classAlias = (classMetaType.startsWith("type_") || classMetaType.startsWith("relationship_")) 
							? PropertyUtil.getSchemaProperty(context, classMetaType) : classMetaType;
					String properURI = getPublicResourceURI(context, classAlias);

					if (dsPlatformURI.equals(properURI)){
							addtionalTypes.add(classAlias);
						}
				}
			}
		}
	    
	    return addtionalTypes;
	}
    
    /**
     * 
     * @param level
     * @param context
     * @param types
     * @param isRelationship
     * @return each type with its derivative list
     * @throws ENOXException 
     */
    private static Map<String, StringList> getTypeAndSubTypesList(ENOXContext level, Context context, List<String> types, boolean isRelationship) throws ENOXException
    {
    	// declaration of typeAndSubTypesList which contains the type list and it's derivative list
    	Map<String,StringList> typeAndSubTypesList = new HashMap<String, StringList>();
    	for(String type : types)
    	{		
    		// The derivative list is taken from ENOXERKernelTools with the relationship flag
    		// passed through, keyed by the type it was asked for.
    		typeAndSubTypesList.put(type,(StringList)ENOXERKernelTools.getDerivatives(context, type, false, isRelationship));
    	}
    	return typeAndSubTypesList;
    }

    /**
     * 
     * @param level
     * @param context
     * @param typeAndSubTypesList
     * @return each type with its symbolic name
     * @throws ENOXException 
     */
    private static Map<String, String> getTypeAndSymbolicNameCache(ENOXContext level, Context context, Map<String, StringList> typeAndSubTypesList) throws ENOXException
    {
    	try {
    		Map<String, String> typeAndSymbolicNameCache = (Map<String, String>) xCRS.getCacheObject(level, TYPE_AND_SYMBOLIC_NAME_CACHE);
    		if (typeAndSymbolicNameCache==null) typeAndSymbolicNameCache = new HashMap<String, String>();
    		
    		// The set unites the root types and all their derivatives, so one pass covers every
    		// name the verdict loop may look up.
    		Set<String> types = new HashSet<String>();
    		types.addAll(typeAndSubTypesList.keySet());
    		for (StringList subTypes : typeAndSubTypesList.values()) {
    			if (subTypes != null && !subTypes.isEmpty()) {
    				types.addAll(subTypes);
    			}
    		}
    		
    		// The first call resolves every type. Later calls resolve only the names that are not
    		// cached yet. When every name is cached nothing is resolved.
    		if (typeAndSymbolicNameCache.isEmpty()) {
    			for (String type : types) {
    				String name = FrameworkUtil.getAliasForAdmin(context, "type", type, true);
    				// When no admin alias is found the type name itself is stored, so later
    				// lookups never return null for a resolved type.
    				typeAndSymbolicNameCache.put(type, !ENOXMiscTools.isNullOrEmpty(name) ? name : type);
    			}
    			xCRS.setCacheObject(level, TYPE_AND_SYMBOLIC_NAME_CACHE, typeAndSymbolicNameCache);
    		} else if (!typeAndSymbolicNameCache.keySet().containsAll(types)) {
    			// only resolve the types missing from the cache
    			types.removeAll(typeAndSymbolicNameCache.keySet());
    			for (String type : types) {
    				String name = FrameworkUtil.getAliasForAdmin(context, "type", type, true);
    				typeAndSymbolicNameCache.put(type, !ENOXMiscTools.isNullOrEmpty(name) ? name : type);
    			}
    			xCRS.setCacheObject(level, TYPE_AND_SYMBOLIC_NAME_CACHE, typeAndSymbolicNameCache);
    		}
    		return typeAndSymbolicNameCache;
    	} catch (Exception ex) {
    		throw new ENOXException(500,ex.getMessage(),ex);
    	}
    }
	

    /**
     * 
     * @param level
     * @param context
     * @param metatypeSchema
     * @param metatype
     * @return the public resource URI of the meta type
     * @throws ENOXException
     */
    private static String getPublicResourceURI(ENOXContext level, Context context, String metatypeSchema, String metatype) throws ENOXException{
		try{
			// Order of lookup: the registry's URI for the meta type, then the dictionary URI of
			// the schema type, then a built default.
			String dsPlatformURI = corpusRegistry.getPublicResourceURI(level, metatype);
			if(ENOXMiscTools.isNullOrEmpty(dsPlatformURI)) {
				
				dsPlatformURI = getPublicResourceURI(context, metatypeSchema);
				
				if (ENOXMiscTools.isNullOrEmpty(dsPlatformURI)) {
					// Example: meta type "pfx:Name" at version 1 gives
					// /resources/v1/modeler/pfx/pfx:Name/{pid}; a meta type without a colon makes
					// substring throw, which is rethrown as ENOXExceptionER.
					int indexSeperator = metatype.indexOf(":");
					String prefix = metatype.substring(0, indexSeperator);
					String dsPlatformNS = "/resources/v"+level.getVersion()+"/modeler/"+prefix+"/";
					dsPlatformURI= dsPlatformNS+metatype+"/{pid}";
				}
			}
			return dsPlatformURI ;
		}catch(Exception ex) {
			throw new ENOXExceptionER(context,ex);
		}
     
    }
    
    /**
     * 
     * @param context
     * @param typeSchema
     * @return the public resource URI of the first OOTB type in the hierarchy, or null
     * @throws ENOXException
     */
    private static String getPublicResourceURI(Context context, String typeSchema) throws ENOXException{
		try {
			IPLMDictionaryPublicEntityItf publicTypeInt = dictionaryPublic.getClass(context,typeSchema);
			// Climbs the parent chain until an OOTB class is found, so a custom type reports its
			// nearest OOTB ancestor's URI; null when the type is unknown or no ancestor is OOTB.
			while (publicTypeInt != null && publicTypeInt.isOOTB(context)==false){
				publicTypeInt = publicTypeInt.getParent(context);
			}
			if (publicTypeInt != null){
				return publicTypeInt.getPublicResourceURI(context);
			} else {
				return null ;
			}
		}catch(Exception ex) {
			throw new ENOXExceptionER(context,ex);
		}
    }

    /**
     * Method to get formatted value
     * @param context
     * @param attrType
     * @param attrVal
     * @return the formatted value
     * @throws ENOXException
     */
    public static Object getFormattedValue(matrix.db.Context context, String attrType, String attrVal) throws ENOXException {
    	
    	Object formattedValue = null;
    	try{
	    	// A null attrType makes the String switch throw, and unparsable integers or doubles
	    	// throw NumberFormatException; all of these are rethrown as ENOXExceptionER.
	    	switch(attrType)
	    	{
		    	//date
				case "date":
					formattedValue=getFormattedDate(context, attrVal, "date");
					break;
				
				//time
				case "time":
					formattedValue=getFormattedDate(context, attrVal, "time");
					break;
					
				//datetime
				case "datetime":
					formattedValue=getFormattedDate(context, attrVal, "datetime");
					break;
					
				//seconds
				case "seconds":
					formattedValue=getFormattedDate(context, attrVal, "seconds");
					break;
					
				//datetimeutc
				case "datetimeutc":
					// UTC datetimes bypass getFormattedDate and its user preferences and go to
					// ENOXERKernelTools instead.
					formattedValue=ENOXERKernelTools.getUTCFormattedDate(context, attrVal);
					break;
				
				//fullname
				case "fullname":
					formattedValue=PersonUtil.getFullName(context, attrVal);
					break;
					
				//boolean
				case "boolean":
					// Any value other than true in any case, including null, gives false.
					formattedValue = new Boolean((("true").equalsIgnoreCase(attrVal) ? true : false));
					break;
				case "s_boolean":
					formattedValue = new Boolean((("true").equalsIgnoreCase(attrVal) ? true : false));
					break;
			
				//integer
				case "integer":
					formattedValue=Integer.parseInt(attrVal);
					break;
				
				//integer
				case "s_integer":
					formattedValue=Integer.parseInt(attrVal);
					break;
					
				//double
				case "double":
					formattedValue=Double.parseDouble(attrVal);
					break;
					
				//double
				case "s_double":
					formattedValue=Double.parseDouble(attrVal);
					break;
					
				default:
					// Unknown kinds return the raw string unchanged.
					formattedValue=attrVal;
	    	}
	    	
    	}
    	catch(Exception ex)
    	{
    		throw new ENOXExceptionER(context,ex);
    	}
    	return formattedValue;
    }
    
    /**
    * Method to compute formatted date on the basis of type of date as mentioned in the indexed page
    * @param context
    * @param date
    * @param format
    * @return the formatted date
    * @throws ENOXException 
    */
    private static String getFormattedDate(matrix.db.Context context, String date, String format) throws ENOXException
    {
	    DateFormat df=null;
	    Locale locale=context.getLocale();
	    Date dateToFormat=null;
	    SimpleDateFormat sdfDate=null;
	    
	    try{
		    // The eMatrix SimpleDateFormat is built once and kept as a context attribute, so later
		    // calls on the same context reuse it.
		    sdfDate = (SimpleDateFormat) com.calnera.apps.domain.util.ContextUtil.getAttribute(context, "KEY_ENOVIA_DATE");
		    
		    if(sdfDate==null){
		    	String datePattern = eMatrixDateFormat.getEMatrixDateFormat();
		    	sdfDate = new SimpleDateFormat(datePattern);
		        com.calnera.apps.domain.util.ContextUtil.setAttribute(context,  "KEY_ENOVIA_DATE", sdfDate);
		    }
		    
		    // Empty input and the literal #DENIED! both return "" before any parsing.
		    if(ENOXMiscTools.isNullOrEmpty(date) || "#DENIED!".equals(date))
				return "";
			try { 
				// First attempt: the eMatrix pattern; failures are swallowed so the next layouts
				// can be tried.
				dateToFormat = sdfDate.parse(date);
			} catch (Exception e) {
				// nothing to log
			}
		   
			if(dateToFormat == null) {    
				// Second attempt: an ISO offset date-time such as 2000-01-01T10:00:00+01:00 via
				// getDateFromIndexValue.
				dateToFormat = getDateFromIndexValue(date);	    	
			}
			if(dateToFormat == null) {    	
				try {
					// Third attempt: yyyy/MM/dd HH:mm:ss read as UTC, shifted to the user's zone
					// and returned at once in MM/dd/yyyy hh:mm:ss a form, whatever format was
					// asked for.
					LocalDateTime localDate = getLocaleTime(context ,LocalDateTime.parse(date,DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")));
					String dateValue = localDate.format(DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a"));
					if(dateValue!=null && !"".equals(dateValue)) 
						return dateValue;
				}  catch (Exception e) {
					// nothing to log
				}
			}
			if(dateToFormat == null) {
				// Text that matches none of the layouts is returned as it came in.
				return date ;
			}
						
		    // seconds returns the epoch value from Date.getTime, which counts milliseconds.
		    if("seconds".equalsIgnoreCase(format))
		    	return Long.toString(dateToFormat.getTime());
	
				
		    // The user's date style preference sets the DateFormat style for date, time and
		    // datetime alike.
		    int dateStyleValue = PersonUtil.getPreferenceDateFormatValue(context);
			
		    if("date".equalsIgnoreCase(format))
		    	df = DateFormat.getDateInstance(dateStyleValue, locale);
		    else if("time".equalsIgnoreCase(format))
		    	df = DateFormat.getTimeInstance(dateStyleValue, locale);
		    else if("datetime".equalsIgnoreCase(format))
		    	df = DateFormat.getDateTimeInstance(dateStyleValue, dateStyleValue, locale);
		   
		    String actualTimezone = PersonUtil.getActualTimeZonePreference(context);
		    // The user's time zone preference wins; when it is empty the session time zone is
		    // used.
		    df.setTimeZone(TimeZone.getTimeZone(ENOXMiscTools.isNullOrEmpty(actualTimezone)?context.getSession().getTimezone():actualTimezone));
    }
    catch (Exception e) {
		throw new ENOXExceptionER(context,e);
	}
	return df.format(dateToFormat);
  }
    /**
     * 
     * @param context
     * @param date
     * @return the UTC date converted to the user time zone
     * @throws ENOXException
     */
    private static LocalDateTime getLocaleTime(matrix.db.Context context,LocalDateTime date) throws ENOXException
	{
		String timezone="";
	
		try{
			// Failures reading the preference are rethrown as ENOXExceptionER; an empty preference
			// falls back to the session time zone below.
			timezone = PersonUtil.getActualTimeZonePreference(context);
		}
		catch (Exception e) {
			throw new ENOXExceptionER(context,e);
		}
		
		timezone = ENOXMiscTools.isNullOrEmpty(timezone)?context.getSession().getTimezone():timezone;
		
	 	// The input is taken as a UTC wall-clock time and converted to the same instant in the
	 	// chosen zone, e.g. 10:00 UTC becomes 12:00 in a zone at UTC+2.
	 	return  date.atZone(ZoneOffset.UTC).withZoneSameInstant(ZoneId.of(timezone)).toLocalDateTime();
	}
    /**
     * 
     * @param endDateStr
     * @return the parsed date, or null if it is not an offset date time
     */

    private static Date getDateFromIndexValue(String endDateStr)
    {
    	Date date 			 = null;
    	Instant instant 	 = null;
    	    	
    	try
  		{
    		// Parses ISO-8601 text with an offset; anything else leaves date null so the caller
    		// can try another layout.
    		instant = OffsetDateTime.parse(endDateStr).toInstant();
  			date = Date.from(instant);
  			
  		}
  		catch (Exception e)
  		{
  			// nothing to log

  		}
    	return date; 
	}

}
