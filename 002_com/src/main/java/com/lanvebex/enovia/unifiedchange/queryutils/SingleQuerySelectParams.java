/*
 * Collects the physical ids, selectables and type patterns for one query, then a subclass's
 * query(Context) runs it and returns results indexed by pid and m1id. Several parameter objects
 * can be merged first so that one query serves many callers. Ids and selectables are sets, so
 * repeats collapse to one entry. Type patterns are a list, so repeats and order are kept.
 * Subclasses read these protected fields directly when they build the database query.
 */
package com.lanvebex.enovia.unifiedchange.queryutils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import matrix.db.Context;
import matrix.db.ObjectWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/** a class to create a query based on pid and selectables, it is extended by specialized classes
 * call query to get the results
 */
public abstract class SingleQuerySelectParams<TemplateWithSelect extends ObjectWithSelect> {

	protected static final XLogger _log = XLoggerFactory.getXLogger("QueriesSelectCommon");		
	
	protected Set<String> physicalIds = new HashSet<>();
	protected Set<String> selectables = new HashSet<>();
	protected ArrayList<String> typePatterns = new ArrayList<>();
	/**
	 * Nested query parameters; merge() combines them, but query() in this class does not read
	 * them.
	 */
	protected QueriesSelectParams subQueryParams = new QueriesSelectParams();
	
	/**
	 * Unions pids, selectables and nested parameters into this object; the argument's type
	 * patterns are not copied.
	 */
	public void merge(SingleQuerySelectParams<TemplateWithSelect> querySelectToMerge) {
		this.physicalIds.addAll(querySelectToMerge.physicalIds);
		this.selectables.addAll(querySelectToMerge.selectables);
		this.subQueryParams.addAll(querySelectToMerge.subQueryParams);					
	}
	
	/**
	 * null pids are ignored
	 */
	public void addPid(String ... pid) {
		if (pid != null && pid.length != 0) {
			// Copied into an ArrayList because the list from Arrays.asList is fixed-size, and
			// removeIf would throw there once it found a null; e.g. addPid("a", null, "b") adds
			// only "a" and "b".
			List<String> listPid = new ArrayList<String>(Arrays.asList(pid));
			listPid.removeIf(Objects::isNull);
			this.physicalIds.addAll(listPid);
		}
	}
	
	public void addPid(Collection<String> pids) {
		
		if (pids == null || pids.isEmpty()) {
			return;
		}
		
		_log.trace("addPid to query start, pids : {}", pids);
		// Unlike the varargs form, null elements are not filtered out here.
		this.physicalIds.addAll(pids);
		_log.trace("elements to query end, pids:{}", this.physicalIds);		
	}	
	
	/** 
	 * @deprecated use instead addSelectable plural method
	 */
	@Deprecated
	public void setSelectables(StringList selectables) {
		_log.trace("setSelectables to query {}", selectables);
		// Replaces the whole set instead of adding to it, and copies into a new HashSet so later
		// additions do not touch the caller's list.
		this.selectables = new HashSet<>(selectables);
	}
	
	public void addSelectable(String ... selectable) {
		if (selectable != null && selectable.length != 0) {
			List<String> selectabletoAdd = Arrays.asList(selectable);
			_log.trace("addSelectable to query start, selectable:{}", selectabletoAdd);
			// Null elements in the array are added as they are.
			this.selectables.addAll(selectabletoAdd);
		}		
	}
	
	public void addSelectable(Collection<String> listSelectables) {
		_log.trace("addSelectable to query start, selectable:{}", listSelectables);		
		if (listSelectables == null || listSelectables.isEmpty()) {
			return;
		}		
		this.selectables.addAll(listSelectables);		
	}
	
	public void addTypePattern(String ... typePattern) {
		
		if (typePattern != null && typePattern.length != 0) {
			List<String> typePatternList = Arrays.asList(typePattern);
			_log.trace("addTypePattern to query start, typePatternList:{}", typePatternList);
			// Kept in insertion order; a subclass can join them with commas into a single pattern
			// string.
			this.typePatterns.addAll(typePatternList);
		}		
	}
	
	public void addTypePattern(Collection<String> listTypePattern) {
		_log.trace("addTypePattern to query start, selectable:{}", listTypePattern);		
		if (listTypePattern == null || listTypePattern.isEmpty()) {
			return;
		}		
		this.typePatterns.addAll(listTypePattern);				
	}	

	/**
	 * Each call runs a fresh database query using the fields as they stand at call time.
	 */
	public abstract SingleQueryWithResults<TemplateWithSelect> query(Context context) throws Exception;
}
