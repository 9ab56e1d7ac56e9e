/*
 * Base service that keeps the component passed to init, which AbstractComponent calls right after
 * creating the service.
 */
package com.lanvebex.enovia.dcl.componentframework;

import matrix.db.Context;

public class AbstractService
  implements Service, ServiceManagement
{
  private Component component;

  public Component getComponent()
  {
    return this.component;
  }

  public void init(Context context, Component component) throws ComponentException {
    this.component = component;
  }
}
