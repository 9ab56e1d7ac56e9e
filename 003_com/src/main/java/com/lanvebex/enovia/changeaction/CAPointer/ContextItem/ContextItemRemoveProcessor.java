/*
 * Removes context items from a change action by filling the remove processor template's hooks:
 * license and privilege checks, loading the current items, disconnecting each item, and updating
 * the change action's stamp.
 */
package com.lanvebex.enovia.changeaction.CAPointer.ContextItem;

import com.lanvebex.enovia.changeaction.CAPointer.Template.ChangeActionPointerRemoveProcessor;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

public class ContextItemRemoveProcessor extends ChangeActionPointerRemoveProcessor<ContextItem> {

	public ContextItemRemoveProcessor( ChangeAction ic, Collection<ContextItem> builderList ) {
		super( ic, builderList );
	}
	
	@Override
	public QueriesSelectParams getQueryParams( Context context ) {		
		// No lookup is needed because the items to remove already carry their path or link.
		return new QueriesSelectParams();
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
	protected void disconnectAndRemoveSinglePointer( Context context, ContextItem itemToRemove ) throws Exception {

		_log.trace("removing context item {}", itemToRemove.getResourceHandler().getURI() );

		// An item not in the change action's cache is skipped silently instead of raising an
		// error.
		if ( !_ca.containsContextItemCache( itemToRemove ) ) {
			return; // nothing to do
		}

		// Disconnect first, so the cache entry is dropped only after the database record is gone.
		itemToRemove.disconnectFromCA( context );
		_ca.removeContextItemCache( itemToRemove );
	}
	
	@Override
	protected void updateCAStamp( Context context ) throws Exception {
		_ca.setInputStamp( context, ChangeAction.Stamps.CONTEXT );
		_ca.getBusinessObject().update( context );	
	}

}
