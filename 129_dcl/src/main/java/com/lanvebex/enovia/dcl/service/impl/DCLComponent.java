/*
 * Maps each DCL service interface to the class that implements it by adding ten entries, keyed by
 * interface, to the registry map passed into this overridden hook.
 */
package com.lanvebex.enovia.dcl.service.impl;

import com.lanvebex.enovia.dcl.componentframework.AbstractComponent;
import com.lanvebex.enovia.dcl.service.ChangeBlockService;
import com.lanvebex.enovia.dcl.service.ConfigureChangeOrderService;
import com.lanvebex.enovia.dcl.service.ControlledDocumentService;
import com.lanvebex.enovia.dcl.service.DCLLifecycleService;
import com.lanvebex.enovia.dcl.service.DocumentLibraryService;
import com.lanvebex.enovia.dcl.service.EFormService;
import com.lanvebex.enovia.dcl.service.EffectivityImplementationService;
import com.lanvebex.enovia.dcl.service.HistoryAuditTrailService;
import com.lanvebex.enovia.dcl.service.MigrationService;
import com.lanvebex.enovia.dcl.service.TrainingService;

import java.util.Map;

public class DCLComponent extends AbstractComponent {
	/**
	 * Entries are added to the given map rather than replacing it, so mappings already present
	 * stay. Since Map.put overwrites by key, adding an interface that is already present replaces
	 * its implementation class.
	 */
	@Override
	protected void updateServiceRegistry(Map<Class<?>, Class<?>> services) {
		services.put(ControlledDocumentService.class, ControlledDocumentServiceImpl.class);
		services.put(HistoryAuditTrailService.class, HistoryAuditTrailServiceImpl.class);
		services.put(ChangeBlockService.class, ChangeBlockServiceImpl.class);
		services.put(EFormService.class, EFormServiceImpl.class);
		services.put(DCLLifecycleService.class, DCLLifecycleServiceImpl.class);
		services.put(EffectivityImplementationService.class, EffectivityImplementationServiceImpl.class);
		// ConfigureChangeOrderService resolves to ConfigureChangeOrderServiceImpl, which builds
		// change order eForms and route templates from question responses.
		services.put(ConfigureChangeOrderService.class, ConfigureChangeOrderServiceImpl.class);
		services.put(MigrationService.class, MigrationServiceImpl.class);
		services.put(TrainingService.class, TrainingServiceImpl.class);
		services.put(DocumentLibraryService.class, DocumentLibraryServiceImpl.class);
	}
}
