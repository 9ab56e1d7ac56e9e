/*
 * Registers the QIC service implementations with the component framework by filling the registry
 * map it is given. Each entry is keyed by the service interface, with the implementing class as
 * the value. The eight entries include PNOService, whose interface and implementation come from
 * the shared lsa services packages rather than the QIC ones.
 */
package com.lanvebex.enovia.lsa.qic.services.impl;

import com.lanvebex.enovia.lsa.componentframework.AbstractComponent;
import com.lanvebex.enovia.lsa.qic.services.CAPAEffectivenessCheckService;
import com.lanvebex.enovia.lsa.qic.services.CAPAIntegrationService;
import com.lanvebex.enovia.lsa.qic.services.CAPAProjectService;
import com.lanvebex.enovia.lsa.qic.services.CAPARequestService;
import com.lanvebex.enovia.lsa.qic.services.CAPARootCauseAnalysisService;
import com.lanvebex.enovia.lsa.qic.services.CAPATemplateService;
import com.lanvebex.enovia.lsa.qic.services.DataSourceService;
import com.lanvebex.enovia.lsa.services.PNOService;
import com.lanvebex.enovia.lsa.services.impl.PNOServiceImpl;

import java.util.Map;

/**
 * The Class LSAQICCoreComponent.
 */
	public class LSAQICCoreComponent extends AbstractComponent {
	
	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.lsa.componentframework.AbstractComponent#updateServiceRegistry(java.util.Map)
	 */
	@Override
	protected void updateServiceRegistry(Map<Class<?>, Class<?>> serviceRegistry) {
		// Map.put replaces any earlier entry for the same interface, so each registration here
		// overrides one already in the map.
		serviceRegistry.put(CAPARequestService.class, CAPARequestServiceImpl.class);
		serviceRegistry.put(CAPAProjectService.class, CAPAProjectServiceImpl.class);
		serviceRegistry.put(DataSourceService.class, DataSourceServiceImpl.class);
		serviceRegistry.put(CAPAIntegrationService.class, CAPAIntegrationServiceImpl.class);
		
		serviceRegistry.put(CAPARootCauseAnalysisService.class, CAPARootCauseAnalysisServiceImpl.class);
		serviceRegistry.put(PNOService.class, PNOServiceImpl.class);
		serviceRegistry.put(CAPAEffectivenessCheckService.class, CAPAEffectivenessCheckServiceImpl.class);
		serviceRegistry.put(CAPATemplateService.class, CAPATemplateServiceImpl.class);
	}
}
