/*
 * Models a reported-against pointer from a change order to an external resource, stored as a link
 * instead of a relationship. The loader reads the ids of the change order's reported-against links
 * through a links[...] selectable, queries those links, and rebuilds each Link by its id to create
 * a pointer with an ExternalLinkHandler. connectToCO builds a new link owned by the change order
 * from the handler's URI and service and keeps it in _link. disconnectFromCO deletes that link and
 * clears _link, so it needs an instance that came from the loader, was given a link, or has been
 * connected.
 */
package com.lanvebex.enovia.changeorder.COPointer.ReportedAgainst;

import com.lanvebex.enovia.changeorder.COPointer.ChangeOrderPointerType;
import com.lanvebex.enovia.changeorder.COPointer.XReportedAgainstKey;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.Link;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkParams;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQueryWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ReportedAgainstExternalLink extends ReportedAgainst {
	////////////////////////////////////////////////////////////////////////////////////
	//
	// Static definitions
	//
	////////////////////////////////////////////////////////////////////////////////////
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

	////////////////////////////////////////////////////////////////////////////////////
	//
	// internal builder
	//
	////////////////////////////////////////////////////////////////////////////////////
	public static class InternalBuilder {
		private ChangeOrder _co;
		private Link _link;
		private ResourceHandler _resourceHandler;
		
		public InternalBuilder(ChangeOrder cosObject) {
			this._co = cosObject;
		}
		/**
		 * Unlike setLink, this fetches the link from the database at once, so it needs a context
		 * and can throw.
		 */
		public InternalBuilder setLinkId(Context context, String linkId) throws Exception {
			_link = Link.retrieveInDB(context, linkId);
			return this;
		}
		public InternalBuilder setLink(Link link) {
			_link = link;
			return this;
		}
		public InternalBuilder setResourceHandler(ResourceHandler resourceHandler) {
			_resourceHandler = resourceHandler;
			return this;
		}
		public ReportedAgainstExternalLink build() {
			return new ReportedAgainstExternalLink(this);
		}
	}

	////////////////////////////////////////////////////////////////////////////////////
	//
	// Internal constructor
	//
	////////////////////////////////////////////////////////////////////////////////////
	private ReportedAgainstExternalLink(InternalBuilder builder) {
		_co = builder._co;
		_link = builder._link;
		_resourceHandler = builder._resourceHandler;
	}

	////////////////////////////////////////////////////////////////////////////////////
	//
	// Instance members
	//
	////////////////////////////////////////////////////////////////////////////////////
	private ChangeOrder  	    _co;
	/**
	 * The database link behind this pointer; it is null until it is loaded, set or created by
	 * connectToCO, and null again after disconnectFromCO.
	 */
	private Link  _link;
	private ResourceHandler  	_resourceHandler;
	
	@Override public ResourceHandler getResourceHandler() {
		return _resourceHandler;
	}
	public String getPointedObjectURI() {
		return _resourceHandler.getURI();
	}
	public ChangeOrderPointerType getPointerType() {
		return ChangeOrderPointerType.REPORTED_AGAINST;
	}

	////////////////////////////////////////////////////////////////////////////////////
	//
	// Database static access
	//
	////////////////////////////////////////////////////////////////////////////////////
	public static Map<XReportedAgainstKey, ReportedAgainstExternalLink> loadExistingReportedAgainstFromDatabase(Context context, ChangeOrder aCo) throws Exception {
		_log.trace("loadExistingAffectedItemsFromDatabase start");
		// Each pointer is stored as both key and value, so a later pointer whose key equals an
		// earlier one replaces it.
		Map<XReportedAgainstKey, ReportedAgainstExternalLink> listOfReportedAgainst = new HashMap<XReportedAgainstKey, ReportedAgainstExternalLink>();
		String coPid = aCo.getPhysicalId();
		// The selectable has the form links[<reported-against link type>].link.id and yields the
		// id of each link of that type on the change order.
		String linkName = "links[" + PLMJUnifiedChangeUtils.getLink_ChangeOrderReportedAgainst(context) + "].link.id";
		
		SingleObjectQuerySelectParams singleObjectQuerySelectParams = new SingleObjectQuerySelectParams();
		singleObjectQuerySelectParams.addPid(coPid);
		singleObjectQuerySelectParams.addSelectable(linkName);
		SingleObjectQueryWithResults queryResult = singleObjectQuerySelectParams.query(context);
		BusinessObjectWithSelect boCO = (BusinessObjectWithSelect) queryResult.getElementWithSelect(coPid);
		// This is a list because the change order can own several reported-against links.
		StringList reportedAgainstLinkIds = boCO.getSelectDataList(linkName);
        _log.trace("reportedAgainstLinkIds : {}",reportedAgainstLinkIds);

        // With no link ids, an empty map is returned and the second query is skipped.
        if((reportedAgainstLinkIds == null) || (reportedAgainstLinkIds.isEmpty()))
        	return listOfReportedAgainst;
        SingleLinkQuerySelectParams singleLinkQuerySelectParams = new SingleLinkQuerySelectParams();
        singleLinkQuerySelectParams.addPid(reportedAgainstLinkIds);
        singleLinkQuerySelectParams.addSelectable(getReportedAgainstLinkSelectables());
        SingleLinkQueryWithResults queryResult1 = singleLinkQuerySelectParams.query(context);
        // The result list is raw-cast to LinkWithSelect, since the query holds only link elements.
        for(LinkWithSelect linkWithSelect : (List<LinkWithSelect>) (List) queryResult1.getListElementWithSelect()) {
        	// Only the "id" select is read here: the Link is fetched again by that id, and the
        	// handler is built from the Link itself.
        	Link link = Link.retrieveInDB(context, linkWithSelect.getSelectData("id"));
	        ReportedAgainstExternalLink ra = new InternalBuilder(aCo).setLink(link).setResourceHandler(new ExternalLinkHandler.Builder().setGlobalInfo(link).build()).build();
	        _log.trace("retrieving : {}",ra);
	        listOfReportedAgainst.put(ra, ra);
        }
        _log.trace("loadExistingAffectedItemsFromDatabase end");
        return listOfReportedAgainst;
	}
	
	/**
	 * Link attributes requested in the second query of the loader.
	 */
	private static List<String> getReportedAgainstLinkSelectables() {
		return Arrays.asList("id", "uri", "type", "service");
	}

	////////////////////////////////////////////////////////////////////////////////////
	//
	// Database instance access
	//
	// All methods are instance, and operate on the link indicated by the _link
	//
	////////////////////////////////////////////////////////////////////////////////////
	@Override public void connectToCO(Context context, BusinessObject coObj) throws Exception {
		_log.trace("ConnectToCR Reported Against start");
		LinkParams linkParam = new LinkParams();
		// The link is owned by the change order's object id, which the loader finds again through
		// the links[...] selectable on that object.
		linkParam.setOwnerId(coObj.getObjectId());
		linkParam.setLinkType(PLMJUnifiedChangeUtils.getLink_ChangeOrderReportedAgainst(context));
		linkParam.setURI(_resourceHandler.getURI());
		linkParam.setService(_resourceHandler.getService());
		// The resulting Link is kept so that disconnectFromCO can delete it later.
		_link = linkParam.build(context);
		_log.trace("created link : {}",_link);
		_log.trace("ConnectToCR Reported Against end");		
	}

	@Override public void disconnectFromCO(Context context) throws MatrixException {
		_log.trace("disconnectFromCR Reported Against start : {}",_link);
		_link.deleteInDB(context);
		// Clearing _link after deletion means this instance no longer refers to the removed link.
		_link = null;
	}
	
	public void delete(Context context) throws Exception {
		// Removal is passed to the change order as a one-element list, and any errors it collects
		// are raised through flushErrors.
		_co.removeReportedAgainstPointerInternal(context, Arrays.asList(new ReportedAgainst[]{this})).flushErrors();
	}
	/**
	 * Only the count is checked: exactly one resource or an exception. The query results are not
	 * consulted, so an external target is not checked for existence.
	 */
	public static boolean checkIsValid(Context context, List<ResourceHandler> resourceList, QueriesWithResults queryResults) throws Exception
	{
		if(resourceList.size() != 1)
			throw new Exception("Reported Against must contain exactly one argument");
		return true;
	}
	@Override public String toString() {
		// The label names the link under _linkId, although the field holds the Link object.
		return "ReportedAgainst3DSpace [_linkId=" + _link + ", _resourceHandler=" + _resourceHandler + "]";
	}
}
