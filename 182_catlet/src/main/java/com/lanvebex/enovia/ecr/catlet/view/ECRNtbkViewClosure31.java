package com.lanvebex.enovia.ecr.catlet.view;

import com.lanvebex.vpm.command.model.AttributsManager;

/**
 * Listener of the attribute fields of the ECR and ECO forms the notebook shows in write mode:
 * those forms have no cross-field check (the date check of the create forms is
 * ECRNtbkViewClosure32), so a change is handled as the base manager handles it.
 */
class ECRNtbkViewClosure31 extends AttributsManager {

	private final ECRNtbkView ecrNtbkView;

	ECRNtbkViewClosure31(ECRNtbkView ecrNtbkView, int pCommandeListener) {
		// The command listener id goes unchanged to the base manager, and this class keeps that
		// manager's handling of each change.
		super(pCommandeListener);
		this.ecrNtbkView = ecrNtbkView;
	}
}
