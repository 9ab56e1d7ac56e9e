/*
 * Holds one resource handler for a resolved-by entry; addResourceHandler replaces any earlier one,
 * and getResourceHandler returns null until one is set.
 */
package com.lanvebex.enovia.issue.query;

import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class BrowseResolvedBy implements IXBrowseResolvedBy {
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
