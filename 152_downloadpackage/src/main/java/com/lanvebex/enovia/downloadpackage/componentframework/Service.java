/*
 * Service that reports the component it belongs to.
 */
package com.lanvebex.enovia.downloadpackage.componentframework;

public interface Service
{
    public abstract Component getComponent();
}
