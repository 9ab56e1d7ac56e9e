package com.lanvebex.enovia.unifiedchange.queryutils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.ObjectWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/** abstract class to process the results of a query using templateWithSelect, ex relationshipWithSelect, pathWithSelect
 * for fast access to element to Select, values are indexed by pid and m1id
 * implement Iterable, iterating over the elements indexed by pid
 */
public abstract class SingleQueryWithResults<TemplateWithSelect extends ObjectWithSelect> implements Iterable<TemplateWithSelect>{

	protected static final XLogger _log = XLoggerFactory.getXLogger("QueriesSelectCommon");

	/**
	 * An element is in this map only if its "physicalid" is non-empty; size and iteration use this
	 * map.
	 */
	protected Map<String, TemplateWithSelect> elementWithSelectDictionaryPid = new HashMap<>();	
	/**
	 * An element is in this map only if its "id" is non-empty; getListElementWithSelect reads this
	 * map, so its count can differ from size().
	 */
	protected Map<String, TemplateWithSelect> elementWithSelectDictionaryM1id = new HashMap<>();	
	
	/**
	 * Constructor
	 * @param listElementWS list of relationships, path (etc...) with results, used internally to index them for quick search, 
	 */
	public SingleQueryWithResults(List<TemplateWithSelect> listElementWS) {
		
		_log.trace("query results indexing start");
		
		// On a duplicate pid or m1id the later element replaces the earlier one.
		for (TemplateWithSelect ewsForOneElementInList : listElementWS) {
			
			String m1id = ewsForOneElementInList.getSelectData("id");
			String pid = ewsForOneElementInList.getSelectData("physicalid");
			
			_log.trace("indexing element m1id {}, pid {}, url {}", m1id, pid);
			
			if (pid != null && !pid.isEmpty()) {
				this.elementWithSelectDictionaryPid.put(pid, ewsForOneElementInList);
			}

			if (m1id != null && !m1id.isEmpty()) {
				this.elementWithSelectDictionaryM1id.put(m1id, ewsForOneElementInList);
			}		
		}		
	}
	
	/** 
	 * fast search based on pid,
	 * if pid not found, search based on m1id
	 * @param peid pid or m1id
	 * @return true if pid or m1id exist
	 */ 
	public boolean containsElementWithSelect(String peid) {
		
		_log.trace("getElementWithSelect start, id : {}", peid);
		
		// The pid map is checked first, so if one string is a pid of one element and an m1id of
		// another, the pid match wins.
		if (this.elementWithSelectDictionaryPid.containsKey(peid)) {
			_log.trace("element pid found");
			return true;					
		} else if (this.elementWithSelectDictionaryM1id.containsKey(peid)) {
			_log.trace("element m1id found");
			return true;					
		}
		
		_log.trace("element pid, m1id or url not found");
		return false;		
		
	}
	
	/** 
	 * fast search based on pid,
	 * if pid not found, search based on m1id
	 * @param peid pid or m1id
	 * @return the Element With Select found, null if none found
	 */ 
	public TemplateWithSelect getElementWithSelect(String peid) {
		
		_log.trace("getElementWithSelect start, id : {}", peid);
		
		if (this.elementWithSelectDictionaryPid.containsKey(peid)) {
			_log.trace("element pid found");
			return this.elementWithSelectDictionaryPid.get(peid);					
		} else if (this.elementWithSelectDictionaryM1id.containsKey(peid)) {
			_log.trace("element m1id found");
			return this.elementWithSelectDictionaryM1id.get(peid);					
		}
		
		_log.trace("element pid, m1id or url not found");
		return null;		
		
	}
	
	/** 
	 * fast search based on pid,
	 * if pid not found, search based on m1id
	 * @param peid pid or m1id
	 * @return the select data found, empty string if none found
	 */ 
	public String getElementSelectData(String peid, String selectable) {
		
		_log.trace("getElementWithSelect start, id : {}", peid);
		
		if (this.elementWithSelectDictionaryPid.containsKey(peid)) {
			_log.trace("element pid found");
			// The empty string for a missing element is the same value a found element may return,
			// so callers cannot tell them apart.
			return this.elementWithSelectDictionaryPid.get(peid).getSelectData(selectable);					
		} else if (this.elementWithSelectDictionaryM1id.containsKey(peid)) {
			_log.trace("element m1id found");
			return this.elementWithSelectDictionaryM1id.get(peid).getSelectData(selectable);					
		}
		
		_log.trace("element pid, m1id or url not found");
		return "";		
		
	}
	
