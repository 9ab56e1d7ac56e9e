/*
 * Base for components that map each service interface to an implementation class and build one
 * instance per entry. init lets the subclass fill the registry, then instantiates every
 * implementation with its no-argument constructor, hands it the context and this component when it
 * supports ServiceManagement, and caches it under its interface; getService reads only that cache.
 */
package com.lanvebex.enovia.downloadpackage.componentframework;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public abstract class AbstractComponent implements Component, ComponentManagement
{
    /**
     * Keyed by the interface class a caller asks for; the value is the implementation class that
     * init builds.
     */
    private Map<Class<?>, Class<?>> SERVICE_REGISTRY = new HashMap<Class<?>, Class<?>>();
    private final Map<Class<?>, Service> SERVICE_IMPLEMENTATION_CACHE = new HashMap<Class<?>, Service>();
    private String name;

    public String getName()
    {
        return name;
    }

    public void init(Context ctx, String name)
        throws ComponentException
    {
        this.name = name;
        updateServiceRegistry(SERVICE_REGISTRY);
        for(Class c : SERVICE_REGISTRY.keySet()) {
            Class c1 = SERVICE_REGISTRY.get(c);
            try {
                Object o = c1.newInstance();
                if(o instanceof ServiceManagement) {
                    ((ServiceManagement)o).init(ctx, this);
                }
                // An implementation class that is not a Service fails this cast with a
                // ClassCastException, which is not caught here.
                Service service = (Service)o;
                SERVICE_IMPLEMENTATION_CACHE.put(c, service);
            }
            catch(InstantiationException e) {
                throw new ComponentException(e);
            }
            catch(IllegalAccessException e) {
                throw new ComponentException(e);
            }
        }

    }

    protected abstract void updateServiceRegistry(Map<Class<?>, Class<?>> map);

    public Set<Class<?>> listServices(Context ctx)
        throws ComponentException
    {
        return SERVICE_REGISTRY.keySet();
    }

    public Service getService(Class<?> clazz)
        throws ComponentException
    {
        // Before init has run the cache is empty, so every lookup throws.
        if(!SERVICE_IMPLEMENTATION_CACHE.containsKey(clazz))
            throw new ComponentException("Unsupported service '" + clazz.getName() + "'.");
        else
            return SERVICE_IMPLEMENTATION_CACHE.get(clazz);
    }

    public boolean providesService(Class<?> clazz)
    {
        return SERVICE_REGISTRY.containsKey(clazz);
    }
}
