/*
 * Supplies the proposed-change steps for the generic pointer remove processor: licence check,
 * privilege check on the change action, loading its proposed changes, removing one proposed
 * change, and updating the change action's PROPOSED stamp. Removing one proposed change refuses
 * automated ones, checks delete access on an existing target object, disconnects its activities
 * and itself, and can notify subscribers.
 */
package com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges;

import com.lanvebex.enovia.changeaction.CAPointer.Template.ChangeActionPointerRemoveProcessor;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivity;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class ProposedChangeRemoveProcessor extends ChangeActionPointerRemoveProcessor<ProposedChange> {

	public ProposedChangeRemoveProcessor(ChangeAction ca, Collection<ProposedChange> dataAccessor) {
		super(ca, dataAccessor);
	}
	
	@Override
	public QueriesSelectParams getQueryParams(Context ctx) {
		// No extra selects are needed, so an empty parameter set is returned.
		return new QueriesSelectParams();
	}

	@Override
	protected void checkLicense(Context ctx) throws Exception {
		PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(ctx);
	}

	@Override
	protected void checkCAAllowsPointerManagement(Context ctx) throws Exception {
		_ca.checkProposedChangeManagementPrivileges(ctx);
		
	}
	
	@Override
	protected void loadConnectedPointers(Context ctx) throws Exception {
		_ca.loadProposedInternal(ctx);
		
	}

	@Override
	protected void disconnectAndRemoveSinglePointer(Context ctx, ProposedChange proposedChange) throws Exception {
		_log.trace("removing Proposed Change {}", proposedChange);

		_ca.containsProposedChangeCache(proposedChange);

		//an already automated proposed change cannot be removed
		if (proposedChange.getAutomationStatus(ctx)) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx, _ca.getChangeActionPhysicalId(), 
					"emxEnterpriseChangeMgtStringResource", 
					"UnifiedChangeMgt.Notice.DeleteProposedAlreadyAutomated"));
		}
		
		ResourceHandler where = proposedChange.getWhereResourceCache();

		// Access is checked only for non-CREATE proposals whose target is a business object, and
		// only while that object still exists.
		if (proposedChange.getOperationType() != XOperationType.CREATE && where instanceof BusinessObjectHandler) {
			// check modify access on object
			if (((BusinessObjectHandler) where).elementExists(ctx)){
				ChangeActionServices caServices = new ChangeActionServices();
				caServices.openingChecks(ctx, new BusinessObject(where.getURI()), "Delete", _ca.getChangeActionPhysicalId());
			}
			
		}
		
		
		//keep it once we've established there is no error returned
		for (ProposedActivity pA : proposedChange.getInternalActivitiesListCache()) {
			pA.disconnectFromProposed(ctx);
			pA.getProposedActivityOperationCache().postProcessDeletion(ctx, pA);
		}
		proposedChange.disconnectFromCA(ctx);
		_ca.removeProposedChangeCache(proposedChange);

		//trigger notification
		if (proposedChange.getOperationType() != XOperationType.CREATE && PLMJUnifiedChangeUtils.getEnableDeprecatedNotifications(ctx) && where instanceof BusinessObjectHandler) {
			ChangeActionServices.notifySubscribersForProposed(ctx, _ca, "ECMAffectedItemRemovedEvent", ((BusinessObjectHandler)where).getBusinessObject(), false);				
		}
		
	}

	@Override
	protected void updateCAStamp(Context ctx) throws Exception {
		// The stamp is set on the change action, and the following update writes its business
		// object.
		_ca.setInputStamp(ctx, ChangeAction.Stamps.PROPOSED);
		_ca.getBusinessObject().update(ctx);
	}
}
