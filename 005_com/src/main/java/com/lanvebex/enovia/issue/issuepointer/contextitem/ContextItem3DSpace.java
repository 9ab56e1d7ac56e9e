/*
 * Implements a context item that points to a 3DSpace object through the additional-context
 * relationship that runs from the issue. loadExistingContextItemsFromDatabase rebuilds items from
 * the relationships already stored, while connectToIssue and disconnectFromIssue change the
 * database and keep the issue's context-item cache in step. Instances are made only through
 * InternalBuilder, which holds the owning issue and the resource handler. The resource handler's
 * URI serves as the target object's physical id in every database call.
 */
package com.lanvebex.enovia.issue.issuepointer.contextitem;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.changecommon.interfaces.IPathElementHandler;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.issuepointer.IssuePointerType;
import com.lanvebex.enovia.issue.issuepointer.XContextItemKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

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

public class ContextItem3DSpace extends ContextItem {

	protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");
	private Issue _issue;
	private ResourceHandler _resourceHandler;
	
	/**
	 * Created on first use and then shared; every caller receives the same StringList instance.
	 */
	private static StringList contextItemSelectables;
	
	/**
	 * Synchronized so that two threads can't both see null and fill the list at the same time.
	 */
	public static synchronized StringList getContextItemSelectables(Context context) {
		if(contextItemSelectables==null) {
			contextItemSelectables = new StringList();
			contextItemSelectables.add("id");
			contextItemSelectables.add("physicalid");
			contextItemSelectables.add("logicalid");
			contextItemSelectables.add("majorid");
			contextItemSelectables.add("type");
		}
		return contextItemSelectables;
	}

	/**
	 * Collects the issue and handler before construction; a handler left unset stays null in the
	 * built item.
	 */
	public static class InternalBuilder{
		private Issue _issue;
		private ResourceHandler _resourceHandler;
		public InternalBuilder(Issue issue) {
			_issue = issue;
		}
		public InternalBuilder setResourceHandler(ResourceHandler resourceHandler) {
			_resourceHandler = resourceHandler;
			return this;
		}
		public ContextItem3DSpace build() {
			return new ContextItem3DSpace(this);
		}

	}

	private ContextItem3DSpace(InternalBuilder builder) {
		_issue = builder._issue;
		_resourceHandler = builder._resourceHandler;
	}

	/**
	 * Expands the issue one level along the additional-context relationship, from the issue
	 * outward, and wraps each target in a 3DSpace handler. Each item is stored as both key and
	 * value, so callers can look it up by an equal key.
	 */
	public static Map<XContextItemKey, ContextItem3DSpace> loadExistingContextItemsFromDatabase(Context context, Issue issue) throws Exception {
		_log.trace("loadExistingContextItemsFromDatabase[ContextItem3DSpace] start");
		Map<XContextItemKey, ContextItem3DSpace> map = new HashMap<>();
		StringList selects = getContextItemSelectables(context);
		StringList relSelects = new StringList();

		String relPattern = PLMJUnifiedChangeUtils.getRel_AdditionalContext(context);
		String objPattern = "*";

		ExpandParams expandParams = ExpandParams.getParams();
		expandParams.setRelPattern(relPattern);
		expandParams.setTypePattern(objPattern);
		expandParams.setBusSelects(selects);
		expandParams.setRelSelects(relSelects);
		expandParams.setGetTo(false);
		expandParams.setGetFrom(true);
		expandParams.setRecurse((short) 1);
		expandParams.setObjWhere("");
		expandParams.setRelWhere("");
		expandParams.setLimit((short) 0);
		expandParams.setCheckHidden(false);
		// Asks the expansion to return each connected object only once even if it is linked more
		// than once.
		expandParams.setPreventDuplicates(true); //avoid duplication
		expandParams.setPageSize((short) 1024);
		expandParams.setDerivedTypes(true);

		// The try-with-resources block closes the expansion iterator even when reading a target
		// throws.
		try (ExpansionIterator itr = issue.getBusinessObject().getExpansionIterator(context, expandParams)){
			while(itr!=null && itr.hasNext()) {

				RelationshipWithSelect rel = (RelationshipWithSelect) itr.next();
				BusinessObjectWithSelect target = rel.getTarget();
				String contextItemPhysicalId = target.getSelectData("physicalid");
				_log.trace("contextItemPhysicalId : {}",contextItemPhysicalId);
				String contextItemLogicalId = target.getSelectData("logicalid");
				_log.trace("contextItemLogicalId : {}",contextItemLogicalId);
				String contextItemMajorId= target.getSelectData("majorid");
				_log.trace("contextItemMajorId : {}",contextItemMajorId);
				String contextItemType = target.getSelectData("type");
				_log.trace("contextItemType : {}",contextItemType);
				// The handler keeps all three identifiers and the type, and marks the service as
				// "3DSpace".
				ResourceHandler resourceHandler = new BusinessObjectHandler.Builder()
						.setPhysicalId(contextItemPhysicalId)
						.setMajorId(contextItemMajorId)
						.setLogicalId(contextItemLogicalId)
						.setType(contextItemType)
						.setService("3DSpace")
						.build();
				ContextItem3DSpace xContextItem = new ContextItem3DSpace.InternalBuilder(issue)
						.setResourceHandler(resourceHandler)
						.build();
				map.put(xContextItem, xContextItem);
			}
		}
		_log.trace("loadExistingContextItemsFromDatabase[ContextItem3DSpace] start");
		return map;
	}

