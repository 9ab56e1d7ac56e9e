/* Stand-in for the PLM platform's product line object and helpers: objects and connections of the in-memory Store. */
package com.calnera.apps.productline;

import java.util.Map;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.db.Store;
import matrix.util.StringList;

public class ProductLineCommon extends DomainObject {

    public ProductLineCommon() {
        super();
    }

    public ProductLineCommon(String objectId) {
        super(objectId);
    }

    /**
     * Creates the object with its description, attribute values and owner (the context's user where none is given),
     * connects it with the related object (the related object on the from-end where isFrom) and gives its id.
     */
    public String create(Context context, String type, String name, String revision, String description, String policy,
            String vault, Map<?, ?> attributes, String owner, String relatedObjectId, String relationship, boolean isFrom)
            throws FrameworkException {
        createObject(context, type, name, revision, policy, vault, attributes);
        setDescription(context, description);
        if (owner != null && !owner.isEmpty()) {
            setOwner(context, owner);
        }
        if (relatedObjectId != null && !relatedObjectId.isEmpty()) {
            connectObject(context, new RelationshipType(relationship), relatedObjectId, isFrom, false);
        }
        return getObjectId();
    }

    /** Connects this with the other object or connection (the other on the from-end where isFrom) and gives the new connection's id. */
    public String connectObject(Context context, RelationshipType type, String otherId, boolean isFrom, boolean unused)
            throws FrameworkException {
        String thisId = getObjectId();
        if (Store.get().object(thisId) == null && Store.get().rel(thisId) == null
                || Store.get().object(otherId) == null && Store.get().rel(otherId) == null) {
            throw new FrameworkException("No object or connection '" + thisId + "' or '" + otherId + "'");
        }
        return (isFrom ? Store.get().connect(type.getName(), otherId, thisId) : Store.get().connect(type.getName(), thisId, otherId)).id;
    }

    /** A selected value as a list (see ConfigurationUtil.convertObjToStringList). */
    public static StringList convertObjToStringList(Context context, Object value) {
        return com.calnera.apps.configuration.ConfigurationUtil.convertObjToStringList(context, value);
    }

    /** Whether the value is set: neither null, empty, nor the text "null". */
    public static boolean isNotNull(String value) {
        return value != null && !value.trim().isEmpty() && !"null".equalsIgnoreCase(value.trim());
    }
}
