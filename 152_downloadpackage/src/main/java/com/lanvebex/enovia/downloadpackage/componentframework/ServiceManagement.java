/*
 * Lets a new service receive the context and its owning component before use.
 */
package com.lanvebex.enovia.downloadpackage.componentframework;

import matrix.db.Context;

public interface ServiceManagement
{
    public abstract void init(Context context, Component component)
        throws ComponentException;
}
