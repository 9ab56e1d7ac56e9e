/*
 * Represents a referential item kept as a typed link owned by the change action, holding a URI and
 * a service. Items come from the internal builder or from loadExistingReferentialItemFromDatabase,
 * which reads the link ids attached to the change action and then queries those links to rebuild
 * one item each. connectToCA creates the link and stores it on the item, and disconnectFromCA
 * deletes that stored link. An item therefore needs a link, from loading or from connecting,
 * before it can be disconnected.
 */
package com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem;

import com.lanvebex.enovia.changeaction.CAPointer.ChangeActionPointerType;
import com.lanvebex.enovia.changeaction.CAPointer.XReferentialItemKey;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changecommon.interfaces.IPathElementHandler;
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

public class ReferentialItemExternalLink extends ReferentialItem {
	
	protected final static XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	private ChangeAction _ca;
	/**
	 * The link in the database is null until it is loaded, set or connected, and disconnectFromCA
	 * clears it again.
	 */
	private Link _link;
	private ResourceHandler _resourceHandler;
	
	private ReferentialItemExternalLink(InternalBuilder b) {
		_ca = b._ca;
		_link = b._link;
		_resourceHandler = b._resourceHandler;
	}

	@Override
	public ResourceHandler getResourceHandler() {
		return _resourceHandler;
	}
	
	@Override
	public String getPointedObjectURI() {
		return _resourceHandler.getURI();
	}
	
	public ChangeActionPointerType getPointerType() {
		return ChangeActionPointerType.REFERENTIAL_ITEM;
	}
	
	public static class InternalBuilder  {

		private ChangeAction _ca;
		private Link _link;
		private ResourceHandler _resourceHandler;

		public InternalBuilder(ChangeAction ca) {
			_ca = ca;
		}
		
		/**
		 * Reads the link from the database by id, so this setter can throw.
		 */
		public InternalBuilder setLinkId(Context context,String linkId) throws Exception {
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
		public ReferentialItemExternalLink build() {
			return new ReferentialItemExternalLink(this);
		}
	}
	
	/**
	 * Runs two queries. The first reads the change action's ids of links of the referential link
	 * type through a links[...] select expression. The second fetches id, uri, type and service
	 * for all those ids at once. Each returned link becomes the item's link and also the global
	 * info of its handler. An item equal to an earlier one replaces it in the map.
	 */
	public static Map<XReferentialItemKey,ReferentialItemExternalLink> loadExistingReferentialItemFromDatabase(Context context, final ChangeAction changeAction) throws Exception{
		_log.trace("loadExistingReferentialItemFromDatabase start");

		Map<XReferentialItemKey,ReferentialItemExternalLink> referentialItemInDatabase = new HashMap<>();
		String caPid =changeAction.getChangeActionPhysicalId();

		String referentialLinked = "links[" + PLMJUnifiedChangeUtils.getLink_ChangeActionReferentialItem(context) + "].link.id";
		
		SingleObjectQuerySelectParams objectQuery = new SingleObjectQuerySelectParams();
		objectQuery.addPid(caPid);
		objectQuery.addSelectable(referentialLinked);
		SingleObjectQueryWithResults objectResults=objectQuery.query(context);
		BusinessObjectWithSelect caBoWithSelect = (BusinessObjectWithSelect) objectResults.getElementWithSelect(caPid);
		StringList referentialItemLinkIdList =  caBoWithSelect.getSelectDataList(referentialLinked);
		_log.trace("ReferentialItemLinkIds : {}",referentialItemLinkIdList);
		
		// No Referential Item in database.
		if (referentialItemLinkIdList==null || referentialItemLinkIdList.isEmpty()) {
			return referentialItemInDatabase;
		}
		
		SingleLinkQuerySelectParams queryParams = new SingleLinkQuerySelectParams();
		queryParams.addPid(referentialItemLinkIdList);
		queryParams.addSelectable(	getReferentialItemLinkSelectables());
		SingleLinkQueryWithResults qwr =  queryParams.query(context);
		
		// The cast through the raw List reinterprets the element type without a check, and each
		// element is taken to be a LinkWithSelect.
		List<LinkWithSelect> alllinks = (List<LinkWithSelect>) (List) qwr.getListElementWithSelect();
		for (LinkWithSelect lws:alllinks) {

			ReferentialItemExternalLink item = (new InternalBuilder(changeAction))
					.setLink(lws)
					.setResourceHandler( (new ExternalLinkHandler.Builder()).setGlobalInfo(lws).build() ) 
					.build();
			_log.trace("retrieving : {}",item);
			
			referentialItemInDatabase.put(item,item);
		}

		_log.trace("loadExistingReferentialItemFromDatabase end");
		return referentialItemInDatabase;
	}

	private static List<String> getReferentialItemLinkSelectables() {
		return Arrays.asList("id"
				, "uri"
				, "type"
				, "service");
	}

	/**
	 * Creates a link owned by the change action with the referential link type and the handler's
	 * URI and service. The result is kept so that disconnectFromCA can delete it.
	 */
	@Override
	public void connectToCA(Context context, final BusinessObject ca) throws Exception {
		_log.trace("ConnectToCO Referential Item start");

		LinkParams params = new LinkParams();
		params.setOwnerId(ca.getObjectId());
		params.setLinkType(PLMJUnifiedChangeUtils.getLink_ChangeActionReferentialItem(context));
		params.setURI(_resourceHandler.getURI());
		params.setService(_resourceHandler.getService());
		
		_link = params.build(context);

		_log.trace("created link : {}",_link);
		_log.trace("ConnectToCO Referential Item end");
	}

	/**
	 * Deletes the stored link and clears the field, so a second call without reconnecting finds
	 * _link null.
	 */
	@Override
	public void disconnectFromCA(Context context) throws Exception {
		_log.trace("disconnectFromCO Referential Item start : {}",_link);

		_link.deleteInDB(context);
		_link = null;
	}

	public void delete(Context context) throws Exception {
		_ca.removeReferentialItemPointerInternal(context, Arrays.asList(new ReferentialItem[]{this})).flushErrors();
	}

	@Override
	public String toString() {
		return "ReferentialItem3DSpace [_linkId=" + _link + ", _resourceHandler=" + _resourceHandler + "]";
	}

	/**
	 * Only the argument count is checked. The query results are not consulted, so any single
	 * handler passes.
	 */
	public static boolean checkIsValid(Context context, List<ResourceHandler> arguments , QueriesWithResults qwr) throws Exception  {
		if (arguments.size() != 1) {
			throw new Exception("Referential Item must contain exactly one argument");
		}
		
		return true;
	}

	@Deprecated
	public BusinessObject getBusinessObject() {
		return ((IPathElementHandler) (Object)_resourceHandler).getAsBusinessObjectHandler().getBusinessObject();
	}

	@Deprecated
	public String getObjectPid() {
		return ((IPathElementHandler) (Object)_resourceHandler).getAsBusinessObjectHandler().getPhysicalId();
	}
	
}
