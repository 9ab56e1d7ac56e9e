/*
 * Removes referential items from a change action by supplying the concrete steps of the generic
 * remove processor. These steps are the license and access checks, loading of the connected items,
 * disconnection of each item the change action caches, and setting and saving the referentials
 * stamp.
 */
package com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem;

import com.lanvebex.enovia.changeaction.CAPointer.Template.ChangeActionPointerRemoveProcessor;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

public class ReferentialItemRemoveProcessor extends ChangeActionPointerRemoveProcessor<ReferentialItem> {

	public ReferentialItemRemoveProcessor(ChangeAction ca, final Collection<ReferentialItem> referentialsToRemove) {
		super(ca, referentialsToRemove);
	}

	@Override
	public QueriesSelectParams getQueryParams(Context context) {
		// Removal needs no prefetched data, so the parameters are empty.
		return new QueriesSelectParams();
	}

	@Override
	protected void checkLicense(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(context);		
	}

	@Override
	protected void checkCAAllowsPointerManagement(Context context) throws Exception {
		_ca.checkReferentialObjectsAccess(context);			
	}

	@Override
	protected void loadConnectedPointers(Context context) throws Exception {
		_ca.loadReferentialItem(context);
	}

	/**
	 * Items the change action does not cache are skipped silently. Disconnecting before dropping
	 * the item from the cache keeps it cached if disconnection throws.
	 */
	@Override
	protected void disconnectAndRemoveSinglePointer(Context context, ReferentialItem refItem)  throws Exception {

		_log.trace("removing Referential Item {}",refItem.getResourceHandler().getURI());

		if (!_ca.containsReferentialItemCache(refItem)) {
			return;
		}

		refItem.disconnectFromCA(context);	
		_ca.removeReferentialItemCache(refItem);		
	}

	@Override
	protected void updateCAStamp(Context context) throws Exception {

		// The stamp is changed first, then update writes it to the change action object.
		_ca.setInputStamp(context, ChangeAction.Stamps.REFERENTIALS);
		_ca.getBusinessObject().update(context);

	}	
}
