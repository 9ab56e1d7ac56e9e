/*
 * Represents a context item that points at a database object through a path owned by the change
 * action object. loadExistingContextItemsFromDatabase rebuilds items from stored paths with two
 * queries. ContextItemBuilder creates new items without a path id; connectToCA then creates the
 * path and records its id, and disconnectFromCA removes it. The constructor takes an
 * InternalBuilder, which carries the change action, path id and resource handler.
 */
package com.lanvebex.enovia.changeaction.CAPointer.ContextItem;

import com.lanvebex.enovia.changeaction.CAPointer.ChangeActionPointerType;
import com.lanvebex.enovia.changeaction.CAPointer.XContextItemKey;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changecommon.interfaces.IPathElementHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.PathElementFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SinglePathQueryWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SinglePathQuerySelectParams;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.AddPathParams;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ContextItem3DSpace extends ContextItem {
	
	/**
	 * Trace output from this class is written under the ChangeAction logger name, not under this
	 * class's own name.
	 */
	protected final static XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	/**
	 * Owning change action, used only by delete to route removal through the change action's own
	 * removal logic.
	 */
	private ChangeAction _ca;

	/**
	 * Id of the path linking the change action to the pointed object. It is null for an item built
	 * by ContextItemBuilder until connectToCA runs, and null again after disconnectFromCA.
	 */
	private String _pathId;	
	// ------- post load object -----
	private ResourceHandler _resourceHandler;	


	/**
	 * Copies the three builder fields as they are; nothing is checked, so a missing handler only
	 * fails later, when getPointedObjectURI or connectToCA use it.
	 */
	public ContextItem3DSpace(InternalBuilder ictx) {
		_ca = ictx._ca;
		_pathId = ictx._pathId;
		_resourceHandler = ictx._resourceHandler;
	}

	public String getPathId() {
		return _pathId;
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

	public static Map<XContextItemKey, ContextItem3DSpace> loadExistingContextItemsFromDatabase( Context context, ChangeAction ca ) throws Exception {
		
		// Reads the change action's stored context item paths in two steps: first the ids of its
		// paths of the context type, then the selectables of those paths. Each path becomes an
		// item keyed by itself, so an item whose key equals an earlier one replaces it in the map.
		_log.trace("loadExistingContextItemsFromDatabase start");

		Map<XContextItemKey, ContextItem3DSpace> contextItemMap = new HashMap<XContextItemKey, ContextItem3DSpace>();

		String changeActionPhysicalId = ca.getChangeActionPhysicalId();

		String CA_CONTEXT_ITEM_PATH = PLMJUnifiedChangeUtils.getPath_ChangeActionContext( context );
		// For a path type named T this yields the selectable paths[T].path.id, which returns one
		// id per path of that type on the change action.
		String CA_CONTEXT_ITEM_PATH_ID = "paths[" + CA_CONTEXT_ITEM_PATH + "].path.id";

		//Short query do not optimize just deliver ids
		SingleObjectQuerySelectParams qparams = new SingleObjectQuerySelectParams();
		qparams.addPid( changeActionPhysicalId );
		qparams.addSelectable( CA_CONTEXT_ITEM_PATH_ID );
		SingleObjectQueryWithResults queryResults = qparams.query( context );

		BusinessObjectWithSelect busCR = queryResults.getElementWithSelect( changeActionPhysicalId );
		StringList contextItemPathIds = busCR.getSelectDataList( CA_CONTEXT_ITEM_PATH_ID );
		_log.trace("contextItemPathIds : {}", contextItemPathIds );

		// No stored paths: return the empty map and skip the second query.
		if ( contextItemPathIds == null || contextItemPathIds.isEmpty() ) {
			return contextItemMap;
		}

		SinglePathQuerySelectParams pathQueryParams = new SinglePathQuerySelectParams();
		pathQueryParams.addPid( contextItemPathIds );
		pathQueryParams.addSelectable( getContextItemPathSelectables() );
		SinglePathQueryWithResults pathQueryResults = pathQueryParams.query( context );

		for ( PathWithSelect contextItemPath : pathQueryResults.getListElementWithSelect() ) {
			
			// The path id comes from the id select, and the resource handler is rebuilt from the
			// path's selected element data.
			ContextItem3DSpace newItem = new ContextItem3DSpace.InternalBuilder( ca )
					.setPathId( contextItemPath.getSelectData( "id" ) )
					.setResourceHandler( PathElementFactory.buildPathElementHandler( contextItemPath ) )
					.build();
			_log.trace("retrieving : {}", newItem );
			contextItemMap.put( newItem, newItem );

		}


		_log.trace("loadExistingContextItemsFromDatabase end");
		return contextItemMap;
	}

	private static List<String> getContextItemPathSelectables() {
		return PathElementFactory.getPathElementSelectables();
	}


	//------------------------------------------------
	//	update
	//------------------------------------------------

	@Override
	public void connectToCA( Context context, BusinessObject busCR ) throws Exception {

		// Creates a path of the change action context type, owned by busCR and holding one element
		// built from the resource handler at index 0. The handler must also implement
		// IPathElementHandler or the cast throws ClassCastException. The id returned by addPath is
		// kept so the path can be removed later.
		_log.trace("connectToCA Context Item start");
		AddPathParams pathParams = AddPathParams.getParams();
		pathParams.setOwningObjectId( busCR.getObjectId() );
		pathParams.setPathType( PLMJUnifiedChangeUtils.getPath_ChangeActionContext( context ) );
		pathParams.addPathElement( ((IPathElementHandler)_resourceHandler).buildPathElement( context, 0 ) );
		_pathId = busCR.addPath( context, pathParams );

		_log.trace("created path : {}", _pathId );
		_log.trace("ConnectToCA Context Item end");
	}

	@Override
	public void disconnectFromCA( Context context ) throws MatrixException {

		_log.trace("disconnectFromCA Context Item start : {}", _pathId);
		// Removes the path by its stored id, so the item must have been loaded or connected first;
		// clearing the id afterwards marks the item as detached.
		Path path = new Path( _pathId );
		path.remove( context );
		_pathId = null;
	}

	
	public void delete(Context context) throws Exception {
		// Removal goes through the change action with a one-element list rather than calling
		// disconnectFromCA directly, then flushErrors is called on the returned result.
		_ca.removeContextItemPointerInternal( context, Arrays.asList( this ) ).flushErrors();
	};


	//------------------------------------------------
	//	Builder
	//------------------------------------------------

	public static boolean checkIsValid( Context context, List<ResourceHandler> pointedResourceList, QueriesWithResults queryResults ) throws Exception {

		//Only one argument can be provided for this type of Link
		if ( pointedResourceList.size() != 1 ) {
			throw new Exception( "Context Item must contain exactly one argument" );
		}
		
		// Once the count check has passed, the single resource is looked up in the query results
		// by its URI. A missing entry and a type not allowed for context each throw a localized
		// notice, so the method either returns true or throws.
		ResourceHandler pointedResource = pointedResourceList.get( 0 );
		String uri = pointedResource.getURI();
		String type = pointedResource.getType();
		
		BusinessObjectWithSelect contextBus = queryResults.getBusinessObjectWithSelect( uri );		
		if ( contextBus == null ) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, uri
				       , "emxEnterpriseChangeMgtStringResource"
				       , "UnifiedChangeMgt.ChangeAction.Notice.MissingObject") );
		}

		if ( !ECMConfigurationDataSchema.isTypeAllowedForContext( context, type ) ) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, uri
					, "emxEnterpriseChangeMgtStringResource"
					, "UnifiedChangeMgt.Notice.ChangeActionAddContextType"));
		}

		return true;
		
	}
	
	
	//----------------------------------------------------
	//	Utility builder class for nested builder
	//-----------------------------------------------------	

	public static class InternalBuilder {
		/**
		 * Builder state copied into the item by build; any field never set stays null.
		 */
		private ChangeAction _ca;

		private String _pathId;	

		private ResourceHandler _resourceHandler;

		public InternalBuilder( ChangeAction ca ) {
			_ca = ca;
		}

		public InternalBuilder setPathId(String pathId) {
			this._pathId = pathId;
			return this;
		}

		public InternalBuilder setResourceHandler( ResourceHandler resourceHandler ) {
			_resourceHandler = resourceHandler;
			return this;
		}

		public ContextItem3DSpace build() {
			return new ContextItem3DSpace( this );
		}

	}


	@Override
	public String toString() {
		return "ContextItem [_pathId=" + _pathId
				+ ", __resourceHandler=" + _resourceHandler + "]";
	}


}
