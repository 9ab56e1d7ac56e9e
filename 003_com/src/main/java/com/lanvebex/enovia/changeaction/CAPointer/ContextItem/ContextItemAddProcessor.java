/*
 * Adds context items to a change action by filling the add processor template's hooks: query
 * setup, license and privilege checks, loading the current items, connecting each new item, and
 * updating the change action's stamp.
 */
package com.lanvebex.enovia.changeaction.CAPointer.ContextItem;

import com.lanvebex.enovia.changeaction.CAPointer.Template.ChangeActionPointerAddProcessor;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

public class ContextItemAddProcessor extends ChangeActionPointerAddProcessor< ContextItemBuilder > {

	public ContextItemAddProcessor( ChangeAction ic, Collection<ContextItemBuilder> builderList ) {
		super( ic, builderList );
	}
	
	@Override
	public QueriesSelectParams getQueryParams( Context context ) {
		
		// Each builder adds its own ids and its type/kind selectable, and the common object
		// selectables from ContextItemBuilder are added once for all builders.
		QueriesSelectParams queryParams = new QueriesSelectParams();
		
		for ( ContextItemBuilder builder : _builderList ) {
			builder.populateQueryIds( queryParams );
			builder.populateTypeKindSelectable( queryParams );
		}

		queryParams.addAllSelectables( QueriesSelectParams.QueryType.OBJECT, ContextItemBuilder.getQuerySelectables( context ) );

		return queryParams;
	}

	@Override
	protected void checkLicense(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(context);
	}
	
	@Override
	protected void checkCAAllowsPointerManagement( Context context ) throws Exception {
		_ca.checkContextItemsManagementPrivileges( context );
	}
	
	@Override
	protected void loadConnectedPointers( Context context ) throws Exception {
		_ca.loadContextItems( context );
	}
	

	//	Do action
	@Override
	protected void createAndConnectSinglePointer( Context context, ContextItemBuilder newItemBuilder ) throws Exception {

		
		// A false result is reported as a generic internal error rather than as a specific notice.
		if ( ! newItemBuilder.checkPointerIsValid( context, _queryResults ) ) {
			//If check is invalid, fail
			throw new Exception("Internal Error");
		}

		ContextItem newItem = newItemBuilder.buildPointer( context, _ca );

		_log.trace("connecting context item {}", newItem.getResourceHandler().getURI() );


		// Rejects an item already in the change action's cache with a localized already-added
		// notice before anything is written.
		if ( _ca.containsContextItemCache( newItem ) ) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, newItem.getResourceHandler().getURI()
					, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddContextAlreadyAdded"));
		}

		// Connecting before caching means a failed connect leaves the cache unchanged, and the
		// cache only receives items that now have a path or link.
		newItem.connectToCA( context, _ca.getBusinessObject() );

		_ca.addContextItemCache( newItem );
	}	
	
	
	@Override
	protected void updateCAStamp( Context context ) throws Exception {
		// Sets the context input stamp, then update writes the changed business object to the
		// database.
		_ca.setInputStamp( context, ChangeAction.Stamps.CONTEXT );
		_ca.getBusinessObject().update( context );
	}
	
	
	
}
