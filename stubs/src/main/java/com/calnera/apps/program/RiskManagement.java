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

    /** Creates an RPN (risk priority number) object and connects this risk or opportunity to it. */
    public DomainObject createRPN(Context context) throws FrameworkException {
        DomainObject rpn = new DomainObject(create(context, Store.get().schemaName("type_RPN"), null));
        DomainRelationship.connect(context, this, new RelationshipType(rpnRelationship()), rpn);
        return rpn;
    }

    /** The relationship from this object to its RPNs. */
    protected String rpnRelationship() {
        return Store.get().schemaName("relationship_RiskRPN");
    }

    /** Creates an object of the type in the store with an auto-name and the attribute values, as the handle's id. */
    protected String create(Context context, String type, java.util.Map<?, ?> attributes) throws FrameworkException {
        DomainObject created = new DomainObject();
        created.createObject(context, type, type + "-" + System.nanoTime(), "", null, null, attributes);
        return created.getObjectId(context);
    }
}
