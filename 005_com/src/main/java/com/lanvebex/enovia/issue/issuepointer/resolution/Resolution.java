/*
 * Base for resolution pointers. Subclasses supply their handlers and the connect and disconnect
 * steps. getResourceHandler copies the subclass's handler list into a new ArrayList, widening its
 * element type to IResourceHandler.
 */
package com.lanvebex.enovia.issue.issuepointer.resolution;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.issue.interfaces.IResolution;
import com.lanvebex.enovia.issue.issuepointer.IXResolution;
import com.lanvebex.enovia.issue.issuepointer.XResolutionKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

public abstract class Resolution  extends XResolutionKey implements IResolution , IXResolution{

	public List<IResourceHandler> getResourceHandler() {
		return new ArrayList<IResourceHandler>(this.getInternalResourceHandler());
	}

	public abstract List<ResourceHandler> getInternalResourceHandler();

	public abstract  void connectToIssue(Context ctx, BusinessObject issueBO)
			throws Exception ;

	public abstract void disconnectFromIssue(Context ctx) throws Exception ;   
}
