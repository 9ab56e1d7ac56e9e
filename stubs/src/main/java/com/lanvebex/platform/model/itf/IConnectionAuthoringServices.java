/* Stand-in for the PLM platform's connection authoring services: creates instances (connections) between objects. */
package com.lanvebex.platform.model.itf;

import java.util.Hashtable;
import java.util.List;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;

import matrix.db.Context;

public interface IConnectionAuthoringServices {

    /** Creates one connection a wrapper, in their order; where one cannot be made, none is. */
    List<INavBusConnection> insert(Context context, List<NavBusConnectionWrapperInfo> connections, Object unused,
            Hashtable<?, ?> customizedParameters) throws CommonWebException;
}
