/*
 * Marker for services, giving access to the component that owns them.
 */
package com.lanvebex.enovia.dcl.componentframework;

public abstract interface Service
{
  public abstract Component getComponent();
}
