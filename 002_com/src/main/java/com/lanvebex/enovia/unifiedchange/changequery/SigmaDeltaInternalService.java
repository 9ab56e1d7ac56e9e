/*
 * Provides two static lookups over a list of physical ids, both built on
 * SingleObjectQuerySelectParams. One keeps the ids whose type is a kind of Model Version,
 * Manufacturing Plan, Products or xRevisionElement. The other maps each id to its non-empty Filter
 * Compiled Form attribute. Each method adds the ids and its selectables, runs the query once, and
 * reads physicalid together with those selectables from every returned object.
 */
package com.lanvebex.enovia.unifiedchange.changequery;

import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class SigmaDeltaInternalService {
	
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");
	
	public static List<String> findCriteriaModelVersionOrManufPlanOrProduct(Context ctx, List<String> pids) throws Exception {
		_log.trace("findCriteriaModelVersionOrManufPlanOrProduct start : {}", pids);
		
		// Null or empty input returns an empty list without running a query.
		if (pids == null || pids.isEmpty()) {
			return new ArrayList<>();
		}
				
		SingleObjectQuerySelectParams param = new SingleObjectQuerySelectParams();
		
		String typeKindOfVersion = "type.kindof[Model Version]";
		String typeKindOfPlan = "type.kindof[Manufacturing Plan]";
		String typeKindOfProduct = "type.kindof[Products]";
		String typeKindOfXReivisionElement = "type.kindof[xRevisionElement]";
		
		param.addPid(pids);
		param.addSelectable(typeKindOfVersion);
		param.addSelectable(typeKindOfPlan);
		param.addSelectable(typeKindOfProduct);
		param.addSelectable(typeKindOfXReivisionElement);
		
		SingleObjectQueryWithResults objs = param.query(ctx);
		
		List<String> peopleList = new ArrayList<>();
		for (BusinessObjectWithSelect bows : objs.getListElementWithSelect()) {
			String physicalid = bows.getSelectData("physicalid");
			_log.trace("physicalId : {}", physicalid);
			String isModelVersion = bows.getSelectData(typeKindOfVersion);
			_log.trace("modelVersionType : {}", isModelVersion);
			String isManufPlan = bows.getSelectData(typeKindOfPlan);
			_log.trace("manufacturingPlanType : {}", isManufPlan);
			String isProduct = bows.getSelectData(typeKindOfProduct);
			_log.trace("productsType : {}", isProduct);
			String isXRevisionElement = bows.getSelectData(typeKindOfXReivisionElement);
			_log.trace("xRevisionType : {}", isXRevisionElement);
			
			// The kindof selectables come back as text and are compared with "TRUE". An object
			// that matches several of them is still added only once, in the order the query
			// returns objects.
			if ("TRUE".equals(isModelVersion) || "TRUE".equals(isManufPlan) || "TRUE".equals(isProduct) || "TRUE".equals(isXRevisionElement)) {
				peopleList.add(physicalid);
			}
		}
		
		return peopleList;
	}
	
	public static Map<String, String> getNonEmptyCriteriaBinary(Context ctx, List<String> pids) throws Exception {
		_log.trace("getCriteriaBinary start : {}", pids);
		// Here null or empty input returns null rather than an empty map, unlike the list method
		// above.
		if (pids == null || pids.isEmpty()) {
			return null;
		}
		
		SingleObjectQuerySelectParams param = new SingleObjectQuerySelectParams();
		
		String attrFilterCompiledForm = "attribute[Filter Compiled Form]";

		param.addPid(pids);
		param.addSelectable(attrFilterCompiledForm);
		
		SingleObjectQueryWithResults objs = param.query(ctx);
		
		Map<String, String> peopleMap = new HashMap<>();
		for (BusinessObjectWithSelect bows : objs.getListElementWithSelect()) {
			String physicalid = bows.getSelectData("physicalid");
			_log.trace("physicalId : {}", physicalid);
			String filterCompiledForm = bows.getSelectData(attrFilterCompiledForm);
			_log.trace("criteriaBinary : {}", filterCompiledForm);
			// Objects with a null or empty compiled form are left out, so the map may hold fewer
			// entries than the ids passed. If a physicalid repeats, its last value wins.
			if (filterCompiledForm != null && !filterCompiledForm.isEmpty()) {
				peopleMap.put(physicalid, filterCompiledForm);
			}
		}
		
		return peopleMap;
	}
}
