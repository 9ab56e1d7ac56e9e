/* Stand-in for the PLM platform's navigation model: a connection, with the objects at its ends. */
package com.lanvebex.platform.model.itf.nav;

public interface INavBusConnection extends INavBus {

    INavBusObject getTo();

    INavBusObject getFrom();
}
