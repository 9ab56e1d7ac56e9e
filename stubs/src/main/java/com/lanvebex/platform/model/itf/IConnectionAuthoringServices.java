/* Stand-in for the PLM platform's connection authoring services: creates instances (connections) between objects. */
package com.lanvebex.platform.model.itf;

import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;

import matrix.db.Context;

public interface IConnectionAuthoringServices {

    /** Creates one connection a wrapper, in their order; where one cannot be made, none is. */
    List<INavBusConnection> insert(Context context, List<NavBusConnectionWrapperInfo> connections, Object unused,
            Hashtable<?, ?> customizedParameters) throws CommonWebException;

    /** Creates one connection from the object to the other, with the interfaces and attribute values; the other arguments change nothing here. */
    default INavBusConnection insert(Context context, INavBusObject from, INavBusObject to, Object unused1, Set<String> interfaces,
            Hashtable<?, ?> attributes, Object unused2, Object unused3) throws CommonWebException {
        return insert(context, java.util.Collections.singletonList(new NavBusConnectionWrapperInfo(from, to, interfaces, attributes)), null,
                null).get(0);
    }
}
