/*
 * Removes context-item pointers from a change request by filling in the hooks of
 * ChangeRequestPointerRemoveProcessor: a full-license check, the CR's context-item privilege
 * check, loading the CR's current context items, then disconnecting each pointer and updating a CR
 * stamp.
 */
package com.lanvebex.enovia.changerequest.CRPointer.ContextItem;

import com.lanvebex.enovia.changerequest.CRPointer.Template.ChangeRequestPointerRemoveProcessor;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

/**
 * Process class to remove context items from CR
*/
public class ContextItemRemoveProcessor extends ChangeRequestPointerRemoveProcessor<ContextItem> {

	/**
	 * Constructor 
	 * @see ChangeRequestPointerRemoveProcessor#ChangeRequestPointerRemoveProcessor(ChangeRequest, Collection)
	 */
	public ContextItemRemoveProcessor(ChangeRequest changeRequest, Collection<ContextItem> pointers) {
		super(changeRequest, pointers);
	}

	@Override
	protected void checkLicense(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
	}

	@Override
	protected void checkCRAllowsPointerManagement(Context context) throws Exception {
		_cr.checkContextItemsManagementPrivileges(context);
	}

	@Override
	protected void loadConnectedPointers(Context context) throws Exception {
		_cr.loadContextItems(context);
	}

	/**
	 * Returns an empty parameter set because removal works from pointers the CR has already
	 * loaded, so no extra query data is requested.
	 */
	@Override
	public QueriesSelectParams getQueryParams(Context context) {
		// All required information should have been loaded from the CR directly
		return new QueriesSelectParams();
	}

	@Override
	protected void disconnectAndRemoveSinglePointer(Context context, ContextItem pointer) throws Exception {
		_log.trace("removing context item {}", pointer.getResourceHandler().getURI());
		// Disconnects in the database before dropping the cache entry; if disconnectFromCR throws,
		// the cache still lists the item, which matches the stored state.
		pointer.disconnectFromCR(context);
		_cr.removeContextItemCache(pointer);
	}

	@Override
	protected void updateCHAStamp(Context context) throws Exception {
		// Sets the AFFECTED input stamp first, then calls update on the CR's business object.
		_cr.updateInputStamp(context, ChangeRequest.Stamps.AFFECTED);
		_cr.getBusinessObject().update(context);
	}
	
}
