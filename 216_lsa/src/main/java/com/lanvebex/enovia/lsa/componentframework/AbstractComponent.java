/*
 * Lets a subclass fill a map from service interface to implementation class, then builds and
 * caches one instance per interface. init first asks the subclass to fill the registry. It then
 * creates each implementation, gives those that implement ServiceManagement the context and this
 * component, and stores each one under its interface. getService reads only that cache, so init
 * must run before any lookup succeeds. providesService and listServices read the registry instead.
 */
package com.lanvebex.enovia.lsa.componentframework;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public abstract class AbstractComponent implements Component, ComponentManagement {

	/**
	 * Maps service interface to implementation class and is filled by updateServiceRegistry during
	 * init.
	 */
	private Map<Class<?>, Class<?>> SERVICE_REGISTRY = new HashMap<Class<?>, Class<?>>();
	private final Map<Class<?>, Service> SERVICE_IMPLEMENTATION_CACHE = new HashMap<Class<?>, Service>();
	private String name;

	public String getName() {
		return name;
	}

	@Override
	public void init(Context context, String name) throws ComponentException {
		this.name = name;
		updateServiceRegistry(SERVICE_REGISTRY);
		for (Class serviceInterface : SERVICE_REGISTRY.keySet()) {
			Class serviceImplementation = SERVICE_REGISTRY.get(serviceInterface);
			try {
				// Needs an accessible no-arg constructor. A failure here stops init, but services
				// built earlier in the loop stay cached.
				Object instance = serviceImplementation.newInstance();
			
				if (instance instanceof ServiceManagement) {
					((ServiceManagement) instance).init(context, this);
				}
				Service service = (Service) instance;

				SERVICE_IMPLEMENTATION_CACHE.put(serviceInterface, service);

			} catch (InstantiationException e) {
				throw new ComponentException(e);
			
			} catch (IllegalAccessException e) {
				throw new ComponentException(e);
			}
		}
	}


	@Override
	public Set<Class<?>> listServices(Context context) throws ComponentException {
		// Returns the HashMap's key set view, not a copy.
		return SERVICE_REGISTRY.keySet();
	}

	@Override
	public Service getService(Class<?> serviceClass) throws ComponentException {
		// An unknown interface, or any lookup before init, ends in an exception rather than a null
		// result.
		if (!SERVICE_IMPLEMENTATION_CACHE.containsKey(serviceClass)) {
			throw new ComponentException("Unsupported service '" + serviceClass.getName() + "'.");
		}
		return SERVICE_IMPLEMENTATION_CACHE.get(serviceClass);
	}

	@Override
	public boolean providesService(Class<?> serviceClass) {
		// Checks the registry, not the instance cache, so it can answer true before init has built
		// anything.
		return SERVICE_REGISTRY.containsKey(serviceClass);
	}

	protected abstract void updateServiceRegistry(Map<Class<?>, Class<?>> serviceRegistry);

}
