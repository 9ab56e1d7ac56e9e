/*
 * Stand-in for the PLM platform's resource flow tools: the flows (flow connections, DELRmiFlowCnx) between resources
 * and the references at their ends. A flow is a connection of the store from its source reference to its target
 * reference (as the CRUD provider's create makes it); the flows of an instance are those of the reference it
 * instantiates.
 */
package com.lanvebex.delmia.DELWebInfrastructureLite.util;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Store;

public class ResourceFlowUtil {

    private static final String FLOW = "DELRmiFlowCnx";

    private final Context context;

    public ResourceFlowUtil(Context context, Object options) {
        this.context = context;
    }

    /** The flows leaving the reference of each source instance. */
    public Map<IOxIdentifiable, List<INavBusObject>> getFlowsMapFromSourceInstanceList(List<INavBusConnection> instances) {
        return flows(instances, true);
    }

    /** The flows reaching the reference of each target instance. */
    public Map<IOxIdentifiable, List<INavBusObject>> getFlowsMapFromTargetInstanceList(List<INavBusConnection> instances) {
        return flows(instances, false);
    }

    /** The target reference of each flow. */
    public Map<IOxIdentifiable, INavBusObject> getTargetForResourceFlowList(List<INavBusObject> flows) {
        return ends(flows, false);
    }

    /** The source reference of each flow. */
    public Map<IOxIdentifiable, INavBusObject> getSourceForResourceFlowList(List<INavBusObject> flows) {
        return ends(flows, true);
    }

    private Map<IOxIdentifiable, List<INavBusObject>> flows(List<INavBusConnection> instances, boolean leaving) {
        Map<IOxIdentifiable, List<INavBusObject>> flows = new LinkedHashMap<>();
        for (INavBusConnection instance : instances) {
            INavBusObject reference = instance.getTo();
            Store.Obj obj = reference == null ? null : Store.get().object(((IOxIdentifiable) reference).getOxid().getPhysicalid());
            if (obj == null)
                continue;
            List<INavBusObject> found = new ArrayList<>();
            for (Store.Rel rel : Store.get().rels(obj.id, FLOW, leaving))
                found.add(new Flow(new Oxid(rel.physicalId, rel.type, BaseKind.connection)));
            flows.put((IOxIdentifiable) instance, found);
        }
        return flows;
    }

    private Map<IOxIdentifiable, INavBusObject> ends(List<INavBusObject> flows, boolean source) {
        Map<IOxIdentifiable, INavBusObject> ends = new LinkedHashMap<>();
        for (INavBusObject flow : flows) {
            Store.Rel rel = Store.get().rel(((IOxIdentifiable) flow).getOxid().getPhysicalid());
            Store.Obj end = rel == null ? null : Store.get().object(source ? rel.from : rel.to);
            if (end == null)
                continue;
            try {
                ends.put((IOxIdentifiable) flow, NavigationServicesProvider.getNavBusProvider().createNavBusObject(context,
                        new Oxid(end.physicalId, end.type, BaseKind.businessobject)));
            } catch (Exception e) {
                // the end is no longer in the store
            }
        }
        return ends;
    }

    /** A flow, by its Oxid. */
    private static final class Flow implements INavBusObject, IOxIdentifiable {
        private final Oxid oxid;

        Flow(Oxid oxid) {
            this.oxid = oxid;
        }

        @Override
        public Oxid getOxid() {
            return oxid;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Flow && ((Flow) other).oxid.equals(oxid);
        }

        @Override
        public int hashCode() {
            return oxid.hashCode();
        }
    }
}
