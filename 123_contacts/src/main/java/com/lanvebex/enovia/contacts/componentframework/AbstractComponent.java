package com.lanvebex.enovia.contacts.componentframework;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/**
 * This class is intended to ease the implementation of the common available
 * features for all kind of components
 * 
 */
public abstract class AbstractComponent implements Component, ComponentManagement {
	/**
	 * Keys are service interfaces and values are implementation classes; subclasses fill this map
	 * in updateServiceRegistry before any service is instantiated.
	 */
	private Map<Class<?>, Class<?>> SERVICE_REGISTRY = new HashMap<Class<?>, Class<?>>();
	/**
	 * Holds exactly one instance per registered service, built once in init and shared by every
	 * later getService call.
	 */
	private final Map<Class<?>, Service> SERVICE_IMPLEMENTATION_CACHE = new HashMap<Class<?>, Service>();
	/** This is name of the Component. */
	private String name;

	/** {@inheritDoc} */
	public String getName() {
		return name;
	}

	/**{@inheritDoc}*/
	public void init(Context context, String componentName) throws ComponentException {
		this.name = componentName;

		// Must run before the loop below, or no service would be instantiated and every getService
		// call would fail.
		updateServiceRegistry(SERVICE_REGISTRY);

		// instantiate each service
		for (Class serviceClass : SERVICE_REGISTRY.keySet()) {
			Class implementationClass = SERVICE_REGISTRY.get(serviceClass);
			try {
				// The implementation class needs an accessible no-argument constructor; otherwise
				// the failure is wrapped in a ComponentException and init stops.
				Object o = implementationClass.newInstance();
				// initialize the service if it is a ServiceManagement
				if (o instanceof ServiceManagement) {
					((ServiceManagement)o).init(context, this);
				}
				// A registered implementation that does not implement Service fails here with a
				// ClassCastException, which is not wrapped.
				Service service = (Service)o;
				// add the service implementation in the cache
				SERVICE_IMPLEMENTATION_CACHE.put(serviceClass, service);
			} catch (InstantiationException e) {
				throw new ComponentException(e);
			} catch (IllegalAccessException e) {
				throw new ComponentException(e);
			}
		}
	}

	/**This methos should be implemented by the child classes in order to keep the name of the component and the implementation used for each service provided by the component.
	 * @param serviceRegistry */
	protected abstract void updateServiceRegistry(Map<Class<?>, Class<?>> serviceRegistry);

	/**{@inheritDoc}*/
	public Set<Class<?>> listServices(Context context) throws ComponentException {
		// Returns the live key set of the registry, not a copy.
		return SERVICE_REGISTRY.keySet();
	}

	/**{@inheritDoc}*/
	public Service getService(Class<?> serviceClass) throws ComponentException {
		// Lookup is by exact class key, so asking for an implementation class or a super-interface
		// is unsupported.
		if (!SERVICE_IMPLEMENTATION_CACHE.containsKey(serviceClass)) {
			throw new ComponentException("Unsupported service '" + serviceClass.getName() + "'.");
		}

		return SERVICE_IMPLEMENTATION_CACHE.get(serviceClass);
	}

	/**{@inheritDoc}*/
	public boolean providesService(Class<?> serviceClass) {
		// Answers from the registry, so it can return true for a service whose instantiation never
		// completed.
		return SERVICE_REGISTRY.containsKey(serviceClass);
	}
}
