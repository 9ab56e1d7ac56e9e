/* Stand-in for the PLM platform's navigation model: a handle on an object of another service. */
package com.lanvebex.platform.model.itf.nav;

public interface IRemoteNavBusInfo extends IUniversalNavBus {

    String getPhysicalid();
}
