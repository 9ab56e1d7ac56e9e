package com.lanvebex.enovia.xapps.dsprcs.V1.utils;

import com.lanvebex.delmia.ppr.nav.crs_utils.CRSMetaTypeUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonMiscUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CorpusCacheItf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/**
 * Holds the type mappings in static collections shared by every caller; the singleton instance
 * only gives access to them through the interface.
 */
public final class dsprcsCacheUtil implements CorpusCacheItf {
	
		private static dsprcsCacheUtil dsprcsCacheUtil_instance = null;
		static Map<List<String>, String> mapListRootDBTypes_FEType =  new HashMap<List<String> , String>();
		static Map<String, List<String>> mapListRootFEType_DBTypes =  new HashMap<String , List<String>>();
		static List<String> listSupportedRootFETypes = new ArrayList<String>();
		static List<String> listSupportedRootDBTypes = new ArrayList<String>();
		
		static Map<List<String>, String> mapListContentDBTypes_FEType =  new HashMap<List<String> , String>();
		static Map<String, List<String>> mapListContentFEType_DBTypes =  new HashMap<String , List<String>>();
		static List<String> listSupportedContentFETypes = new ArrayList<String>();
		static List<String> listSupportedContentDBTypes = new ArrayList<String>();
		
		static Map<List<String>, String> mapListExtensionDBTypes_FEType =  new HashMap<List<String> , String>();
		static Map<String, List<String>> mapListExtensionFEType_DBTypes =  new HashMap<String , List<String>>();
		static List<String> listSupportedExtensionFETypes = new ArrayList<String>();
		static List<String> listSupportedExtensionDBTypes = new ArrayList<String>();
		
		// singleton pattern
		private dsprcsCacheUtil() {
		}

		public static dsprcsCacheUtil getCacheUtilInstance(Context context) {
			// The lock guards both creating the instance and filling the maps, so two first
			// callers cannot load the types twice.
			synchronized (mapListRootDBTypes_FEType) {
				if (dsprcsCacheUtil_instance == null) {
					dsprcsCacheUtil_instance = new dsprcsCacheUtil();
					initializeCopusMetaTypes(context);
				}
				// Reloads when the root map is still empty, for example after a first load that
				// found nothing, so a later call can retry.
				if(mapListRootDBTypes_FEType.size()==0) {
					initializeCopusMetaTypes(context);
				}
			}
			return dsprcsCacheUtil_instance;
		}
		
		/**
		 * Get All Supported Root and Content Type information on Enovia 
		 * And cache it in memory
		 * @param context
		 */
		private static void initializeCopusMetaTypes(Context context) {
			// Each root type also pulls in its content links, so adding a root here widens the
			// content types as well.
			addSuportedRootClassesTypes(context,dsprcsConstants.dsprcs_MfgProcess);
			addSuportedRootClassesTypes(context,dsprcsConstants.dsprcs_MfgOperation);
			addSuportedRootClassesTypes(context,"dsprcs:Alert");
			addSuportedRootClassesTypes(context,"dsprcs:Instruction");
			addSuportedRootClassesTypes(context,"dsprcs:SignOff");
			addSuportedRootClassesTypes(context,"dsprcs:DataCollectPlan");
			addSuportedRootClassesTypes(context,"dsprcs:CheckList");
		}
		
		/**
		 * Add All Suported Root Classes Type information on Enovia for given Meta Type
		 * 
		 * @param context
		 * @param type
		 */
		private static void addSuportedRootClassesTypes(Context context, String type) {

			// check if we got the data already
			if (mapListRootFEType_DBTypes.containsKey(type))
				return;

			List<String> listClassTypes = CommonMiscUtil.getParsedClassesTypesFromMetaType(context,
					type);
			
			if(null == listClassTypes || listClassTypes.size()==0) {
				// When the meta type has no class types, falls back to a single list holding its
				// parsed business type, so the map keys are never empty.
				listClassTypes = Arrays.asList(CommonMiscUtil.getParsedBETypeFromMetaType(context,type));
			}
			
			// The whole list is the key, so lookups by a single DB type must scan the entries
			// rather than use get.
			mapListRootDBTypes_FEType.put(listClassTypes, type);
			
			mapListRootFEType_DBTypes.put(type, listClassTypes);
			
			listSupportedRootDBTypes.addAll(listClassTypes);
			
			listSupportedRootFETypes.add(type);
			
			addAllContentLinks(context,type);

		}
		
		/**
		 * Add All Content Links information on Enovia for given Meta Type
		 * 
		 * @param context
		 * @param type
		 */
		private static void addAllContentLinks(Context context, String type) {
			Set<String> relType = CRSMetaTypeUtil.getAllContentLinks(context,type);
			// A link already cached from another root is skipped, so each content type is stored
			// once.
			for(String type1 : relType) {
				// check if we got the data already
				if (mapListContentFEType_DBTypes.containsKey(type1))
					continue;
				
				String type1Parsed = CommonMiscUtil.getParsedBETypeFromMetaType(context,type1);

				
				mapListContentDBTypes_FEType.put(Arrays.asList(type1Parsed), type1);
				
				mapListContentFEType_DBTypes.put(type1, Arrays.asList(type1Parsed));
				
				listSupportedContentDBTypes.add(type1Parsed);
				
				listSupportedContentFETypes.add(type1);
				
			}
		}

