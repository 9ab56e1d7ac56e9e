/* Stand-in for the PLM platform's program-management opportunity. */
package com.calnera.apps.program;

import java.util.Map;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

public class Opportunity extends RiskManagement {

    public Opportunity(String objectId) {
        super(objectId);
    }

    public Opportunity(Context context, String objectId) {
        super(objectId);
    }

    /** Creates an opportunity in the store with these attribute values. */
    public Opportunity createOpportunity(Context context, Map<?, ?> attributes) throws FrameworkException {
        return new Opportunity(create(context, ProgramCentralConstants.TYPE_OPPORTUNITY, attributes));
    }

    @Override
    protected String rpnRelationship() {
        return matrix.db.Store.get().schemaName("relationship_OpportunityRPN");
    }
}