	/** 
	 * fast search based on pid,
	 * if pid not found, search based on m1id
	 * @param peid pid or m1id
	 * @return the select data list found, empty list if none found
	 */ 
	public StringList getElementSelectDataList(String peid, String selectable) {
		
		_log.trace("getElementSelectDataList start, id : {}", peid);
		
		if (this.elementWithSelectDictionaryPid.containsKey(peid)) {
			_log.trace("element pid found");
			return this.elementWithSelectDictionaryPid.get(peid).getSelectDataList(selectable);					
		} else if (this.elementWithSelectDictionaryM1id.containsKey(peid)) {
			_log.trace("element m1id found");
			return this.elementWithSelectDictionaryM1id.get(peid).getSelectDataList(selectable);					
		}
		
		_log.trace("element pid, m1id or url not found");
		return new StringList();		
		
	}
	

	/**
	 * @param selectable
	 * @return map of all pids and selectable value
	 */
	public Map<String, String> getSelectDataPerElementPid(String selectable) {
		// Collectors.toMap throws a NullPointerException if any element returns null for the
		// selectable.
		return this.elementWithSelectDictionaryPid.entrySet().stream().collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue().getSelectData(selectable)));

	}

	/**
	 * @param selectable
	 * @return map of all pids and selectable value list
	 */
	public Map<String, List<String>> getSelectDataListPerElementPid(String selectable) {
		return this.elementWithSelectDictionaryPid.entrySet().stream().collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue().getSelectDataList(selectable)));
	}

	/**
	 * @param selectable
	 * @return list of all selectable values
	 */
	public List<String> getFlattenedSelectData(String selectable) {
		
		// Only elements that have a pid contribute; values from all of them are joined in one
		// list, duplicates kept, in no set order.
		List<String>  result = this.elementWithSelectDictionaryPid.entrySet().stream()
		  .flatMap(e -> e.getValue().getSelectDataList(selectable).stream())
		  .collect(Collectors.toList());		
		
		return result;
	}	
	
	/**
	 * @return the list of pid in the query results
	 */
	public List<String> getListPid() {
		return new ArrayList<>(this.elementWithSelectDictionaryPid.keySet());
	}	

	/**
	 * @return the set of pid in the query results
	 */
	public Set<String> getSetPid() {
		return new HashSet<>(this.elementWithSelectDictionaryPid.keySet());
	}	

	/**
	 * @return the list containing all elements with select
	 */
	public List<TemplateWithSelect> getListElementWithSelect() {
		// Built from the m1id map, so elements without "id" are left out, even if they have a pid.
		return new ArrayList<>(this.elementWithSelectDictionaryM1id.values());	
	}
	
	/**
	 * @return the list containing the elements with select found for the given pids or m1ids
	 */
	public List<TemplateWithSelect> getSubListElementWithSelect(Collection<String> peid) {
		
		List<TemplateWithSelect> subListElementWithSelect = new ArrayList<TemplateWithSelect>();		
		
		if (peid == null) {
			return subListElementWithSelect;
		}
		
		// Ids not found are skipped, and an id given twice adds its element twice.
		for (String onePeid : peid) {
			if (this.elementWithSelectDictionaryPid.containsKey(onePeid)) {
				subListElementWithSelect.add(this.elementWithSelectDictionaryPid.get(onePeid));					
			} else if (this.elementWithSelectDictionaryM1id.containsKey(onePeid)) {
				subListElementWithSelect.add(this.elementWithSelectDictionaryM1id.get(onePeid));					
			}			
		}
		
		return subListElementWithSelect;		
	}
	

	
	/**
	 * adds the elements not yet present, existing keys are kept
	 */
	public void merge(SingleQueryWithResults<TemplateWithSelect> querySelectToMerge) {

		// we check all keys pid to merge
		for(Map.Entry<String, TemplateWithSelect> element : querySelectToMerge.elementWithSelectDictionaryPid.entrySet()){
			
			String elementKeyPid = element.getKey();
			TemplateWithSelect templateWithSelect = element.getValue();
			
			_log.trace("merge element key pid : {}", elementKeyPid);		
			if (!this.elementWithSelectDictionaryPid.containsKey(elementKeyPid)) {			
				this.elementWithSelectDictionaryPid.put(elementKeyPid, templateWithSelect);
			} 
		}

		// we check all keys m1id to merge
		for(Map.Entry<String, TemplateWithSelect> element : querySelectToMerge.elementWithSelectDictionaryM1id.entrySet()){
			
			String elementKeyM1id = element.getKey();
			TemplateWithSelect templateWithSelect = element.getValue();
			
			_log.trace("merge element key m1id : {}", elementKeyM1id);		
			if (!this.elementWithSelectDictionaryM1id.containsKey(elementKeyM1id)) {			
				this.elementWithSelectDictionaryM1id.put(elementKeyM1id, templateWithSelect);
			} 
		}				
	}	
	
	/**
	 * @return number of elements indexed by pid
	 */
	public int size() {
		// Counts only elements with a pid.
		return this.elementWithSelectDictionaryPid.size();
	}
	
	/**
	 * @return Iterator on the elements indexed by pid
	 */
	@Override
	public Iterator<TemplateWithSelect> iterator() {		
        return this.elementWithSelectDictionaryPid.values().iterator();		
	}
	
}
