/*
 * Contract for a named component that reports which service classes it offers and returns the
 * service instance registered for a class.
 */
package com.lanvebex.enovia.downloadpackage.componentframework;

import java.util.Set;

import matrix.db.Context;

public interface Component
{
    public abstract String getName();
    public abstract boolean providesService(Class<?> c);
    public abstract Set<Class<?>> listServices(Context ctx)
        throws ComponentException;
    public abstract Service getService(Class<?> c)
        throws ComponentException;
}
