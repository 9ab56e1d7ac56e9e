/* Stand-in for the PLM platform's navigation model: a connection, with the object at its to-end. */
package com.lanvebex.platform.model.itf.nav;

public interface INavBusConnection extends INavBus {

    INavBusObject getTo();
}
