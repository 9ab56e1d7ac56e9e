/* Stand-in for the PLM platform's navigation model: an object or a connection to navigate from. */
package com.lanvebex.platform.model.itf.nav;

public interface INavBus {
}
