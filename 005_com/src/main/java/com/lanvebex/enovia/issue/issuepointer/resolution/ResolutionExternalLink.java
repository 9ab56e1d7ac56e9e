/*
 * Represents one resolution item of an issue that points at an external resource by URI. The item
 * holds a single resource handler and is stored as a database link owned by the issue, not as a
 * relationship to another object. Instances come from the builder, either fresh from caller input
 * or rebuilt by loadExistingResolutionFromDatabase, which queries the issue for its resolution
 * link ids and then reads each link's id, URI, type and service. connectToIssue creates the link
 * and records its id, and disconnectFromIssue deletes the link by that id and clears it, so the id
 * is set after connecting or loading and null after disconnecting. The physical-id and URI getters
 * report the handler's URI in one-element lists.
 */
package com.lanvebex.enovia.issue.issuepointer.resolution;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.issuepointer.XResolutionKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.Link;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkParams;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQueryWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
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

public class ResolutionExternalLink extends Resolution{
	
	protected final static XLogger _log = XLoggerFactory.getXLogger("Issue");
	
	/**
	 * The issue this item belongs to; delete routes its removal through it.
	 */
	private Issue _issue;
	/**
	 * Id of the resolution link in the database; null for an item built without setLinkId until
	 * connectToIssue stores the created link's id, and null again after disconnectFromIssue.
	 */
	private String _linkId;
	/**
	 * Sole resource handler; it supplies the URI, type and service used for identity checks, link
	 * creation and the id getters.
	 */
	private ResourceHandler _resourceHandler;
	
	/**
	 * Collects issue, link id and handler before construction; unset fields stay null, and the
	 * constructor copies them without checks.
	 */
	public static class InternalBuilder
	{
		private Issue _issue;
		private String _linkId;
		private ResourceHandler _resourceHandler;
		
		public InternalBuilder(Issue issue) {
			_issue = issue;
		}
		
		public InternalBuilder setLinkId(String linkId) {
			_linkId = linkId;
			return this;
		}
		
		public InternalBuilder setResourceHandler(ResourceHandler resourceHandler) {
			_resourceHandler = resourceHandler;
			return this;
		}
		
		public ResolutionExternalLink build() {
			return new ResolutionExternalLink(this);
		}
		
	}
		
	public ResolutionExternalLink(InternalBuilder builder) {
		_issue = builder._issue;
		_linkId = builder._linkId;
		_resourceHandler = builder._resourceHandler;	
	}
	
