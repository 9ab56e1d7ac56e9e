package com.lanvebex.enovia.lsa.ncr.services.impl;

import com.lanvebex.enovia.lsa.componentframework.AbstractComponent;
import com.lanvebex.enovia.lsa.ncr.services.NCRProductControlService;
import com.lanvebex.enovia.lsa.ncr.services.NCRService;

import java.util.Map;

/**
 * This is the implementation of the service framework for lsa NCR Core business
 * component.
 */
public class LSANCRCoreComponent extends AbstractComponent {

	@Override
	protected void updateServiceRegistry(final Map<Class<?>, Class<?>> serviceRegistry) {

		// general service
		serviceRegistry.put(NCRService.class, NCRServiceImpl.class);
		// Each service interface maps to the implementation class created for it; registering the
		// same interface again replaces the earlier entry.
		serviceRegistry.put(NCRProductControlService.class, NCRProductControlServiceImpl.class);
	}

}
