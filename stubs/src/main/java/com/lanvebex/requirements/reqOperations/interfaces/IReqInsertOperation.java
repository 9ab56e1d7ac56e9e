/* Stand-in for the PLM platform's requirements insert modeler. */
package com.lanvebex.requirements.reqOperations.interfaces;

import com.calnera.apps.domain.DomainRelationship;
import com.lanvebex.requirements.reqOperations.modelers.insert.ReqInsertParameters;

import matrix.db.Context;

public interface IReqInsertOperation {

    /** Connects the existing child object under the parent by a connection of the relationship type; answers the connection. */
    DomainRelationship insertExistingObject(Context context, ReqInsertParameters parameters) throws Exception;
}
