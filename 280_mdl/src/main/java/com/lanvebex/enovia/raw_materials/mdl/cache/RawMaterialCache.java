/*
 * Caches raw material unit-of-measure data in CacheUtil under two keys. One entry is a flat list
 * of dimension type names, read from a single attribute's database values. The other is a map from
 * each dimension type to its units. Both methods read the cache first and query DAOUtil only when
 * the entry is missing or, for the map, when a dimension's unit list is empty, then store the
 * result back.
 */
package com.lanvebex.enovia.raw_materials.mdl.cache;

import com.lanvebex.enovia.raw_materials.mdl.constants.RawMaterialConstants;
import com.lanvebex.enovia.raw_materials.mdl.dao.DAOUtil;
import com.calnera.apps.domain.util.CacheUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import matrix.db.Context;

public class RawMaterialCache {

	@SuppressWarnings("unchecked")
	public static List<String> getCachedUOMTypes(Context context) throws Exception {
		List<String> uomTypes = null;
		uomTypes = (List<String>) CacheUtil.getCacheObject(context, RawMaterialConstants.RM_UOM_LIST_CACHE_KEY);
		if (uomTypes == null) {
			// The attribute values come back as one string. Stripping each "= " and splitting on
			// commas turns "x,= y,,z" into x, y, an empty part and z, and the filters drop the
			// empty part.
			String AttrName = DAOUtil.getUOMTypeDbValues(context, RawMaterialConstants.RM_UOM_TYPE_ATTRIBUTE);
			uomTypes = Arrays.asList(AttrName.replace(RawMaterialConstants.EQUAL_WITH_SPACE_DELIMETER,
					RawMaterialConstants.EMPTY_STRING)
					.split(RawMaterialConstants.COMMA_DELIMETER))
					.stream()
					.filter(Objects::nonNull)
					.filter(str -> !str.isEmpty())
					.collect(Collectors.toList());
			if (uomTypes != null) {
				CacheUtil.setCacheObject(context, RawMaterialConstants.RM_UOM_LIST_CACHE_KEY, uomTypes);
			}
		}
		return uomTypes;
	}

	@SuppressWarnings("unchecked")
	public static Map<String, List<String>> getCachedUOMList(Context context) throws Exception {
		Map<String, List<String>> uomMapList = null;
		uomMapList = (Map<String, List<String>>) CacheUtil.getCacheObject(context,
				RawMaterialConstants.UOM_LIST_CACHE_KEY);

		if (uomMapList != null && !uomMapList.isEmpty()) {
			for (String t : RawMaterialConstants.RM_DimensionTypes) {
				List<String> uomS = uomMapList.get(t);
				// Only empty lists are fetched again, so a cached map is patched per dimension
				// rather than rebuilt.
				if (uomS.isEmpty()) {
					uomMapList.put(t, DAOUtil.getUnitsForUOMTypes(context, t.toUpperCase()));
				}
			}
			CacheUtil.setCacheObject(context, RawMaterialConstants.UOM_LIST_CACHE_KEY, uomMapList);
		} else {
			uomMapList = new HashMap<>();
			for (String t : RawMaterialConstants.RM_DimensionTypes) {
				uomMapList.put(t, DAOUtil.getUnitsForUOMTypes(context, t.toUpperCase()));
			}
			CacheUtil.setCacheObject(context, RawMaterialConstants.UOM_LIST_CACHE_KEY, uomMapList);
		}
		return uomMapList;
	}
}
