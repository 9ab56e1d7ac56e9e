/* Stand-in for the PLM platform's model expansion services. */
package com.lanvebex.platform.model.services;

import java.util.List;
import java.util.Map;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import matrix.db.Context;

public interface IMdExpandBaseServices {

    /** For each object, the connections of the relationship (or one derived from it) that go from it. */
    Map<INavBusObject, List<INavBusConnection>> getConnectionsFrom(Context context, List<INavBusObject> objects,
            IPLMDictionaryPublicClassItf relationship) throws CommonWebException;
}
