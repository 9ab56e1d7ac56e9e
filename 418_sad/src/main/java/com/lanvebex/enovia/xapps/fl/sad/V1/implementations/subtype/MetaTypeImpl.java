/*
 * Builds the map of creatable logical reference types to their package names, either for the whole
 * tree or for the types allowed under one given type. Derivatives of the logical reference root
 * are listed, read into MetaType objects and filtered. These lists and the type-to-MetaType map
 * live in the context cache and are rebuilt when any of them is empty or the fresh derivative list
 * differs. Per-type results are filled lazily into a separate cached map, and fetchSubTypes sets
 * instance fields, isInstance among them, that getOutput then reads.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.subtype;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.V1.subtype.openness.IdsflTypeCreation;
import com.lanvebex.enovia.xapps.flp.openness.OpennessUtil;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class MetaTypeImpl {

	private static final String RFLVPM_LOGICAL_REFERENCE = "RFLVPMLogicalReference";

	private static final String ALL_SUB_TYPES_CACHE = "ALL_SUB_TYPES_CACHE";
	private static final String FILTERED_SUB_TYPES_CACHE = "FILTERED_SUB_TYPES_CACHE";
	private static final String TYPE_METATYPE_CACHE = "TYPE_METATYPE_CACHE";
	private static final String TYPE_SUBTYPES_CACHE = "TYPE_SUBTYPES_CACHE";

	private List<String> all_sub_types = new java.util.ArrayList<String>();
	private List<String> filtered_sub_types = new java.util.ArrayList<String>();
	private Map<String, MetaType> static_derivative = new java.util.HashMap<String, MetaType>();
	private Map<String, List<String>> type_subtypes = new java.util.HashMap<String, List<String>>();
	/**
	 * Set by fetchSubTypes and read by getOutput to choose between the per-type list and the full
	 * filtered list.
	 */
	boolean isInstance;
	
	public ENOXJsonObjectBuilder fetchSubTypes(Context ctx, String type) throws ENOXException {
		ENOXContext xctx = ENOXContextManager.getContextManager().getXContext(ctx);
		IENOXCRS crs = ENOXCRSFactory.getXCRS();

		// Queried on every call; comparing it with the cached list is how schema changes are
		// detected.
		List<String> derivatives = ENOXERKernelTools.getDerivatives(ctx, RFLVPM_LOGICAL_REFERENCE, true, false);
		
		all_sub_types = (List<String>) crs.getCacheObject(xctx, ALL_SUB_TYPES_CACHE);
		filtered_sub_types = (List<String>) crs.getCacheObject(xctx, FILTERED_SUB_TYPES_CACHE);
		static_derivative = (Map<String, MetaType>) crs.getCacheObject(xctx, TYPE_METATYPE_CACHE);

		boolean isCacheEmpty = all_sub_types == null || all_sub_types.isEmpty();
		boolean isFilteredCacheEmpty = filtered_sub_types == null || filtered_sub_types.isEmpty();
		boolean isStaticDeriaticeEmpty = static_derivative == null || static_derivative.isEmpty();
		// List.equals is order sensitive, so the same types returned in another order also force a
		// rebuild.
		boolean isDifferentFetch = all_sub_types != null ? !all_sub_types.equals(derivatives) : false;

		if (isCacheEmpty || isFilteredCacheEmpty || isStaticDeriaticeEmpty || isDifferentFetch) {

			all_sub_types = new java.util.ArrayList<String>(derivatives);
			filtered_sub_types = new java.util.ArrayList<String>(derivatives.size());
			static_derivative = new java.util.HashMap<String, MetaType>(derivatives.size());

			// Runs after the three fresh collections are made, because it fills filtered_sub_types
			// and static_derivative in place before they are stored.
			loadRootMetaTypes(ctx);
			
			crs.setCacheObject(xctx, ALL_SUB_TYPES_CACHE, all_sub_types);
			crs.setCacheObject(xctx, FILTERED_SUB_TYPES_CACHE, filtered_sub_types);
			crs.setCacheObject(xctx, TYPE_METATYPE_CACHE, static_derivative);
		}

		isInstance = !ENOXMiscTools.isNullOrEmpty(type);

		if (isInstance) {

			type_subtypes = (Map<String, List<String>>) crs.getCacheObject(xctx, TYPE_SUBTYPES_CACHE);

			// Per-type results are reset when the derivative list changed, and each filtered root
			// type starts with an empty list.
			if (isDifferentFetch || type_subtypes == null || type_subtypes.isEmpty()) {

				type_subtypes = new java.util.HashMap<String, List<String>>();
				for (String rootType : filtered_sub_types) {
					type_subtypes.put(rootType, new java.util.ArrayList<>());
				}

				crs.setCacheObject(xctx, TYPE_SUBTYPES_CACHE, type_subtypes);
			}

			type = ENOXMiscTools.isNullOrEmpty(type) ? RFLVPM_LOGICAL_REFERENCE : type;

			List<String> instanceSuTypes = type_subtypes.get(type);
			instanceSuTypes = instanceSuTypes == null ? new java.util.ArrayList<>() : instanceSuTypes;

			// An empty list counts as not computed yet, so a type with no allowed subtypes is
			// evaluated again on each call.
			if (instanceSuTypes.isEmpty()) {				
				loadInstanceMetaTypes(ctx, type, instanceSuTypes);
				type_subtypes.put(type, instanceSuTypes);
			}

		}
		return getOutput(ctx, type);
	}

	/**
	 * Every derivative gets a MetaType in static_derivative, but only those that are authorized,
	 * visible, concrete and backed by a dictionary class join filtered_sub_types, in derivative
	 * order.
	 */
	private void loadRootMetaTypes(Context ctx) throws ENOXException {

		for (String type : all_sub_types) {
			MetaType mt = new MetaType(ctx, type);
			boolean check1 = !mt.isUnauthorized();
			boolean check2 = !mt.ishidden();
			boolean check3 = !mt.isAbstract();
			boolean check4 = mt.hasbDictionaryClass();
			boolean isValid = check1 && check2 && check3 && check4;
			if (isValid) {
				filtered_sub_types.add(type);
			}
			static_derivative.put(type, mt);
		}

	}

	private void loadInstanceMetaTypes(Context ctx, String type, List<String> instanceSuTypes) throws ENOXException {
		MetaType mt = static_derivative.get(type);
		
		List<String> filtered = new java.util.ArrayList<>(filtered_sub_types);
		List<String> atTypes = mt.getAggregatableSubTypes(ctx, static_derivative);
		
		// Keeps only filtered root types that are also aggregatable under this type; the order
		// follows filtered_sub_types.
		filtered.retainAll(atTypes);
		
		for (String agType : filtered) {
			// A candidate is kept only if this type is also one of its instantiation owners, so
			// both sides of the aggregation must allow it.
			if (mt.canTypeBeInstanciated(ctx, static_derivative, agType)) {
				instanceSuTypes.add(agType);
			}
		}
		
	}

	private ENOXJsonObjectBuilder getOutput(Context ctx, String type) throws ENOXException {

		ENOXJsonObjectBuilder output = new ENOXJsonObjectBuilder();
		Map<String, String> filteredMap = new java.util.HashMap<String, String>();
		List<String> listToProcess = null;
		
		if (isInstance) {
			listToProcess = type_subtypes.get(type);
		} else {
			listToProcess = filtered_sub_types;
		}
		
		for (String rootType : listToProcess) {
			// Listed types come from filtered_sub_types, and loadRootMetaTypes put each of those
			// in static_derivative.
			String packageName = static_derivative.get(rootType).getPackageName();
			filteredMap.put(rootType, packageName);
		}

		// An optional openness extension may replace the type-to-package map; if none is found the
		// map is used as built.
		IdsflTypeCreation types = OpennessUtil.getInstance(ctx, IdsflTypeCreation.class, true);
		if (types != null) {
			filteredMap = types.displayTypesInCreationPanel(ctx, type, filteredMap);
		}

		// A null or empty map leaves the builder with no content.
		if(filteredMap != null && !filteredMap.isEmpty() )
			output.add(filteredMap);
		
		return output;
	}

}
