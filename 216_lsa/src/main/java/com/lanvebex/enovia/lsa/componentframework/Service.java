/*
 * Common type for services resolved through a component; each reports the component that owns it.
 */
package com.lanvebex.enovia.lsa.componentframework;

public interface Service {
	Component getComponent();
}
