/*
 * Represents a context item that points at an external resource through a link owned by the change
 * action object, carrying the resource's URI and service. loadExistingContextItemsFromDatabase
 * rebuilds items from stored links with two queries. ContextItemBuilder creates new items with no
 * link; connectToCA then creates the link, and disconnectFromCA deletes it. The constructor takes
 * an InternalBuilder.
 */
package com.lanvebex.enovia.changeaction.CAPointer.ContextItem;

import com.lanvebex.enovia.changeaction.CAPointer.ChangeActionPointerType;
import com.lanvebex.enovia.changeaction.CAPointer.XContextItemKey;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.Link;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkParams;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQueryWithResults;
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

public class ContextItemExternalLink extends ContextItem {
	
	/**
	 * Trace output is written under the ChangeAction logger name.
	 */
	protected final static XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	private ChangeAction _ca;

	/**
	 * Link record in the database. It is null for a new item until connectToCA builds it, and null
	 * again after disconnectFromCA.
	 */
	private Link _link;	
	// ------- post load object -----
	private ResourceHandler _resourceHandler;	


	public ContextItemExternalLink( InternalBuilder ictx ) {
		_ca = ictx._ca;
		_link = ictx._link;
		_resourceHandler = ictx._resourceHandler;
	}

	public String getLinkId() {
		// Needs a link, so it throws NullPointerException on an item that was never connected or
		// has been disconnected.
		return _link.getLinkId();
	}
	
	@Override
	public ResourceHandler getResourceHandler() {
		return _resourceHandler;
	}

	public String getPointedObjectURI() {
		return _resourceHandler.getURI();
	}

	public ChangeActionPointerType getPointerType() {
		return ChangeActionPointerType.CONTEXT_ITEM;
	}
	
	
	//------------------------------------------
	//	load
	//------------------------------------------

	public static Map<XContextItemKey, ContextItemExternalLink> loadExistingContextItemsFromDatabase( Context context, ChangeAction changeAction  ) throws Exception {
		
		// Reads the change action's context links in two steps: first the ids of the change
		// action's links of the context link type, then the id, uri, type and service of each
		// link. A missing or empty id list returns the empty map without running the second query.
		_log.trace("loadExistingContextItemsFromDatabase start");
		
		Map<XContextItemKey, ContextItemExternalLink> contextItemMap = new HashMap<>();

		String changeActionPhysicalId = changeAction.getChangeActionPhysicalId();

		String CA_CONTEXT_ITEM_TOOL_LINK = PLMJUnifiedChangeUtils.getLink_ChangeActionContext( context );
		// For a link type named L this yields links[L].link.id, one id per link of that type.
		String CA_CONTEXT_ITEM_LINK_ID = "links[" + CA_CONTEXT_ITEM_TOOL_LINK + "].link.id";

		//Short query do not optimize just deliver ids
		SingleObjectQuerySelectParams qparams = new SingleObjectQuerySelectParams();
		qparams.addPid( changeActionPhysicalId );
		qparams.addSelectable( CA_CONTEXT_ITEM_LINK_ID );
		SingleObjectQueryWithResults queryResults = qparams.query( context );

		BusinessObjectWithSelect busCR = queryResults.getElementWithSelect( changeActionPhysicalId );
		StringList contextItemLinkIds = busCR.getSelectDataList( CA_CONTEXT_ITEM_LINK_ID );
		_log.trace("contextItemLinkIds : {}", contextItemLinkIds );

		if ( contextItemLinkIds == null || contextItemLinkIds.isEmpty() ) {
			return contextItemMap;
		}

		SingleLinkQuerySelectParams linkQueryParams = new SingleLinkQuerySelectParams();
		linkQueryParams.addPid( contextItemLinkIds );
		linkQueryParams.addSelectable( getContextItemLinkSelectables() );
		SingleLinkQueryWithResults linkQueryResults = linkQueryParams.query( context );

		for ( LinkWithSelect contextItemLink : linkQueryResults.getListElementWithSelect() ) {
			
			// Each LinkWithSelect result serves both as the item's link and as the source of its
			// resource handler's data. The item is stored as its own key, so an equal key replaces
			// the earlier entry.
			ContextItemExternalLink newItem = new ContextItemExternalLink.InternalBuilder( changeAction )
					.setLink( contextItemLink )
					.setResourceHandler( new ExternalLinkHandler.Builder().setGlobalInfo( contextItemLink ).build() )
					.build();
			_log.trace("retrieving : {}", newItem );
			contextItemMap.put( newItem, newItem );

		}

		_log.trace("loadExistingContextItemsFromDatabase end");
		return contextItemMap;
	}

