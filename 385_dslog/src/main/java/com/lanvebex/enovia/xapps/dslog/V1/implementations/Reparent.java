/*
 * Moves logical instances under a different parent logical reference, either one at a time or as a
 * batch that also sets architecture numbers. The batch path keeps state in fields. readPayload
 * fills them, and validateAN checks number uniqueness before anything moves. reparent then moves
 * each instance and records its new id, updateAN writes the numbers, and postProcess hands the
 * result to an optional extension. Every single move goes through reparentLogicalInstance0, which
 * runs a cycle check before calling the corpus authoring service.
 */
package com.lanvebex.enovia.xapps.dslog.V1.implementations;

import com.lanvebex.catia.xapps.dslog.V1.implementations.AuthoringUtil;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.ArchitectureNumberInfo;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.reparent.IdsLogicalInstanceReparent;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.reparent.LogicalReferenceReparent;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_ACTION;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_CHECK;
import com.lanvebex.enovia.xapps.flp.arcnum.util.ArchitectureNumberMQL;
import com.lanvebex.enovia.xapps.flp.arcnum.util.ArchitectureNumberUtil;
import com.lanvebex.enovia.xapps.flp.openness.OpennessUtil;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.flp.util.db.RelMQL;
import com.lanvebex.fl.modeler.corpus.services.FLCorpusServicesProvider;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.Pair;

public class Reparent {

    /**
     * Target parent for the batch path; readPayload sets it, and reparent and postProcess read it.
     */
    private String newParentId = null;
    /**
     * One entry per reference in the payload, in payload order; readPayload appends, so a second
     * call on the same object would add to the earlier entries.
     */
    private List<LogicalReferenceReparent> reparentInfo = new ArrayList<>();
    /**
     * Architecture number data of just the references whose JSON carried an ArchitectureNumber
     * key; it is an empty list when none did.
     */
    private List<ArchitectureNumberInfo> anToUpdate = null;

    /**
     * The old parent id is not read; the move is driven by the instance id and the new parent
     * alone.
     */
    public String reparentLogicalInstance(Context context, String oldParentId, String oldInstanceId, String newParentId) throws ENOXException {
        return reparentLogicalInstance0(context, newParentId, oldInstanceId);
    }

    public List<String> reparentLogicalInstances(Context context, JsonArray instances) throws ENOXException {
        List<String> newInstanceIds = new ArrayList<>(instances.size());

        // Entries are handled in order, so the returned list lines up index by index with the
        // input array; the first failure stops the loop.
        for (int i = 0; i < instances.size(); i++) {
            JsonObject o = instances.getJsonObject(i);
            // Each entry's parentID value is what gets passed as the parent to move the instance
            // under.
            String oldId = o.getString("parentID");
            String newId = reparentLogicalInstance0(context, oldId, o.getString("instanceID"));
            newInstanceIds.add(newId);
        }

        return newInstanceIds;
    }

    /**
     * Returns either the list of new instance ids or, when the requested numbers clash, a 400
     * response builder instead of throwing.
     */
    public Object reparentLogicalInstancesWithSetAN(Context context, JsonObject payload) throws ENOXException {
        readPayload(context, payload);

        // Validation runs before any reparenting, so a clash is reported with no instance moved
        // yet.
        ENOXJsonObjectBuilder ANInvalidResponse = validateAN(context);
        if (ANInvalidResponse != null) {
            return ANInvalidResponse;
        }

        reparent(context);

        // Numbers are written after the moves; if any write check fails this throws a 400 rather
        // than returning the detailed builder.
        if (!updateAN(context)) {
            throw new ENOXException(400,
                    NLS.dslog(context, "ENOXLogical.createFromDiagram.AN.Not.Unique", new String[0]));
        }

        postProcess(context);

        List<String> response = new ArrayList<>();
        // Ids are flattened reference by reference, e.g. reference A with two instances and B with
        // one give [A1, A2, B1].
        reparentInfo.forEach(reference -> response.addAll(reference.getNewInstanceIds()));

        return response;
    }

