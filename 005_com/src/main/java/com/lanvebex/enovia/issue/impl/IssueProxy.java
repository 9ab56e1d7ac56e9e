/*
 * Wraps a created business-object proxy and exposes its name. The name is read from the proxy's
 * basic values under the key "name" and cast to String; the context argument is unused.
 */
package com.lanvebex.enovia.issue.impl;

import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.enovia.issue.interfaces.IIssueProxy;
import com.lanvebex.enovia.issue.modeler.IXIssueProxy;

import matrix.db.Context;

public class IssueProxy implements IIssueProxy, IXIssueProxy {
	ENONewBOProxy _issueProxy = null;
	
	public IssueProxy(ENONewBOProxy iproxy){
		_issueProxy = iproxy;
	}
	
	public String getProxyName(Context iContext) throws Exception {
		
		return (String)_issueProxy.getProxy().getBasicValues().get("name");
	}
}
