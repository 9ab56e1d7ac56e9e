/*
 * Abstract base for resolved-by pointers of an issue: each is an XResolvedByKey, so it can serve
 * as a map key, and subclasses must expose their resource handler and create and remove their own
 * connection to an issue.
 */
package com.lanvebex.enovia.issue.issuepointer.resolvedby;

import com.lanvebex.enovia.issue.interfaces.IResolvedBy;
import com.lanvebex.enovia.issue.issuepointer.IXResolvedBy;
import com.lanvebex.enovia.issue.issuepointer.XResolvedByKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import matrix.db.BusinessObject;
import matrix.db.Context;

public abstract class ResolvedBy extends XResolvedByKey implements IXResolvedBy, IResolvedBy {

	/*
	 * abstract methods to be implemented
	 */
	
	/*
	 * IXResolvedBy methods
	 */
	@Override
	public abstract ResourceHandler getResourceHandler();
	
	/*
	 * Public methods 
	 */
	public abstract void connectToIssue(Context context, BusinessObject issueBo) throws Exception; 
	
	public abstract void disconnectFromIssue(Context context) throws Exception;
	
}
