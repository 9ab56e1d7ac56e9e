/*
 * A CSL step whose type string is a CSL type: query runs a CSL search for each input PID and
 * records, for every returned "resourceid", which input PIDs produced it. That record is kept in
 * the instance and later read by deserializeEdge, which links a found node to a node built from
 * each input PID behind it instead of reading path objects. Without a prior query on the same
 * instance, deserializeEdge adds no edges.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive;

import com.lanvebex.cv.query.search.csl.CVSearchCSL;
import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVEdge;
import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVGraph;
import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVNode;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;
import com.lanvebex.federated_search.search_utils.query.CSLQueryParam;

import jakarta.json.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;

import matrix.db.Context;

public final class NavigatePrimitiveFromCSL extends NavigatePrimitive {

    /**
     * Each retrieved resource id maps to the set of input PIDs whose search returned it; entries
     * accumulate over every query call on this instance.
     */
    private Map<String, Collection<String>> _retrievedIdsWithCorrespondingCSL = new HashMap<>();


    private NavigatePrimitiveFromCSL(String type) {
        // Semantic is fixed to CSL and direction to FROM; instances come only from
        // navigateFromCSL.
        super(type, PrimitiveTypeSemantic.CSL, PrimitiveDirectionSemantic.FROM);
    }

    public static NavigatePrimitiveFromCSL navigateFromCSL(String csl) {
        return new NavigatePrimitiveFromCSL(csl);
    }

    public Collection<String> query(Context context, Collection<String> inputPIDs) throws Exception {
        _log.trace("query CSL start {}, {}", inputPIDs, _type);
        for (String pid : inputPIDs) {
            // One search per PID, so every hit can be attributed to the single PID that was
            // searched.
            CSLQueryParam cslOpt = new CSLQueryParam();
            cslOpt.setURIs(Arrays.asList(pid));
            cslOpt.setSelectedCSLType(Arrays.asList(_type));
            cslOpt.setLabel(getLabel(context));

            CVSearchCSL searchCSL = new CVSearchCSL(context);
            JSONAnswer answer = searchCSL.run(cslOpt);

            for (int idxHit = 0; idxHit < answer.getNbHit(); idxHit++) {
                JSONHit hit = answer.getHit(idxHit);
                for (JSONHit.HitAttribute attr : hit.attributes) {
                    // Only the "resourceid" attribute of a hit is recorded.
                    if (!attr.getName().equals("resourceid")) {
                        continue;
                    }

                    _log.trace("found owner {}", attr.getValue());
                    // A resource found from several PIDs collects all of them in one set, and
                    // repeats of the same pair are absorbed by the set.
                    _retrievedIdsWithCorrespondingCSL.putIfAbsent(attr.getValue(), new HashSet<>());
                    _retrievedIdsWithCorrespondingCSL.get(attr.getValue()).add(pid);
                }
            }
        }
        _log.trace("query CSL end {}, {}", inputPIDs, _type);

        // The returned set is the map's live key view and includes ids from earlier calls.
        return _retrievedIdsWithCorrespondingCSL.keySet();
    }

    private String getLabel(Context context) {
        // The label joins a fixed prefix, the context user and the current time to the minute, so
        // calls in the same minute by the same user share a label.
        return "ChangeCommonCSLFetch" + "-" + context.getUser() + "-"
                + (new SimpleDateFormat("ddMMyyyy_HH:mm")).format(Calendar.getInstance().getTime());
    }

    @Override
    public CVNode deserializeEdge(CVGraph graph, ListIterator<JsonObject> iterator, CVNode cvnode) {
        // The iterator is not read and null is always returned, so nothing chains from this step;
        // a node whose PID was not retrieved gets no edges.
        if (!_retrievedIdsWithCorrespondingCSL.containsKey(cvnode.getPid())) {
            return null;
        }


        for (String csl : _retrievedIdsWithCorrespondingCSL.get(cvnode.getPid())) {
            // Each input PID that led to this node becomes a new CVNode linked from it.
            buildEdge(graph, new CVNode(csl), cvnode);
        }

        return null;
    }

    @Override
    public ChangeJsonObjectBuilder getPrimitiveJsonInput() {
        // No JSON input for this step; the pattern element's JSON also returns null for CSL steps.
        return null;
    }

    @Override
    public void buildEdge(CVGraph graph, CVNode csl, CVNode scope) {
        // add the edge (from scope to CSL) in the graph
        graph.addEdge(scope, new CVEdge(_type, CVEdge.EdgeSemantic.CSL), csl);
    }

}
