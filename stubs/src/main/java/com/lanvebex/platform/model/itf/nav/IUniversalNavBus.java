/* Stand-in for the PLM platform's navigation model: a handle on an object or connection, local or in another service. */
package com.lanvebex.platform.model.itf.nav;

public interface IUniversalNavBus extends INavBus {
}
