/* Stand-in for the PLM platform's RouteHolder: an object that routes can be attached to. */
package com.calnera.apps.common;

public interface RouteHolder {
}
