package com.lanvebex.enovia.periodicreview.componentframework;

/**
 * Represents a Service in the component framework.
 * 
 * A component always refers to the same service implementation.
 */
public interface Service {

	/**
	 * Gets the {@link Component} that owns this service.
	 * 
	 * @return The Component instance for this Service.
	 */
	public Component getComponent();
}
