/* Stand-in for the PLM platform's model expansion services. */
package com.lanvebex.platform.model.services;

import matrix.db.Store;
import com.lanvebex.platform.model.itf.IExpandResult;
import com.lanvebex.platform.model.itf.IExpandProfile;
import java.util.Set;
import java.util.LinkedHashSet;
import java.util.HashSet;
import java.util.ArrayList;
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

    /**
     * The root and the objects reached from it over the profile's levels (0: all), along connections of the profile's
     * relationship types ("*": any), keeping objects kind of one of its types.
     */
    default IExpandResult expand(Context context, INavBusObject root, IExpandProfile profile) throws CommonWebException {
        Set<INavBusObject> nodes = new LinkedHashSet<>();
        nodes.add(root);
        List<String> level = new ArrayList<>(List.of(((NavigationServicesProvider.NavBusObject) root).objectId));
        Set<String> seen = new HashSet<>(level);
        for (int depth = 0; !level.isEmpty() && (profile.getLevel() <= 0 || depth < profile.getLevel()); depth++) {
            List<String> next = new ArrayList<>();
            for (String id : level) {
                for (Store.Rel rel : Store.get().rels(id, null, true)) {
                    Store.Obj to = Store.get().object(rel.to);
                    if (to == null || seen.contains(to.id) || !isOneOf(rel.type, profile.getRelationshipTypes())
                            || !isOneOf(to.type, profile.getTypes())) {
                        continue;
                    }
                    seen.add(to.id);
                    next.add(to.id);
                    nodes.add(NavigationServicesProvider.object(to.id));
                }
            }
            level = next;
        }
        return () -> nodes;
    }

    /** Whether the type is kind of one of the names ("*": any; none given: any). */
    private static boolean isOneOf(String type, List<String> names) {
        if (names == null || names.isEmpty() || names.contains("*")) {
            return true;
        }
        for (String kind = type; kind != null && !kind.isEmpty(); kind = Store.get().parentType(kind)) {
            if (names.contains(kind)) {
                return true;
            }
        }
        return false;
    }
}
