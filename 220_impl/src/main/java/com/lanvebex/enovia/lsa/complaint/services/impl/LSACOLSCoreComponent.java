/*
 * Registers the complaint module's services with the component framework by mapping the patient
 * and return/fulfillment service interfaces to their implementing classes.
 */
package com.lanvebex.enovia.lsa.complaint.services.impl;

import com.lanvebex.enovia.lsa.complaint.services.PatientService;
import com.lanvebex.enovia.lsa.complaint.services.ReturnFulfillmentService;
import com.lanvebex.enovia.lsa.componentframework.AbstractComponent;

import java.util.Map;

public class LSACOLSCoreComponent extends AbstractComponent {
	@Override
	protected void updateServiceRegistry(Map<Class<?>, Class<?>> registry) {
		registry.put(PatientService.class, PatientServiceImpl.class);
		registry.put(ReturnFulfillmentService.class, ReturnFulfillmentServiceImpl.class);
	}
}
