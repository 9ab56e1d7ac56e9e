/* Stand-in for the PLM platform's design-synchronization factory. */
package com.lanvebex.vplmintegration.operationsync.factory;

import java.util.Hashtable;
import java.util.List;

import com.lanvebex.vplmintegration.operationsync.itf.IVPLMJOperationSyncModeler;

import matrix.db.Context;

public final class VPLMJOperationSyncFactory {

    private VPLMJOperationSyncFactory() {
    }

    /** The synchronization modeler: no design (VPM) side stands behind the store, so there is nothing to synchronize and each call does nothing. */
    public static IVPLMJOperationSyncModeler getOperationSyncAbstraction() {
        return new IVPLMJOperationSyncModeler() {
            public void autoSynchronizeObjectCreate(Context context, List<String> objectIds, Hashtable<?, ?> options) {
            }

            public void autoSynchronizeObjectGenericModifyObject(Context context, List<String> objectIds, Hashtable<?, ?> options) {
            }

            public void autoSynchronizeObjectRevise(Context context, List<String> objectIds, Hashtable<?, ?> options) {
            }

            public void autoSynchronizeObjectClone(Context context, List<String> objectIds, Hashtable<?, ?> options) {
            }

            public void autoSynchronizeNavRelAdd(Context context, List<String> connectionIds, Hashtable<?, ?> options) {
            }

            public void autoSynchronizeNavRelGenericModify(Context context, List<String> connectionIds, Hashtable<?, ?> options) {
            }

            public void autoSynchronizeNavRelsRemove(Context context, java.util.Map<?, ?> mirroredConnections, Hashtable<?, ?> options) {
            }

            public void autoSynchronizeNavRelReplace(Context context, java.util.Map<?, ?> replacements, Hashtable<?, ?> options) {
            }
        };
    }
}
