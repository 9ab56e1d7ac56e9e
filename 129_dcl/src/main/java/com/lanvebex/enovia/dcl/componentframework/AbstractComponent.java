/*
 * Base for components that map service interfaces to implementation classes. A subclass fills the
 * registry in updateServiceRegistry. init then creates one instance of each implementation,
 * initialises it with this component when it supports ServiceManagement, and caches it under its
 * interface. getService reads only that cache, so it throws for every interface until init has
 * run.
 */
package com.lanvebex.enovia.dcl.componentframework;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public abstract class AbstractComponent
  implements Component, ComponentManagement
{
  /**
   * Maps each service interface to its implementation class; the subclass fills it during init.
   */
  private Map<Class<?>, Class<?>> SERVICE_REGISTRY = new HashMap();

  private final Map<Class<?>, Service> SERVICE_IMPLEMENTATION_CACHE = new HashMap();

  private String name;

  public String getName()
  {
    return this.name;
  }

  protected abstract void updateServiceRegistry(Map<Class<?>, Class<?>> serviceRegistry);

  public void init(Context context, String name) throws ComponentException {
    this.name = name;

    updateServiceRegistry(this.SERVICE_REGISTRY);

    // Each implementation needs an accessible no-argument constructor. A failure aborts init and
    // leaves the services created so far in the cache.
    for (Class serviceInterface : this.SERVICE_REGISTRY.keySet()) {
      Class implementationClass = (Class)this.SERVICE_REGISTRY.get(serviceInterface);
      try {
        Object o = implementationClass.newInstance();
        if ((o instanceof ServiceManagement)) {
          ((ServiceManagement)o).init(context, this);
        }
        Service service = (Service)o;
        this.SERVICE_IMPLEMENTATION_CACHE.put(serviceInterface, service);
      } catch (InstantiationException e) {
        throw new ComponentException(e);
      } catch (IllegalAccessException e) {
        throw new ComponentException(e);
      }
    }
  }

  public Set<Class<?>> listServices(Context context) throws ComponentException
  {
    return this.SERVICE_REGISTRY.keySet();
  }

  public Service getService(Class<?> serviceClass) throws ComponentException {
    if (!this.SERVICE_IMPLEMENTATION_CACHE.containsKey(serviceClass)) {
      throw new ComponentException("Unsupported service '" + serviceClass.getName() + "'.");
    }
    return (Service)this.SERVICE_IMPLEMENTATION_CACHE.get(serviceClass);
  }

  public boolean providesService(Class<?> serviceClass) {
    return this.SERVICE_REGISTRY.containsKey(serviceClass);
  }
}
