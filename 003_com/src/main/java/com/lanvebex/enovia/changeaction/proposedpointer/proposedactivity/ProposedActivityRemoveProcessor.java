/*
 * Removes proposed activities from a proposed change by filling in the hooks of a generic
 * pointer-removal template. For each activity, it first refuses one that automation has already
 * applied. It then runs delete opening checks on the target object when the operation is not a
 * creation. Finally it disconnects the activity, drops it from the proposed change's cache and
 * hands it to its operation for cleanup. Other hooks may notify subscribers, and they stamp and
 * save both the change action and the proposed change. The _ca and _proposed fields come from the
 * template and are shared by all the hooks.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationProposedActivity;
import com.lanvebex.enovia.changeaction.proposedpointer.template.ProposedChangePointerRemoveProcessor;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class ProposedActivityRemoveProcessor extends ProposedChangePointerRemoveProcessor<ProposedActivity> {

    public ProposedActivityRemoveProcessor(ProposedChange proposed, Collection<ProposedActivity> pointerList) {
        super(proposed, pointerList);
    }

    @Override
    public QueriesSelectParams getQueryParams(Context context) {
        // Nothing is requested for removal: a fresh parameter set with no ids or selectables added
        // is returned.
        return new QueriesSelectParams();
    }

    @Override
    protected void checkLicense(Context context) throws Exception {
        PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(context);
    }

    @Override
    protected void checkProposedAllowsPointerManagement(Context context) throws Exception {
        // Permission to manage pointers is checked through the change action's proposed-change
        // privileges, not on the proposed change object itself.
        _ca.checkProposedChangeManagementPrivileges(context);
    }

    @Override
    protected void disconnectAndRemoveSinglePointer(Context context, ProposedActivity pointerToRemove)
            throws Exception {
        _log.trace("removing Proposed Activity {}", pointerToRemove);
        //Check Proposed Activity has not been applied
		if (pointerToRemove.getAutomationStatus(context)) {
            // The notice text comes from the string resource and the message key, formatted for
            // the change action's physical id; nothing has been disconnected yet when it is
            // thrown.
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                    _ca.getChangeActionPhysicalId(),
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.DeleteProposedAlreadyAutomated"));
		}
		
		//Check the pointed object can be opened for deletion under this CA
		ResourceHandler recipient = _proposed.getWhereResourceCache();
		// The opening check runs only when three things hold: the operation is not CREATE, the
		// recipient is a BusinessObjectHandler, and that object still exists. Otherwise removal
		// goes on without it.
		if (this._proposed.getOperationType() != XOperationType.CREATE&& recipient instanceof BusinessObjectHandler) {
			if (((BusinessObjectHandler) recipient).elementExists(context)) {
				BusinessObject bo=new BusinessObject(recipient.getURI());
				ChangeActionServices changeActionService=new ChangeActionServices();
				// Any exception from openingChecks propagates and aborts the removal before the
				// disconnect below.
				changeActionService.openingChecks(context, bo, "Delete",_ca.getChangeActionPhysicalId());
			}
		}

        // The database disconnect comes before the cache update, so if it throws, the cache still
        // lists the activity, matching what is stored.
        pointerToRemove.disconnectFromProposed(context);
        _proposed.removeProposedActivityCache(pointerToRemove);
        // The operation's cleanup runs last, after the activity is gone from both the stored link
        // and the cache.
        OperationProposedActivity operatoin=pointerToRemove.getProposedActivityOperationCache();
        operatoin.postProcessDeletion(context, pointerToRemove);
    }

    @Override
    protected void postProcessDeletion(Context context) throws Exception {
        // Notification needs both a non-CREATE operation and the deprecated-notifications setting;
        // the recipient is read as a business object handler to get the affected object passed to
        // subscribers.
        if (_proposed.getOperationType() != XOperationType.CREATE) {
            if (PLMJUnifiedChangeUtils.getEnableDeprecatedNotifications(context)) {
            	//do not trigger for Create operation
    			ResourceHandler resPointer= this._proposed.getWhereResourceCache();
     			BusinessObject resolution=resPointer.getAsBusinessObjectHandler().getBusinessObject();
                ChangeActionServices.notifySubscribersForProposed(context, _ca, "ECMAffectedItemRemovedEvent", resolution,false);
            }
        }
    }
    
    @Override
	protected void updateProposedStamp(Context context) throws Exception {
		// Both stamps are set in memory first; then the change action and the proposed change are
		// written with update, in that order.
		_ca.setInputStamp(context,ChangeAction.Stamps.PROPOSED);
		_proposed.updateStamp(context);
		_ca.getBusinessObject().update(context);
		this._proposed.getBusinessObject ().update(context);
	}
}
