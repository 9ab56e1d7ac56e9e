/*
 * Implements two issue service interfaces by delegating to the issue implementation classes. It
 * loads issues and builds query, facet, clone and create parameter objects. It also creates issues
 * and issue templates, picks a closure kind by name, and builds a creation proxy for a UI. The
 * class keeps no state besides the shared logger. Both query methods need the concrete
 * IssueQueryParameters type, and every create method ends in Issue.createIssue.
 */
package com.lanvebex.enovia.issue.servicesimpl;

import com.lanvebex.createcontent.ENONewDictionaryServices;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewContext;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.impl.IssueCloneParameters;
import com.lanvebex.enovia.issue.impl.IssueClosureCancellationKind;
import com.lanvebex.enovia.issue.impl.IssueClosureKind;
import com.lanvebex.enovia.issue.impl.IssueClosureResolutionKind;
import com.lanvebex.enovia.issue.impl.IssueCreateParameters;
import com.lanvebex.enovia.issue.impl.IssueProxy;
import com.lanvebex.enovia.issue.interfaces.IIssueCreateParameters;
import com.lanvebex.enovia.issue.interfaces.IIssueQueryParameters;
import com.lanvebex.enovia.issue.interfaces.IIssueServices;
import com.lanvebex.enovia.issue.modeler.IXIssueCreateParameters;
import com.lanvebex.enovia.issue.newservices.ENONewIssueApplicationAdapter;
import com.lanvebex.enovia.issue.query.IXIssueQueryParameters;
import com.lanvebex.enovia.issue.query.IssueFacet;
import com.lanvebex.enovia.issue.query.IssueQuery;
import com.lanvebex.enovia.issue.query.IssueQueryParameters;
import com.lanvebex.enovia.issue.service.IXIssueServices;

import java.util.HashMap;
import java.util.List;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * This class implements the interfaces related to Issue services, each function
 * is making appropriate call to Issue API's
 * 
 *
 */
public class IssueServices implements IIssueServices, IXIssueServices {

	//Logger 4j
	protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

	/**
	 * Wraps the given business object in a new Issue on each call.
	 */
	@Override
	public Issue retrieveIssueFromDatabase(Context ctx, BusinessObject busObj) throws Exception {
		_log.trace("retrieveIssueFromDatabase start"); 
		return new Issue(ctx,busObj);
	}

	/**
	 * 
	 *  Instantiation issue query parameters
	 * 
	 *
	 * @return issue query parameters
	 *
	 * @see IIssueQueryParameters
	 */
	@Override
	public IssueQueryParameters createIssueQueryParameters() {
		_log.trace("createIssueQueryParameters start");
		return new IssueQueryParameters();
	}

	@Override
	public IssueQuery createIssueQuery(Context context, IXIssueQueryParameters parameters) throws Exception {
		_log.trace("createIssueQuery start");
		// The parameters must be an IssueQueryParameters instance, such as one from
		// createIssueQueryParameters. Any other implementation fails the cast with a
		// ClassCastException.
		return createIssueQueryInternal(context,(IssueQueryParameters)parameters);
	}	
	/**
	 * Both createIssueQuery overloads call this, so they build the query the same way.
	 */
	public IssueQuery createIssueQueryInternal(Context context, IssueQueryParameters parameters) throws Exception {
		return new IssueQuery(context, parameters);
	}


	@Override
	public IssueFacet createIssueFacet(String refineId, List<String> object, String type, String field) {
		_log.trace("createIssueFacet start");
		// Uses the four-argument IssueFacet constructor, so refineId is returned by getSixw, both
		// counts are 0 and the concatenated value is null.
		return new IssueFacet(refineId, object, type, field);
	}

