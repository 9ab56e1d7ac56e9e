/* Stand-in for the PLM platform's requirements operations factory: the modelers that edit requirements structures. */
package com.lanvebex.requirements.reqOperations;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.lanvebex.requirements.reqOperations.interfaces.IReqInsertOperation;

public class ReqOperationFactory {

    /** The insert modeler: connects the child under the parent by a connection of the parameters' relationship type. */
    public IReqInsertOperation getInsertModeler() {
        return (context, parameters) -> DomainRelationship.connect(context, new DomainObject(parameters.getParentId()),
                parameters.getRelationshipType(), new DomainObject(parameters.getChildId()));
    }
}