		/**
		 * Get enovia meta type from root DB type
		 * 
		 * @param context
		 * @param DBType
		 * @return the matching root FE type, or null
		 */
		@Override
		public String getFETypeFromRootDBType(Context context, String DBType) {
			String resultFEType = null;
			// Every entry is checked and the last match wins; HashMap order is not fixed, so
			// overlapping type lists may give different results between runs.
			for (Map.Entry<List<String>, String> entry : mapListRootDBTypes_FEType.entrySet()) {
				boolean bIsValid = false;
				List<String> licsBE = entry.getKey();
				for(int i=0;i<licsBE.size();i++) {
					if(CommonMiscUtil.isaKindOf(context, DBType, licsBE.get(i))) {
						bIsValid = true;
						break;
					}
				}
				if(bIsValid) {
					// Checklist references are also kinds of a wider root type, so they are forced
					// to CheckList whatever entry matched.
					if(CommonMiscUtil.isaKindOf(context, DBType, "DELWkiDataCollectChecklistReference")) {
						resultFEType = "dsprcs:CheckList";
					}else {
						resultFEType = entry.getValue();
					}
				}
			}
			// Stays null when no supported type matches.
			return resultFEType;
		}
		
		/**
		 * Get enovia meta type from content DB type
		 * 
		 * @param context
		 * @param DBType
		 * @return the matching content FE type, or null
		 */
		@Override
		public String getFETypeFromContentDBType(Context context, String DBType) {
			String resultFEType = null;
			for (Map.Entry<List<String>, String> entry : mapListContentDBTypes_FEType.entrySet()) {
				boolean bIsValid = false;
				List<String> licsBE = entry.getKey();
				for(int i=0;i<licsBE.size();i++) {
					if(CommonMiscUtil.isaKindOf(context, DBType, licsBE.get(i))) {
						bIsValid = true;
						break;
					}
				}
				if(bIsValid) {
					resultFEType = entry.getValue();
				}
			}
			return resultFEType;
		}

		/**
		 * Get All enovia DB Types support RootType
		 * 
		 * @return all supported root types
		 */
		@Override
		public List<String> getAllSuportedRootDBTypes() {
			// Returns the live shared list; callers that change it change the cache for everyone.
			return listSupportedRootDBTypes;
		}
		
		/**
		 * Get All enovia DB Types support Content Type
		 * 
		 * @return all supported content types
		 */
		@Override
		public List<String> getAllSuportedContentDBTypes() {
			return listSupportedContentDBTypes;
		}
		
		/**
		 * Get All supported root FE types
		 * 
		 * @return list of root FE types
		 */
		@Override
		public List<String> getAllSuportedRootFETypes() {
			return listSupportedRootFETypes;
		}
		
		/**
		 * Get All supported content FE types
		 * 
		 * @return list of content FE types
		 */
		@Override
		public List<String> getAllSuportedContentFETypes() {
			return listSupportedContentFETypes;
		}
		
		/**
		 * Get enovia DB types for a root FE type
		 * 
		 * @return list of enovia types
		 */
		@Override
		public List<String> getDBTypesFromRootFETypes(String FEType) {
			// Returns null for an FE type that was never registered.
			return mapListRootFEType_DBTypes.get(FEType);
		}
		
		/**
		 * Get enovia DB types for a content FE type
		 * 
		 * @return list of enovia types
		 */
		@Override
		public List<String> getDBTypesFromContentFETypes(String FEType) {
			return mapListContentFEType_DBTypes.get(FEType);
		}	
		
		/**
		 * Get All enovia DB extension Types 
		 * 
		 * @return list of enovia types
		 */
		@Override
		public List<String> getAllSuportedExtensionDBTypes() {
			return listSupportedExtensionDBTypes;
		}
		
		/**
		 * Get All enovia FE extension Types 
		 * 
		 * @return list of enovia types
		 */
		@Override
		public List<String> getAllSuportedExtensionFETypes() {
			return listSupportedExtensionFETypes;
		}
		
		/**
		 * Get enovia FE extension type
		 * 
		 * @return enovia type
		 */
		@Override
		public String getFETypeFromExtensionDBType(Context context, String WorklingType) {
			
			// Extension types are not mapped, so this always answers null.
			return null;
		}
		
		/**
		 * Get enovia DB extension type
		 * 
		 * @return list of enovia types
		 */
		@Override
		public List<String> getDBTypesFromExtensionFETypes(String FEType) {
			return mapListExtensionFEType_DBTypes.get(FEType);
		}
		
}
