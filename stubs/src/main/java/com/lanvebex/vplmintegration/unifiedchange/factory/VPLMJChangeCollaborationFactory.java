/*
 * Stand-in for the PLM platform's factory of the change collaboration with the design application. That
 * application and its mirror objects are not here: nothing is synchronized, no object has a mirror, nothing blocks
 * a cancel.
 */
package com.lanvebex.vplmintegration.unifiedchange.factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import com.lanvebex.vplmintegration.unifiedchange.itf.IVPLMJChangeCollaborationModeler;

import matrix.db.Context;

public final class VPLMJChangeCollaborationFactory {

    private VPLMJChangeCollaborationFactory() {
    }

    public static IVPLMJChangeCollaborationModeler getChangeCollaborationAbstraction() {
        return new IVPLMJChangeCollaborationModeler() {

            @Override
            public boolean isCancelOfCAAuthorized(Context context, String changeActionId) {
                return true;
            }

            @Override
            public <V> Map<String, V> postProcessingSync(Context context, List<String> changeActionIds, List<?> realizedOperations,
                    List<String> objectIds) {
                return new HashMap<>();
            }

            @Override
            public Hashtable synchronize(Context context, List<String> changeActionIds) {
                return new Hashtable();
            }

            @Override
            public Map<String, String> retrieveMappedObjectIds(Context context, List<String> objectIds) {
                return new HashMap<>();
            }

            @Override
            public List<String> checkMissingMirrorObjectsInApprovalState(Context context, List<String> objectIds) {
                return new ArrayList<>();
            }

            @Override
            public jakarta.json.JsonObject transformCollaborationReportToJSON(Context context, Hashtable report) {
                // Each entry of the report as a member, its value as text.
                jakarta.json.JsonObjectBuilder json = jakarta.json.Json.createObjectBuilder();
                if (report != null) {
                    for (Object key : report.keySet()) {
                        json.add(String.valueOf(key), String.valueOf(report.get(key)));
                    }
                }
                return json.build();
            }
        };
    }
}
