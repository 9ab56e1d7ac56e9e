/*
 * Setup hook that AbstractComponent calls on each new service, passing the owning component.
 */
package com.lanvebex.enovia.dcl.componentframework;

import matrix.db.Context;

public abstract interface ServiceManagement
{
  public abstract void init(Context context, Component component)
    throws ComponentException;
}
