/* Stand-in for the PLM platform's change collaboration with the design application (the mirror objects it synchronizes with changes). */
package com.lanvebex.vplmintegration.unifiedchange.itf;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IVPLMJChangeCollaborationModeler {

    /** Whether the change action may be cancelled as far as its synchronized objects go. */
    boolean isCancelOfCAAuthorized(Context context, String changeActionId) throws Exception;

    /** Synchronizes the objects (by id) after a change; answers the objects it touched, by id. */
    <V> Map<String, V> postProcessingSync(Context context, List<String> changeActionIds, List<?> realizedOperations, List<String> objectIds)
            throws Exception;

    /** Synchronizes the change actions (by id). */
    Hashtable synchronize(Context context, List<String> changeActionIds) throws Exception;

    /** The mirror object of each object, by object id. */
    Map<String, String> retrieveMappedObjectIds(Context context, List<String> objectIds) throws Exception;

    /** The objects (by id) whose mirror is missing in the approval state. */
    List<String> checkMissingMirrorObjectsInApprovalState(Context context, List<String> objectIds) throws Exception;

    /** The collaboration report (as answered by a synchronization) as JSON. */
    jakarta.json.JsonObject transformCollaborationReportToJSON(Context context, Hashtable report) throws Exception;
}
