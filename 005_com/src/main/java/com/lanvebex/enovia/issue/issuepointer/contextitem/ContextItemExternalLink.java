/*
 * Represents one context item of an issue as a single database link that carries a URI and a
 * service taken from its resource handler. Items come from InternalBuilder, either fresh or filled
 * from stored link rows. connectToIssue creates the link on the issue's business object and
 * records its id. disconnectFromIssue deletes the link by that id. So _linkId is set after a
 * connect or a load and is null after a disconnect. loadExistingContextItemsFromDatabase runs two
 * queries: one for the issue's context-item link ids, then one for each link's data.
 */
package com.lanvebex.enovia.issue.issuepointer.contextitem;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.issuepointer.IssuePointerType;
import com.lanvebex.enovia.issue.issuepointer.XContextItemKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.Link;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkParams;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ContextItemExternalLink extends ContextItem {
	protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

	private Issue _issue;
	/**
	 * Id of the stored link. It is null for an item built without one or after
	 * disconnectFromIssue.
	 */
	private String _linkId;
	private ResourceHandler  _resourceHandler;
	
	private ContextItemExternalLink(InternalBuilder builder){
		this._issue = builder._issue;		
		this._linkId = builder._linkId;
		this._resourceHandler = builder._resourceHandler;
	}
	
	/**
	 * build copies the three fields as they stand with no checks, so a fresh item may carry only
	 * an issue and a handler.
	 */
	public static class InternalBuilder{
		
		private Issue _issue;
		private String _linkId;	
		private ResourceHandler _resourceHandler;
		
		public InternalBuilder(Issue issue){
			this._issue = issue;
		}
		
		public InternalBuilder setLinkId(String pathId) {
			this._linkId = pathId;
			return this;
		}
		
		public InternalBuilder setResourceHandler(ResourceHandler resourceHandler){
			this._resourceHandler = resourceHandler;
			return this;
		}		
		
		public ContextItemExternalLink build(){
			return new ContextItemExternalLink(this);
		}
		
	}


	
	/**
	 * Exactly one handler is accepted. An empty list or two or more handlers throw the localized
	 * OnlyOneResourceSupported notice. The method returns true or throws, never false, and queries
	 * is not read.
	 */
	public static boolean checkIsValid(Context context, List<ResourceHandler> elementHandlers, QueriesWithResults queries) throws Exception   {
		//a link can not link many objects
		if(elementHandlers.size() != 1){		
			throw new Exception(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource", context.getLocale(), "IssueMdl.Notice.OnlyOneResourceSupported"));
		}
		return true;
	}

	public IssuePointerType getPointerType() {		
		return IssuePointerType.CONTEXT_ITEM;
	}

	/**
	 * Removal goes through the issue's bulk removal with a one-element list instead of calling
	 * disconnectFromIssue directly.
	 */
	public void delete(Context context) throws Exception {
		//call bulk delete;
		_issue.removeContextItemPointerInternal(context, Arrays.<ContextItem>asList(this)).flushErrors();
	}

	/**
	 * The URI of the handler serves as the physical id, so this returns the same value as
	 * getPointedObjectURI.
	 */
	public String getPhysicalId() {		
		return this._resourceHandler.getURI();
	}

	@Override
	public ResourceHandler getResourceHandler() {		
		return this._resourceHandler;
	}

	@Override
	public void connectToIssue(Context context, BusinessObject issueBO)
			throws Exception {
		
		_log.trace("connectToIssue Context Item start");
		
		// The link is owned by the issue object and typed as an issue context item. The URI and
		// service are copied from the handler. The id returned by build is kept so
		// disconnectFromIssue can find the link later.
		LinkParams param = new LinkParams();
		param.setOwnerId(issueBO.getObjectId());
		param.setLinkType(PLMJUnifiedChangeUtils.getLink_IssueContextItem(context));
		param.setURI(this._resourceHandler.getURI());
		param.setService(this._resourceHandler.getService());
		this._linkId = param.build(context).getLinkId();
		
		_log.trace("created link : {}",this._linkId);
		_log.trace("connectToIssue Context Item end");
		
	}
	

	@Override
	public void disconnectFromIssue(Context context) throws Exception {
		_log.trace("disconnectFromIssue Context Item start : {}", this._linkId);
		// The link is looked up by the stored id before deletion. The id is cleared only after
		// deleteInDB returns, so a failed delete leaves it set.
		Link.retrieveInDB(context, this._linkId).deleteInDB(context);
		this._linkId = null;
	}

	
	@SuppressWarnings("unchecked")
	public static Map<XContextItemKey, ContextItemExternalLink> loadExistingContextItemsFromDatabase(final Context context, final Issue issue) throws Exception {
		_log.trace("loadExistingContextItemsFromDatabase start");
		Map<XContextItemKey, ContextItemExternalLink> outputMap = new HashMap<XContextItemKey, ContextItemExternalLink>();
		
		final String issuePid = issue.getPhysicalId();
		// This select asks the issue for the id of each link of the context-item link type it
		// owns, as a list.
		final String selectLinkId = "links[" + PLMJUnifiedChangeUtils.getLink_IssueContextItem(context) + "].link.id";
		
		final SingleObjectQuerySelectParams globaleQueryParam = new SingleObjectQuerySelectParams();
		globaleQueryParam.addPid(new String[]{issuePid});
		globaleQueryParam.addSelectable(new String[]{selectLinkId});
		
		final StringList affectedItemLinkIds = ((BusinessObjectWithSelect) globaleQueryParam.query(context).getElementWithSelect(issuePid)).getSelectDataList(selectLinkId);
		_log.trace("contextItemLinkIds : {}", affectedItemLinkIds);
		// No links means no context items. An empty map is returned and the second query is
		// skipped.
		if(affectedItemLinkIds == null || affectedItemLinkIds.isEmpty()){
			return outputMap;
		}
		
		final SingleLinkQuerySelectParams itemLinkParameters = new SingleLinkQuerySelectParams();
		itemLinkParameters.addPid(affectedItemLinkIds);
		itemLinkParameters.addSelectable(getContextItemLinkSelectables());
		// The query result is untyped, so it is cast through List<?> to the LinkWithSelect rows
		// that the selectables produce.
		final List<LinkWithSelect> linkWithSelects = (List<LinkWithSelect>) (List<?>) itemLinkParameters.query(context).getListElementWithSelect();		

		for(LinkWithSelect linkWithSelect : linkWithSelects){
			
			// Each link row becomes one item. Its id select becomes _linkId, and the whole row
			// feeds ExternalLinkHandler.Builder through setGlobalInfo.
			final ContextItemExternalLink tempAffectedItemExternalLink = 
					new InternalBuilder(issue)
					.setLinkId(linkWithSelect.getSelectData("id"))
					.setResourceHandler(((ExternalLinkHandler.Builder) new ExternalLinkHandler.Builder().setGlobalInfo(linkWithSelect)).build())
					.build();

					_log.trace("retrieving : {}", tempAffectedItemExternalLink);

					// The item is both key and value. If two items compare equal as keys, the
					// later one replaces the earlier.
					outputMap.put(tempAffectedItemExternalLink, tempAffectedItemExternalLink);
		}	
		
		

		_log.trace("loadExistingContextItemsFromDatabase end");
		return outputMap;
	}
	

	/**
	 * @return
	 * definition of the necessary business object data that has to be retrieved in order to
	 * create the resourcehandler 
	 */
	private static List<String> getContextItemLinkSelectables(){
		// These four selects are fetched for each link row: "id" becomes the link id, and the row
		// as a whole is handed to the handler builder.
		return Arrays.asList("id", "uri", "type", "service");
	}

	@Override
	public String toString() {
		return "ContextItemExternalLink [_issue=" + _issue + ", _linkId="
				+ _linkId + ", _resourceHandler=" + _resourceHandler + "]";
	}


	public String getPointedObjectURI() {
		return this._resourceHandler.getURI();
	}

	/*
	 * Members of the deprecated relationship pointer interface: logical id, major id and kind-of
	 * are not available for external links and come back as null.
	 */
	public String getLogicalId() {
		return null;
	}

	public String getMajorId() {
		return null;
	}

	public String getType() {
		return _resourceHandler.getType();
	}

	public IInputPointer.PointedElementKindOf getKindOf() {
		return null;
	}

}
