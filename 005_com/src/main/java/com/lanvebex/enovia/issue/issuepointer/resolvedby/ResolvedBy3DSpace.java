/*
 * Represents one resolved-by item of an issue: a 3DSpace business object, such as a change, task
 * or project space, joined to the issue by a Resolved To relationship from the issue. checkIsValid
 * screens a candidate object before it is attached. connectToIssue and disconnectFromIssue create
 * and remove the relationship and keep the issue's resolved-by cache in step.
 * loadExistingResolvedByFromDatabase rebuilds items from relationships already in the database and
 * adds them to that cache. The held handler's URI is used as the object id throughout, and the
 * remaining getters read its type and, where available, logical and major ids.
 */
package com.lanvebex.enovia.issue.issuepointer.resolvedby;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.changecommon.interfaces.IPathElementHandler;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.issuepointer.XResolvedByKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ResolvedBy3DSpace extends ResolvedBy {

	protected final static XLogger _log = XLoggerFactory.getXLogger("Issue");

	/**
	 * Issue whose business object, cache and basics the connect, disconnect and delete methods
	 * use.
	 */
	private Issue _issue;
	/**
	 * Handler for the pointed object; its URI is the target object id for connect and disconnect
	 * and the value returned as physical id.
	 */
	private ResourceHandler _resourceHandler;
	
	/**
	 * Shared by all instances and filled once by getResolvedBySelectables.
	 */
	private static StringList resolvedBySelectables;

	/**
	 * Collects the issue and handler; the constructor is private, so other classes can create
	 * instances only through this builder.
	 */
	public static class InternalBuilder
	{
		private Issue _issue;
		private ResourceHandler _resourceHandler;
		
		public InternalBuilder(Issue issue) {
			_issue = issue;
		}
				
		public InternalBuilder setResourceHandler(ResourceHandler resourceHandler) {
			_resourceHandler = resourceHandler;
			return this;
		}
		
		public ResolvedBy3DSpace build() {
			return new ResolvedBy3DSpace(this);
		}		
	}
	
	private ResolvedBy3DSpace(InternalBuilder builder) {
		_issue = builder._issue;
		_resourceHandler = builder._resourceHandler;	
	}
	
	
	/**
	 * Builds the list of object fields read during expansion on the first call and returns the
	 * same list afterwards; it is synchronized so concurrent first calls do not both build it. The
	 * names must match the getSelectData keys used in loadExistingResolvedByFromDatabase.
	 */
	public static synchronized StringList getResolvedBySelectables(Context context){
		if(resolvedBySelectables==null) {
			resolvedBySelectables = new StringList();
			resolvedBySelectables.add("id");
			resolvedBySelectables.add("physicalid");
			resolvedBySelectables.add("logicalid");
			resolvedBySelectables.add("majorid");
			resolvedBySelectables.add("type");
		}
		return resolvedBySelectables;
	}
	
	
	/**
	 * Accepts a single candidate object and throws an exception with a localized notice at the
	 * first rule that fails. The list must hold exactly one handler, and the object must appear in
	 * the supplied query results. Its type must be a kind of one of five accepted types, and a
	 * change must be neither in its policy's cancelled state nor governed by the issue template
	 * policy.
	 */
	public static boolean checkIsValid(Context context, List<ResourceHandler> resourceHandlerList,
			QueriesWithResults qwr) throws Exception{
		_log.trace("checkIsValid [ResolvedBy3DSpace] start");
		//Check that only one input
		if(resourceHandlerList.size()!=1) {
			throw new Exception(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
                    context.getLocale(), "IssueMdl.Notice.MustContainOneResourceResolvedBy"));
		}
		// The handler's URI is used as the object id for both the results lookup and the database
		// select.
		String changeId = resourceHandlerList.get(0).getURI();
		/* 
		 * Input object no longer visible: a simple notice is sent in order to describe the situation
		 */
		if(qwr.getBusinessObjectWithSelect(changeId)==null) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, changeId,
					"emxIssueManagementStringResource", "IssueMdl.Notice.ObjectNotFound"));
		}
		/*
		 * Select kind-of flags for each supported type
		 */
		String kindOfChange = "type.kindof[" + PLMJUnifiedChangeUtils.getType_Change(context) +"]";
		// Investigation Request is named directly, while the other four type names come from the
		// dictionary; each kindof selectable reads TRUE when the object's type is that type or
		// derived from it.
		String kindOfInvestigation = "type.kindof[Investigation Request]"; 
		String kindOfTask = "type.kindof[" + PLMJUnifiedChangeUtils.getType_Task(context) +"]";
		String kindOfProjectSpace = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ProjectSpace(context) + "]";
		String kindOfSRCComponentRequest = "type.kindof[" + PLMJUnifiedChangeUtils.getType_SRCComponentRequest(context) + "]";
		StringList selectables = new StringList();
		selectables.add(kindOfChange);
		selectables.add(kindOfInvestigation);
		selectables.add(kindOfTask);
		selectables.add(kindOfProjectSpace);
		selectables.add(kindOfSRCComponentRequest);
		selectables.add("policy");
		selectables.add("current");
		BusinessObject boChange = new BusinessObject(changeId);
		// One select call fetches all five flags together with the policy name and current state.
		BusinessObjectWithSelect boWithSelect = boChange.select(context, selectables, false);
		String strKindOfChange = boWithSelect.getSelectData(kindOfChange);
		_log.trace("kindOfChange : {}",strKindOfChange);
		String strKindOfInvestigation = boWithSelect.getSelectData(kindOfInvestigation);
		_log.trace("kindOfInvestigation : {}",strKindOfInvestigation);
		String strKindOfTask = boWithSelect.getSelectData(kindOfTask);
		_log.trace("kindOfTask : {}",strKindOfTask);
		String strKindOfProjectSpace = boWithSelect.getSelectData(kindOfProjectSpace);
		_log.trace("kindOfProjectSpace : {}",strKindOfProjectSpace);
		String strKindOfSRCComponentRequest = boWithSelect.getSelectData(kindOfSRCComponentRequest);
		_log.trace("kindOfSRCComponentRequest : {}",strKindOfSRCComponentRequest);
		String strPolicy = boWithSelect.getSelectData("policy");
		_log.trace("policy : {}",strPolicy);
		String strCurrent = boWithSelect.getSelectData("current");
		_log.trace("current : {}",strCurrent);				
		// The comparison ignores case, and a missing value counts as false.
		boolean isChange = strKindOfChange!=null && strKindOfChange.equalsIgnoreCase("TRUE");
		boolean isInvestigation = strKindOfInvestigation!=null && strKindOfInvestigation.equalsIgnoreCase("TRUE");
		boolean isTask = strKindOfTask!=null && strKindOfTask.equalsIgnoreCase("TRUE");
		boolean isProjectSpace = strKindOfProjectSpace!=null && strKindOfProjectSpace.equalsIgnoreCase("TRUE");
		boolean isSrcComponentRequest = strKindOfSRCComponentRequest!=null && strKindOfSRCComponentRequest.equalsIgnoreCase("TRUE");
		//check that it is a change object
		if(!isChange && !isInvestigation && !isTask && !isProjectSpace && !isSrcComponentRequest) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, boChange.getObjectId(),
					 "emxIssueManagementStringResource", "IssueMdl.Notice.InputObjectNotCompliantForResolvedBy"));
		}
		//check that it is not an issue template
		String strIssueTemplatePolicy = PropertyUtil.getSchemaProperty(context,"policy_IssueTemplate");
		_log.trace("strIssueTemplatePolicy : {}",strIssueTemplatePolicy);
		// The cancelled-state and template checks apply only to change kinds; for example, an
		// object that is only a task passes once its kind is accepted.
		if(isChange) {
			//Check that it is not a cancel change 
			String policyCancelledState = PropertyUtil.getSchemaProperty(context, "policy",strPolicy,"state_Cancelled");
			_log.trace("policyCancelledState : {}",policyCancelledState);
			if(policyCancelledState!=null && policyCancelledState.equals(strCurrent)) {
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, boChange.getObjectId(),
						 "emxIssueManagementStringResource", "IssueMdl.Notice.CannotConnectIssueWithCancelChange"));
			}
			if(strPolicy.equals(strIssueTemplatePolicy)) {
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, boChange.getObjectId(),
						 "emxIssueManagementStringResource", "IssueMdl.Notice.CannotConnectIssueTemplate"));
			}
		}
		//Everything is fine
		_log.trace("checkIsValid [ResolvedBy3DSpace] end");
		return true;
	}
	
	
	/**
	 * Expands the issue one level along Resolved To to the objects on the far side and adds a
	 * resolved-by item for each one to the issue's cache. Each item is built with the 3DSpace
	 * service and the physical, logical and major ids and type read from the target.
	 */
	public static Map<XResolvedByKey, ResolvedBy3DSpace> loadExistingResolvedByFromDatabase(Context context, Issue issue) throws Exception{
		Map<XResolvedByKey, ResolvedBy3DSpace> existingResolvedByMap = new HashMap<>();
		StringList selectables = getResolvedBySelectables(context);
		String relResolvedTo = PLMJUnifiedChangeUtils.getRel_ResolvedTo(context);
		/*
		 * Expand issue to retrieve all change
		 */
		boolean wasTransactionActive = false;
		// When no transaction is active, one is started here and committed in the finally block;
		// an already active transaction is left for the caller to end.
		if(context.isTransactionActive()) {
			wasTransactionActive = true;
		}
		if(!wasTransactionActive) {
			_log.trace("Transaction is not active, this is not something we want to support as it may be an issue");
			context.start(false);
		}
		// Follows only Resolved To relationships with the issue on the from side, accepts any
		// target type including derived types, goes one level deep, uses no where clauses,
		// suppresses duplicates, pages 1024 results at a time and selects no relationship fields.
		ExpandParams expandParameter = ExpandParams.getParams();
		expandParameter.setRelPattern(relResolvedTo);
		expandParameter.setTypePattern("*");
		expandParameter.setBusSelects(selectables);
		expandParameter.setRelSelects(new StringList());
		expandParameter.setGetTo(false);
		expandParameter.setGetFrom(true);
		expandParameter.setRecurse((short)1);
		expandParameter.setObjWhere("");
		expandParameter.setRelWhere("");
		expandParameter.setLimit((short)0);
		expandParameter.setCheckHidden(false);
        expandParameter.setPreventDuplicates(true);
        expandParameter.setPageSize((short)1024);
        expandParameter.setDerivedTypes(true);
        // try-with-resources closes the iterator before the finally block commits a transaction
        // started here.
        try(ExpansionIterator expandItr = issue.getBusinessObject().getExpansionIterator(context, expandParameter)) {
        	while (expandItr != null && expandItr.hasNext()) {
        		
        		RelationshipWithSelect nextExpandRel = expandItr.next();
        		BusinessObjectWithSelect nextExpandBus = nextExpandRel.getTarget();
        		
        		/*
        		 * Extract Data
        		 */
        		String contextItemPhysicalId = nextExpandBus.getSelectData("physicalid");
        		_log.trace("contextItemPhysicalId : {}",contextItemPhysicalId);
        		String contextItemLogicalId = nextExpandBus.getSelectData("logicalid");
        		_log.trace("contextItemLogicalId : {}",contextItemLogicalId);
        		String contextItemMajorId = nextExpandBus.getSelectData("majorid");
        		_log.trace("contextItemMajorId : {}",contextItemMajorId);
        		String contextItemType = nextExpandBus.getSelectData("type");
        		_log.trace("contextItemType : {}",contextItemType);
        		
        		// The target's selected fields become a business-object handler, and the item goes
        		// straight into the issue's cache.
        		ResolvedBy3DSpace resolvedBy3DSpace = (ResolvedBy3DSpace) new ResolvedBy3DSpace.InternalBuilder(issue)
	                    .setResourceHandler(new BusinessObjectHandler.Builder()
	                    		                                    .setPhysicalId(contextItemPhysicalId)
	                    		                                    .setMajorId(contextItemMajorId)
	                    		                                    .setLogicalId(contextItemLogicalId)
	                    		                                    .setType(contextItemType)
	                    		                                    .setService("3DSpace")
	                    		                                    .build())
	                    .build();
        		issue.addResolvedByToCache(resolvedBy3DSpace);
        		
        	}
        } finally {
        	if(!wasTransactionActive) {
        		context.commit();
        	}
        }
		return existingResolvedByMap;
	}
	
	/*
	 * Methods from interfaces
	 */
	@Override
	public String getPhysicalId() {
		// The handler's URI serves as the physical id, just as connect and disconnect use it as
		// the object id.
		return _resourceHandler.getURI();
	}
	
	/**
	 * Removes this item through the issue's removal path with a one-element list, then calls
	 * flushErrors on the returned result.
	 */
	public void delete(Context context) throws Exception{
		_issue.removeResolvedByPointerInternal(context, Arrays.asList(this)).flushErrors();
	}
	
	@Override
	public String getPointedObjectURI() {
		return _resourceHandler.getURI();
	}
	

	@Override
	public ResourceHandler getResourceHandler() {
		return _resourceHandler;
	}
	
	/**
	 * Loads issue basics first, then connects the issue to the object named by the handler's URI
	 * with a Resolved To relationship from the issue side; the cache gains this item only after
	 * the connect call returns.
	 */
	@Override
	public void connectToIssue(Context context, BusinessObject issueBo) throws Exception {
		_log.trace("connectToIssue [ResolvedBy3DSpace] start");
    	//load issue basics for issue physicalId
		_issue.loadIssueBasics(context);
		String resolvedByPhysicalid = _resourceHandler.getURI();
		_log.trace("resolvedByPhysicalid {}",resolvedByPhysicalid);
    	//connect to resolved by
		RelationshipType relResolvedTo = new RelationshipType(PLMJUnifiedChangeUtils.getRel_ResolvedTo(context)); 
        ConnectParameters connectParams = new ConnectParameters();
        connectParams.setRelType(relResolvedTo);
        connectParams.setFrom(true);
        connectParams.setTarget(resolvedByPhysicalid);
        issueBo.connect(context, connectParams);
        /*
        * Update cache
        */
        _issue.addResolvedByToCache(this);
	     _log.trace("connectToIssue [ResolvedBy3DSpace] end");
	}
	
	/**
	 * Disconnects the Resolved To relationship running from the issue to the handler's object, the
	 * direction connectToIssue creates, and then drops this item from the issue's cache.
	 */
	@Override
	public void disconnectFromIssue(Context context) throws Exception {
		_log.trace("disconnectFromIssue [ResolvedBy3DSpace] start");
		BusinessObject issueBo = _issue.getBusinessObject();
    	_log.trace("_objectPhysicalId {}",_issue.getPhysicalId());
    	//load issue basics for issue physicalId
		_issue.loadIssueBasics(context);
		RelationshipType relResolvedTo = new RelationshipType(PLMJUnifiedChangeUtils.getRel_ResolvedTo(context));
        issueBo.disconnect(context, relResolvedTo, true, new BusinessObject(_resourceHandler.getURI()));
        /*
         * Update cache
         */
        _issue.removeResolvedByFromCache(this);
        _log.trace("disconnectFromIssue [ResolvedBy3DSpace] end");
	}

	/*
	 * Members of the deprecated relationship pointer interface: the pointed element is a 3DSpace object.
	 */
	public String getLogicalId() {
		// Only handlers that implement IPathElementHandler carry logical and major ids; for any
		// other handler, these getters return null.
		return (_resourceHandler instanceof IPathElementHandler) ? ((IPathElementHandler)_resourceHandler).getLogicalId() : null;
	}

	public String getMajorId() {
		return (_resourceHandler instanceof IPathElementHandler) ? ((IPathElementHandler)_resourceHandler).getMajorId() : null;
	}

	public String getType() {
		return _resourceHandler.getType();
	}

	public IInputPointer.PointedElementKindOf getKindOf() {
		return IInputPointer.PointedElementKindOf.OBJECT;
	}

}
