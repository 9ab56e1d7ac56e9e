/*
 * Caches the mapping between front-end type names and database types for three groups: root,
 * content and extension. getCacheUtilInstance creates the single instance and, under a lock, fills
 * every static map and list once. Filling starts with the MfgItem root, then the root's content
 * links, then three extension types. Lookups by database type use a kind-of test, so subtypes also
 * match. The getters hand out the shared static collections.
 */
package com.lanvebex.enovia.xapps.dsmfg.V1.utils;

import com.lanvebex.delmia.ppr.nav.crs_utils.CRSMetaTypeUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonMiscUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CorpusCacheItf;
import com.lanvebex.enovia.xapps.dsmfg.V1.implementations.dsmfgConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.Context;

public final class dsmfgCacheUtil implements CorpusCacheItf {

	/**
	 * Created lazily, inside the lock in getCacheUtilInstance.
	 */
	private static dsmfgCacheUtil dsmfgCacheUtil_instance = null;
	/**
	 * Keyed by the list of database types for each front-end type. The second map holds the
	 * reverse direction, and the two lists collect every registered name in insertion order.
	 */
	static Map <List<String>, String > mapListRootDBTypes_FEType = new HashMap <> ();
	static Map <String, List<String>> mapListRootFEType_DBTypes = new HashMap <> ();
	static List<String> listSupportedRootFETypes = new ArrayList <> ();
	static List<String> listSupportedRootDBTypes = new ArrayList <> ();
	
	static Map <List<String>, String > mapListContentDBTypes_FEType = new HashMap <> ();
	static Map <String, List<String>> mapListContentFEType_DBTypes = new HashMap <> ();
	static List<String> listSupportedContentFETypes = new ArrayList <> ();
	static List<String> listSupportedContentDBTypes = new ArrayList <> ();
	
	static Map <List<String>, String > mapListExtensionDBTypes_FEType = new HashMap <> ();
	static Map <String, List<String>> mapListExtensionFEType_DBTypes = new HashMap <> ();
	static List<String> listSupportedExtensionFETypes = new ArrayList <> ();
	static List<String> listSupportedExtensionDBTypes = new ArrayList <> ();
	
	
	private dsmfgCacheUtil() {
		//prevents construction from outside
		//construction is done via getCacheUtilInstance only.
	}

	public static dsmfgCacheUtil getCacheUtilInstance(Context context) {

		try {
			// The root map doubles as the lock object, so at most one thread creates the instance
			// and fills the maps.
			synchronized (mapListRootDBTypes_FEType) {
				if(dsmfgCacheUtil_instance == null) {
					dsmfgCacheUtil_instance = new dsmfgCacheUtil();
				}
				
				//This makes sure initializeCopusMetaTypes is called only once.
				if(mapListRootDBTypes_FEType.size() == 0 ) {
					initializeCopusMetaTypes(context);
				}

			}
		}
		catch(Exception e) {
			// Rethrows the exception unchanged, so callers see the same exception type as before.
			throw e;
		}
		
		return dsmfgCacheUtil_instance;
	}

	private static void initializeCopusMetaTypes(Context context) {
		addSuportedRootClassesTypes(context, dsmfgConstants.TYPE_MFG_ITEM);

		//Extensions
		addSupportedExtensionType(context, dsmfgConstants.TYPE_Dependency, null);
		// Passes an explicit database type here. The other two extension types pass null and have
		// theirs resolved from the meta type.
		addSupportedExtensionType(context, dsmfgConstants.TYPE_SCOPED_ENG_ITEM, "DELFmiProcessImplementCnx");
		addSupportedExtensionType(context, dsmfgConstants.TYPE_AssignmentFilter, null);
	}
	
	private static void addSupportedExtensionType(Context context, String feExtType, String dbType) {
		// Resolves a null database type from the front-end meta type.
		if(dbType == null ) {
			dbType = CommonMiscUtil.getParsedBETypeFromMetaType(context, feExtType);
		}
		// Each extension maps to a one-element list, so this lookup matches the same way the root
		// lookup does.
		mapListExtensionDBTypes_FEType.put(Arrays.asList(dbType), feExtType);
		mapListExtensionFEType_DBTypes.put(feExtType, Arrays.asList(dbType));
		listSupportedExtensionDBTypes.add(dbType);
		listSupportedExtensionFETypes.add(feExtType);
		
	}

