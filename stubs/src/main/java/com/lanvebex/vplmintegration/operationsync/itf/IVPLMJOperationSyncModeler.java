/* Stand-in for the PLM platform's design-synchronization modeler: carries part operations over to the design (VPM) side. */
package com.lanvebex.vplmintegration.operationsync.itf;

import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;

public interface IVPLMJOperationSyncModeler {

    void autoSynchronizeObjectCreate(Context context, List<String> objectIds, Hashtable<?, ?> options) throws Exception;

    void autoSynchronizeObjectGenericModifyObject(Context context, List<String> objectIds, Hashtable<?, ?> options) throws Exception;

    void autoSynchronizeObjectRevise(Context context, List<String> objectIds, Hashtable<?, ?> options) throws Exception;

    void autoSynchronizeObjectClone(Context context, List<String> objectIds, Hashtable<?, ?> options) throws Exception;

    void autoSynchronizeNavRelAdd(Context context, List<String> connectionIds, Hashtable<?, ?> options) throws Exception;

    void autoSynchronizeNavRelGenericModify(Context context, List<String> connectionIds, Hashtable<?, ?> options) throws Exception;

    void autoSynchronizeNavRelsRemove(Context context, java.util.Map<?, ?> mirroredConnections, Hashtable<?, ?> options) throws Exception;

    void autoSynchronizeNavRelReplace(Context context, java.util.Map<?, ?> replacements, Hashtable<?, ?> options) throws Exception;
}
