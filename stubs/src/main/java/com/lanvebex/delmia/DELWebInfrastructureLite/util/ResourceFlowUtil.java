/*
 * Stand-in for the PLM platform's resource flow tools: the flows (flow connections) between resource instances
 * and the references at their ends. The store keeps no resource flows, so none is found.
 */
package com.lanvebex.delmia.DELWebInfrastructureLite.util;

import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class ResourceFlowUtil {

    public ResourceFlowUtil(Context context, Object options) {
    }

    /** The flows leaving each source instance: none. */
    public Map<IOxIdentifiable, List<INavBusObject>> getFlowsMapFromSourceInstanceList(List<INavBusConnection> instances) {
        return new LinkedHashMap<>();
    }

    /** The flows reaching each target instance: none. */
    public Map<IOxIdentifiable, List<INavBusObject>> getFlowsMapFromTargetInstanceList(List<INavBusConnection> instances) {
        return new LinkedHashMap<>();
    }

    /** The target reference of each flow: none. */
    public Map<IOxIdentifiable, INavBusObject> getTargetForResourceFlowList(List<INavBusObject> flows) {
        return new LinkedHashMap<>();
    }

    /** The source reference of each flow: none. */
    public Map<IOxIdentifiable, INavBusObject> getSourceForResourceFlowList(List<INavBusObject> flows) {
        return new LinkedHashMap<>();
    }
}