    private boolean updateAN(Context context) throws ENOXException {
        Map<String, AN_CHECK> result = ArchitectureNumberMQL.setArchitectureNumber(context, AN_ACTION.REPARENT_L, anToUpdate);

        return ArchitectureNumberUtil.allValid(context, result);
    }

    private ENOXJsonObjectBuilder validateAN(Context context) throws ENOXException {
        Map<String, AN_CHECK> v = ArchitectureNumberMQL.validateArchitectureNumberUnicity(context, AN_ACTION.REPARENT_L, anToUpdate, true);

        // A null return means every entry passed and the caller goes on to reparent.
        if (ArchitectureNumberUtil.allValid(context, v)) {
            return null;
        }

        ENOXJsonObjectBuilder jsonResponse = new ENOXJsonObjectBuilder();

        jsonResponse.add("status", 400);

        // Adds the per-entry check results so the client can see which numbers failed.
        jsonResponse.add(v);

        ArchitectureNumberUtil.addIgnoreP2LWarningIDsToResponse(context, v, jsonResponse);

        return jsonResponse;
    }

    private void reparent(Context context) throws ENOXException {
        for (LogicalReferenceReparent reference : reparentInfo) {
            List<String> oldInstanceIds = reference.getOldInstanceIds();
            List<String> newInstanceIds = new ArrayList<>(oldInstanceIds.size());

            for (String instanceID : oldInstanceIds) {
                // Each instance is moved under the single newParentId from the payload, and the
                // service returns a new instance id for it.
                String newInstanceId = reparentLogicalInstance0(context, newParentId, instanceID);
                newInstanceIds.add(newInstanceId);
            }

            // Stores the new ids on the reference; both the response and postProcess read them
            // from there.
            reference.setNewInstanceIds(context, newInstanceIds);
        }
    }

    private void readPayload(Context context, JsonObject payload) throws ENOXException {
        newParentId = payload.getString("newParentID");

        JsonArray instances = payload.getJsonArray("instances");
        for (int i = 0; i < instances.size(); i++) {
            JsonObject referenceJson = instances.getJsonObject(i);

            String referenceID = referenceJson.getString("referenceID");
            List<String> oldInstanceIds = JsonUtil.convertToList(referenceJson.getJsonArray("instanceIDs"));
            // Only entries with an ArchitectureNumber key get number info; the others keep null
            // and are filtered out of anToUpdate below.
            ArchitectureNumberInfo architectureInfo = referenceJson.containsKey("ArchitectureNumber") ?
                ArchitectureNumberInfo.getArchitectureInfo(context, referenceJson) :
                null;

            LogicalReferenceReparent reference = new LogicalReferenceReparent(referenceID, oldInstanceIds, architectureInfo);
            reparentInfo.add(reference);
        }

        anToUpdate = reparentInfo.stream()
            .filter(r -> r.getArchitectureInfo() != null)
            .map(LogicalReferenceReparent::getArchitectureInfo)
            .collect(Collectors.toList());
    }

    private void postProcess(Context context) throws ENOXException {
        // The extension lookup may yield null, in which case no post-processing runs.
        IdsLogicalInstanceReparent post = OpennessUtil.getInstance(context, IdsLogicalInstanceReparent.class, true);

        if (post != null) {
            post.reparentLogicalInstancesPostProcess(context, newParentId, reparentInfo);
        }
    }

    private String reparentLogicalInstance0(Context context, String parentId, String oldInstanceId) throws ENOXException {
        try {
            // The instance is a relationship; its to side (getValue) is the child reference being
            // moved.
            Pair<String, String> ids = RelMQL.getFromToIDs(context, oldInstanceId);
            String childId = ids.getValue();

            // If the cycle check between the new parent and the child throws, the authoring
            // service is not called.
            AuthoringUtil.checkCyclicLink(context, parentId, childId);

            return FLCorpusServicesProvider.getAuthoringServices().reparentLogicalInstance(context, parentId, oldInstanceId);
        }
        catch (ENOXException e) {
            throw e;
        }
        catch (Exception e) {
            throw new ENOXException(500, e.getMessage(), e);
        }
    }
}
