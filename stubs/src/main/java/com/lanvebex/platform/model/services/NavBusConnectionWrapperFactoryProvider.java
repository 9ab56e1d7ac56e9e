/* Stand-in for the PLM platform's factory of connection descriptions (see NavBusConnectionWrapperInfo). */
package com.lanvebex.platform.model.services;

import java.util.Hashtable;
import java.util.Set;

import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;

public class NavBusConnectionWrapperFactoryProvider {

    /** A connection from the parent to the child, with the interfaces and attribute values; the last parameter changes nothing here. */
    public static NavBusConnectionWrapperInfo getNavBusConnectionWrapperInfoProvider(INavBusObject from, INavBusObject to,
            Set<String> interfaces, Hashtable<?, ?> attributes, Object unused) {
        return new NavBusConnectionWrapperInfo(from, to, interfaces, attributes);
    }
}
