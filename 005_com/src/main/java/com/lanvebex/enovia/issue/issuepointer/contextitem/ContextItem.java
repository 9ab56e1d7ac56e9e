/*
 * Declares an issue context item: a pointer with a resource handler that can be connected to or
 * disconnected from an issue's business object, and that also acts as its own lookup key through
 * XContextItemKey.
 */
package com.lanvebex.enovia.issue.issuepointer.contextitem;

import com.lanvebex.enovia.issue.interfaces.IContextItem;
import com.lanvebex.enovia.issue.issuepointer.IXContextItem;
import com.lanvebex.enovia.issue.issuepointer.XContextItemKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import matrix.db.BusinessObject;
import matrix.db.Context;

public abstract class ContextItem extends XContextItemKey implements IXContextItem, IContextItem {

	@Override
	abstract public ResourceHandler getResourceHandler();

	abstract public void connectToIssue(Context context, BusinessObject issueObject) throws Exception;

	abstract public void disconnectFromIssue(Context context) throws Exception;
	
}