	private static void addSuportedRootClassesTypes(Context context, String rootFEType) {
		// Returning on a known root also skips collecting its content links a second time.
		if(mapListRootFEType_DBTypes.containsKey(rootFEType)) {
			return;
		}
		List<String> listDBType = CommonMiscUtil.getParsedClassesTypesFromMetaType(context, rootFEType);
		// Falls back to a single resolved type when the meta type yields no class types, either
		// null or empty.
		if(listDBType == null || listDBType.size() == 0)
			listDBType = Arrays.asList(CommonMiscUtil.getParsedBETypeFromMetaType(context, rootFEType));
	
		mapListRootDBTypes_FEType.put(listDBType, rootFEType);
		mapListRootFEType_DBTypes.put(rootFEType, listDBType);
		listSupportedRootDBTypes.addAll(listDBType);
		listSupportedRootFETypes.add(rootFEType);
		
		// Registers content types only after the root is in the maps, so content is always tied to
		// a registered root.
		addAllContentLinks(context, rootFEType);
		
	}
	@SuppressWarnings("unchecked")
	private static void addAllContentLinks(Context context, String feRootType)
	{
		// The double cast turns the raw set from CRSMetaTypeUtil into a set of String without a
		// compile error. That is why the warning is suppressed.
		Set<String> allContentLinks = (Set<String>) (Set<?>) CRSMetaTypeUtil.getAllContentLinks(context, feRootType);
		for(String contentType : allContentLinks) {
			// Skips content types already registered, whether by an earlier link or by an earlier
			// root.
			if(mapListContentFEType_DBTypes.containsKey(contentType)) continue;
			
			String dbContentType = CommonMiscUtil.getParsedBETypeFromMetaType(context, contentType);
			
			mapListContentDBTypes_FEType.put(Arrays.asList(dbContentType), contentType);
			mapListContentFEType_DBTypes.put(contentType, Arrays.asList(dbContentType));
			listSupportedContentDBTypes.add(dbContentType);
			listSupportedContentFETypes.add(contentType);
			
		}
	}
	
	/**
	 * Visits every entry and tests the type against each listed database type with isaKindOf. A
	 * later match overwrites an earlier one, and HashMap order is unspecified. The result is null
	 * when nothing matches.
	 */
	public String getFETypeFromRootDBType(Context context, String rootDBType) {
		String FEType = null;

		for (Entry<List<String>, String> current : mapListRootDBTypes_FEType.entrySet()) {
		    List<String> DBTypes=current.getKey();
		    boolean bMatched = false;
		    
		    for(int k=0;k<DBTypes.size(); k++) {
		    	if (CommonMiscUtil.isaKindOf(context, rootDBType,DBTypes.get(k)) == true) {
		    		bMatched=true;
			        break;
			    }
		    }
		    if(bMatched==true) {
		        FEType = current.getValue();
		    }
		}
		return FEType;
	}
	/**
	 * Same scan as the root lookup, over the content map.
	 */
	public  String getFETypeFromContentDBType(Context context, String contentDBType) {
		String FEType = null;

		for (Entry<List<String>, String> current : mapListContentDBTypes_FEType.entrySet()) {
		    List<String> DBTypes=current.getKey();
		    boolean bMatched = false;
		    
		    for(int k=0;k<DBTypes.size(); k++) {
		    	if (CommonMiscUtil.isaKindOf(context, contentDBType,DBTypes.get(k)) == true) {
		    		bMatched=true;
			        break;
			    }
		    }
		    if(bMatched==true) {
		        FEType = current.getValue();
		    }
		}
		return FEType;
	}
	/**
	 * Same scan as the root lookup, over the extension map.
	 */
	public  String getFETypeFromExtensionDBType(Context context, String extensionDBType) {
		String FEType = null;

		for (Entry<List<String>, String> current : mapListExtensionDBTypes_FEType.entrySet()) {
		    List<String> DBTypes=current.getKey();
		    boolean bMatched = false;
		    
		    for(int k=0;k<DBTypes.size(); k++) {
		    	if (CommonMiscUtil.isaKindOf(context, extensionDBType,DBTypes.get(k)) == true) {
		    		bMatched=true;
			        break;
			    }
		    }
		    if(bMatched==true) {
		        FEType = current.getValue();
		    }
		}
		return FEType;
	}

	
	/**
	 * Returns the shared static list itself, so changes made by a caller change the cache for
	 * everyone.
	 */
	public List<String> getAllSuportedRootDBTypes() {
		return listSupportedRootDBTypes;
	}
	
	public List<String> getAllSuportedRootFETypes() {
		return listSupportedRootFETypes;
	}
	
	/**
	 * Returns null for a front-end type that was never registered.
	 */
	public List<String> getDBTypesFromRootFETypes(String rootFEType) {
		return mapListRootFEType_DBTypes.get(rootFEType);
	}
	

	public List<String> getAllSuportedContentDBTypes() {
		return listSupportedContentDBTypes;
	}
	
	public List<String> getAllSuportedContentFETypes() {
		return listSupportedContentFETypes;
	}
	
	public List<String> getDBTypesFromContentFETypes(String contentFEType) {
		return mapListContentFEType_DBTypes.get(contentFEType);
	}
	
	
	public List<String> getAllSuportedExtensionDBTypes() {
		return listSupportedExtensionDBTypes;
	}
	
	public List<String> getAllSuportedExtensionFETypes() {
		return listSupportedExtensionFETypes;
	}
	
	public List<String> getDBTypesFromExtensionFETypes(String extensionFEType) {
		return mapListExtensionFEType_DBTypes.get(extensionFEType);
	}
}
