/*
 * Registers ContactServiceImpl as the implementation of ContactService, so that
 * AbstractComponent.init instantiates, initializes and caches it for getService.
 */
package com.lanvebex.enovia.contacts.services.impl;

import com.lanvebex.enovia.contacts.componentframework.AbstractComponent;
import com.lanvebex.enovia.contacts.services.ContactService;

import java.util.Map;

/**Component that implements the global services for contacts
 */
public class ContactsComponent extends AbstractComponent {
	/**{@inheritDoc}
	 */
	@Override
	protected void updateServiceRegistry(Map<Class<?>, Class<?>> serviceRegistry) {
		serviceRegistry.put(ContactService.class, ContactServiceImpl.class);		
	}
}