	@Override
	public IssueProxy getIssueCreationProxy(Context context, String type) throws Exception {
		_log.trace("getIssueCreationProxy start type:{}",type);
		try {
			ENONewIssueApplicationAdapter internalAdapter = new ENONewIssueApplicationAdapter();
			// Only the type name is set. The other type fields are null and the map is empty.
			ENONewType internalType = new ENONewType(type,null,null,null,null,new HashMap<>());
			ENONewOptions options = new ENONewOptions();
			// The context and dictionary services are attached to the adapter before the proxy is
			// requested. The ENONewContext carries only the matrix context, with a null first
			// argument.
			internalAdapter.setENONewContext(new ENONewContext(null,context));		
			internalAdapter.setENONewDictionaryServices(new ENONewDictionaryServices());
			ENONewBOProxy p= internalAdapter.createProxyForUIinitialization(internalType,options);
			return new IssueProxy(p);
		} catch (ENONewAppException e) {
			// The adapter's error messages are joined with commas into a plain Exception, so the
			// messages "a" and "b" become "a,b".
			throw new Exception(String.join(",", e.getErrorMessage()));
		}
	}

	/**
	 * Function used to create an Issue
	 * @param context the eMatrix <code>Context</code> object
	 * @param type The Issue type
	 * @param name The Issue name, can be empty string if set by sequence
	 * @param description The Issue description, can be empty string
	 * @param attributes Attributes parameter for the Issue
	 * @return created Issue
	 * @throws Exception 
	 */
	@Override
	public Issue createIssue(Context context,String type, String name, String description, AttributeList attributes) throws Exception {
		// No policy is set here. createIssueTemplate builds the same parameters but adds the Issue
		// Template policy.
		IXIssueCreateParameters params = new IssueCreateParameters();
		params.setType(type);
		params.setName(name);
		params.setDescription(description);
		params.setAttributes(attributes);
		return Issue.createIssue(context,params);
	}

	@Override
	public Issue createIssue(Context context,IXIssueCreateParameters createParameters) throws Exception {
		return Issue.createIssue(context,createParameters);
	}

	@Override
	public IssueClosureKind createIssueClosureKind(Context iContext, String iClosureKindName ) throws Exception {
		// Matching is exact and case-sensitive. Only "Issue Resolved" and "Issue Cancelled" are
		// accepted, and null, "issue resolved" or any other name throws.
		if(iClosureKindName!= null && "Issue Resolved".equals(iClosureKindName)) {
			return new IssueClosureResolutionKind(iContext, iClosureKindName);
		}else if(iClosureKindName!= null && "Issue Cancelled".equals(iClosureKindName)) {
			return new IssueClosureCancellationKind(iContext, iClosureKindName);
		}else {
			throw new Exception("Invalid interface name");
		}
	}

	@Override
	public Issue createIssueTemplate(Context context,String type, String name, String description, AttributeList attributes) throws Exception {
		IXIssueCreateParameters params = new IssueCreateParameters();
		params.setType(type);
		// The Issue Template policy is the only difference from the four-argument createIssue.
		params.setPolicy("Issue Template");
		params.setName(name);
		params.setDescription(description);
		params.setAttributes(attributes);
		return Issue.createIssue(context,params);
	}
	@Override
	public IssueCloneParameters createIssueCloneParameters() {
		_log.trace("createIssueCloneParameters start");
		return new IssueCloneParameters();
	}


	@Override
	public IssueCreateParameters createIssueCreateParameters() {
		_log.trace("createIssueCreateParameters start");
		return new IssueCreateParameters();
	}

	@Override
	public IssueQuery createIssueQuery(Context context, IIssueQueryParameters parameters) throws Exception {
		// The same cast rule as the other overload applies, so the interface object must be an
		// IssueQueryParameters.
		return createIssueQueryInternal(context,(IssueQueryParameters)parameters);
	}


	@Override
	public Issue createIssue(Context ctx, IIssueCreateParameters createParameters) throws Exception {
		// Passes the caller's parameters straight to Issue.createIssue without adding any
		// defaults.
		return Issue.createIssue(ctx, createParameters);
	}




}
