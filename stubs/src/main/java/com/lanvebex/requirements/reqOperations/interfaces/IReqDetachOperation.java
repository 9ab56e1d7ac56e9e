/* Stand-in for the PLM platform's requirements detach modeler: removes connections of a requirements structure. */
package com.lanvebex.requirements.reqOperations.interfaces;

import java.util.List;

import com.calnera.apps.domain.DomainRelationship;

import matrix.db.Context;
import matrix.db.Store;

public interface IReqDetachOperation {

    /** Removes the connections (by id or physical id). */
    void process(List<String> connectionIds) throws Exception;

    static IReqDetachOperation create(Context context) {
        return connectionIds -> {
            for (String connectionId : connectionIds) {
                Store.Rel rel = Store.get().rel(connectionId);
                if (rel == null) {
                    throw new IllegalArgumentException("No connection '" + connectionId + "'");
                }
                DomainRelationship.disconnect(context, rel.id);
            }
        };
    }
}
