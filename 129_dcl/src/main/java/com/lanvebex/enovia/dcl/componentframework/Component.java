/*
 * Contract for a named container of services looked up by interface class. getService and
 * listServices may fail with ComponentException.
 */
package com.lanvebex.enovia.dcl.componentframework;

import java.util.Set;

import matrix.db.Context;

public abstract interface Component
{
  public abstract String getName();

  public abstract boolean providesService(Class<?> serviceClass);

  public abstract Set<Class<?>> listServices(Context context)
    throws ComponentException;

  public abstract Service getService(Class<?> serviceClass)
    throws ComponentException;
}