	/**
	 * Validates input for a new external-link resolution: exactly one resource handler is
	 * accepted, and any other count, including an empty list, throws an exception carrying the
	 * localized notice.
	 */
	public static boolean checkIsValid(Context context,
										 List<ResourceHandler> resourceHandlerList,
										 QueriesWithResults queriesWithResult) throws Exception {
		if(resourceHandlerList.size()!=1) {
			throw new Exception(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource",
                    context.getLocale(), "IssueMdl.Notice.OnlyOneResourceSupported"));
		}
		return true;
	}	
	
	@Override
	public boolean checkIsSamePointer(List<String> uriList) {
		// Returns true when this pointer's URI is already in the list and false otherwise, so
		// callers get false for a pointer not yet present.
		if(uriList.contains(_resourceHandler.getURI())) {
			return true;
		}else {
			return false;
		}		
	}
	
	/**
	 * Returns the stored link id, which is null until the item is connected or loaded with one.
	 */
	public String getPathId() {
		return _linkId;
	}
	
	/**
	 * Wraps the handler's URI in a new one-element list, so a handler whose URI is u gives [u];
	 * getCompletedPhysicalId and getPointedObjectURI return the same value.
	 */
	@Override
	public List<String> getPhysicalId() {
		List<String> physicalIdList = new ArrayList<>();
		physicalIdList.add(_resourceHandler.getURI());
		return physicalIdList;
	}
	
	@Override
	public List<String> getLogicalId() {
		return null;
	}

	@Override
	public List<String> getMajorId() {
		return null;
	}

	/**
	 * Reports the handler's type as a one-element list, parallel to getPhysicalId.
	 */
	@Override
	public List<String> getType() {
		List<String> typeList = new ArrayList<>();
		typeList.add(_resourceHandler.getType());
		return typeList;	
	}

	@Override
	public List<IInputPointer.PointedElementKindOf> getKindOf() {
		return null;
	}
	
	@Override
    public List<String> getCompletedPhysicalId(Context context) throws Exception {
    	return new ArrayList<String>(Arrays.asList(_resourceHandler.getURI()));
    }
	
	/**
	 * Removes this item through the issue's removal path, passing it as a one-element list, and
	 * then calls flushErrors on the result instead of deleting the link directly.
	 */
	public void delete(Context context) throws Exception {
		_issue.removeResolutionPointerInternal(context, Arrays.asList(this)).flushErrors();
	}
	
	@Override
	public List<String> getPointedObjectURI(){
		return new ArrayList<String>(Arrays.asList(_resourceHandler.getURI()));	
	}

	/**
	 * Creates the resolution link owned by the issue object, using the link type from the
	 * dictionary and the handler's URI and service; the built link's id replaces _linkId, so a
	 * later disconnectFromIssue deletes this exact link.
	 */
	@Override
	public void connectToIssue(Context context, BusinessObject objIssue) throws Exception {
		_log.trace("connectToIssue Resolution start");
		//Link resource to issue
        LinkParams linkParams = new LinkParams();
        linkParams.setOwnerId(objIssue.getObjectId());
        linkParams.setLinkType(PLMJUnifiedChangeUtils.getLink_IssueResolution(context));
        linkParams.setURI(_resourceHandler.getURI());
        linkParams.setService(_resourceHandler.getService());
        _linkId = linkParams.build(context).getLinkId();
        _log.trace("created link : {}", _linkId);
        _log.trace("connectToIssue Resolution end");
    }
	
	@Override
	public void disconnectFromIssue(Context context) throws Exception {
		// Requires _linkId to name an existing link, as set by connectToIssue or by loading; the
		// link is fetched by that id and deleted in the database.
		_log.trace("disconnectFromIssue Resolution start : {}",_linkId);
		Link link = Link.retrieveInDB(context, _linkId);
        link.deleteInDB(context);
        _linkId = null; //Forget the id
	}
	
	/*
	 * Static methods
	 */
	public static Map<XResolutionKey, ResolutionExternalLink> loadExistingResolutionFromDatabase(Context context, Issue issue) throws Exception{
		// Rebuilds the issue's external-link resolutions in two queries: first the ids of the
		// issue's links of the resolution type, then the selected fields of those links. Each key
		// is the item itself, so an item whose key equals an earlier one replaces it; when the
		// issue has no such links, the second query is skipped and the map is empty.
		_log.trace("loadExistingAffectedItemsFromDatabase start");
		Map<XResolutionKey, ResolutionExternalLink> existingResolutionMap = new HashMap<>();
		String issuePhysicalId = issue.getPhysicalId();
		/*
		 * Retrieve all resolution links of the issue
		 */
		String resolutionLinkSelectable = "links[" + PLMJUnifiedChangeUtils.getLink_IssueResolution(context) + "].link.id";
		SingleObjectQuerySelectParams sqsp1 = new SingleObjectQuerySelectParams();
        sqsp1.addPid(issuePhysicalId);
        sqsp1.addSelectable(resolutionLinkSelectable);
        SingleObjectQueryWithResults queries = sqsp1.query(context);
        BusinessObjectWithSelect boWithSelect = queries.getElementWithSelect(issuePhysicalId);
        final StringList resolutionLinkIds = boWithSelect.getSelectDataList(resolutionLinkSelectable);
        _log.trace("resolutionLinkIds : {}",resolutionLinkIds);
        // Null or empty means the issue has no resolution links, so there are no ids to query.
        if(resolutionLinkIds!=null && !resolutionLinkIds.isEmpty()) {
			/*
			 * Query based on links
			 */
			SingleLinkQuerySelectParams slqsp = new SingleLinkQuerySelectParams();
			slqsp.addPid(resolutionLinkIds);
			slqsp.addSelectable(getResolutionLinkSelectables());
			SingleLinkQueryWithResults linkQWR = slqsp.query(context);
			List<LinkWithSelect> listLWS = linkQWR.getListElementWithSelect();
			for (LinkWithSelect linkWithSelect : listLWS) {
				
				// The row's id field becomes the link id, and the whole selection row is handed to
				// the external-link handler builder to fill its resource data.
				ResolutionExternalLink resolutionExternalLink = new ResolutionExternalLink.InternalBuilder(issue)
		                  .setLinkId(linkWithSelect.getSelectData("id"))
		                  .setResourceHandler(new ExternalLinkHandler.Builder().setGlobalInfo(linkWithSelect).build())
		                  .build();
		         _log.trace("retrieving : {}",resolutionExternalLink);
		         existingResolutionMap.put(resolutionExternalLink, resolutionExternalLink);
			}
	        _log.trace("loadExistingResolutionFromDatabase end");
        }
		return existingResolutionMap;
	}
	
	/**
	 * The id field is read back by name as the link id; the remaining fields are selected for the
	 * handler built from each row.
	 */
	private static List<String> getResolutionLinkSelectables(){
		List<String> retList = new ArrayList<>();
		retList.add("id");
		retList.add("uri");
		retList.add("type");
		retList.add("service");
		return retList;
	}

	@Override
	public List<ResourceHandler> getInternalResourceHandler() {
		List<ResourceHandler> retList = new ArrayList<>();
		retList.add(_resourceHandler);
		return retList;
	}
	
}
