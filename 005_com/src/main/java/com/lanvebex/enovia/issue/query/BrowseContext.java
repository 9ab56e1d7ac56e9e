/*
 * Holds a single resource handler for a browse context; addResourceHandler replaces any earlier
 * one, and getResourceHandler returns null until one is set.
 */
package com.lanvebex.enovia.issue.query;

import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class BrowseContext implements IXBrowseContext {
    protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

	ResourceHandler _resourceHandler;

    @Override
	public ResourceHandler getResourceHandler() {
		return _resourceHandler;
	}

	public void addResourceHandler(ResourceHandler resourceHandler) {
		_resourceHandler = resourceHandler;
	}

}
