/* Stand-in for the PLM platform's material model: the object or connection that a material support is built on. */
package com.lanvebex.platform.model.material;

import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

public class MatNavBusContainer {

    private final INavBus navBus;

    public MatNavBusContainer(INavBusObject object) {
        this.navBus = object;
    }

    public MatNavBusContainer(INavBusConnection connection) {
        this.navBus = connection;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MatNavBusContainer && java.util.Objects.equals(((MatNavBusContainer) other).navBus, navBus);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(navBus);
    }
}
