/* Stand-in for the PLM platform's program-management base of risks and opportunities. */
package com.calnera.apps.program;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.db.Store;

public class RiskManagement extends DomainObject {

    public static final String RELATIONSHIP_RISK = Store.get().schemaName("relationship_Risk");

    public RiskManagement(String objectId) {
        super(objectId);
    }

    /** Connects the holder (a project) to this risk or opportunity. */
    public void connect(Context context, RiskHolder holder) throws FrameworkException {
        DomainRelationship.connect(context, (DomainObject) holder, new RelationshipType(RELATIONSHIP_RISK), this);
    }

    /** Creates an object of the type in the store with an auto-name and the attribute values, as the handle's id. */
    protected String create(Context context, String type, java.util.Map<?, ?> attributes) throws FrameworkException {
        DomainObject created = new DomainObject();
        created.createObject(context, type, type + "-" + System.nanoTime(), "", null, null, attributes);
        return created.getObjectId(context);
    }
}
