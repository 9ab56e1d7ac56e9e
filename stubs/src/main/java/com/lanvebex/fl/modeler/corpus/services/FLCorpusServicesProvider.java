/*
 * Stand-in for the PLM platform's functional/logical modeler: its authoring services. An instance is a connection of
 * the store from its parent reference to its reference: replacing moves its "to" end, reparenting its "from" end
 * (each answers the instance's physical id). It knows no corpus type, so it creates no logical reference (none).
 */
package com.lanvebex.fl.modeler.corpus.services;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.fl.modeler.corpus.itf.FLReferenceInfo;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;

public final class FLCorpusServicesProvider {

    private FLCorpusServicesProvider() {
    }

    public static AuthoringServices getAuthoringServices() {
        return new AuthoringServices();
    }

    public static final class AuthoringServices {

        public List<String> createLogicalReferences(Context context, List<FLReferenceInfo> references) throws MatrixException {
            return new ArrayList<>();
        }

        /** Points the instance at the reference instead of its own. */
        public String replaceLogicalInstance(Context context, String referenceId, String instanceId) throws MatrixException {
            return move(referenceId, instanceId, false);
        }

        /** Moves the instance under the parent reference. */
        public String reparentLogicalInstance(Context context, String parentId, String instanceId) throws MatrixException {
            return move(parentId, instanceId, true);
        }

        private static String move(String objectId, String instanceId, boolean from) throws MatrixException {
            Store store = Store.get();
            Store.Rel instance = store.rel(instanceId);
            Store.Obj object = store.object(objectId);
            if (instance == null || object == null) {
                throw new MatrixException("No instance '" + instanceId + "' or no object '" + objectId + "'");
            }
            return (from ? store.moveFrom(instance.id, object.id) : store.moveTo(instance.id, object.id)).physicalId;
        }
    }
}
