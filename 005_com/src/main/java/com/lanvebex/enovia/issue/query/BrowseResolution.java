/*
 * Collects the resource handlers of an issue's resolution in insertion order, added one at a time
 * or in bulk. getResourceHandler returns a new list typed to the interface, so callers cannot
 * change the stored one.
 */
package com.lanvebex.enovia.issue.query;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class BrowseResolution implements IXBrowseResolution {
    protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

	List<ResourceHandler> _resourceHandler = new ArrayList<>();
	
	public BrowseResolution() {
	}

	public List<IResourceHandler> getResourceHandler() {
		List<IResourceHandler> returnResourceHandler =  new ArrayList<>(_resourceHandler);
		
		return returnResourceHandler;
	}

	public void addResourceHandler(ResourceHandler resourceHandler) {
		_resourceHandler.add(resourceHandler);
	}

	public void addAllResourceHandler(Collection<ResourceHandler> listResourceHandler) {
		// A null collection makes ArrayList.addAll throw NullPointerException.
		_resourceHandler.addAll(listResourceHandler);
	}

}