	private static List<String> getContextItemLinkSelectables() {
		return Arrays.asList( new String[] { "id", "uri", "type", "service" } );
	}
	
	
	//------------------------------------------------
	//	update
	//------------------------------------------------

	@Override
	public void connectToCA( Context context, BusinessObject busCR ) throws Exception {

		// Builds a link of the change action context type, owned by busCR and carrying the
		// handler's URI and service, and keeps the created link for later deletion.
		_log.trace("ConnectToCR Context Item start");
		LinkParams linkParams = new LinkParams();
		linkParams.setOwnerId( busCR.getObjectId() );
		linkParams.setLinkType( PLMJUnifiedChangeUtils.getLink_ChangeActionContext( context ) );
		linkParams.setURI( _resourceHandler.getURI() );
		linkParams.setService( _resourceHandler.getService() );
		_link = linkParams.build( context );

		_log.trace("created path : {}", _link );
		_log.trace("ConnectToCR Context Item end");
	}

	@Override
	public void disconnectFromCA( Context context ) throws Exception {

		_log.trace("disconnectFromCR Context Item start : {}", _link);
		// Deletes the stored link and clears it, so the item must have been loaded or connected
		// first.
		_link.deleteInDB( context );
		_link = null;
	}

	
	public void delete(Context context) throws Exception {
		// Removal goes through the change action with a one-element list, then flushErrors is
		// called on the returned result.
		_ca.removeContextItemPointerInternal( context, Arrays.asList( this ) ).flushErrors();
	};



	//------------------------------------------------
	//	Builder
	//------------------------------------------------

	public static boolean checkIsValid( Context context, List<ResourceHandler> pointedResourceList, QueriesWithResults queryResults ) throws Exception {

		//Only one argument can be provided for this type of Link
		if ( pointedResourceList.size() != 1 ) {
			// Only the count of resources is checked here. Unlike the database object case, there
			// is no lookup in the query results and no type check, so the method either returns
			// true or throws.
			throw new Exception( "Context Item must contain exactly one argument" );
		}
		
		return true;
		
	}
	
	
	
	//----------------------------------------------------
	//	Utility builder class for nested builder
	//-----------------------------------------------------	

	public static class InternalBuilder {
		private ChangeAction _ca;

		private Link _link;	

		private ResourceHandler _resourceHandler;

		public InternalBuilder( ChangeAction ca ) {
			_ca = ca;
		}

		/**
		 * Fetches the link from the database by id, so this setter can throw, unlike setLink.
		 */
		public InternalBuilder setLinkId( Context context, String linkId) throws Exception {
			this._link = Link.retrieveInDB( context, linkId );
			return this;
		}
		public InternalBuilder setLink( Link link ) {
			this._link = link;
			return this;
		}

		public InternalBuilder setResourceHandler( ResourceHandler resourceHandler ) {
			_resourceHandler = resourceHandler;
			return this;
		}

		public ContextItemExternalLink build() {
			return new ContextItemExternalLink( this );
		}

	}


	@Override
	public String toString() {
		// Prints the link object itself, not only its id.
		return "ContextItem [_linkId=" + _link
				+ ", __resourceHandler=" + _resourceHandler + "]";
	}


}
