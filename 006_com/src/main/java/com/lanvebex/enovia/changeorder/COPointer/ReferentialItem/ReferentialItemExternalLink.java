/*
 * Represents a change order's referential item as a link to an external resource identified by URI
 * and service, not a database object. loadExistingReferentialItemFromDatabase reads the change
 * order's link ids of the referential-item link type, then queries those links and wraps each one
 * with an ExternalLinkHandler. connectToCO builds a new link owned by the change order and keeps
 * it in _link; disconnectFromCO deletes that link and clears the field, so a second disconnect
 * without a new connect finds no link. checkIsValid only checks that exactly one argument is
 * given.
 */
package com.lanvebex.enovia.changeorder.COPointer.ReferentialItem;

import com.lanvebex.enovia.changeorder.COPointer.ChangeOrderPointerType;
import com.lanvebex.enovia.changeorder.COPointer.XReferentialItemKey;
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

public class ReferentialItemExternalLink extends ReferentialItem {
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");
	
	/**
	 * Owning change order; delete hands removal back to it.
	 */
	private ChangeOrder _co;
	
	/**
	 * The link that ties this item to the change order; set by load or connectToCO and cleared by
	 * disconnectFromCO.
	 */
	private Link _link;
	private ResourceHandler _resourceHandler;
	private ReferentialItemExternalLink(InternalBuilder builder) {
		this._co=builder._co;
		this._link=builder._link;
		this._resourceHandler=builder._resourceHandler;
	}
	@Override
	public ResourceHandler getResourceHandler() {
		return _resourceHandler;
	}
	public String getPointedObjectURI() {
		return _resourceHandler.getURI();
	}
	public ChangeOrderPointerType getPointerType() {
		return ChangeOrderPointerType.REFERENTIAL_ITEM;
	}
	/**
	 * Uses two queries, one on the change order for its link ids and one on those links, and
	 * returns a map keyed by each item itself; it is empty when the change order has no such link.
	 */
	public static Map<XReferentialItemKey,ReferentialItemExternalLink> loadExistingReferentialItemFromDatabase(Context context,ChangeOrder cr) throws Exception{
		_log.trace("loadExistingAffectedItemsFromDatabase start");
		
		final Map<XReferentialItemKey,ReferentialItemExternalLink> result = new HashMap<XReferentialItemKey,ReferentialItemExternalLink>();
		final String changeRequestPid = cr.getPhysicalId();
		// Builds a selectable of the form links[<link type>].link.id, giving the ids of all links
		// of that type owned by the change order.
		final StringBuilder queryLinkIdBuilder = new StringBuilder();
		queryLinkIdBuilder.append("links[");
		queryLinkIdBuilder.append(PLMJUnifiedChangeUtils.getLink_ChangeOrderReferentialItem(context));
		queryLinkIdBuilder.append("].");
		queryLinkIdBuilder.append("link.id");
		
		
		
		SingleObjectQuerySelectParams choParams = new SingleObjectQuerySelectParams();
		choParams.addPid(changeRequestPid);
		choParams.addSelectable(queryLinkIdBuilder.toString());
		SingleObjectQueryWithResults queryResult = choParams.query(context);
		
		BusinessObjectWithSelect changeRequestResult =  queryResult.getElementWithSelect(changeRequestPid);
		StringList linkListResult = changeRequestResult.getSelectDataList(queryLinkIdBuilder.toString());
		_log.trace("ReferentialItemLinkIds : {}",linkListResult);
		
		// With no link ids the second query is skipped and the empty map is returned.
		if (linkListResult==null || linkListResult.isEmpty()) {
			//No link attach to this CO.
			//return an empty result
			return result;
		}
		
		
    	SingleLinkQuerySelectParams linkParams = new SingleLinkQuerySelectParams();
    	// All link ids go into one query, which fetches id, uri, type and service for each link.
    	linkParams.addPid(linkListResult);
    	linkParams.addSelectable(getReferentialItemLinkSelectables());
    	SingleLinkQueryWithResults linkResults = linkParams.query(context);
    	List<LinkWithSelect> linkListWithSelect = linkResults.getListElementWithSelect();
    	
    	for (LinkWithSelect linkWithSelect : linkListWithSelect) {
    		ReferentialItemExternalLink referentialItemLink = new InternalBuilder(cr)
    		.setLink(linkWithSelect)
    		.setResourceHandler(new ExternalLinkHandler.Builder().setGlobalInfo(linkWithSelect).build())
    		.build();
    		_log.trace("retrieving : {}",referentialItemLink);
    		result.put(referentialItemLink,referentialItemLink);
    	}
    	_log.trace("loadExistingAffectedItemsFromDatabase end");
    	return result;
		
	}
	private static List<String> getReferentialItemLinkSelectables() {
		return Arrays.asList(
				"id",
				"uri",
				"type",
				"service"
				);
	}
	@Override
	public void connectToCO(Context context, BusinessObject changeO) throws Exception {
		_log.trace("ConnectToCO Referential Item start");
		LinkParams linkParams = new LinkParams();
		linkParams.setOwnerId(changeO.getObjectId());
		linkParams.setLinkType(PLMJUnifiedChangeUtils.getLink_ChangeOrderReferentialItem(context));
		linkParams.setURI(this._resourceHandler.getURI());
		linkParams.setService(this._resourceHandler.getService());
		this._link = linkParams.build(context);
		_log.trace("created link : {}",this._link);
	    
	    _log.trace("ConnectToCO Referential Item end");
	}
	@Override
	public void disconnectFromCO(Context context) throws MatrixException {
		_log.trace("disconnectFromCO Referential Item start : {}",_link);
		// Needs _link from a load or connectToCO; nulling it afterwards marks the item as no
		// longer connected.
		this._link.deleteInDB(context);
		this._link = null;
	}
	public void delete(Context context) throws Exception {
		// Removes this item through the change order as a one-element list, then flushErrors
		// surfaces any errors that removal collected.
		this._co.removeReferentialItemPointerInternal(context, Arrays.asList(this)).flushErrors();
	}
	/**
	 * This method checks if the list of arguments is a valid "Referential Item link"
	 * -The list must contain exactly one argument
	 * @param context {@link Context} of the user
	 * @param lstArguments List of arguments of the link
	 * @param preFetchedArguments the prefetched objects
	 * @return true if the link arguments are valid
	 * @throws Exception server side exception
	 */
	public static boolean checkIsValid(Context context, List<ResourceHandler> lstArguments, QueriesWithResults preFetchedArguments) throws Exception {
		// The prefetched results are not consulted, so an external target is never checked for
		// existence.
		if (lstArguments.size()!=1) {
			throw new Exception("Referential Item must contain exactly one argument");
		}
		return true;
	}
	public static class InternalBuilder {
		private ChangeOrder _co;
		private Link _link;
		private ResourceHandler _resourceHandler;
		public InternalBuilder(ChangeOrder _co) {
			super();
			this._co=_co;
		}
		/**
		 * Unlike setLink, this fetches the link from the database by id and can throw.
		 */
		public InternalBuilder setLinkId(Context context,String linkId) throws Exception {
			this._link=Link.retrieveInDB(context, linkId);
			return this;
		}
		public InternalBuilder setLink(Link link) {
			this._link=link;
			return this;
		}
		public InternalBuilder setResourceHandler(ResourceHandler resourceHandler) {
			this._resourceHandler=resourceHandler;
			return this;
		}
		public ReferentialItemExternalLink build() {
			return new ReferentialItemExternalLink(this);
		}
	}
	@Override
	public String toString() {
		return "ReferentialItem3DSpace [_linkId=" + _link + ", _resourceHandler="
				+ _resourceHandler + "]";
	}
	

}
