/*
 * Declares an abstract affected-item base that inherits key behaviour from XAffectedItemKey and
 * implements IXAffectedItem and IAffectedItem; subclasses supply its resource handlers and how it
 * links to and unlinks from an issue business object.
 */
package com.lanvebex.enovia.issue.issuepointer.affecteditem;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.issue.interfaces.IAffectedItem;
import com.lanvebex.enovia.issue.issuepointer.IXAffectedItem;
import com.lanvebex.enovia.issue.issuepointer.XAffectedItemKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * Base for affected items: an XAffectedItemKey that is also an IAffectedItem
 */
public abstract class AffectedItem extends XAffectedItemKey implements IXAffectedItem, IAffectedItem {

	public abstract List<IResourceHandler> getResourceHandler();
	
	/**
	 * Returns the concrete ResourceHandler type, whereas getResourceHandler exposes the
	 * IResourceHandler interface type.
	 */
	public abstract List<ResourceHandler> getInternalResourceHandler();
	
	public abstract void connectToIssue(Context ctx, BusinessObject boIssue) throws Exception;

	public abstract void disconnectFromIssue(Context ctx) throws Exception;
	

}
