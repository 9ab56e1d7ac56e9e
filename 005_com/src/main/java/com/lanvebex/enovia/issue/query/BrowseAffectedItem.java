/*
 * Holds one affected-item result of an issue browse: an ordered path of physical ids, a parallel
 * sequence of resource handlers, and two sets of three axis values that are stored and returned as
 * given. Setters and add methods fill the object, and the getters hand out new lists so callers
 * cannot change the stored ones. completeAffectedItemsWithIntermediateReferences rebuilds both
 * sequences, inserting after each middle element the reference that a map gives for it.
 */
package com.lanvebex.enovia.issue.query;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.issue.interfaces.IBrowseAffectedItem;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class BrowseAffectedItem implements IBrowseAffectedItem, IXBrowseAffectedItem {
    protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

	/**
	 * Order matters because the first and last two entries are never expanded by
	 * completeAffectedItemsWithIntermediateReferences.
	 */
	List<String> _physicalids = new ArrayList<>();
	List<ResourceHandler> _resourceHandler = new ArrayList<>();
	/**
	 * Each axis value is 0 until its setter is called.
	 */
	double _xAxis = 0;
	double _yAxis = 0;
	double _zAxis = 0;
	double _xAxisFAO = 0;
	double _yAxisFAO = 0;
	double _zAxisFAO = 0;
	
	public BrowseAffectedItem() {
	}
	
	public void addPhysicalId(String physicalId) {
		_physicalids.add(physicalId);
	}
	
	public void setXAxis(double xAxis) {
		_xAxis = xAxis;
	}
	
	public void setYAxis(double yAxis) {
		_yAxis = yAxis;
	}

	public void setZAxis(double zAxis) {
		_zAxis = zAxis;
	}
	
	public void setXAxisFAO(double xAxisFAO) {
		_xAxisFAO = xAxisFAO;
	}
	
	public void setYAxisFAO(double yAxisFAO) {
		_yAxisFAO = yAxisFAO;
	}

	public void setZAxisFAO(double zAxisFAO) {
		_zAxisFAO = zAxisFAO;
	}

	public void addResourceHandler(ResourceHandler resourceHandler) {
		_resourceHandler.add(resourceHandler);
	}

	public void addAllResourceHandler(Collection<ResourceHandler> listResourceHandler) {
		_resourceHandler.addAll(listResourceHandler);
	}

	@Override
	public List<String> getPhysicalIds() {
		return new ArrayList<>(_physicalids);
	}
	
	public double getXAxis() {
		return _xAxis;
	}
	
	public double getYAxis() {
		return _yAxis;
	}
	
	public double getZAxis() {
		return _zAxis;
	}
	
	public double getXAxisFAO() {
		return _xAxisFAO;
	}
	
	public double getYAxisFAO() {
		return _yAxisFAO;
	}
	
	public double getZAxisFAO() {
		return _zAxisFAO;
	}

	public List<IResourceHandler> getResourceHandler() {
		List<IResourceHandler> returnResourceHandler = new ArrayList<>(_resourceHandler);
		
		return returnResourceHandler;
	}

	/**
	 * Example: ids [A,B,C,D,E] with map {B→b2, C→c2}. A is kept, B and C are middle entries (index
	 * below size−2 = 3) and are each followed by their mapped value, and D and E are copied,
	 * giving [A,B,b2,C,c2,D,E]. With fewer than four entries nothing is inserted. The map must be
	 * non-null.
	 */
	public void completeAffectedItemsWithIntermediateReferences(Map<String, String> map) throws Exception {
		_log.trace("completeAffectedItemsWithIntermediateReferences start with: {}" , map);
		
    	List<String> listPhysicalIds = new ArrayList<>();
    	
    	for (int i=0 ; i<_physicalids.size(); i++) {
    		if (i==0) {
    			// first element, add as is
    			listPhysicalIds.add(_physicalids.get(i));
    		} else if (i < _physicalids.size()-2) {
    			// intermediate element, add
    			listPhysicalIds.add(_physicalids.get(i));
    			// A missing mapping simply inserts nothing after that element.
    			if (map.get(_physicalids.get(i)) != null) {
    				listPhysicalIds.add(map.get(_physicalids.get(i)));
    			}
    		} else {
    			// last two elements, add
    			listPhysicalIds.add(_physicalids.get(i));
    		}
    	}
		
    	_log.trace("newPhysicalids: {}", listPhysicalIds);
    	// Replaces the list; copies returned earlier by getPhysicalIds are not affected.
    	_physicalids = listPhysicalIds;

    	List<ResourceHandler> listResourcesHandler = new ArrayList<>();
    	
    	for (int i=0 ; i<_resourceHandler.size(); i++) {
    		if (i==0) {
    			// first element, add as is
    			listResourcesHandler.add(_resourceHandler.get(i));
    		} else if (i < _resourceHandler.size()-2) {
    			// intermediate element, add
    			listResourcesHandler.add(_resourceHandler.get(i));
    			// Handlers are looked up by their URI, and the inserted entry is a new
    			// BusinessObjectHandler built only from the mapped physical id.
    			if (map.get(_resourceHandler.get(i).getURI()) != null) {
    				listResourcesHandler.add(new BusinessObjectHandler.Builder().setPhysicalId(map.get(_resourceHandler.get(i).getURI())).build());
    			}
    		} else {
    			// last two elements, add
    			listResourcesHandler.add(_resourceHandler.get(i));
    		}
    	}
		
    	_log.trace("newResourceHandlers: {}", listResourcesHandler);
    	_resourceHandler = listResourcesHandler;
	}

}
