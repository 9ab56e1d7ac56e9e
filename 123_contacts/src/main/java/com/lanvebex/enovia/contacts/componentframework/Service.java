package com.lanvebex.enovia.contacts.componentframework;

/**
 *This class main role is to allow polymorphisme
 * 
 */
public interface Service {
	/**Get the component
	 * @return component the component associated to the service
	 */
	public Component getComponent();
}