	public IssuePointerType getPointerType() {
		return IssuePointerType.CONTEXT_ITEM;
	}

	/**
	 * Passes a single-element list to the issue's internal removal and then calls flushErrors on
	 * the result.
	 */
	public void delete(Context context) throws Exception {
		_issue.removeContextItemPointerInternal(context, Arrays.asList(new ContextItem[]{this})).flushErrors();
	}

	public String getPhysicalId() {
		return _resourceHandler.getURI();
	}

	@Override
	public ResourceHandler getResourceHandler() {
		return _resourceHandler;
	}

	@Override
	public void connectToIssue(Context context, BusinessObject issueObject) throws Exception {
		_log.trace("connectToIssue [ContextItem3DSpace] start");
		// Basic issue data is loaded before the relationship type is resolved and the connection
		// is made.
		_issue.loadIssueBasics(context);
		String contextItemPhysicalid = _resourceHandler.getURI();
		_log.trace("contextItemPhysicalid {}",contextItemPhysicalid);
		RelationshipType relType = new RelationshipType(PLMJUnifiedChangeUtils.getRel_AdditionalContext(context));
		ConnectParameters connectParams = new ConnectParameters(); 
		connectParams.setRelType(relType);//relationship
		// setFrom(true) makes the issue the from-end, matching the outward direction used by
		// loadExistingContextItemsFromDatabase.
		connectParams.setFrom(true);
		connectParams.setTarget(contextItemPhysicalid);
		issueObject.connect(context, connectParams);
		_issue.addContextItemToCache(this);
		_log.trace("connectToIssue [ContextItem3DSpace] end");

	}


	/**
	 * Requires exactly one resource; zero or several are rejected with a localized notice. The
	 * single physical id must also appear in the prefetched query results, or an ECMErrorException
	 * is raised that names that id.
	 */
	public static boolean checkIsValid(Context context, List<ResourceHandler> resourceList, QueriesWithResults queries) throws Exception {
		_log.trace("checkIsValid [ContextItem3DSpace] start");
		if(resourceList.size()!=1) {
			throw new Exception(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource", context.getLocale(),"IssueMdl.Notice.MustContainOneResourceContextItem"));
		}

		String objectPhysicalId = resourceList.get(0).getURI();
		if(queries.getBusinessObjectWithSelect(objectPhysicalId)==null) {
			String errorForUser = ChangeCommonServices.getFormattedNoticeFromObjectId(context, objectPhysicalId, "emxIssueManagementStringResource","IssueMdl.Notice.ObjectNotFound");
			throw new ECMErrorException(objectPhysicalId, errorForUser);
		}
		_log.trace("checkIsValid [ContextItem3DSpace] end");
		return true;
	}

	@Override
	public void disconnectFromIssue(Context context) throws Exception {
		_log.trace("disconnectFromIssue [ContextItem3DSpace] start");
		BusinessObject issueObject = _issue.getBusinessObject();
		_log.trace("_objectPhysicalId {}",_issue.getPhysicalId());
		_issue.loadIssueBasics(context);
		RelationshipType relType = new RelationshipType(PLMJUnifiedChangeUtils.getRel_AdditionalContext(context));

		// The other end is identified by a BusinessObject built from the handler's URI, and the
		// cache entry is removed only after the disconnect call returns without throwing.
		issueObject.disconnect(context, relType, true, new BusinessObject(_resourceHandler.getURI()));
		_issue.removeContextItemFromCache(this);
		_log.trace("disconnectFromIssue [ContextItem3DSpace] end");

	}

	@Override
	public String toString() {
		return "ContextItem3DSpace [_issue=" + _issue + ", _resourceHandler=" + _resourceHandler + "]";
	}

	public String getPointedObjectURI() {
		return _resourceHandler.getURI();
	}

	/*
	 * Members of the deprecated relationship pointer interface: the pointed element is a 3DSpace object.
	 */
	public String getLogicalId() {
		// Gives null when the handler doesn't implement IPathElementHandler; getMajorId below
		// follows the same rule.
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
