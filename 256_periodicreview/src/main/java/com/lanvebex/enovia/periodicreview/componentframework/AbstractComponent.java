package com.lanvebex.enovia.periodicreview.componentframework;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/**
 * Provides an abstract {@link Component} component implementation.
 */
public abstract class AbstractComponent implements Component, ComponentManagement {
	
    /**
     * Implementation generic service registry.
     * <br>Use {@link #updateServiceRegistry(Map)} to update the content of the registry.
     */
    private Map<Class<?>, Class<?>> SERVICE_REGISTRY   = new HashMap<Class<?>, Class<?>>();

    /**
     * Implementation generic service cache.
     */
    private final Map<Class<?>, Service>   SERVICE_IMPLEMENTATION_CACHE    		=   new HashMap<Class<?>, Service>();

    /**
     * The name of the Component.
     */
    private String name;
    
    
	/**
	 * @see Component#getName()
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * @see ComponentManagement#init(Context, String)
	 */
    @Override
    public void init(Context context, String name) throws ComponentException {
        // The name is stored before the registry is filled, so services initialized below can
        // already read it through getComponent().getName().
        this.name = name;
        // The subclass fills the registry first; an empty registry leaves the cache empty and
        // every getService call fails.
        updateServiceRegistry(SERVICE_REGISTRY);
        for (Class<?> interfaceClass : SERVICE_REGISTRY.keySet()) {
            Class<?> clazz = SERVICE_REGISTRY.get(interfaceClass);
            try {
                // Each implementation class needs an accessible no-argument constructor, otherwise
                // init fails with a ComponentException.
                Object obj = clazz.newInstance();
                if (obj instanceof ServiceManagement) {
                    ((ServiceManagement)obj).init(context, this);
                }
                // A registered class that does not implement Service fails here with a
                // ClassCastException, which is not wrapped.
                Service implementationObject = (Service)obj;
                SERVICE_IMPLEMENTATION_CACHE.put(interfaceClass, implementationObject);

            } catch (InstantiationException e) {
                throw new ComponentException(e);
            } catch (IllegalAccessException e) {
                throw new ComponentException(e);
            }
        }
    }

    /**
     * @see Component#listServices(Context)
     */
    @Override
	public Set<Class<?>> listServices(Context context) throws ComponentException {
        // This returns the live key set, so a caller that removes from it also changes
        // providesService.
        return SERVICE_REGISTRY.keySet();
    }

    /**
     * @see Component#getService(Class)
     */
    @Override
	public Service getService(Class<?> serviceInterface) throws ComponentException {
        // A service listed in the registry but not yet instantiated, for example after init failed
        // partway, is reported as unsupported.
        if(!SERVICE_IMPLEMENTATION_CACHE.containsKey(serviceInterface)) {
            throw new ComponentException("Unsupported service '" + serviceInterface.getName() + "'.");
        }
        return SERVICE_IMPLEMENTATION_CACHE.get(serviceInterface);
    }

    /**
     * @see Component#providesService(Class)
     */
    @Override
	public boolean providesService(Class<?> serviceInterface) {
        return SERVICE_REGISTRY.containsKey(serviceInterface);
    }

    /**
     * Updates the service registry, that is provided by the Component implementation.
     *
     * @param serviceRegistry A service registry that needs to be updated.
     */
    protected abstract void updateServiceRegistry(Map<Class<?>, Class<?>> serviceRegistry);
}
