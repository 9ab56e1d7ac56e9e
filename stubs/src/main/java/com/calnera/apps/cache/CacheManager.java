/* Stand-in for the PLM platform's schema cache: the type hierarchy, read from the in-memory Store's schema. */
package com.calnera.apps.cache;

import java.util.HashMap;
import java.util.Map;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;
import matrix.db.Store;

public class CacheManager {

    /** The kinds of cached entries. */
    public static final class _entityNames {
        public static final String TYPE_HIERARCHY = "TYPE_HIERARCHY";

        private _entityNames() {
        }
    }

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** TYPE_HIERARCHY: a HashMap of each type of the schema to its TypeTreeNode; any other entry is unknown here. */
    public Object getValue(Context context, String entity, String[] keys) throws FrameworkException {
        if (!_entityNames.TYPE_HIERARCHY.equals(entity)) {
            throw new FrameworkException("The stand-in cache holds no entry '" + entity + "'");
        }
        Map<String, String> parents = Store.get().types();
        HashMap<String, TypeTreeNode> nodes = new HashMap<>();
        for (String type : parents.keySet()) {
            node(type, parents, nodes);
        }
        return nodes;
    }

    private static TypeTreeNode node(String type, Map<String, String> parents, HashMap<String, TypeTreeNode> nodes) {
        TypeTreeNode node = nodes.get(type);
        if (node == null) {
            String parent = parents.getOrDefault(type, "");
            node = new TypeTreeNode(type, parent.isEmpty() ? null : node(parent, parents, nodes));
            nodes.put(type, node);
        }
        return node;
    }
}
