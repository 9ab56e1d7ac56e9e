/* Stand-in for the PLM platform's navigation model: a business object. */
package com.lanvebex.platform.model.itf.nav;

public interface INavBusObject extends INavBus {
}
