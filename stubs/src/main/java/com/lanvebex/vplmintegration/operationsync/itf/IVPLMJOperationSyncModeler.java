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
}
