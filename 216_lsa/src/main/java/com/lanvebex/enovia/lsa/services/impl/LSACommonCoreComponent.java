/*
 * Fills the service registry that AbstractComponent passes in, mapping each service interface to
 * the class that implements it. Each put pairs an interface key with its implementation class, and
 * a later put for the same key would replace an earlier one.
 */
package com.lanvebex.enovia.lsa.services.impl;

import com.lanvebex.enovia.lsa.componentframework.AbstractComponent;
import com.lanvebex.enovia.lsa.services.ContactService;
import com.lanvebex.enovia.lsa.services.CorrespondenceService;
import com.lanvebex.enovia.lsa.services.HistoryService;
import com.lanvebex.enovia.lsa.services.InterfaceAttributesService;
import com.lanvebex.enovia.lsa.services.PNOService;
import com.lanvebex.enovia.lsa.services.ProductService;
import com.lanvebex.enovia.lsa.services.RelatedItemsService;
import com.lanvebex.enovia.lsa.services.ReviewRouteService;

import java.util.Map;

/**
 * This class registers all the services.
 * 
 */
public class LSACommonCoreComponent extends AbstractComponent
{
	 /* (non-Javadoc)
	 * @see com.lanvebex.enovia.lsa.componentframework.AbstractComponent#updateServiceRegistry(java.util.Map)
	 */
	@Override
	protected void updateServiceRegistry(Map<Class<?>, Class<?>> serviceRegistry) 
	{
		// Keys are the interfaces callers ask for, and values are the classes to create for them.
		serviceRegistry.put(ContactService.class, ContactServiceImpl.class);
		serviceRegistry.put(CorrespondenceService.class, CorrespondenceServiceImpl.class);
		serviceRegistry.put(ReviewRouteService.class, ReviewRouteServiceImpl.class);
		serviceRegistry.put(InterfaceAttributesService.class, InterfaceAttributesServiceImpl.class);
		serviceRegistry.put(RelatedItemsService.class, RelatedItemsServiceImpl.class);
		serviceRegistry.put(PNOService.class, PNOServiceImpl.class);
		serviceRegistry.put(HistoryService.class, HistoryServiceImpl.class);
		serviceRegistry.put(ProductService.class, ProductServiceImpl.class);
	}
}
